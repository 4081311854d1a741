/*
 * Opens a date picker that starts on today and disables earlier days. The chosen day is written as
 * "d/M/yyyy" text into one of two caller-supplied TextViews, and selectType decides which. The
 * TextViews are the shared state: a range check parses the other view's text so that the from-date
 * never ends up after the to-date. onDateSelected fires only when a view is actually updated.
 * Static helpers reformat date strings between SimpleDateFormat patterns.
 */
package com.belvavio.aroma.dialog;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;
import android.widget.TextView;

import com.belvavio.aroma.R;
import com.belvavio.aroma.helpers.CommonUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@SuppressLint("ValidFragment")
public class SelectDate extends DialogFragment
        implements
        DatePickerDialog.OnDateSetListener {

    /**
     * selectType defaults to 0, which is SELECTOR_FROM, when a constructor without it is used.
     */
    public static final int SELECTOR_FROM = 0;
    public static final int SELECTOR_TO = 1;
    private TextView tvFromDate, tvToDate;
    private int selectType;
    private onDateSelected listener;

    public interface onDateSelected {
        void dateSelected();
    }

    public SelectDate() {

    }

    /**
     * With this constructor tvToDate is null, so a chosen date is always written to tvFromDate
     * without any range check.
     */
    public SelectDate(TextView tvFromDate) {
        this.tvFromDate = tvFromDate;
    }

    public SelectDate(TextView tvFromDate, TextView tvToDate, int selectType) {
        this.tvFromDate = tvFromDate;
        this.tvToDate = tvToDate;
        this.selectType = selectType;
    }

    public SelectDate(TextView tvFromDate, TextView tvToDate, int selectType, onDateSelected listener) {
        this.tvFromDate = tvFromDate;
        this.tvToDate = tvToDate;
        this.selectType = selectType;
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar calendar = Calendar.getInstance();
        Locale locale = getResources().getConfiguration().locale;
        // Changes the process-wide default locale, which the SimpleDateFormat instances here then
        // use.
        Locale.setDefault(locale);
        int yy = calendar.get(Calendar.YEAR);
        int mm = calendar.get(Calendar.MONTH);
        int dd = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog picker = new DatePickerDialog(getActivity(), this, yy, mm, dd);
        // Uses the current instant as the minimum, so every day before today is disabled.
        picker.getDatePicker().setMinDate(calendar.getTime().getTime());
        picker.setCanceledOnTouchOutside(false);
        return picker;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        String yyyy = Integer.toString(year);
        // DatePicker months are 0-based. No zero padding is added, so day 5 of month index 2
        // becomes "5/3/" followed by the year.
        String mm = Integer.toString(month + 1);
        String dd = Integer.toString(dayOfMonth);

        //select from date
        if (selectType == SELECTOR_FROM) {
            String fromDate = dd + "/" + mm + "/" + yyyy;
            String toDate = tvToDate != null ? tvToDate.getText().toString() : getActivity().getResources().getString(R.string.to);

            // While the to-view still shows the R.string.to placeholder, or there is no to-view, no
            // to-date exists and any from-date is accepted.
            if (!toDate.equals(getActivity().getResources().getString(R.string.to))) {
                //compare to date has been selected
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                // The pattern "dd/MM/yyyy" still parses unpadded text such as "5/3/", because
                // numeric fields that are not adjacent accept fewer digits.
                try {
                    Date dateFrom = sdf.parse(fromDate);
                    Date dateTo = sdf.parse(toDate);
                    // A result above -1 means the to-date is the same day or later, so a from-date
                    // equal to the to-date is accepted.
                    if (dateTo.compareTo(dateFrom) > -1) {
                        tvFromDate.setText(dd + "/" + mm + "/" + yyyy);
                        if (listener != null) {
                            listener.dateSelected();
                        }
                    } else {
                        // On rejection the view keeps its old text and the listener is not called.
                        CommonUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.greater_date_error));
                    }
                } catch (ParseException e) {
                    // If the to-view holds text that is neither the placeholder nor a date,
                    // nothing is set and only a stack trace is printed.
                    e.printStackTrace();
                }
            } else {
                //compare date has not been selected
                tvFromDate.setText(dd + "/" + mm + "/" + yyyy);
                if (listener != null) {
                    listener.dateSelected();
                }
            }
        }//end of select from date
        else if (selectType == SELECTOR_TO) {
            // The from-view's text must parse as a date. If it still shows a placeholder, parsing
            // throws and the to-date is not set.
            String fromDate = tvFromDate.getText().toString();
            String toDate = dd + "/" + mm + "/" + yyyy;

            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            try {
                Date dateFrom = sdf.parse(fromDate);
                Date dateTo = sdf.parse(toDate);
                // Same rule as the from path: the same day or a later day passes.
                if (dateTo.compareTo(dateFrom) > -1) {
                    tvToDate.setText(dd + "/" + mm + "/" + yyyy);
                    if (listener != null) {
                        listener.dateSelected();
                    }
                } else {
                    // Rejected to-dates leave tvToDate unchanged and do not notify the listener.
                    CommonUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.previous_date_error));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }//end of select to date
    }

    /**
     * Returns "" when the input does not match oldFormat. Both formats use the default locale.
     */
    public static String getFormattedDate(String date, String oldFormat, String newFormat) {
        String formattedDate = "";
        SimpleDateFormat input = new SimpleDateFormat(oldFormat);
        SimpleDateFormat output = new SimpleDateFormat(newFormat);
        try {
            Date newDate = input.parse(date);
            formattedDate = output.format(newDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedDate;
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" and returns only the time as "hh:mm a", or "" when parsing
     * fails.
     */
    public static String convertedDate(String obtainedDate) {

        // For example, a parsed time of 18:05:00 is returned as "06:05" followed by the locale's
        // PM marker.
        String message_date_format = "hh:mm a";
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


        Date date1 = null;

        try {
            date1 = df.parse(obtainedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (date1 == null) {
            return "";
        }

         String inputFormatDate = df.format(date1);
        return getFormattedDate(inputFormatDate, "yyyy-MM-dd HH:mm:ss", message_date_format);


    }

    /**
     * Formats the device's current time with the given pattern. An invalid pattern makes the
     * SimpleDateFormat constructor throw IllegalArgumentException.
     */
    public static String getCurrentDateTime(String dateTimeFormat) {
        SimpleDateFormat formatter = new SimpleDateFormat(dateTimeFormat);
        Date date = new Date();
        return formatter.format(date);
    }
}
