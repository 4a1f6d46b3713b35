/*
 * Shows a two-column grid of pravachana kartalu and opens the playlist screen for a tapped entry.
 * onCreate builds the views and makes one request. jsonResponseReceived turns the JSON array reply
 * into listOfPravachanaKartalu. The adapter displays that list and the item click handler reads it
 * by position. A progress dialog spans the request and is dismissed when the reply arrives.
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
import in.fennelia.fennelia.adapter.PravachanaKartaluAdapter;
import in.fennelia.fennelia.http.PravachanaKartaluHttpClient;
import in.fennelia.fennelia.interfaces.HttpReqResCallBack;
import in.fennelia.fennelia.responseModels.pravachanaKartalu.PravachanaKartalu;
import in.fennelia.fennelia.utils.DialogUtils;
import in.fennelia.fennelia.utils.NetworkDetection;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * This is an activity which is used to display Pravachana Kartalu information.
 */
public class PravachanaluActivity extends AppCompatActivity implements HttpReqResCallBack, PravachanaKartaluAdapter.ItemClickListener, View.OnClickListener {
    /**
     * Filled by jsonResponseReceived. Click positions from the adapter built on it index into it.
     */
    private List<PravachanaKartalu> listOfPravachanaKartalu;
    private Toolbar toolbar;
    private RecyclerView rvPravachanaKartalu;
    private NetworkDetection networkDetection;
    private Dialog progressDialog;
    private TextView tvError;
    private ImageButton ibHome;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pravachana_kartalu);
        initializeUi();
        initializeListeners();
        enableActionBar();

        // The only request this screen makes; it is not repeated on resume.
        serviceCallForPravachanakartalu();
    }

    private void initializeUi() {
        toolbar = findViewById(R.id.action_toolbar);
        toolbar.setTitle(getString(R.string.pravachana_kartalu));
        setSupportActionBar(toolbar);
        rvPravachanaKartalu = findViewById(R.id.rvPravachanaKartalu);
        tvError = findViewById(R.id.tvError);
        ibHome = findViewById(R.id.ibHome);

        networkDetection = new NetworkDetection();
    }

    private void initializeListeners() {
        ibHome.setOnClickListener(this);
    }

    /**
     * To set the up arrow and back button.
     */
    private void enableActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_arrow);
        }
    }

    /**
     * To call service for get pravachana kartalu.
     */
    private void serviceCallForPravachanakartalu() {
        // With no Wi-Fi or mobile data no request is sent. The grid is hidden, the error text is
        // shown and a toast appears.
        if (networkDetection.isWifiAvailable(this) || networkDetection.isMobileNetworkAvailable(this)) {
            showProgressBar();

            Map<String, String> params = new HashMap<>();
            params.put("user_id", "1");
            params.put("api_key", "YOUR_API_KEY");

            PravachanaKartaluHttpClient pravachanaKartaluHttpClient = new PravachanaKartaluHttpClient(this);
            // callBack is set before the request so the reply reaches jsonResponseReceived.
            pravachanaKartaluHttpClient.callBack = this;
            pravachanaKartaluHttpClient.getJsonForType(params);
        } else {
            rvPravachanaKartalu.setVisibility(View.GONE);
            tvError.setVisibility(View.VISIBLE);
            Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * To initialize the adapter of pravachana kartalu.
     */
    private void initializeAdapter() {
        PravachanaKartaluAdapter adapter = new PravachanaKartaluAdapter(this, listOfPravachanaKartalu);
        // Two entries per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        rvPravachanaKartalu.setLayoutManager(layoutManager);
        rvPravachanaKartalu.setItemAnimator(new DefaultItemAnimator());
        adapter.setClickListener(this);
        rvPravachanaKartalu.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // To handle back button click.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view, int position) {
        // The entry's id and name are passed to the playlist screen under the id and title keys.
        String pkId = listOfPravachanaKartalu.get(position).getPkId();
        String pkName = listOfPravachanaKartalu.get(position).getPkName();

        Intent intent = new Intent(this, PravachanaKartaluPlaylistActivity.class);
        intent.putExtra(getString(R.string.id), pkId);
        intent.putExtra(getString(R.string.title), pkName);
        startActivity(intent);
    }

    @Override
    public void jsonResponseReceived(String result, int statusCode, int taskCode) {
        if (statusCode == HttpURLConnection.HTTP_OK) {
            // To parse the json result for pravachana kartalu request.
            if (taskCode == 5) {
                // Recreated on each reply so earlier results are not kept.
                listOfPravachanaKartalu = new ArrayList<>();
                if (result != null) {
                    try {
                        // The reply must be a JSON array. Each element is read back as a string
                        // and mapped by Gson into one PravachanaKartalu, so a reply of two objects
                        // gives a list of size two.
                        JSONArray jsonArray = new JSONArray(result);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String data = jsonArray.getString(i);
                            Gson gson = new Gson();
                            PravachanaKartalu pravachanaKartalu = gson.fromJson(data, PravachanaKartalu.class);
                            listOfPravachanaKartalu.add(pravachanaKartalu);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // An empty list, for example from a reply of [], shows the error text instead
                    // of the grid.
                    if (listOfPravachanaKartalu != null && listOfPravachanaKartalu.size() != 0) {
                        tvError.setVisibility(View.GONE);
                        rvPravachanaKartalu.setVisibility(View.VISIBLE);
                        initializeAdapter();
                    } else {
                        tvError.setVisibility(View.VISIBLE);
                        rvPravachanaKartalu.setVisibility(View.GONE);
                    }
                } else {
                    tvError.setVisibility(View.VISIBLE);
                    rvPravachanaKartalu.setVisibility(View.GONE);
                }
            }
        } else {
            tvError.setVisibility(View.VISIBLE);
            rvPravachanaKartalu.setVisibility(View.GONE);
        }
        // Reached on every path, including non-200 replies, so the dialog is dismissed here.
        closeProgressbar();
    }

    /**
     * To show progress bar with loading text.
     */
    private void showProgressBar() {
        // If a dialog is already showing it is dismissed and replaced, so repeated calls leave one
        // visible dialog.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(this, getString(R.string.loading_please_wait));
        } else {
            closeProgressbar();
            progressDialog = null;
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(this, getString(R.string.loading_please_wait));
        }
    }

    /**
     * To close progress bar.
     */
    private void closeProgressbar() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens the dashboard without finishing this screen.
            case R.id.ibHome:
                startActivity(new Intent(this, DashboardActivity.class));
                break;
        }
    }
}
