/*
 * Shows InquiryETicketResponse tickets under a result header in a vertical RecyclerView. setupList
 * hands the tickets to ticketAdapter and attaches the adapter. onComplete then sets the title and
 * header text and tells the adapter to redraw.
 */
package com.sylero.app.activities.a4;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylero.app.activities.DrawerActivity;
import com.sylero.app.adapters.ResultRecyclerAdapter;
import com.sylero.app.models.apis.r4.InquiryETicketResponse;

import java.util.ArrayList;

public class Activity_4_2_1_1 extends DrawerActivity {

    TextView resultHeader;

    RecyclerView ticketList;

    ArrayList<InquiryETicketResponse> tickets;

    ResultRecyclerAdapter ticketAdapter;

    @Override
    public String getScreenName() {
        return "4.2.1.1";
    }

    @Override
    public void onComplete() {
        super.onComplete();
        titleBar.setTitle(app.strings.ticket_details);
        // Apply strings
        resultHeader.setText(app.strings.search_result);
        ticketAdapter.notifyDataSetChanged();
    }

    /**
     * Needs tickets, ticketList and ticketAdapter set beforehand. The adapter receives the list
     * before it is attached to the view.
     */
    void setupList() {
        ticketAdapter.setAll(tickets);
        ticketList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        ticketList.setAdapter(ticketAdapter);
    }

}
