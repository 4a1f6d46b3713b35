/*
 * Receives Firebase Cloud Messaging messages and turns each one into a high-priority system
 * notification. onMessageReceived copies the data payload's notification_type, body and title into
 * instance fields. sendNotification then builds the notification from those fields and attaches an
 * intent that opens PushNotificationHandler with the type as an extra. The fields stay on the
 * service object between messages, so a message without a data payload reuses the previous
 * message's values, or the defaults if no payload has arrived yet.
 */
package in.fennelia.fennelia;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import in.fennelia.fennelia.activities.PushNotificationHandler;

import java.util.HashMap;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    /**
     * These are defaults used until a data payload supplies values; each later payload overwrites
     * them and nothing resets them.
     */
    private String notificationType = "0";
    private String messageBody = "Bhakthi TV";
    private String title = "Bhakthi TV";
    /**
     * Holds the last non-empty data payload; while it is null, the three fields keep their current
     * values.
     */
    private Map<String, String> mapOfKeysAndValues;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            mapOfKeysAndValues = new HashMap<>();
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            mapOfKeysAndValues = remoteMessage.getData();
            Log.d("map", mapOfKeysAndValues.toString());

        }

        // Read the notification fields from the data payload.
        if (mapOfKeysAndValues != null && mapOfKeysAndValues.size() != 0) {
            // Map.get returns null for an absent key, so any of these three fields becomes null
            // when the payload lacks its key.
            notificationType = mapOfKeysAndValues.get("notification_type");
            messageBody = mapOfKeysAndValues.get("body");
            title = mapOfKeysAndValues.get("title");
        }

        // The notification block is only logged; its title and body are never used in what is
        // displayed.
        if (remoteMessage.getNotification() != null) {

            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            Log.d(TAG, "Message Title: " + remoteMessage.getNotification().getTitle());
        }

        sendNotification(messageBody, title);

    }

    /**
     * Stores a new FCM token where HomeFragment reads it and sets the first time flag, so that the
     * next home screen registers the device with our server.
     *
     * @param token FCM token received.
     */
    @Override
    public void onNewToken(String token) {
        getSharedPreferences("fcmToken", MODE_PRIVATE).edit().putString("pnid", token).apply();
        getSharedPreferences(getString(R.string.first_time_pref), MODE_PRIVATE).edit()
                .putBoolean(getString(R.string.is_first_time), true).apply();
    }


    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     * @param title       FCM Title received.
     */
    private void sendNotification(String messageBody, String title) {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // The type is passed under the key from R.string.notification_type; CLEAR_TOP removes any
        // activities above an existing instance of PushNotificationHandler.
        Intent intent = new Intent(this, PushNotificationHandler.class);
        intent.putExtra(getString(R.string.notification_type), notificationType);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With FLAG_ONE_SHOT, the pending intent can be sent only once; FLAG_UPDATE_CURRENT puts
        // this message's type into a pending intent that an untapped notification still holds.
        final PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        final String NOTIFICATION_CHANNEL_ID = "fennelia_channel";
        Uri notificationSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_menu_logo)
                .setContentTitle(title)
                .setAutoCancel(true)
                .setSound(notificationSoundUri)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody))
                .setContentText(messageBody)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentIntent(pendingIntent);
        // From Android O, a notification must belong to a channel; creating a channel again with
        // an ID that already exists does not duplicate it, so this runs on every message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME", importance);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
        // The fixed ID 0 makes each new notification replace the previous one instead of stacking
        // beside it.
        mNotificationManager.notify(0 /* Request Code */, mBuilder.build());
    }
}
