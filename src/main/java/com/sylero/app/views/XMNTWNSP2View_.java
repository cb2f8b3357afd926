/*
 * Extends XMNTWNSP2View by inflating R.layout.view_xmn_twn_sp2 into itself and binding its
 * children to the fields inherited from XMNTWNSP1View through the AndroidAnnotations
 * OnViewChangedNotifier. Construction registers this view with a private notifier and sets app;
 * onFinishInflate inflates the layout and fires that notifier, which calls onViewChanged to assign
 * the fields and attach listeners. The bindings match the sp1 counterpart id for id: radio clicks
 * call selectType1AndClear or selectType2AndClear, and edits in the two text fields call
 * updateMtps or updateMtpsTimes after each change.
 */
package com.sylero.app.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sylero.app.MainApplication_;
import com.sylero.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class XMNTWNSP2View_
  extends XMNTWNSP2View
  implements HasViews, OnViewChangedListener
{
  /**
   * Set before inflating, so a repeated onFinishInflate neither adds the layout again nor rebinds
   * the fields.
   */
  private boolean alreadyInflated = false;
  private final OnViewChangedNotifier notifier = new OnViewChangedNotifier();
  
  public XMNTWNSP2View_(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init();
  }
  
  public XMNTWNSP2View_(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    init();
  }
  
  public void onFinishInflate()
  {
    if (!this.alreadyInflated)
    {
      this.alreadyInflated = true;
      inflate(getContext(), R.layout.view_xmn_twn_sp2, this);
      this.notifier.notifyViewChanged(this);
    }
    // Called last, once the sp2 children exist and the fields point at them.
    super.onFinishInflate();
  }
  
  private void init()
  {
    // Swaps in this view's notifier only for the registration call, then puts the previous current
    // notifier back so other views keep theirs.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.notifier);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    this.app = MainApplication_.getInstance();
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }
  
  /**
   * Generic return lets each binding below choose its own cast.
   */
  public <T extends View> T internalFindViewById(int id)
  {
    return findViewById(id);
  }
  
  public void onViewChanged(HasViews hasViews)
  {
    // Each lookup yields null when the sp2 layout lacks that id, which is why the listener code
    // below is guarded.
    this.titleView = ((TextView)hasViews.internalFindViewById(R.id.view_xmn_twn_text1));
    this.subtitleView = ((TextView)hasViews.internalFindViewById(R.id.view_xmn_twn_text2));
    this.noteView = ((TextView)hasViews.internalFindViewById(R.id.view_xmn_twn_text3));
    this.radioOneView = ((TextView)hasViews.internalFindViewById(R.id.view_xmn_twn_radio1));
    this.radioTwoView = ((TextView)hasViews.internalFindViewById(R.id.view_xmn_twn_radio2));
    this.mtpsEditText = ((EditText)hasViews.internalFindViewById(R.id.view_xmn_twn_edit1));
    this.mtpsTimesEditText = ((EditText)hasViews.internalFindViewById(R.id.view_xmn_twn_edit2));
    this.detailsView = hasViews.internalFindViewById(R.id.view_xmn_twn_layout1);
    this.detailsExtraView = hasViews.internalFindViewById(R.id.view_xmn_twn_layout2);
    if (this.radioOneView != null) {
      this.radioOneView.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          XMNTWNSP2View_.this.selectType1AndClear();
        }
      });
    }
    if (this.radioTwoView != null) {
      this.radioTwoView.setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          XMNTWNSP2View_.this.selectType2AndClear();
        }
      });
    }
    // The edit1 view is fetched a second time as a TextView just to add the watcher; only the
    // after-change callback passes the Editable on.
    TextView mtpsTextView = (TextView)hasViews.internalFindViewById(R.id.view_xmn_twn_edit1);
    if (mtpsTextView != null) {
      mtpsTextView.addTextChangedListener(new TextWatcher()
      {
        public void afterTextChanged(Editable editable)
        {
          XMNTWNSP2View_.this.updateMtps(editable);
        }
        
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
      });
    }
    TextView mtpsTimesTextView = (TextView)hasViews.internalFindViewById(R.id.view_xmn_twn_edit2);
    if (mtpsTimesTextView != null) {
      mtpsTimesTextView.addTextChangedListener(new TextWatcher()
      {
        public void afterTextChanged(Editable editable)
        {
          XMNTWNSP2View_.this.updateMtpsTimes(editable);
        }
        
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
      });
    }
  }
}
