/*
 * Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which no
 * registry serves. It keeps only the members the app calls and renders no video.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * An empty view that stands where the player would be drawn, and provides the player.
 */
public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    /**
     * The player handed out by the last successful initialize, null before one.
     */
    StandInPlayer player;

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Reports, at once and on the caller's thread, a new player when the YouTube app is installed,
     * and SERVICE_MISSING when it is not. The developer key is not checked.
     */
    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        if (YouTubeIntents.getInstalledYouTubeVersionName(getContext()) == null) {
            listener.onInitializationFailure(this, YouTubeInitializationResult.SERVICE_MISSING);
        } else {
            player = new StandInPlayer();
            listener.onInitializationSuccess(this, player, false);
        }
    }
}
