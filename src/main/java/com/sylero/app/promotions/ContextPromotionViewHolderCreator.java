/*
 * Factory-built PromotionViewHolderCreator that stores a context and tag at creation and otherwise
 * inherits createHolder unchanged; instances come only from create().
 */
package com.sylero.app.promotions;

import android.content.Context;

public final class ContextPromotionViewHolderCreator extends PromotionViewHolderCreator {

    private Context context;
    private Object tag;

    private ContextPromotionViewHolderCreator(Context context, Object tag) {
        this.context = context;
        this.tag = tag;
        init();
    }

    public static ContextPromotionViewHolderCreator create(Context context, Object tag) {
        return new ContextPromotionViewHolderCreator(context, tag);
    }

    private void init() {
    }
}
