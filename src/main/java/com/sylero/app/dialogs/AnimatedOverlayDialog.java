/*
 * Base class for overlay dialogs drawn as a view added into the activity's content frame, flown in
 * and out with animations loaded at construction. Subclasses supply the view through createView();
 * show() builds and adds it once, and dismiss() plays the hide animation and removes the view when
 * that animation ends. The view field is the visibility state: it stays set until removal, so
 * show() does nothing while a hide animation is still running.
 */
package com.sylero.app.dialogs;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.sylero.app.R;

public abstract class AnimatedOverlayDialog implements Dialog {

    protected Activity activity;
    protected Animation hideAnimation;
    protected Animation showAnimation;
    
    private long dialogId;
    private View view;

    public AnimatedOverlayDialog(Activity activity) {
        this.activity = activity;
        this.showAnimation = AnimationUtils.loadAnimation(activity, R.anim.dialog_flyin);
        this.hideAnimation = AnimationUtils.loadAnimation(activity, R.anim.dialog_flyout);
    }
    
    @Override
    public long getDialogId() {
        return this.dialogId;
    }
    
    public void setDialogId(long id) {
        this.dialogId = id;
    }

    abstract protected View createView();
    
    // Adds the view on top of the activity's content.
    public void show() {
        // createView() is called again for each show that follows a completed dismiss.
        if (this.view == null) {
            this.view = createView();
            ((ViewGroup)this.activity.findViewById(android.R.id.content)).addView(this.view);
            this.view.startAnimation(this.showAnimation);
            this.showAnimation.start();
        }
    }

    @Override
    public void dismiss() {
        try {
        	
        	if (view == null) {
        		return;
        	}
            this.view.startAnimation(this.hideAnimation);
            this.hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                
                @Override
                public void onAnimationStart(Animation animation) {
                }
                
                @Override
                public void onAnimationRepeat(Animation animation) {
                }
                
                @Override
                public void onAnimationEnd(Animation animation) {
                    ((ViewGroup)activity.findViewById(android.R.id.content)).removeView(view);
                    view = null;
                }
            });
            this.hideAnimation.start();
        } catch (Exception e) {
        	
        }
    }
    
    public boolean isVisible() {
        return this.view != null;
    }
}
