/*
 * Reuses XMNHKGMACSP1View unchanged under its own type; XMNHKGMACSP2View_ binds it to the
 * view_xmn_hkg_mac_sp2 layout.
 */
package com.sylero.app.views;

import android.content.Context;
import android.util.AttributeSet;

public class XMNHKGMACSP2View extends XMNHKGMACSP1View {

    public XMNHKGMACSP2View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XMNHKGMACSP2View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
