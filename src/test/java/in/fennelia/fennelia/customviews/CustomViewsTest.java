/*
 * Checks that text views and form fields in the dashboard's layouts use the font asset named by
 * their attribute. It also checks that a missing attribute or a missing asset leaves the view's
 * typeface as it was. The dashboard is opened offline before each test so that its views are
 * available without a stub server.
 */
package in.fennelia.fennelia.customviews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.os.Looper;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.widget.TextView;

import in.fennelia.fennelia.R;
import in.fennelia.fennelia.activities.DashboardActivity;
import in.fennelia.fennelia.activities.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/**
 * The layouts' text views and form fields take the font asset their customFont attribute names.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomViewsTest {

    private DashboardActivity dashboard;

    @Before
    public void openDashboardOffline() {
        // Offline, so that opening the dashboard asks the server for nothing.
        Screens.goOffline();
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
    }

    @Test
    public void layoutViewsTakeTheirFont() {
        // The not-equal check below rules out a pass where both the view and this asset load fell
        // back to the default typeface.
        Typeface dejaVu = Typeface.createFromAsset(dashboard.getAssets(), "fonts/DejaVuSans.ttf");
        TextView homeTitle = dashboard.findViewById(R.id.tvTitle);
        assertEquals(dejaVu, homeTitle.getTypeface());
        assertNotEquals(Typeface.DEFAULT, homeTitle.getTypeface());

        dashboard.onOptionsItemSelected(new RoboMenuItem(R.id.menuSubscribeToMagazine));
        // The subscribe form is looked up only after the main looper runs its pending work, which
        // is what puts the form's name field in place.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(dejaVu, ((TextView) dashboard.findViewById(R.id.etName)).getTypeface());
    }

    @Test
    public void missingFontLeavesDefault() {
        AttributeSet noFont = Robolectric.buildAttributeSet().build();
        Typeface plain = new AppCompatEditText(dashboard, noFont).getTypeface();
        // With no font attribute, the custom field must end up with the same typeface as a plain
        // AppCompat field built from the same attributes.
        assertEquals(plain, new CustomEditText(dashboard, noFont).getTypeface());

        CustomTextView view = new CustomTextView(dashboard, noFont);
        Typeface before = view.getTypeface();
        // setCustomFont returns false for an asset that cannot be loaded and keeps the current
        // typeface.
        assertFalse(view.setCustomFont(dashboard, "fonts/Missing.ttf"));
        assertEquals(before, view.getTypeface());
    }
}
