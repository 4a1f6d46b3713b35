/*
 * Drives MyFirebaseMessagingService directly under Robolectric, calling onMessageReceived and
 * onNewToken on a service built in each test rather than delivering real pushes. Posted
 * notifications are read back from the shadow NotificationManager. Taps are played by sending a
 * notification's content intent, then building each recorded activity by hand to follow the chain
 * from PushNotificationHandler to DashboardActivity. The token test links the service and the
 * dashboard only through the first_time_pref preferences and the devices StubServer stores, so
 * onNewToken has to run before the dashboard is set up.
 */
package in.fennelia.fennelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;

import in.fennelia.fennelia.activities.DashboardActivity;
import in.fennelia.fennelia.activities.PushNotificationHandler;

import java.time.Duration;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Push: a message puts up a notification that leads to the dashboard; a new token registers the
 * device once, the next time the home screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void messageShowsNotificationOpeningDashboard() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("x@gcm.googleapis.com")
                .addData("title", "Deepotsavam").addData("body", "Starts at six").addData("notification_type", "3")
                .build());

        // A message without data shows the previous message's values again, in its place.
        service.onMessageReceived(new RemoteMessage.Builder("x@gcm.googleapis.com").build());

        NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // A count of one is what shows the data-less message replaced the first notification
        // instead of adding another.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("fennelia_channel", notification.getChannelId());
        assertEquals("Deepotsavam", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Starts at six", notification.extras.getString(Notification.EXTRA_TEXT));

        // Sending only records the activity start on the application shadow, so the handler is
        // built by hand from that recorded intent.
        notification.contentIntent.send();
        Intent handler = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PushNotificationHandler.class.getName(), handler.getComponent().getClassName());
        // setup() runs the handler through its lifecycle, which is where it starts the dashboard
        // recorded on its own shadow.
        PushNotificationHandler activity = Robolectric.buildActivity(PushNotificationHandler.class, handler).setup().get();
        Intent dashboard = shadowOf(activity).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), dashboard.getComponent().getClassName());
        // Both extras must survive two hops: message data into the handler intent, then handler
        // into the dashboard.
        assertEquals("notifications", dashboard.getStringExtra("coming_from"));
        assertEquals("3", dashboard.getStringExtra("notification_type"));
    }

    @Test
    public void untappedNotificationTakesTheLaterMessagesType() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("x@gcm.googleapis.com")
                .addData("title", "First").addData("body", "One").addData("notification_type", "3").build());
        service.onMessageReceived(new RemoteMessage.Builder("x@gcm.googleapis.com")
                .addData("title", "Second").addData("body", "Two").addData("notification_type", "5").build());

        NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(manager).getAllNotifications().get(0).contentIntent.send();
        Intent handler = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Tapping the notification posted for the first message still yields the second message's
        // type, 5, in the handler intent.
        assertEquals("5", handler.getStringExtra("notification_type"));
    }

    @Test
    public void newTokenRegistersDeviceOnce() throws Exception {
        StubServer.start();
        // A random token keeps devicesNamed from counting devices stored by other runs against the
        // same StubServer.
        String token = "token-" + UUID.randomUUID();
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken(token);
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("first_time_pref", Context.MODE_PRIVATE);

        // Opening the dashboard is what sends the registration; the test treats is_first_time
        // turning false as its completion.
        Robolectric.buildActivity(DashboardActivity.class).setup();
        StubServer.await(() -> !prefs.getBoolean("is_first_time", true));
        assertEquals(1, devicesNamed(token));

        // A second dashboard must not register again: after 500 ms of idled main-looper time the
        // count must still be one.
        Robolectric.buildActivity(DashboardActivity.class).setup();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1, devicesNamed(token));
    }

    /** Counts the devices the stand-in server stored with this token and this phone's model. */
    private static int devicesNamed(String token) throws Exception {
        JSONArray devices = StubServer.stored("devices");
        int count = 0;
        for (int i = 0; i < devices.length(); i++) {
            JSONObject device = devices.getJSONObject(i);
            // Only entries matching both token and Build.MODEL count, so the same token stored
            // under another model name is ignored.
            if (token.equals(device.optString("device_id")) && Build.MODEL.equals(device.optString("device_name"))) {
                count++;
            }
        }
        return count;
    }
}
