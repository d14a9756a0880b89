/*
 * Lets the user pick a filter (overdue, next 7 days, next 30 days or a custom start/end range) and
 * reports the chosen label with start and end date strings to the listener. The last submitted
 * label lives in the static AppConstant.FILTER_TYPE_LABEL. init reads it to re-check the same
 * radio button when the dialog opens again, and submit writes it after notifying the listener.
 * Date fields are visible only for the custom range and are filled through a DatePickerDialog.
 */
package com.tech.dairycattle.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.tech.dairycattle.R;
import com.tech.dairycattle.utils.AppConstant;
import com.tech.dairycattle.utils.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FemaleConditionFilterDialog extends Dialog {
    private Context context;
    RadioGroup radioGroup;
    RadioButton rdBtnNextweek, rdBtnNextMonth, rdBtnCustomRange, rdBtnOverdue;
    private TextView txtStartDate, txtEndDate;
    private Button btnSubmit;
    /**
     * The year, month and day are set to today each time the picker opens and used as its initial
     * date.
     */
    private int mYear, mMonth, mDay, mHour, mMinute;
    /**
     * Unpadded year-month-day string of the last picked date, written by the picker callback.
     */
    String date;

    FemaleConditionFilterDialogInterface listener;

    public FemaleConditionFilterDialog(@NonNull Context context, FemaleConditionFilterDialogInterface listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.date_range_popup);

        init();

        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void init() {
        // Replaces the constructor's context with the dialog's own context for the resource
        // lookups and toasts below.
        context = getContext();

        rdBtnNextweek = findViewById(R.id.rd_next_week);
        rdBtnNextMonth = findViewById(R.id.rd_next_month);
        rdBtnCustomRange = findViewById(R.id.rd_custom_range);
        radioGroup = findViewById(R.id.radio_grp);
        txtStartDate = findViewById(R.id.txt_start_date);
        txtEndDate = findViewById(R.id.txt_end_date);
        btnSubmit = findViewById(R.id.btnSubmit);
        rdBtnOverdue = findViewById(R.id.rd_overdue);

        // Listeners are attached before the saved selection is restored. Checking a button below
        // then fires the group's change listener, which sets the date fields' visibility to match.
        setListener();
        // The label is compared case-insensitively against string resources; a label matching none
        // of them leaves every button unchecked.
        if (AppConstant.FILTER_TYPE_LABEL != null && !AppConstant.FILTER_TYPE_LABEL.equalsIgnoreCase("")) {
            if (AppConstant.FILTER_TYPE_LABEL.equalsIgnoreCase(context.getResources().getString(R.string.str_overdue)))
                rdBtnOverdue.setChecked(true);
            else if (AppConstant.FILTER_TYPE_LABEL.equalsIgnoreCase(context.getResources().getString(R.string.str_next_7_days)))
                rdBtnNextweek.setChecked(true);
            else if (AppConstant.FILTER_TYPE_LABEL.equalsIgnoreCase(context.getResources().getString(R.string.str_next_30_days)))
                rdBtnNextMonth.setChecked(true);
            else if (AppConstant.FILTER_TYPE_LABEL.equalsIgnoreCase(context.getResources().getString(R.string.str_date_range))) {
                rdBtnCustomRange.setChecked(true);
                // Restores the previous custom range from AppConstant.END_DATE and STR_DATE, run
                // through AppUtils.dateFormatDialog.
                txtEndDate.setText(AppUtils.dateFormatDialog(AppConstant.END_DATE));
                txtStartDate.setText(AppUtils.dateFormatDialog(AppConstant.STR_DATE));
            }
        }
    }

    private void setListener() {
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Only the custom range shows the start and end fields; the other three options
                // hide them.
                if (i == R.id.rd_overdue) {
                    txtEndDate.setVisibility(View.GONE);
                    txtStartDate.setVisibility(View.GONE);
                } else if (i == R.id.rd_next_week) {
                    txtEndDate.setVisibility(View.GONE);
                    txtStartDate.setVisibility(View.GONE);
                } else if (i == R.id.rd_next_month) {
                    txtEndDate.setVisibility(View.GONE);
                    txtStartDate.setVisibility(View.GONE);
                } else if (i == R.id.rd_custom_range) {
                    txtEndDate.setVisibility(View.VISIBLE);
                    txtStartDate.setVisibility(View.VISIBLE);
                }
            }
        });
        txtStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog(txtStartDate);
            }
        });
        txtEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog(txtEndDate);
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Today is formatted as dd-MM-yyyy and parsed back, which drops the time of day,
                // so both calendars below start at midnight today.
                Date currentData = new Date();
                SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                String startDate = formatter.format(currentData);

                //Add 7 days to a calendar
                Calendar calendar = Calendar.getInstance();
                try {
                    Date date = formatter.parse(startDate);
                    calendar.setTime(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Calendar.add rolls over month and year ends; for example, day 28 of a 31-day
                // month plus 7 gives day 4 of the next month.
                calendar.add(Calendar.DATE, 7);
                String endDate = formatter.format(calendar.getTime());

                //Add 30 days to a calendar
                Calendar calendarEnd = Calendar.getInstance();
                try {
                    Date dateNext = formatter.parse(startDate);
                    calendarEnd.setTime(dateNext);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Both ranges are computed on every submit, even when overdue or custom range is
                // chosen.
                calendarEnd.add(Calendar.DATE, 30);
                String finalEndDate = formatter.format(calendarEnd.getTime());

                // No option is checked, so the error is shown and the dialog stays open.
                if (!rdBtnNextMonth.isChecked() && !rdBtnCustomRange.isChecked() && !rdBtnNextweek.isChecked() && !rdBtnOverdue.isChecked()) {
                    Toast.makeText(context, context.getResources().getString(R.string.err_filter), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // With a null listener nothing is reported and the saved label is left as it
                    // was, but the dialog still dismisses below.
                    if (listener != null) {
                        if (rdBtnCustomRange.isChecked()) {
                            // A field still showing its placeholder string means no date was
                            // picked for it; the error keeps the dialog open.
                            if (txtStartDate.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.str_start_date)) || txtEndDate.getText().toString().equalsIgnoreCase(context.getResources().getString(R.string.str_end_date))) {
                                Toast.makeText(context, context.getResources().getString(R.string.err_date_range), Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                // Custom dates are passed as the fields show them, in the picker's
                                // unpadded day-month-year form, while the preset ranges use
                                // zero-padded dd-MM-yyyy.
                                listener.onSubmitClicked(context.getResources().getString(R.string.str_date_range), txtStartDate.getText().toString(), txtEndDate.getText().toString());
                                AppConstant.FILTER_TYPE_LABEL = context.getResources().getString(R.string.str_date_range);
                            }
                        } else if (rdBtnOverdue.isChecked()) {
                            // Overdue has no range, so empty strings are sent for both dates.
                            listener.onSubmitClicked(context.getResources().getString(R.string.str_overdue), "", "");
                            AppConstant.FILTER_TYPE_LABEL = context.getResources().getString(R.string.str_overdue);
                        } else if (rdBtnNextweek.isChecked()) {
                            // Next 7 days sends today and today plus 7; the next-30-days branch
                            // sends today and today plus 30.
                            listener.onSubmitClicked(context.getResources().getString(R.string.str_next_7_days), startDate, endDate);
                            AppConstant.FILTER_TYPE_LABEL = context.getResources().getString(R.string.str_next_7_days);
                        } else if (rdBtnNextMonth.isChecked()) {
                            listener.onSubmitClicked(context.getResources().getString(R.string.str_next_30_days), startDate, finalEndDate);
                            AppConstant.FILTER_TYPE_LABEL = context.getResources().getString(R.string.str_next_30_days);
                        }
                    }
                }
                // Reached after any successful submit; the failing branches return before this
                // point.
                dismiss();
            }
        });
    }

    private void setSelectedData(String checkedId, String strDate, String endDate) {
        rdBtnOverdue.isChecked();
    }

    public interface FemaleConditionFilterDialogInterface {
        void onSubmitClicked(String resources, String strDate, String endDate);
    }

    /**
     * Opens a picker preset to today and writes the chosen date into the given field, so one
     * method serves both the start and end fields.
     */
    public void showDatePickerDialog(final TextView txtDate) {
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                new DatePickerDialog.OnDateSetListener() {

                    // The picker's monthOfYear is zero-based, so both strings add 1; day 5 of the
                    // third month shows as 5-3- then the year, without zero padding.
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // Display Selected date in textbox
                        txtDate.setText(dayOfMonth + "-"
                                + (monthOfYear + 1) + "-" + year);
                        // Stored in year-month-day order, unlike the day-month-year text shown in
                        // the field.
                        date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;

                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }
}
