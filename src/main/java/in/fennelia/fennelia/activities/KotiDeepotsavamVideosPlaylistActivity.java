/*
 * Lists the videos of one category a page at a time, and plays a tapped video through the YouTube
 * standalone player. The category name and id come from the extras set by the category grid
 * screen. Every fetch, including the first one with an empty page token, goes through
 * serviceCallForKotiDeepotsavamVideosPlaylist to KotiDeepotsavamVideosPlaylistHttpClient, with
 * this activity as callback. jsonResponseReceived parses one playlist page, saves its previous and
 * next page tokens in fields, and rebuilds the adapter. The Previous and Next buttons then feed
 * those tokens back into the same request method.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeIntents;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.google.gson.Gson;

import in.fennelia.fennelia.R;
import in.fennelia.fennelia.adapter.KotiDeepotsavamVideosPlaylistAdapter;
import in.fennelia.fennelia.http.KotiDeepotsavamVideosPlaylistHttpClient;
import in.fennelia.fennelia.interfaces.HttpReqResCallBack;
import in.fennelia.fennelia.responseModels.kotiDeepotsavamVideosPlaylist.Item;
import in.fennelia.fennelia.responseModels.kotiDeepotsavamVideosPlaylist.KotiDeepotsavamVideosPlaylist;
import in.fennelia.fennelia.utils.DialogUtils;
import in.fennelia.fennelia.utils.NetworkDetection;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KotiDeepotsavamVideosPlaylistActivity extends AppCompatActivity implements
        HttpReqResCallBack, KotiDeepotsavamVideosPlaylistAdapter.ItemClickListener, View.OnClickListener {
    private Toolbar toolbar;
    private RecyclerView rvKotiDeepotsavamVideosPlaylistDetails;
    private TextView tvNext, tvPrevious, tvError;
    private LinearLayout llPreviousNextButtons;
    /**
     * Replaced on each 200 reply with request code 16, so positions from item taps index into
     * whichever page was loaded last.
     */
    private List<Item> listOfKotiDeepotsavamVideosPlaylist;
    private KotiDeepotsavamVideosPlaylistAdapter adapter;
    /**
     * youTubeIntent and version are fields because the delayed runnable in onClick reads them a
     * second after they are set.
     */
    private Intent youTubeIntent;
    private String version;
    private NetworkDetection networkDetection;
    private Dialog progressDialog;
    private ImageButton ibHome;
    /**
     * After a reply is parsed, each token holds either a real page token or the sentinel "-1" when
     * that neighbour page does not exist. The empty string starts the first request with no page
     * token.
     */
    private String videoCategory = "", previousToken = "", nextToken = "", videoId = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_koti_deepotsavam_videos_playlist);
        //Get Details From intent
        getDetailsFromIntent();
        //initialize ui elements
        initializeUi();
        //initialize listeners
        initializeListeners();
        //to highlight button in toolbar with back arrow
        enableActionBar();
        //Service call for KotiDeepotsavamVideosPlaylist
        serviceCallForKotiDeepotsavamVideosPlaylist("");
    }

    //Get intent from previous activity and get values
    private void getDetailsFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            //category
            videoCategory = intent.getStringExtra(getString(R.string.video_category));
            // Both values come from the extras the category grid puts on its intent. videoId is
            // sent as the video_id parameter on every page request, so all pages belong to the
            // same selection.
            videoId = intent.getStringExtra(getString(R.string.video_id));
        }
    }

    //Initialize ui elements
    private void initializeUi() {
        toolbar = findViewById(R.id.action_toolbar);
        toolbar.setTitle(getString(R.string.videos) + " - " + videoCategory);
        setSupportActionBar(toolbar);
        tvPrevious = findViewById(R.id.tvPrevious);
        tvNext = findViewById(R.id.tvNext);
        ibHome = findViewById(R.id.ibHome);
        llPreviousNextButtons = findViewById(R.id.llPreviousNextButtons);
        rvKotiDeepotsavamVideosPlaylistDetails = findViewById(R.id.rvKotiDeepotsavamVideosPlaylistDetails);
        tvError = findViewById(R.id.tvError);
        networkDetection = new NetworkDetection();
    }

    //enable action bar
    private void enableActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_arrow);
        }
    }

    //Initialize Ul Listeners
    private void initializeListeners() {
        tvPrevious.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        ibHome.setOnClickListener(this);
    }

    //Service call for KotiDeepotsavamVideos Playlist
    private void serviceCallForKotiDeepotsavamVideosPlaylist(String pageToken) {
        // Skips the request only when both Wi-Fi and mobile data are down. The list and the paging
        // buttons are hidden and no dialog is shown.
        if (!networkDetection.isWifiAvailable(KotiDeepotsavamVideosPlaylistActivity.this) && !networkDetection.isMobileNetworkAvailable(getApplication())) {
            tvError.setVisibility(View.VISIBLE);
            rvKotiDeepotsavamVideosPlaylistDetails.setVisibility(View.GONE);
            llPreviousNextButtons.setVisibility(View.GONE);
            Toast.makeText(KotiDeepotsavamVideosPlaylistActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        } else {
            showProgressBar();
            Map<String, String> parameters = new HashMap<>();
            parameters.put("video_id", videoId);
            // The empty string asks for the first page. Later calls pass the previous or next
            // token saved by jsonResponseReceived.
            parameters.put("pageToken", pageToken);
            parameters.put("user_id", "1");
            parameters.put("api_key", "YOUR_API_KEY");
            KotiDeepotsavamVideosPlaylistHttpClient kotiDeepotsavamVideosPlaylistClient = new KotiDeepotsavamVideosPlaylistHttpClient(KotiDeepotsavamVideosPlaylistActivity.this);
            kotiDeepotsavamVideosPlaylistClient.callBack = this;
            kotiDeepotsavamVideosPlaylistClient.getJsonForType(parameters);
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
    public void jsonResponseReceived(String response, int statusCode, int requestCode) {
        if (statusCode == HttpURLConnection.HTTP_OK) {
            switch (requestCode) {
                // Only request code 16 is handled. Any other code in a 200 reply leaves the screen
                // unchanged and just closes the dialog.
                case 16:
                    if (response != null) {
                        Gson gson;
                        listOfKotiDeepotsavamVideosPlaylist = new ArrayList<>();
                        try {
                            gson = new Gson();
                            // The whole response is one JSON object parsed by Gson. Any exception
                            // during parsing is caught and printed, which leaves the list empty so
                            // the error view is shown.
                            KotiDeepotsavamVideosPlaylist playlist = gson.fromJson(response, KotiDeepotsavamVideosPlaylist.class);
                            if (playlist != null) {
                                //to check for pagination
                                previousToken = "-1";
                                nextToken = "-1";
                                if (playlist.getPrevPageToken() != null) {
                                    previousToken = playlist.getPrevPageToken();
                                }
                                if (playlist.getNextPageToken() != null) {
                                    nextToken = playlist.getNextPageToken();
                                }
                                // An empty or missing items list keeps the empty ArrayList created
                                // above, which the size check below treats as no data.
                                if (playlist.getItems() != null && playlist.getItems().size() != 0) {
                                    listOfKotiDeepotsavamVideosPlaylist = playlist.getItems();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        //To check pagination available or not
                        if (previousToken.equalsIgnoreCase("-1") && nextToken.equalsIgnoreCase("-1")) {
                            llPreviousNextButtons.setVisibility(View.GONE);
                        } else {
                            llPreviousNextButtons.setVisibility(View.VISIBLE);
                            if (previousToken.equalsIgnoreCase("-1")) {
                                tvPrevious.setVisibility(View.GONE);
                            } else {
                                tvPrevious.setVisibility(View.VISIBLE);
                            }
                            if (nextToken.equalsIgnoreCase("-1")) {
                                tvNext.setVisibility(View.GONE);
                            } else {
                                tvNext.setVisibility(View.VISIBLE);
                            }
                        }
                        if (listOfKotiDeepotsavamVideosPlaylist != null && listOfKotiDeepotsavamVideosPlaylist.size() != 0) {
                            //show recycler view for list
                            rvKotiDeepotsavamVideosPlaylistDetails.setVisibility(View.VISIBLE);
                            tvError.setVisibility(View.GONE);
                            //initialize Adapter
                            initializeAdapter();
                        } else {
                            //show error message
                            rvKotiDeepotsavamVideosPlaylistDetails.setVisibility(View.GONE);
                            // With no items, the paging bar is hidden too, even if the page
                            // carried tokens, so the user cannot page from the error screen.
                            llPreviousNextButtons.setVisibility(View.GONE);
                            tvError.setVisibility(View.VISIBLE);
                        }

                    } else {
                        tvError.setVisibility(View.VISIBLE);
                        rvKotiDeepotsavamVideosPlaylistDetails.setVisibility(View.GONE);
                        llPreviousNextButtons.setVisibility(View.GONE);
                    }
                    break;
            }
        } else {
            //show error message
            tvError.setVisibility(View.VISIBLE);
            llPreviousNextButtons.setVisibility(View.GONE);
            rvKotiDeepotsavamVideosPlaylistDetails.setVisibility(View.GONE);
        }
        // Runs on every path, so the dialog from showProgressBar never outlives the reply.
        closeProgressbar();
    }

    //InitializeAdapter for KotiDeepotsavamVideosPlaylist play list
    private void initializeAdapter() {
        // A new adapter is built for every page. The single-column GridLayoutManager shows one
        // item per row.
        adapter = new KotiDeepotsavamVideosPlaylistAdapter(this, listOfKotiDeepotsavamVideosPlaylist);
        GridLayoutManager grid = new GridLayoutManager(this, 1);
        rvKotiDeepotsavamVideosPlaylistDetails.setLayoutManager(grid);
        rvKotiDeepotsavamVideosPlaylistDetails.setItemAnimator(new DefaultItemAnimator());
        adapter.setClickListener(this);
        rvKotiDeepotsavamVideosPlaylistDetails.setAdapter(adapter);
    }

    //To Show progreessbar
    private void showProgressBar() {
        // Replaces a still-visible dialog instead of stacking a second one. This happens when
        // Previous or Next is tapped before the last page finished loading.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(KotiDeepotsavamVideosPlaylistActivity.this,
                    getString(R.string.loading_please_wait));
        } else {
            closeProgressbar();
            progressDialog = null;
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(KotiDeepotsavamVideosPlaylistActivity.this,
                    getString(R.string.loading_please_wait));
        }
    }

    //To Hide progreess bar
    private void closeProgressbar() {
        // Dismisses the dialog but keeps the reference, so showProgressBar can recognise a
        // finished dialog through isShowing.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View view, int position) {
        if (!networkDetection.isWifiAvailable(KotiDeepotsavamVideosPlaylistActivity.this) && !networkDetection.isMobileNetworkAvailable(KotiDeepotsavamVideosPlaylistActivity.this)) {
            Toast.makeText(KotiDeepotsavamVideosPlaylistActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        } else {
            // This local variable shadows the field. It holds the tapped item's own id, not the id
            // used to fetch pages.
            String videoId = listOfKotiDeepotsavamVideosPlaylist.get(position).getVideoId();
            // Returns null when the YouTube app is not installed. The runnable uses this to choose
            // between starting the player and showing an error toast.
            version = YouTubeIntents.getInstalledYouTubeVersionName(KotiDeepotsavamVideosPlaylistActivity.this);
            // Uses a start time of 0 milliseconds, autoplay true and lightbox false, so the video
            // opens from the beginning in a full player screen and plays at once.
            youTubeIntent = YouTubeStandalonePlayer.createVideoIntent(KotiDeepotsavamVideosPlaylistActivity.this,
                    "YOUR_YOUTUBE_API_KEY", videoId, 0, true, false);
            Handler handler = new Handler();
            // The launch is deferred by 1000 ms on a Handler bound to the main thread.
            // closeProgressbar inside it dismisses a dialog only if one is still held.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // A screen left during the delay opens nothing.
                    if (version != null && !isFinishing()) {
                        startActivity(youTubeIntent);
                    } else if (!isFinishing()) {
                        Toast.makeText(KotiDeepotsavamVideosPlaylistActivity.this, getString(R.string.you_tube_error_message), Toast.LENGTH_SHORT).show();
                    }
                    closeProgressbar();
                }
            }, 1000);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvPrevious:
                // Previous and Next reuse the request method with the saved token. Each button is
                // visible only when its token is not "-1", so the sentinel is not sent from a
                // visible button.
                serviceCallForKotiDeepotsavamVideosPlaylist(previousToken);
                break;
            case R.id.tvNext:
                serviceCallForKotiDeepotsavamVideosPlaylist(nextToken);
                break;
            case R.id.ibHome:
                // Pushes the dashboard on top of the back stack with no intent flags.
                startActivity(new Intent(KotiDeepotsavamVideosPlaylistActivity.this, DashboardActivity.class));
                break;
        }
    }
}
