/*
 * Checks the home screen inside the dashboard: the live channel pager and its selection dots, and
 * the YouTube view intent started a second after a page is tapped. It also covers the toast when
 * the app is missing, the cancelled dialog that stops a pending start, and the seven tiles that
 * open their sections. Each online test waits for AppController's live TV list before touching the
 * pager. Offline, every tile but Panchangam toasts the network error instead of opening, while
 * Panchangam still opens its screen.
 */
package in.fennelia.fennelia.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.fennelia.fennelia.R;
import in.fennelia.fennelia.StubServer;
import in.fennelia.fennelia.activities.AnuNithyamActivity;
import in.fennelia.fennelia.activities.DaivaSmruthiActivity;
import in.fennelia.fennelia.activities.DashboardActivity;
import in.fennelia.fennelia.activities.Screens;
import in.fennelia.fennelia.activities.HoroscopeActivity;
import in.fennelia.fennelia.activities.KotiDeepotsavamVideosActivity;
import in.fennelia.fennelia.activities.PanchangamActivity;
import in.fennelia.fennelia.activities.ParvadinaluPandaguluActivity;
import in.fennelia.fennelia.activities.PravachanaluActivity;
import in.fennelia.fennelia.application.AppController;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The home screen: live channel pages play in the YouTube app, the tiles open their sections.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Test
    public void channelTapStartsYouTubePlayer() throws Exception {
        StubServer.start();
        Context ctx = RuntimeEnvironment.getApplication();
        Screens.installYouTube();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // The pager's pages depend on the live TV list, so nothing is tapped until that list is
        // set.
        StubServer.await(() -> AppController.getInstance().getListOfLiveTvs() != null);

        ViewPager pager = dashboard.findViewById(R.id.pager);
        LinearLayout dots = dashboard.findViewById(R.id.llDots);
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Page 1 shows the second channel's title, and only the dot for page 1 is selected.
        assertEquals(ctx.getString(R.string.ntv_tv_live_official),
                ((TextView) dashboard.findViewById(R.id.tvTitle)).getText().toString());
        assertFalse(dots.getChildAt(0).isSelected());
        assertTrue(dots.getChildAt(1).isSelected());
        assertFalse(dots.getChildAt(2).isSelected());
        // Swiping to the last page and back keeps one view per live page.
        pager.setCurrentItem(2);
        pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getChildCount());

        String[] videoIds = {"fenLive0001", "ntvLive0002"};
        // Pages are tapped from 1 down to 0. Each page view is found by its integer position tag,
        // and videoIds is indexed by that same page number.
        for (int page = 1; page >= 0; page--) {
            pager.findViewWithTag(page).performClick();
            // The tap itself starts nothing. The intent appears only after the main looper runs a
            // second on.
            assertNull(shadowOf(dashboard).getNextStartedActivity());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            Intent player = shadowOf(dashboard).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, player.getAction());
            assertEquals("vnd.youtube:" + videoIds[page], player.getDataString());
        }

        Class<?>[] sections = {PravachanaluActivity.class, DaivaSmruthiActivity.class,
                ParvadinaluPandaguluActivity.class, AnuNithyamActivity.class,
                KotiDeepotsavamVideosActivity.class, PanchangamActivity.class, HoroscopeActivity.class};
        int[] tiles = {R.id.ivPravachanalu, R.id.ivDaivasmruthi, R.id.ivParvadinaluPandagulu,
                R.id.ivAnuNithyam, R.id.ivKotiDeepotsavam, R.id.ivPanchangam, R.id.ivHoroscope};
        // tiles and sections are parallel arrays, so tile i must start sections[i].
        for (int i = 0; i < tiles.length; i++) {
            dashboard.findViewById(tiles[i]).performClick();
            assertEquals(sections[i].getName(),
                    shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void withoutYouTubeAppTapShowsError() throws Exception {
        StubServer.start();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        StubServer.await(() -> AppController.getInstance().getListOfLiveTvs() != null);

        ((ViewPager) dashboard.findViewById(R.id.pager)).findViewWithTag(0).performClick();
        // The second of looper time lets the pending start run. Without the YouTube app it shows a
        // toast and starts nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

        assertEquals(dashboard.getString(R.string.you_tube_error_message), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(dashboard).getNextStartedActivity());
    }

    @Test
    public void leavingBeforeThePlayerStartsOpensNothing() throws Exception {
        StubServer.start();
        Screens.installYouTube();
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class).setup();
        StubServer.await(() -> AppController.getInstance().getListOfLiveTvs() != null);

        ((ViewPager) controller.get().findViewById(R.id.pager)).findViewWithTag(0).performClick();
        // Cancelling the progress dialog and destroying the dashboard before the second passes
        // must leave the player unstarted.
        ShadowDialog.getLatestDialog().cancel();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void offlineTapsToastNetworkError() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Screens.goOffline();
        // A device still to be registered: offline, the home's dialog must not stay up.
        ctx.getSharedPreferences("fcmToken", Context.MODE_PRIVATE).edit().putString("pnid", "token").apply();
        ctx.getSharedPreferences("first_time_pref", Context.MODE_PRIVATE).edit().putBoolean("is_first_time", true).apply();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        String networkError = ctx.getString(R.string.network_error);

        ((ViewPager) dashboard.findViewById(R.id.pager)).findViewWithTag(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Offline, the live TV list stays null and a page tap only toasts the network error.
        assertEquals(networkError, ShadowToast.getTextOfLatestToast());
        assertNull(AppController.getInstance().getListOfLiveTvs());

        int[] tiles = {R.id.ivPravachanalu, R.id.ivDaivasmruthi, R.id.ivParvadinaluPandagulu,
                R.id.ivAnuNithyam, R.id.ivKotiDeepotsavam, R.id.ivHoroscope};
        // Toasts are reset for each tile, so each assertion sees that tile's own toast and not one
        // left by the previous tile.
        for (int tile : tiles) {
            ShadowToast.reset();
            dashboard.findViewById(tile).performClick();
            assertEquals(networkError, ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(dashboard).getNextStartedActivity());
        // Panchangam is left out of the offline list above because it still opens its screen with
        // no network.
        dashboard.findViewById(R.id.ivPanchangam).performClick();
        assertEquals(PanchangamActivity.class.getName(),
                shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }
}
