/*
 * Refund-ticket screen with two tabs that share the userRecordMode flag: one lists bookings stored
 * in AppDatabase, the other is a form that searches e-tickets by name plus ticket or ID number.
 * setupLists loads the stored bookings into userRecordAdapter and attaches the search-results
 * recycler. loadTicketsForBooking and searchTickets both call AppApi behind a phone-state
 * permission check and pass what they find to showSearchResults. That method is routed by the
 * flag: in booking mode it opens Activity_4_2_1_1_ or warns that there is no data, and in search
 * mode it fills the recycler. onComplete refreshes every label from app.strings.
 */
package com.sylero.app.activities.a4;

import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylero.app.R;
import com.sylero.app.activities.DrawerActivity;
import com.sylero.app.adapters.BookingAdapter;
import com.sylero.app.adapters.ResultRecyclerAdapter;
import com.sylero.app.api.AppApi;
import com.sylero.app.h.AppDatabase;
import com.sylero.app.dialogs.ActivityAlertDialog;
import com.sylero.app.dialogs.MessageDialog;
import com.sylero.app.dialogs.ProgressDialog;
import com.sylero.app.models.apis.Response;
import com.sylero.app.models.apis.r3.ETicketInfo;
import com.sylero.app.models.apis.r4.InquiryETicketRequest;
import com.sylero.app.models.apis.r4.InquiryETicketResponse;
import com.sylero.app.models.apis.r4.PassengerInfo;
import com.sylero.app.models.apis.r4.RetrievePNRRequest;
import com.sylero.app.models.apis.r4.RetrievePNRResponse;
import com.sylero.app.models.stores.BookingResponse;
import com.sylero.app.utils.AppInfo;
import com.sylero.app.validation.TaiwanIdValidator;

import java.util.ArrayList;
import java.util.Comparator;

public class Activity_4_2_1 extends DrawerActivity implements Comparator {

    @Override
    public String getScreenName() {
        return "4.2.1";
    }

    TextView userRecordTab;

    TextView ticketRecordTab;

    ListView userRecordList;

    /**
     * Starts true, so results go to the detail screen until ticketRecordTab switches it off.
     */
    boolean userRecordMode = true;

    TextView lastNameLabel;

    TextView firstNameLabel;

    TextView ticketNoLabel;

    TextView searchResultLabel;

    Button searchButton;

    View ticketSearchPanel;

    EditText editText1;

    EditText editText2;

    EditText editText3;

    BookingAdapter userRecordAdapter;

    ResultRecyclerAdapter searchResultAdapter;

    @Override
    public int compare(Object o1, Object o2) {
        // Lets this activity serve as the sort order handed to userRecordAdapter in setupLists.
        // Example: bookings at 1000 ms and 2000 ms compare as 1, so the 2000 ms one comes first.
        return compareByTime((BookingResponse)o1, (BookingResponse)o2);
    }

    // Newest booking first
    public int compareByTime(BookingResponse r1, BookingResponse r2) {
        return Long.compare(r2.getTime().getTime(), r1.getTime().getTime());
    }

    @Override
    public void onComplete() {
        super.onComplete();
        titleBar.setTitle(app.strings.refund_tickets);
        lastNameLabel.setText(app.strings.last_name);
        firstNameLabel.setText(app.strings.first_name);
        ticketNoLabel.setText(app.strings.ticket_no_or_id_no);
        searchResultLabel.setText(app.strings.search_result);
        editText1.setHint(app.strings.last_name_ex);
        editText2.setHint(app.strings.first_name_ex);
        editText3.setHint(app.strings.enter_the_13_digit_ticket_number_or_id_number);
        userRecordTab.setText(app.strings.user_record);
        ticketRecordTab.setText(app.strings.ticket_no_or_id_no_record);
        searchButton.setText(app.strings.search);

        // Both adapters are told their data changed, so visible rows are bound again with the
        // refreshed strings.
        userRecordAdapter.notifyDataSetChanged();
        searchResultAdapter.notifyDataSetChanged();
    }

    void userRecordTab() {
        userRecordMode = true;
        userRecordList.setVisibility(View.VISIBLE);
        ticketSearchPanel.setVisibility(View.GONE);

        // Each tab reports its own tracking id, "4.2.1" or "4.2.2". getScreenName always returns
        // "4.2.1".
        trackScreen("4.2.1");
        userRecordTab.setBackgroundResource(R.drawable.radio_66a5cc_true);
        ticketRecordTab.setBackgroundResource(R.drawable.radio_66a5cc_false);
        // getColor with a Theme argument exists from API 23; older devices use the one-argument
        // form.
        if (Build.VERSION.SDK_INT >= 23) {
            userRecordTab.setTextColor(getResources().getColor(android.R.color.white, getTheme()));
            ticketRecordTab.setTextColor(getResources().getColor(R.color.main_blue, getTheme()));
        } else {
            userRecordTab.setTextColor(getResources().getColor(android.R.color.white));
            ticketRecordTab.setTextColor(getResources().getColor(R.color.main_blue));
        }
    }

    void ticketRecordTab() {
        // Clearing the flag sends later results to the recycler in the search panel.
        userRecordMode = false;
        userRecordList.setVisibility(View.GONE);
        ticketSearchPanel.setVisibility(View.VISIBLE);

        trackScreen("4.2.2");
        userRecordTab.setBackgroundResource(R.drawable.radio_66a5cc_false);
        ticketRecordTab.setBackgroundResource(R.drawable.radio_66a5cc_true);
        if (Build.VERSION.SDK_INT >= 23) {
            userRecordTab.setTextColor(getResources().getColor(R.color.main_blue, getTheme()));
            ticketRecordTab.setTextColor(getResources().getColor(android.R.color.white, getTheme()));
        } else {
            userRecordTab.setTextColor(getResources().getColor(R.color.main_blue));
            ticketRecordTab.setTextColor(getResources().getColor(android.R.color.white));
        }
    }

    void loadTicketsForBooking(BookingResponse booking) {
        // Without the phone-state permission this does nothing and shows no message.
        if (checkPhoneStatePermission()) {
            loadingDialog.show();

            try {
                // One PNR lookup, then one e-ticket inquiry per ticket of every passenger: two
                // passengers with two tickets each make five calls.
                RetrievePNRRequest pnr = new RetrievePNRRequest(booking.getPnr());
                Response<RetrievePNRResponse> pnrResponse = apiService.retrievePnr(pnr);
                // A PNR reply that is not code 200 with status 1000 ends the method with no
                // results and no message.
                if (pnrResponse.getCode() == 200 && pnrResponse.getData().getStatus() == 1000) {
                    RetrievePNRResponse pnrResult = pnrResponse.getData().getResult();
                    ArrayList<InquiryETicketResponse> tickets = new ArrayList<>();
                    for (PassengerInfo passenger : pnrResult.getPassengerInfos()) {
                        for (ETicketInfo ticket : passenger.getETicketInfos()) {
                            InquiryETicketRequest ticketReq = new InquiryETicketRequest(ticket.getTicketNo());
                            Response<ArrayList<InquiryETicketResponse>> ticketResponse = apiService.inquireETicket(ticketReq);
                            // Tickets whose inquiry fails this check are skipped, so the result
                            // may hold fewer entries than the booking lists.
                            if (ticketResponse.getCode() == 200 && ticketResponse.getData().getStatus() == 1000) {
                                tickets.addAll(ticketResponse.getData().getResult());
                            }
                        }
                    }
                    showSearchResults(tickets);
                }
            } catch (Exception e) {
                // Any exception drops the tickets collected so far, so nothing is shown apart from
                // the link error.
                if (AppInfo.isDebuggable(this)) {
                    e.printStackTrace();
                }
                toastDialog.showMessage(app.strings.link_error);
            }

            // This line is reached on both the success and the exception paths, so the spinner
            // closes either way.
            loadingDialog.dismiss();
        }
    }

    void onSearchClicked(View view) {
        // The keyboard is hidden before validation, so it is gone even when an alert follows.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        String lastName, firstName;
        lastName = editText1.getText().toString();
        firstName = editText2.getText().toString();
        // Checks run in the order last name, first name, ticket field, and only the first failing
        // one is reported.
        if (lastName.isEmpty()) {
            alertDialog.showMessage(app.strings.last_name_error);
        } else if (firstName.isEmpty()) {
            alertDialog.showMessage(app.strings.first_name_error);
        } else {
            String ticketNo = editText3.getText().toString();
            // A 13-character entry is accepted whatever its characters; any other length must pass
            // isTaiwanId, so a 12-character number is rejected unless the validator accepts it.
            if (ticketValidator.isTaiwanId(ticketNo) || ticketNo.length() == 13) {
                InquiryETicketRequest request = new InquiryETicketRequest(editText3.getText().toString());
                request.setLastName(lastName);
                request.setFirstName(firstName);
                searchTickets(request);
            } else {
                alertDialog.showMessage(app.strings.tcket_no_or_id_no_error);
            }
        }
    }

    public void searchTickets(InquiryETicketRequest request) {
        if (checkPhoneStatePermission()) {
            loadingDialog.show();
            try {
                Response<ArrayList<InquiryETicketResponse>> response = apiService.inquireETicket(request);
                // A non-success reply passes an empty list, which clears the recycler in search
                // mode or raises the no-data alert in booking mode.
                if (response.getCode() == 200 && response.getData().getStatus() == 1000) {
                    ArrayList<InquiryETicketResponse> tickets = response.getData().getResult();
                    showSearchResults(tickets);
                } else {
                    showSearchResults(new ArrayList<InquiryETicketResponse>());
                }
            } catch (Exception e) {
                if (AppInfo.isDebuggable(this)) {
                    e.printStackTrace();
                }
                // Exceptions also pass an empty list, followed by the link-error toast.
                showSearchResults(new ArrayList<InquiryETicketResponse>());
                toastDialog.showMessage(app.strings.link_error);
            }
            loadingDialog.dismiss();
        }
    }

    void showSearchResults(ArrayList<InquiryETicketResponse> tickets) {
        if (userRecordMode) {
            // Booking mode never opens an empty detail screen; an empty list only triggers the
            // alert.
            if (tickets.isEmpty()) {
                alertDialog.showMessage(app.strings.no_data_error_message);
            } else {
                Activity_4_2_1_1_.intentBuilder(this).putTickets(tickets).start();
            }
        } else {
            // Search mode replaces the adapter contents, even with an empty list.
            searchResultAdapter.setAll(tickets);
        }
    }

    void setupLists() {
        searchResultRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        searchResultRecycler.setAdapter(searchResultAdapter);
        // The comparator is handed over before setAll; the query itself returns bookings in
        // ascending _time order.
        userRecordAdapter.setSort(this);
        userRecordAdapter.setAll(databaseHelper.getDao(BookingResponse.class).queryBuilder().orderAsc("_time").list());
        userRecordList.setAdapter(userRecordAdapter);
    }

    AppDatabase databaseHelper;

    AppApi apiService;

    ProgressDialog loadingDialog;

    MessageDialog alertDialog;

    ActivityAlertDialog toastDialog;

    TaiwanIdValidator ticketValidator;

    RecyclerView searchResultRecycler;

    InputMethodManager inputMethodManager;
}
