/*
 * Drives the daily-videos flow from the home tile. It waits for two rows from the server, checks
 * both titles, taps the second row and builds PrathidinamVideosActivity from the Intent that the
 * tap started. That screen's toolbar must carry the tapped item's title, and its own list must
 * load the first video. This covers both the extras the list passes on and the second request the
 * next screen makes with them.
 */
package in.fennelia.fennelia.activities;

import static in.fennelia.fennelia.activities.Screens.fromTile;
import static in.fennelia.fennelia.activities.Screens.title;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import in.fennelia.fennelia.R;
import in.fennelia.fennelia.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The daily videos list opens the tapped item's videos.
 */
@RunWith(RobolectricTestRunner.class)
public class AnuNithyamActivityTest {

    @Test
    public void itemOpensItsVideos() throws Exception {
        StubServer.start();
        AnuNithyamActivity list = fromTile(R.id.ivAnuNithyam, AnuNithyamActivity.class);
        RecyclerView items = list.findViewById(R.id.rvPrathidinamDetails);
        // Waiting for position 1 rather than 0 makes sure both rows are bound before either title
        // is read.
        StubServer.await(() -> items.findViewHolderForAdapterPosition(1) != null);
        assertEquals("Daily Slokas", title(items, 0));
        assertEquals("Daily Panchangam", title(items, 1));

        items.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The click only records the Intent it asks to start; building the next activity from that
        // Intent is what carries the extras across.
        Intent open = shadowOf(list).getNextStartedActivity();
        PrathidinamVideosActivity videos =
                Robolectric.buildActivity(PrathidinamVideosActivity.class, open).setup().get();
        assertEquals("Daily Panchangam",
                ((Toolbar) videos.findViewById(R.id.action_toolbar)).getTitle().toString());
        RecyclerView page = videos.findViewById(R.id.rvPrathidinamVideosDetails);
        StubServer.await(() -> page.findViewHolderForAdapterPosition(0) != null);
        // The videos list loads on its own, so it gets its own wait before row 0 is read.
        assertEquals("Today's Panchangam", title(page, 0));
    }
}
