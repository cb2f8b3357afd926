// Stand-in for androidx.percentlayout.widget.PercentRelativeLayout (androidx.percentlayout, which
// no registry serves). This project only casts it and shows or hides it, so it is a plain
// RelativeLayout: percent layout attributes are not applied.
package androidx.percentlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PercentRelativeLayout extends RelativeLayout {

    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
