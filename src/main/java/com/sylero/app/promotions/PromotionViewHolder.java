package com.sylero.app.promotions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.b.b_2;
import com.bumptech.glide.d_2;
import com.sylero.app.R;
import com.sylero.app.models.stores.Promotion;

public class PromotionViewHolder implements b_2<Promotion> {
    private ImageView imageView;
    
    /**
     * Must run before the three-argument a, which writes into the ImageView saved here.
     */
    @Override
    public View a(Context context) {
        //Use a layout view
        View view = LayoutInflater.from(context).inflate(R.layout.cell_promotionholder, null) ;
        imageView = (ImageView) view.findViewById(R.id.imageView1);
        return view;
    }

    @Override
    public void a(Context context, int position, Promotion data) {
    	// Hands the promotion's image URL and the saved ImageView to d_2; data must not be null.
    	d_2.b(context).a(data.getImgUrl()).a(imageView);
    }
}
