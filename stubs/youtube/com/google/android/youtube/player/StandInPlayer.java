/*
 * Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which no
 * registry serves. It keeps only the members the app calls and renders no video.
 */
package com.google.android.youtube.player;

/**
 * The player YouTubePlayerView hands out. It plays nothing and only keeps what it was told, in
 * package-private fields.
 */
class StandInPlayer implements YouTubePlayer {
    /**
     * The id given to the last loadVideo call, null until then.
     */
    String videoId;
    YouTubePlayer.PlayerStyle playerStyle = YouTubePlayer.PlayerStyle.DEFAULT;

    @Override
    public void loadVideo(String videoId) {
        this.videoId = videoId;
    }

    @Override
    public void setPlayerStyle(YouTubePlayer.PlayerStyle style) {
        this.playerStyle = style;
    }
}
