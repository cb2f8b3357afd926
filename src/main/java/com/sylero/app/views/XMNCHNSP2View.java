/*
 * Reuses XMNCHNSP1View unchanged under its own type; XMNCHNSP2View_ pairs it with the
 * view_xmn_chn_sp2 layout.
 */
package com.sylero.app.views;

import android.content.Context;
import android.util.AttributeSet;

public class XMNCHNSP2View extends XMNCHNSP1View {

    public XMNCHNSP2View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XMNCHNSP2View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
