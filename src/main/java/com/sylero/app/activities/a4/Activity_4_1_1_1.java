/*
 * Booking lookup screen with two modes chosen by radio buttons: a list of bookings stored in the
 * local database, or a search form with last name, first name and booking number. Tapping a stored
 * booking or pressing search builds a RetrievePNRRequest, keeps it in pnrRequest, and passes it to
 * retrievePnr, which calls pnrApi and hands the outcome to showPnrResult. In user-record mode a
 * found result opens Activity_4_1_1_2_; in booking-number mode it replaces the inline
 * RetrievePnrFragment. The class also acts as the list's comparator, ordering bookings newest
 * first.
 */
package com.sylero.app.activities.a4;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.sylero.app.R;
import com.sylero.app.activities.DrawerActivity;
import com.sylero.app.adapters.BookingAdapter;
import com.sylero.app.api.AppApi;
import com.sylero.app.h.AppDatabase;
import com.sylero.app.dialogs.ActivityAlertDialog;
import com.sylero.app.dialogs.MessageDialog;
import com.sylero.app.dialogs.ProgressDialog;
import com.sylero.app.fragments.PnrInfoFragment;
import com.sylero.app.fragments.RetrievePnrFragment;
import com.sylero.app.models.apis.Response;
import com.sylero.app.models.apis.r4.RetrievePNRRequest;
import com.sylero.app.models.apis.r4.RetrievePNRResponse;
import com.sylero.app.models.stores.BookingResponse;

import java.util.Comparator;
import java.util.List;

/**
 * Implements Comparator so showSortedList can give this activity to the adapter as its sort order.
 */
public class Activity_4_1_1_1 extends DrawerActivity  implements Comparator<BookingResponse>
{
	TextView lastNameLabel;

	TextView firstNameLabel;

	TextView bookingNoLabel;

	TextView resultLabel;

	EditText lastNameInput;

	EditText firstNameInput;

	EditText bookingNoInput;

	RadioButton userRecordRadio;

	RadioButton bookingNoRadio;

	ListView resultList;

	View emptyLayout;

	Button searchButton;

	/**
	 * Fragment currently shown in frameLayout1 in booking-number mode, or null when none is shown.
	 */
	PnrInfoFragment resultFragment;

	BookingAdapter adapter;
	AppDatabase bookingDao;
	AppApi pnrApi;

	MessageDialog messageDialog;

	ProgressDialog progressDialog;

	ActivityAlertDialog errorDialog;

	/**
	 * Last request sent; showPnrResult reads its PNR when it builds the next screen or fragment.
	 */
	RetrievePNRRequest pnrRequest;

	/**
	 * Booking tapped in the list; set to null for form searches so no earlier booking is passed
	 * on.
	 */
	BookingResponse selectedBooking;

	@Override
	public void onComplete()
	{
		super.onComplete();
		titleBar.setTitle(app.strings.orders_search);
		lastNameLabel.setText(app.strings.last_name);
		firstNameLabel.setText(app.strings.first_name);
		bookingNoLabel.setText(app.strings.booking_no);
		resultLabel.setText(app.strings.search_result);
		lastNameInput.setHint(app.strings.last_name_ex);
		firstNameInput.setHint(app.strings.first_name_ex);
		userRecordRadio.setText(app.strings.user_record);
		bookingNoRadio.setText(app.strings.booking_no_record);
		searchButton.setText(app.strings.search);

		// Makes the list redraw its rows, and passes the same onComplete to the inline result
		// fragment if one is shown.
		adapter.notifyDataSetChanged();
		if (resultFragment != null)
		{
			resultFragment.onComplete();
		}
	}

	void showSortedList()
	{
		// The sort order is set before the adapter is attached and before the bookings are loaded.
		adapter.setSort(this);
		resultList.setAdapter(adapter);
		loadBookingsFromDb();
	}

	void showResultList(boolean isChecked)
	{
		// The listener also fires for the button that is being unchecked; that call does nothing,
		// so each mode switch runs one branch.
		if (isChecked)
		{
			resultList.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);
			trackScreen("4.1.1.1");
		}
	}

	void showEmptyState(boolean isChecked)
	{
		if (isChecked)
		{
			resultList.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			trackScreen("4.1.2");
		}
	}

	void selectBooking(BookingResponse booking)
	{
		selectedBooking = booking;
		// A stored booking gives a request with only its PNR; no names are set.
		pnrRequest = new RetrievePNRRequest(booking.getPnr());
		retrievePnr(pnrRequest);
	}

	void searchByName()
	{
		String lastName = lastNameInput.getText().toString();
		String firstName = firstNameInput.getText().toString();
		// Last name is checked before first name and each failure shows its own message. The
		// booking number is not checked and is sent as typed, even when empty.
		if (lastName.isEmpty())
		{
			messageDialog.showMessage(app.strings.last_name_error);
			return;
		}
		if (firstName.isEmpty())
		{
			messageDialog.showMessage(app.strings.first_name_error);
			return;
		}
		selectedBooking = null;
		pnrRequest = new RetrievePNRRequest(bookingNoInput.getText().toString());
		pnrRequest.setLastName(lastName);
		pnrRequest.setFirstName(firstName);
		retrievePnr(pnrRequest);
	}

	@Override
	public int compare(BookingResponse lhs, BookingResponse rhs)
	{
		return compareByTime(lhs, rhs);
	}

	@Override
	public String getScreenName()
	{
		return "4.1.1.1";
	}

	void loadBookingsFromDb()
	{
		// The query returns rows oldest first by _time, while the comparator set on the adapter
		// orders them newest first.
		setBookings(bookingDao.getDao(BookingResponse.class).queryBuilder().orderAsc("_time").list());
	}

	void setBookings(List<BookingResponse> bookings)
	{
		adapter.setAll(bookings);
	}

	public void retrievePnr(RetrievePNRRequest request)
	{
		// In Activity_4_1_1_1_ this method runs on a background thread because the subclass
		// overrides it. If the permission check fails it returns before the progress dialog is
		// shown, and nothing is displayed.
		if (!checkPhoneStatePermission())
		{
			return;
		}
		progressDialog.show();
		try
		{
			Response<RetrievePNRResponse> response = pnrApi.retrievePnr(request);
			// HTTP 200 with status 1000 shows the result. HTTP 200 with any other status only
			// closes the progress dialog, with no message. Any other code, for example 500, is
			// passed on as a null result, the same as "not found".
			if (response.getCode() == 200)
			{
				if (response.getData().getStatus() == 1000)
				{
					showPnrResult(response.getData().getResult());
				}
				else
				{
					// This early return skips the final dismiss, so the dialog must be closed
					// here.
					progressDialog.dismiss();
					return;
				}
			}
			else
			{
				showPnrResult(null);
			}
		}
		catch (Exception e)
		{
			// Failures are shown as an empty result plus a link-error dialog, so in user-record
			// mode both messages appear.
			showPnrResult(null);
			errorDialog.showMessage(app.strings.link_error);
		}
		progressDialog.dismiss();
	}

	void showPnrResult(RetrievePNRResponse result)
	{
		// The mode is read when the result arrives, not when the request was sent.
		if (userRecordRadio.isChecked())
		{
			if (result == null)
			{
				messageDialog.showMessage(app.strings.no_data_error_message);
			}
			else
			{
				// selectedBooking is null when the form was used in this mode, so the next screen
				// may get no booking.
				Activity_4_1_1_2_.intentBuilder(this)
						.withBooking(selectedBooking)
						.withPnr(pnrRequest.getPnr())
						.withResponse(result)
						.start();
			}
		}
		else
		{
			selectedBooking = null;
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			if (resultFragment != null)
			{
				// The old fragment is removed first so at most one result fragment is in
				// frameLayout1; a null result leaves the container empty.
				transaction.remove(resultFragment);
				resultFragment = null;
			}
			if (result != null)
			{
				transaction.add(R.id.frameLayout1, resultFragment = RetrievePnrFragment
						.newBuilder()
						.withPnr(pnrRequest.getPnr())
						.withResponse(result)
						.build());
			}
			// Allowing state loss keeps a result that arrives after the activity saved its state
			// from throwing at commit.
			transaction.commitAllowingStateLoss();
		}
	}

	public int compareByTime(BookingResponse lhs, BookingResponse rhs)
	{
		// rhs is compared before lhs, which gives descending order: times 2000 for lhs and 1000
		// for rhs give compare(1000, 2000) < 0, so lhs, the newer one, comes first.
		return Long.compare(rhs.getTime().getTime(), lhs.getTime().getTime());
	}
}
