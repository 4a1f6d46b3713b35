/*
 * Checks the app's start. After the splash screen's delay the dashboard is started and the splash
 * finishes. The dashboard built from that intent shows the home fragment with three live pages,
 * one dot per page, and a click listener on each of the seven section tiles.
 */
package in.fennelia.fennelia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import in.fennelia.fennelia.R;
import in.fennelia.fennelia.StubServer;
import in.fennelia.fennelia.fragments.HomeFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start: the launcher's splash screen opens the dashboard, whose home shows the live
 * channels and the seven tiles.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Test
    public void splashOpensDashboardShowingHome() throws Exception {
        StubServer.start();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Advancing the main looper two seconds lets the splash screen's delayed start run, so the
        // next intent can be read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        // Back from the dashboard leaves the app instead of coming back here.
        assertTrue(splash.isFinishing());

        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class, next).setup().get();
        assertTrue(dashboard.getSupportFragmentManager().findFragmentById(R.id.dashboardContainer)
                instanceof HomeFragment);
        // The pager's page count and the dot count must agree, one dot per live page.
        assertEquals(3, ((ViewPager) dashboard.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(3, ((LinearLayout) dashboard.findViewById(R.id.llDots)).getChildCount());
        int[] tiles = {R.id.ivPravachanalu, R.id.ivDaivasmruthi, R.id.ivParvadinaluPandagulu,
                R.id.ivAnuNithyam, R.id.ivKotiDeepotsavam, R.id.ivPanchangam, R.id.ivHoroscope};
        // Only the presence of listeners is checked here. Where each tile leads is checked in the
        // home fragment test.
        for (int tile : tiles) {
            assertTrue(dashboard.findViewById(tile).hasOnClickListeners());
        }
    }
}
