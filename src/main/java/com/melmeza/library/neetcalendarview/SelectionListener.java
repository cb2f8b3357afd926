/*
 * Receives a single chosen day, or every day of a completed range in order.
 */
package com.melmeza.library.neetcalendarview;

import java.util.Date;
import java.util.List;

public interface SelectionListener {
    void onDateSelected(Date date);

    void onDatesSelected(List<Date> dates);
}
