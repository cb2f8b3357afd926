/*
 * Sets up the same passenger form as the Activity_11_2_2 screen, but on top of Activity_11_2_3 and
 * with an extra back menu. onCreate makes this activity's notifier current, builds the helpers and
 * reads the "passenger" extra, calls super.onCreate, restores the old notifier and sets the
 * layout. That layout notification drives onViewChanged to bind views, attach click handlers and
 * fill the form. Nationality updates are handed to the main thread before the parent's update
 * runs.
 */
package com.sylero.app.activities.a11;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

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
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class Activity_11_2_3_
  extends Activity_11_2_3
  implements HasViews, OnViewChangedListener
{
  /**
   * Receives this activity's listener registration; every setContentView overload fires it to
   * rebind the views.
   */
  private final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> instanceCache = new HashMap<>();
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // Views bound during super.onCreate are reported to this activity's notifier
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
    // Runs before super.onCreate, while viewNotifier is current, so the registration inside
    // attaches to this activity's notifier.
    initComponents(savedInstanceState);
    super.onCreate(savedInstanceState);
    // Restoring the earlier notifier keeps later-created objects from registering with this one.
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    // The notification from this call binds views and calls fillForm after passenger has been
    // loaded.
    setContentView(R.layout.activity_11_1);
  }
  
  @Override
  public <T extends View> T internalFindViewById(int id)
  {
    // Used by the notifier for view lookups; the result is null for ids not in the current layout.
    return findViewById(id);
  }
  
  private void initComponents(Bundle savedInstanceState)
  {
    // Must come first so the later setContentView notification reaches onViewChanged.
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
    // Loads passenger before any view exists so the form fill can use it.
    loadPassenger();
  }
  
  @Override
  public void setContentView(int layoutResId)
  {
    super.setContentView(layoutResId);
    // Notifies after the layout is set, so each call rebinds every field and fills the form again.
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
   * Caches the form views, forwards each click to an inherited handler, then refreshes the menu,
   * binds the adapter and fills the form in that order.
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
    // Null means the layout lacks this view; the listener is then skipped rather than throwing.
    if (this.domesticRadio != null) {
      this.domesticRadio.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          Activity_11_2_3_.this.loadDomesticNationalities();
        }
      });
    }
    if (this.internationalRadio != null) {
      this.internationalRadio.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          Activity_11_2_3_.this.loadForeignNationalities();
        }
      });
    }
    if (this.birthdayButton != null) {
      this.birthdayButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          Activity_11_2_3_.this.showBirthdayPicker();
        }
      });
    }
    if (this.confirmButton != null) {
      this.confirmButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          Activity_11_2_3_.this.savePassenger();
        }
      });
    }
    // These inherited calls come after all fields are bound so they see the views.
    refreshOptionsMenu();
    bindAdapter();
    fillForm();
  }
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    MenuInflater menuInflater = getMenuInflater();
    menuInflater.inflate(R.menu.menu_11_2_2, menu);
    // Adds menu_back's items after those of menu_11_2_2, so this screen shows both sets.
    menuInflater.inflate(R.menu.menu_back, menu);
    return super.onCreateOptionsMenu(menu);
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    // Matched ids are consumed by returning true; others go to the default handling.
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
   * With no extras or no "passenger" key the field keeps its earlier value.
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
    // Reloads from the replacing intent; without the extra, the previous passenger stays.
    loadPassenger();
  }
  
  // Runs the update on the UI thread
  @Override
  protected void updateNationalityView(final NationalityInfo nationalityInfo)
  {
    // Queued with zero delay; the final nationalityInfo is passed on to the parent's update.
    UiThreadExecutor.runTask("", new Runnable()
    {
      @Override
      public void run()
      {
        Activity_11_2_3_.super.updateNationalityView(nationalityInfo);
      }
    }, 0L);
  }
}
