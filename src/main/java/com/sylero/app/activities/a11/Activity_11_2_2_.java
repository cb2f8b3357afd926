/*
 * Sets up the passenger form screen on top of Activity_11_2_2. It creates the helper objects,
 * reads a Passenger from the launching intent, then finds the form's views, hooks their clicks to
 * the inherited handlers and fills the form. Control runs from onCreate to initComponents (while
 * this activity's OnViewChangedNotifier is current), then super.onCreate, then setContentView,
 * which fires onViewChanged. The passenger field is set from the "passenger" extra before any view
 * exists, and IntentBuilder.passenger writes that same extra for callers.
 */
package com.sylero.app.activities.a11;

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
import com.sylero.app.utils.ContextSingleton;
import com.sylero.app.validation.ContextBoundedAlphanumericValidator;
import com.sylero.app.validation.ContextChineseLettersValidator;
import com.sylero.app.validation.ContextChineseNameValidator;
import com.sylero.app.validation.ContextTaiwanIdValidator;
import com.sylero.app.models.stores.NationalityInfo;
import com.sylero.app.models.stores.Passenger;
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

public final class Activity_11_2_2_
  extends Activity_11_2_2
  implements HasViews, OnViewChangedListener
{
  /**
   * Notifier that this activity registers itself with; each setContentView overload fires it so
   * onViewChanged rebinds the views.
   */
  private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> instanceCache = new HashMap<>();
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // Views bound during super.onCreate are reported to this activity's notifier
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
    // Runs before super.onCreate so the helper fields and passenger are already assigned, and
    // while viewNotifier is current so the listener registration inside lands on it.
    initComponents(savedInstanceState);
    super.onCreate(savedInstanceState);
    // Puts back whichever notifier was current before, so objects created later do not register
    // with this activity's notifier.
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // Called last: the resulting notification binds the views and calls fillForm, and by then the
    // passenger extra has already been read.
    setContentView(R.layout.activity_11_1);
  }
  
  @Override
  public <T extends View> T internalFindViewById(int id)
  {
    // Lets the notifier look up views through this activity's findViewById; the result is null
    // when the id is absent from the current layout.
    return findViewById(id);
  }
  
  /**
   * Registration comes first so the later layout notification reaches this listener; each
   * create(this, null) call builds a helper tied to this activity.
   */
  private void initComponents(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    this.app = MainApplication_.getInstance();
    this.screenTracker = ContextSingleton.getInstance(this);
    this.dbHelper = AppDatabaseImpl.create(this, null);
    this.taiwanIdValidator = ContextTaiwanIdValidator.create(this, null);
    this.alphanumericValidator = ContextBoundedAlphanumericValidator.create(this, null);
    this.foreignNameValidator = ContextChineseLettersValidator.create(this, null);
    this.nameValidator = ContextChineseNameValidator.create(this, null);
    this.messageDialog = ThreadSafeMessageDialog.create(this, null);
    this.nationalityAdapter = ContactInfoHelper.create(this, null);
    // Read here, before any view binding, so fillForm can see the passenger.
    loadPassenger();
  }
  
  @Override
  public void setContentView(int layoutResId)
  {
    super.setContentView(layoutResId);
    // Fires only after the layout is in place, so every setContentView call rebinds all view
    // fields and re-runs fillForm.
    this.viewNotifier.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    this.viewNotifier.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View view)
  {
    super.setContentView(view);
    this.viewNotifier.notifyViewChanged(this);
  }
  
  /**
   * Entry point for starting this screen: chain passenger(...) and then a start method.
   */
  public static IntentBuilder intentBuilder(Context context)
  {
    return new IntentBuilder(context);
  }
  
  /**
   * Caches each form view from the new layout, attaches click handlers that forward to the
   * inherited methods, then refreshes the menu, binds the nationality adapter and fills the form,
   * in that order.
   */
  @Override
  public void onViewChanged(HasViews hasViews)
  {
    this.lastNameLabel = ((TextView)hasViews.internalFindViewById(R.id.textView1));
    this.firstNameLabel = ((TextView)hasViews.internalFindViewById(R.id.textView2));
    this.idLabel = ((TextView)hasViews.internalFindViewById(R.id.textView3));
    this.birthdayLabel = ((TextView)hasViews.internalFindViewById(R.id.textView4));
    this.cellPhoneLabel = ((TextView)hasViews.internalFindViewById(R.id.textView5));
    this.emailLabel = ((TextView)hasViews.internalFindViewById(R.id.textView6));
    this.genderLabel = ((TextView)hasViews.internalFindViewById(R.id.textView7));
    this.lastNameInput = ((EditText)hasViews.internalFindViewById(R.id.editText1));
    this.firstNameInput = ((EditText)hasViews.internalFindViewById(R.id.editText2));
    this.idNumberInput = ((EditText)hasViews.internalFindViewById(R.id.editText3));
    this.mobileInput = ((EditText)hasViews.internalFindViewById(R.id.editText5));
    this.emailInput = ((EditText)hasViews.internalFindViewById(R.id.editText6));
    this.regionCodeInput = ((EditText)hasViews.internalFindViewById(R.id.editText8));
    this.nationalitySpinner = ((Spinner)hasViews.internalFindViewById(R.id.spinner1));
    this.domesticRadio = ((RadioButton)hasViews.internalFindViewById(R.id.radioButton1));
    this.internationalRadio = ((RadioButton)hasViews.internalFindViewById(R.id.radioButton2));
    this.maleRadio = ((RadioButton)hasViews.internalFindViewById(R.id.radioButton3));
    this.femaleRadio = ((RadioButton)hasViews.internalFindViewById(R.id.radioButton4));
    this.sectionTop = ((LinearLayout)hasViews.internalFindViewById(R.id.llIdNumber));
    this.sectionBottom = ((LinearLayout)hasViews.internalFindViewById(R.id.llBirthday));
    this.confirmButton = ((Button)hasViews.internalFindViewById(R.id.button1));
    this.birthdayButton = ((Button)hasViews.internalFindViewById(R.id.button2));
    this.twnView = ((XMNTWNSP1View)hasViews.internalFindViewById(R.id.mXMNTWNSP1View));
    this.chnView = ((XMNCHNSP1View)hasViews.internalFindViewById(R.id.mXMNCHNSP1View));
    this.hkgMacView = ((XMNHKGMACSP1View)hasViews.internalFindViewById(R.id.mXMNHKGMACSP1View));
    // A view missing from the layout comes back null, so its listener is skipped instead of
    // throwing.
    if (this.domesticRadio != null) {
      this.domesticRadio.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          Activity_11_2_2_.this.loadDomesticNationalities();
        }
      });
    }
    if (this.internationalRadio != null) {
      this.internationalRadio.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          Activity_11_2_2_.this.loadForeignNationalities();
        }
      });
    }
    if (this.birthdayButton != null) {
      this.birthdayButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          Activity_11_2_2_.this.showBirthdayPicker();
        }
      });
    }
    if (this.confirmButton != null) {
      this.confirmButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          Activity_11_2_2_.this.savePassenger();
        }
      });
    }
    // Placed after all view fields are assigned, so these inherited calls see the bound views.
    refreshOptionsMenu();
    bindAdapter();
    fillForm();
  }
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    getMenuInflater().inflate(R.menu.menu_11_2_2, menu);
    return super.onCreateOptionsMenu(menu);
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    // Each matched id is consumed by returning true; any other id falls through to the default
    // handling.
    int i = item.getItemId();
    if (i == R.id.action_back)
    {
      goBack();
      return true;
    }
    if (i == R.id.action_home)
    {
      goHome();
      return true;
    }
    if (i == R.id.action_cell)
    {
      callHotline();
      return true;
    }
    if (i == R.id.action_delete)
    {
      deletePassenger();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
  
  /**
   * Leaves passenger untouched when the intent has no extras or no "passenger" key, so an earlier
   * value is kept.
   */
  private void loadPassenger()
  {
    Bundle extras = getIntent().getExtras();
    if ((extras != null) && (extras.containsKey("passenger"))) {
      this.passenger = ((Passenger)extras.getParcelable("passenger"));
    }
  }
  
  @Override
  public void setIntent(Intent intent)
  {
    super.setIntent(intent);
    // Re-reads the extra from the replacing intent; if it has none, the previous passenger stays.
    loadPassenger();
  }
  
  // Runs the update on the UI thread
  @Override
  protected void updateNationalityView(final NationalityInfo nationalityInfo)
  {
    // Queued with zero delay; nationalityInfo is final so the runnable can hand it to the parent's
    // update.
    UiThreadExecutor.runTask("", new Runnable()
    {
      @Override
      public void run()
      {
        Activity_11_2_2_.super.updateNationalityView(nationalityInfo);
      }
    }, 0L);
  }
  
  /**
   * Builds an Intent aimed at this activity and chooses how to launch it.
   */
  public static class IntentBuilder
    extends ActivityIntentBuilder<Activity_11_2_2_.IntentBuilder>
  {
    private Fragment fragment;
    private androidx.fragment.app.Fragment supportFragment;
    
    public IntentBuilder(Context context)
    {
      super(context, Activity_11_2_2_.class);
    }
    
    @Override
    public PostActivityStarter startForResult(int requestCode)
    {
      // Launch preference is support fragment, then platform fragment, then an Activity context,
      // each getting the result for requestCode; with any other context the intent starts without
      // a request code, so no result comes back.
      if (this.supportFragment != null)
      {
        this.supportFragment.startActivityForResult(this.intent, requestCode);
      }
      else if (this.fragment != null)
      {
        this.fragment.startActivityForResult(this.intent, requestCode, this.lastOptions);
      }
      else if ((this.context instanceof Activity))
      {
        ActivityCompat.startActivityForResult((Activity)this.context, this.intent, requestCode, this.lastOptions);
      }
      else
      {
        this.context.startActivity(this.intent, this.lastOptions);
      }
      return new PostActivityStarter(this.context);
    }
    
    public Activity_11_2_2_.IntentBuilder passenger(Passenger passenger)
    {
      // Stores the passenger under the "passenger" key that loadPassenger reads on the new screen;
      // returns this builder for chaining.
      return super.extra("passenger", passenger);
    }
  }
}
