/*
 * Checks the About Koti Deepotsavam screen in two stages. First, with the local server running, it
 * waits until the text view fills, compares the text with the expected plain sentence and checks
 * that the container is shown. Then, after Screens.goOffline, a second instance must show the
 * error view and hide the container. The offline stage comes last because nothing in this test
 * switches the connection back on.
 */
package in.fennelia.fennelia.activities;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import in.fennelia.fennelia.R;
import in.fennelia.fennelia.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The About Koti Deepotsavam page shows the server's description without its list markup.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutKotiDeepotsavamActivityTest {

    @Test
    public void showsDescriptionWithoutMarkup() throws Exception {
        StubServer.start();
        AboutKotiDeepotsavamActivity about =
                Robolectric.buildActivity(AboutKotiDeepotsavamActivity.class).setup().get();
        TextView text = about.findViewById(R.id.tvAbout);
        // The text is still empty right after setup because the reply arrives later; the test only
        // reads it once at least one character is there.
        StubServer.await(() -> text.getText().length() > 0);
        assertEquals("Koti Deepotsavam is a festival of a crore lamps, lit together by devotees during"
                + " the month of Karthika to pray for the welfare of all.", text.getText().toString());
        assertEquals(View.VISIBLE, about.findViewById(R.id.llContainer).getVisibility());

        // A new activity is built because the first one has already loaded; the offline behaviour
        // shows only in a fresh setup.
        Screens.goOffline();
        AboutKotiDeepotsavamActivity offline =
                Robolectric.buildActivity(AboutKotiDeepotsavamActivity.class).setup().get();
        assertEquals(View.VISIBLE, offline.findViewById(R.id.tvError).getVisibility());
        assertEquals(View.GONE, offline.findViewById(R.id.llContainer).getVisibility());
    }
}
