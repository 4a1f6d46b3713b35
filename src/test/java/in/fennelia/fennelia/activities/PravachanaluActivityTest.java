/*
 * Follows the Pravachanalu section through its screens: the speakers' grid opened from the home
 * tile or from the dashboard menu, a speaker's playlists, a playlist's paged videos, and the
 * YouTube intent for a tapped video. Screens.rows waits for the expected row count and lays the
 * list out so that tap and title can reach its view holders. Each next screen is built from the
 * intent the previous tap started. Other tests cover empty replies, a later page with no items,
 * and an offline start. The stub server is started before every test.
 */
package in.fennelia.fennelia.activities;

import static in.fennelia.fennelia.activities.Screens.awaitError;
import static in.fennelia.fennelia.activities.Screens.rows;
import static in.fennelia.fennelia.activities.Screens.tap;
import static in.fennelia.fennelia.activities.Screens.title;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import in.fennelia.fennelia.R;
import in.fennelia.fennelia.StubServer;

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
 * Pravachanalu: the speakers' grid (home tile and menu), a speaker's playlists, a playlist's pages
 * of videos, and a video played in the YouTube app.
 */
@RunWith(RobolectricTestRunner.class)
public class PravachanaluActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    @Test
    public void gridThroughPlaylistStartsVideo() throws Exception {
        Screens.installYouTube();

        PravachanaluActivity speakers = Screens.fromTile(R.id.ivPravachanalu, PravachanaluActivity.class);
        assertEquals("Sri Ananda Swamy", title(rows(speakers, R.id.rvPravachanaKartalu, 2), 0));
        // The first speaker's intent is kept and replayed after the menu path, so both speakers'
        // playlists are checked before going deeper.
        tap(speakers, R.id.rvPravachanaKartalu, 0);
        Intent playlists = shadowOf(speakers).getNextStartedActivity();

        // The menu's grid: the second speaker has a list of its own.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // The menu item puts a grid with the same list id into the dashboard itself, rather than
        // starting a separate screen.
        dashboard.onOptionsItemSelected(new RoboMenuItem(R.id.menuPravachanaKartalu));
        rows(dashboard, R.id.rvPravachanaKartalu, 2);
        tap(dashboard, R.id.rvPravachanaKartalu, 1);
        // This tap's start is read from the application's shadow, unlike the taps made inside
        // activities.
        Intent otherPlaylists = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity other = Robolectric.buildActivity(PravachanaKartaluPlaylistActivity.class, otherPlaylists).setup().get();
        assertEquals("Bhagavatam Talks", title(rows(other, R.id.rvPravachanaKartaluPlaylistDetails, 1), 0));

        Activity playlist = Robolectric.buildActivity(PravachanaKartaluPlaylistActivity.class, playlists).setup().get();
        assertEquals("Bhagavad Gita Talks", title(rows(playlist, R.id.rvPravachanaKartaluPlaylistDetails, 2), 0));
        tap(playlist, R.id.rvPravachanaKartaluPlaylistDetails, 0);
        Intent videos = shadowOf(playlist).getNextStartedActivity();

        Activity page = Robolectric.buildActivity(PravachanaKartaluPlaylistVideosActivity.class, videos).setup().get();
        // The first page has two rows with previous hidden. After next there is one row, with next
        // hidden and previous shown.
        rows(page, R.id.rvPravachanaKartaluPlaylistVideoDetails, 2);
        assertEquals(View.GONE, page.findViewById(R.id.tvPrevious).getVisibility());
        page.findViewById(R.id.tvNext).performClick();
        rows(page, R.id.rvPravachanaKartaluPlaylistVideoDetails, 1);
        assertEquals(View.VISIBLE, page.findViewById(R.id.tvPrevious).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.tvNext).getVisibility());
        tap(page, R.id.rvPravachanaKartaluPlaylistVideoDetails, 0);
        // The looper is advanced a second before the play intent is read, as for the other YouTube
        // starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("vnd.youtube:pkGita00003", shadowOf(page).getNextStartedActivity().getDataString());
    }

    @Test
    public void laterPageWithoutItemsShowsErrorInsteadOfOldRows() throws Exception {
        PravachanaKartaluPlaylistVideosActivity page = Robolectric.buildActivity(PravachanaKartaluPlaylistVideosActivity.class,
                new Intent().putExtra("video_id", "PL_PK1_GITA")).setup().get();
        rows(page, R.id.rvPravachanaKartaluPlaylistVideoDetails, 2);
        // Hands the screen an empty JSON object with status 200, as if a later page had replied.
        // The rows already shown must give way to the error text instead of staying in view.
        page.jsonResponseReceived("{}", 200, 7);
        assertEquals(View.VISIBLE, page.findViewById(R.id.tvError).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.rvPravachanaKartaluPlaylistVideoDetails).getVisibility());
    }

    @Test
    public void emptyRepliesShowErrorAndOfflineWarns() throws Exception {
        // Playlist id 99 and video id PL_NONE lead to replies with nothing to list. Each screen
        // must swap its list for the error text once the progress dialog closes.
        Activity playlist = Robolectric.buildActivity(PravachanaKartaluPlaylistActivity.class,
                new Intent().putExtra("id", "99")).setup().get();
        awaitError(playlist, R.id.rvPravachanaKartaluPlaylistDetails);
        Activity page = Robolectric.buildActivity(PravachanaKartaluPlaylistVideosActivity.class,
                new Intent().putExtra("video_id", "PL_NONE")).setup().get();
        awaitError(page, R.id.rvPravachanaKartaluPlaylistVideoDetails);

        // Offline, the speakers' screen shows the error text and the network toast straight after
        // setup.
        Screens.goOffline();
        Activity speakers = Robolectric.buildActivity(PravachanaluActivity.class).setup().get();
        assertEquals(View.VISIBLE, speakers.findViewById(R.id.tvError).getVisibility());
        assertEquals(context.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
    }
}
