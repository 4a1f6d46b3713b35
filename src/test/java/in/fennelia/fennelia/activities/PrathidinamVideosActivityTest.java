/*
 * Exercises the videos screen opened with a title and a playlist id in its extras. It pages
 * through the stub server's replies with the previous and next controls, and checks the YouTube
 * view intent started by a tap. It also checks the error states for an empty reply, a missing
 * YouTube app and no network. The helper open builds the screen straight from those extras, so
 * each test picks its reply by the playlist id it passes.
 */
package in.fennelia.fennelia.activities;

import static in.fennelia.fennelia.activities.Screens.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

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
 * A daily or festival item's videos, a page at a time, played in the YouTube app.
 */
@RunWith(RobolectricTestRunner.class)
public class PrathidinamVideosActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds and resumes the screen for one playlist id. The title extra is fixed because these
     * tests read only the list and the controls.
     */
    private PrathidinamVideosActivity open(String videoId) {
        Intent intent = new Intent(context, PrathidinamVideosActivity.class)
                .putExtra("title", "Daily Slokas").putExtra("video_id", videoId);
        return Robolectric.buildActivity(PrathidinamVideosActivity.class, intent).setup().get();
    }

    @Test
    public void pagesNextThenPreviousAndPlays() throws Exception {
        StubServer.start();
        Screens.installYouTube();
        PrathidinamVideosActivity videos = open("PL_PD_SLOKAS");
        RecyclerView page = videos.findViewById(R.id.rvPrathidinamVideosDetails);
        View previous = videos.findViewById(R.id.tvPrevious);
        View next = videos.findViewById(R.id.tvNext);

        // Being first, the first page holds two rows and hides the previous control.
        Screens.awaitFirst(page, "Morning Slokas");
        assertEquals(2, page.getAdapter().getItemCount());
        assertEquals(View.GONE, previous.getVisibility());
        next.performClick();
        // The second page has one row and is the last, so next is hidden and previous is shown.
        Screens.awaitFirst(page, "Night Slokas");
        assertEquals(1, page.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, previous.getVisibility());
        assertEquals(View.GONE, next.getVisibility());
        previous.performClick();
        Screens.awaitFirst(page, "Morning Slokas");

        page.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The main looper is advanced a second before the started intent is read, so any start
        // scheduled after the tap has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent play = shadowOf(videos).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("vnd.youtube:pdSloka0002", play.getDataString());
    }

    @Test
    public void showsErrorsAndAsksForYouTube() throws Exception {
        StubServer.start();
        PrathidinamVideosActivity empty = open("PL_PD_NONE");
        // An id with no videos gets an empty reply. The error text shows and the whole
        // previous/next bar is hidden.
        StubServer.await(() -> empty.findViewById(R.id.tvError).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.llPreviousNextButtons).getVisibility());

        PrathidinamVideosActivity videos = open("PL_PD_SLOKAS");
        RecyclerView page = videos.findViewById(R.id.rvPrathidinamVideosDetails);
        Screens.awaitFirst(page, "Morning Slokas");
        page.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // YouTube was not installed in this test, so no player intent is started and a toast asks
        // for the app instead.
        assertNull(shadowOf(videos).getNextStartedActivity());
        assertEquals(context.getString(R.string.you_tube_error_message), ShadowToast.getTextOfLatestToast());

        // Offline, the error text and the network toast are checked right after setup, without
        // awaiting the server.
        Screens.goOffline();
        PrathidinamVideosActivity offline = open("PL_PD_SLOKAS");
        assertEquals(View.VISIBLE, offline.findViewById(R.id.tvError).getVisibility());
        assertEquals(context.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
    }
}
