/*
 * Contact-us hub: onComplete sets the title and fills the labels from app.strings. Each of the
 * five open methods launches one destination, either another screen's builder or an ACTION_VIEW
 * intent for a link. Pressing back restarts the main screen in a fresh task.
 */
package com.sylero.app.activities.a10;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.TextView;

import com.sylero.app.activities.DrawerActivity;
import com.sylero.app.activities.MainActivity_;
import com.sylero.app.activities.a0.Activity_0_1_3_;

public class Activity_10_0 extends DrawerActivity {

    TextView contactInfoText;
    TextView websiteText;
    TextView facebookText;
    TextView faqText;
    TextView privacyText;
    TextView companyNameText;
    TextView businessIdText;

    @Override
    public void onComplete() {
        super.onComplete();

        titleBar.setTitle(app.strings.contact_us);

        contactInfoText.setText(app.strings.contact_info);
        websiteText.setText(app.strings.our_website);
        facebookText.setText(app.strings.facebook);
        faqText.setText(app.strings.faq);
        privacyText.setText(app.strings.privacy_and_security_statement);
        companyNameText.setText(app.strings.mda_company_name);
        businessIdText.setText(app.strings.mda_unified_business_id);
    }

    void openContactInfo() {
        Activity_10_1_.builder(this).start();
    }

    void openWebsite() {
        // ACTION_VIEW with an https Uri hands the link to whatever app handles web pages.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.carrier.example/")));
    }

    // Opens the page in the Facebook app when installed, else in the browser
    void openFacebook() {
        if (isFacebookInstalled()) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000")));
        } else {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplecarrier")));
        }
    }

    void openFaq() {
        Activity_10_4_.builder(this).start();
    }

    void openPrivacy() {
        Activity_0_1_3_.builder(this).start();
    }

    @Override
    public void onBackPressed() {
        // Clears the whole task and starts the main activity in a new one instead of finishing, so
        // every screen stacked under this one is dropped.
        MainActivity_.builder(this).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
    }

    private boolean isFacebookInstalled() {
        PackageInfo info = null;
        try {
            // The lookup throws NameNotFoundException when the package is absent, and that is
            // mapped to false. The null check below covers a null return.
            info = getPackageManager().getPackageInfo("com.facebook.katana", PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return info != null;
    }

    @Override
    public String getScreenName() {
        return "10.0";
    }
}
