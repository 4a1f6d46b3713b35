/*
 * Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which no
 * registry serves. It keeps only the members the app calls and renders no video.
 */
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/**
 * Why a player could not be created.
 */
public enum YouTubeInitializationResult {
    /**
     * The YouTube app is not installed. The user can recover by installing it.
     */
    SERVICE_MISSING;

    public boolean isUserRecoverableError() {
        return this == SERVICE_MISSING;
    }

    /**
     * Returns a plain dialog, not yet shown, that names the problem. The request code is not used:
     * the dialog starts no activity.
     */
    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage("The YouTube app is not installed.")
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
