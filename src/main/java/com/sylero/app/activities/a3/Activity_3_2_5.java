/*
 * Fills the booking summary for a flight-and-ferry trip on top of Activity_3_1_5_base. onComplete
 * sets the title, departure and arrival airport names and regulations text, then forwards
 * onComplete to the summary fragments. getEventTitle builds a label from the same airport lookups,
 * and showFragments adds the go and optional return fragments. The fragments get onComplete only
 * if showFragments has already stored them.
 */
package com.sylero.app.activities.a3;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.sylero.app.R;
import com.sylero.app.fragments.FlightSummaryFragment;
import com.sylero.app.fragments.ReturnTicketSummaryFragment;
import com.sylero.app.fragments.TicketSummaryFragment;
import com.sylero.app.fragments.TicketSummaryFragmentImpl;
import com.sylero.app.models.apis.r3.SearchFlightResponse;
import com.sylero.app.models.stores.AirportInfo;
import com.sylero.app.utils.RouteUtils;

import library.neetoffice.com.neetdao.Where;

public class Activity_3_2_5 extends Activity_3_1_5_base {

  TicketSummaryFragment goFragment;
  ReturnTicketSummaryFragment returnFragment;

  TextView regulationsView;
  /**
   * Second legs paired with goFlight and returnFlight; they are handed to the fragments as the
   * ship flights.
   */
  SearchFlightResponse goFlight2, returnFlight2;

  @Override
  public void onComplete() {
    super.onComplete();
    titleBar.setTitle(app.strings.booking_flight_and_ferry);
    // Element 0 of the ordered pair supplies the departure city and element 1 the arrival city.
    SearchFlightResponse[] orderedLegs = RouteUtils.orderLegs(goFlight, goFlight2);


    // Looks up the airport row by code and the app's current language, casts the single result to
    // AirportInfo and takes its name.
    String localizedDepartureAirport = ((AirportInfo) appDatabase.airportDao().queryBuilder()
        .where(Where.eq("_airportCode", orderedLegs[0].getDepartureCity())
            .AND(Where.eq("_languageType", app.getLanguageType())))
        .one()).getAirportName();
    departureAirportText.setText(localizedDepartureAirport);
    String localizedArrivalAirport = ((AirportInfo) appDatabase.airportDao().queryBuilder()
        .where(Where.eq("_airportCode", orderedLegs[1].getArrivalCity())
            .AND(Where.eq("_languageType", app.getLanguageType())))
        .one()).getAirportName();
    arrivalAirportText.setText(localizedArrivalAirport);
    regulationsView.setText(app.strings.according_to_regulations);
    if (goFragment != null) {
      goFragment.onComplete();
    }

    if (returnFragment != null) {
      returnFragment.onComplete();
    }
  }

  @Override
  protected String getEventTitle() {
    SearchFlightResponse[] orderedLegs = RouteUtils.orderLegs(goFlight, goFlight2);
    String farawayAirportName = ((AirportInfo) appDatabase.airportDao().queryBuilder()
        .where(Where.eq("_airportCode", orderedLegs[0].getDepartureCity())
            .AND(Where.eq("_languageType", app.getLanguageType())))
        .one())
        .getAirportName();
    String mainlandAirportName = ((AirportInfo) appDatabase.airportDao().queryBuilder()
        .where(Where.eq("_airportCode", orderedLegs[1].getArrivalCity())
            .AND(Where.eq("_languageType", app.getLanguageType())))
        .one())
        .getAirportName();
    // If the names are "A" and "B" and there is no returnFlight, the result is "A-B", then the
    // one-way string, a comma, the booking-number label and pnr.
    return farawayAirportName + "-" + mainlandAirportName + (returnFlight == null ?
        app.strings.one_way : app.strings.round_trip) +
        "," + app.strings.booking_no + pnr;
  }


  void showFragments() {
    // The step bar is hidden unless the intent carries ordered_ticket_purchase as true; a missing
    // extra counts as false.
    boolean orderedPurchase = getIntent().getBooleanExtra("ordered_ticket_purchase", false);
    View stepsView = findViewById(R.id.ordered_purchase_steps);
    if (!orderedPurchase) {
      if (stepsView != null) stepsView.setVisibility(View.GONE);
    }
    routeIcon.setImageResource(returnFlight == null ? R.drawable.pic_one_way_right_arrow : R.drawable
            .pic_two_way_arrow);
    // The register button is hidden when getLanguageType() returns 2.
    registerButton.setVisibility(app.getLanguageType() == 2 ? View.GONE :
        View.VISIBLE);
    FragmentTransaction transaction = getSupportFragmentManager()
        .beginTransaction();
    goFragment = TicketSummaryFragmentImpl.builder().withAirplaneFlight(goFlight).withShipFlight(goFlight2)
        .withIssueTickets(issueTickets).build();
    transaction.add(R.id.go, goFragment);
    // A return fragment is added only when returnFlight exists; otherwise returnFragment keeps its
    // previous value.
    if (returnFlight != null) {
      returnFragment = FlightSummaryFragment.builder().airplaneFlight(returnFlight).shipFlight
          (returnFlight2).issueTickets(issueTickets).build();
      transaction.add(R.id.back, returnFragment);
    }
    // commitAllowingStateLoss lets the commit go through even after the activity's state is saved,
    // at the cost that the change may be lost on restore.
    transaction.commitAllowingStateLoss();

    if (app.getLanguageType() == 2) {
      registerButton.setVisibility(View.GONE);
    } else {
      registerButton.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public String getScreenName() {
    return "3.2.5_a";
  }


}
