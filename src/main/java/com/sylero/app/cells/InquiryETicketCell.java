/*
 * Shows one e-ticket inquiry result: localized labels, the ticket date, number and passenger, the
 * route's airport names, the first departure time, and the balance, service charge and refund
 * amounts in TWD. The views, database helper and application are not assigned here;
 * InquiryETicketCellView fills them before binding. The refund button opens Activity_4_2_1_2_ with
 * the bound ticket.
 */
package com.sylero.app.cells;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sylero.app.MainApplication;
import com.sylero.app.activities.a4.Activity_4_2_1_2_;
import com.sylero.app.adapters.ItemAdapter;
import com.sylero.app.h.AppDatabase;
import com.sylero.app.models.apis.r4.InquiryETicketResponse;
import com.sylero.app.models.apis.r4.TicketSegmentInfo;
import com.sylero.app.models.stores.AirportInfo;
import com.sylero.app.utils.CurrencyFormatter;
import com.sylero.app.utils.DateFormatter;

import java.text.ParseException;
import java.util.List;

import library.neetoffice.com.neetdao.Where;

public class InquiryETicketCell extends ItemAdapter.BaseCell {

    TextView issueDateView;

    TextView ticketDateView;

    TextView ticketNoView;

    TextView passengerView;

    TextView departureAirportView;

    TextView arrivalAirportView;

    TextView departureDateView;

    TextView departureTimeView;

    TextView balanceLabelView;

    TextView balanceView;

    TextView serviceChargeLabelView;

    TextView refundChargeView;

    TextView refundLabelView;

    TextView refundAmountView;

    TextView oneWayView;

    View serviceChargeRow;

    View refundAmountRow;

    View refundSection;

    Button refundButton;

    AppDatabase dbHelper;

    MainApplication app;

    public InquiryETicketCell(Context context) {
        super(context, false);
    }

    public void bindTicket(InquiryETicketResponse model) {
        super.bindData(model);

        issueDateView.setText(app.strings.date_of_issue);
        departureDateView.setText(app.strings.departure_date);
        balanceLabelView.setText(app.strings.ticket_balance);
        serviceChargeLabelView.setText(app.strings.service_charge);
        refundLabelView.setText(app.strings.refund);
        oneWayView.setText(app.strings.one_way);
        refundButton.setText(app.strings.rufund_ticket);

        // The ticket date is read as ddMMyy and shown as yyyy/MM/dd. If parsing fails, the raw
        // string is shown instead.
        try {
            ticketDateView.setText(DateFormatter.reformatDate(model.getTicketdate(), "ddMMyy", "yyyy/MM/dd"));
        } catch (ParseException e) {
            ticketDateView.setText(model.getTicketdate());
        }
        ticketNoView.setText(model.getTicketno());
        passengerView.setText(model.getPassengername());

        List<TicketSegmentInfo> segments = model.getTicketSegmentInfos();
        // With an empty segment list, the airport and departure-time views are left unchanged.
        if (segments.size() > 0) {
            TicketSegmentInfo firstSegment = segments.get(0);
            // For segments A to KNH and then KNH to XMN, the second leg matches, so the route
            // shows A's departure city and XMN. With one segment, or no such leg, both ends come
            // from the first segment. Segments after the second are never read.
            TicketSegmentInfo lastSegment = hasXmnKnhLeg(segments) ? segments.get(1) : segments.get(0);

            // Each end of the route costs one local airport-table query, matched on city code and
            // the current language type.
            String departureName = ((AirportInfo) dbHelper.airportDao().queryBuilder()
                    .where(Where.eq("_airportCode", firstSegment.getDepartureCity())
                            .AND(Where.eq("_languageType", app.getLanguageType())))
                    .one()).getAirportName();
            String arrivalName = ((AirportInfo) dbHelper.airportDao().queryBuilder()
                    .where(Where.eq("_airportCode", lastSegment.getArrivalCity())
                            .AND(Where.eq("_languageType", app.getLanguageType())))
                    .one()).getAirportName();

            departureAirportView.setText(departureName);
            arrivalAirportView.setText(arrivalName);
            try {
                // The departure time is reduced to yyyy-MM-dd HH:mm, dropping the T separator and
                // the seconds. If parsing fails, the raw value is shown.
                departureTimeView.setText(DateFormatter.reformatDate(firstSegment.getDepartureDateTime(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm"));
            } catch (ParseException e) {
                departureTimeView.setText(firstSegment.getDepartureDateTime());
            }
        }

        // All three amounts are set whether or not the ticket is refundable; only the visibility
        // below depends on that flag.
        balanceView.setText(CurrencyFormatter.formatTwd(model.getBalance()));
        refundChargeView.setText(CurrencyFormatter.formatTwd(model.getRefundcharge()));
        refundAmountView.setText(CurrencyFormatter.formatTwd(model.getRefundamt()));

        refundSection.setVisibility(model.isRefundable() ? View.VISIBLE : View.GONE);
        serviceChargeRow.setVisibility(model.isRefundable() ? View.VISIBLE : View.GONE);
        refundAmountRow.setVisibility(model.isRefundable() ? View.VISIBLE : View.GONE);

    }

    // True when one of the first two segments is a KNH-XMN leg in either direction;
    // the arrival airport is then taken from the second segment.
    private boolean hasXmnKnhLeg(List<TicketSegmentInfo> segments) {
        if (segments.size() > 1) {
            TicketSegmentInfo seg1 = segments.get(0);
            TicketSegmentInfo seg2 = segments.get(1);
            boolean seg1KnhXmn = "KNH".equals(seg1.getDepartureCity()) && "XMN".equals(seg1.getArrivalCity());
            boolean seg1XmnKnh = "XMN".equals(seg1.getDepartureCity()) && "KNH".equals(seg1.getArrivalCity());
            boolean seg2KnhXmn = "KNH".equals(seg2.getDepartureCity()) && "XMN".equals(seg2.getArrivalCity());
            boolean seg2XmnKnh = "XMN".equals(seg2.getDepartureCity()) && "KNH".equals(seg2.getArrivalCity());
            return seg1KnhXmn || seg1XmnKnh || seg2KnhXmn || seg2XmnKnh;
        }
        return false;
    }

    @Override
    public void bindData(Object model) {
        bindTicket((InquiryETicketResponse) model);
    }

    /**
     * The ticket is read back from the data stored by bindData, so it is only meaningful after a
     * bind.
     */
    void openRefund() {
        InquiryETicketResponse item = (InquiryETicketResponse) getData();
        Activity_4_2_1_2_.intentBuilder(getContext())
                .putTicket(item)
                .start();
    }
}
