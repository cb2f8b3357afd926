/*
 * Checks the passenger and contact details for a domestic flight booking, stores them in the local
 * database, and then either asks a remote API for a travel insurance quote or moves straight on to
 * payment. setupPassengerList fills two adapters from the ticket lists and adds a summary
 * fragment, and setupInsuranceFragment adds a contact form fed from the second adapter's items. A
 * tap on next runs validateAndSubmit: each passenger, then each discount code, then the contact,
 * stopping at the first failure, before checkAgeAndProceed picks requestInsuranceQuote or
 * goToPaymentStep. The nested OrderedTicketFlag holds a mode flag that changes the title, the step
 * view and whether tapping a passenger opens a name picker; onDestroy clears it.
 */
package com.sylero.app.activities.a3;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylero.app.R;
import com.sylero.app.adapters.EditPassengerAdapter;
import com.sylero.app.adapters.PassengerListItems;
import com.sylero.app.activities.DrawerActivity;
import com.sylero.app.activities.booking.OrderedTicketCache;
import com.sylero.app.api.AppApi;
import com.sylero.app.h.AppDatabase;
import com.sylero.app.dialogs.ActivityAlertDialog;
import com.sylero.app.dialogs.Dialog;
import com.sylero.app.dialogs.MessageDialog;
import com.sylero.app.dialogs.PickerDialog;
import com.sylero.app.dialogs.ProgressDialog;
import com.sylero.app.dialogs.ThreadSafeActivityAlertDialog;
import com.sylero.app.fragments.ContactPersonFormFragment;
import com.sylero.app.fragments.ContactPersonFormFragment_;
import com.sylero.app.fragments.IssueTicketFragment;
import com.sylero.app.fragments.IssueTicketSummaryFragment;
import com.sylero.app.data.PassengerResources;
import com.sylero.app.utils.AppInfo;
import com.sylero.app.utils.DateFormatter;
import com.sylero.app.utils.PassengerCipher;
import com.sylero.app.validation.AlphanumericValidator;
import com.sylero.app.validation.ChineseLettersValidator;
import com.sylero.app.validation.ChineseNameValidator;
import com.sylero.app.validation.PhoneValidator;
import com.sylero.app.validation.TaiwanIdValidator;
import com.sylero.app.models.EditPassengerModel;
import com.sylero.app.models.IssueTicket;
import com.sylero.app.models.apis.Response;
import com.sylero.app.models.apis.r3.AuthenticationInfo;
import com.sylero.app.models.apis.r3.CouponResponse;
import com.sylero.app.models.apis.r3.DataExtensions;
import com.sylero.app.models.apis.r3.InsuredInfo;
import com.sylero.app.models.apis.r3.MemberCheckResponse;
import com.sylero.app.models.apis.r3.PolicyDetails;
import com.sylero.app.models.apis.r3.PolicyHoldersInfo;
import com.sylero.app.models.apis.r3.SearchFlightResponse;
import com.sylero.app.models.apis.r3.SessionIdResponse;
import com.sylero.app.models.apis.r3.TravelQuoteRequest;
import com.sylero.app.models.apis.r3.TravelQuoteResponse;
import com.sylero.app.models.apis.v2.Infant2;
import com.sylero.app.models.apis.v2.OrderedTicketsData;
import com.sylero.app.models.apis.v2.Passenger2;
import com.sylero.app.models.stores.AirportInfo;
import com.sylero.app.models.stores.ContactPassenger;
import com.sylero.app.models.stores.Passenger;
import com.sylero.app.views.MilestoneOn5;
import com.sylero.app.views.OrderedTicketPurchaseStepsView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import library.neetoffice.com.neetdao.Dao;
import library.neetoffice.com.neetdao.Where;

public class Activity_3_1_3 extends DrawerActivity implements EditPassengerAdapter.PassengerClickListener{

	/**
	 * Pads passenger numbers in messages to two digits, so id 3 shows as "03" and id 12 as "12".
	 */
	static final NumberFormat twoDigitFormat = new DecimalFormat("00");
	
	
	SessionIdResponse sessionId;
	SearchFlightResponse goFlight;
	SearchFlightResponse returnFlight;

	/**
	 * One ticket per outbound passenger; its size is the passenger count shown on screen, and only
	 * these tickets feed the age checks and the outbound part of the insurance request.
	 */
	ArrayList<IssueTicket> goTickets;
	/**
	 * Null means there is no second ticket list; onComplete and setupPassengerList then hide the
	 * return arrow and count. When present, it is passed on to the fragment and to the next
	 * screens alongside goTickets.
	 */
	ArrayList<IssueTicket> returnTickets;
	
	/**
	 * Fires on the first layout after the passenger rows are added and scrolls the page back to
	 * the top. It removes itself first, so later layouts caused by typing or row updates do not
	 * jump the page.
	 */
	private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout(){
			passengerList.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
			scrollView.smoothScrollTo(0, 0);
		}
	};

	/**
	 * passengerAdapter holds the outbound entries followed by the return entries and drives
	 * validation; insuranceAdapter holds only outbound entries and supplies the contact form's
	 * passenger list.
	 */
	EditPassengerAdapter passengerAdapter;
	EditPassengerAdapter insuranceAdapter;
	
	AppDatabase passengerStore;
	TaiwanIdValidator twnIdValidator;
	ChineseLettersValidator nameValidator;
	PhoneValidator phoneValidator;
	ChineseNameValidator chineseNameValidator;

	AlphanumericValidator alphanumericValidator;
	
	AppApi travelQuoteApi;
	
	ProgressDialog progressDialog;
	MessageDialog validationDialog;
	ActivityAlertDialog messageDialog;

	/**
	 * ID numbers already accepted during the current validateAndSubmit pass, used to reject a
	 * repeated ID; cleared at the start of each pass.
	 */
	final ArrayList<String> idNumbers = new ArrayList<>();

	/**
	 * Count of outbound passengers aged 80 or more from the latest checkAgeAndProceed run; the
	 * reminder dialog's listener reads it again when the user taps it.
	 */
	int overAgedCount = 0;
	
	/*view*/
	MilestoneOn5 milestoneView;
	OrderedTicketPurchaseStepsView stepsView;

	TextView departureAirportText;
	TextView arrivalAirportText;
	
	TextView passengerCountText;
	ImageView returnArrowImage;
	TextView returnPassengerCountText;
	ImageView tripArrowImage;
	
	RecyclerView passengerList;
	Button nextButton;

	IssueTicketSummaryFragment passengerFragment;
	ContactPersonFormFragment insuranceFragment;
	NestedScrollView scrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState){
		// Obtains the shared PassengerResources instance before the base class runs its own
		// creation; onDestroy resets it after the base teardown.
		PassengerResources.getInstance();
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Fills in the texts that depend on the purchase mode and the app language. goFlight,
	 * goTickets, passengerStore and passengerAdapter must already be set when it runs, because
	 * each of them is used without a null check.
	 */
	@Override
	public void onComplete(){
		super.onComplete();

		setReminderMessage(app.strings.leave_message_3);

		enableHomeOnBack();

		/*檢查購票模式*/
		if(OrderedTicketFlag.getInstance().isOrderedTicketPurchase()){
			titleBar.setTitle(app.strings.ordered_ticket_purchase);
			milestoneView.setVisibility(View.GONE);
			stepsView.setVisibility(View.VISIBLE);
			
			stepsView.onComplete();
		}else{
			milestoneView.setVisibility(View.VISIBLE);
			stepsView.setVisibility(View.GONE);
			titleBar.setTitle(app.strings.booking_domestic_flight);
			
			milestoneView.onComplete();
		}

		menuView.setBackPressedMessage(app.strings.leave_message_3);

		/*機場資訊*/
		String departureAirport = ((AirportInfo) passengerStore.airportDao().queryBuilder()
				.where(Where.eq("_airportCode", goFlight.getDepartureCity()).AND(Where.eq("_languageType", app.getLanguageType())))
				.one()).getAirportName();
		String arrivalAirport = ((AirportInfo) passengerStore.airportDao().queryBuilder()
				.where(Where.eq("_airportCode", goFlight.getArrivalCity()).AND(Where.eq("_languageType", app.getLanguageType())))
				.one()).getAirportName();

		departureAirportText.setText(departureAirport);
		arrivalAirportText.setText(arrivalAirport);

		/*人數資訊*/
		passengerCountText.setText(goTickets.size() + app.strings._passenger2);

		if(returnTickets == null){
			returnArrowImage.setVisibility(View.GONE);
			returnPassengerCountText.setVisibility(View.GONE);
		}else{
			returnPassengerCountText.setText(returnTickets.size() + app.strings._passenger2);
		}

		nextButton.setText(app.strings.next);

		// Each fragment stays null until its setup method has run, so these calls are skipped
		// before then.
		if(passengerFragment != null){
			passengerFragment.onComplete();
		}

		if(insuranceFragment != null){
			insuranceFragment.onComplete();
		}

		// Redraws every passenger row after the texts above have been set.
		passengerAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 訂票搜尋回來的旅客資訊
	 */
	@Override
	public void onPassengerClick(final EditPassengerModel passengerModel){
		// The picker lists names taken from the first cached order: its infant list for an infant
		// fare, otherwise its passenger list. Confirming a name stores the chosen Passenger in
		// this row's fare bundle and refreshes only that row.
		if(OrderedTicketFlag.getInstance().isOrderedTicketPurchase()){
			PickerDialog<Passenger> dialog = new PickerDialog<>(this);
            OrderedTicketCache cache = OrderedTicketCache.getInstance();
			
			if(cache.getOrders() != null){

				//選單狀態
				List<Passenger> passengerList = new ArrayList<>();
				
				if(passengerModel.getFareBundle().isInfantFare()){

					List<Infant2> infantList = ((OrderedTicketsData) cache.getOrders().get(0)).getPassengerInfo().getInfants();

					// A null infant list gives an empty picker; the passenger list at 235 is read
					// without such a check.
					int count = (infantList == null) ? 0 : infantList.size();
					
					for(int i = 0; count > i; i++){
						
						Passenger passenger = new Passenger();

                        applyInfantName(passenger, infantList.get(i));

						passengerList.add(passenger);
						
					}
				}else{

					List<Passenger2> adultList = ((OrderedTicketsData) cache.getOrders().get(0)).getPassengerInfo().getPassengers();
					
					int count = adultList.size();

					for(int i = 0; count > i; i++){

						Passenger passenger = new Passenger();
						
						applyAdultName(passenger, adultList.get(i));
						
						passengerList.add(passenger);
						
					}
				}
				
				dialog.setItems(new PassengerListItems(passengerList));
				dialog.setListener(new PickerDialog.OnConfirmListener<Passenger>(){
					
					@Override
					public void onConfirm(Dialog dialog, int which, Passenger target){
						passengerModel.getFareBundle().setPassenger(target);
						// The row position is found by looking up the clicked model in the
						// adapter's current items.
						passengerAdapter.notifyItemChanged(passengerAdapter.getItems().indexOf(passengerModel));
					}
				});
				
				dialog.show();
			}
		}
	}
	
	/**
	 * Builds both passenger lists and adds the summary fragment. The mode flag is created from the
	 * "ordered_ticket_purchase" intent extra only when no flag exists yet.
	 */
	void setupPassengerList(){

		OrderedTicketFlag flag = OrderedTicketFlag.getInstance();
		if(flag == null){
			OrderedTicketFlag.init(getIntent().getBooleanExtra("ordered_ticket_purchase", false));
		}
		
		tripArrowImage.setImageResource(returnFlight == null ? R.drawable.pic_one_way_right_arrow
				: R.drawable.pic_two_way_arrow);
		
		passengerList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

		passengerList.setAdapter(passengerAdapter);
		
		// Outbound entries are numbered from 1, and each is added to both adapters with the same
		// ticket object.
		for(int goIndex = 0; goIndex < goTickets.size(); goIndex++){
			int id = goIndex + 1;
			passengerAdapter.add(new EditPassengerModel(id, goTickets.get(goIndex)));
			insuranceAdapter.add(new EditPassengerModel(id, goTickets.get(goIndex)));
		}

		if(returnTickets == null){
			returnArrowImage.setVisibility(View.GONE);
			returnPassengerCountText.setVisibility(View.GONE);
		}else{
			// Return entries also restart at 1, so two outbound and two return tickets give ids 1,
			// 2, 1, 2 in passengerAdapter, and messages for the two lists can share a number such
			// as "01".
			for(int returnIndex = 0; returnIndex < returnTickets.size(); returnIndex++){
				passengerAdapter.add(new EditPassengerModel(returnIndex + 1, returnTickets.get(returnIndex)));
			}
		}

		passengerFragment = IssueTicketFragment.builder()
				.withIssueTickets(goTickets)
				.withIssueInfants(returnTickets)
				.build();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.frameLayout1, passengerFragment);
		// commitAllowingStateLoss commits even when the activity state has already been saved; the
		// fragment may then be missing after the activity is restored.
		transaction.commitAllowingStateLoss();

		// Added after the adapter is filled so that the first layout of the full list triggers the
		// scroll to the top.
		passengerList.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

		// Row taps reach onPassengerClick only when this listener is set, and it is set only in
		// ordered-ticket mode.
		if(OrderedTicketFlag.getInstance().orderedTicketPurchase){
			if(passengerAdapter != null){
				passengerAdapter.setListener(this);
			}
		}
	}
	
	void setupInsuranceFragment(){

		insuranceFragment = ContactPersonFormFragment_.builder().build();
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.frameLayout2, insuranceFragment);
		transaction.commitAllowingStateLoss();

		// Gives the form the outbound-only model list from insuranceAdapter.
		insuranceFragment.setPassengerList(insuranceAdapter.getItems());
	}
	
	@Override
	protected void onDestroy(){
		// Cleared before the base teardown so the mode does not carry over; the next
		// setupPassengerList call creates it again from that screen's intent.
		OrderedTicketFlag.clear();
		super.onDestroy();

		PassengerResources.resetInstance();
	}

	/**
	 * Splits a "SURNAME/GIVEN" string at slashes: "CHEN/MEI" gives surname CHEN and name MEI,
	 * "CHEN" gives only the surname, and anything after a second slash is ignored.
	 */
	private void applyAdultName(Passenger passenger, Passenger2 adult){
		if(passenger == null || adult == null){
			return;
		}

		String[] nameList = adult.getName().split("/");
		if(nameList == null || nameList.length < 1){
			return;
		}

		passenger.setSurname(nameList[0]);
		if(nameList.length >= 2){
			passenger.setName(nameList[1]);
		}

	}

	/**
	 * Same split rule as applyAdultName, applied to the infant's full name.
	 */
	private void applyInfantName(Passenger passenger, Infant2 infant){
		if(passenger == null || infant == null){
			return;
		}
		String[] nameList = infant.getFullName().split("/");
		if(nameList == null || nameList.length < 1){
			return;
		}
		passenger.setSurname(nameList[0]);
		if(nameList.length >= 2){
			passenger.setName(nameList[1]);
		}
	}

	void onNextClicked(View v){
		// Takes focus away from the field being edited before the form values are read.
		v.requestFocus();
		validateAndSubmit();
	}

	/**
	 * Stops silently when the phone state permission check fails. Every failing validator
	 * dismisses the progress dialog itself, because the early returns inside the try skip the
	 * dismiss at the end. Passengers are checked and saved one at a time, so a failure on a later
	 * passenger leaves earlier ones already stored.
	 */
	void validateAndSubmit(){
		if(!checkPhoneStatePermission()){
			return;
		}

		progressDialog.show();

		try{
			// Resets the duplicate-ID record so only entries from this pass are compared.
			idNumbers.clear();

			List<EditPassengerModel> list = passengerAdapter.getItems();

			// validate passenger
			for(EditPassengerModel passengerModel : list){
				if(!validatePassenger(passengerModel)){
					return;
				}
			}

			// validate discount code
			for(EditPassengerModel model : list){
				if(!validateDiscountCode(model)){
					return;
				}
			}

			// validate contact
			boolean isValid = validateContact(insuranceFragment.buildContactPassenger());
			if(!isValid){
				return;
			}

			checkAgeAndProceed();

		}catch(Exception e){
			if(AppInfo.isDebuggable(this)){
				e.printStackTrace();
			}
			messageDialog.showMessage(app.strings.link_error);
		}

		progressDialog.dismiss();
	}

	/**
	 * Builds and sends the insurance quote request. The policy holder comes from the primary
	 * contact stored in the database; outbound passengers under 80 and every entry in
	 * returnTickets become insured entries. The result, or the formatted error text with a null
	 * result, goes to goToConfirmation, except that an XMN departure always leads to
	 * goToPaymentStep.
	 */
	void requestInsuranceQuote(){
		
		if(!checkPhoneStatePermission()){
			return;
		}
		
		progressDialog.show();

		try{

			String version = AppInfo.getVersionName(this);
			Calendar c = Calendar.getInstance();
			// The send time is formatted in the GMT+09:00 zone, and the same string is used for
			// both time fields of AuthenticationInfo.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
			df.setTimeZone(TimeZone.getTimeZone("GMT+09:00"));

			String sentTime = DateFormatter.formatDateWith(c.getTime(), df);
			AuthenticationInfo authenticationInfo = new AuthenticationInfo(sentTime, version, sentTime);

			ContactPassenger contact = passengerStore.contactPassengerDao().getPrimaryPassenger();

			PolicyHoldersInfo policyHoldersInfo = new PolicyHoldersInfo();
			policyHoldersInfo.setSurname(contact.getSurname());
			policyHoldersInfo.setGivenName(contact.getName());
			policyHoldersInfo.setIDNumberTypeCD(contact.isLocal() ? "IDNumber" : "Passport");
			policyHoldersInfo.setBirthday("1978-01-01"); //Hardcode
			policyHoldersInfo.setIDNumber("2322987AB"); //Hardcode

			ArrayList<InsuredInfo> insuredInfos = new ArrayList<>();

			boolean isXiamenOrigin = false;
			int overAge80Count = 0;

			for(int index = 0; index < goTickets.size(); index++){
				Passenger passenger = goTickets.get(index).getPassenger();
				int age = passenger.getAge(goFlight.getDepartureDate());

				// Once any outbound ticket departs from XMN, the loop stops at that ticket, so it
				// and all later tickets are left out. The request is still sent, and whatever the
				// reply, goToPaymentStep is used.
				if(!isXiamenOrigin && "XMN".equalsIgnoreCase(goTickets.get(index).getGoFareInput().getDepartureCity())){
					isXiamenOrigin = true;
				}

				// a quote is not requested for flights departing from XMN
				if(isXiamenOrigin){
					break;
				}

				// Passengers aged 80 or more are counted and left out of the request; the count is
				// added to the server's over-aged figure below.
				if(age >= 80){
					overAge80Count++;
					continue;
				}

				InsuredInfo insuredInfo = new InsuredInfo();
				insuredInfo.setSurname(passenger.getSurname());
				insuredInfo.setGivenName(passenger.getName());
				// Converts the birthday from yyyy/MM/dd to yyyy-MM-dd. A birthday missing (fares that
				// ask none) or in another form leaves the field unset, and the passenger is still sent.
				try{
					insuredInfo.setBirthday(passenger.getBirthday() == null ? null : DateFormatter.reformatDate(passenger.getBirthday(), "yyyy/MM/dd", "yyyy-MM-dd"));
				}catch(ParseException ignored){

				}
				insuredInfo.setIDNumberTypeCD(passenger.isLocal() ? "IDNumber" : "Passport");
				insuredInfo.setIDNumber(passenger.getIdNumber());

				// Relationship by age: 15 to 79 is a travel companion and under 15 is a child, so
				// age 14 gives "Child" and age 15 gives "Travel Companion".
				if(80 > age && age >= 15){
					insuredInfo.setTitleRelationShipDesc("Travel Companion"); //Hardcode
				}else if(15 > age){
					insuredInfo.setTitleRelationShipDesc("Child");//Hardcode
				}else{
					insuredInfo.setTitleRelationShipDesc("N.A");
				}
				insuredInfos.add(insuredInfo);
			}

			if(returnTickets != null){
				for(IssueTicket issue : returnTickets){

					Passenger passenger = issue.getPassenger();

					InsuredInfo insuredInfo = new InsuredInfo();
					insuredInfo.setSurname(passenger.getSurname());
					insuredInfo.setGivenName(passenger.getName());
					try{
						// Unlike the outbound loop, this reformats the birthday without a null
						// test. A ParseException leaves the birthday unset, and the entry is still
						// added with the fixed "Child" relationship.
						insuredInfo.setBirthday(DateFormatter.reformatDate(passenger.getBirthday(), "yyyy/MM/dd", "yyyy-MM-dd"));
					}catch(ParseException ignored){

					}
					insuredInfo.setIDNumberTypeCD(passenger.isLocal() ? "IDNumber" : "Passport");
					insuredInfo.setIDNumber(passenger.getIdNumber());
					insuredInfo.setTitleRelationShipDesc("Child");//Hardcode

					insuredInfos.add(insuredInfo);
				}
			}

			TravelQuoteRequest request = new TravelQuoteRequest();
			request.setAuthenticationInfo(authenticationInfo);
			request.setPolicyHoldersInfo(policyHoldersInfo);
			request.setInsuredInfo(insuredInfos);
			request.setPolicyDetails(buildPolicyDetails());
			// The last date is the outbound arrival date for a one-way trip and the return
			// departure date for a round trip. reformatDate keeps only the day part of the
			// "yyyy-MM-dd'T'HH:mm:ss" time.
			request.setDataExtensionsQuote(
					(returnFlight == null ?
							new DataExtensions(null,
									goFlight.getDepartureCity(),
									goFlight.getArrivalCity(),
									DateFormatter.reformatDate(goFlight.getArrivalDatetime(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd")
							) :
							new DataExtensions(null,
									goFlight.getDepartureCity(),
									goFlight.getArrivalCity(),
									DateFormatter.reformatDate(returnFlight.getDepartureDatetime(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd")
							)));

			Response<TravelQuoteResponse> response = travelQuoteApi.getTravelQuote(request);
			// Removed after the call, so the request passed on to the confirmation screen no
			// longer carries these extensions.
			request.setDataExtensionsQuote(null);

			// Success needs both HTTP 200 and status 1000. Locally skipped passengers are added to
			// the server's count: a server value of 0 with two passengers skipped gives 2.
			if(response.getCode() == 200 && response.getData().getStatus() == 1000){
				TravelQuoteResponse result = response.getData().getResult();
				result.setOverAgedCount(result.getOverAgedCount() + overAge80Count);

				if(isXiamenOrigin){
					goToPaymentStep();
				}else{
					goToConfirmation(request, result, "");
				}

			}else{
				String errorMessage = ThreadSafeActivityAlertDialog.create(this).formatResponseMessage(response);
				if(isXiamenOrigin){
					goToPaymentStep();
				}else{
					goToConfirmation(request, null, errorMessage);
				}
			}
		}catch(Exception e){
			// A failed call or a date that cannot be parsed shows the link error and starts no
			// other screen.
			messageDialog.showMessage(app.strings.link_error);
		}

		progressDialog.dismiss();
	}
	
	/**
	 * Coverage runs from the outbound departure date to the return arrival date for a round trip,
	 * or to the outbound arrival date for a one-way trip. Only the day part of each time is kept.
	 */
	protected PolicyDetails buildPolicyDetails() throws ParseException{
		String startDate = DateFormatter.reformatDate(goFlight.getDepartureDatetime(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd");

		String endDate;
		String roundTrip;

		if(returnFlight != null){ //雙向
			endDate = DateFormatter.reformatDate(returnFlight.getArrivalDatetime(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd");
			roundTrip = "Round Trip";
		}else{ //單向
			endDate = DateFormatter.reformatDate(goFlight.getArrivalDatetime(), "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd");
			roundTrip = "One Way";
		}

		return new PolicyDetails(startDate, endDate, "Domestic", roundTrip);
	}
	
	/**
	 * Nationality "TWN" requires a valid Taiwan ID; any other nationality requires a non-empty
	 * alphanumeric ID. A failure dismisses the progress dialog and names the entry, padded for the
	 * Taiwan ID message ("05") but plain in the passport messages ("5").
	 */
	boolean checkIdNumber(int id, Passenger passenger, boolean isInfant){

		if("TWN".equals(passenger.getNationality())){ // 台灣人

			if(!twnIdValidator.isTaiwanId(passenger.getIdNumber())){

				progressDialog.dismiss();

				if(isInfant){
					validationDialog.showMessage(app.strings.infant_farecell_name + twoDigitFormat.format(id) + "," + app.strings.idnumber_error);
				}else{
					validationDialog.showMessage(app.strings.passenger + twoDigitFormat.format(id) + "," + app.strings.idnumber_error);
				}

				return false;
			}
		}else{ // 外國人

			if(passenger.getIdNumber().isEmpty() || !alphanumericValidator.isAlphanumeric(passenger.getIdNumber())){

				progressDialog.dismiss();

				if(isInfant){
					validationDialog.showMessage(String.format(app.strings.please_enter_right_for_infant_passport, String.valueOf(id)));
				}else{
					validationDialog.showMessage(String.format(app.strings.please_enter_right_for_passengers_passport, String.valueOf(id)));
				}
				return false;
			}
		}

		return true;
	}

    /**
     * 檢查名字是否符合規則
     */
	protected boolean checkSurname(Passenger passenger){
		// A name passes only when nameValidator accepts it as Chinese characters or letters; the
		// contact checks below apply the same rule.
		return nameValidator.isChineseOrLetters(passenger.getSurname());
	}
	
	protected boolean checkGivenName(Passenger passenger){
		return nameValidator.isChineseOrLetters(passenger.getName());
	}
	protected boolean checkContactSurname(ContactPassenger passenger){
		return nameValidator.isChineseOrLetters(passenger.getSurname());
	}
	
	protected boolean checkContactGivenName(ContactPassenger passenger){
		return nameValidator.isChineseOrLetters(passenger.getName());
	}
	
	/**
	 * Checks run in this order, and the first failure dismisses the progress dialog, shows a
	 * message and returns false: resident Chinese names, surname, given name, ID, duplicate ID,
	 * birthday and fare age limits, and member card. Only after all of them pass is the ID
	 * recorded, the gender set, and the passenger encrypted and saved. ParseException from the age
	 * calculation is thrown to the caller.
	 */
	private boolean validatePassenger(EditPassengerModel model) throws ParseException{
		Dao dao = passengerStore.getDao(Passenger.class);
		IssueTicket fareBundle = model.getFareBundle();
		Passenger passenger = fareBundle.getPassenger();
		
		final boolean isInfant = model.getFareBundle().isInfantFare();
		
		// 驗證居留個人姓名
		if(passenger.isResident(fareBundle.getGoFareBasis())){
			if(!chineseNameValidator.isChineseName(passenger.getSurname())){

				progressDialog.dismiss();

				validationDialog.showMessage(app.strings.passenger + twoDigitFormat.format(model.getID()) + "," + app.strings.chinese_required);
				return false;
			}
		}

		// 驗證居留個人名字
		if(passenger.isResident(fareBundle.getGoFareBasis())){
			if(!chineseNameValidator.isChineseName(passenger.getName())){

				progressDialog.dismiss();

				validationDialog.showMessage(app.strings.passenger + twoDigitFormat.format(model.getID()) + "," + app.strings.chinese_required);
				return false;
			}

		}
		
		if(!checkSurname(passenger)){

			progressDialog.dismiss();

			if(isInfant){
				validationDialog.showMessage(app.strings.infant_farecell_name + twoDigitFormat.format(model.getID()) + "," + app.strings.last_name_error);
			}else{
				validationDialog.showMessage(app.strings.passenger + twoDigitFormat.format(model.getID()) + "," + app.strings.last_name_error);
			}
			
			return false;
		}
		
		if(!checkGivenName(passenger)){

			progressDialog.dismiss();

			if(isInfant){
				validationDialog.showMessage(app.strings.infant_farecell_name + twoDigitFormat.format(model.getID()) + "," + app.strings.first_name_error);
			}else{
				validationDialog.showMessage(app.strings.passenger + twoDigitFormat.format(model.getID()) + "," + app.strings.first_name_error);
			}
			
			return false;
		}
		
		if(!checkIdNumber(model.getID(), passenger, isInfant)){
			return false;
		}
		
		// 驗證重複的身分證字號
		if(idNumbers.contains(passenger.getIdNumber())){

			progressDialog.dismiss();

			if(isInfant){
				validationDialog.showMessage(app.strings.infant_farecell_name + twoDigitFormat.format(model.getID()) + "," + app.strings.idnumber_error);
			}else{
				validationDialog.showMessage(app.strings.passenger + twoDigitFormat.format(model.getID()) + "," + app.strings.idnumber_error);
			}
			return false;
		}
		
		/*
		 * 驗證旅客資訊
		 * 1.幼兒-年齡不得大於2歲
		 */
		
		final boolean oldFare = model.getFareBundle().isOldFare();
		// A birthday is required for old fares, child fares and infants; an age of -1 from getAge
		// counts as a missing or invalid birthday for these fares.
		boolean birthday_error = model.getFareBundle().isOldFare4Birthday() || model.getFareBundle().isChildFare4Birthday() || isInfant;
		int age = passenger.getAge(goFlight.getDepartureDate());
		
		if(birthday_error && age == -1){

			progressDialog.dismiss();

			if(isInfant){
				validationDialog.showMessage(app.strings.infant_farecell_name + twoDigitFormat.format(model.getID()) + app.strings.date_of_birth_error);
			}else{
				validationDialog.showMessage(app.strings.passenger + twoDigitFormat.format(model.getID()) + app.strings.date_of_birth_error);
			}
			return false;
		}else{
			// Old fares need age 65 or more, so 64 fails. This branch also runs when no birthday
			// is required, so an age of -1 on an old fare fails here.
			if(oldFare && age < 65){

				progressDialog.dismiss();

				validationDialog.showMessage(String.format(app.strings.old_error, app.strings.passenger + twoDigitFormat.format(model.getID())));
				return false;
				
			}else if(model.getFareBundle().isChildFare() && (2 > age || age > 12)){
				
				progressDialog.dismiss();

				validationDialog.showMessage(String.format(app.strings.child_error, app.strings.passenger + twoDigitFormat.format(model.getID())));
				return false;
				
			}else if(isInfant){
				// 驗證幼兒年齡
				if(!passenger.isValidInfantAge(goFlight.getDepartureDate())){

					progressDialog.dismiss();

					validationDialog.showMessage(app.strings.infant_farecell_name + twoDigitFormat.format(model.getID()) + "，" + app.strings.age_should_be_less_than_2);
					return false;
				}
				// On a round trip the infant age is checked again against the return departure
				// date.
				if(returnFlight != null){

					if(!passenger.isValidInfantAge(returnFlight.getDepartureDate())){

						progressDialog.dismiss();

						validationDialog.showMessage(app.strings.infant_farecell_name + twoDigitFormat.format(model.getID()) + "，" + app.strings.age_should_be_less_than_2);
						return false;
					}
				}
			}
		}

		if(model.getFareBundle().isMemberFare()){
			
			String memberCardNumber = model.getCardNumber();
			String brokerId = model.getPassword();
			
			// The card number must be exactly nine characters and the second value non-empty
			// before the remote member check runs.
			if(memberCardNumber.isEmpty() || brokerId.isEmpty() || memberCardNumber.length() != 9){

				progressDialog.dismiss();

				validationDialog.showMessage(app.strings.passenger + twoDigitFormat.format(model.getID()) + "," + app.strings.card_error);
				return false;
			}

			if(checkPhoneStatePermission()){
				Response<MemberCheckResponse> checkResponse = travelQuoteApi.checkMember(memberCardNumber, brokerId);
				// Only a successful reply whose return code is not "00" rejects the passenger,
				// showing the server's description. A failed call, or a missing permission, leaves
				// the passenger accepted.
				if(checkResponse.getCode() == 200 && checkResponse.getData().getStatus() == 1000){
					if(!"00".equals(checkResponse.getData().getResult().getReturnCode())){

						progressDialog.dismiss();

						validationDialog.showMessage(app.strings.passenger + twoDigitFormat.format(model.getID()) + ","
								+ checkResponse.getData().getResult().getDescription());
						return false;
					}
				}
			}
		}

		// Recorded only after every check passes, so a rejected passenger's ID is not counted as a
		// duplicate.
		idNumbers.add(passenger.getIdNumber());
		
		if("TWN".equals(passenger.getNationality())){ // 台灣人
			
			String idNumber = passenger.getIdNumber();
			
			if(idNumber != null){
				// Needs at least three characters. A second character of "1" sets gender 1, "2"
				// sets gender 0, and any other character leaves the gender unchanged.
				if(idNumber.length() > 2){
					// the second character of the ID number encodes the gender
					String genderKey = idNumber.substring(1, 2);
					if(genderKey.equals("1")){
						passenger.setGender(1);
					}
					
					if(genderKey.equals("2")){
						passenger.setGender(0);
					}
				}
			}
		}
		
		/*乘客*/
		PassengerCipher.encryptPassenger(passenger);
		
		// Each passenger that passes is written as soon as it passes, before the next one is
		// checked.
		dao.insertOrReplace(passenger);

		return true;
	}
	
	/**
	 * Returns true when no code was entered, or when the server gives a value above zero, which is
	 * stored as the outbound fare's discount. A value of -1 shows the wrong-code message. Any
	 * other reply, a missing permission or an exception returns false; only the exception shows a
	 * message. The progress dialog is dismissed only on failure, so it stays up for the following
	 * steps.
	 */
	boolean validateDiscountCode(EditPassengerModel model){
		boolean success = false;
		
		if(checkPhoneStatePermission()){
			try{
				
				String inputCode = model.getFareBundle().getGoFareInput().getDiscountCode();
				String fareBasis = model.getFareBundle().getGoFareInput().getFareBasis();

				int totalPrice = model.getFareBundle().getGoFareInput().getFareAmount();

				if(inputCode != null && inputCode.length() > 0){

					Response<CouponResponse> response = travelQuoteApi.getCoupon(inputCode, fareBasis, totalPrice);
					
					if(response.getCode() == 200 && response.getData().getStatus() == 1000){
						int value = response.getData().getResult().getValue();
						if(value == -1){
							// discount code is wrong.
							validationDialog.showMessage(app.strings.discount_code_wrong);
						}else if(value > 0){
							model.getFareBundle().getGoFareInput().setDiscount(value);
							success = true;
						}
					}
				}else{
					success = true;
				}
				
			}catch(Exception e){
				if(AppInfo.isDebuggable(this)){
					e.printStackTrace();
				}
				
				messageDialog.showMessage(app.strings.link_error);
			}
		}
		
		if(!success) progressDialog.dismiss();
		
		return success;
	}
	
	/**
	 * Checks the contact's surname, given name, mobile number, region code and email in that
	 * order; the first failure dismisses the progress dialog and returns false. An empty region
	 * code shows the same message as a bad phone number. Once every check passes the contact is
	 * saved, and a failure while saving is ignored: the method still returns true.
	 */
	protected boolean validateContact(ContactPassenger passenger){

		// 驗證聯絡人姓氏
		if(!checkContactSurname(passenger)){
			progressDialog.dismiss();

			validationDialog.showMessage(app.strings.contact_last_name_error);
			return false;
		}

		// 驗證聯絡人名字
		if(!checkContactGivenName(passenger)){

			progressDialog.dismiss();

			validationDialog.showMessage(app.strings.contact_first_name_error);
			return false;
		}

		// 驗證聯絡人電話
		if(passenger.getMobileNumber().isEmpty() || !phoneValidator.isPhoneNumber(passenger.getMobileNumber())){

			progressDialog.dismiss();

			validationDialog.showMessage(String.format(app.strings.contact_error, app.strings.cell_phone_no));
			return false;
		}
		
		if(passenger.getRegionCode().isEmpty()){

			progressDialog.dismiss();

			validationDialog.showMessage(String.format(app.strings.contact_error, app.strings.cell_phone_no));
			return false;
		}

		// 驗證聯絡人Email
		if(passenger.getEmail().isEmpty()){

			progressDialog.dismiss();

			validationDialog.showMessage(String.format(app.strings.contact_error, app.strings.email_error));
			return false;
		}

		if(!Patterns.EMAIL_ADDRESS.matcher(passenger.getEmail()).matches()){

			progressDialog.dismiss();

			validationDialog.showMessage(String.format(app.strings.contact_error, app.strings.email_format_is_incorrect));
			return false;
		}
		
		// 聯絡人存入資料庫
		try{
			// A fixed id, so each save writes the same contact row.
			passenger.setId(2L);  // 存入id = 2的位置

			if("TWN".equals(passenger.getNationality())){ // 台灣人
				
				String idNumber = passenger.getIdNumber();
				
				if(idNumber != null){
					// Same gender rule as for passengers: the second character "1" gives 1 and "2"
					// gives 0.
					if(idNumber.length() > 2){
						// the second character of the ID number encodes the gender
						String genderKey = idNumber.substring(1, 2);
						if(genderKey.equals("1")){
							passenger.setGender(1);
						}
						
						if(genderKey.equals("2")){
							passenger.setGender(0);
						}
					}
				}
			}
			
			passengerStore.contactPassengerDao().upsertPassenger(passenger);
		}catch(Exception ignored){
		    // 目前忽略錯誤
		}
		return true;
	}
	
	/**
	 * Counts outbound passengers aged 80 or more and lists them in one reminder text.
	 * isAgeValidate becomes true when any outbound passenger is under 80, or when an age cannot be
	 * parsed. With ages 85 and 30 the dialog shows, and since 1 is not 2 the quote is requested.
	 * With ages 85 and 90 the dialog shows, then payment follows. With no over-aged passengers,
	 * the quote is requested when anyone is under 80 and payment follows otherwise.
	 */
	protected void checkAgeAndProceed(){
		
		StringBuffer errorMessage = new StringBuffer();
		overAgedCount = 0;
		boolean isAgeValidate = false;

		try{
			for(int index = 0; index < goTickets.size(); index++){

				int age = goTickets.get(index).getPassenger().getAge(goFlight.getDepartureDate());

				if(age >= 80){
					overAgedCount++;
					errorMessage.append(String.format(app.strings.over_yeart_can_not_buy_insurance, app.strings.passenger + twoDigitFormat.format(index + 1)) + "\n");
				}

				boolean ageCheckInternal = age < 80;
				isAgeValidate = isAgeValidate || ageCheckInternal;
			}
		}catch(ParseException e){
			// A parse failure counts as passing, and overAgedCount keeps only the passengers
			// counted before the failure.
			isAgeValidate = true;
		}

		if(isAgeValidate){
			if(overAgedCount > 0){

				validationDialog.showWithTitle(app.strings.intimate_reminder, errorMessage.toString(), new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface dialog, int which){

						// Reads the field when the user taps, comparing it with the number of
						// outbound tickets.
						if(overAgedCount == goTickets.size()){
							// all tickets are over age 80
							goToPaymentStep();
						}else{
							requestInsuranceQuote();
						}
					}
				});
			}else{
				requestInsuranceQuote();
			}
		}else{
			if(overAgedCount > 0){

				validationDialog.showWithTitle(app.strings.intimate_reminder, errorMessage.toString(), new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface dialog, int which){

						if(overAgedCount == goTickets.size()){
							// all tickets are over age 80
							goToPaymentStep();
						}else{
							requestInsuranceQuote();
						}
					}
				});
			}else{
				goToPaymentStep();
			}
		}
	}
	
	/**
	 * Starts the confirmation screen with the tickets, flights, quote request and either the quote
	 * result or an error text. The mode defaults to false when no flag exists, and the session is
	 * added only when it is non-null.
	 */
	public void goToConfirmation(TravelQuoteRequest request, TravelQuoteResponse response, String errorMessage){
		boolean ordered_ticket_purchase = (OrderedTicketFlag.getInstance() == null) ? false : OrderedTicketFlag.getInstance().isOrderedTicketPurchase();
		
		if(sessionId != null){
			Activity_3_1_3_e_.intentBuilder(this)
					.extra("ordered_ticket_purchase", ordered_ticket_purchase)
					.setIssueTickets(goTickets)
					.setIssueInfants(returnTickets)
					.setSessionIdResponse(sessionId)
					.setGoAirplaneFlight(goFlight)
					.setReturnAirplaneFlight(returnFlight)
					.setTravelQuoteRequest(request)
					.setTravelQuoteResponse(response)
					.setInsuranceErrMessage(errorMessage)
					.start();
		}else{
			Activity_3_1_3_e_.intentBuilder(this)
					.extra("ordered_ticket_purchase", ordered_ticket_purchase)
					.setIssueTickets(goTickets)
					.setIssueInfants(returnTickets)
					.setGoAirplaneFlight(goFlight)
					.setReturnAirplaneFlight(returnFlight)
					.setTravelQuoteRequest(request)
					.setTravelQuoteResponse(response)
					.setInsuranceErrMessage(errorMessage)
					.start();
			
		}
	}

	/**
	 * Starts the payment screen with the same tickets and flights but no quote data, using the
	 * same mode and session rules as goToConfirmation.
	 */
	public void goToPaymentStep(){
		boolean ordered_ticket_purchase = (OrderedTicketFlag.getInstance() == null) ? false : OrderedTicketFlag.getInstance().isOrderedTicketPurchase();
		
		if(sessionId != null){
			Activity_3_1_4_.intentBuilder(this)
					.extra("ordered_ticket_purchase", ordered_ticket_purchase)
					.setIssueTickets(goTickets)
					.setIssueInfants(returnTickets)
					.setSessionIdResponse(sessionId)
					.setGoAirplaneFlight(goFlight)
					.setReturnAirplaneFlight(returnFlight)
					.start();
		}else{
			Activity_3_1_4_.intentBuilder(this)
					.extra("ordered_ticket_purchase", ordered_ticket_purchase)
					.setIssueTickets(goTickets)
					.setIssueInfants(returnTickets)
					.setGoAirplaneFlight(goFlight)
					.setReturnAirplaneFlight(returnFlight)
					.start();
		}
	}

	@Override
	public String getScreenName(){ return "3.1.3_a"; }

	/**
	 * Holds the ordered-ticket mode for the whole process. getInstance returns null until init
	 * runs and again after clear.
	 */
	public static final class OrderedTicketFlag{

		private static OrderedTicketFlag instance = null;

		private boolean orderedTicketPurchase;

		private OrderedTicketFlag(boolean orderedTicketPurchase){
			this.orderedTicketPurchase = orderedTicketPurchase;
		}

		/**
		 * The first init wins: while an instance exists, later calls keep the existing value
		 * whatever argument they pass.
		 */
		public static final void init(boolean orderedTicketPurchase){
			if(instance == null){
				synchronized(OrderedTicketFlag.class){
					if(instance == null){
						instance = new OrderedTicketFlag(orderedTicketPurchase);
					}
				}
			}
		}

		public static OrderedTicketFlag getInstance(){
			return instance;
		}

		public boolean isOrderedTicketPurchase(){
			return orderedTicketPurchase;
		}

		static void clear(){
			instance = null;
		}
	}
}
