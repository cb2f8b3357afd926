// Stand-in for com.bigkoo.convenientbanner.holder.CBViewHolderCreator of the ConvenientBanner
// library, which no registry serves. Written from this project's callers; holds only the members
// they use.
package com.bigkoo.convenientbanner.holder;

/**
 * Gives the banner a new {@link Holder} for each page.
 */
public interface CBViewHolderCreator {

    Object createHolder();
}
