/*
 * Draws a dotted drawable as a horizontal line below RecyclerView items. getItemOffsets reserves
 * lineHeight pixels under every item, and onDraw paints the drawable into that gap across the
 * padded width. The drawable and the height are both loaded once, in the constructor.
 */
package com.sylero.app.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sylero.app.R;

public class LineDividerDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;

    private int lineHeight;

    public LineDividerDecoration(Context context) {
        // Context.getDrawable exists only from API 21 onward, so older devices go through
        // Resources.getDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            divider = context.getDrawable(R.drawable.dotted);
        } else {
            divider = context.getResources().getDrawable(R.drawable.dotted);
        }

        // getDimensionPixelSize turns the dimension into a whole number of pixels, and a nonzero
        // value gives at least 1.
        lineHeight = context.getResources().getDimensionPixelSize(R.dimen.line_height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        // The loop stops before the last attached child, so that view gets no line even though
        // space is still reserved under it. With 5 children, lines are drawn under indices 0 to 3.
        int childCount = parent.getChildCount() - 1;
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line begins below the child's bottom margin and is lineHeight tall, which
            // matches the space reserved in getItemOffsets. View translation is not taken into
            // account.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + lineHeight;

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, lineHeight);
    }

    /**
     * The older getItemOffsets overload reserves the same offset, so both callback paths lay items
     * out the same way.
     */
    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        outRect.set(0, 0, 0, lineHeight);
    }
}
