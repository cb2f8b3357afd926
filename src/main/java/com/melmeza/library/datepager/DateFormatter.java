/*
 * Base for custom slot labels, created reflectively from the formatter attribute's class name.
 */
package com.melmeza.library.datepager;

import android.content.Context;

import java.util.Date;

public abstract class DateFormatter {

    public abstract String getFormat(Context context, Date date);
}
