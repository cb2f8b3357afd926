/*
 * Lets the controller ask its host view to redraw after selection changes.
 */
package com.melmeza.library.neetcalendarview;

interface DataChangeListener {
    void onDataChanged();
}
