/*
 * Drives the dashboard through its menu to the horoscope grid with Robolectric, waits on
 * StubServer until the grid's first row is bound, then taps that row and checks the Intent the
 * dashboard records. StubServer.start runs before the activity is built, so the server is up when
 * the fragment asks for its signs.
 */
package in.fennelia.fennelia.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import in.fennelia.fennelia.R;
import in.fennelia.fennelia.StubServer;
import in.fennelia.fennelia.activities.DashboardActivity;
import in.fennelia.fennelia.activities.HoroscopePlaylistActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/**
 * The dashboard's horoscope grid opens the tapped sign's playlist.
 */
@RunWith(RobolectricTestRunner.class)
public class HoroscopeFragmentTest {

    @Test
    public void signOpensItsPlaylist() throws Exception {
        StubServer.start();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.onOptionsItemSelected(new RoboMenuItem(R.id.menuHoroscope));
        // The RecyclerView exists only once the fragment chosen from the menu is attached, so its
        // lookup goes through StubServer.await instead of being read at once.
        StubServer.await(() -> dashboard.findViewById(R.id.rvHoroscopeDetails) != null);
        RecyclerView signs = dashboard.findViewById(R.id.rvHoroscopeDetails);
        // A view holder appears only after the adapter has data and a layout pass; twelve signs
        // are expected, with position 0 being Aries.
        StubServer.await(() -> signs.findViewHolderForAdapterPosition(0) != null);
        assertEquals(12, signs.getAdapter().getItemCount());

        signs.findViewHolderForAdapterPosition(0).itemView.performClick();
        // getNextStartedActivity returns the Intent without launching it, so its component and
        // extras can be checked directly.
        Intent open = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(HoroscopePlaylistActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Horoscope - Aries", open.getStringExtra("title"));
        assertEquals("PL_HS_ARIES", open.getStringExtra("video_id"));
    }
}
