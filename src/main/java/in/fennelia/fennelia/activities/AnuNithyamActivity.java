/*
 * Lists daily videos fetched from the server and opens a player screen for the video the user
 * taps. onCreate binds the views, attaches the home button listener and enables the back arrow.
 * When Wi-Fi or mobile data is available, it sends a request with the prathidinam category through
 * PrathidinamHttpClient. jsonResponseReceived turns the returned JSON array into
 * listOfPrathidinam. Both the adapter and the item click handler read this one list, so list
 * positions match adapter positions. Offline, empty or failed responses show tvError and hide the
 * list.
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
import in.fennelia.fennelia.adapter.PrathidinamAdapter;
import in.fennelia.fennelia.http.PrathidinamHttpClient;
import in.fennelia.fennelia.interfaces.HttpReqResCallBack;
import in.fennelia.fennelia.responseModels.prathidinam.Prathidinam;
import in.fennelia.fennelia.utils.DialogUtils;
import in.fennelia.fennelia.utils.NetworkDetection;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class AnuNithyamActivity extends AppCompatActivity implements HttpReqResCallBack, PrathidinamAdapter.ItemClickListener, View.OnClickListener {

    private Toolbar toolbar;
    private RecyclerView rvPrathidinamDetails;
    /**
     * Replaced on each type 11 response and null before the first one, so item clicks can only
     * arrive after a successful load has built the adapter.
     */
    private List<Prathidinam> listOfPrathidinam;
    private Dialog progressDialog;
    private TextView tvError;
    private NetworkDetection networkDetection;
    private ImageButton ibHome;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_prathidinam);
        // initializeUi must come first, because the listeners, the action bar and the service call
        // all use the views and objects it sets up.
        initializeUi();
        initializeListeners();
        enableActionBar();
        serviceCallForPrathidinam();
    }

    /**
     * Method to initialize UI objects
     */
    private void initializeUi() {
        toolbar = findViewById(R.id.action_toolbar);
        toolbar.setTitle(getString(R.string.anu_nithyam));
        setSupportActionBar(toolbar);
        rvPrathidinamDetails = findViewById(R.id.rvPrathidinamDetails);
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
     * Method to consume the API for fetching list of Prathidinam
     */
    private void serviceCallForPrathidinam() {
        // When offline, this shows the error view and a toast and makes no request, so no progress
        // dialog is opened.
        if (!networkDetection.isWifiAvailable(this) && !networkDetection.isMobileNetworkAvailable(this)) {
            tvError.setVisibility(View.VISIBLE);
            rvPrathidinamDetails.setVisibility(View.GONE);
            Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        } else {
            showProgressBar();
            Map<String, String> params = new HashMap<>();
            // The category value comes from a string resource, lowercased with the default locale.
            params.put("video_category", getString(R.string.prathidinam).toLowerCase());
            params.put("user_id", "1");
            params.put("api_key", "YOUR_API_KEY");
            PrathidinamHttpClient httpClient = new PrathidinamHttpClient(this);
            // Set before getJsonForType so that the response reaches jsonResponseReceived.
            httpClient.callBack = this;
            httpClient.getJsonForType(params);
        }
    }

    /**
     * Method to initialize the adapter for setting the details of Prathidinam
     */
    private void initializeAdapter() {
        // Shows the list and hides the error itself, then binds a fresh adapter over
        // listOfPrathidinam; a GridLayoutManager with one span lays the items out as a single
        // vertical column.
        rvPrathidinamDetails.setVisibility(View.VISIBLE);
        tvError.setVisibility(View.GONE);
        PrathidinamAdapter rvPrathidinamAdapter = new PrathidinamAdapter(this, listOfPrathidinam);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        rvPrathidinamDetails.setLayoutManager(layoutManager);
        rvPrathidinamAdapter.setClickListener(this);
        rvPrathidinamDetails.setItemAnimator(new DefaultItemAnimator());
        rvPrathidinamDetails.setAdapter(rvPrathidinamAdapter);
    }

    /**
     * Method to show progress bar
     */
    private void showProgressBar() {
        // Each call ends with a newly created dialog; a dialog that is already showing is
        // dismissed first.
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
        if (progressDialog != null) {
            progressDialog.dismiss();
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
     * Only type 11 responses are handled; a 200 response of any other type just closes the dialog.
     */
    @Override
    public void jsonResponseReceived(String result, int responseCode, int type) {
        if (responseCode == HttpURLConnection.HTTP_OK) {
            if (type == 11) {
                if (result != null) {
                    listOfPrathidinam = new ArrayList<>();
                    try {
                        // Each array element is read back as its JSON text and parsed by Gson
                        // separately, and null results are skipped. For example, a three-element
                        // array whose middle entry is null gives two items, because getString
                        // returns "null" and Gson parses that to null.
                        JSONArray jsonArray = new JSONArray(result);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String itemJson = jsonArray.getString(i);
                            Prathidinam prathidinam = new Gson().fromJson(itemJson, Prathidinam.class);
                            if (prathidinam != null) {
                                listOfPrathidinam.add(prathidinam);
                            }
                        }
                    } catch (JSONException e) {
                        // A JSONException stops the loop but keeps the items added so far; if the
                        // body is not an array at all, the list stays empty and the error view is
                        // shown.
                        e.printStackTrace();
                    }
                    if (listOfPrathidinam != null && listOfPrathidinam.size() != 0) {
                        tvError.setVisibility(View.GONE);
                        rvPrathidinamDetails.setVisibility(View.VISIBLE);
                        initializeAdapter();
                    } else {
                        tvError.setVisibility(View.VISIBLE);
                        rvPrathidinamDetails.setVisibility(View.GONE);
                    }
                } else {
                    tvError.setVisibility(View.VISIBLE);
                    rvPrathidinamDetails.setVisibility(View.GONE);
                }
            }
        } else {
            tvError.setVisibility(View.VISIBLE);
            rvPrathidinamDetails.setVisibility(View.GONE);
        }
        // Runs on every response path, including types that are not handled.
        closeProgressbar();
    }

    /**
     * Called by the adapter with the tapped position. Checks connectivity again, then opens
     * PrathidinamVideosActivity with the item's video URL under the video_id key and its title
     * under the title key.
     */
    @Override
    public void onClick(View view, int position) {
        if (!networkDetection.isWifiAvailable(this) && !networkDetection.isMobileNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        } else {
            String videoId = listOfPrathidinam.get(position).getVideoUrl();
            String title = listOfPrathidinam.get(position).getVideoTitle();
            Intent videosDetailsActivity = new Intent(this, PrathidinamVideosActivity.class);
            videosDetailsActivity.putExtra(getString(R.string.video_id), videoId);
            videosDetailsActivity.putExtra(getString(R.string.title), title);
            startActivity(videosDetailsActivity);
        }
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
