/*
 * Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which no
 * registry serves. It keeps only the members the app calls and renders no video.
 */
package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Base class for activities that hold a YouTubePlayerView. The stand-in adds nothing to Activity.
 */
public class YouTubeBaseActivity extends Activity {
}
