/*
 * Manage-booking menu: onComplete puts the title and button labels from app.strings, and each
 * button handler opens one booking feature, either another screen in this package, the in-app
 * WebActivity_ or a browser page outside the app. The boarding-pass link reuses the PNR and last
 * name kept in AppPreferences as checkInPnr, checkInLastName and checkInTime, but only while that
 * record is recent. The view, store and dialog fields are set by the subclass Activity_4_0_0_,
 * which also routes each button's clicks to these handlers.
 */
package com.sylero.app.activities.a4;

import android.content.Intent;
import android.net.Uri;
import android.widget.Button;

import com.sylero.app.AppPreferences;
import com.sylero.app.R;
import com.sylero.app.activities.DrawerActivity;
import com.sylero.app.activities.MainActivity_;
import com.sylero.app.activities.WebActivity_;
import com.sylero.app.data.AppGlobals;
import com.sylero.app.dialogs.ConfirmDialog;
import com.sylero.app.dialogs.Dialog;
import com.sylero.app.utils.PhoneUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Activity_4_0_0 extends DrawerActivity {

	AppPreferences store;

	/* Buttons */

	Button searchButton;

	Button travelChangeButton;

	Button refundButton;

	Button preCheckInButton;

	Button boardingPassButton;

	Button cancelAllButton;

	/**
	 * Confirmation dialog used only by openCancelAllBookings, so the user agrees before the app
	 * leaves for a browser.
	 */
	ConfirmDialog dialogs;

	@Override
	public void onComplete()
	{
		// Labels come from app.strings rather than from the layout, so each call re-applies
		// whatever texts app currently holds.
		super.onComplete();
		titleBar.setTitle(app.strings.manage_booking);
		searchButton.setText(app.strings.orders_search);
		refundButton.setText(app.strings.refund_tickets);
		preCheckInButton.setText(app.strings.pre_check_in);
		boardingPassButton.setText(app.strings.get_boarding_pass);
		cancelAllButton.setText(app.strings.cancel_all_bookings);
		travelChangeButton.setText(app.strings.my_travel_change);
	}

	void openOrdersSearch()
	{
		/* Booking Search */
		Activity_4_1_1_1_.intentBuilder(this).start();
	}

	void openRefundTickets()
	{
		/* Refund Tickets */
		Activity_4_2a_.builder(this).start();
	}

	void openPreCheckIn()
	{
		/* Pre Check-In */
		Activity_4_1_1_3_.intentBuilder(this).start();
	}

	void openBoardingPass()
	{
		/* Boarding Pass */
		long value = store.checkInTime().getOr((long)0);
		// getOr((long)0) gives 0 when no check-in time is stored, and the value == 0 tests below
		// treat that as "no record" before the age check is used.
		long lastTime = System.currentTimeMillis() - value;
		// stored check-in data is only used within 48 hours
		String firstName = value == 0 || lastTime >= 172800000 ? "" : store.checkInLastName().getOr("");
		// When there is no record or it is too old, both values are empty and the URL becomes
		// "?pnr=&first_name=". A record saved 10 hours ago gives lastTime 36,000,000, below the
		// limit, so the saved values are used. The name sent as first_name is the stored last
		// name.
		String pnr = value == 0 || lastTime >= 172800000 ? "" : store.checkInPnr().getOr("");
		StringBuilder url = new StringBuilder();
		url.append("https://boarding.example/");
		url.append("?pnr=");
		url.append(pnr);
		try
		{
			// Only the name is URL-encoded; the PNR is appended as stored. If encoding throws, the
			// whole first_name parameter is left out and the page still opens.
			firstName = URLEncoder.encode(firstName, "utf-8");
			url.append("&first_name=");
			url.append(firstName);
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		// Language type 3 maps to en-US, 2 to zh-CN and 1 to zh-TW; any other value adds no lang
		// parameter.
		if (app.getLanguageType() == 3)
		{
			url.append("&lang=en-US");
		}
		else if (app.getLanguageType() == 2)
		{
			url.append("&lang=zh-CN");
		}
		else if (app.getLanguageType() == 1)
		{
			url.append("&lang=zh-TW");
		}
		WebActivity_.builder(this).title(app.strings.get_boarding_pass).url(url.toString()).start();
	}

	void openCancelAllBookings()
	{
		// The intent is built up front but only started from onConfirm, so cancelling the dialog
		// opens nothing.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.airline.example/b2c/cancelbooking#"));
		dialogs.showWithId(R.drawable.ic_info_icon,
				app.strings.intimate_reminder,
				app.strings.open_page_by_other_app, new ConfirmDialog.ConfirmListener()
				{
					@Override
					public void onConfirm(Dialog dialog)
					{
						startActivity(browserIntent);
						dialog.dismiss();
					}
				});
	}

	void openTravelChange()
	{
		String url = null;
		// Mode 1 uses the form URL with no lang parameter, and modes 2 and 3 add zh_CN and en_US.
		if (AppGlobals.getInstance().getMode() == 1)
		{
			url = "https://booking.example/modifyPnrForm.html";
		}
		else if (AppGlobals.getInstance().getMode() == 2)
		{
			url = "https://booking.example/modifyPnrForm.html?lang=zh_CN";
		}
		else if (AppGlobals.getInstance().getMode() == 3)
		{
			url = "https://booking.example/modifyPnrForm.html?lang=en_US";
		}
		startActivity(PhoneUtils.browserIntent(url));
	}

	@Override
	public void onBackPressed()
	{
		// Back does not return to the previous screen: NEW_TASK with CLEAR_TASK empties the task
		// and starts MainActivity_ as its only activity, and super.onBackPressed is not called.
		MainActivity_.builder(this)
				.flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
	}

	@Override
	public String getScreenName()
	{
		// Screen id "4.0" is the name this activity reports for screen tracking.
		return "4.0";
	}
}
