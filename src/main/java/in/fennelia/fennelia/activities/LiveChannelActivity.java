/*
 * Plays one fixed YouTube video inside an embedded player view with its controls hidden. onCreate
 * reads the optional url and channel name extras, then initializes the YouTubePlayerView with this
 * activity as listener. On success the player loads VIDEO_ID. A failure the user can recover from
 * shows the library's recovery dialog, and returning from that dialog runs initialization again.
 */
package in.fennelia.fennelia.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import in.fennelia.fennelia.R;

public class LiveChannelActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {
    private YouTubePlayerView youTubeView;
    public static final String VIDEO_ID = "eJ4dse11w0A";
    private static final int RECOVERY_DIALOG_REQUEST = 1;
    /**
     * Both fields are set only when the intent carries the url extra, and are read together in
     * onCreate.
     */
    private String url = "", channelName = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_live_channel);
        //Get intent from previous activity
        Intent intent = getIntent();
        // Inside an activity getIntent does not return null, so only the presence of the url extra
        // is checked, and channelName is read under the same condition.
        if (intent.hasExtra(getString(R.string.url))) {
            url = intent.getStringExtra(getString(R.string.url));
            channelName = intent.getStringExtra(getString(R.string.channel_name));
        }
        //initialize UI
        initializeUi();
    }

    //initialize ui
    private void initializeUi() {
        youTubeView = findViewById(R.id.youtube_view);
        youTubeView.initialize("YOUR_YOUTUBE_API_KEY", this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                //Navigate to Previous Activity
                finish();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                        YouTubePlayer player, boolean wasRestored) {

        // A restored player already holds its video, so loading it again would restart playback.
        // CHROMELESS hides all player controls.
        if (!wasRestored) {
            player.loadVideo(VIDEO_ID);
            player.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult errorReason) {
        // Recoverable errors get the library's dialog tagged with RECOVERY_DIALOG_REQUEST, so
        // onActivityResult can recognise its result. Other errors are formatted into the
        // error_player string and shown as a long toast.
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST).show();
        } else {
            String errorMessage = String.format(getString(R.string.error_player), errorReason.toString());
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is ignored, so any return from the recovery dialog triggers one more
        // initialize attempt.
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            // Retry initialization if user performed a recovery action
            getYouTubePlayerProvider().initialize("YOUR_YOUTUBE_API_KEY", this);
        }
    }

    private YouTubePlayer.Provider getYouTubePlayerProvider() {
        // The layout's player view doubles as the provider. The cast works because
        // YouTubePlayerView implements YouTubePlayer.Provider.
        return (YouTubePlayerView) findViewById(R.id.youtube_view);
    }
}
