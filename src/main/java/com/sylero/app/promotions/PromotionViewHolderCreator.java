package com.sylero.app.promotions;

import com.bigkoo.convenientbanner.b.a_2;

public class PromotionViewHolderCreator implements a_2 {

    @Override
    public Object a() {
        return createHolder();
    }

    /**
     * Returns a new holder on every call; nothing is cached or shared between calls.
     */
    public PromotionViewHolder createHolder() {
        return new PromotionViewHolder();
    }
}
