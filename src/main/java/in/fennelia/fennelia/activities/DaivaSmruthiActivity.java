/*
 * Shows a two-column grid of gods fetched from the server and opens the playlist screen for the
 * one the user taps. onCreate binds the views, wires the home button, enables the back arrow and
 * requests the list through DaivaSmruthiHttpClient with this activity as the callback.
 * jsonResponseReceived parses the returned JSON array into listOfDaivaSmruthi and builds the
 * adapter from it. onClick(View, int) reads the same list by position to pass on the god's ID and
 * name. Failed or empty responses show tvError in place of the grid.
 */
package in.fennelia.fennelia.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import in.fennelia.fennelia.R;
import in.fennelia.fennelia.adapter.DaivaSmruthiAdapter;
import in.fennelia.fennelia.http.DaivaSmruthiHttpClient;
import in.fennelia.fennelia.interfaces.HttpReqResCallBack;
import in.fennelia.fennelia.responseModels.daivaSmruthi.DaivaSmruthi;
import in.fennelia.fennelia.utils.DialogUtils;
import in.fennelia.fennelia.utils.NetworkDetection;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class DaivaSmruthiActivity extends AppCompatActivity implements HttpReqResCallBack, DaivaSmruthiAdapter.ItemClickListener, View.OnClickListener {

    private Toolbar toolbar;
    private RecyclerView rvDaivaSmruthiDetails;
    /**
     * Null until the first type 8 response arrives; each later response replaces it.
     */
    private List<DaivaSmruthi> listOfDaivaSmruthi;
    private Dialog progressDialog;
    private TextView tvError;
    private NetworkDetection networkDetection;
    private ImageButton ibHome;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_daiva_smruthi);
        // initializeUi must run first, because the listeners, the action bar and the service call
        // use the views and the networkDetection object it creates.
        initializeUi();
        initializeListeners();
        enableActionBar();
        serviceCallForDaivaSmruthi();
    }

    /**
     * Method to initialize UI objects
     */
    private void initializeUi() {
        toolbar = findViewById(R.id.action_toolbar);
        toolbar.setTitle(getString(R.string.daiva_smruthi));
        setSupportActionBar(toolbar);
        rvDaivaSmruthiDetails = findViewById(R.id.rvDaivaSmruthiDetails);
        tvError = findViewById(R.id.tvError);
        ibHome = findViewById(R.id.ibHome);
        networkDetection = new NetworkDetection();
    }

    /**
     * Method to initialize listeners
     */
    private void initializeListeners() {
        ibHome.setOnClickListener(this);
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
     * Method to consume the API for fetching list of Daiva Smruthi
     */
    private void serviceCallForDaivaSmruthi() {
        // When offline, only a toast is shown: tvError and the grid keep the visibility they have
        // in the layout, and no progress dialog is opened.
        if (!networkDetection.isWifiAvailable(this) && !networkDetection.isMobileNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        } else {
            showProgressBar();
            Map<String, String> params = new HashMap<>();
            params.put("api_key", "YOUR_API_KEY");
            params.put("user_id", "1");
            DaivaSmruthiHttpClient httpClient = new DaivaSmruthiHttpClient(this);
            // Set before getJsonForType so that the response reaches jsonResponseReceived.
            httpClient.callBack = this;
            httpClient.getJsonForType(params);
        }
    }

    /**
     * Method to initialize the adapter for setting the details of Daiva Smruthi
     */
    private void initializeAdapter() {
        // Two spans per row; the caller has already made the grid visible before this binds a new
        // adapter over listOfDaivaSmruthi.
        DaivaSmruthiAdapter rvDaivaSmrithiAdapter = new DaivaSmruthiAdapter(this, listOfDaivaSmruthi);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        rvDaivaSmruthiDetails.setLayoutManager(layoutManager);
        rvDaivaSmruthiDetails.setItemAnimator(new DefaultItemAnimator());
        rvDaivaSmrithiAdapter.setClickListener(this);
        rvDaivaSmruthiDetails.setAdapter(rvDaivaSmrithiAdapter);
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
     * Only type 8 is handled; a 200 response of any other type changes no views but still closes
     * the dialog.
     */
    @Override
    public void jsonResponseReceived(String result, int responseCode, int type) {
        if (responseCode == HttpURLConnection.HTTP_OK) {
            if (type == 8) {
                if (result != null) {
                    listOfDaivaSmruthi = new ArrayList<>();
                    try {
                        // Each element is read back as its JSON text and parsed by Gson on its
                        // own. A null entry becomes the string "null", Gson parses that to null,
                        // and it is skipped, so [{…}, null] gives one item.
                        JSONArray jsonArray = new JSONArray(result);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String itemJson = jsonArray.getString(i);
                            DaivaSmruthi daivaSmruthi = new Gson().fromJson(itemJson, DaivaSmruthi.class);
                            if (daivaSmruthi != null) {
                                listOfDaivaSmruthi.add(daivaSmruthi);
                            }
                        }
                    } catch (JSONException e) {
                        // A JSONException ends the loop but keeps the items parsed before it; a
                        // body that is not an array leaves the list empty, so the error view is
                        // shown.
                        e.printStackTrace();
                    }
                    // The list was created just above, so it cannot be null here.
                    if (listOfDaivaSmruthi.size() != 0) {
                        tvError.setVisibility(View.GONE);
                        rvDaivaSmruthiDetails.setVisibility(View.VISIBLE);
                        initializeAdapter();
                    } else {
                        tvError.setVisibility(View.VISIBLE);
                        rvDaivaSmruthiDetails.setVisibility(View.GONE);
                    }
                } else {
                    tvError.setVisibility(View.VISIBLE);
                    rvDaivaSmruthiDetails.setVisibility(View.GONE);
                }
            }
        } else {
            tvError.setVisibility(View.VISIBLE);
            rvDaivaSmruthiDetails.setVisibility(View.GONE);
        }
        closeProgressbar();
    }

    /**
     * Method to show progress bar
     */
    private void showProgressBar() {
        // Always finishes with a newly created dialog. A null field on the first call takes the
        // else branch, where closeProgressbar does nothing; a dialog that is showing is dismissed
        // and replaced.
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
        // The dismissed dialog stays in the field, which is why showProgressBar's first branch can
        // see a non-null dialog that is not showing.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Reached only after initializeAdapter, so listOfDaivaSmruthi is set. This makes no
     * connectivity check before starting DaivaSmruthiPlaylistActivity with the god's ID under the
     * id key and the god's name under the title key.
     */
    @Override
    public void onClick(View view, int position) {
        String godId = listOfDaivaSmruthi.get(position).getGodId();
        String godName = listOfDaivaSmruthi.get(position).getGodName();
        Intent daivaSmruthiPlaylistActivity = new Intent(this, DaivaSmruthiPlaylistActivity.class);
        daivaSmruthiPlaylistActivity.putExtra(getString(R.string.id), godId);
        daivaSmruthiPlaylistActivity.putExtra(getString(R.string.title), godName);
        startActivity(daivaSmruthiPlaylistActivity);
    }

    /**
     * Handles the home button: starts DashboardActivity without finishing this screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibHome:
                Intent dashboardActivity = new Intent(this, DashboardActivity.class);
                startActivity(dashboardActivity);
                break;
        }
    }
}
