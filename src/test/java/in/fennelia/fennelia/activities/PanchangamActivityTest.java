/*
 * Tests the Panchangam screen, reached from its home tile and from the dashboard menu. Its three
 * tabs show a day's thidi, festivals and video for the date picked on the calendar. The constant
 * arrays are indexed by the day's rota entry, 0 to 2, to give the expected thidi, video id and
 * festival counts. awaitReply waits for the progress dialog to close before anything is read. The
 * second test drives a date with no data, a failed request and offline, and each must leave every
 * tab on its error view.
 */
package in.fennelia.fennelia.activities;

import static in.fennelia.fennelia.activities.Screens.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CalendarView;
import android.widget.TextView;

import in.fennelia.fennelia.R;
import in.fennelia.fennelia.StubServer;
import in.fennelia.fennelia.fragments.PanchangamFragment;
import in.fennelia.fennelia.fragments.PanchangamVideosFragment;
import in.fennelia.fennelia.fragments.PandagaluParvadinaluFragment;
import in.fennelia.fennelia.utils.UrlBuilder;

import java.time.Duration;
import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Panchangam (home tile and menu): a day's thidi, festivals and video in three tabs, by calendar
 * date. The stand-in server gives a date the rota entry (epoch day % 3) named below.
 */
@RunWith(RobolectricTestRunner.class)
public class PanchangamActivityTest {

    /**
     * THIDIS and VIDEOS give the thidi name and video id for rota entries 0, 1 and 2, in that
     * order.
     */
    private static final String[] THIDIS = {"Padyami", "Vidiya", "Thadiya"};
    private static final String[] VIDEOS = {"thPadyami01", "thVidiya001", "thThadiya01"};
    /**
     * Rows shown as today's festivals and as other festivals for each entry; entry 0, for example,
     * yields 1 + 2 = 3 rows in the list.
     */
    private static final int[] TODAY_FESTIVALS = {1, 0, 2};
    private static final int[] OTHER_FESTIVALS = {2, 1, 0};

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void todayThenAnotherDateRebuildsTheTabs() throws Exception {
        StubServer.start();
        // Today's rota entry, which is 0 to 2 for any date since 1970.
        int today = (int) (LocalDate.now().toEpochDay() % 3);
        PanchangamActivity panchangam = Screens.fromTile(R.id.ivPanchangam, PanchangamActivity.class);
        awaitReply();
        assertTrue(text(panchangam, R.id.detailsFragment, R.id.tvDescription).startsWith(THIDIS[today] + " - "));

        // 2024-01-0d falls on rota entry d % 3; the calendar sends it unpadded, 2024-1-d.
        int other = (today + 1) % 3;
        // The month is zero-based, so 0 is January. With today 2, day 3 is picked, which is entry
        // 0, so Padyami is expected.
        panchangam.onSelectedDayChange((CalendarView) panchangam.findViewById(R.id.calendarView), 2024, 0, today + 1);
        awaitReply();
        assertTrue(text(panchangam, R.id.detailsFragment, R.id.tvDescription).startsWith(THIDIS[other] + " - "));
        // The thidi image is shown for a day that has data.
        assertEquals(View.VISIBLE, shown(panchangam, R.id.detailsFragment).getView().findViewById(R.id.ivThidi).getVisibility());

        TabLayout tabs = panchangam.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment festivals = shown(panchangam, R.id.detailsFragment);
        assertTrue(festivals instanceof PandagaluParvadinaluFragment);
        // Both kinds of festival share one list. For entry 1, for example, 0 + 1 = 1 row is
        // expected.
        RecyclerView rows = rows(panchangam, R.id.rvFestivals, TODAY_FESTIVALS[other] + OTHER_FESTIVALS[other]);
        int todays = 0;
        int others = 0;
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            // Each row is counted separately for the today section and the other section, so both
            // counts can be checked against the arrays.
            todays += row.findViewById(R.id.llFestivals).getVisibility() == View.VISIBLE ? 1 : 0;
            others += row.findViewById(R.id.llOtherFestivals).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(TODAY_FESTIVALS[other], todays);
        assertEquals(OTHER_FESTIVALS[other], others);

        tabs.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(panchangam, R.id.detailsFragment) instanceof PanchangamVideosFragment);
        assertTrue(text(panchangam, R.id.detailsFragment, R.id.tvTitle).startsWith(THIDIS[other]));
        View card = shown(panchangam, R.id.detailsFragment).getView().findViewById(R.id.cardView);
        // The first tap happens before YouTube is installed, so it must only toast.
        card.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(shadowOf(panchangam).getNextStartedActivity());
        assertEquals(context.getString(R.string.you_tube_error_message), ShadowToast.getTextOfLatestToast());
        Screens.installYouTube();
        card.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // After the install, the same card plays the chosen day's video; entry 0, for example,
        // gives thPadyami01.
        assertEquals("vnd.youtube:" + VIDEOS[other], shadowOf(panchangam).getNextStartedActivity().getDataString());

        // Leaving the tab before the player starts opens nothing.
        card.performClick();
        // Cancelling the dialog the tap opened and switching to tab 0 before the looper advances
        // must stop the pending start.
        ShadowDialog.getLatestDialog().cancel();
        tabs.getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(shadowOf(panchangam).getNextStartedActivity());

        // A reply that is not JSON shows the error, not the day before.
        panchangam.jsonResponseReceived("<html>", 200, 19);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, shown(panchangam, R.id.detailsFragment).getView().findViewById(R.id.tvError).getVisibility());
    }

    @Test
    public void noDataFailureOrOfflineLeaveEveryTabOnError() throws Exception {
        StubServer.start();
        // On the menu path the fragment lives in dashboardContainer, and its tab content sits in
        // panchamgamDetailsFragment.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.onOptionsItemSelected(new RoboMenuItem(R.id.menuPanchangam));
        awaitReply();
        PanchangamFragment panchangam = (PanchangamFragment) shown(dashboard, R.id.dashboardContainer);
        CalendarView calendar = dashboard.findViewById(R.id.calendarView);
        assertTrue(text(dashboard, R.id.panchamgamDetailsFragment, R.id.tvDescription).length() > 0);

        // The server has no data for 2000-01-01, so every tab must show its error.
        panchangam.onSelectedDayChange(calendar, 2000, 0, 1);
        awaitReply();
        assertEveryTabOnError(dashboard);

        String baseUrl = UrlBuilder.baseUrl;
        try {
            // A good day loads first, so the failure below has to replace real content rather than
            // an error already on screen.
            panchangam.onSelectedDayChange(calendar, 2024, 0, 1);
            awaitReply();
            UrlBuilder.baseUrl = baseUrl + "missing/";
            panchangam.onSelectedDayChange(calendar, 2024, 0, 2);
            awaitReply();
            assertEveryTabOnError(dashboard);
            // A failed request raises status_error, which keeps it apart from the offline
            // network_error toast.
            assertEquals(context.getString(R.string.status_error), ShadowToast.getTextOfLatestToast());
        } finally {
            UrlBuilder.baseUrl = baseUrl;
        }

        // Again a good day loads first, so that going offline must clear real content.
        panchangam.onSelectedDayChange(calendar, 2024, 0, 3);
        awaitReply();
        Screens.goOffline();
        panchangam.onSelectedDayChange(calendar, 2024, 0, 4);
        // A plain idle is enough here, since offline no reply is awaited.
        shadowOf(Looper.getMainLooper()).idle();
        assertEveryTabOnError(dashboard);
        assertEquals(context.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
    }

    private static void assertEveryTabOnError(FragmentActivity host) {
        TabLayout tabs = host.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        // The content views in tab order: details container, festival list and video card; each
        // must be gone while its tab's error view shows.
        int[] content = {R.id.llContainer, R.id.rvFestivals, R.id.cardView};
        for (int i = 0; i < content.length; i++) {
            tabs.getTabAt(i).select();
            shadowOf(Looper.getMainLooper()).idle();
            // Each selected tab swaps the fragment in the details container, so the view is looked
            // up again after every select.
            View view = shown(host, R.id.panchamgamDetailsFragment).getView();
            assertEquals(View.VISIBLE, view.findViewById(R.id.tvError).getVisibility());
            assertEquals(View.GONE, view.findViewById(content[i]).getVisibility());
        }
    }

    /** Waits until the reply closed the progress dialog, then lets the tab's fragment show. */
    private static void awaitReply() throws InterruptedException {
        StubServer.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment shown(FragmentActivity host, int container) {
        return host.getSupportFragmentManager().findFragmentById(container);
    }

    private static String text(FragmentActivity host, int container, int id) {
        // The view is cast to TextView, so an id that names another kind of view fails here with
        // ClassCastException.
        return ((TextView) shown(host, container).getView().findViewById(id)).getText().toString();
    }
}
