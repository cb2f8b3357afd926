/*
 * Concrete menu view: its constructors fill MenuView's injected fields, and onFinishInflate
 * inflates the menu layout and then fires onViewChanged. onViewChanged binds the view fields and
 * routes each click to the matching open or dialog method. The notifier is swapped in only around
 * injection, so this view registers with its own notifier and the previous one is put back. View
 * fields, and therefore MenuView.onComplete, are usable only after onFinishInflate has run.
 */
package com.sylero.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sylero.app.MainApplication_;
import com.sylero.app.R;
import com.sylero.app.h.AppDatabaseImpl;
import com.sylero.app.dialogs.ThreadSafeConfirmDialog;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MenuView_
    extends MenuView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards against inflating the menu layout a second time if onFinishInflate is called again.
     */
    private boolean viewInflated = false;
    /**
     * Receives this view's registration in init_ and calls onViewChanged once the layout has been
     * inflated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    /**
     * Both constructors end in init_, so the injected fields exist before inflation or any click.
     */
    public MenuView_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    public MenuView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    @Override
    public void onFinishInflate() {
        // Inflation must come before notifyViewChanged, because binding happens inside that call.
        // Reversing the two would make every lookup return null.
        if (!viewInflated) {
            viewInflated = true;
            inflate(getContext(), R.layout.view_menu, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener adds to whichever notifier is current, so this view's
        // notifier is installed first and the previous one restored at the end. Skipping the
        // restore would make later registrations land on this view's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Assigned before init() so that the hook can already use these fields.
        application = MainApplication_.getInstance();
        dialogHelper = ThreadSafeConfirmDialog.create(getContext(), null);
        helper = AppDatabaseImpl.create(getContext(), null);
        init();
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Lookups use findViewById on this view, which searches the layout inflated into it.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds each field by id. The menu13 label comes from id menu13, and changeTextView comes
        // from id menu14.
        menu01Button = ((Button) hasViews.internalFindViewById(R.id.menu01));
        menu02Button = ((Button) hasViews.internalFindViewById(R.id.menu02));
        menu03Button = ((Button) hasViews.internalFindViewById(R.id.menu03));
        menu04Button = ((Button) hasViews.internalFindViewById(R.id.menu04));
        menu05Button = ((Button) hasViews.internalFindViewById(R.id.menu05));
        menu06Button = ((Button) hasViews.internalFindViewById(R.id.menu06));
        menu07Button = ((Button) hasViews.internalFindViewById(R.id.menu07));
        menu08Button = ((Button) hasViews.internalFindViewById(R.id.menu08));
        menu09Button = ((Button) hasViews.internalFindViewById(R.id.menu09));
        menu10Button = ((Button) hasViews.internalFindViewById(R.id.menu10));
        menu15Button = ((Button) hasViews.internalFindViewById(R.id.menu15));
        menu13TextView = ((TextView) hasViews.internalFindViewById(R.id.menu13));
        changeTextView = ((TextView) hasViews.internalFindViewById(R.id.menu14));
        // The menu11 view is looked up only to attach its click, which opens the language-switch
        // dialog. It is not stored in a field.
        View view_menu11 = hasViews.internalFindViewById(R.id.menu11);
        // Each listener is attached only if its view exists, so a layout missing an id leaves that
        // entry inert instead of throwing.
        if (menu01Button != null) {
            menu01Button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MenuView_.this.openMainActivity();
                }

            }
            );
        }
        if (menu02Button != null) {
            menu02Button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MenuView_.this.openChinaAirlinesApp();
                }

            }
            );
        }
        if (menu03Button != null) {
            menu03Button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MenuView_.this.openActivity3();
                }

            }
            );
        }
        if (menu04Button != null) {
            menu04Button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MenuView_.this.openActivity4();
                }

            }
            );
        }
        if (menu05Button != null) {
            menu05Button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MenuView_.this.openActivity5();
                }

            }
            );
        }
        if (menu06Button != null) {
            menu06Button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MenuView_.this.openActivity6();
                }

            }
            );
        }
        if (menu07Button != null) {
            menu07Button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MenuView_.this.openActivity7();
                }

            }
            );
        }
        if (menu08Button != null) {
            menu08Button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MenuView_.this.openMandarinShop();
                }

            }
            );
        }
        if (menu09Button != null) {
            menu09Button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MenuView_.this.openActivity10();
                }

            }
            );
        }
        if (menu10Button != null) {
            menu10Button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MenuView_.this.openActivity11();
                }

            }
            );
        }
        if (view_menu11 != null) {
            view_menu11.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MenuView_.this.showInfoDialog();
                }

            }
            );
        }
        // menu15 leads to the eco-travel page. Its listener is attached last, but the order has no
        // effect.
        if (menu15Button != null) {
            menu15Button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    MenuView_.this.openEcoTravelPage();
                }

            }
            );
        }
    }

}
