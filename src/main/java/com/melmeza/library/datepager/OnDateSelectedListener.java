/*
 * Callback receiving the date that each completed slide commits.
 */
package com.melmeza.library.datepager;

import java.util.Date;

public interface OnDateSelectedListener {

    void onDateSelected(Date date);
}
