/*
 * Static helpers shared across screens that validate form input, capitalise names, style short
 * labels, and convert between the app's date and time string patterns. Most date converters parse
 * with one SimpleDateFormat and format with another, then pass the result through
 * replaceDigitsMarToEng so any non-ASCII digits become ASCII. The date pickers write dd-MM-yyyy
 * text using retDay and retMonth, which is the same pattern many converters accept as input. Some
 * helpers also touch shared state: combineModel reads the stored session, and setFirst writes
 * AppConstant.SELECTED_ANIMAL_TYPE_ID.
 */
package com.tech.dairycattle.utils;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.tech.dairycattle.R;
import com.tech.dairycattle.model.AnimalModel;
import com.tech.dairycattle.model.AnimalTypeModel;
import com.tech.dairycattle.model.UserModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppUtils {
    public static final boolean isValidEmail(CharSequence target) {
        // The whole input must match: a local part with no '@', an '@', domain characters, one or
        // more dots, then a tail of lowercase letters, dots, underscores or hyphens.
        Pattern EMAIL_PATTERN = Pattern.compile("^[^@]+@[a-zA-Z0-9._-]+\\.+[a-z._-]+$");
        Matcher matcher = EMAIL_PATTERN.matcher(target);
        return matcher.matches();
    }

    public static final boolean isValidPhone(CharSequence target) {
        // Requires at least eight digits in total, each optionally followed by characters from the
        // bracketed class; any other character fails the whole match.
        Pattern EMAIL_PATTERN = Pattern.compile("^[=+\\\\s]*(?:[0-9][=+\\\\s]*){8,}$");
        Matcher matcher = EMAIL_PATTERN.matcher(target);
        return matcher.matches();
    }

    public static boolean isValidPassword(final String password) {

        Pattern pattern;
        Matcher matcher;

        // Lookaheads demand at least one digit, one uppercase letter, one symbol from the listed
        // set and no whitespace anywhere; the overall length must be four or more.
        String PASSWORD_PATTERN = "^(?=.*[0-9])(?=.*[A-Z])(?=.*[@#$%^&+=!])(?=\\S+$).{4,}$";

        pattern = Pattern.compile(PASSWORD_PATTERN);
        matcher = pattern.matcher(password);

        return matcher.matches();

    }

    public static String getFullName(String firstname, String lastname) {
        // Upper-cases only the first letter of each part and keeps the rest as given; a null part
        // becomes an empty string, so two nulls give a single space.
        return (firstname != null ? firstname.substring(0, 1).toUpperCase() + firstname.substring(1) : "")
                + " "
                + (lastname != null ? lastname.substring(0, 1).toUpperCase() + lastname.substring(1) : "");
    }

    public static UserModel combineModel(Context context, UserModel userModel) {
        SessionManager sessionManager = new SessionManager(context);
        // This is the same object the caller passed in, so the caller's model is changed in place
        // and also returned.
        UserModel userModelFinal = userModel;
        // Token fields come from the model stored by SessionManager, so a freshly fetched profile
        // keeps the current session's credentials.
        userModelFinal.setAccess_token(sessionManager.getUserModel().getAccess_token());
        userModelFinal.setToken_type(sessionManager.getUserModel().getToken_type());
        userModelFinal.setExpires_in(sessionManager.getUserModel().getExpires_in());
        return userModelFinal;
    }

    public static SpannableString spannable(String title) {
        SpannableString ss = new SpannableString(title);
        StyleSpan boldSpan = new StyleSpan(Typeface.NORMAL);
        // 14 is read as density-independent pixels because the second argument is true.
        AbsoluteSizeSpan biggerSpan = new AbsoluteSizeSpan(14, true);
        ss.setSpan(boldSpan, 0, title.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ss.setSpan(biggerSpan, 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The colour covers only the first five characters; the style and size spans cover the
        // whole title.
        ss.setSpan(new ForegroundColorSpan(Color.rgb(5, 5, 5)), 0, 5, 0);
        return ss;
    }
    public static SpannableString spannableRed(String title) {
        SpannableString ss = new SpannableString(title);
        StyleSpan boldSpan = new StyleSpan(Typeface.NORMAL);
        AbsoluteSizeSpan biggerSpan = new AbsoluteSizeSpan(14, true);
        ss.setSpan(boldSpan, 0, title.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ss.setSpan(biggerSpan, 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Same as spannable, except the first five characters are drawn in red.
        ss.setSpan(new ForegroundColorSpan(Color.rgb(191, 3, 3)), 0, 5, 0);
        return ss;
    }

    public static String pickInitials(String name) {
        String str = name;
        // Splitting on a single space leaves empty tokens where spaces repeat, and the isEmpty
        // check skips them; for example "red  fox" gives "rf", with case kept as typed.
        String[] tokens = str.split(" ");
        String Initial = "";
        for (int i = 0; i < tokens.length; i++) {
            String firstLetter = tokens[i];
            if (!firstLetter.isEmpty()) {
                firstLetter = "" + firstLetter.charAt(0);
                Initial += firstLetter;
            }
        }
        return Initial;
    }

    public static String retDay(int day) {
        // Pads single-digit days, for example 5 becomes "05" and 12 stays "12".
        return day <= 9 ? "0" + day : day + "";
    }

    public static String retMonth(int month) {
        // Takes a zero-based Calendar month and returns the one-based two-digit month: 0 gives
        // "01", 8 gives "09", and 9 skips the padding branch and gives "10".
        return month < 9 ? "0" + (month + 1) : (month + 1) + "";
    }

    public static String dateFormatForAPI(String inputDate) {
        if (inputDate == null) {
            return "";
        }

        // Converts dd-MM-yyyy to MM/dd/yyyy; on a parse failure output stays null and null is
        // returned.
        SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat outputFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.ENGLISH);
        Date date = null;
        String output = null;
        try {
            date = inputFormat.parse(inputDate);
            output = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return replaceDigitsMarToEng(output);
    }

    // converts 12 hrs time format to 24 hrs format
    public static String timeFormatForMattingAPI(String inputDate) {
        if (inputDate == null) {
            return "";
        }

        // For example "2:30 PM" becomes "14:30:00"; the input is parsed with the default locale's
        // AM/PM markers.
        SimpleDateFormat inputFormat = new SimpleDateFormat("h:mm a");
        SimpleDateFormat outputFormat = new SimpleDateFormat("HH:mm:ss");
        Date date = null;
        String output = null;
        try {
            date = inputFormat.parse(inputDate);
            output = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return replaceDigitsMarToEng(output);
    }

    public static String timeFormatForMattingUI(String inputDate) {
        if (inputDate == null) {
            return "";
        }

        // Reverse of timeFormatForMattingAPI, for example "14:30:00" becomes "2:30 PM"; unlike
        // most converters here, the result skips digit conversion.
        SimpleDateFormat inputFormat = new SimpleDateFormat("HH:mm:ss");
        SimpleDateFormat outputFormat = new SimpleDateFormat("h:mm a");
        Date date = null;
        String output = null;
        try {
            date = inputFormat.parse(inputDate);
            output = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return output;
    }

    public static String dateFormatForUI(String inputDate) {
        if (inputDate == null) {
            return "";
        }

        // Reads the date portion of a server timestamp and shows it as, for example, "07 Mar"
        // style English month text followed by the year.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        Date date = null;
        String output = null;
        try {
            date = inputFormat.parse(inputDate);
            output = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return replaceDigitsMarToEng(output);
    }

    public static String dateFormatForFemaleCondition(String inputDate) {
        if (inputDate == null) {
            return "";
        }

        // Same timestamp input as dateFormatForUI, but with numeric dd/MM/yyyy output.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date date = null;
        String output = null;
        try {
            date = inputFormat.parse(inputDate);
            output = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return replaceDigitsMarToEng(output);
    }

    public static String dateFormatForMattingAPI(String inputDate) {
        if (inputDate == null) {
            return "";
        }

        SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy");
        // Turns a picker date into the server timestamp pattern; the time part is midnight of that
        // day.
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");
        Date date = null;
        String output = null;
        try {
            date = inputFormat.parse(inputDate);
            output = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return replaceDigitsMarToEng(output);
    }

    public static String dateFormatForField(String inputDate) {
        if (inputDate == null) {
            return "";
        }

        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");
        // Gives the dd-MM-yyyy text the date pickers produce, so it can fill an EditText or be
        // parsed again by compareDates and monthsBetweenDates.
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        Date date = null;
        String output = null;
        try {
            date = inputFormat.parse(inputDate);
            output = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return replaceDigitsMarToEng(output);
    }

    public static String dateFormat(String inputDate) {
        if (inputDate == null) {
            return "";
        }

        SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy");
        // Same patterns as dateFormatForAPI2, but the output uses the default locale.
        SimpleDateFormat outputFormat = new SimpleDateFormat("MM-dd-yyyy");
        Date date = null;
        String output = null;
        try {
            date = inputFormat.parse(inputDate);
            output = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return replaceDigitsMarToEng(output);
    }

    public static String dateFormatForUI2(String inputDate) {
        if (inputDate == null) {
            return "";
        }

        // Reverse of dateFormatForAPI2: MM-dd-yyyy back to dd-MM-yyyy.
        SimpleDateFormat inputFormat = new SimpleDateFormat("MM-dd-yyyy");
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        Date date = null;
        String output = null;
        try {
            date = inputFormat.parse(inputDate);
            output = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return replaceDigitsMarToEng(output);
    }

    public static String dateFormatForAPI2(String inputDate) {
        if (inputDate == null) {
            return "";
        }

        SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat outputFormat = new SimpleDateFormat("MM-dd-yyyy", Locale.ENGLISH);
        Date date = null;
        String output = null;
        try {
            date = inputFormat.parse(inputDate);
            output = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return replaceDigitsMarToEng(output);
    }

    public static String dateFormatDialog(String inputDate) {
        if (inputDate == null) {
            return "";
        }

        SimpleDateFormat inputFormat = new SimpleDateFormat("MM-dd-yyyy");
        // Same conversion as dateFormatForUI2, but with a default-locale formatter and no digit
        // conversion.
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");
        Date date = null;
        String output = null;
        try {
            date = inputFormat.parse(inputDate);
            output = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return output;
    }

    public static String ordinalNo(int n, String prefix) {
        // n % 100 - n % 10 isolates the tens digit times ten, so 11 to 19 (and 111 to 119) always
        // take "th"; for example 12 gives 2 - 2... rather 12 - 2 = 10, so "12th", while 22 gives
        // 20 and falls through to "22nd".
        switch (n % 100 - n % 10) {
            case 10:
                return n + "th" + prefix;
        }

        // The suffix comes before prefix in the returned text, for example ordinalNo(3, "x") gives
        // "3rdx".
        switch (n % 10) {
            case 1:
                return n + "st" + prefix;
            case 2:
                return n + "nd" + prefix;
            case 3:
                return n + "rd" + prefix;

            default:
                return n + "th" + prefix;

        }
    }

    public static boolean compareDates(AnimalModel animalModel) {
        SimpleDateFormat dates = new SimpleDateFormat("dd-MM-yyyy");
        // Formatting today as dd-MM-yyyy and parsing it back drops the time of day, so both sides
        // are compared at midnight.
        String currentDate = dates.format(Calendar.getInstance().getTime());
        Date currentFormattedDate = null;
        Date insertedFormattedDate = null;
        try {
            currentFormattedDate = dates.parse(currentDate);
            insertedFormattedDate = new SimpleDateFormat("dd-MM-yyyy").parse(dateFormatForField(animalModel.getPregnantDueDate()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Returns true only when today is strictly after the pregnancy due date; on the due date
        // itself the result is false.
        if (currentFormattedDate.after(insertedFormattedDate))
            return true;
        else
            return false;
    }

    public static String monthsBetweenDates(Context context, AnimalModel animalModel) {
        SimpleDateFormat dates = new SimpleDateFormat("dd-MM-yyyy");
        String currentDate = dates.format(Calendar.getInstance().getTime());

        String date1 = dateFormatForField(animalModel.getPregnantDueDate());
        String date2 = currentDate;
        // Parsing the given dates.
        Date parsedDate1 = null;
        Date parsedDate2 = null;
        try {
            // parsedDate1 is today and parsedDate2 is the due date, so the result counts forward
            // from today to the due date.
            parsedDate1 = dates.parse(date2);
            parsedDate2 = dates.parse(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Create Calendar object.
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(parsedDate1);

        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(parsedDate2);

        // Calculate months.
        int diffYear = endCalendar.get(Calendar.YEAR) - startCalendar.get(Calendar.YEAR);
        // Starts one month short and later adds it back; for example, today in month index 2 and
        // the due date in month index 4 of the same year gives 4 - 2 - 1 = 1.
        int diffMonth = diffYear * 12 + endCalendar.get(Calendar.MONTH) - startCalendar.get(Calendar.MONTH) - 1;

        int diffDay = endCalendar.get(Calendar.DAY_OF_MONTH) - startCalendar.get(Calendar.DAY_OF_MONTH);

        // Adjust if day of month of second date is smaller
        // than start date.

        if (diffDay < 0) {

            // Borrows the length of the due date's month; continuing the example with today on day
            // 20, a due day of 5 and a 31-day month gives 5 + 31 - 20 = 16 days.
            int borrrowDays = endCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            diffDay = (endCalendar.get(Calendar.DAY_OF_MONTH) + borrrowDays) - startCalendar.get(Calendar.DAY_OF_MONTH);
            // The decrement and the conditional increment cancel whenever a positive day remainder
            // exists, so the example ends at 1 month 16 days.
            diffMonth--;

            if (diffDay > 0) {
                diffMonth++;
            }
        } else {
            // With no borrow, this restores the month removed earlier, giving the plain calendar
            // month difference.
            diffMonth++;
        }

        // Month and day labels come from string resources, so the text follows the app language.
        return diffMonth + " " + context.getResources().getString(R.string.lbl_str_month) + " " + diffDay + " " + context.getResources().getString(R.string.lbl_str_days);
    }

    //change edittext date in dd-MM-yyyy format + allowed only past dates
    public static void showDatePickerDialogNew(Context mContext, final EditText edt) {
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);


        DatePickerDialog datePickerDialog = new DatePickerDialog(mContext,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // monthOfYear is zero-based, which retMonth turns into the one-based
                        // month, giving dd-MM-yyyy text.
                        edt.setText(AppUtils.retDay(dayOfMonth) + "-" + AppUtils.retMonth(monthOfYear) + "-" + year);
                    }
                }, mYear, mMonth, mDay);
        // Blocks dates after now, so only today or past dates can be chosen.
        datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());

        datePickerDialog.show();
    }

    //change edittext date in dd-MM-yyyy format + allowed only future dates
    public static void showDatePickerDialog(Context mContext, final EditText edt) {
        // Get Current Date
        final Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH);
        int mDay = c.get(Calendar.DAY_OF_MONTH);


        DatePickerDialog datePickerDialog = new DatePickerDialog(mContext,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        edt.setText(AppUtils.retDay(dayOfMonth) + "-" + AppUtils.retMonth(monthOfYear) + "-" + year);
                    }
                }, mYear, mMonth, mDay);
        // Blocks dates before now, so only today or future dates can be chosen.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis());

        datePickerDialog.show();
    }

    //show common alert message dialog
    public static void showAlertMessage(Context mContext, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(message);
        builder.setPositiveButton(mContext.getString(R.string.btn_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The dialog can't be dismissed by back or outside taps; only the OK button closes it.
        builder.setCancelable(false);

        builder.show();
    }

    //add "X days" to current start date and get expiry date
    public static String getExpiryDate(String strMyDate, String wayDayCount) {
        String myDate = "";
        // Either null input returns "", and a start date that fails to parse also leaves "".
        if (strMyDate != null && wayDayCount != null) {
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
            try {

                long wayDayCountMill = 0;
                // Converts days to milliseconds, for example "10" gives 10 × 86,400,000 =
                // 864,000,000; the 1000L keeps the product in long arithmetic.
                wayDayCountMill = ((Integer.parseInt(wayDayCount)) * 1000L * 60L * 60L * 24L);

                Date newDate = new Date(formatter.parse(strMyDate).getTime() + (wayDayCountMill));
                myDate = formatter.format(newDate);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return myDate;
    }
    public static String getColoredSpanned(String text, String color) {
        // Builds a font-tag markup string, not a span; the colour value is inserted exactly as
        // given.
        String input = "<font color=" + color + ">" + text + "</font>";
        return input;
    }

    //get date from entered age
    public static String calculateBirthDate(String currentDate, int age) {
        SimpleDateFormat dts = new SimpleDateFormat("dd-MM-yyyy");
        Date newDate = null;
        try {
            newDate = dts.parse(currentDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(newDate);
        // age is counted in months, so age 18 moves the date back 18 months; Calendar adjusts the
        // year and clamps the day as needed.
        cal.add(Calendar.MONTH, -age);
        String finalDate = dts.format(cal.getTime());

        return finalDate;
    }

    public static boolean isOwner(String empType, Context con) {
        ArrayList<String> lstOwner = DataSet.getOwnerList(con);
        String[] arrLstOwner = (String[]) lstOwner.toArray(new String[lstOwner.size()]);
        boolean isValid = false;
        // A null type returns false; otherwise the type matches any owner label from DataSet,
        // ignoring case.
        if (empType != null) {
            for (String s : arrLstOwner) {
                if (s.equalsIgnoreCase(empType)) {
                    isValid = true;
                }
            }
        }
        return isValid;
    }
    //show and select an animal type from the list
    public static void checkSetIfAllowedAnimal(Context con, ArrayList<AnimalTypeModel> listAnimalType, TextView tvAllowsAninalList) {
        // With more than one type, this picks the first entry whose name equals the goat label,
        // ignoring case, and otherwise index 0; a single-entry list goes straight to index 0.
        if (listAnimalType != null && listAnimalType.size() > 1) {
            for (int z = 0; z < listAnimalType.size(); z++) {

                if (listAnimalType.get(z).getAnimalType().equalsIgnoreCase(con.getResources().getString(R.string.txt_goat))) {
                    setFirst(z, listAnimalType, tvAllowsAninalList);
                    break;
                } else {
                    // Each non-matching pass selects index 0 again, and a later match replaces
                    // that choice before the loop breaks.
                    setFirst(0, listAnimalType, tvAllowsAninalList);
                }
            }
        } else if (listAnimalType != null) {
            setFirst(0, listAnimalType, tvAllowsAninalList);
        }
    }

    private static void setFirst(int z, ArrayList<AnimalTypeModel> listAnimalType, TextView tvAllowsAninalList) {
        tvAllowsAninalList.setText(listAnimalType.get(z).getAnimalType());
        // Writes the chosen id to a static field, so other screens read this selection.
        AppConstant.SELECTED_ANIMAL_TYPE_ID = listAnimalType.get(z).getAnimalTypeId();
    }

    // parses the number in the file name of the sixth path segment
    public static int separateExtensionFromFilename(String filename) {
        int extension = 0;
        // Returns 0 unless a dot appears after the first character.
        if(filename.indexOf(".") > 0){
            String arrPath[] = filename.split("/");
            Log.d("TAG",""+arrPath);
            // Takes the sixth slash-separated segment and parses the part before its last dot; for
            // example "a/b/c/d/e/42.jpg" gives 42.
            String strLastName = arrPath[5].substring(0, arrPath[5].lastIndexOf("."));
            extension = Integer.parseInt(strLastName);
        }
        return extension;
    }
    
    /**
     * Null or empty input is returned unchanged, so the converters pass a failed-parse null
     * straight through.
     */
    public static String replaceDigitsMarToEng(String s){
        if(s != null && !s.isEmpty()){
            StringBuilder res = new StringBuilder();
            for (int i = 0; i < s.length(); i++) {
                char ch = s.charAt(i);
                if(isNonstandardDigit(ch)){
                    // getNumericValue maps a digit from any Unicode script to its value, for
                    // example an Arabic-Indic seven becomes 7; a negative value is dropped rather
                    // than appended.
                    int numericValue = Character.getNumericValue(ch);
                    if(numericValue >= 0)
                        res.append(numericValue);
                } else {
                    res.append(ch);
                }
            }
            s = res.toString();
        }
        return s;
    }

    /**
     * ASCII digits fail this check and are copied unchanged by the caller.
     */
    private static boolean isNonstandardDigit(char ch) {
        // Checks if the char is a digit, specifically NON-ASCII
        return Character.isDigit(ch) && (ch < '0' || ch > '9');
    }
}
