/*
 * Wires Activity_4_2_1_2 to its layout, dialogs, validator and the ticket passed in. onCreate
 * injects app, screenTracker, errorDialog and phoneValidator and reads the "response" extra into
 * ticket, all before the parent onCreate. It then sets the layout; the resulting view notification
 * binds the form widgets, hooks the two radio buttons to the panel switches and hooks the next
 * button to submitRefund. The nested builder writes the ticket under that same key, and setIntent
 * reads it again when the intent is replaced. Menu items map to the parent's navigation methods.
 */
package com.sylero.app.activities.a4;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.sylero.app.MainApplication_;
import com.sylero.app.R;
import com.sylero.app.models.apis.r4.InquiryETicketResponse;
import com.sylero.app.views.MilestoneOn4;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Activity_4_2_1_2_ extends Activity_4_2_1_2 implements HasViews, OnViewChangedListener {

    private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> componentCache = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes viewNotifier the target while services are injected, so this activity's
        // registration lands on it. The previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        initServices(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last triggers onViewChanged, so every widget field is null before
        // this point.
        setContentView(R.layout.activity_4_2_1_2);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Injects the dialog and phone validator that submitRefund depends on.
     */
    private void initServices(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        app = MainApplication_.getInstance();
        screenTracker = com.sylero.app.utils.ContextSingleton.getInstance(this);
        errorDialog = com.sylero.app.dialogs.ThreadSafeMessageDialog.create(this, null);
        phoneValidator = com.sylero.app.validation.ContextPhoneValidator.create(this, null);
        // ticket is read here, before super.onCreate, so onComplete and submitRefund can use it.
        // It stays null when the extra is absent.
        readExtras();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Notifies after the layout is attached, so the lookups in onViewChanged find the form
        // views.
        super.setContentView(layoutResID);
        viewNotifier.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        viewNotifier.notifyViewChanged((HasViews) this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        viewNotifier.notifyViewChanged((HasViews) this);
    }

    public static RefundIntentBuilder_ intentBuilder(Context context) {
        return new RefundIntentBuilder_(context);
    }

    public static class RefundIntentBuilder_ extends ActivityIntentBuilder<RefundIntentBuilder_> {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        public RefundIntentBuilder_(Context context) {
            super(context, Activity_4_2_1_2_.class);
        }

        /**
         * Tries the support fragment, then the platform fragment, then an Activity context for a
         * result. A non-Activity context starts the screen plainly without requestCode.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent, lastOptions);
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Stores the ticket under "response", the key readExtras reads. A ticket put under another
         * key would leave ticket unset.
         */
        public Activity_4_2_1_2_.RefundIntentBuilder_ putTicket(InquiryETicketResponse ticket) {
            return super.extra("response", ticket);
        }
    }

    /**
     * Any id missing from activity_4_2_1_2 leaves its field null. Only the three clickable views
     * are null-checked here; onComplete relies on the others being present.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        this.stepBar = ((MilestoneOn4) hasViews.internalFindViewById(R.id.stepBar));
        this.instructionText = ((TextView) hasViews.internalFindViewById(R.id.textView1));
        this.cardholderLabel = ((TextView) hasViews.internalFindViewById(R.id.textView2));
        this.contactLabel = ((TextView) hasViews.internalFindViewById(R.id.textView3));
        this.emailLabel = ((TextView) hasViews.internalFindViewById(R.id.textView4));
        this.checkTypeLabel = ((TextView) hasViews.internalFindViewById(R.id.textView5));
        this.unifiedBusinessLabel = ((TextView) hasViews.internalFindViewById(R.id.textView6));
        this.waiverLabel = ((TextView) hasViews.internalFindViewById(R.id.textView7));
        this.noticeText = ((TextView) hasViews.internalFindViewById(R.id.textView8));
        this.cardholderName = ((EditText) hasViews.internalFindViewById(R.id.editText1));
        this.cellPhone = ((EditText) hasViews.internalFindViewById(R.id.editText2));
        this.email = ((EditText) hasViews.internalFindViewById(R.id.editText3));
        this.remark = ((EditText) hasViews.internalFindViewById(R.id.editText5));
        this.unifiedBusinessNo = ((EditText) hasViews.internalFindViewById(R.id.editText6));
        this.individualRadio = ((RadioButton) hasViews.internalFindViewById(R.id.radioButton1));
        this.companyRadio = ((RadioButton) hasViews.internalFindViewById(R.id.radioButton2));
        this.nextButton = ((Button) hasViews.internalFindViewById(R.id.button1));
        this.formPanel = hasViews.internalFindViewById(R.id.relativeLayout1);
        this.resultPanel = hasViews.internalFindViewById(R.id.relativeLayout2);
        // The individual radio shows formPanel and the company radio shows resultPanel. These run
        // only on clicks, so the initial visibility comes from the layout.
        if (individualRadio != null) {
            individualRadio.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Activity_4_2_1_2_.this.showFormPanel();
                }
            });
        }
        if (companyRadio != null) {
            companyRadio.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Activity_4_2_1_2_.this.showResultPanel();
                }
            });
        }
        // submitRefund runs synchronously on the UI thread within the click, including validation
        // and starting the next screen.
        if (nextButton != null) {
            nextButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Activity_4_2_1_2_.this.submitRefund();
                }
            });
        }
        // Refreshes the menu after binding, so the menu is rebuilt once the views exist.
        refreshOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_back_menu_call, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Handles back, hotline, home and menu. Any other id goes to the parent.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_back:
                goBack();
                return true;
            case R.id.action_cell:
                callHotline();
                return true;
            case R.id.action_home:
                goHome();
                return true;
            case R.id.action_menu:
                toggleMenu();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Returns early when there is no bundle. Neither that case nor a bundle without "response"
     * changes the current ticket.
     */
    private void readExtras() {
        Bundle args = getIntent().getExtras();
        if (args == null) {
            return;
        }
        if (args.containsKey("response")) {
            ticket = (InquiryETicketResponse) args.getParcelable("response");
        }
    }

    /**
     * Rereads the extras whenever the intent is replaced, so a later submitRefund uses the ticket
     * from the new intent.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        readExtras();
    }

}
