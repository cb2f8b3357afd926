package com.melmeza.library.neetpicker;

/**
 * Told the position the picker now shows, each time it changes.
 */
public interface OnPickerSelectListener {

    void onPickerSelect(int position);
}
