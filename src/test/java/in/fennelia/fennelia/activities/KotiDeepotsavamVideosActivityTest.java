/*
 * Exercises the Koti Deepotsavam categories and their paged video lists. The first test opens the
 * grid from its home tile and opens Day 1. It pages to the last page and back, checking the
 * Previous and Next views at each end, then plays row 1 in YouTube. The second test builds the
 * playlist screen directly from category and id extras. It checks an empty reply, a tap without
 * YouTube, and the grid offline, which must show the no-data text and raise the network-error
 * toast.
 */
package in.fennelia.fennelia.activities;

import static in.fennelia.fennelia.activities.Screens.fromTile;
import static in.fennelia.fennelia.activities.Screens.title;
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

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The Koti Deepotsavam categories open a category's videos, a page at a time, played in the
 * YouTube app.
 */
@RunWith(RobolectricTestRunner.class)
public class KotiDeepotsavamVideosActivityTest {

    /**
     * The application context, used only to read the expected strings from resources.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void categoryOpensPagedVideosThatPlay() throws Exception {
        StubServer.start();
        Screens.installYouTube();

        KotiDeepotsavamVideosActivity grid =
                fromTile(R.id.ivKotiDeepotsavam, KotiDeepotsavamVideosActivity.class);
        RecyclerView categories = grid.findViewById(R.id.rvVideos);
        StubServer.await(() -> categories.findViewHolderForAdapterPosition(1) != null);
        assertEquals("Day 1", title(categories, 0));
        assertEquals("Day 2", title(categories, 1));
        // Row 0 is Day 1; the screen opened from it must title itself "Videos - Day 1".
        categories.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent open = shadowOf(grid).getNextStartedActivity();
        KotiDeepotsavamVideosPlaylistActivity videos =
                Robolectric.buildActivity(KotiDeepotsavamVideosPlaylistActivity.class, open).setup().get();
        assertEquals("Videos - Day 1",
                ((Toolbar) videos.findViewById(R.id.action_toolbar)).getTitle().toString());
        RecyclerView page = videos.findViewById(R.id.rvKotiDeepotsavamVideosPlaylistDetails);
        // Previous and Next are looked up once; the same two views change visibility as the pages
        // change.
        View previous = videos.findViewById(R.id.tvPrevious);
        View next = videos.findViewById(R.id.tvNext);
        // The first row's title tells which page is shown: Lamp Lighting heads Day 1's first page,
        // and Kalyanam heads the next one.
        Screens.awaitFirst(page, "Day 1 Lamp Lighting");
        assertEquals(View.GONE, previous.getVisibility());
        next.performClick();
        Screens.awaitFirst(page, "Day 1 Kalyanam");
        // Next is hidden on the second page, so the test expects Day 1 to have exactly two pages.
        assertEquals(View.GONE, next.getVisibility());
        previous.performClick();
        // The test returns to the first page before tapping, so row 1 is that page's second video,
        // kdDay1Vid02.
        Screens.awaitFirst(page, "Day 1 Lamp Lighting");

        page.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The start happens only after the looper advances, so one simulated second runs first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent play = shadowOf(videos).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("vnd.youtube:kdDay1Vid02", play.getDataString());
    }

    @Test
    public void showsErrorsAndAsksForYouTube() throws Exception {
        StubServer.start();
        Intent unknown = new Intent(context, KotiDeepotsavamVideosPlaylistActivity.class)
                .putExtra("video_category", "Day 9").putExtra("video_id", "PL_KD_NONE");
        KotiDeepotsavamVideosPlaylistActivity empty =
                Robolectric.buildActivity(KotiDeepotsavamVideosPlaylistActivity.class, unknown).setup().get();
        StubServer.await(() -> empty.findViewById(R.id.tvError).getVisibility() == View.VISIBLE);
        // With no rows, the paging bar is hidden along with the list.
        assertEquals(View.GONE, empty.findViewById(R.id.llPreviousNextButtons).getVisibility());

        Intent day2 = new Intent(context, KotiDeepotsavamVideosPlaylistActivity.class)
                .putExtra("video_category", "Day 2").putExtra("video_id", "PL_KD_DAY2");
        KotiDeepotsavamVideosPlaylistActivity videos =
                Robolectric.buildActivity(KotiDeepotsavamVideosPlaylistActivity.class, day2).setup().get();
        RecyclerView page = videos.findViewById(R.id.rvKotiDeepotsavamVideosPlaylistDetails);
        Screens.awaitFirst(page, "Day 2 Lamp Lighting");
        page.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // YouTube was never installed in this test, so the tap starts nothing and only toasts.
        assertNull(shadowOf(videos).getNextStartedActivity());
        assertEquals(context.getString(R.string.you_tube_error_message), ShadowToast.getTextOfLatestToast());

        Screens.goOffline();
        KotiDeepotsavamVideosActivity grid =
                Robolectric.buildActivity(KotiDeepotsavamVideosActivity.class).setup().get();
        TextView error = grid.findViewById(R.id.tvError);
        assertEquals(View.VISIBLE, error.getVisibility());
        // Offline, the grid puts the no-data text into its error view and also raises the
        // network-error toast.
        assertEquals(context.getString(R.string.no_data_available), error.getText().toString());
        assertEquals(context.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
    }
}
