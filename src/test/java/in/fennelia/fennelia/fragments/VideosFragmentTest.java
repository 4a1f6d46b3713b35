/*
 * Opens the Koti Deepotsavam categories from the dashboard menu and waits on StubServer, first for
 * the list and then for its second row. It then taps that row and checks the Intent recorded for
 * KotiDeepotsavamVideosPlaylistActivity, whose extras carry the category name and its playlist id.
 */
package in.fennelia.fennelia.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import in.fennelia.fennelia.R;
import in.fennelia.fennelia.StubServer;
import in.fennelia.fennelia.activities.DashboardActivity;
import in.fennelia.fennelia.activities.KotiDeepotsavamVideosPlaylistActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/**
 * The dashboard's Koti Deepotsavam categories open the tapped category's videos.
 */
@RunWith(RobolectricTestRunner.class)
public class VideosFragmentTest {

    @Test
    public void categoryOpensItsVideos() throws Exception {
        StubServer.start();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.onOptionsItemSelected(new RoboMenuItem(R.id.menuVideos));
        StubServer.await(() -> dashboard.findViewById(R.id.rvVideos) != null);
        RecyclerView categories = dashboard.findViewById(R.id.rvVideos);
        // Position 1, not 0, is awaited because it is the row that gets tapped; its category is
        // "Day 2".
        StubServer.await(() -> categories.findViewHolderForAdapterPosition(1) != null);

        categories.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(KotiDeepotsavamVideosPlaylistActivity.class.getName(),
                open.getComponent().getClassName());
        // This screen passes the name under video_category, where the other video lists in these
        // tests use title.
        assertEquals("Day 2", open.getStringExtra("video_category"));
        assertEquals("PL_KD_DAY2", open.getStringExtra("video_id"));
    }
}
