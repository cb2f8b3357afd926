/*
 * Date-picking screen. onComplete redraws the labels, the date texts and the confirm button from
 * tripType, goDate and returnDate, and the calendar's selection callbacks update those dates
 * before calling it. A single pick or a range that falls outside minDate to maxDate is moved back
 * onto the bounds instead of being stored. clearSelection resets the selection, or closes the
 * screen when nothing is selected. finishWithResult returns the trip type and both dates in the
 * result Intent, formatted for display as yyyy/MM/dd.
 */
package com.sylero.app.activities;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sylero.app.adapters.CalendarAdapter;
import com.melmeza.library.neetcalendarview.CalendarController;
import com.melmeza.library.neetcalendarview.CalendarUtils;
import com.melmeza.library.neetcalendarview.CalendarView;
import com.melmeza.library.neetcalendarview.SelectionListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarActivity extends BaseActivity
    implements SelectionListener {

    private static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy/MM/dd");

    TextView titleText;

    TextView clearText;

    TextView confirmText;

    TextView goTripText;

    TextView returnTripText;

    TextView goDateText;

    TextView returnDateText;

    CalendarView calendarView;

    // The parameters
    int tripType = 292;

    /**
     * Lower bound for picks; initDateRange sets it to the current time when the Intent gives none.
     */
    Date minDate;

    /**
     * Upper bound for picks; initDateRange derives it from minDate when it is missing or invalid.
     */
    Date maxDate;

    CalendarController calendarController;

    Date goDate;
    Date returnDate;
    CalendarAdapter calendarAdapter;

    void setupCalendar() {
        calendarView.setCalendarAdapter(calendarAdapter);
        calendarController = calendarView.getCalendarController();
        // Only tripType 306 turns on the controller's selectable mode; with the default 292,
        // selections arrive through onDateSelected.
        calendarController.setSelectable(tripType == 306);
        calendarController.setSelectionListener(this);
    }

    void initDateRange() {
        if (minDate == null) {
            minDate = Calendar.getInstance().getTime();
        }

        // Example: with no maxDate, or one a day before minDate, maxDate becomes minDate plus 90
        // days.
        if (maxDate == null || CalendarUtils.isBeforeDay(maxDate, minDate)) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(minDate);
            calendar.add(Calendar.DATE, 90);
            maxDate = calendar.getTime();
        }
    }

    @Override
    public void onComplete() {
        titleText.setText(app.strings.select_the_date);
        confirmText.setText(app.strings.confirm);
        goTripText.setText(app.strings.go_trip);
        returnTripText.setText(app.strings.return_trip);

        // tripType 292 hides the return fields, and any other value shows them.
        if (tripType == 292) {
            returnTripText.setVisibility(View.GONE);
            returnDateText.setVisibility(View.GONE);
        }
        else {
            returnTripText.setVisibility(View.VISIBLE);
            returnDateText.setVisibility(View.VISIBLE);
        }
        if (goDate == null) {
            clearText.setText(app.strings.cancel);
            goDateText.setText(app.strings.select_the_date);
        } else {
            clearText.setText(app.strings.clear);
            goDateText.setText(DATE_FORMAT.format(goDate));
        }
        if (returnDate == null) {
            returnDateText.setText(app.strings.select_the_date);
        } else {
            returnDateText.setText(DATE_FORMAT.format(returnDate));
        }

        // Confirm appears for 292 once goDate is set and for 306 once both dates are set; any
        // other tripType never shows it.
        if (tripType == 292 && goDate != null) {
            confirmText.setVisibility(View.VISIBLE);
        } else if (tripType == 306 && goDate != null && returnDate != null) {
            confirmText.setVisibility(View.VISIBLE);
        } else {
            confirmText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDateSelected(Date selectedDate) {
        // An out-of-range pick is not stored: the controller is moved to the nearest bound and
        // goDate keeps its old value.
        if (CalendarUtils.isBeforeDay(selectedDate, minDate)) {
            calendarController.setSelectedDate(minDate);
        } else if (CalendarUtils.isBeforeDay(maxDate, selectedDate)) {
            calendarController.setSelectedDate(maxDate);
        } else {
            goDate = selectedDate;
            onComplete();
        }
    }

    @Override
    public void onDatesSelected(List<Date> selectedDates) {
        // The first and last entries become departure and return; an empty list makes get throw
        // IndexOutOfBoundsException.
        Date dep = selectedDates.get(0);
        Date ret = selectedDates.get(selectedDates.size() - 1);
        // Only one end is corrected per call. A departure before minDate restarts the range at
        // minDate; otherwise a return after maxDate cuts the range at maxDate. In both cases
        // nothing is stored yet.
        if (CalendarUtils.isBeforeDay(dep, minDate)) {
            calendarController.setSelectedDate(minDate);
            calendarController.selectRange(ret);
        } else if (CalendarUtils.isBeforeDay(maxDate, ret)) {
            calendarController.setSelectedDate(dep);
            calendarController.selectRange(maxDate);
        } else {
            goDate = dep;
            returnDate = ret;
            onComplete();
        }
    }

    /**
     * With a selection this clears it and redraws. With nothing selected, or an unlisted tripType,
     * it closes the screen without setting a result.
     */
    void clearSelection() {
        if (tripType == 292 && goDate != null) {
            goDate = null;
            calendarController.setSelectedDate(null);
            onComplete();
        } else if (tripType == 306 && (goDate != null || returnDate != null)) {
            goDate = null;
            returnDate = null;
            calendarController.selectRange(null);
            calendarController.setSelectedDate(null);
            onComplete();
        } else {
            finish();
        }
    }

    void finishWithResult() {
        Intent data = new Intent();
        // Dates go in as Serializable extras and may be null; go and back are the same keys
        // CalendarActivity_ uses for saved state.
        data.putExtra("trip", tripType);
        data.putExtra("go", goDate);
        data.putExtra("back", returnDate);

        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public String getScreenName() {
        return "3.1.1_b";
    }
}
