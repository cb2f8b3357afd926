/*
 * Booking-detail screen that shows the outbound flight and, for round trips, the return flight in
 * fragments, under either the normal step bar or the ordered-purchase steps view. showFragments
 * reads the ordered-purchase flag from the intent and adds the fragments; onComplete then uses
 * that flag to pick the title and progress view and refreshes whichever fragments exist.
 * getEventTitle builds the route and booking text from airport names in the current language.
 */
package com.sylero.app.activities.a3;

import android.view.View;

import com.sylero.app.R;
import com.sylero.app.fragments.SearchFlightFragment;
import com.sylero.app.fragments.SearchFlightFragmentBuilderHost;
import com.sylero.app.fragments.TicketDetailFragment;
import com.sylero.app.models.stores.AirportInfo;
import com.sylero.app.views.OrderedTicketPurchaseStepsView;

import library.neetoffice.com.neetdao.Where;

public class Activity_3_1_5 extends Activity_3_1_5_base {

    SearchFlightFragment goFragment;

    SearchFlightFragment returnFragment;

    OrderedTicketPurchaseStepsView purchaseSteps;

    /**
     * Set from the intent in showFragments and read in onComplete, so showFragments must run first
     * for the ordered layout to appear.
     */
    private boolean isOrderedPurchase;

    @Override
    public void onComplete() {
        super.onComplete();

        // The ordered layout also requires the purchase steps view to exist; otherwise the normal
        // title and step bar are used.
        if (isOrderedPurchase && purchaseSteps != null) {
            titleBar.setTitle(app.strings.ordered_ticket_purchase);
            stepBar.setVisibility(View.GONE);
            purchaseSteps.setVisibility(View.VISIBLE);
            purchaseSteps.onComplete();
        } else {
            titleBar.setTitle(app.strings.booking_domestic_flight);
            stepBar.setVisibility(View.VISIBLE);
            if (purchaseSteps != null) {
                purchaseSteps.setVisibility(View.GONE);
            }
            stepBar.onComplete();
        }

        // The return fragment exists only for round trips, and either fragment is null until
        // showFragments has run.
        if (goFragment != null) {
            goFragment.onComplete();
        }

        if (returnFragment != null) {
            returnFragment.onComplete();
        }
    }

    /**
     * The title is built as start airport name, "-", end airport name, the one-way or round-trip
     * text, a comma, then the booking label and pnr. Names are looked up in the current
     * language.
     */
    @Override
    protected String getEventTitle() {
        AirportInfo start = (AirportInfo) appDatabase.airportDao().queryBuilder()
                .where(Where.eq("_airportCode", goFlight.getDepartureCity())
                        .AND(Where.eq("_languageType", app.getLanguageType())))
                .one();

        AirportInfo end = (AirportInfo) appDatabase.airportDao().queryBuilder()
                .where(Where.eq("_airportCode", goFlight.getArrivalCity())
                        .AND(Where.eq("_languageType", app.getLanguageType())))
                .one();

        return start.getAirportName() + "-" + end.getAirportName() +
                (returnFlight == null ? app.strings.one_way : app.strings.round_trip) +
                "," + app.strings.booking_no + pnr;
    }

    void showFragments() {
        // Defaults to false when the extra is missing, giving the normal booking layout.
        isOrderedPurchase = getIntent().getBooleanExtra("ordered_ticket_purchase", false);

        routeIcon.setImageResource(returnFlight == null ?
                R.drawable.pic_one_way_right_arrow : R.drawable.pic_two_way_arrow);

        registerButton.setVisibility(app.getLanguageType() == 2 ?
                View.GONE : View.VISIBLE);

        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.go, goFragment = SearchFlightFragmentBuilderHost.builder()
                        .ticket(goFlight)
                        .issueTickets(issueTickets)
                        .issueInfants(issueInfants)
                        .build());

        // A null return flight means a one-way trip, so only the go fragment is added.
        if(returnFlight != null){
            transaction.add(R.id.back, returnFragment = TicketDetailFragment.builder()
                            .ticket(returnFlight)
                            .issueTickets(issueTickets)
                            .issueInfants(issueInfants)
                            .build());
        }
        transaction.commitAllowingStateLoss();

        registerButton.setVisibility(app.getLanguageType() == 2 ?
                View.GONE : View.VISIBLE);
    }

    @Override
    public String getScreenName() {
        return "3.1.5_a";
    }
}
