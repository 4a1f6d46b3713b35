/*
 * Selects the Live TV schedule menu item on a freshly set-up dashboard and waits on the main
 * looper until the schedule list view exists. It then checks that the dashboard's container holds
 * a LiveTvScheduleFragment. The wait is needed because the list is not in the view tree straight
 * after the menu call.
 */
package in.fennelia.fennelia.activities;

import static org.junit.Assert.assertTrue;

import in.fennelia.fennelia.R;
import in.fennelia.fennelia.StubServer;
import in.fennelia.fennelia.fragments.LiveTvScheduleFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/**
 * The dashboard's menu opens the sections that only the dashboard hosts.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    @Test
    public void menuOpensSection() throws Exception {
        StubServer.start();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();

        dashboard.onOptionsItemSelected(new RoboMenuItem(R.id.menuLiveTvSchedule));
        // A null check is used rather than a visibility check, since before the looper runs the
        // view cannot be found at all.
        StubServer.await(() -> dashboard.findViewById(R.id.rvLiveScheduleDetails) != null);

        assertTrue(dashboard.getSupportFragmentManager().findFragmentById(R.id.dashboardContainer)
                instanceof LiveTvScheduleFragment);
    }
}
