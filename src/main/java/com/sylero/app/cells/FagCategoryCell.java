/*
 * Shows one FAQ category: its name as HTML on a checkbox and its FAQs in a nested vertical list,
 * which the adapter orders with this cell as comparator. A subclass sets the views and the
 * adapter; setupRecycler and bind both need them set first.
 */
package com.sylero.app.cells;

import android.content.Context;
import android.text.Html;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylero.app.adapters.FaqAdapter;
import com.sylero.app.adapters.ItemAdapter;
import com.sylero.app.models.FagCategory;
import com.sylero.app.models.apis.r7.Faq;

import java.util.Comparator;

public class FagCategoryCell
    extends ItemAdapter.BaseCell<FagCategory>
    implements Comparator<Faq>
{

    CheckBox checkBox;
    RecyclerView recyclerView;
    FaqAdapter adapter;

    @Override
    public void bindData(FagCategory fagcategory)
    {
        bind(fagcategory);
    }

    @Override
    public int compare(Faq faq, Faq faq1)
    {
        return compareBySort(faq, faq1);
    }

    void setupRecycler()
    {
        // Orientation 1 is LinearLayoutManager.VERTICAL, and the list is not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
        recyclerView.setAdapter(adapter);
        adapter.setSort(this);
    }

    public FagCategoryCell(Context context)
    {
        super(context, false);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with the height fitting the
        // content.
        setSize(-1, -2);
    }

    public void bind(FagCategory fagcategory)
    {
        super.bindData(fagcategory);
        setHtmlText(checkBox, fagcategory.getCategoryName());
        adapter.setAll(fagcategory.getFaqs());
    }

    private void setHtmlText(TextView textview, String s)
    {
        // API 24 and up take a flags argument, where 0 is FROM_HTML_MODE_LEGACY; older versions
        // have only the one-argument form.
        if (android.os.Build.VERSION.SDK_INT >= 24)
        {
            textview.setText(Html.fromHtml(s, 0));
            return;
        } else
        {
            textview.setText(Html.fromHtml(s));
            return;
        }
    }

    public int compareBySort(Faq faq, Faq faq1)
    {
        // Ascending by sort: sorts 3 and 5 give -2, so 3 comes first.
        return faq.getSort() - faq1.getSort();
    }

    void setListVisible(boolean flag)
    {
        byte byte0;
        if (flag)
        {
            byte0 = 0;
        } else
        {
            byte0 = 8;
        }
        recyclerView.setVisibility(byte0);
    }
}
