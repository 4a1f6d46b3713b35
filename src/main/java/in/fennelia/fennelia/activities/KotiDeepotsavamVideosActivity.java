/*
 * Shows a two-column grid of video categories fetched from the server, and opens the playlist
 * screen for the category the user taps. onCreate builds the views. serviceCallForVideos then
 * checks for Wi-Fi or mobile data and passes a parameter map to VideosHttpClient, with this
 * activity as its callback. The reply arrives in jsonResponseReceived, which parses a JSON array
 * into listOfVideosKotiDeepotsavam and only then builds the adapter. That list is therefore the
 * state shared by the adapter and the item click handler. A loading dialog is shown before each
 * request and dismissed at the end of every callback.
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
import in.fennelia.fennelia.adapter.VideosAdapter;
import in.fennelia.fennelia.http.VideosHttpClient;
import in.fennelia.fennelia.interfaces.HttpReqResCallBack;
import in.fennelia.fennelia.responseModels.videosKotiDeepotsavam.VideosKotiDeepotsavam;
import in.fennelia.fennelia.utils.DialogUtils;
import in.fennelia.fennelia.utils.NetworkDetection;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class KotiDeepotsavamVideosActivity extends AppCompatActivity
        implements VideosAdapter.ItemClickListener, HttpReqResCallBack, View.OnClickListener {
    private VideosAdapter adapter;
    /**
     * Stays null until the first 200 reply with request code 15, and gets a fresh list on each
     * such reply. The same object is handed to the adapter, so positions from item taps index
     * straight into it.
     */
    private List<VideosKotiDeepotsavam> listOfVideosKotiDeepotsavam;
    //ui elements
    private Toolbar toolbar;
    private RecyclerView rvVideos;
    private TextView tvError;
    private ImageButton ibHome;
    private NetworkDetection networkDetection;
    /**
     * Holds the single loading dialog. closeProgressbar dismisses it but keeps the reference, and
     * showProgressBar relies on that by checking isShowing.
     */
    private Dialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_koti_deepotsavam_videos);
        // Must run before the other steps, because initializeListeners, enableActionBar and the
        // request all use the views and the NetworkDetection that it assigns.
        initializeUi();
        initializeListeners();
        //to highlight button in toolbar with back arrow
        enableActionBar();
        //Service call for videos
        serviceCallForVideos();
    }

    private void initializeUi() {
        toolbar = findViewById(R.id.action_toolbar);
        toolbar.setTitle(getResources().getString(R.string.videos_kotideepotsavam));
        setSupportActionBar(toolbar);
        rvVideos = findViewById(R.id.rvVideos);
        tvError = findViewById(R.id.tvError);
        ibHome = findViewById(R.id.ibHome);
        networkDetection = new NetworkDetection();
    }

    private void initializeListeners() {
        ibHome.setOnClickListener(this);
    }

    private void enableActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_arrow);
        }
    }

    private void serviceCallForVideos() {
        // Skips the request only when both Wi-Fi and mobile data are unavailable. In that case the
        // error text is set here explicitly and no dialog is shown.
        if (!networkDetection.isWifiAvailable(KotiDeepotsavamVideosActivity.this) && !networkDetection.isMobileNetworkAvailable(KotiDeepotsavamVideosActivity.this)) {
            tvError.setText(getString(R.string.no_data_available));
            tvError.setVisibility(View.VISIBLE);
            rvVideos.setVisibility(View.GONE);
            Toast.makeText(KotiDeepotsavamVideosActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        } else {
            showProgressBar();
            Map<String, String> parameters = new HashMap<>();
            parameters.put("api_key", "YOUR_API_KEY");
            parameters.put("user_id", "1");
            VideosHttpClient videosHttpClient = new VideosHttpClient(KotiDeepotsavamVideosActivity.this);
            // Set before getJsonForType so that the reply can be delivered back to
            // jsonResponseReceived.
            videosHttpClient.callBack = this;
            videosHttpClient.getJsonForType(parameters);
        }
    }

    /**
     * Builds a new adapter over the current list on every successful reply instead of updating the
     * old one. A span of 2 lays items out two per row, so 5 categories give three rows with the
     * last row half filled.
     */
    private void initializeAdapter() {
        adapter = new VideosAdapter(this, listOfVideosKotiDeepotsavam);
        GridLayoutManager grid = new GridLayoutManager(this, 2);
        rvVideos.setLayoutManager(grid);
        rvVideos.setItemAnimator(new DefaultItemAnimator());
        adapter.setClickListener(this);
        rvVideos.setAdapter(adapter);
    }

    @Override
    public void jsonResponseReceived(String response, int statusCode, int requestCode) {
        // Any status other than 200 shows the error view and a status toast. Within a 200 reply
        // only request code 15 is handled; any other code goes straight to closing the dialog.
        if (statusCode == HttpURLConnection.HTTP_OK) {
            switch (requestCode) {
                case 15:
                    if (response != null) {
                        listOfVideosKotiDeepotsavam = new ArrayList<>();
                        Gson gson;
                        try {
                            // The body must be a top-level JSON array. Each element is turned back
                            // into a string and parsed by Gson on its own, and null results are
                            // skipped. If the body is not an array, the constructor throws, the
                            // list stays empty, and the error view is shown below.
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String jsonString = jsonArray.getString(i);
                                gson = new Gson();
                                VideosKotiDeepotsavam videosKotiDeepotsavam = gson.fromJson(jsonString, VideosKotiDeepotsavam.class);
                                if (videosKotiDeepotsavam != null) {
                                    listOfVideosKotiDeepotsavam.add(videosKotiDeepotsavam);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // An empty list is treated like a failure. The grid is hidden and tvError
                        // is shown with whatever text it currently holds.
                        if (listOfVideosKotiDeepotsavam != null && listOfVideosKotiDeepotsavam.size() != 0) {
                            //show recycler view for list
                            rvVideos.setVisibility(View.VISIBLE);
                            tvError.setVisibility(View.GONE);
                            //initialize Adapter
                            initializeAdapter();
                        } else {
                            //show error message
                            tvError.setVisibility(View.VISIBLE);
                            rvVideos.setVisibility(View.GONE);
                        }
                    } else {
                        tvError.setVisibility(View.VISIBLE);
                        rvVideos.setVisibility(View.GONE);
                    }
                    break;
            }
        } else {
            //show error message
            tvError.setVisibility(View.VISIBLE);
            rvVideos.setVisibility(View.GONE);
            Toast.makeText(KotiDeepotsavamVideosActivity.this, getString(R.string.status_error), Toast.LENGTH_SHORT).show();
        }
        // Runs on every path, including unhandled request codes, so the loading dialog never stays
        // up after a reply.
        closeProgressbar();
    }

    //To Show progreessbar
    private void showProgressBar() {
        // Creates a new dialog if none exists or the last one was dismissed. If one is still
        // showing, it is dismissed and replaced, so two loading dialogs are never stacked.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(KotiDeepotsavamVideosActivity.this,
                    getString(R.string.loading_please_wait));
        } else {
            closeProgressbar();
            progressDialog = null;
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(KotiDeepotsavamVideosActivity.this,
                    getString(R.string.loading_please_wait));
        }
    }

    //To Hide progreess bar
    private void closeProgressbar() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                //Navigate to Previous Activity
                finish();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View view, int position) {
        // Connectivity is checked again on each tap, because the network may have dropped since
        // the grid loaded.
        if (!networkDetection.isWifiAvailable(KotiDeepotsavamVideosActivity.this) && !networkDetection.isMobileNetworkAvailable(KotiDeepotsavamVideosActivity.this)) {
            Toast.makeText(KotiDeepotsavamVideosActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        } else {
            String videoId = listOfVideosKotiDeepotsavam.get(position).getVideoId();
            String videoCategory = listOfVideosKotiDeepotsavam.get(position).getVideoCategory();
            Intent intent = new Intent(KotiDeepotsavamVideosActivity.this, KotiDeepotsavamVideosPlaylistActivity.class);
            // The extra keys are string resources, and the playlist activity reads them back with
            // the same resources, so both screens must keep using R.string.video_category and
            // R.string.video_id.
            intent.putExtra(getString(R.string.video_category), videoCategory);
            intent.putExtra(getString(R.string.video_id), videoId);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibHome:
                // Starts the dashboard with no intent flags, so it is pushed on top of this screen
                // rather than bringing back an existing instance.
                startActivity(new Intent(KotiDeepotsavamVideosActivity.this, DashboardActivity.class));
                break;
        }
    }
}
