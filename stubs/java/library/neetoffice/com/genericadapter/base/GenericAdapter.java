// Stand-in for the outside list-adapter library's ListView adapter base; written from its callers.
package library.neetoffice.com.genericadapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Rows are inflated from one layout; onCreateTag builds a holder for a new row and onBind fills it.
 * While there are no items the list shows a single, disabled row from onCreateNoDataView.
 */
public abstract class GenericAdapter<T> extends BaseAdapter {


    private final Context context;
    private final List<T> data;
    private final int layoutRes;
    private Comparator<T> comparator;

    public GenericAdapter(Context context, List<T> data, int layoutRes) {
        this.context = context;
        this.data = data;
        this.layoutRes = layoutRes;
    }

    public abstract Object onCreateTag(View view);

    public abstract void onBind(Object tag, T item);

    public abstract View onCreateNoDataView(ViewGroup parent);

    public Context getContext() {
        return context;
    }

    /**
     * Replaces the items, sorted with the comparator from setSort if one is set. Null clears them.
     */
    public void setAll(List<T> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        if (comparator != null) {
            Collections.sort(data, comparator);
        }
        notifyDataSetChanged();
    }

    /**
     * Applies to the items set afterwards.
     */
    public void setSort(Comparator<T> comparator) {
        this.comparator = comparator;
    }

    /**
     * Redraws the rows, e.g. after the texts they show have changed.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * The number of items, or 1 for the no-data row while there are none.
     */
    @Override
    public int getCount() {
        return data.isEmpty() ? 1 : data.size();
    }

    /**
     * Null for the no-data row.
     */
    @Override
    public T getItem(int position) {
        return data.isEmpty() ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return !data.isEmpty();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (data.isEmpty()) {
            return onCreateNoDataView(parent);
        }
        // One view type, as a Spinner needs: a recycled no-data row has no tag and is not reused.
        View view = convertView;
        if (view == null || view.getTag() == null) {
            view = LayoutInflater.from(context).inflate(layoutRes, parent, false);
            view.setTag(onCreateTag(view));
        }
        onBind(view.getTag(), data.get(position));
        return view;
    }
}
