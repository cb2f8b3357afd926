/*
 * Builds the passenger entry form cell and wires it to the handlers and fields of
 * EditPassengerView. The constructor fills the base class's colors, input method manager,
 * application, database, adapter, dialogs, services and validator through injectBeans, while this
 * cell's own notifier is briefly the current one so the cell registers itself as that notifier's
 * listener. create then calls onFinishInflate, which inflates the layout once and fires that
 * notifier. onViewChanged then binds every view to a base field, attaches click, check and text
 * listeners, and finally calls setupViews. The discount handler is moved off the main thread.
 */
package com.sylero.app.cells;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.andreabaccega.widget.FormEditText;
import com.sylero.app.MainApplication_;
import com.sylero.app.R;
import com.sylero.app.adapters.ContactInfoHelper;
import com.sylero.app.api.AppServiceImpl;
import com.sylero.app.h.AppDatabaseImpl;
import com.sylero.app.dialogs.ThreadSafeActivityAlertDialog;
import com.sylero.app.dialogs.ThreadSafeMessageDialog;
import com.sylero.app.dialogs.ThreadSafeProgressDialog;
import com.sylero.app.utils.ContextSingleton;
import com.sylero.app.validation.ContextTaiwanIdValidator;
import com.sylero.app.views.XMNCHNSP2View;
import com.sylero.app.views.XMNHKGMACSP2View;
import com.sylero.app.views.XMNTWNSP2View;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditPassengerCell
    extends EditPassengerView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so the layout is inflated and the views bound only once; a
     * later call, such as one from the framework after create already ran it, only reaches the
     * base class.
     */
    private boolean alreadyInflated;
    /**
     * Owned by this cell alone and holding only this cell as listener, so notifyViewChanged
     * reaches this cell's onViewChanged and no other view's.
     */
    private final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    public EditPassengerCell(Context context)
    {
        // The base constructor runs first, so the base fields are still unset here; injectBeans
        // fills them before any view exists.
        super(context);
        alreadyInflated = false;
        injectBeans();
    }

    /**
     * Returns a ready cell: construction injects the beans, and the explicit onFinishInflate
     * inflates the layout and binds the views, since a cell built in code does not get that
     * callback from XML inflation.
     */
    public static EditPassengerView create(Context context)
    {
        EditPassengerCell editpassengercell = new EditPassengerCell(context);
        editpassengercell.onFinishInflate();
        return editpassengercell;
    }

    private void injectBeans()
    {
        // replaceNotifier installs this cell's notifier and returns the one that was current, so
        // the register call below attaches this cell to its own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The four fare colors are resolved from color resources against this cell's context once,
        // at construction.
        super.selectedFareColor1 = ContextCompat.getColor(getContext(), R.color.selected_fare_1);
        super.selectedFareColor2 = ContextCompat.getColor(getContext(), R.color.selected_fare_2);
        super.selectedFareColor3 = ContextCompat.getColor(getContext(), R.color.selected_fare_3);
        super.selectedFareColor4 = ContextCompat.getColor(getContext(), R.color.selected_fare_4);
        // "input_method" is the value of Context.INPUT_METHOD_SERVICE, which is why the cast to
        // InputMethodManager holds.
        super.inputMethodManager = (InputMethodManager)getContext().getSystemService("input_method");
        super.app = MainApplication_.getInstance();
        super.dbProvider = AppDatabaseImpl.create(getContext(), null);
        super.nationalityAdapter = ContactInfoHelper.create(getContext(), null);
        super.messageDialog = ThreadSafeMessageDialog.create(getContext(), null);
        super.errorDialog = ThreadSafeActivityAlertDialog.createWithTag(getContext(), null);
        super.couponService = AppServiceImpl.create(getContext(), null);
        super.fieldValidator = ContextTaiwanIdValidator.create(getContext(), null);
        super.ticketHelper = ContextSingleton.getInstance(getContext());
        super.progressDialog = ThreadSafeProgressDialog.create(getContext(), null);
        // Restored last, so the process-wide current notifier is the same after this constructor
        // as before it, and views built later are not tied to this cell.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        // Searches this cell's own view tree, which holds the inflated layout only after
        // onFinishInflate has run; findViewById gives null for an id that is not there.
        return findViewById(id);
    }

    @Override
    public void onFinishInflate()
    {
        // Without this guard a second call would add a second copy of the layout and attach every
        // listener twice.
        if (!alreadyInflated)
        {
            alreadyInflated = true;
            // Passing this as the root attaches the layout's views as children of this cell.
            inflate(getContext(), R.layout.cell_editpassenger_3_1_3, this);
            // notifyViewChanged calls onViewChanged right away, so every view field is set before
            // super.onFinishInflate runs.
            onViewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews)
    {
        // Each lookup gives null when the layout has no view with that id; the listener blocks
        // below check for null before attaching.
        super.typeIcon = (ImageView)hasViews.internalFindViewById(R.id.imageView1);
        super.passengerNumber = (TextView)hasViews.internalFindViewById(R.id.textView1);
        super.fareNameView = (TextView)hasViews.internalFindViewById(R.id.textView2);
        super.lastNameLabel = (TextView)hasViews.internalFindViewById(R.id.textView3);
        super.firstNameLabel = (TextView)hasViews.internalFindViewById(R.id.textView4);
        super.idNoLabel = (TextView)hasViews.internalFindViewById(R.id.textView5);
        super.birthdayLabel = (TextView)hasViews.internalFindViewById(R.id.textView6);
        super.discountCodeLabel = (TextView)hasViews.internalFindViewById(R.id.textView7);
        super.dynastyNoLabel = (TextView)hasViews.internalFindViewById(R.id.textView8);
        super.dynastyPasswordLabel = (TextView)hasViews.internalFindViewById(R.id.textView9);
        super.genderLabel = (TextView)hasViews.internalFindViewById(R.id.textView10);
        super.nationalityLabel = (TextView)hasViews.internalFindViewById(R.id.textView11);
        super.nationalitySpinner = (Spinner)hasViews.internalFindViewById(R.id.spinner1);
        // These buttons and radios are plain TextView or ImageView instances; their clicks reach
        // the handlers wired below.
        super.frequentPassengerButton = (TextView)hasViews.internalFindViewById(R.id.button1);
        super.checkCodeButton = (TextView)hasViews.internalFindViewById(R.id.button2);
        super.birthdayView = (TextView)hasViews.internalFindViewById(R.id.button3);
        super.unusedLabel = (TextView)hasViews.internalFindViewById(R.id.button4);
        super.domesticLabel = (TextView)hasViews.internalFindViewById(R.id.radioText1);
        super.internationalLabel = (TextView)hasViews.internalFindViewById(R.id.radioText2);
        super.maleRadio = (TextView)hasViews.internalFindViewById(R.id.radioText3);
        super.femaleRadio = (TextView)hasViews.internalFindViewById(R.id.radioText4);
        super.localRadio = (ImageView)hasViews.internalFindViewById(R.id.radioButton1);
        super.foreignRadio = (ImageView)hasViews.internalFindViewById(R.id.radioButton2);
        super.detailsPanel = hasViews.internalFindViewById(R.id.radioLayout2);
        super.surnameButton = (TextView)hasViews.internalFindViewById(R.id.purc_btn_name);
        super.surnameEdit = (EditText)hasViews.internalFindViewById(R.id.editText1);
        super.nameEdit = (EditText)hasViews.internalFindViewById(R.id.editText2);
        super.idNumberEdit = (FormEditText)hasViews.internalFindViewById(R.id.editText3);
        super.extraInfoLayout = (PercentRelativeLayout)hasViews.internalFindViewById(R.id.prlCoupon);
        super.discountCodeEdit = (EditText)hasViews.internalFindViewById(R.id.editText4);
        super.cardNumberEdit = (EditText)hasViews.internalFindViewById(R.id.editText5);
        super.passwordEdit = (EditText)hasViews.internalFindViewById(R.id.editText6);
        super.optionPanel = hasViews.internalFindViewById(R.id.linearLayout1);
        super.memberIcon = hasViews.internalFindViewById(R.id.relativeLayout1);
        super.memberLabel = hasViews.internalFindViewById(R.id.relativeLayout2);
        super.xmnRegionLayout = hasViews.internalFindViewById(R.id.relativeLayout3);
        super.xmnRegionLabel = hasViews.internalFindViewById(R.id.relativeLayout4);
        super.showOptionsCheckBox = (CheckBox)hasViews.internalFindViewById(R.id.checkBox1);
        super.twnSp2View = (XMNTWNSP2View)hasViews.internalFindViewById(R.id.mXMNTWNSP2View);
        super.chnSp2View = (XMNCHNSP2View)hasViews.internalFindViewById(R.id.mXMNCHNSP2View);
        super.hkgMacSp2View = (XMNHKGMACSP2View)hasViews.internalFindViewById(R.id.mXMNHKGMACSP2View);
        // Kept only as a local because it needs nothing but a click listener, which selects local
        // nationality; detailsPanel, from radioLayout2, selects foreign nationality.
        View radioLayout1 = hasViews.internalFindViewById(R.id.radioLayout1);
        // Each view gets its listener only if the lookup found it. A layout missing an id then
        // leaves that action unwired instead of throwing.
        if (super.frequentPassengerButton != null)
        {
            super.frequentPassengerButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view1)
                {
                    EditPassengerCell.this.onShowPassengerListClick(view1);
                }
            });
        }
        if (super.checkCodeButton != null)
        {
            super.checkCodeButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view1)
                {
                    EditPassengerCell.this.onApplyDiscountClick(view1);
                }
            });
        }
        if (super.birthdayView != null)
        {
            super.birthdayView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view1)
                {
                    EditPassengerCell.this.onBirthdayClick(view1);
                }
            });
        }
        if (radioLayout1 != null)
        {
            radioLayout1.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view1)
                {
                    EditPassengerCell.this.selectLocalNationality();
                }
            });
        }
        if (super.detailsPanel != null)
        {
            super.detailsPanel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view1)
                {
                    EditPassengerCell.this.selectForeignNationality();
                }
            });
        }
        // maleRadio and femaleRadio each set one gender on click.
        if (super.maleRadio != null)
        {
            super.maleRadio.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view1)
                {
                    EditPassengerCell.this.selectMaleGender();
                }
            });
        }
        if (super.femaleRadio != null)
        {
            super.femaleRadio.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view1)
                {
                    EditPassengerCell.this.selectFemaleGender();
                }
            });
        }
        if (super.showOptionsCheckBox != null)
        {
            // The new checked state is passed straight through, so the options follow the box:
            // checked true gives setOptionsVisible(true).
            super.showOptionsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
                {
                    EditPassengerCell.this.setOptionsVisible(flag);
                }
            });
        }
        // This looks up the same view as surnameEdit again, as a final local, so the watcher can
        // pass it to the handler.
        final TextView editText1 = (TextView)hasViews.internalFindViewById(R.id.editText1);
        if (editText1 != null)
        {
            // Only afterTextChanged forwards, handing over the view and the final Editable; the
            // before and during callbacks do nothing, so the handler fires once per change. A
            // handler that changes this same text triggers the watcher again.
            editText1.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable editable)
                {
                    EditPassengerCell.this.onSurnameChanged(editText1, editable);
                }

                @Override
                public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
                {
                }

                @Override
                public void onTextChanged(CharSequence charsequence, int i, int j, int k)
                {
                }
            });
        }
        // The given-name, ID number, discount code, card number and password fields follow the
        // same pattern, each forwarding to its own handler.
        final TextView editText2 = (TextView)hasViews.internalFindViewById(R.id.editText2);
        if (editText2 != null)
        {
            editText2.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable editable)
                {
                    EditPassengerCell.this.onNameChanged(editText2, editable);
                }

                @Override
                public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
                {
                }

                @Override
                public void onTextChanged(CharSequence charsequence, int i, int j, int k)
                {
                }
            });
        }
        final TextView editText3 = (TextView)hasViews.internalFindViewById(R.id.editText3);
        if (editText3 != null)
        {
            editText3.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable editable)
                {
                    EditPassengerCell.this.onIdNumberChanged(editText3, editable);
                }

                @Override
                public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
                {
                }

                @Override
                public void onTextChanged(CharSequence charsequence, int i, int j, int k)
                {
                }
            });
        }
        final TextView editText4 = (TextView)hasViews.internalFindViewById(R.id.editText4);
        if (editText4 != null)
        {
            editText4.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable editable)
                {
                    EditPassengerCell.this.onDiscountCodeChanged(editText4, editable);
                }

                @Override
                public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
                {
                }

                @Override
                public void onTextChanged(CharSequence charsequence, int i, int j, int k)
                {
                }
            });
        }
        final TextView editText5 = (TextView)hasViews.internalFindViewById(R.id.editText5);
        if (editText5 != null)
        {
            editText5.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable editable)
                {
                    EditPassengerCell.this.onCardNumberChanged(editText5, editable);
                }

                @Override
                public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
                {
                }

                @Override
                public void onTextChanged(CharSequence charsequence, int i, int j, int k)
                {
                }
            });
        }
        final TextView editText6 = (TextView)hasViews.internalFindViewById(R.id.editText6);
        if (editText6 != null)
        {
            editText6.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable editable)
                {
                    EditPassengerCell.this.onPasswordChanged(editText6, editable);
                }

                @Override
                public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
                {
                }

                @Override
                public void onTextChanged(CharSequence charsequence, int i, int j, int k)
                {
                }
            });
        }
        // setupViews runs last, after every field and listener is set; called earlier it would see
        // unassigned fields.
        setupViews();
    }

    // Runs the base handler on a background thread.
    @Override
    void onApplyDiscountClick(final View view)
    {
        // The task runs with zero delay, and view is final so the anonymous task can hand it to
        // the base handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {

            @Override
            public void execute()
            {
                try
                {
                    // EditPassengerCell.super reaches the base implementation and not this
                    // override, so the call does not recurse. It runs on the background thread, so
                    // any view update inside it has to be posted back to the main thread.
                    EditPassengerCell.super.onApplyDiscountClick(view);
                }
                catch (Throwable throwable)
                {
                    // A failure is passed to the default uncaught-exception handler, so it is
                    // reported the way an uncaught error on this thread would be.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }
}
