/*
 * Shows one FAQ: its sort number, its question as HTML on a checkbox, and its answer as HTML in a
 * WebView that setAnswerVisible shows or hides. bind needs a subclass to set the view fields
 * first.
 */
package com.sylero.app.cells;

import android.content.Context;
import android.text.Html;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sylero.app.adapters.ItemAdapter;
import com.sylero.app.models.apis.r7.Faq;

public class FaqCell
    extends ItemAdapter.BaseCell<Faq>
{

    TextView numberText;
    CheckBox questionCheckBox;
    WebView answerView;

    @Override
    public void bindData(Faq faq)
    {
        bind(faq);
    }

    public FaqCell(Context context)
    {
        super(context, false);
        setSize(-1, -2);
    }

    public void bind(Faq faq)
    {
        super.bindData(faq);
        numberText.setText(String.valueOf(faq.getSort()));
        setHtmlText(questionCheckBox, faq.getQuestion());
        // With null base and history URLs, the answer string is loaded directly as UTF-8 HTML.
        answerView.loadDataWithBaseURL(null, faq.getAnswer(), "text/html", "utf-8", null);
    }

    private void setHtmlText(TextView textview, String s)
    {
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

    void setAnswerVisible(boolean flag)
    {
        // 0 is View.VISIBLE and 8 is View.GONE, so a hidden answer takes no space.
        byte byte0;
        if (flag)
        {
            byte0 = 0;
        } else
        {
            byte0 = 8;
        }
        answerView.setVisibility(byte0);
    }
}
