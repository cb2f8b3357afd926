/*
 * Binds one passenger's ticket entry into an editable form cell. bindData hands the model to
 * bindPassenger, which styles the header from the fare bundle and relabels the fields from
 * app.strings; fillPassengerFields then copies the bundle's Passenger into the inputs. Edits flow
 * back through the on*Changed handlers, which write into that same Passenger, the go fare input or
 * the model only while the edited view has focus. The local/foreign radio images carry their
 * drawable id as a tag, and onIdNumberChanged reads that tag as shared state. Choosing a
 * nationality rebuilds the spinner list from the database, and applyNationality shows or hides the
 * region panels.
 */
package com.sylero.app.cells;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.andreabaccega.widget.FormEditText;
import com.sylero.app.MainApplication;
import com.sylero.app.R;
import com.sylero.app.activities.a3.Activity_3_1_3;
import com.sylero.app.adapters.NationalityAdapter;
import com.sylero.app.adapters.PassengerListItems;
import com.sylero.app.adapters.ItemAdapter.BaseCell;
import com.sylero.app.api.AppApi;
import com.sylero.app.data.PassengerResources;
import com.sylero.app.h.AppDatabase;
import com.sylero.app.dialogs.ActivityAlertDialog;
import com.sylero.app.dialogs.Dialog;
import com.sylero.app.dialogs.MessageDialog;
import com.sylero.app.dialogs.PickerDialog;
import com.sylero.app.dialogs.ProgressDialog;
import com.sylero.app.models.EditPassengerModel;
import com.sylero.app.models.IssueTicket;
import com.sylero.app.models.apis.Response;
import com.sylero.app.models.apis.r3.CouponResponse;
import com.sylero.app.models.apis.r3.FareInput;
import com.sylero.app.models.stores.NationalityInfo;
import com.sylero.app.models.stores.Passenger;
import com.sylero.app.utils.AppInfo;
import com.sylero.app.utils.BaseUtilsHelper;
import com.sylero.app.utils.CurrencyFormatter;
import com.sylero.app.utils.DateFormatter;
import com.sylero.app.utils.PassengerCipher;
import com.sylero.app.validation.TaiwanIdValidator;
import com.sylero.app.views.XMNCHNSP2View;
import com.sylero.app.views.XMNHKGMACSP2View;
import com.sylero.app.views.XMNTWNSP2View;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.List;

import library.neetoffice.com.neetdao.Dao;
import library.neetoffice.com.neetdao.Where;

public class EditPassengerView extends BaseCell {
    /**
     * One listener is reused for every birthday dialog; onBirthdayClick sets its passengerId and
     * isInfant fields before each show.
     */
    private final BirthdayDateListener birthdayListener = new BirthdayDateListener();
    /**
     * Handles a passenger picked from the stored list. When the fare bundle allows only local
     * buyers, a non-local passenger is refused with a message naming the go fare, and the bundle
     * keeps its current passenger. Otherwise the picked passenger replaces the bundle's passenger
     * and is copied into the form.
     */
    private final PickerDialog.OnConfirmListener<Passenger> passengerPickerListener = new PickerDialog.OnConfirmListener<Passenger>() {
        @Override
        public void onConfirm(Dialog dialog, int id, Passenger passenger) {
            final IssueTicket fareBundle = ((EditPassengerModel) getData()).getFareBundle();
            final PickerDialog<Passenger> pickerDialog = (PickerDialog<Passenger>) dialog;
            if (fareBundle.onlyLocalCanBuy()) {
                if (passenger.isLocal()) {
                    ((EditPassengerModel) getData()).getFareBundle().setPassenger(passenger);
                    fillPassengerFields(fareBundle, passenger);
                } else {
                    String fareName = fareBundle.getGoFareName(dbProvider, app.getLanguageType());
                    messageDialog.showMessage(String.format(app.strings.senior_is_not_applicable_to_foreigners, fareName));
                }
            } else {
                ((EditPassengerModel) getData()).getFareBundle().setPassenger(passenger);
                fillPassengerFields(fareBundle, passenger);
            }
        }
    };
    View detailsPanel;
    ImageView typeIcon;
    TextView passengerNumber;
    TextView fareNameView;
    CheckBox showOptionsCheckBox;
    View optionPanel;
    TextView lastNameLabel;
    TextView surnameButton;
    EditText surnameEdit;
    TextView firstNameLabel;
    EditText nameEdit;
    TextView idNoLabel;
    TextView frequentPassengerButton;
    FormEditText idNumberEdit;
    TextView birthdayLabel;
    TextView birthdayView;
    PercentRelativeLayout extraInfoLayout;
    TextView discountCodeLabel;
    TextView checkCodeButton;
    EditText discountCodeEdit;
    TextView dynastyNoLabel;
    EditText cardNumberEdit;
    TextView dynastyPasswordLabel;
    EditText passwordEdit;
    TextView genderLabel;
    TextView unusedLabel;
    TextView maleRadio;
    TextView femaleRadio;
    TextView nationalityLabel;
    TextView domesticLabel;
    ImageView localRadio;
    TextView internationalLabel;
    ImageView foreignRadio;
    Spinner nationalitySpinner;
    View memberIcon;
    View memberLabel;
    //XMN
    View xmnRegionLayout;
    View xmnRegionLabel;
    XMNTWNSP2View twnSp2View;
    XMNCHNSP2View chnSp2View;
    XMNHKGMACSP2View hkgMacSp2View;
    MainApplication app;
    AppDatabase dbProvider;
    AppApi couponService;
    NationalityAdapter nationalityAdapter;
    MessageDialog messageDialog;
    ActivityAlertDialog errorDialog;
    TaiwanIdValidator fieldValidator;
    InputMethodManager inputMethodManager;
    ProgressDialog progressDialog;
    BaseUtilsHelper ticketHelper;
    int selectedFareColor1, selectedFareColor2, selectedFareColor3, selectedFareColor4;
    /**
     * Spinner callback; a null item is ignored. Otherwise the chosen nationality goes through the
     * same applyNationality path the radio methods use.
     */
    private final AdapterView.OnItemSelectedListener nationalitySelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            final NationalityInfo nationality = (NationalityInfo) parent.getAdapter().getItem(position);
            if (nationality != null) {
                applyNationality(nationality);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
    private OnNameClickListener nameClickListener;
    /**
     * Read once in setupViews from the ordered-ticket flag, with false when no flag instance
     * exists. When true, the surname is picked through a button instead of typed.
     */
    private boolean frequentPassengerMode;

    public EditPassengerView(Context context) {
        // Sets width to match the parent and height to wrap content, so the cell grows with
        // whichever optional panels are visible.
        super(context, true);
        setLayoutSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Attaches the ID validator and wires the nationality spinner to its adapter and listener. It
     * uses the injected fields, so they must be set before this runs.
     */
    void setupViews() {
        frequentPassengerMode = Activity_3_1_3.OrderedTicketFlag.getInstance() == null ? false : Activity_3_1_3.OrderedTicketFlag.getInstance().isOrderedTicketPurchase();

        idNumberEdit.addValidator(fieldValidator);
        nationalitySpinner.setAdapter(nationalityAdapter);
        nationalitySpinner.setOnItemSelectedListener(nationalitySelectedListener);
    }

    @Override
    public void bindData(Object data) {
        bindPassenger((EditPassengerModel) data);
    }

    /**
     * Bind order matters: super.bindData stores the model first, because later steps such as
     * fillPassengerFields and the nationality and gender selectors read it back through getData().
     */
    public void bindPassenger(final EditPassengerModel model) {
        super.bindData(model);

        // The options panel follows the checkbox's current state, so an expanded panel stays
        // expanded when the cell is rebound.
        optionPanel.setVisibility(showOptionsCheckBox.isChecked() ? VISIBLE : GONE);
        foreignRadio.setEnabled(!model.getFareBundle().isOldFare());

        // The icon lookup gets 0 for an infant fare and 1 for any other fare. The colour lookup
        // uses only the passenger id.
        final int fareType = model.getFareBundle().isInfantFare() ? 0 : 1;
        final int drawableId = PassengerResources.getInstance().getPassengerIcon(model.getID(), fareType);
        final int colorId = PassengerResources.getInstance().getFareColor(getContext().getApplicationContext(), model.getID());

        // A missing icon (id 0) makes the icon INVISIBLE rather than GONE, so it keeps its space
        // in the layout.
        if (drawableId != 0) {
            typeIcon.setImageResource(drawableId);
            typeIcon.setVisibility(VISIBLE);
        } else {
            typeIcon.setImageResource(0);
            typeIcon.setVisibility(INVISIBLE);
        }
        if (colorId != 0) {
            passengerNumber.setTextColor(colorId);
            fareNameView.setBackgroundColor(colorId);
            passengerNumber.setVisibility(VISIBLE);
            fareNameView.setVisibility(VISIBLE);
        } else {
            passengerNumber.setVisibility(INVISIBLE);
            fareNameView.setVisibility(INVISIBLE);
        }
        if (model.getFareBundle().isMemberFare()) {
            memberIcon.setVisibility(VISIBLE);
            memberLabel.setVisibility(VISIBLE);
        } else {
            memberIcon.setVisibility(GONE);
            memberLabel.setVisibility(GONE);
        }

        final FareInput goFareInput = model.getFareBundle().getGoFareInput();
        // Without discounting on the go fare, the code field and check button are disabled and
        // dimmed to 30% alpha; with it they are restored to full alpha, because the cell may be
        // reused for a different fare.
        if (!goFareInput.isDiscounting()) {
            discountCodeEdit.setEnabled(false);
            discountCodeEdit.setAlpha(0.3f);
            checkCodeButton.setEnabled(false);
            checkCodeButton.setAlpha(0.3f);
        } else {
            discountCodeEdit.setEnabled(true);
            discountCodeEdit.setAlpha(1f);
            checkCodeButton.setEnabled(true);
            checkCodeButton.setAlpha(1f);
        }
        // Reset to visible first, then hidden for infant or Xmn fares; without the reset, a reused
        // cell would keep the panel hidden.
        extraInfoLayout.setVisibility(VISIBLE);
        if (model.getFareBundle().isInfantFare()) {
            extraInfoLayout.setVisibility(GONE);
        }
        if (model.getFareBundle().isXmn()) {
            extraInfoLayout.setVisibility(GONE);
        }
        // twoDigitFormat pads the id, so 7 shows as "07" and 12 as "12".
        passengerNumber.setText(twoDigitFormat.format(model.getID()));
        // With matching outbound and return fares one name is shown. Otherwise two lines are
        // shown, e.g. "<go_trip> : <go name>\n<return_trip> : <return name>".
        if (model.getFareBundle().isSame()) {
            fareNameView.setText(model.getFareBundle().getGoFareName(dbProvider, app.getLanguageType()));
        } else {
            final String goFareName = model.getFareBundle().getGoFareName(dbProvider, app.getLanguageType());
            final String backFareName = model.getFareBundle().getReturnFareName(dbProvider, app.getLanguageType());
            fareNameView.setText(String.format("%s : %s\n%s : %s", app.strings.go_trip, goFareName, app.strings.return_trip, backFareName));
        }

        lastNameLabel.setText(app.strings.last_name);
        firstNameLabel.setText(app.strings.first_name);
        // The birthday label appears only for the three fare kinds that need a birth date. The
        // same test is repeated for birthdayView in fillPassengerFields.
        if (model.getFareBundle().isOldFare4Birthday() ||
                model.getFareBundle().isChildFare4Birthday() ||
                model.getFareBundle().isInfantFare()) {
            if (birthdayLabel.getVisibility() != VISIBLE) {
                birthdayLabel.setVisibility(VISIBLE);
            }
            birthdayLabel.setText(app.strings.date_of_birth);
        } else {
            if (birthdayLabel.getVisibility() == VISIBLE) {
                birthdayLabel.setVisibility(GONE);
            }
        }
        discountCodeLabel.setText(app.strings.enter_discount_code);
        dynastyNoLabel.setText(app.strings.dynasty_no);
        dynastyPasswordLabel.setText(app.strings.dynasty_password);
        genderLabel.setText(app.strings.gender);
        nationalityLabel.setText(app.strings.nationality);
        domesticLabel.setText(app.strings.domestic);
        internationalLabel.setText(app.strings.international);
        maleRadio.setText(app.strings.male);
        femaleRadio.setText(app.strings.female);
        if (frequentPassengerButton != null) {
            if (frequentPassengerMode) {
                frequentPassengerButton.setVisibility(GONE);
            } else {
                frequentPassengerButton.setText(app.strings.frequent_passenger_list);
                frequentPassengerButton.setVisibility(VISIBLE);
            }
        }
        checkCodeButton.setText(app.strings.check_code);

        // In frequent-passenger mode the surname is chosen by tapping a button, which hides the
        // keyboard and hands the model to nameClickListener if one is set. The given-name field is
        // disabled, so both names come from the picked record.
        if (frequentPassengerMode) {
            surnameButton.setVisibility(VISIBLE);
            surnameEdit.setVisibility(INVISIBLE);
            surnameButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    if (nameClickListener != null) {
                        nameClickListener.onNameClick(model);
                    }
                }
            });
            nameEdit.setEnabled(false);
        } else {
            surnameEdit.setVisibility(VISIBLE);
            surnameButton.setVisibility(GONE);
            nameEdit.setEnabled(true);
        }
        // The three region views are completed before fillPassengerFields passes them the
        // passenger.
        twnSp2View.onComplete();
        chnSp2View.onComplete();
        hkgMacSp2View.onComplete();
        fillPassengerFields(model.getFareBundle(), model.getFareBundle().getPassenger());
    }

    /**
     * Copies the passenger into the form. Surname and name are written only when non-empty, so a
     * blank value leaves whatever text the field already holds. The ID field depends on
     * getIdNoType: type 2 shows getMTPs and also copies it into the passenger's ID number, while
     * every other type shows getIdNumber. Nationality and gender are then applied through the
     * select* methods, which also write back into the model.
     */
    private void fillPassengerFields(IssueTicket fareBundle, Passenger passenger) {
        if (passenger != null) {
            if (!TextUtils.isEmpty(passenger.getSurname())) {
                surnameEdit.setText(passenger.getSurname());
                // The button copy of the surname is updated only when the button is showing, which
                // is frequent-passenger mode.
                if (surnameButton != null && surnameButton.getVisibility() == VISIBLE) {
                    surnameButton.setText(passenger.getSurname());
                }
            }
            if (!TextUtils.isEmpty(passenger.getName())) {
                nameEdit.setText(passenger.getName());
            }
        }
        if (fareBundle.getIdNoType() == 1) {
            idNumberEdit.setText(passenger.getIdNumber());
        } else if (fareBundle.getIdNoType() == 2) {
            idNumberEdit.setText(passenger.getMTPs());
            passenger.setIdNumber(passenger.getMTPs());
        } else {
            idNumberEdit.setText(passenger.getIdNumber());
        }

        if (fareBundle.isOldFare4Birthday() ||
                fareBundle.isChildFare4Birthday() ||
                fareBundle.isInfantFare()) {

            if (birthdayView.getVisibility() != VISIBLE) {
                birthdayView.setVisibility(VISIBLE);
            }
            birthdayView.setText(passenger.getBirthday());
        } else {
            if (birthdayView.getVisibility() == VISIBLE) {
                birthdayView.setVisibility(GONE);
            }
        }

        // A non-local passenger goes through selectForeignNationality, which returns early with a
        // message when the fare allows only local buyers.
        if (passenger.isLocal()) {
            selectLocalNationality();
        } else {
            selectForeignNationality();
        }
        // Gender 1 selects male; any other value selects female, and selectFemaleGender then
        // stores 0 in the passenger.
        if (passenger.getGender() == 1) {
            selectMaleGender();
        } else {
            selectFemaleGender();
        }

        twnSp2View.setPassenger(passenger);
        chnSp2View.setPassenger(passenger);
        hkgMacSp2View.setPassenger(passenger);
    }

    public void setOnPassengerNameClickListener(OnNameClickListener listener) {
        this.nameClickListener = listener;
    }

    /**
     * Loads every stored Passenger and decrypts each record in place before showing them in a
     * picker. An empty table shows a message instead. The picker needs an Activity, so the view's
     * context must be one.
     */
    void onShowPassengerListClick(View view) {
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

        final List<Passenger> passengerList = dbProvider.getDao(Passenger.class).list();

        for (Passenger passenger: passengerList) {
            PassengerCipher.decryptPassenger(passenger);
        }

        if (passengerList.isEmpty()) {
            messageDialog.showMessage(app.strings.passenger_has_not_been_established);
            return;
        }

        final PickerDialog<Passenger> passengerListDialog = new PickerDialog<>((Activity) getContext());
        passengerListDialog.setItems(new PassengerListItems(passengerList));
        passengerListDialog.setListener(passengerPickerListener);
        passengerListDialog.show();
    }

    /**
     * Checks the typed code against the coupon service using the go fare's basis and amount. A
     * blank or whitespace-only code returns at once, before the keyboard is hidden. Without
     * READ_PHONE_STATE granted nothing further happens, and no request for the permission is made
     * here.
     */
    void onApplyDiscountClick(View view) {
        final String couponCode = discountCodeEdit.getText().toString();
        final FareInput input = ((EditPassengerModel) getData()).getFareBundle().getGoFareInput();
        final String basis = input.getFareBasis();
        final int amount = input.getFareAmount();
        if (TextUtils.isEmpty(couponCode.trim())) {
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        if (hasPhoneStatePermission()) {
            progressDialog.show();

            try {
                final Response<CouponResponse> response = couponService.getCoupon(couponCode, basis, amount);
                // Success needs both HTTP 200 and status 1000. Any other response silently
                // dismisses the progress dialog.
                if (response.getCode() == 200 && response.getData().getStatus() == 1000) {
                    final int couponAmount = ((CouponResponse) response.getData().getResult()).getValue();
                    // A value of -1 marks a rejected code. Any other value is stored with the code
                    // on the go fare input.
                    if (couponAmount != -1) {
                        input.setDiscountCode(couponCode);
                        input.setDiscount(couponAmount);

                        String msg = "";
                        // Language type 3 formats with formatTwd and types 1 and 2 with
                        // formatAmount. Any other type leaves the message empty.
                        if (app.getLanguageType() == 3) {
                            msg = String.format(app.strings.discount_amount_twd, CurrencyFormatter.formatTwd(couponAmount));
                        }
                        if (app.getLanguageType() == 1 || app.getLanguageType() == 2) {
                            msg = String.format(app.strings.discount_amount_twd, CurrencyFormatter.formatAmount(couponAmount));
                        }
                        messageDialog.showMessage(msg);
                    } else {
                        messageDialog.showMessage(app.strings.discount_code_wrong);
                    }
                }
            } catch (Exception ex) {
                // Stack traces print only in debuggable builds; the user always sees the link
                // error.
                if (AppInfo.isDebuggable(getContext())) {
                    ex.printStackTrace();
                }
                errorDialog.showMessage(app.strings.link_error);
            }
            // Runs after both the success path and the caught-exception path, so the progress
            // dialog never stays open after a handled failure.
            progressDialog.dismiss();
        }
    }

    /**
     * Opens a date picker whose start date depends on the fare. Infant fares start today, senior
     * fares 65 years back and child fares 12 years back, all on today's month and day. Any other
     * fare keeps the year 30 years back, set before the checks, on month index 5 (June, since
     * Calendar months count from 0) and day 15.
     */
    void onBirthdayClick(View view) {
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

        final Calendar now = Calendar.getInstance();
        int y = now.get(Calendar.YEAR) - 30;
        int m = 5;
        int d = 15;
        final EditPassengerModel model = (EditPassengerModel) getData();
        if (model.getFareBundle().isInfantFare()) {
            birthdayListener.isInfant = true;
            birthdayListener.passengerId = model.getID();
            y = now.get(Calendar.YEAR);
            m = now.get(Calendar.MONTH);
            d = now.get(Calendar.DATE);
        } else if (model.getFareBundle().isOldFare()) {
            birthdayListener.isInfant = false;
            birthdayListener.passengerId = model.getID();
            y = now.get(Calendar.YEAR) - 65;
            m = now.get(Calendar.MONTH);
            d = now.get(Calendar.DATE);
        } else if (model.getFareBundle().isChildFare()) {
            birthdayListener.isInfant = false;
            birthdayListener.passengerId = model.getID();
            y = now.get(Calendar.YEAR) - 12;
            m = now.get(Calendar.MONTH);
            d = now.get(Calendar.DATE);
        } else {
            birthdayListener.isInfant = false;
            // passengerId 0 here is only used by the infant message, which this fare never shows
            // because isInfant is false.
            birthdayListener.passengerId = 0;
            m = 5;
            d = 15;
        }
        final DatePickerDialog dialog = new DatePickerDialog(getContext(), DatePickerDialog.THEME_HOLO_LIGHT, birthdayListener, y, m, d);
        dialog.show();
    }

    void setOptionsVisible(boolean visible) {
        optionPanel.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Marks the local radio on and stores the on-drawable id as its tag. It then fills the spinner
     * with only the "TWN" nationality rows for the current language.
     */
    void selectLocalNationality() {
        final String nationalityCode = ((EditPassengerModel) getData()).getFareBundle().getPassenger().getNationality();

        localRadio.setImageResource(android.R.drawable.radiobutton_on_background);
        localRadio.setTag(Integer.valueOf(android.R.drawable.radiobutton_on_background));
        foreignRadio.setImageResource(android.R.drawable.radiobutton_off_background);
        foreignRadio.setTag(Integer.valueOf(android.R.drawable.radiobutton_off_background));

        final Dao nationalityDao = dbProvider.getDao(NationalityInfo.class);
        final Where where = Where.eq("_code", "TWN").AND(Where.eq("_languageType", app.getLanguageType()));
        final List<NationalityInfo> nationalities = nationalityDao.queryBuilder().where(where).list();
        nationalityAdapter.setAll(nationalities);

        // Spinner.setSelection does not report a position that is already selected, so
        // applyNationality is also called directly to keep the model and panels in step.
        final int selection = nationalityAdapter.getPositionByCode(nationalityCode);
        nationalitySpinner.setSelection(selection);
        applyNationality((NationalityInfo) nationalityAdapter.getItem(selection));
    }

    /**
     * Fills the spinner with every nationality except "TWN" for the current language. When the
     * fare allows only local buyers, it shows a message and leaves the radios and list unchanged.
     */
    void selectForeignNationality() {
        final IssueTicket fareBundle = ((EditPassengerModel) getData()).getFareBundle();
        final String nationalityCode = fareBundle.getPassenger().getNationality();
        if (fareBundle.onlyLocalCanBuy()) {
            messageDialog.showMessage(app.strings.you_should_be_taiwan_citizen);
            return;
        }

        localRadio.setImageResource(android.R.drawable.radiobutton_off_background);
        localRadio.setTag(Integer.valueOf(android.R.drawable.radiobutton_off_background));
        foreignRadio.setImageResource(android.R.drawable.radiobutton_on_background);
        foreignRadio.setTag(Integer.valueOf(android.R.drawable.radiobutton_on_background));

        final Dao nationalityDao = dbProvider.getDao(NationalityInfo.class);
        final Where where = Where.notEq("_code", "TWN").AND(Where.eq("_languageType", app.getLanguageType()));
        final List<NationalityInfo> nationalities = nationalityDao.queryBuilder().where(where).list();
        nationalityAdapter.setAll(nationalities);

        final int selection;
        //XMN
        if (fareBundle.isXmn()) {
            selection = nationalityAdapter.getPositionByCode(nationalityCode);
        } else {
            if ("TWN".equals(nationalityCode)) {
                selection = nationalityAdapter.getPositionByCode("OTH");
            } else {
                selection = nationalityAdapter.getPositionByCode(nationalityCode);
            }
        }

        nationalitySpinner.setSelection(selection);
        applyNationality((NationalityInfo) nationalityAdapter.getItem(selection));
    }

    /**
     * Highlights the male option and stores gender 1 in the passenger. The theme-aware getColor
     * needs API 23 (M), so older devices use the deprecated overload.
     */
    void selectMaleGender() {
        maleRadio.setBackgroundResource(R.drawable.radio_66a5cc_true);
        femaleRadio.setBackgroundResource(R.drawable.radio_66a5cc_false);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            maleRadio.setTextColor(getResources().getColor(android.R.color.white, getContext().getTheme()));
            femaleRadio.setTextColor(getResources().getColor(R.color.main_blue, getContext().getTheme()));
        } else {
            maleRadio.setTextColor(getResources().getColor(android.R.color.white));
            femaleRadio.setTextColor(getResources().getColor(R.color.main_blue));
        }

        ((EditPassengerModel) getData()).getFareBundle().getPassenger().setGender(1);
    }

    /**
     * Mirror of selectMaleGender: highlights female and stores gender 0.
     */
    void selectFemaleGender() {
        maleRadio.setBackgroundResource(R.drawable.radio_66a5cc_false);
        femaleRadio.setBackgroundResource(R.drawable.radio_66a5cc_true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            maleRadio.setTextColor(getResources().getColor(R.color.main_blue, getContext().getTheme()));
            femaleRadio.setTextColor(getResources().getColor(android.R.color.white, getContext().getTheme()));
        } else {
            maleRadio.setTextColor(getResources().getColor(R.color.main_blue));
            femaleRadio.setTextColor(getResources().getColor(android.R.color.white));
        }

        ((EditPassengerModel) getData()).getFareBundle().getPassenger().setGender(0);
    }

    void onSurnameChanged(TextView view, Editable editable) {
        updateSurname(view, editable);
    }

    /**
     * The focus check means only user typing updates the model. Text set by fillPassengerFields
     * while the field lacks focus is not written back.
     */
    private void updateSurname(TextView view, Editable editable) {
        if (view.isFocused()) {
            ((EditPassengerModel) getData()).getFareBundle().getPassenger().setSurname(editable.toString());
        }
    }

    void onNameChanged(TextView view, Editable editable) {
        updateName(view, editable);
    }

    private void updateName(TextView view, Editable editable) {
        if (view.isFocused()) {
            ((EditPassengerModel) getData()).getFareBundle().getPassenger().setName(editable.toString());
        }
    }

    /**
     * Stores the ID only while the field has focus. The gender check below runs on every change,
     * including text set by the code.
     */
    void onIdNumberChanged(TextView view, Editable editable) {
        if (view.isFocused()) {
            ((EditPassengerModel) getData()).getFareBundle().getPassenger().setIdNumber(editable.toString());
        }

        // For Xmn fares, the gender is read from the ID only while the local radio's tag holds the
        // on-drawable id. For example, "A123456789" has "1" in second place and selects male; a
        // second character other than "1" or "2" leaves the gender unchanged.
        if (((EditPassengerModel) getData()).getFareBundle().isXmn()) {
            Object tag = localRadio.getTag();
            if (tag != null && ((Integer) tag).intValue() == android.R.drawable.radiobutton_on_background) {
                String idNumber = view.getText().toString();

                // The second character of a local ID number encodes the gender.
                if (idNumber != null && idNumber.length() > 1) {
                    String num = idNumber.substring(1, 2);

                    if (num.equals("1")) {
                        selectMaleGender();
                    }
                    if (num.equals("2")) {
                        selectFemaleGender();
                    }
                }
            }
        }
    }

    void onDiscountCodeChanged(TextView view, Editable editable) {
        if (view.isFocused()) {
            ((EditPassengerModel) getData()).getFareBundle().getGoFareInput().setDiscountCode(editable.toString());
        }
    }

    void onCardNumberChanged(TextView view, Editable editable) {
        if (view.isFocused()) {
            ((EditPassengerModel) getData()).setCardNumber(editable.toString());
        }
    }

    void onPasswordChanged(TextView view, Editable editable) {
        if (view.isFocused()) {
            ((EditPassengerModel) getData()).setPassword(editable.toString());
        }
    }

    /**
     * Stores the nationality code in the passenger. For Xmn fares it shows the region area and at
     * most one region view: "TWN" picks the TWN view, "CHN" the CHN view, and "HKG" or "MAC" share
     * the HKG/MAC view. Non-Xmn fares hide all of them.
     */
    private void applyNationality(NationalityInfo nationality) {
        final IssueTicket fareBundle = ((EditPassengerModel) getData()).getFareBundle();

        fareBundle.getPassenger().setNationality(nationality.getCode());
        //XMN
        if (fareBundle.isXmn()) {
            xmnRegionLayout.setVisibility(VISIBLE);
            xmnRegionLabel.setVisibility(VISIBLE);
            if ("TWN".equals(nationality.getCode())) {
                twnSp2View.setVisibility(VISIBLE);
                chnSp2View.setVisibility(GONE);
                hkgMacSp2View.setVisibility(GONE);
            } else if ("CHN".equals(nationality.getCode())) {
                twnSp2View.setVisibility(GONE);
                chnSp2View.setVisibility(VISIBLE);
                hkgMacSp2View.setVisibility(GONE);
            } else if ("HKG".equals(nationality.getCode())) {
                twnSp2View.setVisibility(GONE);
                chnSp2View.setVisibility(GONE);
                hkgMacSp2View.setVisibility(VISIBLE);
            } else if ("MAC".equals(nationality.getCode())) {
                twnSp2View.setVisibility(GONE);
                chnSp2View.setVisibility(GONE);
                hkgMacSp2View.setVisibility(VISIBLE);
            } else {
                twnSp2View.setVisibility(GONE);
                chnSp2View.setVisibility(GONE);
                hkgMacSp2View.setVisibility(GONE);
            }
        } else {
            xmnRegionLayout.setVisibility(GONE);
            xmnRegionLabel.setVisibility(GONE);
            twnSp2View.setVisibility(GONE);
            chnSp2View.setVisibility(GONE);
            hkgMacSp2View.setVisibility(GONE);
        }
        // ID type 0 labels the field as an ID number; every other type labels it as a passport
        // number.
        if (fareBundle.getIdNoType() == 0) {
            idNoLabel.setText(app.strings.id_no);
        } else {
            idNoLabel.setText(app.strings.passport_no);
        }
    }

    /**
     * Only checks the permission; it never requests it.
     */
    private boolean hasPhoneStatePermission() {
        return androidx.core.app.ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    public interface OnNameClickListener {
        void onNameClick(EditPassengerModel model);
    }

    /**
     * Validates and stores the picked birthday. Calendar.set keeps the current time of day, so the
     * picked date is compared to now at the same clock time.
     */
    private class BirthdayDateListener implements DatePickerDialog.OnDateSetListener {
        private int passengerId;
        private boolean isInfant;

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            final Calendar now = Calendar.getInstance();
            final long nowMillis = now.getTimeInMillis();
            now.set(year, monthOfYear, dayOfMonth);
            final long selectedMillis = now.getTimeInMillis();

            if (isInfant) {
                // 1000*60*60*24*14 = 1,209,600,000 ms, i.e. 14 days. For an infant picked 10 days
                // ago the difference is smaller, so the infant_too_small message is shown with the
                // id padded, e.g. 3 becomes "03". A future date also gives a negative difference
                // and shows this message.
                final long thirtyFourteenday = 1000l*60*60*24*14;
                final long diffMillis = nowMillis - selectedMillis;
                if (diffMillis < thirtyFourteenday) {
                    final String id = String.format("%02d", passengerId);
                    final String message = String.format(app.strings.infant_too_small, id);
                    messageDialog.showMessage(message);
                    return;
                }
            }

            // A future date is ignored without a message for other fares. Accepted dates are
            // stored as "yyyy/MM/dd", e.g. "2001/06/15".
            if (selectedMillis <= nowMillis) {
                final String birthday = DateFormatter.formatDate(now.getTime(), "yyyy/MM/dd");
                ((EditPassengerModel) getData()).getFareBundle().getPassenger().setBirthday(birthday);
                birthdayView.setText(birthday);
            }
        }
    }
    /**
     * Static, so it is ready before any instance binds, even though it is declared after the
     * methods that use it.
     */
    private static final NumberFormat twoDigitFormat = new DecimalFormat("00");
}
