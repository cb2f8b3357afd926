package com.sylero.app.promotions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.sylero.app.R;
import com.sylero.app.models.stores.Promotion;

public class PromotionViewHolder implements Holder<Promotion> {
    private ImageView imageView;
    
    /**
     * Must run before UpdateUI, which writes into the ImageView saved here.
     */
    @Override
    public View createView(Context context) {
        //Use a layout view
        View view = LayoutInflater.from(context).inflate(R.layout.cell_promotionholder, null) ;
        imageView = (ImageView) view.findViewById(R.id.imageView1);
        return view;
    }

    @Override
    public void UpdateUI(Context context, int position, Promotion data) {
    	// Hands the promotion's image URL and the saved ImageView to Glide; data must not be null.
    	Glide.with(context).load(data.getImgUrl()).into(imageView);
    }
}
