/*
 * Shows one fare in a selection list with its localized name, color, price, count and a count
 * stepper. bind looks up a stored FareBasisInfo matching the app language and the fare's basis
 * code, and falls back to the fare's own name. onFareBasisClick shows that record in a dialog. The
 * stepper buttons only post events on the bus; how counts change is up to the event receivers.
 */
package com.sylero.app.cells;

import android.content.Context;
import android.widget.TextView;

import com.sylero.app.MainApplication;
import com.sylero.app.R;
import com.sylero.app.adapters.ItemAdapter;
import com.sylero.app.h.AppDatabase;
import com.sylero.app.dialogs.FareBasisDialog;
import com.sylero.app.events.FareHolder;
import com.sylero.app.events.SelectedFareHolder;
import com.sylero.app.models.Fare;
import com.sylero.app.models.apis.r3.FareInfo;
import com.sylero.app.models.stores.FareBasisInfo;
import com.sylero.app.utils.BaseUtilsHelper;
import com.sylero.app.utils.FareColors;

import java.util.Iterator;

import library.neetoffice.com.neetdao.Where;

public class FareCell
    extends ItemAdapter.BaseCell<Fare>
{

    BaseUtilsHelper bus;
    AppDatabase dataHelper;
    FareBasisDialog dialogHelper;
    MainApplication application;
    TextView amountText;
    TextView countText;
    TextView decrementButton;
    TextView fareBasisButton;
    TextView incrementButton;
    TextView nameText;
    TextView ticketText;

    @Override
    public void bindData(Fare fare)
    {
        bind(fare);
    }

    public FareCell(Context context)
    {
        super(context, false);
    }

    public void bind(Fare fare)
    {
        super.bindData(fare);
        FareInfo fareinfo = fare.getFareInfo();
        // onFareBasisClick runs the same lookup. The null check below treats no matching row as a
        // reason to use the fare's own name.
        FareBasisInfo farebasisinfo = (FareBasisInfo)dataHelper.getDao(FareBasisInfo.class).queryBuilder().where(Where.eq("_languageType", Integer.valueOf(application.getLanguageType())).AND(Where.eq("_fareBasis", fareinfo.getFareBasis()))).one();
        short word0;
        int i;
        // Language type 3 gets two name lines, and every other type gets one.
        if (application.getLanguageType() == 3)
        {
            word0 = 2;
        } else
        {
            word0 = 1;
        }
        nameText.setLines(word0);
        String s;
        if (farebasisinfo != null)
        {
            s = farebasisinfo.getFareName();
        } else
        {
            s = fare.getFareInfo().getFareName();
        }
        nameText.setText(s);
        // FareColors returns a color resource id rather than a color, so the value is both
        // resolved here and compared with R.color ids below.
        i = FareColors.getFareColor(fare.getFareInfo().getFareBasis());
        if (android.os.Build.VERSION.SDK_INT >= 23)
        {
            nameText.setTextColor(getResources().getColor(i, getContext().getTheme()));
        } else
        {
            nameText.setTextColor(getResources().getColor(i));
        }
        fareBasisButton.setText(application.strings.fare_basis);
        // The color id picks the matching corner background; an id outside these five leaves the
        // button's background as it was.
        if (R.color.color_fare1 == i)
        {
            fareBasisButton.setBackgroundResource(R.drawable.button_fare1_corners);
        } else
        if (R.color.color_fare2 == i)
        {
            fareBasisButton.setBackgroundResource(R.drawable.button_fare2_corners);
        } else
        if (R.color.color_fare3 == i)
        {
            fareBasisButton.setBackgroundResource(R.drawable.button_fare3_corners);
        } else
        if (R.color.color_fare4 == i)
        {
            fareBasisButton.setBackgroundResource(R.drawable.button_fare4_corners);
        } else
        if (R.color.color_fare5 == i)
        {
            fareBasisButton.setBackgroundResource(R.drawable.button_fare5_corners);
        }
        amountText.setText(String.format("$ %d", new Object[] {
            Integer.valueOf(fare.getFareInfo().getFareAmount())
        }));
        countText.setText(String.valueOf(fare.getCount()));
        decrementButton.setEnabled(true);
        incrementButton.setEnabled(true);
        // Fixed-count fares are always locked. For any other fare, the counts of all fixed-count
        // fares in the adapter are summed, and both buttons are disabled if that sum equals this
        // fare's max. For example, fixed counts 1 and 2 with max 3 lock the fare; with max 4 it
        // stays enabled.
        if (!fare.isFixCount())
        {
            int j = 0;
            Iterator iterator = getGenericAdapter().getItems().iterator();
            while (iterator.hasNext())
            {
                Fare fare1 = (Fare)iterator.next();
                if (fare1.isFixCount())
                {
                    j += fare1.getCount();
                }
            }
            if (j == fare.getMax())
            {
                decrementButton.setEnabled(false);
                incrementButton.setEnabled(false);
            }
        } else
        {
            decrementButton.setEnabled(false);
            incrementButton.setEnabled(false);
        }
        ticketText.setText(application.strings.ticket);
        // Checked last, so an INFANT fare is locked whatever the rules above decided.
        if (fare.getFareInfo().getFareBasis().equals("INFANT"))
        {
            decrementButton.setEnabled(false);
            incrementButton.setEnabled(false);
        }
    }

    void onFareBasisClick()
    {
        FareInfo fareinfo = ((Fare)getData()).getFareInfo();
        FareBasisInfo farebasisinfo = (FareBasisInfo)dataHelper.getDao(FareBasisInfo.class).queryBuilder().where(Where.eq("_languageType", Integer.valueOf(application.getLanguageType())).AND(Where.eq("_fareBasis", fareinfo.getFareBasis()))).one();
        if (farebasisinfo != null)
        {
            dialogHelper.showFareBasis(farebasisinfo);
        }
    }

    void onDecrement()
    {
        // The cell is registered with the bus only for the duration of the post.
        bus.register(this);
        // Decrement posts a FareHolder and increment posts a SelectedFareHolder, each wrapping
        // this cell's current fare.
        bus.post(new FareHolder((Fare)getData()));
        bus.unregister(this);
    }

    void onIncrement()
    {
        bus.register(this);
        bus.post(new SelectedFareHolder((Fare)getData()));
        bus.unregister(this);
    }
}
