/*
 * Concrete contact form that inflates the layout, looks up its views and creates the helpers the
 * form classes rely on. In onCreate, this fragment's view-change notifier is swapped in while
 * init_ registers the listener and creates the services, and then the previous notifier is put
 * back. Once the view exists, onViewCreated fires onViewChanged, which binds every view field,
 * attaches two click handlers and then runs initForm and hideContactSection. onDestroyView drops
 * all view references, so they are bound again on the next view.
 */
package com.sylero.app.fragments;

import android.content.Context;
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

public final class ContactPersonFragment extends ChinaContactPersonFragment implements HasViews, OnViewChangedListener {
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public <T extends View> T internalFindViewById(int i) {
        // Returns null before the view is created or after it is destroyed, so lookups made at
        // those times give null fields.
        return contentView_ == null ? null : contentView_.findViewById(i);
    }

    private final Map<Class<?>, Object> instanceCache = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the current global notifier. Registration in init_ therefore
        // goes to this fragment's own notifier, and the old notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the services and app fields exist before any
        // base-class setup.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A non-null view from the superclass takes priority; the fragment's own layout is
        // inflated only as a fallback.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_contactperson, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing these releases the old view hierarchy while the fragment lives on. Any code
        // that touches these fields before the next onViewChanged would find null.
        contentView_ = null;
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

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        // getActivity() is non-null here because onCreate runs after the fragment is attached.
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        app = MainApplication_.getInstance();
        eventBus = ContextSingleton.getInstance(getActivity());
        // The store, formatter, adapter and validator are each created with this fragment as the
        // second argument. They are the helpers the form classes read.
        contactPassengerStore = AppDatabaseImpl.create(getActivity(), this);
        passengerFormatter = ContactHelper.create(getActivity(), this);
        nationalityAdapter = ContactInfoHelper.create(getActivity(), this);
        taiwanIdValidator = ContextTaiwanIdValidator.create(getActivity(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged through the notifier registered in init_.
        onViewChangedNotifier_.notifyViewChanged((HasViews) this);
    }

    public static ContactPersonFragmentBuilder newBuilder() {
        return new ContactPersonFragmentBuilder();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        contactTitleText = (TextView) hasViews.internalFindViewById(R.id.textView1);
        assignLabel = (TextView) hasViews.internalFindViewById(R.id.textView2);
        contactPersonLabel = (TextView) hasViews.internalFindViewById(R.id.textView3);
        lastNameLabel = (TextView) hasViews.internalFindViewById(R.id.textView4);
        firstNameLabel = (TextView) hasViews.internalFindViewById(R.id.textView5);
        idNumberLabel = (TextView) hasViews.internalFindViewById(R.id.textView6);
        cellPhoneLabel = (TextView) hasViews.internalFindViewById(R.id.textView7);
        emailLabel = (TextView) hasViews.internalFindViewById(R.id.textView8);
        dateOfBirthLabel = (TextView) hasViews.internalFindViewById(R.id.textView9);
        nationalityLabel = (TextView) hasViews.internalFindViewById(R.id.textView10);
        surnameInput = (EditText) hasViews.internalFindViewById(R.id.editText1);
        nameInput = (EditText) hasViews.internalFindViewById(R.id.editText2);
        regionCodeInput = (EditText) hasViews.internalFindViewById(R.id.editText4);
        mobileInput = (EditText) hasViews.internalFindViewById(R.id.editText5);
        emailInput = (FormEditText) hasViews.internalFindViewById(R.id.editText6);
        clearAllButton = (Button) hasViews.internalFindViewById(R.id.button2);
        // The ID-number view is looked up under a button ID but typed as TextView; tapping it
        // opens the passenger picker.
        idNumberText = (TextView) hasViews.internalFindViewById(R.id.button3);
        nationalitySpinner = (Spinner) hasViews.internalFindViewById(R.id.spinner1);
        contactSection = hasViews.internalFindViewById(R.id.relativeLayout4);
        idNumberLayout = (PercentRelativeLayout) hasViews.internalFindViewById(R.id.prlIdNumber);
        birthdayLayout = (PercentRelativeLayout) hasViews.internalFindViewById(R.id.prlBirthday);
        // Listeners are attached only when the view exists in the layout.
        if (clearAllButton != null) {
            clearAllButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clearForm();
                }
            });
        }
        if (idNumberText != null) {
            idNumberText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showPassengerPicker(view);
                }
            });
        }
        // initForm needs the spinner, inputs and layouts bound above, so it must stay after the
        // lookups. hideContactSection runs last.
        initForm();
        hideContactSection();
    }

    public static class ContactPersonFragmentBuilder extends FragmentBuilder<ContactPersonFragmentBuilder, ChinaContactPersonFragment> {

        @Override
        public ChinaContactPersonFragment build() {
            // The builder is typed on ChinaContactPersonFragment but always returns this concrete
            // subclass, carrying the collected arguments.
            ContactPersonFragment fragment_ = new ContactPersonFragment();
            fragment_.setArguments(args);
            return fragment_;
        }
    }
}
