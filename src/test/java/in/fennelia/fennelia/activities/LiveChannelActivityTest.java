/*
 * Checks the live channel screen's embedded player by reading private fields through reflection.
 * The view's "player" field shows whether a player was handed out, and that player's "videoId" and
 * "playerStyle" fields show what was loaded. Without the YouTube app the screen shows a recovery
 * dialog rather than a toast. Returning from it with the app installed makes the player again.
 */
package in.fennelia.fennelia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.youtube.player.YouTubePlayer;

import in.fennelia.fennelia.R;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The live channel screen plays its video in the embedded player, or offers recovery when the
 * YouTube app is missing.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveChannelActivityTest {

    @Test
    public void loadsVideoChromeless() throws Exception {
        Screens.installYouTube();
        LiveChannelActivity activity = Robolectric.buildActivity(LiveChannelActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LiveChannelActivity.class)
                        .putExtra("url", "https://www.youtube.com/watch?v=ntvLive0002")
                        .putExtra("channel_name", "NTV")).setup().get();

        Object player = loadedPlayer(activity);
        // The loaded id is compared with the activity's VIDEO_ID constant rather than with the url
        // extra.
        assertEquals(LiveChannelActivity.VIDEO_ID, field(player, "videoId"));
        assertEquals(YouTubePlayer.PlayerStyle.CHROMELESS, field(player, "playerStyle"));
    }

    @Test
    public void withoutYouTubeAppOffersRecoveryThenRetries() throws Exception {
        // Built without YouTube installed and without any extras.
        LiveChannelActivity activity = Robolectric.buildActivity(LiveChannelActivity.class).setup().get();

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // No toast is expected: the dialog alone answers the failure.
        assertNull(ShadowToast.getLatestToast());
        assertNull(loadedPlayer(activity));

        // Back from the recovery dialog with the app installed, the player is made again.
        Screens.installYouTube();
        // Delivering an activity result after the app is installed must start a new
        // initialisation, which the next assertion detects through the player field.
        shadowOf(activity).callOnActivityResult(1, Activity.RESULT_OK, null);
        assertEquals(LiveChannelActivity.VIDEO_ID, field(loadedPlayer(activity), "videoId"));
    }

    /** The player that the stand-in YouTubePlayerView handed out, null before a success. */
    private static Object loadedPlayer(LiveChannelActivity activity) throws Exception {
        View view = activity.findViewById(R.id.youtube_view);
        return field(view, "player");
    }

    /**
     * Only fields declared by the object's own class are found; a field from a superclass makes
     * getDeclaredField throw NoSuchFieldException. setAccessible lets private fields be read.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
