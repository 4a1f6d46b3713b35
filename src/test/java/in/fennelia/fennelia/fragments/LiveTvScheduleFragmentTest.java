/*
 * Opens the live TV schedule through the dashboard's menu and checks which day it shows: today,
 * the next day, and a date chosen in the picker. It also checks three failures: a date with no
 * programmes, a non-200 reply and no connection. Each day check goes through awaitDay, which
 * recognises the loaded day by its second programme's name starting with the English weekday, then
 * checks the date label and that the error view is hidden; awaitError checks the reverse.
 * openSchedule stores the activity in the field that text and both waits read.
 */
package in.fennelia.fennelia.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import in.fennelia.fennelia.R;
import in.fennelia.fennelia.StubServer;
import in.fennelia.fennelia.activities.DashboardActivity;
import in.fennelia.fennelia.activities.Screens;
import in.fennelia.fennelia.utils.UrlBuilder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The TV schedule from the dashboard's menu: a day's programmes from the stand-in server, whose
 * second programme of a day is named after its weekday.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTvScheduleFragmentTest {

    /**
     * Set by openSchedule or directly in a test; the helpers below read views from whichever
     * activity it last held.
     */
    private DashboardActivity dashboard;

    private DashboardActivity openSchedule() throws Exception {
        StubServer.start();
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.onOptionsItemSelected(new RoboMenuItem(R.id.menuLiveTvSchedule));
        return dashboard;
    }

    private String text(int id) {
        return ((TextView) dashboard.findViewById(id)).getText().toString();
    }

    /** Waits for the rows of the day whose weekday names the second programme. */
    private RecyclerView awaitDay(Calendar day) throws Exception {
        // Locale.ENGLISH keeps the weekday comparable with the programme name whatever the default
        // locale; for example, 5 March 2024 gives "Tuesday".
        String weekday = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(day.getTime());
        StubServer.await(() -> {
            RecyclerView list = dashboard.findViewById(R.id.rvLiveScheduleDetails);
            if (list == null) {
                return false;
            }
            // Robolectric creates no view holders until the list is measured and laid out; the
            // fixed 1000 by 2000 bounds give it room to bind its first rows.
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            // Position 1 is checked because the second programme carries the weekday; matching it
            // also tells a freshly loaded day from the previous day's rows still on screen.
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
            return row != null && ((TextView) row.itemView.findViewById(R.id.tvProgramName))
                    .getText().toString().startsWith(weekday);
        });
        // The label is formatted in the default locale while the row check uses English, so this
        // comparison follows the default locale's month names.
        assertEquals(new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(day.getTime()),
                text(R.id.tvDate));
        assertEquals(View.GONE, dashboard.findViewById(R.id.tvError).getVisibility());
        return dashboard.findViewById(R.id.rvLiveScheduleDetails);
    }

    /** Waits for the error view, which replaces the list. */
    private void awaitError() throws Exception {
        StubServer.await(() -> dashboard.findViewById(R.id.tvError) != null
                && dashboard.findViewById(R.id.tvError).getVisibility() == View.VISIBLE);
        // The list must be hidden, not merely empty, while the error view shows.
        assertEquals(View.GONE, dashboard.findViewById(R.id.rvLiveScheduleDetails).getVisibility());
    }

    @Test
    public void showsTodayThenNextDay() throws Exception {
        openSchedule();
        Calendar day = Calendar.getInstance();
        RecyclerView list = awaitDay(day);

        View first = list.findViewHolderForAdapterPosition(0).itemView;
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("06:00 AM-07:00 AM", ((TextView) first.findViewById(R.id.tvStartEndTime)).getText().toString());
        // Adjacent rows must have different background colours; the cast fails if a row's
        // background is not a ColorDrawable.
        assertTrue(((ColorDrawable) first.getBackground()).getColor()
                != ((ColorDrawable) second.getBackground()).getColor());

        dashboard.findViewById(R.id.ivNext).performClick();
        // Calendar.add rolls over month and year ends, so the expected day is still right when
        // today is the last day of a month.
        day.add(Calendar.DAY_OF_YEAR, 1);
        awaitDay(day);
    }

    @Test
    public void pickedDateAndFailuresShowError() throws Exception {
        openSchedule();
        awaitDay(Calendar.getInstance());

        // A picked date: 5 March 2024, a Tuesday, then 1 January 2000, which has no programmes.
        dashboard.findViewById(R.id.tvDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based in DatePickerDialog and Calendar, so 2 is March and 0 is January.
        picker.updateDate(2024, 2, 5);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        Calendar picked = Calendar.getInstance();
        // Calendar.set keeps the current time of day, which does not matter because only the
        // formatted date and weekday are compared.
        picked.set(2024, 2, 5);
        awaitDay(picked);

        dashboard.findViewById(R.id.tvDate).performClick();
        picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2000, 0, 1);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        awaitError();
        // The label keeps the picked date even though loading that day failed.
        assertEquals("01 Jan 2000", text(R.id.tvDate));

        // A non-200 reply.
        String baseUrl = UrlBuilder.baseUrl;
        try {
            // Appending a path segment to the shared base URL makes the request get a non-200
            // reply; the finally block restores it so that later requests reach the server.
            UrlBuilder.baseUrl = baseUrl + "missing/";
            openSchedule();
            awaitError();
        } finally {
            UrlBuilder.baseUrl = baseUrl;
        }

        // Offline.
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // Going offline after the activity is built but before the menu item is chosen means the
        // schedule opens without a connection; the test expects the error view and a network-error
        // toast.
        Screens.goOffline();
        dashboard.onOptionsItemSelected(new RoboMenuItem(R.id.menuLiveTvSchedule));
        awaitError();
        assertEquals(dashboard.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
    }
}
