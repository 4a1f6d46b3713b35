/*
 * Opens the festival videos list from the dashboard menu and taps its first item, then checks the
 * Intent recorded for PrathidinamVideosActivity, with the item's title and playlist id as extras.
 * It then switches to home and hands a failed reply to the list fragment that is no longer shown.
 * That last step makes no assertion, so it passes as long as the call throws nothing.
 */
package in.fennelia.fennelia.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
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
 * The dashboard's festival videos list opens the tapped item's videos.
 */
@RunWith(RobolectricTestRunner.class)
public class ParvadinaPrathyekamFragmentTest {

    @Test
    public void itemOpensItsVideos() throws Exception {
        StubServer.start();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.onOptionsItemSelected(new RoboMenuItem(R.id.menuParvadinaluPandagalu));
        StubServer.await(() -> dashboard.findViewById(R.id.rvParvadinaPrathyekamDetails) != null);
        RecyclerView items = dashboard.findViewById(R.id.rvParvadinaPrathyekamDetails);
        StubServer.await(() -> items.findViewHolderForAdapterPosition(0) != null);

        items.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(PrathidinamVideosActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Sankranti Special", open.getStringExtra("title"));
        assertEquals("PL_PV_SANKRANTI", open.getStringExtra("video_id"));

        // A failed reply that arrives after the user left the list changes nothing.
        ParvadinaPrathyekamFragment list = (ParvadinaPrathyekamFragment)
                dashboard.getSupportFragmentManager().findFragmentById(R.id.dashboardContainer);
        // Choosing home replaces the list in dashboardContainer; the fragment reference is taken
        // before this, while the list is still the fragment shown.
        dashboard.onOptionsItemSelected(new RoboMenuItem(R.id.menuHome));
        // Idling the main looper runs the pending fragment transaction, so the list is really gone
        // before the reply is delivered.
        shadowOf(Looper.getMainLooper()).idle();
        // Called directly with null and 500, as a late failed reply would arrive.
        list.jsonResponseReceived(null, 500, 13);
    }
}
