package in.fennelia.fennelia.utils;

import android.util.Patterns;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * CommonMethods class with the date and form checks the screens share
 */
public class CommonMethods {

    /**
     * Date format the server expects, e.g. 2024-03-05.
     */
    private static final String SERVICE_DATE_FORMAT = "yyyy-MM-dd";

    /**
     * Date format shown to the user, e.g. 05 Mar 2024.
     */
    private static final String DISPLAY_DATE_FORMAT = "dd MMM yyyy";

    /**
     * This method returns today's date in the display format
     * @return today's date to show
     */
    public static String currentDate() {
        return previousNextDates(0);
    }

    /**
     * This method returns today's date in the service format
     * @return today's date to send
     */
    public static String currentDateForServiceCalls() {
        return previousNextDatesForServiceCalls(0);
    }

    /**
     * This method returns today plus the given number of days in the display format
     * @param dayOffset days from today, negative for the past
     * @return the date to show
     */
    public static String previousNextDates(int dayOffset) {
        return formatDayOffset(dayOffset, DISPLAY_DATE_FORMAT, Locale.getDefault());
    }

    /**
     * This method returns today plus the given number of days in the service format
     * @param dayOffset days from today, negative for the past
     * @return the date to send
     */
    public static String previousNextDatesForServiceCalls(int dayOffset) {
        return formatDayOffset(dayOffset, SERVICE_DATE_FORMAT, Locale.ENGLISH);
    }

    /**
     * This method converts an unpadded "y-M-d" date such as "2024-3-5" into the display format
     * @param date date as built from the date picker
     * @return the date to show, or the input unchanged when it cannot be parsed
     */
    public static String convertDateFormat(String date) {
        try {
            return new SimpleDateFormat(DISPLAY_DATE_FORMAT, Locale.getDefault())
                    .format(new SimpleDateFormat("y-M-d", Locale.ENGLISH).parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
            return date;
        }
    }

    /**
     * This method checks the syntax of an email address
     * @param email text entered as the email
     * @return true when it looks like an email address
     */
    public static boolean isValidEmailFormat(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * This method checks the syntax of a phone number; its length is checked by the caller
     * @param phoneNumber text entered as the mobile number
     * @return true when it looks like a phone number
     */
    public static boolean isValidPhoneNumber(String phoneNumber) {
        return Patterns.PHONE.matcher(phoneNumber).matches();
    }

    private static String formatDayOffset(int dayOffset, String format, Locale locale) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, dayOffset);
        return new SimpleDateFormat(format, locale).format(calendar.getTime());
    }
}
