// Stand-in for com.bigkoo.convenientbanner.ConvenientBanner, a paging banner view of a library
// that no registry serves. Written from this project's callers; holds only the members they use.
// It shows one page at a time (no swiping), turns pages on a timer and draws page indicators.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner<T> extends FrameLayout {

    private final FrameLayout pageFrame;
    private final LinearLayout indicatorBar;
    private final List<View> pageViews = new ArrayList<>();
    private int[] indicatorIds;
    private OnItemClickListener onItemClickListener;
    private int currentItem;
    private long autoTurningTime;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            if (pageViews.size() > 1) {
                showPage((currentItem + 1) % pageViews.size());
            }
            postDelayed(this, autoTurningTime);
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pageFrame = new FrameLayout(context);
        addView(pageFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorBar = new LinearLayout(context);
        indicatorBar.setOrientation(LinearLayout.HORIZONTAL);
        addView(indicatorBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    /**
     * Replaces the pages: one holder from the creator per item, its view filled with that item.
     * The first page is shown.
     */
    @SuppressWarnings("unchecked")
    public void setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        pageFrame.removeAllViews();
        pageViews.clear();
        for (int i = 0; i < datas.size(); i++) {
            Holder<T> holder = (Holder<T>) holderCreator.createHolder();
            View view = holder.createView(getContext());
            holder.UpdateUI(getContext(), i, datas.get(i));
            final int position = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
            pageFrame.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            pageViews.add(view);
        }
        showPage(0);
    }

    /**
     * @param page_indicatorId drawable of an unselected page, then of the selected page
     */
    public void setPageIndicator(int[] page_indicatorId) {
        indicatorIds = page_indicatorId;
        updateIndicators();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Shows the next page every autoTurningTime milliseconds, after the last page the first, until
     * stopTurning.
     */
    public void startTurning(long autoTurningTime) {
        removeCallbacks(turnTask);
        this.autoTurningTime = autoTurningTime;
        postDelayed(turnTask, autoTurningTime);
    }

    public void stopTurning() {
        removeCallbacks(turnTask);
    }

    private void showPage(int position) {
        currentItem = position;
        for (int i = 0; i < pageViews.size(); i++) {
            pageViews.get(i).setVisibility(i == position ? VISIBLE : GONE);
        }
        updateIndicators();
    }

    private void updateIndicators() {
        if (indicatorIds == null) {
            return;
        }
        if (indicatorBar.getChildCount() != pageViews.size()) {
            indicatorBar.removeAllViews();
            int gap = (int) (4 * getResources().getDisplayMetrics().density);
            for (int i = 0; i < pageViews.size(); i++) {
                ImageView dot = new ImageView(getContext());
                dot.setPadding(gap, gap, gap, gap);
                indicatorBar.addView(dot);
            }
        }
        for (int i = 0; i < indicatorBar.getChildCount(); i++) {
            ((ImageView) indicatorBar.getChildAt(i)).setImageResource(
                    i == currentItem ? indicatorIds[1] : indicatorIds[0]);
        }
    }
}
