/*
 * Wires the contact editor's views, validators and helpers at runtime. onCreate creates the
 * database helper, validators, message dialog and nationality adapter, and loads the passenger
 * before the base onCreate, then inflates the layout. setContentView triggers onViewChanged, which
 * binds the labels, inputs, radios, spinner and document views. It then attaches click handlers
 * for the nationality radios, birthday button and confirm button, binds the adapter and fills the
 * views from the loaded passenger. updateNationalityView is redirected to the UI thread.
 */
package com.sylero.app.activities.a11;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.sylero.app.MainApplication_;
import com.sylero.app.R;
import com.sylero.app.adapters.ContactInfoHelper;
import com.sylero.app.h.AppDatabaseImpl;
import com.sylero.app.dialogs.ThreadSafeMessageDialog;
import com.sylero.app.models.stores.NationalityInfo;
import com.sylero.app.utils.ContextSingleton;
import com.sylero.app.validation.ContextBoundedAlphanumericValidator;
import com.sylero.app.validation.ContextChineseLettersValidator;
import com.sylero.app.validation.ContextChineseNameValidator;
import com.sylero.app.validation.ContextTaiwanIdValidator;
import com.sylero.app.views.XMNCHNSP1View;
import com.sylero.app.views.XMNHKGMACSP1View;
import com.sylero.app.views.XMNTWNSP1View;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Activity_11_1_ extends Activity_11_1
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> injectedBeans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is made the current one while init_ registers the activity as a
        // listener. The previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflation goes through the override below and therefore ends in onViewChanged.
        setContentView(R.layout.activity_11_1);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        app = MainApplication_.getInstance();
        screenTracker = ContextSingleton.getInstance(this);
        dbHelper = AppDatabaseImpl.create(this, null);
        // Validators, the message dialog and the nationality adapter are created with this
        // activity as context, and all are set before the base onCreate runs.
        taiwanIdValidator = ContextTaiwanIdValidator.create(this, null);
        alphanumericValidator = ContextBoundedAlphanumericValidator.create(this, null);
        foreignNameValidator = ContextChineseLettersValidator.create(this, null);
        nameValidator = ContextChineseNameValidator.create(this, null);
        messageDialog = ThreadSafeMessageDialog.create(this, null);
        nationalityAdapter = ContactInfoHelper.create(this, null);
        // loadPassenger runs here, before any view exists, so contactPassenger is already set when
        // onViewChanged later calls populateViews.
        loadPassenger();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies listeners after the view tree is set, so lookups in
        // onViewChanged find the new layout.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Used by Activity_11_0.openContactEditor to start this screen.
     */
    public static Activity_11_1_.IntentBuilder_ builder(Context context) {
        return new Activity_11_1_.IntentBuilder_(context);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Generic layout IDs are mapped to named fields; for example, editText5 is the mobile
        // input, editText8 the region code and spinner1 the nationality spinner.
        lastNameLabel = ((TextView) hasViews.internalFindViewById(R.id.textView1));
        firstNameLabel = ((TextView) hasViews.internalFindViewById(R.id.textView2));
        idLabel = ((TextView) hasViews.internalFindViewById(R.id.textView3));
        birthdayLabel = ((TextView) hasViews.internalFindViewById(R.id.textView4));
        cellPhoneLabel = ((TextView) hasViews.internalFindViewById(R.id.textView5));
        emailLabel = ((TextView) hasViews.internalFindViewById(R.id.textView6));
        genderLabel = ((TextView) hasViews.internalFindViewById(R.id.textView7));
        lastNameInput = ((EditText) hasViews.internalFindViewById(R.id.editText1));
        firstNameInput = ((EditText) hasViews.internalFindViewById(R.id.editText2));
        idNumberInput = ((EditText) hasViews.internalFindViewById(R.id.editText3));
        mobileInput = ((EditText) hasViews.internalFindViewById(R.id.editText5));
        emailInput = ((EditText) hasViews.internalFindViewById(R.id.editText6));
        regionCodeInput = ((EditText) hasViews.internalFindViewById(R.id.editText8));
        nationalitySpinner = ((Spinner) hasViews.internalFindViewById(R.id.spinner1));
        domesticRadio = ((RadioButton) hasViews.internalFindViewById(R.id.radioButton1));
        internationalRadio = ((RadioButton) hasViews.internalFindViewById(R.id.radioButton2));
        maleRadio = ((RadioButton) hasViews.internalFindViewById(R.id.radioButton3));
        femaleRadio = ((RadioButton) hasViews.internalFindViewById(R.id.radioButton4));
        sectionTop = ((LinearLayout) hasViews.internalFindViewById(R.id.llIdNumber));
        sectionBottom = ((LinearLayout) hasViews.internalFindViewById(R.id.llBirthday));
        confirmButton = ((Button) hasViews.internalFindViewById(R.id.button1));
        birthdayButton = ((Button) hasViews.internalFindViewById(R.id.button2));
        twnView = ((XMNTWNSP1View) hasViews.internalFindViewById(R.id.mXMNTWNSP1View));
        chnView = ((XMNCHNSP1View) hasViews.internalFindViewById(R.id.mXMNCHNSP1View));
        hkgMacView = ((XMNHKGMACSP1View) hasViews.internalFindViewById(R.id.mXMNHKGMACSP1View));
        // Listeners are attached only to views that were found. Each click on a nationality radio
        // reloads the matching list.
        if (domesticRadio!= null) {
            domesticRadio.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    loadDomesticNationalities();
                }

            });
        }
        if (internationalRadio!= null) {
            internationalRadio.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    loadForeignNationalities();
                }

            });
        }
        if (birthdayButton!= null) {
            birthdayButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    showBirthdayPicker();
                }

            });
        }
        if (confirmButton!= null) {
            confirmButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Saving goes through savePassenger, which finishes the activity only when the
                    // write succeeds.
                    savePassenger();
                }

            });
        }
        refreshOptionsMenu();
        // bindAdapter runs before populateViews, which loads one of the nationality
        // lists. Both need the views bound above.
        bindAdapter();
        populateViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        // This screen inflates menu_back, and only the back, home and cell items are handled
        // below; any other item goes to the base class.
        menuInflater.inflate(R.menu.menu_back, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int _id = item.getItemId();
        if (_id == R.id.action_back) {
            goBack();
            return true;
        }
        if (_id == R.id.action_home) {
            goHome();
            return true;
        }
        if (_id == R.id.action_cell) {
            callHotline();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void updateNationalityView(final NationalityInfo info) {
        // Posts the update to the UI thread with no delay. Activity_11_1's override then clears
        // the document views on a nationality change and stores the new code.
        UiThreadExecutor.runTask("", new Runnable() {

            @Override
            public void run() {
                Activity_11_1_.super.updateNationalityView(info);
            }

        }, 0L);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<Activity_11_1_.IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, Activity_11_1_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
