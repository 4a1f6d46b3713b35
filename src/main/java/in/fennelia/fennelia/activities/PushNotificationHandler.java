/*
 * Forwards a push notification to the dashboard. It reads the notification type extra from the
 * launching intent and starts DashboardActivity with that type, plus a coming-from marker set to
 * notifications. It sets no layout of its own and finishes once the dashboard is started.
 */
package in.fennelia.fennelia.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import in.fennelia.fennelia.R;

/**
 * This activity used to handle push notifications.
 */
public class PushNotificationHandler extends AppCompatActivity {
    /**
     * Stays null when the intent has no type and is then passed on as null.
     */
    private String notificationType;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before goToDashboard, which copies the type into the outgoing intent.
        getNotificationType();
         /* This method is used to send values that came from push notification to dashboard. */
        goToDashboard();
    }

    /**
     * To get notification type.
     */
    private void getNotificationType() {
        Intent intent = getIntent();
        if (intent != null) {
            notificationType = intent.getStringExtra(getString(R.string.notification_type));
        }
    }

    private void goToDashboard() {
        Intent intent = new Intent(this, DashboardActivity.class);
        intent.putExtra(getString(R.string.coming_from), getString(R.string.notifications));
        intent.putExtra(getString(R.string.notification_type), notificationType);
        startActivity(intent);
        finish();
    }

}
