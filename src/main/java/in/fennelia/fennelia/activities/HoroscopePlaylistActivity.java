/*
 * Lists the videos linked to one horoscope video id and plays the tapped one in the YouTube
 * standalone player. onCreate reads the title and video id extras set by HoroscopeActivity and
 * builds the UI. onResume then requests the playlist from PlaylistHttpClient, whose reply reaches
 * jsonResponseReceived and is parsed into PlaylistResponse items for a single-column adapter.
 * Tapping an item builds a YouTube intent and launches it after a one-second delay. If the YouTube
 * app is absent, an error toast is shown instead.
 */
package in.fennelia.fennelia.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

import com.google.android.youtube.player.YouTubeIntents;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.google.gson.Gson;

import in.fennelia.fennelia.R;
import in.fennelia.fennelia.adapter.HoroscopePlaylistAdapter;
import in.fennelia.fennelia.http.PlaylistHttpClient;
import in.fennelia.fennelia.interfaces.HttpReqResCallBack;
import in.fennelia.fennelia.responseModels.playlist.PlaylistResponse;
import in.fennelia.fennelia.utils.DialogUtils;
import in.fennelia.fennelia.utils.NetworkDetection;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/***
 * Activity which shows the horoscope video playlist in a list
 */
public class HoroscopePlaylistActivity extends AppCompatActivity implements HttpReqResCallBack,
        HoroscopePlaylistAdapter.ItemClickListener, View.OnClickListener {
    /**
     * Holds the data necessary for UI components.
     */
    //Variables
    private String horoscopeName = "";
    private NetworkDetection networkDetection;
    /**
     * Video id received from HoroscopeActivity and sent as video_id. It stays empty when there is
     * no intent and becomes null when the intent lacks the extra.
     */
    private String videoId = "";
    private List<PlaylistResponse> listOfPlaylistDetails;
    /**
     * Version of the installed YouTube app, written in onClick. The delayed Runnable treats null
     * as the app being absent.
     */
    private String version;
    /**
     * Written by onClick and read by the delayed Runnable when it runs one second later; each tap
     * overwrites it.
     */
    private Intent youTubeIntent;

    //UI components
    private RecyclerView rvPlaylistDetails;
    private TextView tvError;
    private Dialog progressDialog;
    private Toolbar toolbar;
    private ImageButton ibHome;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_horoscope_playlist);
        Intent intent = getIntent();
        if (intent != null) {
            // The keys match those HoroscopeActivity puts in. The title must be read before
            // initializeUi, which sets it on the toolbar.
            horoscopeName = intent.getStringExtra(getString(R.string.title));
            videoId = intent.getStringExtra(getString(R.string.video_id));
        }
        initializeUi();
        initializeListeners();
        enableActionBar();
    }

    /**
     * This method initialize the action bar with the back button.
     */
    private void enableActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_arrow);
        }
    }

    /**
     * Initialize of the UI components
     */
    private void initializeUi() {
        toolbar = findViewById(R.id.action_toolbar);
        toolbar.setTitle(horoscopeName);
        setSupportActionBar(toolbar);
        rvPlaylistDetails = findViewById(R.id.rvPlaylistDetails);
        tvError = findViewById(R.id.tvError);
        ibHome = findViewById(R.id.ibHome);
        networkDetection = new NetworkDetection();
    }

    /**
     * Initialize all listeners
     */
    private void initializeListeners() {
        ibHome.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request is made in onResume rather than onCreate. So it runs on first display and
        // again each time the screen returns to the foreground, for example after the YouTube
        // player closes. Each reply rebuilds the list and the adapter.
        serviceCallForPlaylist();
    }

    /**
     * This method will call webservice to display the list of playlist
     */
    private void serviceCallForPlaylist() {
        if (networkDetection.isWifiAvailable(this) ||
                networkDetection.isMobileNetworkAvailable(this)) {
            showProgressBar();
            Map<String, String> mapOfRequestParameters = new HashMap<>();
            // Only video_id is sent; this request adds no api_key or user_id.
            mapOfRequestParameters.put("video_id", videoId);
            PlaylistHttpClient playlistHttpClient = new PlaylistHttpClient(this);
            playlistHttpClient.callBack = this;
            playlistHttpClient.getJsonForType(mapOfRequestParameters);
        } else {
            tvError.setVisibility(View.VISIBLE);
            rvPlaylistDetails.setVisibility(View.GONE);
            Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void jsonResponseReceived(String response, int resultStatus, int requestType) {
        if (resultStatus == HttpURLConnection.HTTP_OK) {
            // Only replies tagged 4 are handled here. The dialog is closed in this branch and in
            // the non-200 branch.
            if (requestType == 4) {
                listOfPlaylistDetails = new ArrayList<>();
                if (response != null) {
                    try {
                        // Each element is read as a string and parsed by Gson into a
                        // PlaylistResponse, keeping the server's order.
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String itemJson = jsonArray.getString(i);
                            PlaylistResponse playlistItem = new Gson().fromJson(itemJson,
                                    PlaylistResponse.class);
                            listOfPlaylistDetails.add(playlistItem);
                        }
                        // This visibility update sits inside the try, so a JSONException skips it
                        // and the catch shows the error text. The dialog is still closed below.
                        if (listOfPlaylistDetails == null || listOfPlaylistDetails.size() == 0) {
                            tvError.setVisibility(View.VISIBLE);
                            rvPlaylistDetails.setVisibility(View.GONE);
                        } else {
                            tvError.setVisibility(View.GONE);
                            rvPlaylistDetails.setVisibility(View.VISIBLE);
                            initializeAdapter();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        tvError.setVisibility(View.VISIBLE);
                        rvPlaylistDetails.setVisibility(View.GONE);
                    }

                } else {
                    tvError.setVisibility(View.VISIBLE);
                    rvPlaylistDetails.setVisibility(View.GONE);

                }
                closeProgressbar();
            }
        } else {
            // A failed status shows the error text but no toast.
            tvError.setVisibility(View.VISIBLE);
            rvPlaylistDetails.setVisibility(View.GONE);
            closeProgressbar();
        }
    }

    private void initializeAdapter() {
        HoroscopePlaylistAdapter horoscopePlaylistAdapter =
                new HoroscopePlaylistAdapter(HoroscopePlaylistActivity.this,
                        listOfPlaylistDetails);
        // A span count of one makes the grid a single-column list.
        GridLayoutManager horoscopePlaylistLayoutManager = new GridLayoutManager(this, 1);
        rvPlaylistDetails.setLayoutManager(horoscopePlaylistLayoutManager);
        rvPlaylistDetails.setItemAnimator(new DefaultItemAnimator());
        horoscopePlaylistAdapter.setClickListener(HoroscopePlaylistActivity.this);
        rvPlaylistDetails.setAdapter(horoscopePlaylistAdapter);

    }

    @Override
    public void onClick(View view, int position) {

        if (networkDetection.isWifiAvailable(this) ||
                networkDetection.isMobileNetworkAvailable(this)) {
            // The dialog covers the one-second delay before the player starts; the Runnable closes
            // it.
            showProgressBar();
            // This local shadows the videoId field. It holds the tapped item's own video, not the
            // horoscope video used for the request.
            String videoId = listOfPlaylistDetails.get(position).getVideoId();

                /* Create the Intent. */
             version = YouTubeIntents.getInstalledYouTubeVersionName(this);
            // Start time 0 ms, autoplay on, lightbox mode off, so the video plays full screen from
            // the beginning.
            youTubeIntent = YouTubeStandalonePlayer.createVideoIntent(this,
                    "YOUR_YOUTUBE_API_KEY", videoId, 0, true, false);

                /* Delay the start activity. */
            new Handler().postDelayed(new Runnable() {
                @Override
              public void run() {
                    // A screen left during the delay opens nothing.
                    if (version != null && !isFinishing()) {
                        startActivity(youTubeIntent);
                    } else if (!isFinishing()) {
                        Toast.makeText(HoroscopePlaylistActivity.this, getString(R.string.you_tube_error_message),
                                Toast.LENGTH_SHORT).show();
                    }
                    closeProgressbar();
               }
            }, 1000L);

        } else {
            Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }


    /***
     * This method will display the progress dialog
     */
    private void showProgressBar() {

        // Either way a new dialog is stored. A dialog that is still showing is dismissed before it
        // is replaced.
        if (progressDialog == null || progressDialog != null && !progressDialog.isShowing()) {
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog
                    (HoroscopePlaylistActivity.this, getString(R.string.loading_please_wait));
        } else {
            closeProgressbar();
            progressDialog = null;
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog
                    (HoroscopePlaylistActivity.this, getString(R.string.loading_please_wait));
        }

    }

    /**
     * This will close the progress bar
     */
    private void closeProgressbar() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibHome:
                // Starts DashboardActivity without finishing this screen.
                startActivity(new Intent(this, DashboardActivity.class));
                break;
        }
    }
}
