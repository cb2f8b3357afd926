/*
 * Adds runtime view and dependency wiring to ContactPersonFormFragment using the
 * AndroidAnnotations API. onCreate fills in the system service, application, event bus and helper
 * fields before the parent's onCreate runs. onCreateView inflates fragment_contactperson when the
 * parent supplies no view. onViewCreated fires a notifier that calls onViewChanged, which finds
 * each widget by id, attaches the two click handlers and then calls initForm and
 * hideContactSection. onDestroyView drops the root view and every widget field, and Builder
 * creates instances that carry an argument bundle.
 */
package com.sylero.app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import com.andreabaccega.widget.FormEditText;
import com.sylero.app.MainApplication_;
import com.sylero.app.R;
import com.sylero.app.adapters.ContactHelper;
import com.sylero.app.adapters.ContactInfoHelper;
import com.sylero.app.h.AppDatabaseImpl;
import com.sylero.app.utils.ContextSingleton;
import com.sylero.app.validation.ContextTaiwanIdValidator;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

public final class ContactPersonFormFragment_
  extends ContactPersonFormFragment
  implements HasViews, OnViewChangedListener
{
  /**
   * Notifier owned by this instance; this fragment registers itself on it in injectDependencies,
   * and it is fired from onViewCreated once the view exists.
   */
  private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();
  private final Map<Class<?>, Object> injectedBeans = new HashMap();
  /**
   * Root view from onCreateView, used by internalFindViewById; it is null before the view is
   * created and again after onDestroyView.
   */
  private View contentView;
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    // replaceNotifier makes viewInjector the current static notifier and returns the old one, so
    // the registerOnViewChangedListener call inside injectDependencies attaches this fragment to
    // its own notifier. The old notifier is put back afterwards so later registrations go
    // elsewhere.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewInjector);
    // Injection runs before super.onCreate so the parent's onCreate can already use the injected
    // fields.
    injectDependencies(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }
  
  @Override
  public <T extends View> T internalFindViewById(int id)
  {
    // With no view, lookups yield null, which is why onViewChanged checks clearAllButton and
    // idNumberText for null before attaching listeners.
    if (contentView == null) {
      return null;
    }
    return (T)contentView.findViewById(id);
  }
  
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // The parent's view takes precedence; the layout is inflated only when the parent returns
    // null, with attachToRoot false because the fragment framework adds the view to the container
    // itself.
    contentView = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView == null) {
      contentView = inflater.inflate(R.layout.fragment_contactperson, container, false);
    }
    return contentView;
  }
  
  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    // Clearing these references lets the old view hierarchy be collected while the fragment object
    // lives on; onViewChanged assigns them again when a new view is created.
    contentView = null;
    contactTitleText = null;
    assignLabel = null;
    contactPersonLabel = null;
    lastNameLabel = null;
    firstNameLabel = null;
    idNumberLabel = null;
    cellPhoneLabel = null;
    emailLabel = null;
    dateOfBirthLabel = null;
    nationalityLabel = null;
    surnameInput = null;
    nameInput = null;
    regionCodeInput = null;
    mobileInput = null;
    emailInput = null;
    clearAllButton = null;
    idNumberText = null;
    nationalitySpinner = null;
    contactSection = null;
    idNumberLayout = null;
    birthdayLayout = null;
  }
  
  private void injectDependencies(Bundle savedInstanceState)
  {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // "input_method" is the value of Context.INPUT_METHOD_SERVICE; getActivity must be non-null
    // here, which holds because this runs from onCreate.
    inputMethodManager = ((InputMethodManager)getActivity().getSystemService("input_method"));
    app = MainApplication_.getInstance();
    eventBus = ContextSingleton.getInstance(getActivity());
    // Each helper is created from the activity and this fragment.
    contactPassengerStore = AppDatabaseImpl.create(getActivity(), this);
    passengerFormatter = ContactHelper.create(getActivity(), this);
    nationalityAdapter = ContactInfoHelper.create(getActivity(), this);
    taiwanIdValidator = ContextTaiwanIdValidator.create(getActivity(), this);
  }
  
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    // Fires onViewChanged only after the parent's onViewCreated has run.
    viewInjector.notifyViewChanged(this);
  }
  
  public static ContactPersonFormFragment_.Builder builder()
  {
    return new ContactPersonFormFragment_.Builder();
  }
  
  @Override
  public void onViewChanged(HasViews hasViews)
  {
    // Each lookup is cast to the field's declared type, so a view of another type under one of
    // these ids would throw ClassCastException here.
    contactTitleText = ((TextView)hasViews.internalFindViewById(R.id.textView1));
    assignLabel = ((TextView)hasViews.internalFindViewById(R.id.textView2));
    contactPersonLabel = ((TextView)hasViews.internalFindViewById(R.id.textView3));
    lastNameLabel = ((TextView)hasViews.internalFindViewById(R.id.textView4));
    firstNameLabel = ((TextView)hasViews.internalFindViewById(R.id.textView5));
    idNumberLabel = ((TextView)hasViews.internalFindViewById(R.id.textView6));
    cellPhoneLabel = ((TextView)hasViews.internalFindViewById(R.id.textView7));
    emailLabel = ((TextView)hasViews.internalFindViewById(R.id.textView8));
    dateOfBirthLabel = ((TextView)hasViews.internalFindViewById(R.id.textView9));
    nationalityLabel = ((TextView)hasViews.internalFindViewById(R.id.textView10));
    surnameInput = ((EditText)hasViews.internalFindViewById(R.id.editText1));
    nameInput = ((EditText)hasViews.internalFindViewById(R.id.editText2));
    regionCodeInput = ((EditText)hasViews.internalFindViewById(R.id.editText4));
    mobileInput = ((EditText)hasViews.internalFindViewById(R.id.editText5));
    emailInput = ((FormEditText)hasViews.internalFindViewById(R.id.editText6));
    clearAllButton = ((Button)hasViews.internalFindViewById(R.id.button2));
    idNumberText = ((TextView)hasViews.internalFindViewById(R.id.button3));
    nationalitySpinner = ((Spinner)hasViews.internalFindViewById(R.id.spinner1));
    contactSection = hasViews.internalFindViewById(R.id.relativeLayout4);
    idNumberLayout = ((PercentRelativeLayout)hasViews.internalFindViewById(R.id.prlIdNumber));
    birthdayLayout = ((PercentRelativeLayout)hasViews.internalFindViewById(R.id.prlBirthday));
    if (clearAllButton != null) {
      clearAllButton.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          clearForm();
        }
      });
    }
    if (idNumberText != null) {
      idNumberText.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          showPassengerPicker(view);
        }
      });
    }
    // initForm and hideContactSection run only after every widget field above has been assigned,
    // so both can use them.
    initForm();
    hideContactSection();
  }
  
  public static class Builder
    extends FragmentBuilder<ContactPersonFormFragment_.Builder, ContactPersonFormFragment>
  {
    public ContactPersonFormFragment build()
    {
      // Builds this subclass rather than the parent so that the injection and view binding above
      // take effect; args is the bundle collected by FragmentBuilder.
      ContactPersonFormFragment_ fragment = new ContactPersonFormFragment_();
      fragment.setArguments(args);
      return fragment;
    }
  }
}
