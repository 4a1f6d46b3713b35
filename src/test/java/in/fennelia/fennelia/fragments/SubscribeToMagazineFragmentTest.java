/*
 * Fills in and submits the magazine subscription form in the dashboard, then checks the result
 * against what StubServer stored. Each test makes its email unique with System.nanoTime, so rows
 * left by earlier runs are not counted. openForm starts the server, opens the form and clears
 * recorded dialogs; a progress dialog seen after that shows that a request was started. Three
 * paths are covered: a stored submission that clears the fields and reopens the dashboard, field
 * checks that each block sending with a single error, and a failed or offline submission that
 * shows the network-error toast and keeps the input.
 */
package in.fennelia.fennelia.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import in.fennelia.fennelia.R;
import in.fennelia.fennelia.StubServer;
import in.fennelia.fennelia.activities.DashboardActivity;
import in.fennelia.fennelia.activities.Screens;
import in.fennelia.fennelia.utils.UrlBuilder;


import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The magazine subscription form from the dashboard's menu: its field checks and its submission to
 * the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscribeToMagazineFragmentTest {

    /**
     * Every layout that can show a field error; each case checks all four, so a stray error on any
     * other field also fails the case.
     */
    private static final int[] LAYOUTS = {R.id.inputLayoutName, R.id.inputLayoutEmail,
            R.id.inputLayoutMobileNumber, R.id.inputLayoutMessage};

    private DashboardActivity dashboard;

    private void openForm() throws Exception {
        StubServer.start();
        dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.onOptionsItemSelected(new RoboMenuItem(R.id.menuSubscribeToMagazine));
        StubServer.await(() -> dashboard.findViewById(R.id.llButtonLayout) != null);
        // Forget the home screen's progress dialog, so a new one means a request was started.
        ShadowDialog.reset();
    }

    private void submit(String name, String email, String mobile, String message) {
        ((EditText) dashboard.findViewById(R.id.etName)).setText(name);
        ((EditText) dashboard.findViewById(R.id.etEmail)).setText(email);
        ((EditText) dashboard.findViewById(R.id.etMobileNumber)).setText(mobile);
        ((EditText) dashboard.findViewById(R.id.etMessage)).setText(message);
        // The button layout serves as the submit control; validation and any request start from
        // this click.
        dashboard.findViewById(R.id.llButtonLayout).performClick();
    }

    /** The subscriptions the server stored with this email. */
    private static JSONArray stored(String email) throws Exception {
        // StubServer.stored returns every saved subscription, so rows are filtered by email;
        // optString gives an empty string for a row without an email, which never equals a test's
        // address.
        JSONArray all = StubServer.stored("subscriptions");
        JSONArray mine = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (email.equals(all.getJSONObject(i).optString("email"))) {
                mine.put(all.getJSONObject(i));
            }
        }
        return mine;
    }

    @Test
    public void submissionReachesServer() throws Exception {
        openForm();
        // A nanoTime suffix keeps the address unique, so exactly one matching row is expected even
        // if the server kept rows from earlier runs.
        String email = "reader" + System.nanoTime() + "@example.com";
        submit("Sita", email, "919876543210", "Please send the magazine");

        String done = dashboard.getString(R.string.details_submitted_successfully);
        // The request finishes after the click, so the test waits for the success toast before
        // checking the stored row and the cleared fields.
        StubServer.await(() -> done.equals(ShadowToast.getTextOfLatestToast()));
        JSONArray mine = stored(email);
        assertEquals(1, mine.length());
        assertEquals("Sita", mine.getJSONObject(0).getString("first_name"));
        assertEquals("919876543210", mine.getJSONObject(0).getString("mobile"));
        for (int id : new int[] {R.id.etName, R.id.etEmail, R.id.etMobileNumber, R.id.etMessage}) {
            assertEquals("", ((EditText) dashboard.findViewById(id)).getText().toString());
        }
        // A successful submission starts DashboardActivity again.
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void firstInvalidFieldShowsItsErrorAndNothingIsSent() throws Exception {
        openForm();
        String email = "invalid" + System.nanoTime() + "@example.com";
        // The cases fix the order of checks: the first has both an empty name and a bad email, yet
        // only the name error may show. Letters, a 9-digit number and a 13-digit number each get
        // their own mobile error, and an empty message is caught only after the other fields pass.
        Object[][] cases = {
                // name, email, mobile, message, layout with the error, its error
                {"", "not-an-email", "9876543210", "Hi", R.id.inputLayoutName, R.string.please_enter_valid_name},
                {"Sita", "not-an-email", "9876543210", "Hi", R.id.inputLayoutEmail, R.string.please_enter_valid_email},
                {"Sita", email, "abcdefghij", "Hi", R.id.inputLayoutMobileNumber, R.string.please_enter_valid_mobile_number},
                {"Sita", email, "987654321", "Hi", R.id.inputLayoutMobileNumber,
                        R.string.mobile_number_should_be_at_least_ten_digits},
                {"Sita", email, "9198765432101", "Hi", R.id.inputLayoutMobileNumber,
                        R.string.mobile_number_should_not_be_more_than_thirteen_digits},
                {"Sita", email, "9876543210", "", R.id.inputLayoutMessage, R.string.please_enter_message},
        };
        // The cases reuse one form; each submit overwrites all four fields, and every layout is
        // checked, so no case depends on the errors left by the one before.
        for (Object[] c : cases) {
            submit((String) c[0], (String) c[1], (String) c[2], (String) c[3]);
            for (int layout : LAYOUTS) {
                CharSequence error = ((TextInputLayout) dashboard.findViewById(layout)).getError();
                // Layouts other than the case's own must carry no error; a null error and an empty
                // one both count as none.
                String expected = layout == (int) c[4] ? dashboard.getString((int) c[5]) : "";
                assertEquals(expected, error == null ? "" : error.toString());
            }
            // No progress dialog: the request was never started.
            assertNull(ShadowDialog.getLatestDialog());
        }
        // Checked once after all cases, this shows that none of the six submissions reached the
        // server.
        assertEquals(0, stored(email).length());
    }

    @Test
    public void failedOrOfflineSubmissionToastsNetworkError() throws Exception {
        openForm();
        String email = "failed" + System.nanoTime() + "@example.com";
        String networkError = dashboard.getString(R.string.network_error);
        String baseUrl = UrlBuilder.baseUrl;
        try {
            // The changed base URL makes the submission fail; the finally block restores it even
            // if the wait fails.
            UrlBuilder.baseUrl = baseUrl + "missing/";
            submit("Sita", email, "9876543210", "Hi");
            StubServer.await(() -> networkError.equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            UrlBuilder.baseUrl = baseUrl;
        }
        // After a failure the typed email stays and no activity starts, unlike after a success.
        assertEquals(email, ((EditText) dashboard.findViewById(R.id.etEmail)).getText().toString());
        assertNull(shadowOf(dashboard).getNextStartedActivity());

        // Both shadows are cleared so that the next toast and the absence of a dialog reflect only
        // the offline attempt.
        ShadowToast.reset();
        ShadowDialog.reset();
        Screens.goOffline();
        submit("Sita", email, "9876543210", "Hi");
        // Offline, the toast is read straight after the click without waiting, and no dialog and
        // no stored row show that no request was started.
        assertEquals(networkError, ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, stored(email).length());
    }
}
