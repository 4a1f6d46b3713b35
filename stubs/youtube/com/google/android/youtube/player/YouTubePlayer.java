/*
 * Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which no
 * registry serves. It keeps only the members the app calls and renders no video.
 */
package com.google.android.youtube.player;

/**
 * A player handed to OnInitializedListener.onInitializationSuccess.
 */
public interface YouTubePlayer {

    /**
     * Loads the video with this YouTube id.
     */
    void loadVideo(String videoId);

    void setPlayerStyle(PlayerStyle style);

    /**
     * How much of the player's controls are shown. DEFAULT is a new player's style; CHROMELESS
     * hides all controls.
     */
    enum PlayerStyle {
        DEFAULT,
        CHROMELESS
    }

    /**
     * Something that can create a player, such as YouTubePlayerView.
     */
    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    /**
     * Told once per initialize call whether a player could be created.
     */
    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
