/*
 * A XMNTWNSP1View subtype adding only constructors; XMNTWNSP2View_ supplies its sp2 layout and
 * bindings.
 */
package com.sylero.app.views;

import android.content.Context;
import android.util.AttributeSet;

public class XMNTWNSP2View extends XMNTWNSP1View {
    public XMNTWNSP2View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XMNTWNSP2View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
