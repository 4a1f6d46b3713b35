/*
 * Opens the daily videos list from the dashboard menu and waits on StubServer, first for the list
 * and then for its first bound row. It then taps that row and checks the Intent the dashboard
 * records for PrathidinamVideosActivity, whose extras carry the row's title and playlist id.
 */
package in.fennelia.fennelia.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import in.fennelia.fennelia.R;
import in.fennelia.fennelia.StubServer;
import in.fennelia.fennelia.activities.DashboardActivity;
import in.fennelia.fennelia.activities.PrathidinamVideosActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/**
 * The dashboard's daily videos list opens the tapped item's videos.
 */
@RunWith(RobolectricTestRunner.class)
public class PrathidinamFragmentTest {

    @Test
    public void itemOpensItsVideos() throws Exception {
        StubServer.start();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.onOptionsItemSelected(new RoboMenuItem(R.id.menuPrathidinam));
        // The list view exists only after the fragment chosen from the menu is attached, so its
        // lookup is awaited before use.
        StubServer.await(() -> dashboard.findViewById(R.id.rvPrathidinamDetails) != null);
        RecyclerView items = dashboard.findViewById(R.id.rvPrathidinamDetails);
        StubServer.await(() -> items.findViewHolderForAdapterPosition(0) != null);

        items.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The shadow returns the started Intent without running the next activity.
        Intent open = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(PrathidinamVideosActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Daily Slokas", open.getStringExtra("title"));
        assertEquals("PL_PD_SLOKAS", open.getStringExtra("video_id"));
    }
}
