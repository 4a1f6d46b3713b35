/*
 * Walks the gallery opened from the dashboard's menu. Tapping the second gallery starts the
 * gallery screen, whose four-column grid shows that gallery's two images. Tapping the second image
 * starts the full-screen viewer on it. The helper cell lays a list out again on each wait until
 * the wanted row has a view holder. The helper loaded tells Picasso's served bitmap from the
 * placeholder by width, and the viewer's image addresses are read back from AppController's list.
 */
package in.fennelia.fennelia.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import in.fennelia.fennelia.R;
import in.fennelia.fennelia.StubServer;
import in.fennelia.fennelia.activities.DashboardActivity;
import in.fennelia.fennelia.activities.FullScreenImageActivity;
import in.fennelia.fennelia.activities.GalleryActivity;
import in.fennelia.fennelia.application.AppController;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/**
 * The gallery from the dashboard's menu: the galleries, the images of the tapped one, and the
 * full-screen viewer on the tapped image.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryFragmentTest {

    /** Lays the list out and returns its cell at position once the adapter has that many. */
    private static View cell(Activity activity, int listId, int position) throws Exception {
        // A one-slot array carries the view out of the lambda, since a lambda cannot assign a
        // local variable.
        View[] found = new View[1];
        StubServer.await(() -> {
            RecyclerView list = activity.findViewById(listId);
            if (list == null) {
                return false;
            }
            // Each attempt measures and lays the list out again, because rows bound after the last
            // layout have no view holders until then. The raw height spec 0 means unspecified.
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
            list.layout(0, 0, 1000, 2000);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            found[0] = holder == null ? null : holder.itemView;
            return found[0] != null;
        });
        return found[0];
    }

    /** True once Picasso has put the server's 32 x 32 image, not the 96 x 96 placeholder, in view. */
    private static boolean loaded(ImageView view) {
        // Idling the looper for 100 ms lets Picasso's delivery to the view run before the drawable
        // is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Drawable drawable = view.getDrawable();
        return drawable instanceof BitmapDrawable
                && ((BitmapDrawable) drawable).getBitmap().getWidth() == 32;
    }

    @Test
    public void galleryToFullScreenImage() throws Exception {
        StubServer.start();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.onOptionsItemSelected(new RoboMenuItem(R.id.menuGallery));

        // The second gallery, whose images are g2_lamps and g2_pooja.
        cell(dashboard, R.id.rvGallery, 1).performClick();
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), intent.getComponent().getClassName());

        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        View image = cell(gallery, R.id.rvGalleryDetails, 1);
        RecyclerView grid = gallery.findViewById(R.id.rvGalleryDetails);
        assertEquals(2, grid.getAdapter().getItemCount());
        // The grid has four columns even though it holds only two images.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        ImageView firstCell = cell(gallery, R.id.rvGalleryDetails, 0).findViewById(R.id.ivPic);
        // The first cell must show the served bitmap, not the placeholder, before the image is
        // tapped.
        StubServer.await(() -> loaded(firstCell));

        image.performClick();
        intent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(FullScreenImageActivity.class.getName(), intent.getComponent().getClassName());

        FullScreenImageActivity viewer = Robolectric.buildActivity(FullScreenImageActivity.class, intent)
                .setup().get();
        ViewPager pager = viewer.findViewById(R.id.vpImages);
        assertEquals(2, pager.getAdapter().getCount());
        // The viewer opens on the tapped image at position 1, not on the first image.
        assertEquals(1, pager.getCurrentItem());
        // AppController's list holds the gallery's image addresses in grid order, so index 1 is
        // the tapped image.
        assertEquals("http://localhost:8080/images/g2_pooja.png",
                AppController.getInstance().getListOfImages().get(1));
        StubServer.await(() -> {
            pager.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
            pager.layout(0, 0, 1000, 1000);
            // A ViewPager keeps neighbouring pages as children too. The page in view is the one
            // whose left edge matches the scroll offset, and only that page is checked for the
            // served bitmap.
            for (int i = 0; i < pager.getChildCount(); i++) {
                // The page in view is the tapped one, at offset 0.
                View page = pager.getChildAt(i);
                if (page.getLeft() - pager.getScrollX() == 0) {
                    return loaded((ImageView) page);
                }
            }
            // No child sits at the scroll offset yet, so layout and the check run again on the
            // next wait.
            return false;
        });
    }
}
