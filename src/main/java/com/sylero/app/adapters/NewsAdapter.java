/*
 * Binds News items into tag_news rows through GenericAdapter's tag pattern. onCreateTag builds one
 * NewsViewHolder per row view via createHolder, and onBind passes that holder and the item to
 * bindNews. The class extends the raw GenericAdapter type, so items arrive as Object and are cast
 * to News before binding. When the list is empty, a centred cell_htmltext view shows the no-data
 * message instead of rows.
 */
package com.sylero.app.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylero.app.MainApplication;
import com.sylero.app.R;
import com.sylero.app.models.stores.News;

import java.util.ArrayList;

import library.neetoffice.com.genericadapter.base.GenericAdapter;

/**
 * Lists News rows: title, publish date and text. application is left null here and set by the
 * factory's init; the no-data view reads its strings.
 */
public class NewsAdapter extends GenericAdapter {

    MainApplication application;

    public NewsAdapter(Context context){
        super(context, new ArrayList<News>(), R.layout.tag_news);
    }

    @Override
    public Object onCreateTag(View view) {
        return createHolder(view);
    }

    /**
     * Looks the three text views up once per row view, so a rebind only sets text: textView1 is
     * the title, textView2 the date and textView3 the info.
     */
    public NewsViewHolder createHolder(View view){
        NewsViewHolder news=new NewsViewHolder();
        news.title=(TextView) view.findViewById(R.id.textView1);
        news.publishDate=(TextView) view.findViewById(R.id.textView2);
        news.info=(TextView) view.findViewById(R.id.textView3);
        return news;
    }

    public void bindNews(NewsViewHolder holder,News news){
        holder.title.setText(news.getTitle());
        // The publish start date string is shown as received, with no formatting.
        holder.publishDate.setText(news.getPublishStartDate());
        holder.info.setText(news.getInfo());
    }

    @Override
    public void onBind(Object tagObject, Object data) {
        // data must be a News or the cast throws.
        bindNews((NewsViewHolder) tagObject,(News)data);
    }

    @Override
    public View onCreateNoDataView(ViewGroup parent) {
        // No parent is passed, so the root's layout_ attributes from cell_htmltext are not
        // applied.
        View view= LayoutInflater.from(getContext()).inflate(R.layout.cell_htmltext, null, false);
        TextView textView=(TextView)view.findViewById(R.id.textView1);
        textView.setGravity(Gravity.CENTER);
        textView.setText(application.strings.no_data_error_message);
        return view;
    }

}
