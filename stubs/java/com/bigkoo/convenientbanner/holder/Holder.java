// Stand-in for com.bigkoo.convenientbanner.holder.Holder of the ConvenientBanner library, which no
// registry serves. Written from this project's callers; holds only the members they use.
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * Makes the view of one banner page and fills it with that page's data.
 */
public interface Holder<T> {

    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
