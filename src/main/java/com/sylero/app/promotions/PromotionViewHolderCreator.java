/*
 * Hands the banner a new PromotionViewHolder on every createHolder call.
 */
package com.sylero.app.promotions;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;

public class PromotionViewHolderCreator implements CBViewHolderCreator {

    public PromotionViewHolder createHolder() {
        return new PromotionViewHolder();
    }
}
