/*
 * Shows one screen of descriptive text fetched from the server. onCreate binds the views and sets
 * up the back arrow. If Wi-Fi or mobile data is available, it starts a request through
 * AboutKotiDeepotsavamHttpClient with this activity as the callback; offline, it shows the error
 * view instead. jsonResponseReceived parses the JSON into AboutKotiDeepotsavam, strips two fixed
 * HTML fragments from the description and displays it, or shows the error view when the response
 * fails or is empty. A progress dialog covers the wait and is dismissed after every response.
 */
package in.fennelia.fennelia.activities;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import in.fennelia.fennelia.R;
import in.fennelia.fennelia.http.AboutKotiDeepotsavamHttpClient;
import in.fennelia.fennelia.interfaces.HttpReqResCallBack;
import in.fennelia.fennelia.responseModels.aboutKotiDeepotsavam.AboutKotiDeepotsavam;
import in.fennelia.fennelia.utils.DialogUtils;
import in.fennelia.fennelia.utils.NetworkDetection;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

public class AboutKotiDeepotsavamActivity extends AppCompatActivity implements HttpReqResCallBack {

    private Toolbar toolbar;
    private LinearLayout llContainer;
    private ImageView ivPic;
    private TextView tvAbout, tvError;
    private NetworkDetection networkDetection;
    private Dialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_about_kotideepotsavam);
        // initializeUi must run first: it creates networkDetection and looks up the views that the
        // service call uses, and enableActionBar needs the toolbar it installs as the action bar.
        initializeUi();
        enableActionBar();
        serviceCallForAboutKotiDeepotsavam();
    }

    /**
     * Method to initialize UI objects
     */
    private void initializeUi() {
        toolbar = findViewById(R.id.action_toolbar);
        toolbar.setTitle(getString(R.string.about_kotideepotsavam));
        setSupportActionBar(toolbar);
        llContainer = findViewById(R.id.llContainer);
        tvError = findViewById(R.id.tvError);
        ivPic = findViewById(R.id.ivPic);
        tvAbout = findViewById(R.id.tvAbout);
        networkDetection = new NetworkDetection();
    }

    /**
     * Method to Enable Action Bar
     */
    private void enableActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_arrow);
        }
    }

    /**
     * Method to consume the API for fetching details of about koideepotsavam
     */
    private void serviceCallForAboutKotiDeepotsavam() {
        if (!networkDetection.isWifiAvailable(this) && !networkDetection.isMobileNetworkAvailable(this)) {
            llContainer.setVisibility(View.GONE);
            tvError.setVisibility(View.VISIBLE);
        } else {
            showProgressBar();
            Map<String, String> params = new HashMap<>();
            params.put("api_key", "YOUR_API_KEY");
            params.put("user_id", "1");
            AboutKotiDeepotsavamHttpClient httpClient = new AboutKotiDeepotsavamHttpClient(this);
            // The client reports back through this field, so the field must be set before
            // getJsonForType starts the request.
            httpClient.callBack = this;
            httpClient.getJsonForType(params);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles only request type 14; a 200 response of any other type leaves the views untouched
     * but still closes the dialog.
     */
    @Override
    public void jsonResponseReceived(String result, int responseCode, int type) {
        if (responseCode == HttpURLConnection.HTTP_OK) {
            if (type == 14) {
                if (result != null) {
                    AboutKotiDeepotsavam aboutKotiDeepotsavam = new Gson().fromJson(result, AboutKotiDeepotsavam.class);
                    // Gson returns null for an empty body, and in that case the views stay as they
                    // were.
                    if (aboutKotiDeepotsavam != null) {
                        llContainer.setVisibility(View.VISIBLE);
                        tvError.setVisibility(View.GONE);
                        String description = aboutKotiDeepotsavam.getDescription();
                        // Removes the wrapping list markup; for example, <ul><li
                        // style="line-height: 1.6;">Text<br></li></ul> becomes Text. Any other
                        // HTML appears as literal characters, because setText receives a plain
                        // string.
                        if (description.contains("<ul><li style=\"line-height: 1.6;\">")) {
                            description = description.replace("<ul><li style=\"line-height: 1.6;\">", "");
                        }
                        if (description.contains("<br></li></ul>")) {
                            description = description.replace("<br></li></ul>", "");
                        }
                        tvAbout.setText(description);
                    }
                } else {
                    llContainer.setVisibility(View.GONE);
                    tvError.setVisibility(View.VISIBLE);
                }
            }
        } else {
            llContainer.setVisibility(View.GONE);
            tvError.setVisibility(View.VISIBLE);
        }
        closeProgressbar();
    }

    /**
     * Method to show progress bar
     */
    private void showProgressBar() {
        // Always ends with a newly created dialog in progressDialog. On the first call the field
        // is null, so the else branch dismisses nothing and creates one. A dialog that is already
        // showing is dismissed and then replaced.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(this, getString(R.string.loading_please_wait));
        } else {
            closeProgressbar();
            progressDialog = null;
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(this, getString(R.string.loading_please_wait));
        }
    }

    /**
     * Method to close progress bar
     */
    private void closeProgressbar() {
        // Dismisses the dialog without clearing the field, so later calls to showProgressBar find
        // a non-null dialog that is not showing.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
