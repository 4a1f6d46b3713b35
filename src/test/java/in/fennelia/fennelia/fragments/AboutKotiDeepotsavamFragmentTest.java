package in.fennelia.fennelia.fragments;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import in.fennelia.fennelia.R;
import in.fennelia.fennelia.StubServer;
import in.fennelia.fennelia.activities.DashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/**
 * The dashboard's About Koti Deepotsavam section renders the server's HTML description as text.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutKotiDeepotsavamFragmentTest {

    @Test
    public void showsDescriptionAsText() throws Exception {
        StubServer.start();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.onOptionsItemSelected(new RoboMenuItem(R.id.menuAboutKotiDeepotsavam));
        StubServer.await(() -> dashboard.findViewById(R.id.tvAbout) != null
                && ((TextView) dashboard.findViewById(R.id.tvAbout)).getText().length() > 0);
        // The list markup renders as a bullet span and line breaks, not as characters.
        assertEquals("Koti Deepotsavam is a festival of a crore lamps, lit together by devotees during"
                + " the month of Karthika to pray for the welfare of all.",
                ((TextView) dashboard.findViewById(R.id.tvAbout)).getText().toString().trim());
    }
}
