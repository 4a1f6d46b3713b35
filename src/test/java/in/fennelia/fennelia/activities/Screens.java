package in.fennelia.fennelia.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import in.fennelia.fennelia.R;
import in.fennelia.fennelia.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Steps the section tests share: opening a section from its home tile, reading a list row, and
 * setting up the device (YouTube app installed, no network).
 */
public final class Screens {

    private Screens() {
    }

    /** Taps the dashboard home's tile and opens the screen that the tap starts. */
    static <T extends Activity> T fromTile(int tile, Class<T> screen) {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.findViewById(tile).performClick();
        Intent open = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(screen.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(screen, open).setup().get();
    }

    /** The title shown in the list's row at the position. */
    static String title(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView
                .findViewById(R.id.tvTitle)).getText().toString();
    }

    /** Waits until the list's first row shows the title. */
    static void awaitFirst(RecyclerView list, String expected) throws InterruptedException {
        StubServer.await(() -> list.findViewHolderForAdapterPosition(0) != null
                && expected.equals(title(list, 0)));
    }

    /** Installs the YouTube app, so that videos play in it. */
    public static void installYouTube() {
        PackageInfo youTube = new PackageInfo();
        youTube.packageName = "com.google.android.youtube";
        youTube.versionName = "1.0";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(youTube);
    }

    /** Takes the device offline. */
    public static void goOffline() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Waits for the reply that closes the progress dialog; the error text must replace the list. */
    static void awaitError(Activity activity, int list) throws InterruptedException {
        StubServer.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvError).getVisibility());
        assertEquals(View.GONE, activity.findViewById(list).getVisibility());
    }

    /** Waits until the list holds count rows, then lays it out so that its rows can be read and tapped. */
    static RecyclerView rows(Activity activity, int id, int count) throws InterruptedException {
        StubServer.await(() -> {
            RecyclerView list = activity.findViewById(id);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == count;
        });
        RecyclerView list = activity.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    /** Taps a row of the list. */
    static void tap(Activity activity, int id, int position) {
        ((RecyclerView) activity.findViewById(id)).findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
