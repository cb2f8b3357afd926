/*
 * FAQ screen: setupList attaches a vertical RecyclerView to the adapter, installs this class as
 * the sort order and starts loadFaqs. loadFaqs fetches FAQs through faqApi, keeps only the current
 * language and groups them into categories by category id. It then passes the groups to
 * showCategories, and the adapter orders them by ascending category sort. Failures appear in
 * errorDialog, and progressDialog covers the whole fetch.
 */
package com.sylero.app.activities.a10;

import android.util.ArrayMap;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylero.app.adapters.FagCategoryAdapter;
import com.sylero.app.activities.BarActivity;
import com.sylero.app.api.AppApi;
import com.sylero.app.dialogs.ActivityAlertDialog;
import com.sylero.app.dialogs.ProgressDialog;
import com.sylero.app.models.FagCategory;
import com.sylero.app.models.apis.ResponseCdn;
import com.sylero.app.models.apis.r7.Faq;
import com.sylero.app.models.apis.r7.FaqResponse;
import com.sylero.app.utils.AppInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;

public class Activity_10_4 extends BarActivity implements Comparator<FagCategory> {

    RecyclerView faqList;

    AppApi faqApi;

    ProgressDialog progressDialog;

    ActivityAlertDialog errorDialog;

    FagCategoryAdapter adapter;

    @Override
    public void onComplete() {

        titleBar.setTitle(app.strings.faq);
    }

    void setupList() {
        faqList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        faqList.setAdapter(adapter);
        adapter.setSort(this);
        loadFaqs();
    }

    // Groups the FAQs of the current language by category
    void loadFaqs() {
        // When the permission check fails, nothing loads and no dialog appears.
        if (checkPhoneStatePermission()) {
            progressDialog.show();
            // Keyed by category id so FAQs that share an id land in one category. For example, ids
            // 2, 5, 2 give two categories, with id 2 holding two FAQs.
            ArrayMap<Object, FagCategory> categories = new ArrayMap<>();
            try {
                ResponseCdn faqResponse = faqApi.fetchFaq();
                if (faqResponse != null) {
                    for (FaqResponse response : (ArrayList<FaqResponse>) faqResponse.getResult()) {
                        // Responses for any other language are skipped whole.
                        if (response.getLanguageType() == app.getLanguageType()) {
                            for (Faq faq : response.getFaqs()) {
                                FagCategory category;
                                if (categories.containsKey(faq.getCategoryId())) {
                                    category = categories.get(faq.getCategoryId());
                                } else {
                                    // A category's name and sort value come from the first FAQ
                                    // seen with that id.
                                    category = new FagCategory(faq.getCategoryId(), faq.getCategoryName(), faq.getCategorySort());
                                    categories.put(faq.getCategoryId(), category);
                                }
                                category.add(faq);
                            }
                        }
                    }
                    showCategories(categories.values());
                } else {
                    // A null response shows this fixed message with mode 1, while a thrown
                    // exception shows link_error instead.
                    errorDialog.showMessageWithMode("cdn 007003 錯誤", 1);
                }
            } catch (Exception e) {
                // The stack trace is printed only in debuggable builds.
                if (AppInfo.isDebuggable (this)) {
                    e.printStackTrace();
                }
                errorDialog.showMessage(app.strings.link_error);
            }
            // Runs after both the success path and the catch, so the dialog closes either way.
            // Only a Throwable that is not an Exception skips it.
            progressDialog.dismiss();
        }
    }

    void showCategories(Collection<FagCategory> categories) {
        adapter.setAll(categories);
    }

    @Override
    public int compare(FagCategory left, FagCategory right) {
        return compareByCategorySort(left, right);
    }

    public int compareByCategorySort(FagCategory left, FagCategory right) {
        // Ascending by sort value: sorts of 1 and 3 give -2, so the category with sort 1 comes
        // first.
        return left.getCategorySort()-right.getCategorySort();
    }

    @Override
    public String getScreenName() {
        return "10.4";
    }
}
