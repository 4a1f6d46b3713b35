/*
 * Checks the festival list reached from its home tile: it waits for the stub server's rows, taps
 * the second festival, then builds the videos screen from the intent that tap started and checks
 * that screen's toolbar title and first video against that festival. Each screen is set up from
 * the intent the previous one started, so the flow follows the app's own navigation rather than
 * hand-made extras.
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
 * The festival videos list opens the tapped festival's videos.
 */
@RunWith(RobolectricTestRunner.class)
public class ParvadinaluPandaguluActivityTest {

    @Test
    public void festivalOpensItsVideos() throws Exception {
        StubServer.start();
        ParvadinaluPandaguluActivity list =
                fromTile(R.id.ivParvadinaluPandagulu, ParvadinaluPandaguluActivity.class);
        RecyclerView items = list.findViewById(R.id.rvParvadinaPrathyekamDetails);
        // Rows load asynchronously, so the titles are read only once position 1 has a view holder
        // and both festivals are bound.
        StubServer.await(() -> items.findViewHolderForAdapterPosition(1) != null);
        assertEquals("Sankranti Special", title(items, 0));
        assertEquals("Deepavali Special", title(items, 1));

        // Robolectric records the started intent instead of launching it, so the next screen is
        // built from that intent by hand.
        items.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        PrathidinamVideosActivity videos =
                Robolectric.buildActivity(PrathidinamVideosActivity.class, open).setup().get();
        assertEquals("Deepavali Special",
                ((Toolbar) videos.findViewById(R.id.action_toolbar)).getTitle().toString());
        RecyclerView page = videos.findViewById(R.id.rvPrathidinamVideosDetails);
        StubServer.await(() -> page.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Naraka Chaturdasi", title(page, 0));
    }
}
