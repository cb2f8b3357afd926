/*
 * Drawer screen for registered-user login that hosts a PlainFragment and a promotion banner.
 * onComplete sets the title and forwards to both fragments, and permission results go to
 * PlainFragment. Back restarts MainActivity_ in a cleared task instead of returning.
 */
package com.sylero.app.activities.a0;

import android.content.Intent;

import com.sylero.app.activities.DrawerActivity;
import com.sylero.app.activities.MainActivity_;
import com.sylero.app.fragments.PlainFragment;
import com.sylero.app.fragments.PromotionBannerFragment;

public class Activity_0_3 extends DrawerActivity {

    PlainFragment plainFragment;

    PromotionBannerFragment promotionBanner;

    @Override
    public void onComplete() {
        // Parent completion runs before the title is set and the fragments are told.
        super.onComplete();
        titleBar.setTitle(app.strings.user_registered_login);
        plainFragment.onComplete();
        promotionBanner.onComplete();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
            String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        plainFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // There is no super call, so back never just finishes this screen; the cleared task leaves
        // only MainActivity_.
        MainActivity_.builder(this).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
    }

    @Override
    public String getScreenName() {
        return "0.3";
    }
}
