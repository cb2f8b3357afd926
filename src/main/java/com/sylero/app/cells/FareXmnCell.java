/*
 * Shows one fare row with these parts: a fare name from the local database, the passenger count, a
 * ticket label, the amount formatted as TWD, and an image chosen by fare basis. The views,
 * application, event bus and database fields are not assigned here; FareXmnCellView fills them
 * before binding. The two open methods are reached from click listeners. Each one posts the bound
 * FareXmn, wrapped in a holder object, to the event bus.
 */
package com.sylero.app.cells;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylero.app.MainApplication;
import com.sylero.app.adapters.ItemAdapter;
import com.sylero.app.h.AppDatabase;
import com.sylero.app.events.XmnFareHolder;
import com.sylero.app.events.XmnSelectedFareHolder;
import com.sylero.app.models.FareXmn;
import com.sylero.app.models.stores.FareBasisXmnInfo;
import com.sylero.app.utils.BaseUtilsHelper;
import com.sylero.app.utils.CurrencyFormatter;
import com.sylero.app.utils.FareColors;

import library.neetoffice.com.neetdao.Where;

public class FareXmnCell extends ItemAdapter.BaseCell {

    ImageView fareImage;

    TextView fareName;

    TextView countView;

    TextView ticketView;

    TextView amountView;

    MainApplication app;

    BaseUtilsHelper eventBus;

    AppDatabase dbHelper;

    public FareXmnCell(Context context) {
        super(context);
    }

    public void bindFare(FareXmn model) {
        super.bindData(model);
        FareBasisXmnInfo fareInfo = model.getFareBasisXmnInfo();
        // The query matches the app's current language type and the model's fare basis. Only the
        // name is taken from that row; the amount and image come from the model's own fare info.
        FareBasisXmnInfo detailInfo = (FareBasisXmnInfo) dbHelper.getDao(FareBasisXmnInfo.class).queryBuilder()
                .where(Where.eq("_languageType", app.getLanguageType())
                        .AND(Where.eq("_fareBasis", fareInfo.getFareBasis())))
                .one();
        fareName.setText(detailInfo.getFareName());
        countView.setText(String.valueOf(model.getCount()));
        ticketView.setText(app.strings.ticket);
        amountView.setText(CurrencyFormatter.formatTwd(fareInfo.getFareAmount()));
        fareImage.setImageResource(FareColors.getFareColor(fareInfo.getFareBasis()));
    }

    @Override
    public void bindData(Object model) {
        bindFare((FareXmn) model);
    }

    void openFareDetail() {
        // The cell is registered with the bus only while its event is posted and is unregistered
        // straight after.
        eventBus.register(this);
        eventBus.post(new XmnFareHolder((FareXmn) getData()));
        eventBus.unregister(this);
    }

    void openFareRules() {
        eventBus.register(this);
        eventBus.post(new XmnSelectedFareHolder((FareXmn) getData()));
        eventBus.unregister(this);
    }

}
