/*
 * Covers Daiva Smruthi across its three screens (gods grid, a god's playlists and a playlist's
 * pages of videos), along with paging and the failure paths. setUp starts the server before every
 * test. The main path builds each next activity from the Intent the previous tap started, checking
 * the extras handed on ("id", then "playlist_id"). It ends with a tap that starts a vnd.youtube:
 * view once the looper has advanced. The failure test points the static UrlBuilder.baseUrl at an
 * unknown path and restores it in finally.
 */
package in.fennelia.fennelia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import in.fennelia.fennelia.R;
import in.fennelia.fennelia.StubServer;
import in.fennelia.fennelia.utils.UrlBuilder;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/**
 * Daiva Smruthi: the gods' grid (home tile and menu), a god's playlists, a playlist's pages of
 * videos, and a video played in the YouTube app.
 */
@RunWith(RobolectricTestRunner.class)
public class DaivaSmruthiActivityTest {

    /**
     * The application context, used only to read the expected toast strings from resources.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    @Test
    public void gridThroughPlaylistStartsVideo() throws Exception {
        // YouTube is installed before any tap so that the final video tap starts an activity
        // instead of toasting.
        Screens.installYouTube();

        DaivaSmruthiActivity gods = Screens.fromTile(R.id.ivDaivasmruthi, DaivaSmruthiActivity.class);
        // rows is given the row count the server's reply should yield, two gods here, and its
        // result feeds title for row 0.
        assertEquals("Lord Shiva", Screens.title(Screens.rows(gods, R.id.rvDaivaSmruthiDetails, 2), 0));
        Screens.tap(gods, R.id.rvDaivaSmruthiDetails, 0);
        Intent playlists = shadowOf(gods).getNextStartedActivity();
        // The god in row 0 must pass id "1"; the playlists screen built from this Intent is later
        // checked to show that god's playlists.
        assertEquals("1", playlists.getStringExtra("id"));

        // The menu's grid: the second god has playlists of its own.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // The same grid, reached through the dashboard menu. Here the started Intent is read from
        // the application's shadow rather than the dashboard's.
        dashboard.onOptionsItemSelected(new RoboMenuItem(R.id.menuDaivaSmruthi));
        Screens.rows(dashboard, R.id.rvDaivaSmruthiDetails, 2);
        Screens.tap(dashboard, R.id.rvDaivaSmruthiDetails, 1);
        Intent otherPlaylists = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // On this path the target class is asserted as well, since only the extra was checked on
        // the tile path.
        assertEquals(DaivaSmruthiPlaylistActivity.class.getName(), otherPlaylists.getComponent().getClassName());
        Activity other = Robolectric.buildActivity(DaivaSmruthiPlaylistActivity.class, otherPlaylists).setup().get();
        // The second god's playlist screen is expected to show a single row.
        assertEquals("Annamayya Keerthanas", Screens.title(Screens.rows(other, R.id.rvDaivaSmruthiPlaylistDetails, 1), 0));

        // The Intent saved from the tile path is used now, after the menu detour, to reach the
        // first god's playlists.
        Activity playlist = Robolectric.buildActivity(DaivaSmruthiPlaylistActivity.class, playlists).setup().get();
        assertEquals("Shiva Stotras", Screens.title(Screens.rows(playlist, R.id.rvDaivaSmruthiPlaylistDetails, 2), 0));
        Screens.tap(playlist, R.id.rvDaivaSmruthiPlaylistDetails, 0);
        Intent videos = shadowOf(playlist).getNextStartedActivity();
        // Row 0 of the first god's playlists must hand its playlist id on to the video pages.
        assertEquals("PL_DS1_STOTRAS", videos.getStringExtra("playlist_id"));

        Activity page = Robolectric.buildActivity(DaivaSmruthiPlaylistVideoActivity.class, videos).setup().get();
        Screens.rows(page, R.id.rvDaivaSmruthiPlaylistVideoDetails, 2);
        Screens.tap(page, R.id.rvDaivaSmruthiPlaylistVideoDetails, 1);
        // The video starts only after the looper advances, so one second of simulated time runs
        // before the started Intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Row 1 was tapped, so the second video's id is expected in the vnd.youtube: URI.
        assertEquals("vnd.youtube:dsStotra002", shadowOf(page).getNextStartedActivity().getDataString());
    }

    @Test
    public void nextAndPreviousPageByTheReplysTokens() throws Exception {
        Intent intent = new Intent().putExtra("playlist_id", "PL_DS1_STOTRAS");
        Activity page = Robolectric.buildActivity(DaivaSmruthiPlaylistVideoActivity.class, intent).setup().get();
        Screens.rows(page, R.id.rvDaivaSmruthiPlaylistVideoDetails, 2);
        assertEquals(View.GONE, page.findViewById(R.id.tvPrevious).getVisibility());

        page.findViewById(R.id.tvNext).performClick();
        assertEquals("Shiva Tandava", Screens.title(Screens.rows(page, R.id.rvDaivaSmruthiPlaylistVideoDetails, 1), 0));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tvPrevious).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.tvNext).getVisibility());

        page.findViewById(R.id.tvPrevious).performClick();
        assertEquals("Shiva Panchakshari", Screens.title(Screens.rows(page, R.id.rvDaivaSmruthiPlaylistVideoDetails, 2), 0));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tvNext).getVisibility());

        // Without the YouTube app a tap only warns.
        Screens.tap(page, R.id.rvDaivaSmruthiPlaylistVideoDetails, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals(context.getString(R.string.you_tube_error_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyOrFailedRepliesShowErrorAndOfflineWarns() throws Exception {
        Activity playlist = Robolectric.buildActivity(DaivaSmruthiPlaylistActivity.class,
                new Intent().putExtra("id", "99")).setup().get();
        Screens.awaitError(playlist, R.id.rvDaivaSmruthiPlaylistDetails);
        Activity page = Robolectric.buildActivity(DaivaSmruthiPlaylistVideoActivity.class,
                new Intent().putExtra("playlist_id", "PL_NONE")).setup().get();
        Screens.awaitError(page, R.id.rvDaivaSmruthiPlaylistVideoDetails);
        assertEquals(View.GONE, page.findViewById(R.id.llPreviousNextButtons).getVisibility());

        // baseUrl is static and shared by every request, so it is saved here and restored in
        // finally to keep later steps on the working server.
        String baseUrl = UrlBuilder.baseUrl;
        UrlBuilder.baseUrl = baseUrl + "missing/";
        try {
            Screens.awaitError(Robolectric.buildActivity(DaivaSmruthiActivity.class).setup().get(), R.id.rvDaivaSmruthiDetails);
        } finally {
            UrlBuilder.baseUrl = baseUrl;
        }

        Screens.goOffline();
        // No activity reference is kept, because offline the grid is only checked for its toast.
        Robolectric.buildActivity(DaivaSmruthiActivity.class).setup();
        assertEquals(context.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
    }
}
