package com.sylero.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylero.app.models.stores.NationalityInfo;

import java.util.ArrayList;

import library.neetoffice.com.genericadapter.base.GenericAdapter;

/**
 * Spinner adapter over NationalityInfo; each row shows the nationality name. setAll and setSort
 * come from GenericAdapter, so a sort set first orders every list set afterwards.
 */
public class NationalityAdapter extends GenericAdapter<NationalityInfo> {

    public NationalityAdapter(Context context){
        super(context, new ArrayList<NationalityInfo>(), android.R.layout.simple_spinner_item);
    }

    /**
     * Position of the first item with this code, or 0 (the first item) when none has it, so the
     * spinner still has a valid selection.
     */
    public int getPositionByCode(String code){
        for (int i = 0; i < getCount(); i++) {
            NationalityInfo nationality = getItem(i);
            if (nationality != null && nationality.getCode().equals(code)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public Object onCreateTag(View view) {
        return view.findViewById(android.R.id.text1);
    }

    @Override
    public void onBind(Object tagObject, NationalityInfo nationality) {
        ((TextView) tagObject).setText(nationality.getName());
    }

    /**
     * An empty row while there are no nationalities; its item is null.
     */
    @Override
    public View onCreateNoDataView(ViewGroup parent) {
        return LayoutInflater.from(getContext()).inflate(android.R.layout.simple_spinner_item, parent, false);
    }
}
