package com.sylero.app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.sylero.app.cells.HtmlTextCell;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import library.neetoffice.com.genericadapter.base.Filter;

/**
 * RecyclerView adapter whose rows are BaseCell views: createCell builds a cell for an item and
 * bindData fills it. Items that the filter from setFilter rejects are not taken in, and the
 * comparator from setSort keeps the items in order as they are added. While there are no items
 * the list shows a single row from createNoDataCell, unless setNoDataViewEnable(false) turned it
 * off.
 */
public abstract class ItemAdapter<T> extends RecyclerView.Adapter<ItemAdapter.CellHolder> {

    private static final int TYPE_NO_DATA = -1;

    private final Context context;
    private final List<T> items;
    private Comparator<T> comparator;
    private Filter<T> filter;
    private String noDataMessage;
    private boolean noDataViewEnable = true;

    public ItemAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    public abstract BaseCell<T> createCell(ViewGroup parent, int viewType);

    public abstract BaseCell<?> createNoDataCell(ViewGroup parent);

    public Context getContext() {
        return context;
    }

    /**
     * The live list of the items shown.
     */
    public List<T> getItems() {
        return items;
    }

    /**
     * Replaces the items. Null clears them.
     */
    public void setAll(Collection<T> newItems) {
        items.clear();
        if (newItems != null) {
            for (T item : newItems) {
                if (accepts(item)) {
                    items.add(item);
                }
            }
        }
        sort();
        notifyDataSetChanged();
    }

    public void add(T item) {
        if (accepts(item)) {
            items.add(item);
            sort();
            notifyDataSetChanged();
        }
    }

    public void addAll(List<T> newItems) {
        for (T item : newItems) {
            if (accepts(item)) {
                items.add(item);
            }
        }
        sort();
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Applies to the items added afterwards.
     */
    public void setSort(Comparator<T> comparator) {
        this.comparator = comparator;
    }

    /**
     * Applies to the items added afterwards.
     */
    public void setFilter(Filter<T> filter) {
        this.filter = filter;
    }

    /**
     * Shown from the next bind by the no-data row when it is an HtmlTextCell; without one that cell
     * shows its default text.
     */
    public void setNoDataMessage(String message) {
        this.noDataMessage = message;
    }

    public void setNoDataViewEnable(boolean enable) {
        this.noDataViewEnable = enable;
        notifyDataSetChanged();
    }

    /**
     * Binds every row again, e.g. after the texts they show have changed.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * The view type the item's cell is built for; 0 unless a subclass has more than one kind of
     * cell.
     */
    protected int getCellType(T item) {
        return 0;
    }

    private boolean accepts(T item) {
        return filter == null || filter.filter(item);
    }

    private void sort() {
        if (comparator != null) {
            Collections.sort(items, comparator);
        }
    }

    /**
     * The number of items, or 1 for the no-data row while there are none and it is enabled.
     */
    @Override
    public int getItemCount() {
        if (items.isEmpty()) {
            return noDataViewEnable ? 1 : 0;
        }
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (items.isEmpty()) {
            return TYPE_NO_DATA;
        }
        return getCellType(items.get(position));
    }

    @Override
    public CellHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseCell<?> cell = viewType == TYPE_NO_DATA ? createNoDataCell(parent) : createCell(parent, viewType);
        cell.genericAdapter = this;
        return new CellHolder(cell);
    }

    @Override
    public void onBindViewHolder(CellHolder holder, int position) {
        if (items.isEmpty()) {
            if (holder.cell instanceof HtmlTextCell) {
                ((HtmlTextCell) holder.cell).setCustomMessage(noDataMessage);
            }
            holder.cell.bindData(null);
        } else {
            holder.cell.bindData(items.get(position));
        }
    }

    static class CellHolder extends RecyclerView.ViewHolder {

        final BaseCell cell;

        CellHolder(BaseCell cell) {
            super(cell);
            this.cell = cell;
        }
    }

    /**
     * One row. bindData keeps the item for getData; a clickable cell passes taps on to
     * onItemClick with that item.
     */
    public static class BaseCell<T> extends FrameLayout {

        protected T data;

        ItemAdapter genericAdapter;

        public BaseCell(Context context) {
            this(context, false);
        }

        public BaseCell(Context context, boolean clickable) {
            super(context);
            if (clickable) {
                setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemClick(view, data);
                    }
                });
            }
        }

        public void bindData(T data) {
            this.data = data;
        }

        public T getData() {
            return data;
        }

        public void onItemClick(View view, T data) {
        }

        public void setLayoutSize(int width, int height) {
            setLayoutParams(new ViewGroup.LayoutParams(width, height));
        }

        public void setSize(int width, int height) {
            setLayoutSize(width, height);
        }

        /**
         * The adapter that built this cell; null for a cell made outside an adapter.
         */
        @SuppressWarnings("unchecked")
        public ItemAdapter<T> getGenericAdapter() {
            return genericAdapter;
        }
    }
}
