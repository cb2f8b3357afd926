package com.melmeza.library.neetpicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.List;

/**
 * A scroll wheel of text labels; positions are indexes into the list given to setTexts.
 */
public class PickerView extends NumberPicker {

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the labels from position 0. An empty list leaves one blank position.
     */
    public void setTexts(List<String> texts) {
        // The old labels go first, since NumberPicker checks them against the new range.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(texts.size() - 1, 0));
        setDisplayedValues(texts.isEmpty() ? new String[]{""} : texts.toArray(new String[0]));
        setValue(0);
    }

    public void setOnPickerSelectListener(final OnPickerSelectListener listener) {
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                listener.onPickerSelect(newVal);
            }
        });
    }
}
