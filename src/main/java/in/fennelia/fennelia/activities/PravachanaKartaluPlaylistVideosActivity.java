/*
 * Pages through the videos of one playlist and plays a tapped video in YouTube. onCreate reads the
 * title and the playlist's video_id from the intent, builds the views, then requests the first
 * page with an empty token. jsonResponseReceived parses the reply, stores the previous and next
 * page tokens and fills the list. The Previous and Next buttons call serviceCallForPlaylistVideos
 * again with those stored tokens, so each reply overwrites the tokens and the item list. One
 * progress dialog is shown before each request or video launch and dismissed when it completes.
 */
package in.fennelia.fennelia.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeIntents;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.google.gson.Gson;

import in.fennelia.fennelia.R;
import in.fennelia.fennelia.adapter.PravachanaKartaluPlaylistVideosAdapter;
import in.fennelia.fennelia.http.PravachanaKartaluPlaylistVideosHttpClient;
import in.fennelia.fennelia.interfaces.HttpReqResCallBack;
import in.fennelia.fennelia.responseModels.pravachanaKartaluPlaylistVideos.Item;
import in.fennelia.fennelia.responseModels.pravachanaKartaluPlaylistVideos.PravachanaKartaluPlaylistVideos;
import in.fennelia.fennelia.utils.DialogUtils;
import in.fennelia.fennelia.utils.NetworkDetection;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This is an Activity used to display Pravachana Kartalu Playlist videos Information.
 */
public class PravachanaKartaluPlaylistVideosActivity extends AppCompatActivity implements HttpReqResCallBack, PravachanaKartaluPlaylistVideosAdapter.ItemClickListener, View.OnClickListener {
    private TextView tvPrevious, tvNext, tvError;
    private Toolbar toolbar;
    private RecyclerView rvPravachanaKartaluPlaylistVideoDetails;
    /**
     * Items of the page now shown. The adapter displays this list and the item click handler reads
     * it by position, so both must see the same list.
     */
    private List<Item> listOfPravachanaKartaluPlaylistVideos;
    /**
     * previousToken and nextToken hold "-1" when the last reply had no such page. videoId is the
     * playlist-level id sent with every request. version is the installed YouTube version name,
     * read again on each item tap.
     */
    private String version, title = "", videoId, previousToken = "", nextToken = "";
    private LinearLayout llPreviousNextButtons;
    private Intent youTubeIntent;
    private NetworkDetection networkDetection;
    private Dialog progressDialog;
    private ImageButton ibHome;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pravachana_kartalu_playlist_videos);
        // Must run before initializeUi, which sets the toolbar title from title; either extra may
        // be absent, leaving title or videoId null.
        getValuesFromIntent();
        initializeUi();
        initializeListeners();
        enableActionBar();

        // An empty token requests the first page.
        serviceCallForPlaylistVideos("");
    }

    private void getValuesFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra(getString(R.string.title));
            videoId = intent.getStringExtra(getString(R.string.video_id));
        }
    }

    private void initializeUi() {
        toolbar = findViewById(R.id.action_toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        rvPravachanaKartaluPlaylistVideoDetails = findViewById(R.id.rvPravachanaKartaluPlaylistVideoDetails);
        tvPrevious = findViewById(R.id.tvPrevious);
        tvNext = findViewById(R.id.tvNext);
        llPreviousNextButtons = findViewById(R.id.llPreviousNextButtons);
        tvError = findViewById(R.id.tvError);
        ibHome = findViewById(R.id.ibHome);

        networkDetection = new NetworkDetection();
    }

    private void initializeListeners() {
        tvPrevious.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        ibHome.setOnClickListener(this);
    }

    /**
     * To set home as up and back button.
     */
    private void enableActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_arrow);
        }
    }

    /**
     * To call service to get playlist videos for the given page token.
     */
    private void serviceCallForPlaylistVideos(String token) {
        // Without Wi-Fi or mobile data no request is sent. The error text replaces the list, a
        // toast is shown, and the stored tokens keep their values.
        if (networkDetection.isWifiAvailable(this) || networkDetection.isMobileNetworkAvailable(this)) {
            showProgressBar();

            Map<String, String> params = new HashMap<>();
            params.put("video_id", videoId);
            params.put("pageToken", token);
            params.put("user_id", "1");
            params.put("api_key", "YOUR_API_KEY");

            PravachanaKartaluPlaylistVideosHttpClient pravachanaKartaluPlaylistVideosHttpClient = new PravachanaKartaluPlaylistVideosHttpClient(this);
            // The client reports back through callBack, so it is set before getJsonForType starts
            // the request.
            pravachanaKartaluPlaylistVideosHttpClient.callBack = this;
            pravachanaKartaluPlaylistVideosHttpClient.getJsonForType(params);
        } else {
            tvError.setVisibility(View.VISIBLE);
            rvPravachanaKartaluPlaylistVideoDetails.setVisibility(View.GONE);

            Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void jsonResponseReceived(String result, int statusCode, int taskCode) {
        // Any status other than 200 hides both the list and the paging bar and shows the error
        // text.
        if (statusCode == HttpURLConnection.HTTP_OK) {
            // To parse the json result for pravachana kartalu playlist videos request.
            if (taskCode == 7) {
                if (result != null) {
                    // A fresh list is made per reply, so a reply without items, or one that fails
                    // to parse, leaves it empty and the adapter step below is skipped.
                    listOfPravachanaKartaluPlaylistVideos = new ArrayList<>();
                    try {
                        Gson gson = new Gson();
                        PravachanaKartaluPlaylistVideos pravachanaKartaluPlaylistVideos = gson.fromJson(result, PravachanaKartaluPlaylistVideos.class);
                        if (pravachanaKartaluPlaylistVideos != null) {
                            // Both tokens are reset to "-1" before reading, so a token missing
                            // from this page clears the one kept from the earlier page.
                            previousToken = "-1";
                            nextToken = "-1";
                            if (pravachanaKartaluPlaylistVideos.getPrevPageToken() != null)
                                previousToken = pravachanaKartaluPlaylistVideos.getPrevPageToken();
                            if (pravachanaKartaluPlaylistVideos.getNextPageToken() != null)
                                nextToken = pravachanaKartaluPlaylistVideos.getNextPageToken();
                            if (pravachanaKartaluPlaylistVideos.getItems() != null)
                                listOfPravachanaKartaluPlaylistVideos = pravachanaKartaluPlaylistVideos.getItems();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    listOfPravachanaKartaluPlaylistVideos = new ArrayList<>();
                    tvError.setVisibility(View.VISIBLE);
                    rvPravachanaKartaluPlaylistVideoDetails.setVisibility(View.GONE);
                    llPreviousNextButtons.setVisibility(View.GONE);

                }
                // The paging bar follows the tokens: both "-1" hides the whole bar, otherwise each
                // button shows only if its token is real. For example, a first page that has only
                // nextPageToken leaves previousToken "-1", so the bar shows with Next alone. A null
                // body keeps the bar hidden.
                if (result == null || previousToken.equalsIgnoreCase("-1") && nextToken.equalsIgnoreCase("-1"))
                    llPreviousNextButtons.setVisibility(View.GONE);
                else {
                    llPreviousNextButtons.setVisibility(View.VISIBLE);
                    if (previousToken.equalsIgnoreCase("-1"))
                        tvPrevious.setVisibility(View.GONE);
                    else
                        tvPrevious.setVisibility(View.VISIBLE);
                    if (nextToken.equalsIgnoreCase("-1"))
                        tvNext.setVisibility(View.GONE);
                    else
                        tvNext.setVisibility(View.VISIBLE);
                }
                // The adapter is rebuilt only for a non-empty page. initializeAdapter also swaps
                // the error text back for the list; an empty page shows the error text instead of
                // the rows of the page before.
                if (listOfPravachanaKartaluPlaylistVideos != null && listOfPravachanaKartaluPlaylistVideos.size() != 0) {
                    initializeAdapter();
                } else {
                    tvError.setVisibility(View.VISIBLE);
                    rvPravachanaKartaluPlaylistVideoDetails.setVisibility(View.GONE);
                }
            }
        } else {
            tvError.setVisibility(View.VISIBLE);
            llPreviousNextButtons.setVisibility(View.GONE);
            rvPravachanaKartaluPlaylistVideoDetails.setVisibility(View.GONE);
        }
        // Reached on every path, including non-200 replies, so the dialog opened by
        // serviceCallForPlaylistVideos is dismissed here.
        closeProgressbar();
    }

    /**
     * To initialize the adapter of pravachana kartalu playlist videos.
     */
    private void initializeAdapter() {
        rvPravachanaKartaluPlaylistVideoDetails.setVisibility(View.VISIBLE);
        tvError.setVisibility(View.GONE);
        // A new adapter and layout manager are made for each page rather than updating the
        // previous adapter.
        PravachanaKartaluPlaylistVideosAdapter adapter = new PravachanaKartaluPlaylistVideosAdapter(this, listOfPravachanaKartaluPlaylistVideos);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvPravachanaKartaluPlaylistVideoDetails.setLayoutManager(layoutManager);
        rvPravachanaKartaluPlaylistVideoDetails.setItemAnimator(new DefaultItemAnimator());
        adapter.setClickListener(this);
        rvPravachanaKartaluPlaylistVideoDetails.setAdapter(adapter);
    }

    @Override
    public void onClick(View view, int position) {
        // To launch videos in you tube.
        if (networkDetection.isWifiAvailable(this) || networkDetection.isMobileNetworkAvailable(this)) {
            showProgressBar();
            // This local videoId is the tapped item's own id. It shadows the playlist id field
            // used in requests.
            String videoId = listOfPravachanaKartaluPlaylistVideos.get(position).getVideoId();
            version = YouTubeIntents.getInstalledYouTubeVersionName(this);
            // Builds a standalone player intent that starts at 0 ms with autoplay on and lightbox
            // mode off.
            youTubeIntent = YouTubeStandalonePlayer.createVideoIntent(this, "YOUR_YOUTUBE_API_KEY", videoId, 0, true, false);
            final Handler handler = new Handler();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // A null version name is treated as no YouTube app, so a toast is shown
                    // instead of a launch. A screen left during the delay opens nothing.
                    if (version != null && !isFinishing()) {
                        startActivity(youTubeIntent);
                    } else if (!isFinishing()) {
                        Toast.makeText(PravachanaKartaluPlaylistVideosActivity.this, getString(R.string.you_tube_error_message), Toast.LENGTH_SHORT).show();
                    }
                    closeProgressbar();
                }
            };
            // The launch runs one second later on the main thread while the progress dialog shows.
            // The runnable closes the dialog in both branches.
            handler.postDelayed(runnable, 1000);
        } else
            Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
    }

    /**
     * To show progress bar with loading text.
     */
    private void showProgressBar() {
        // At most one dialog is kept visible: if one is already showing it is dismissed and
        // replaced by a new one.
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
        // Does nothing before the first showProgressBar call.
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // To handle up button click.
        switch (item.getItemId()) {
            // The toolbar up arrow closes this screen and returns to whatever started it.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // Next and Previous reload with the stored tokens. jsonResponseReceived hides the button
        // whose token is "-1". Home opens the dashboard without finishing this screen.
        switch (view.getId()) {
            case R.id.tvNext:
                serviceCallForPlaylistVideos(nextToken);
                break;
            case R.id.tvPrevious:
                serviceCallForPlaylistVideos(previousToken);
                break;
            case R.id.ibHome:
                startActivity(new Intent(this, DashboardActivity.class));
                break;
        }
    }
}
