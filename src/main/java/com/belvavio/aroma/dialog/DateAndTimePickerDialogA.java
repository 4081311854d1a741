/*
 * Shows the platform time and date pickers over a given activity and reports each pick through a
 * DateAndTimePickerCallback. Each picker opens on the current moment. The time pickers pass a
 * 12-hour display string and a zero-padded 24-hour HH:mm string, while the date picker passes a
 * Date at midnight and an unpadded day-month-year string. The two time pickers store their
 * callback in a shared field before showing, so the most recent call's callback receives a later
 * pick; showDatePickerDialog uses its parameter directly.
 */
package com.belvavio.aroma.dialog;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateAndTimePickerDialogA{
	private Activity mActivity;
	
	private DateAndTimePickerCallback mDateAndTimePickerCallback;
	
	public interface DateAndTimePickerCallback
	{
		/**
		 * date is null from showTimePickerDialog, and serverTime is null from
		 * showDatePickerDialog.
		 */
		public void onPicked(Date date, String displayTime, String serverTime);
	}

	public DateAndTimePickerDialogA(Activity activity)
	{
		mActivity = activity;
	}

    /**
     * Reports the choice only if it is not earlier than the moment of selection today. At 14:30,
     * picking 14:45 is reported, while picking 14:15 or 01:00 produces no callback.
     */
    public void showTimePickerDisableCurrentTimeDialog(boolean is24HoursView, final DateAndTimePickerCallback dateAndTimePickerCallback)
    {
        this.mDateAndTimePickerCallback = dateAndTimePickerCallback;
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(mActivity, new TimePickerDialog.OnTimeSetListener()
        {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute)
            {
                Date currentDate;
                // mcurrentTime was captured when the dialog opened, so date is that opening
                // moment, not the picked time.
                long currentDateTime = mcurrentTime.getTimeInMillis();
                currentDate = new Date(currentDateTime);

                Calendar datetime = Calendar.getInstance();
                Calendar c = Calendar.getInstance();
                datetime.set(Calendar.HOUR_OF_DAY, selectedHour);
                datetime.set(Calendar.MINUTE, selectedMinute);

                // datetime is today with the chosen hour and minute, and c is the instant of
                // selection.
                if (datetime.getTimeInMillis() >= c.getTimeInMillis()){

                    //it's after current
                    int hour = selectedHour % 12;
                    if(mDateAndTimePickerCallback != null)
                    {
                        // Lowercase here, unlike the AM/PM in showTimePickerDialog.
                        String ap = (selectedHour < 12) ? "am" : "pm";
                        mDateAndTimePickerCallback.onPicked(currentDate, String.format("%02d:%02d %s", (hour == 0) ? 12 : hour, selectedMinute, ap), String.format("%02d:%02d", selectedHour, selectedMinute));
                    }
                }

            }
        }, hour, minute, is24HoursView);
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();

    }

	public void showTimePickerDialog(boolean is24HoursView, final DateAndTimePickerCallback dateAndTimePickerCallback)
	{
		this.mDateAndTimePickerCallback = dateAndTimePickerCallback;
		Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(mActivity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                // No lower bound: any time is reported, with null as the date.
                int hour = selectedHour % 12;
                if(mDateAndTimePickerCallback != null)
				{
					// For 13:05 the display string is 01:05 PM and the server string is 13:05.
					mDateAndTimePickerCallback.onPicked(null, String.format("%02d:%02d %s", (hour == 0) ? 12 : hour, selectedMinute, (selectedHour < 12) ? "AM" : "PM"),String.format("%02d:%02d", selectedHour, selectedMinute) );
				}
            }
        }, hour, minute, is24HoursView);
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();
	}
	
	public void showDatePickerDialog(final  DateAndTimePickerCallback dateAndTimePickerCallback)
	{
		
		Calendar mcurrentDate = Calendar.getInstance();
        int mYear = mcurrentDate.get(Calendar.YEAR);
        int mMonth = mcurrentDate.get(Calendar.MONTH);
        int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog mDatePicker= new DatePickerDialog(mActivity, new DatePickerDialog.OnDateSetListener() {
           @Override
           public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
           		// DatePicker months are 0-based, so one is added for the display string only. The
           		// Date below is built from the picker's own 0-based month, and GregorianCalendar
           		// sets its time to midnight.
           		selectedmonth = selectedmonth + 1; 
				DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.US);
                Date tt = new GregorianCalendar(datepicker.getYear(), datepicker.getMonth(), datepicker.getDayOfMonth()).getTime();
                if(dateAndTimePickerCallback != null)
                {
                    // Unpadded: day 5 of month index 2 gives 5-3- followed by the year.
                    dateAndTimePickerCallback.onPicked(tt, selectedday + "-" + selectedmonth + "-" + selectedyear, null);
                }
            }
       },mYear, mMonth, mDay);
	   // Subtracting a second keeps today within range, and earlier days cannot be picked.
	   mDatePicker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        mDatePicker.setTitle("Select Date");
        mDatePicker.show();
	}
}
