/*
 * Extends the Activity_3_1_3_e screen with two more flight results, goShipFlight and
 * returnShipFlight, and passes them on to Activity_3_2_4_. onComplete picks the text for its two
 * web views from stored config rows, keyed by the app language and by whether the trip is one-way.
 * The skip path and the agree path both start Activity_3_2_4_, but only the agree path adds the
 * travel quote, and only when the checkbox is ticked.
 */
package com.sylero.app.activities.a3;

import com.sylero.app.models.apis.r3.SearchFlightResponse;
import com.sylero.app.models.stores.ConfigInfo;

import library.neetoffice.com.neetdao.Where;

public class Activity_3_2_3_b extends Activity_3_1_3_e {

  /**
   * Set by the subclass from the "goShipFlight" extra and stays null when no such extra is passed.
   */
  SearchFlightResponse goShipFlight;

  SearchFlightResponse returnShipFlight;


  @Override
  public void onComplete() {
    ConfigInfo configInfo;

    // The trip counts as one-way exactly when no return airplane flight was passed.
    boolean isOneWay = (returnAirplaneFlight == null);

    // With a null returnAirplaneFlight, the row named "one_way_plan_international_block3" for the
    // current language is fetched; otherwise the round-trip row is fetched. If no row is found,
    // webView1 is not loaded.
    configInfo = (ConfigInfo) appDatabase.getDao(ConfigInfo.class).queryBuilder().where(
        Where.eq("_languageType", app.getLanguageType()).AND(Where.eq("_name", isOneWay ? "one_way_plan_international_block3" : "round_trip_plan_international_block3"))
    ).one();

    if (configInfo != null) {
      webView1.loadUrl(configInfo.getValue());
    }

    // The block4 row is chosen the same way for webView2.
    configInfo = (ConfigInfo) appDatabase.getDao(ConfigInfo.class).queryBuilder().where(
        Where.eq("_languageType", app.getLanguageType()).AND(Where.eq("_name", isOneWay ? "one_way_plan_international_block4" : "round_trip_plan_international_block4"))
    ).one();

    if (configInfo != null) {
      webView2.loadUrl(configInfo.getValue());
    }

    noThanksButton.setText(app.strings.no_thanks);
    yesButton.setText(app.strings.yes_i_want_buy);
  }

  @Override
  void goToNextStep() {
    // The skip path forwards every booking extra but no travel quote.
    Activity_3_2_4_.intentBuilder(this)
        .withIssueTickets(issueTickets)
        .withSessionIdResponse(sessionIdResponse)
        .withGoAirplaneFlight(goAirplaneFlight)
        .withReturnAirplaneFlight(returnAirplaneFlight)
        .withGoShipFlight(goShipFlight)
        .withReturnShipFlight(returnShipFlight)
        .start();
  }

  @Override
  void submitInsurance() {
    // Goes on only when the agreement checkbox is ticked; otherwise a message asks the user to
    // agree, and the screen stays open.
    if (agreeCheckBox.isChecked()) {
      Activity_3_2_4_.intentBuilder(this)
          .withIssueTickets(issueTickets)

          .withSessionIdResponse(sessionIdResponse)
          .withGoAirplaneFlight(goAirplaneFlight)
          .withReturnAirplaneFlight(returnAirplaneFlight)
          .withGoShipFlight(goShipFlight)
          .withReturnShipFlight(returnShipFlight)
          .withTravelQuoteRequest(travelQuoteRequest)
          .withTravelQuoteResponse(travelQuoteResponse)

          .start();
    } else {
      messageDialog.showMessage(app.strings.please_choose_to_agree);
    }
  }

  @Override
  public String getScreenName() {
    return "3.2.3_d";
  }
}
