/*
 * Shows the result of one PNR lookup opened from Activity_4_1_1_1: pnr, pnrResponse and booking
 * hold the values given when this screen is started, and showResultFragment wraps them in a
 * RetrievePnrFragment placed in frameLayout1. onComplete relabels the title and result header and
 * passes the call on to that fragment once it exists.
 */
package com.sylero.app.activities.a4;

import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.sylero.app.R;
import com.sylero.app.activities.DrawerActivity;
import com.sylero.app.fragments.PnrInfoFragment;
import com.sylero.app.fragments.RetrievePnrFragment;
import com.sylero.app.models.apis.r4.RetrievePNRResponse;
import com.sylero.app.models.stores.BookingResponse;

public class Activity_4_1_1_2 extends DrawerActivity
{
	String pnr;

	RetrievePNRResponse pnrResponse;

	/**
	 * May be null when the lookup came from the name search form and not from a stored booking.
	 */
	BookingResponse booking;

	TextView resultLabel;

	PnrInfoFragment resultFragment;

	@Override
	public void onComplete()
	{
		super.onComplete();
		titleBar.setTitle(app.strings.orders_search);
		resultLabel.setText(app.strings.search_result);
		if (resultFragment != null)
		{
			resultFragment.onComplete();
		}
	}

	void showResultFragment()
	{
		// Each call builds a new fragment and adds it without removing an earlier one, and
		// resultFragment points to the latest.
		resultFragment = RetrievePnrFragment.newBuilder()
				.withPnr(pnr)
				.withResponse(pnrResponse)
				.withBookingResponse(booking)
				.build();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.frameLayout1, resultFragment);
		// Allowing state loss keeps the commit from throwing if the activity has already saved its
		// state.
		transaction.commitAllowingStateLoss();
	}

	@Override
	public String getScreenName()
	{
		return "4.1.1.2";
	}
}
