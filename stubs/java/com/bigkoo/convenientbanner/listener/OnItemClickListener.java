// Stand-in for com.bigkoo.convenientbanner.listener.OnItemClickListener of the ConvenientBanner
// library, which no registry serves. Written from this project's callers; holds only the members
// they use.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {

    /**
     * @param position index of the clicked page in the list given to setPages
     */
    void onItemClick(int position);
}
