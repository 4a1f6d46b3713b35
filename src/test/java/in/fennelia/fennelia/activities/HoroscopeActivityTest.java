/*
 * Tests the horoscope grid and a sign's playlist. The first test goes from grid to playlist to
 * video. It binds every sign row once, because binding looks up each sign's icon. It then feeds
 * the playlist a hand-written reply to check that a reused row clears its date range. The second
 * test covers an empty list for an unknown playlist, a failed request through a bad base URL
 * (restored in finally), a tap without YouTube that only toasts, and an offline start that shows
 * the error straight away.
 */
package in.fennelia.fennelia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import in.fennelia.fennelia.R;
import in.fennelia.fennelia.StubServer;
import in.fennelia.fennelia.utils.UrlBuilder;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The horoscope grid opens a sign's playlist, whose rows play in the YouTube app.
 */
@RunWith(RobolectricTestRunner.class)
public class HoroscopeActivityTest {

    @Test
    public void signOpensPlaylistThatPlaysVideo() throws Exception {
        StubServer.start();
        Screens.installYouTube();

        HoroscopeActivity grid = Screens.fromTile(R.id.ivHoroscope, HoroscopeActivity.class);
        RecyclerView signs = grid.findViewById(R.id.rvHoroscopeDetails);
        // Once position 1 is bound the reply has filled the adapter, so the count of 12 is read
        // from the adapter rather than from rows laid out on screen.
        StubServer.await(() -> signs.findViewHolderForAdapterPosition(1) != null);
        RecyclerView.Adapter adapter = signs.getAdapter();
        assertEquals(12, adapter.getItemCount());
        for (int i = 0; i < 12; i++) {
            // Binding looks the sign's icon up by its title-cased name, and throws on a miss.
            adapter.bindViewHolder(adapter.createViewHolder(signs, 0), i);
        }
        // Row 1 is Taurus, which matches the toolbar title expected on the playlist.
        signs.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent open = shadowOf(grid).getNextStartedActivity();
        HoroscopePlaylistActivity playlist =
                Robolectric.buildActivity(HoroscopePlaylistActivity.class, open).setup().get();
        assertEquals("Horoscope - Taurus",
                ((Toolbar) playlist.findViewById(R.id.action_toolbar)).getTitle().toString());
        RecyclerView videos = playlist.findViewById(R.id.rvPlaylistDetails);
        StubServer.await(() -> videos.findViewHolderForAdapterPosition(1) != null);
        // As the hand-written reply below shows, a title has the form name||dates. The row shows
        // the part after || in tvDatesRange, and Taurus row 1 is the second week.
        assertEquals("08 Jan - 14 Jan", ((TextView) videos.findViewHolderForAdapterPosition(1)
                .itemView.findViewById(R.id.tvDatesRange)).getText().toString());

        videos.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The YouTube start happens only after the looper advances, so one simulated second runs
        // before the Intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent play = shadowOf(playlist).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("vnd.youtube:hsTaurus002", play.getDataString());

        // A recycled row whose next title has no date range shows none.
        playlist.jsonResponseReceived("[{\"title\":\"Taurus||01 Jan - 07 Jan\",\"videoId\":\"a\"},"
                + "{\"title\":\"Taurus\",\"videoId\":\"b\"}]", 200, 4);
        RecyclerView.ViewHolder row = videos.getAdapter().createViewHolder(videos, 0);
        videos.getAdapter().bindViewHolder(row, 0);
        // One holder is bound first to row 0, then to row 1. If binding set the range only when
        // one is present, row 0's "01 Jan - 07 Jan" would remain.
        videos.getAdapter().bindViewHolder(row, 1);
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.tvDatesRange)).getText().toString());
    }

    @Test
    public void playlistShowsErrorsAndAsksForYouTube() throws Exception {
        StubServer.start();
        Context context = RuntimeEnvironment.getApplication();
        // This Aries Intent is reused for the failed request, the tap without YouTube and the
        // offline start.
        Intent aries = new Intent(context, HoroscopePlaylistActivity.class)
                .putExtra("title", "Horoscope - Aries").putExtra("video_id", "PL_HS_ARIES");

        // A sign the server has no playlist for answers an empty list.
        Intent unknown = new Intent(context, HoroscopePlaylistActivity.class)
                .putExtra("title", "Horoscope - Nobody").putExtra("video_id", "PL_HS_NONE");
        HoroscopePlaylistActivity empty =
                Robolectric.buildActivity(HoroscopePlaylistActivity.class, unknown).setup().get();
        // An empty reply shows the error view and hides the list rather than showing an empty one.
        StubServer.await(() -> empty.findViewById(R.id.tvError).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.rvPlaylistDetails).getVisibility());

        // So does a failed request (a path the server does not know answers 404).
        String server = UrlBuilder.baseUrl;
        // Appending "missing/" sends every request to a path the server does not know, so it
        // answers 404.
        UrlBuilder.baseUrl = server + "missing/";
        try {
            HoroscopePlaylistActivity failed =
                    Robolectric.buildActivity(HoroscopePlaylistActivity.class, aries).setup().get();
            StubServer.await(() -> failed.findViewById(R.id.tvError).getVisibility() == View.VISIBLE);
        } finally {
            UrlBuilder.baseUrl = server;
        }

        // Without the YouTube app a tapped row only toasts.
        HoroscopePlaylistActivity playlist =
                Robolectric.buildActivity(HoroscopePlaylistActivity.class, aries).setup().get();
        RecyclerView videos = playlist.findViewById(R.id.rvPlaylistDetails);
        StubServer.await(() -> videos.findViewHolderForAdapterPosition(0) != null);
        videos.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // YouTube was never installed in this test, so nothing starts and the toast is the only
        // result.
        assertNull(shadowOf(playlist).getNextStartedActivity());
        assertEquals(context.getString(R.string.you_tube_error_message), ShadowToast.getTextOfLatestToast());

        // Offline the playlist is not asked for.
        Screens.goOffline();
        HoroscopePlaylistActivity offline =
                Robolectric.buildActivity(HoroscopePlaylistActivity.class, aries).setup().get();
        // The error is checked right after setup, with no wait, because offline no request is
        // made.
        assertEquals(View.VISIBLE, offline.findViewById(R.id.tvError).getVisibility());
        assertEquals(context.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
    }
}
