/*
 * Maps a passenger's position in a list to one of four icons and one of four fare colors, so every
 * fifth passenger reuses the first slot.
 */
package com.sylero.app.data;

import android.content.Context;

import com.sylero.app.R;

public class PassengerResources {
    private static PassengerResources instance = null;
    private static final int[] manIcons = {
            R.drawable.pic_little_blue_man_b,
            R.drawable.pic_little_yellow_man_b,
            R.drawable.pic_little_red_man_b,
            R.drawable.pic_little_green_man_b
    };
    private static final int[] infantIcons = {
            R.drawable.pic_little_blue_infant_b,
            R.drawable.pic_little_yellow_infant_b,
            R.drawable.pic_little_red_infant_b,
            R.drawable.pic_little_green_infant_b
    };
    private static final int[] fareColors = {
            R.color.selected_fare_1,
            R.color.selected_fare_2,
            R.color.selected_fare_3,
            R.color.selected_fare_4
    };

    private PassengerResources() {

    }

    /**
     * passengerType 0 selects the infant icon and any other value selects the man icon. index must
     * not be negative: -1 leaves remainder -1, which gives slot -2 and an
     * ArrayIndexOutOfBoundsException.
     */
    public int getPassengerIcon(int index, int passengerType) {
        // Indexes 1..4 map to slots 0..3, repeating every four.
        int i = index % 4;
        // Example: index 5 leaves remainder 1 and gives slot 0; index 8 leaves remainder 0 and
        // gives slot 3.
        i = i == 0 ? 3 : i - 1;
        return passengerType != 0 ? manIcons[i] : infantIcons[i];
    }

    public int getFareColor(Context context, int index) {
        int i = index % 4;
        i = i == 0 ? 3 : i - 1;
        // A null context gives 0 instead of a resolved color.
        return context != null ? androidx.core.content.ContextCompat.getColor(context, fareColors[i]) : 0;
    }

    public static PassengerResources getInstance() {
        if (instance == null) {
            synchronized (PassengerResources.class) {
                if (instance == null) {
                    instance = new PassengerResources();
                }
            }

        }
        return instance;
    }

    /**
     * The next getInstance call creates a new instance; the class keeps no per-instance state, so
     * this only drops the reference.
     */
    public static void resetInstance() {
        instance = null;
    }
}
