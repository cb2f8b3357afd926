/*
 * Home screen shown inside the drawer layout. On creation it registers itself with
 * ActivityNavigator and records the policy agreement. Each onComplete refills the menu labels,
 * shows the active notices and refreshes the banner fragment. startupSync, reached through
 * refreshData, runs one-time preparation (database migration, passenger re-encryption and the
 * version check driven by MainApplication.versionInfo) and then submits any pending session id.
 * The remaining methods open booking, flight and account pages, most of them in a fresh task.
 */
package com.sylero.app.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylero.app.DataService;
import com.sylero.app.AppPreferences;
import com.sylero.app.AppPreferences2;
import com.sylero.app.MainApplication;
import com.sylero.app.activities.a1.Activity_1_1_;
import com.sylero.app.activities.a11.Activity_11_1_;
import com.sylero.app.activities.a3.Activity_3_0_0_;
import com.sylero.app.activities.a4.Activity_4_0_0_;
import com.sylero.app.activities.a5.Activity_5_1_1_;
import com.sylero.app.activities.a6.Activity_6_0_;
import com.sylero.app.activities.a7.Activity_7_0_;
import com.sylero.app.api.AppApi;
import com.sylero.app.h.AppDatabase;
import com.sylero.app.h.DatabaseUpgradeHelper;
import com.sylero.app.dialogs.ConfirmDialog;
import com.sylero.app.dialogs.Dialog;
import com.sylero.app.dialogs.MessageDialog;
import com.sylero.app.dialogs.ProgressDialog;
import com.sylero.app.fragments.PromotionBannerFragment;
import com.sylero.app.models.apis.r3.SessionIdResponse;
import com.sylero.app.models.stores.ContactPassenger;
import com.sylero.app.models.stores.News;
import com.sylero.app.models.stores.Passenger;
import com.sylero.app.models.stores.VersionInfo;
import com.sylero.app.utils.DateFormatter;
import com.sylero.app.utils.PassengerCipher;

import java.util.Calendar;
import java.util.List;

import library.neetoffice.com.neetdao.Dao;
import library.neetoffice.com.neetdao.Where;

public class MainActivity extends DrawerActivity implements Animation.AnimationListener {
    TextView bookingLabel;

    TextView manageBookingLabel;

    TextView specialOfferLabel;

    TextView flightStatusLabel;

    TextView flightLabel;

    TextView chinaAirlinesLabel;

    TextView userManagementLabel;

    TextView noticeText;

    ImageView noticeIcon;

    PromotionBannerFragment contentFragment;

    ProgressDialog progressDialog;

    AppApi apiService;

    MessageDialog updateDialog;

    ConfirmDialog choiceDialog;

    AppDatabase daoManager;

    DataService appCache;

    AppPreferences preferences;

    /**
     * Shared by the notice text and icon; showNotices sets this activity as its listener.
     */
    Animation noticeAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSession();

        // Written on the first arrival at the home screen; later launches find the flag already
        // set and skip the write.
        if(!AppPreferences2.getInstance().isPoliceAgreed()) {
            AppPreferences2.getInstance().setPoliceAgreed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Sends the whole task to the background instead of finishing, so the home screen stays
        // alive across back presses.
        moveTaskToBack(true);
    }

    void initSession() {
        ActivityNavigator.getInstance().register(this, this.apiService, this.preferences);
    }

    private void startupSync() {
        // prepareData runs again on each call until checkVersion sets the static
        // MainApplication.versionChecked flag; saveSessionId runs every time.
        if (!MainApplication.versionChecked) {
            prepareData();
        }
        saveSessionId();
    }

    void refreshData() {
        startupSync();
    }

    void saveSessionId() {
        if (!checkPhoneStatePermission()) return;

        try {
            String sessionId = preferences.sessionId().get();
            // Only a non-empty stored id is submitted, and it is cleared to an empty string right
            // after. If submitSession throws, the clear is skipped and the id stays stored for the
            // next call; the exception is only printed.
            if (sessionId != null && sessionId.length() > 0) {
                SessionIdResponse sessionIdResponse = new SessionIdResponse();
                sessionIdResponse.setSessionId(sessionId);
                apiService.submitSession(sessionIdResponse);
                preferences.sessionId().put("");
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

    void prepareData() {
        migrateDatabase();
        progressDialog.show();
        boolean isReady = appCache.isReady();

        // When no version info has been loaded, the check is skipped and versionChecked stays
        // unset.
        if(MainApplication.versionInfo != null) {
            checkVersion(MainApplication.versionInfo);
        }

        // The progress dialog is dismissed here only if the cache reported ready when checked
        // above; otherwise it stays open.
        if(isReady)
            progressDialog.dismiss();
    }

    private boolean checkVersion(VersionInfo versionInfo) {
        boolean isLatestVersion = false;
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            // The server value may list several accepted versions separated by '|'. For example,
            // "A|B" with installed version name B counts as latest, and no dialog is shown.
            String[] versions = versionInfo.getVersion().split("\\|");

            if(versions != null) {
                for(String version : versions) {
                    if (version.equals(versionName)) {
                        isLatestVersion = true;
                        break;
                    }
                }
            }

            if(isLatestVersion == false) {
                final String url = MainApplication.versionInfo.getUrl();
                String notification = MainApplication.versionInfo.getNotification();
                // "Y" marks a forced update: the dialog cannot be cancelled, and its button opens
                // the update URL and then ends the process with System.exit.
                if(MainApplication.versionInfo.getIsUpdate().equals("Y")) {
                    updateDialog.showCancelableWithNegative(false, notification, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(browserIntent);
                            System.exit(0);
                        }
                    });
                }

                // "N" offers an optional update whose cancel only logs; any other value shows no
                // dialog.
                if(MainApplication.versionInfo.getIsUpdate().equals("N")) {
                    choiceDialog.showWithCancel(notification,
                            new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onConfirm(Dialog dialog) {
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    startActivity(browserIntent);
                                }
                            },
                            new ConfirmDialog.CancelListener() {
                                @Override
                                public void onCancel(Dialog dialog) {
                                    Log.d("!!", "onCancel");
                                }
                            });
                }
            }

            // Set whether or not a dialog was shown, but skipped when the package lookup throws,
            // so the check runs again on the next startupSync.
            MainApplication.versionChecked = true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return isLatestVersion;
    }

    /**
     * Upgrades the database, then rewrites every stored passenger through PassengerCipher.
     */
    private void migrateDatabase() {
        // Opening the app database first creates any missing table, so the ALTER TABLE below also
        // finds its tables on a fresh install.
        this.daoManager.getWritableDatabase();
        DatabaseUpgradeHelper mDbHelper = new DatabaseUpgradeHelper(this.getApplicationContext());
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        // Calls the upgrade step directly with old and new version both 12 instead of waiting for
        // a version change, so its statements run on every call to this method.
        mDbHelper.onUpgrade(db, 12, 12);
        mDbHelper.close();

        Dao dao = this.daoManager.getDao(ContactPassenger.class);
        List<ContactPassenger> list = (List<ContactPassenger>) dao.list();
        try {
            // Each row is cloned and the clone encrypted; the original is deleted before the
            // encrypted copy is inserted. The try surrounds the whole loop, so one exception stops
            // it and leaves the remaining rows as they were.
            for (ContactPassenger passenger : list) {
                ContactPassenger encryptPassenger = passenger.clone();
                PassengerCipher.encryptContactPassenger(encryptPassenger);
                dao.delete(passenger);
                dao.insert(encryptPassenger);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        Dao dao2 = this.daoManager.getDao(Passenger.class);
        List<Passenger> list2 = (List<Passenger>) dao2.list();
        // Passenger rows get the same rewrite, guarded against a null or empty list.
        if (list2 != null && !list2.isEmpty()) {
            try {
                for (Passenger passenger2 : list2) {
                    Passenger encryptPassenger2 = passenger2.clone();
                    PassengerCipher.encryptPassenger(encryptPassenger2);
                    dao2.delete(passenger2);
                    dao2.insert(encryptPassenger2);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onComplete() {
        // The drawer menu's onComplete runs first; then each label is refilled from the string
        // set, and notices and the banner are reloaded.
        super.onComplete();
        bookingLabel.setText(app.strings.booking_and_purchase);
        manageBookingLabel.setText(app.strings.manage_booking);
        specialOfferLabel.setText(app.strings.special_offer);
        flightStatusLabel.setText(app.strings.flight_status);
        flightLabel.setText(app.strings.flight_schedule);
        chinaAirlinesLabel.setText(app.strings.menu02);
        userManagementLabel.setText(app.strings.user_management);
        showNotices();
        contentFragment.onComplete();
    }

    void showNotices() {
        // Today becomes an eight-digit yyyyMMdd integer, so it orders the same way as the stored
        // dates. A notice matches when its language type equals the current one and today lies
        // between its start and end dates, both inclusive.
        int today = Integer.valueOf(DateFormatter.formatDate(Calendar.getInstance().getTime(), "yyyyMMdd"));
        Where where = Where.eq("_languageType", app.getLanguageType())
                           .AND(Where.le("_startDate", today))
                           .AND(Where.ge("_endDate", today));
        List<News> newsList = daoManager.getDao(News.class)
                                        .queryBuilder()
                                        .where(where)
                                        .list();
        // With notices, the count is formatted into the text and both views stay as they are until
        // onAnimationStart shows them; with none, both are hidden.
        if (!newsList.isEmpty()) {
            noticeAnimation.setAnimationListener(this);
            noticeText.setText(String.format(app.strings.you_have_special_notices, newsList.size()));
            noticeText.startAnimation(noticeAnimation);
            noticeIcon.startAnimation(noticeAnimation);
        } else {
            noticeIcon.setVisibility(View.INVISIBLE);
            noticeText.setVisibility(View.INVISIBLE);
        }
    }

    void openBookingPage() {
        // NEW_TASK with CLEAR_TASK clears any existing task for the target before it starts; the
        // other page openers below use the same flags.
        Activity_3_0_0_.intentBuilder(this)
            .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .start();
    }

    void openManageBookingPage() {
        Activity_4_0_0_.intentBuilder(this)
            .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .start();
    }

    void openSpecialOffers() {
        Activity_7_0_.createBuilder(this)
            .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .start();
    }

    void openFlightStatus() {
        Activity_5_1_1_.newIntentBuilder(this)
            .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .start();
    }

    void openFlightSchedule() {
        Activity_6_0_.createBuilder(this)
            .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .start();
    }

    // Opens the installed app, or its store page when it is missing
    void openChinaAirlines() {
        // Without the app, the dialog's positive button opens its store page; with it, the
        // positive button launches it. Every button in both dialogs dismisses and cancels the
        // dialog.
        final Intent intent = getPackageManager().getLaunchIntentForPackage("com.chinaairlines.mobile30");
        if (intent == null) {
            updateDialog.showWithListeners(
                app.strings.china_airlines_dont_exist,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.chinaairlines.mobile30"));
                        startActivity(browserIntent);
                        dialog.dismiss();
                        dialog.cancel();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        dialog.cancel();
                    }
                });
        } else {
            updateDialog.showWithListeners(
                    app.strings.will_openchina_airlines,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(intent);
                            dialog.dismiss();
                            dialog.cancel();
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            dialog.cancel();
                        }
                    });
        }
    }

    /**
     * User management and personal info open on top of the home screen, without the task-clearing
     * flags.
     */
    void openUserManagement() {
        Activity_11_1_.builder(this)
            .start();
    }

    void openPersonalInfo() {
        Activity_1_1_.builder(this)
            .start();
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Visibility is switched on here, so the notice views appear only once the shared
        // animation begins.
        noticeIcon.setVisibility(View.VISIBLE);
        noticeText.setVisibility(View.VISIBLE);
    }

    @Override
    public String getScreenName() {
        return "1.0.b";
    }
}
