package com.sylero.app.adapters;

import android.widget.TextView;

/**
 * Filled by createHolder with the row's three text views.
 */
class NewsViewHolder{

    TextView title;
    TextView publishDate;
    TextView info;

}
