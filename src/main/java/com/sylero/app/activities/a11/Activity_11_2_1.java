/*
 * Lists the stored frequent passengers and opens the edit screen for a new passenger or for the
 * tapped row.
 */
package com.sylero.app.activities.a11;

import android.widget.ListView;

import com.sylero.app.activities.BarActivity;
import com.sylero.app.adapters.PassengerListAdapter;
import com.sylero.app.h.AppDatabase;
import com.sylero.app.models.stores.Passenger;
import com.sylero.app.utils.PassengerCipher;

import java.util.List;

// Fields are injected and views bound by Activity_11_2_1_.
public class Activity_11_2_1 extends BarActivity {
    ListView passengerList;

    AppDatabase dbHelper;

    PassengerListAdapter passengerAdapter;

    void bindAdapter() {
        passengerList.setAdapter(passengerAdapter);
    }

    @Override
    public String getScreenName() {
        return "11.2.1";
    }

    @Override
    public void onComplete() {
        titleBar.setTitle(app.strings.frequent_passenger_list);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so changes saved or deleted on the edit screen show on return;
        // each row is decrypted in place before reaching the adapter.
        List<Passenger> list = dbHelper.getDao(Passenger.class).list();
        for (Passenger passenger : list)
            PassengerCipher.decryptPassenger(passenger);
        passengerAdapter.setAll(list);
    }

    void addPassenger() {
        // A new empty Passenger is passed, so a save on the edit screen inserts it as a new row.
        Passenger passenger = new Passenger();
        Activity_11_2_2_.intentBuilder(this).passenger(passenger)
                .start();
    }

    void openPassenger(Passenger passenger){
        Activity_11_2_2_.intentBuilder(this).passenger(passenger)
                .start();
    }
}
