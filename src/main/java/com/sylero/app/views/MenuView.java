/*
 * Menu panel whose buttons lead to other app screens, an external app and web pages. MenuView_
 * assigns application, dialogHelper and helper in its constructors, and binds the view fields only
 * after inflation, so onComplete must not run before then. Each open method either navigates at
 * once or, when a leave message is set, first shows a confirm dialog tagged with a
 * leaveFlowConfirm id. dialogCallback reads that id back and performs the same navigation. Jumps
 * to in-app screens clear the current task, so the target becomes the root of a fresh task.
 */
package com.sylero.app.views;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylero.app.MainApplication;
import com.sylero.app.R;
import com.sylero.app.activities.MainActivity_;
import com.sylero.app.activities.a10.Activity_10_0_;
import com.sylero.app.activities.a11.Activity_11_0_;
import com.sylero.app.activities.a3.Activity_3_0_0_;
import com.sylero.app.activities.a4.Activity_4_0_0_;
import com.sylero.app.activities.a5.Activity_5_1_1_;
import com.sylero.app.activities.a6.Activity_6_0_;
import com.sylero.app.activities.a7.Activity_7_0_;
import com.sylero.app.h.AppDatabase;
import com.sylero.app.dialogs.ConfirmDialog;
import com.sylero.app.dialogs.Dialog;
import com.sylero.app.dialogs.LanguageSwitchDialog;
import com.sylero.app.dialogs.MessageDialog;
import com.sylero.app.listeners.CompletionListener;

public class MenuView extends LinearLayout implements CompletionListener {
    /**
     * Source of every label string and of the language type that picks external pages. Only
     * MenuView_ assigns it, so a plain MenuView leaves it null.
     */
    MainApplication application;
    
    /**
     * Confirm dialog shared by all leave warnings and page-open prompts. Each showWithId call
     * passes the id that the listener later receives back through dialog.getDialogId().
     */
    ConfirmDialog dialogHelper;

    AppDatabase helper;
     
    /**
     * Bound by id from the inflated layout and null until then. onComplete dereferences each
     * button without a check, so it would throw NullPointerException if called before binding.
     */
    Button menu01Button, menu02Button, menu03Button, menu04Button, menu05Button, menu06Button,
            menu07Button, menu08Button, menu09Button, menu10Button, menu15Button;
    
    /**
     * Despite its name, this label receives strings.menu11 in onComplete.
     */
    TextView menu13TextView;

    TextView changeTextView;

    /**
     * Constructors only pass through to LinearLayout. Injection, inflation and view binding all
     * happen in MenuView_.
     */
    public MenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // Hook run once the dependencies have been injected.
    void init() {
    }

    @Override
    public void onComplete() {
        // Reads application.strings at call time, so calling this again later shows whatever
        // strings the application holds then. menu15 is set between menu08 and menu09, but the
        // order has no effect.
        menu01Button.setText(application.strings.menu01);
        menu02Button.setText(application.strings.menu02);
        menu03Button.setText(application.strings.menu03);
        menu04Button.setText(application.strings.menu04);
        menu05Button.setText(application.strings.menu05);
        menu06Button.setText(application.strings.menu06);
        menu07Button.setText(application.strings.menu07);
        menu08Button.setText(application.strings.menu08);
        menu15Button.setText(application.strings.menu15);
        menu09Button.setText(application.strings.menu09);
        menu10Button.setText(application.strings.menu10);

        menu13TextView.setText(application.strings.menu11);

        changeTextView.setText(application.strings.change);
    }

    /**
     * Text of the leave warning. While it is null, every open method navigates directly, even if
     * showMessageWhenLeave is true.
     */
    private String backPressedMessage;

    /**
     * Storing a message also turns the warning on. Passing null sets the flag but still gives
     * direct navigation, because each open method also requires a non-null message.
     */
    public void setBackPressedMessage(String message) {
        backPressedMessage = message;
        setEnabledShowMessageWhenLeave(true);
    }

    private boolean showMessageWhenLeave = false;

    /**
     * Lets a caller switch the warning off without discarding the stored message. Turning it back
     * on reuses that message.
     */
    public void setEnabledShowMessageWhenLeave(boolean show) {
        showMessageWhenLeave = show;
    }

    /**
     * One listener serves every leave warning: it compares the dialog's id with each
     * leaveFlowConfirm id in turn and runs the matching navigation. An id passed to showWithId
     * with this callback but missing here makes the confirm do nothing.
     */
    private final ConfirmDialog.ConfirmListener dialogCallback = new ConfirmDialog.ConfirmListener() {
        @Override
        public void onConfirm(Dialog dialog) {
            if (R.id.leaveFlowConfirm_MainActivity == dialog.getDialogId()) {
                // NEW_TASK together with CLEAR_TASK empties the existing task before the target
                // starts, so Back does not return to the screen that was left. CLEAR_TASK only
                // takes effect when combined with NEW_TASK.
                MainActivity_.builder(getContext()).
                    flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
            } else if (R.id.leaveFlowConfirm_ChinaAirlines == dialog.getDialogId()) {
                PackageManager packageManager = getContext().getPackageManager();
                String packagename = "com.chinaairlines.mobile30";
                Intent intent = packageManager.getLaunchIntentForPackage(packagename);
                // A null launch intent means no app with that package is installed. The store
                // listing then opens straight away, without the extra prompt that the direct path
                // shows.
                if (intent == null) {
                    intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.chinaairlines.mobile30"));
                }
                getContext().startActivity(intent);
            } else if (R.id.leaveFlowConfirm_Activity3 == dialog.getDialogId()) {
                Activity_3_0_0_.intentBuilder(getContext()).
                    flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
            } else if (R.id.leaveFlowConfirm_Activity4 == dialog.getDialogId()) {
                Activity_4_0_0_.intentBuilder(getContext()).
                    flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
            } else if (R.id.leaveFlowConfirm_Activity5 == dialog.getDialogId()) {
                Activity_5_1_1_.newIntentBuilder(getContext()).
                    flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
            } else if (R.id.leaveFlowConfirm_Activity6 == dialog.getDialogId()) {
                Activity_6_0_.createBuilder(getContext()).
                    flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
            } else if (R.id.leaveFlowConfirm_Activity7 == dialog.getDialogId()) {
                Activity_7_0_.createBuilder(getContext()).
                    flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
            } else if (R.id.leaveFlowConfirm_Shop == dialog.getDialogId()) {
                // Only language types 1, 2 and 3 open the page; any other value closes the warning
                // without opening anything. All three branches use the same address.
                if (application.getLanguageType() == 1) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.store.example/"));
                    getContext().startActivity(intent);
                } else if (application.getLanguageType() == 2) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.store.example/"));
                    getContext().startActivity(intent);
                } else if (application.getLanguageType() == 3) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.store.example/"));
                    getContext().startActivity(intent);
                }
            } else if (R.id.leaveFlowConfirm_EcoTravel == dialog.getDialogId()) {
                // Same page choice as openEcoTravelPage, without its second confirm.
                int language = application.getLanguageType();
                // Language 3 picks the US English page, 2 the cn page, and any other value the tw
                // page. For example, language 1 gives the tw page.
                String url = language == 3 ? "https://www.carrier.example/us/en/about-us/eco-travel"
                    : language == 2 ? "https://www.carrier.example/cn/zh/about-us/eco-travel"
                    : "https://www.carrier.example/tw/zh/about-us/eco-travel";
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } else if (R.id.leaveFlowConfirm_Activity10 == dialog.getDialogId()) {
                Activity_10_0_.builder(getContext()).
                    flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
            } else if (R.id.leaveFlowConfirm_Activity11 == dialog.getDialogId()) {
                Activity_11_0_.builder(getContext()).
                    flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
            }
        }
    };

    /**
     * With a warning set, the jump to the main screen waits for the user's confirm in
     * dialogCallback. Otherwise it starts at once, clearing the task.
     */
    public void openMainActivity() {
        if (showMessageWhenLeave && backPressedMessage != null) {
            dialogHelper.showWithId(
                R.id.leaveFlowConfirm_MainActivity, application.strings.intimate_reminder,
                backPressedMessage, dialogCallback);
        } else {
            MainActivity_.builder(getContext()).
                flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
        }
    }

    /**
     * Opens an external app by its package name. On the warning path, dialogCallback later
     * launches the app, or its store page, with no second prompt. On the direct path the user is
     * always asked first through a MessageDialog.
     */
    public void openChinaAirlinesApp() {
        if (showMessageWhenLeave && backPressedMessage != null) {
            dialogHelper.showWithId(R.id.leaveFlowConfirm_ChinaAirlines, application.strings.intimate_reminder, backPressedMessage, dialogCallback);
        } else {
            PackageManager packageManager = getContext().getPackageManager();
            String packagename = "com.chinaairlines.mobile30";
            // Declared final because the positive-button listener below launches this same intent.
            final Intent intent = packageManager.getLaunchIntentForPackage(packagename);
            MessageDialog dialog = new MessageDialog(getContext());
            // Not installed: the positive button opens the store listing, and the other button
            // just closes the dialog.
            if (intent == null) {
                dialog.showWithListeners(
                    application.strings.china_airlines_dont_exist,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=com.chinaairlines.mobile30"));
                            getContext().startActivity(intent);
                            dialogInterface.dismiss();
                            dialogInterface.cancel();
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            dialogInterface.cancel();
                        }
                    }
                );
            } else {
                // Installed: the positive button launches the app through the intent resolved
                // above.
                dialog.showWithListeners(
                    application.strings.will_openchina_airlines,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            getContext().startActivity(intent);
                            dialogInterface.dismiss();
                            dialogInterface.cancel();
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            dialogInterface.cancel();
                        }
                    }
                );
            }
        }
    }

    /**
     * Same two-way pattern as openMainActivity, with its own dialog id. The target screen is
     * started through intentBuilder.
     */
    public void openActivity3() {
        if (showMessageWhenLeave && backPressedMessage != null) {
            dialogHelper.showWithId(
                R.id.leaveFlowConfirm_Activity3, application.strings.intimate_reminder,
                backPressedMessage, dialogCallback);
        } else {
            Activity_3_0_0_.intentBuilder(getContext()).
                flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
        }
    }

    /**
     * Same pattern, using the Activity4 dialog id and intentBuilder.
     */
    public void openActivity4() {
        if (showMessageWhenLeave && backPressedMessage != null) {
            dialogHelper.showWithId(
                R.id.leaveFlowConfirm_Activity4, application.strings.intimate_reminder,
                backPressedMessage, dialogCallback);
        } else {
            Activity_4_0_0_.intentBuilder(getContext()).
                flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
        }
    }

    /**
     * Same pattern, using the Activity5 dialog id. This screen is started through
     * newIntentBuilder.
     */
    public void openActivity5() {
        if (showMessageWhenLeave && backPressedMessage != null) {
            dialogHelper.showWithId(
                R.id.leaveFlowConfirm_Activity5, application.strings.intimate_reminder,
                backPressedMessage, dialogCallback);
        } else {
            Activity_5_1_1_.newIntentBuilder(getContext()).
                flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
        }
    }

    /**
     * Same pattern, using the Activity6 dialog id and createBuilder.
     */
    public void openActivity6() {
        if (showMessageWhenLeave && backPressedMessage != null) {
            dialogHelper.showWithId(
                R.id.leaveFlowConfirm_Activity6, application.strings.intimate_reminder,
                backPressedMessage, dialogCallback);
        } else {
            Activity_6_0_.createBuilder(getContext()).
                flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
        }
    }

    /**
     * Same pattern, using the Activity7 dialog id and createBuilder.
     */
    public void openActivity7() {
        if (showMessageWhenLeave && backPressedMessage != null) {
            dialogHelper.showWithId(
                R.id.leaveFlowConfirm_Activity7, application.strings.intimate_reminder,
                backPressedMessage, dialogCallback);
        } else {
            Activity_7_0_.createBuilder(getContext()).
                flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
        }
    }

    /**
     * Both paths ask for confirmation before leaving the app. With a warning set, the first
     * confirm goes to dialogCallback. Otherwise a confirm with the open-in-other-app text is
     * shown, and its own listener opens the page.
     */
    public void openMandarinShop() {
        if (showMessageWhenLeave && backPressedMessage != null) {
            dialogHelper.showWithId(
                R.id.leaveFlowConfirm_Shop, application.strings.intimate_reminder,
                backPressedMessage, dialogCallback);
        } else {
            Intent intent;
            // Language 2, language 3 and any other value each take a branch, and all three build
            // the same address. Unlike dialogCallback, an unknown language still opens the page
            // here.
            int language = application.getLanguageType();
            if (language == 2)
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.store.example/"));
            else if (language == 3)
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.store.example/"));
            else
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.store.example/"));
            // Reuses the Shop dialog id but passes a dedicated listener, so dialogCallback is not
            // involved on this path. That listener dismisses the dialog itself after starting the
            // page.
            dialogHelper.showWithId(
                R.id.leaveFlowConfirm_Shop, application.strings.intimate_reminder,
                application.strings.open_page_by_other_app,
                new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        getContext().startActivity(intent);
                        dialog.dismiss();
                    }
                }
            );
        }
    }

    /**
     * Same pattern, using the Activity10 dialog id and builder.
     */
    public void openActivity10() {
        if (showMessageWhenLeave && backPressedMessage != null) {
            dialogHelper.showWithId(
                R.id.leaveFlowConfirm_Activity10, application.strings.intimate_reminder,
                backPressedMessage, dialogCallback);
        } else {
            Activity_10_0_.builder(getContext()).
                flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
        }
    }

    /**
     * Same pattern, using the Activity11 dialog id and builder.
     */
    public void openActivity11() {
        if (showMessageWhenLeave && backPressedMessage != null) {
            dialogHelper.showWithId(
                R.id.leaveFlowConfirm_Activity11, application.strings.intimate_reminder,
                backPressedMessage, dialogCallback);
        } else {
            Activity_11_0_.builder(getContext()).
                flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
        }
    }

    /**
     * Creates a new language-switch dialog on every tap. Nothing here keeps a reference to it.
     */
    public void showInfoDialog() {
        new LanguageSwitchDialog(getContext()).show();
    }

    /**
     * Same two-way flow as openMandarinShop, with the EcoTravel dialog id.
     */
    public void openEcoTravelPage() {
        if (showMessageWhenLeave && backPressedMessage != null) {
            dialogHelper.showWithId(R.id.leaveFlowConfirm_EcoTravel, application.strings.intimate_reminder, backPressedMessage, dialogCallback);
        } else {
            Intent intent;
            int language = application.getLanguageType();
            // Language 3 picks the US English page, 2 the cn page, and anything else the tw page.
            if (language == 3)
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.carrier.example/us/en/about-us/eco-travel"));
            else if (language == 2)
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.carrier.example/cn/zh/about-us/eco-travel"));
            else
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.carrier.example/tw/zh/about-us/eco-travel"));
            // The dedicated listener starts the chosen intent and dismisses the dialog. The
            // warning path instead rebuilds the same choice inside dialogCallback.
            dialogHelper.showWithId(
                R.id.leaveFlowConfirm_EcoTravel, application.strings.intimate_reminder,
                application.strings.open_page_by_other_app,
                new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        getContext().startActivity(intent);
                        dialog.dismiss();
                    }
                }
            );
        }
    }

}
