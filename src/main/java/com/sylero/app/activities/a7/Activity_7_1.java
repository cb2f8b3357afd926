/*
 * Shows one promotion: its HTML body in a WebView, its image in the header through Glide, and a
 * book button that is visible only when the promotion allows booking. promotion must be set before
 * bindPromotion or sharePromotion runs, because both read it. The button restarts Activity_3_0_0_
 * in a cleared task, and sharePromotion posts a link through the Facebook share dialog.
 */
package com.sylero.app.activities.a7;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.sylero.app.activities.BarActivity;
import com.sylero.app.activities.a3.Activity_3_0_0_;
import com.sylero.app.models.stores.Promotion;

public class Activity_7_1
        extends BarActivity
{

    ImageView headerImage;

    WebView webView;

    Button bookButton;

    Promotion promotion;

    @Override
    public void onComplete()
    {
        // Both texts come from the app's string table, so they follow the current language.
        titleBar.setTitle(app.strings.special_offer);
        bookButton.setText(app.strings.order);
    }

    void bindPromotion()
    {
        // With a null base URL, relative links and resources in the HTML resolve against
        // about:blank; the text is treated as UTF-8 HTML.
        webView.loadDataWithBaseURL(null, promotion.getInfo(), "text/html", "utf-8", null);

        Glide.with(this)
                .load(promotion.getImgUrl())
                .into(headerImage);

        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
        // between bookable and non-bookable promotions.
        bookButton.setVisibility(promotion.isBooking() ? View.VISIBLE : View.INVISIBLE);
    }

    void goToMain()
    {
        // The three flags clear the current task, so this screen and everything under it are
        // removed and Activity_3_0_0_ becomes the root.
        Activity_3_0_0_.intentBuilder(this).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
    }

    void sharePromotion()
    {
        // The image URL serves both as the preview image and as the shared link target, and the
        // info HTML becomes the description as it is.
        ShareLinkContent linkContent = new ShareLinkContent.Builder()
                .setImageUrl(Uri.parse(promotion.getImgUrl()))
                .setContentTitle(promotion.getTitle())
                .setContentDescription(promotion.getInfo())
                .setContentUrl(Uri.parse(promotion.getImgUrl()))
                .build();

        ShareDialog.show(this, linkContent);
    }

    @Override
    public String getScreenName() { return "7.1"; }
}
