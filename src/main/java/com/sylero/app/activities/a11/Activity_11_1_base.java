/*
 * Shared base for the passenger contact form screens: it labels the form widgets with localized
 * text, fills the nationality spinner from the database and switches the form between
 * nationality-specific layouts. A subclass supplies the code to preselect through
 * getNationalityCode, and one of the two load methods queries either the TWN rows or all other
 * rows for the current language, selects the matching entry and calls updateNationalityView. That
 * method, reached again whenever the spinner selection changes, sets the ID label and shows at
 * most one of the three nationality sub-views. The activity also serves as the adapter's
 * comparator, and the birthday button is filled through a date picker that ignores future dates.
 */
package com.sylero.app.activities.a11;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.sylero.app.adapters.NationalityAdapter;
import com.sylero.app.activities.BarActivity;
import com.sylero.app.h.AppDatabase;
import com.sylero.app.dialogs.MessageDialog;
import com.sylero.app.models.stores.NationalityInfo;
import com.sylero.app.utils.DateFormatter;
import com.sylero.app.validation.BoundedAlphanumericValidator;
import com.sylero.app.validation.ChineseLettersValidator;
import com.sylero.app.validation.ChineseNameValidator;
import com.sylero.app.validation.TaiwanIdValidator;
import com.sylero.app.views.XMNCHNSP1View;
import com.sylero.app.views.XMNHKGMACSP1View;
import com.sylero.app.views.XMNTWNSP1View;

import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

import library.neetoffice.com.neetdao.Dao;
import library.neetoffice.com.neetdao.Where;

/**
 * Implements Comparator so bindAdapter can hand the activity itself to the adapter as its sort
 * order; subclasses change that order by overriding compareNationality.
 */
public abstract class Activity_11_1_base extends BarActivity implements Comparator<NationalityInfo> {
    TextView lastNameLabel;
    TextView firstNameLabel;
    TextView idLabel;
    TextView birthdayLabel;
    TextView cellPhoneLabel;
    TextView emailLabel;
    TextView genderLabel;

    EditText lastNameInput;
    EditText firstNameInput;
    EditText idNumberInput;

    Spinner nationalitySpinner;

    Button birthdayButton;

    RadioButton domesticRadio;
    RadioButton internationalRadio;
    RadioButton maleRadio;
    RadioButton femaleRadio;

    EditText mobileInput;
    EditText emailInput;
    EditText regionCodeInput;

    Button confirmButton;

    LinearLayout sectionTop;
    LinearLayout sectionBottom;

    /**
     * Nationality sub-views: updateNationalityView keeps at most one of them visible, while
     * onComplete forwards to all three whether shown or not.
     */
    XMNTWNSP1View twnView;
    XMNCHNSP1View chnView;
    XMNHKGMACSP1View hkgMacView;

    AppDatabase dbHelper;

    NationalityAdapter nationalityAdapter;

    /**
     * Activity_11_2_2 picks among these validators by nationality and reports failures through
     * messageDialog.
     */
    TaiwanIdValidator taiwanIdValidator;

    BoundedAlphanumericValidator alphanumericValidator;

    ChineseLettersValidator foreignNameValidator;

    ChineseNameValidator nameValidator;

    MessageDialog messageDialog;

    /**
     * Needs nationalityAdapter and nationalitySpinner to be assigned already; from then on,
     * spinner selections reach nationalitySelectedListener.
     */
    void bindAdapter() {
        nationalityAdapter.setSort(this);

        nationalitySpinner.setAdapter(nationalityAdapter);
        nationalitySpinner.setOnItemSelectedListener(nationalitySelectedListener);
    }

    @Override
    public void onComplete() {
        titleBar.setTitle(app.strings.user_contact_info);
        lastNameLabel.setText(app.strings.last_name);
        firstNameLabel.setText(app.strings.first_name);
        birthdayLabel.setText(app.strings.date_of_birth);
        cellPhoneLabel.setText(app.strings.cell_phone);
        emailLabel.setText(app.strings.email);
        genderLabel.setText(app.strings.gender);
        lastNameInput.setHint(app.strings.last_name_ex);
        firstNameInput.setHint(app.strings.first_name_ex);
        domesticRadio.setText(app.strings.domestic);
        internationalRadio.setText(app.strings.international);
        maleRadio.setText(app.strings.male);
        femaleRadio.setText(app.strings.female);
        confirmButton.setText(app.strings.confirm);

        twnView.onComplete();
        chnView.onComplete();
        hkgMacView.onComplete();
    }

    @Override
    public int compare(NationalityInfo o1, NationalityInfo o2) {
        return compareNationality(o1, o2);
    }

    /**
     * Returning 0 ranks every pair of nationalities as equal; a subclass overrides this to impose
     * an order.
     */
    public int compareNationality(NationalityInfo o1, NationalityInfo o2){
        return 0;
    }

    void loadDomesticNationalities() {
        Dao dao = dbHelper.getDao(NationalityInfo.class);
        // Domestic list: only rows whose code is TWN, in the app's current language.
        Where where = Where.eq("_code", "TWN")
                .AND(Where.eq("_languageType", app.getLanguageType()));
        List<NationalityInfo> list = dao.queryBuilder()
                .where(where)
                .list();
        nationalityAdapter.setAll(list);

        // Preselects the subclass's nationality code and applies its layout at once through
        // updateNationalityView.
        int i = nationalityAdapter.getPositionByCode(getNationalityCode());
        nationalitySpinner.setSelection(i);
        updateNationalityView((NationalityInfo) nationalityAdapter.getItem(i));
    }
    protected abstract String getNationalityCode();

    void loadForeignNationalities() {
        Dao dao = dbHelper.getDao(NationalityInfo.class);
        // Foreign list: every row whose code is not TWN, in the app's current language.
        Where where = Where.notEq("_code", "TWN")
                .AND(Where.eq("_languageType", app.getLanguageType()));
        List<NationalityInfo> list = dao.queryBuilder()
                .where(where)
                .list();
        nationalityAdapter.setAll(list);

        int i = nationalityAdapter.getPositionByCode(getNationalityCode());
        nationalitySpinner.setSelection(i);
        updateNationalityView((NationalityInfo) nationalityAdapter.getItem(i));
    }

    void showBirthdayPicker() {
        Calendar calendar = Calendar.getInstance();
        // Opens on day 15 of month index 5 (months count from 0, so the sixth month), thirty years
        // before the current year.
        int year = calendar.get(Calendar.YEAR) - 30;
        new DatePickerDialog(this, 3, dateSetListener, year, 5, 15).show();
    }

    private final DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar calendar = Calendar.getInstance();
            long now = calendar.getTimeInMillis();
            // set keeps the current time of day, so picking today yields exactly now and passes
            // the check below; any later day is ignored and the button keeps its previous text.
            calendar.set(year, month, day);
            // Only dates up to today are accepted as a birthday
            if(calendar.getTimeInMillis() <= now) {
                String date = DateFormatter.formatDate(calendar.getTime(), "yyyy/MM/dd");
                birthdayButton.setText(date);
            }
        }
    };

    private final AdapterView.OnItemSelectedListener nationalitySelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            NationalityInfo nationality = (NationalityInfo)parent.getAdapter().getItem(position);
            // The adapter may hand back null for a position; the layout is then left as it is.
            if(nationality != null)
                updateNationalityView(nationality);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * TWN and CHN show the ID-number label, HKG and MAC show the passport label with the shared
     * HKG/MAC view, and any other code shows the passport label with all three sub-views hidden.
     */
    protected void updateNationalityView(NationalityInfo nationality) {
        if("TWN".equals(nationality.getCode())){
            idLabel.setText(app.strings.id_no);
            twnView.setVisibility(View.VISIBLE);
            chnView.setVisibility(View.GONE);
            hkgMacView.setVisibility(View.GONE);
        }
        else if("CHN".equals(nationality.getCode())){
            idLabel.setText(app.strings.id_no);
            twnView.setVisibility(View.GONE);
            chnView.setVisibility(View.VISIBLE);
            hkgMacView.setVisibility(View.GONE);
        }
        else if("HKG".equals(nationality.getCode())){
            idLabel.setText(app.strings.passport_no);
            twnView.setVisibility(View.GONE);
            chnView.setVisibility(View.GONE);
            hkgMacView.setVisibility(View.VISIBLE);
        }
        else if("MAC".equals(nationality.getCode())) {
            idLabel.setText(app.strings.passport_no);
            twnView.setVisibility(View.GONE);
            chnView.setVisibility(View.GONE);
            hkgMacView.setVisibility(View.VISIBLE);
        }
        else {
            idLabel.setText(app.strings.passport_no);
            twnView.setVisibility(View.GONE);
            chnView.setVisibility(View.GONE);
            hkgMacView.setVisibility(View.GONE);
        }
    }
}
