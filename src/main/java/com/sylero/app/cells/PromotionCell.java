/*
 * Shows a promotion: its title, its tag text split over two lines on a background chosen by tag
 * type, and an image loaded from its URL with Glide. A tap on the item goes through onItemClick to
 * openPromotion. That method runs the base click handling and then starts Activity_7_1_ with the
 * promotion.
 */
package com.sylero.app.cells;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sylero.app.R;
import com.sylero.app.activities.a7.Activity_7_1_;
import com.sylero.app.adapters.ItemAdapter;
import com.sylero.app.models.stores.Promotion;

public class PromotionCell extends ItemAdapter.BaseCell {

    ImageView promotionImage;

    TextView titleView;

    TextView tagView;

    public PromotionCell(Context context) {
        super(context, true);
        setLayoutSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void bindData(Object model) {
        bindPromotion((Promotion) model);
    }

    @Override
    public void onItemClick(View view, Object model) {
        openPromotion(view, (Promotion) model);
    }

    public void bindPromotion(Promotion model) {
        super.bindData(model);
        String hashTag = model.getTagName();
        titleView.setText(model.getTitle());
        // The tag text is split over two lines at its middle.
        String founder = hashTag.substring(0, hashTag.length() / 2);
        // For a five-character tag, length / 2 is 2, so the first line gets two characters and the
        // second gets three. With an odd length, the extra character always goes to the second
        // line.
        String follower = hashTag.substring(hashTag.length() / 2, hashTag.length());
        tagView.setText(founder + "\n" + follower);

        // Tag types other than 1, 2 or 3 leave the tag background unchanged.
        if (model.getTagType() == 1) {
            tagView.setBackgroundResource(R.drawable.bg_prefer_blue);
        } else if (model.getTagType() == 2) {
            tagView.setBackgroundResource(R.drawable.bg_prefer_red);
        } else if (model.getTagType() == 3) {
            tagView.setBackgroundResource(R.drawable.bg_prefer_yellow);
        }

        Glide.with(getContext())
                .load(model.getImgUrl())
                .into(promotionImage);
    }

    public void openPromotion(View view, Promotion model) {
        super.onItemClick(view, (Promotion) data);
        Activity_7_1_.createBuilder(getContext())
                .setPromotion(model)
                .start();
    }
}
