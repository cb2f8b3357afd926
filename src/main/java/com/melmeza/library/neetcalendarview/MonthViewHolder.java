/*
 * Wraps one MonthView that fills the list width at its measured height, and forwards year and
 * month to it on bind. Each holder is marked as not recyclable.
 */
package com.melmeza.library.neetcalendarview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class MonthViewHolder extends RecyclerView.ViewHolder {

    MonthViewHolder(View itemView) {
        super(itemView);
        setIsRecyclable(false);
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    void setMonth(int year, int month) {
        ((MonthView) itemView).setMonth(year, month);
    }
}
