/*
 * Lists the videos of one playlist a page at a time and plays a tapped video in the YouTube
 * standalone player. onCreate reads playlistId and title from the intent and requests the first
 * page, with an empty page token, through DaivaSmruthiPlaylistVideoHttpClient.
 * jsonResponseReceived decodes the reply with Gson into a DaivaSmruthiPlaylistVideo, keeps its
 * previous and next page tokens in fields and binds its items. tvPrevious and tvNext resend the
 * request with a stored token, so those token fields carry state from one reply to the next
 * request. Row taps read the same item list for a video id, and a progress dialog covers both the
 * requests and the player launch.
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
import in.fennelia.fennelia.adapter.DaivaSmruthiPlaylistVideoAdapter;
import in.fennelia.fennelia.http.DaivaSmruthiPlaylistVideoHttpClient;
import in.fennelia.fennelia.interfaces.HttpReqResCallBack;
import in.fennelia.fennelia.responseModels.daivaSmruthiPlaylistVideo.DaivaSmruthiPlaylistVideo;
import in.fennelia.fennelia.responseModels.daivaSmruthiPlaylistVideo.Item;
import in.fennelia.fennelia.utils.DialogUtils;
import in.fennelia.fennelia.utils.NetworkDetection;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The two-argument onClick takes adapter row taps; the one-argument onClick takes the Previous,
 * Next and home buttons.
 */
public class DaivaSmruthiPlaylistVideoActivity extends AppCompatActivity
        implements HttpReqResCallBack, DaivaSmruthiPlaylistVideoAdapter.ItemClickListener, View.OnClickListener {
    private Toolbar toolbar;
    /**
     * Holds the Item objects from the last handled reply; each reply starts it over as an empty
     * list.
     */
    private List<Item> listOfDaivaSmruthiPlaylistVideo;
    private NetworkDetection networkDetection;
    private ImageButton ibHome;
    private String playlistId = "";
    private String title = "";
    private RecyclerView rvDaivaSmruthiPlaylistVideoDetails;
    private TextView tvError, tvPrevious, tvNext;
    private LinearLayout llPreviousNextButtons;
    private Dialog progressDialog;
    /**
     * Both tokens start as "" and each parsed reply sets them to a real token or "-1"; whatever is
     * stored here is what Previous and Next send.
     */
    private String previousToken = "";
    private String nextToken = "";
    /**
     * youTubeIntent and version are written on a row tap and read later by the delayed runnable in
     * onClick.
     */
    private Intent youTubeIntent;
    private String version;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_daiva_smruthi_playlist_video);
        getDetailsFromIntent();
        initializeUi();
        initializeListeners();
        enableActionBar();
        // An empty token asks for the first page.
        serviceCallForVideoDetails("");
    }

    private void getDetailsFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            playlistId = intent.getStringExtra(getString(R.string.playlist_id));
            title = intent.getStringExtra(getString(R.string.title));
        }
    }

    private void initializeUi() {
        toolbar = findViewById(R.id.action_toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        rvDaivaSmruthiPlaylistVideoDetails = findViewById(R.id.rvDaivaSmruthiPlaylistVideoDetails);
        tvError = findViewById(R.id.tvError);
        tvPrevious = findViewById(R.id.tvPrevious);
        tvNext = findViewById(R.id.tvNext);
        ibHome = findViewById(R.id.ibHome);
        llPreviousNextButtons = findViewById(R.id.llPreviousNextButtons);
        networkDetection = new NetworkDetection();
    }

    private void initializeListeners() {
        tvPrevious.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        ibHome.setOnClickListener(this);
    }

    private void enableActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_arrow);
        }
    }

    private void serviceCallForVideoDetails(String pageToken) {
        if (!networkDetection.isWifiAvailable(this) && !networkDetection.isMobileNetworkAvailable(this)) {
            tvError.setVisibility(View.VISIBLE);
            // The page buttons are hidden along with the list, so paging cannot be tried while
            // offline.
            llPreviousNextButtons.setVisibility(View.GONE);
            rvDaivaSmruthiPlaylistVideoDetails.setVisibility(View.GONE);
            Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        } else {
            showProgressBar();
            Map<String, String> map = new HashMap<>();
            // The id from the intent is sent under the key video_id.
            map.put("video_id", playlistId);
            // "" for the first page, otherwise a token taken from the previous reply.
            map.put("pageToken", pageToken);
            map.put("api_key", "YOUR_API_KEY");
            map.put("user_id", "1");
            DaivaSmruthiPlaylistVideoHttpClient daivaSmruthiPlaylistVideoHttpClient = new DaivaSmruthiPlaylistVideoHttpClient(this);
            daivaSmruthiPlaylistVideoHttpClient.callBack = this;
            daivaSmruthiPlaylistVideoHttpClient.getJsonForType(map);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void jsonResponseReceived(String response, int statusCode, int requestCode) {
        if (statusCode == HttpURLConnection.HTTP_OK) {
            switch (requestCode) {
                // Only request code 10 is handled; with any other code and status 200, only the
                // dialog is closed.
                case 10:
                    if (response != null) {
                        // Starts empty, so a failed parse or a reply without items ends in the
                        // error branch below.
                        listOfDaivaSmruthiPlaylistVideo = new ArrayList<>();
                        try {
                            DaivaSmruthiPlaylistVideo daivaSmruthiPlaylistVideo;
                            Gson gson = new Gson();
                            daivaSmruthiPlaylistVideo = gson.fromJson(response, DaivaSmruthiPlaylistVideo.class);
                            if (daivaSmruthiPlaylistVideo != null) {
                                // "-1" marks that there is no page in that direction
                                previousToken = "-1";
                                nextToken = "-1";
                                if (daivaSmruthiPlaylistVideo.getPrevPageToken() != null) {
                                    previousToken = daivaSmruthiPlaylistVideo.getPrevPageToken();
                                }
                                if (daivaSmruthiPlaylistVideo.getNextPageToken() != null) {
                                    nextToken = daivaSmruthiPlaylistVideo.getNextPageToken();
                                }
                                if (daivaSmruthiPlaylistVideo.getItems() != null && daivaSmruthiPlaylistVideo.getItems().size() != 0) {
                                    listOfDaivaSmruthiPlaylistVideo = daivaSmruthiPlaylistVideo.getItems();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // A first page with nextPageToken "X" and no previous token gives
                        // previousToken "-1" and nextToken "X", so the bar shows with only Next. A
                        // middle page shows both buttons, and a single page hides the bar.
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

                        // This check runs after the token logic and overrides it. A reply with a
                        // next token but zero items still hides the bar and shows only the error
                        // text.
                        if (listOfDaivaSmruthiPlaylistVideo != null && listOfDaivaSmruthiPlaylistVideo.size() != 0) {
                            rvDaivaSmruthiPlaylistVideoDetails.setVisibility(View.VISIBLE);
                            tvError.setVisibility(View.GONE);
                            initializeAdapter();
                        } else {
                            rvDaivaSmruthiPlaylistVideoDetails.setVisibility(View.GONE);
                            tvError.setVisibility(View.VISIBLE);
                            llPreviousNextButtons.setVisibility(View.GONE);
                        }
                    } else {
                        rvDaivaSmruthiPlaylistVideoDetails.setVisibility(View.GONE);
                        tvError.setVisibility(View.VISIBLE);
                        llPreviousNextButtons.setVisibility(View.GONE);
                    }
                    break;
            }

        } else {
            rvDaivaSmruthiPlaylistVideoDetails.setVisibility(View.GONE);
            tvError.setVisibility(View.VISIBLE);
            llPreviousNextButtons.setVisibility(View.GONE);
            // Non-200 replies also get a status toast, apart from the error text.
            Toast.makeText(this, getString(R.string.status_error), Toast.LENGTH_SHORT).show();
        }
        // Runs on every path, so each reply closes the dialog opened by
        // serviceCallForVideoDetails.
        closeProgressbar();
    }

    private void initializeAdapter() {
        // A new adapter and layout manager are set on every page, replacing the previous page's
        // rows rather than appending to them.
        DaivaSmruthiPlaylistVideoAdapter daivaSmruthiPlaylistVideoAdapter = new DaivaSmruthiPlaylistVideoAdapter(this, listOfDaivaSmruthiPlaylistVideo);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        rvDaivaSmruthiPlaylistVideoDetails.setLayoutManager(mLayoutManager);
        rvDaivaSmruthiPlaylistVideoDetails.setItemAnimator(new DefaultItemAnimator());
        daivaSmruthiPlaylistVideoAdapter.setClickListener(this);
        rvDaivaSmruthiPlaylistVideoDetails.setAdapter(daivaSmruthiPlaylistVideoAdapter);
    }

    private void showProgressBar() {
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(DaivaSmruthiPlaylistVideoActivity.this, getString(R.string.loading_please_wait));
        } else {
            // A showing dialog is dismissed first, so paging quickly does not leave an earlier
            // dialog on screen without a reference.
            closeProgressbar();
            progressDialog = null;
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(DaivaSmruthiPlaylistVideoActivity.this, getString(R.string.loading_please_wait));
        }
    }

    private void closeProgressbar() {
        // Exceptions from dismiss are caught and logged, so closing never throws to callers such
        // as the delayed runnable.
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view, int position) {
        if (!networkDetection.isWifiAvailable(this) && !networkDetection.isMobileNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        } else {
            // This dialog stays up for the one-second delay below and is closed by the runnable.
            showProgressBar();
            String videeoId = listOfDaivaSmruthiPlaylistVideo.get(position).getVideoId();
            // The YouTube library reports a null version name when the YouTube app is not
            // installed; the runnable then shows a toast instead of launching.
            version = YouTubeIntents.getInstalledYouTubeVersionName(this);
            // The player starts at 0 ms with autoplay on and lightbox mode off, so the video plays
            // full screen.
            youTubeIntent = YouTubeStandalonePlayer.createVideoIntent(this, "YOUR_YOUTUBE_API_KEY", videeoId, 0, true, false);
            // The Handler is created on the UI thread, so the runnable runs there about 1000 ms
            // later and can touch the dialog and start the activity.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeProgressbar();
                    // A screen left during the delay opens nothing.
                    if (version!=null && !isFinishing()){
                        startActivity(youTubeIntent);
                    }else if (!isFinishing()){
                        Toast.makeText(DaivaSmruthiPlaylistVideoActivity.this, getString(R.string.you_tube_error_message), Toast.LENGTH_SHORT).show();
                    }
                }
            }, 1000);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvPrevious:
                // tvPrevious is visible only when previousToken is not "-1", so taps send a token
                // from the last reply.
                serviceCallForVideoDetails(previousToken);
                break;

            case R.id.tvNext:
                // Likewise, tvNext is shown only when nextToken holds a real token.
                serviceCallForVideoDetails(nextToken);
                break;

            case R.id.ibHome:
                startActivity(new Intent(this, DashboardActivity.class));
                break;
        }
    }
}
