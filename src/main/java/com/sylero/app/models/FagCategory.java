/*
 * Holds one FAQ category, made of its id, display name and sort key, plus the Faq entries added to
 * it; faqs starts empty and grows only through add.
 */
package com.sylero.app.models;

import com.sylero.app.models.apis.r7.Faq;

import java.util.ArrayList;

public class FagCategory {

    private int categoryId;
    private String categoryName;
    private int categorySort;
    private ArrayList<Faq> faqs = new ArrayList<>();

    public FagCategory(int categoryId, String categoryName, int categorySort) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.categorySort = categorySort;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getCategorySort() {
        return categorySort;
    }

    /**
     * Returns the backing list itself, so any change a caller makes to it is seen by this
     * category.
     */
    public ArrayList<Faq> getFaqs() {
        return faqs;
    }

    public void add(Faq faq) {
        this.faqs.add(faq);
    }
}
