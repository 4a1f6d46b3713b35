/*
 * Shows one page of videos fetched from the server for a video id passed in the launching intent,
 * lets the user page through the results, and plays a chosen video in the YouTube standalone
 * player. onCreate reads the extras, binds views and listeners, then sends the first request with
 * an empty page token. The HTTP client calls back into jsonResponseReceived, which stores the
 * previous and next page tokens in fields. The Previous and Next buttons later send those tokens
 * back through the same request method. A progress dialog is opened before each request or
 * playback and closed when the response arrives or the delayed launch runs.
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
import in.fennelia.fennelia.adapter.PrathidinamVideosAdapter;
import in.fennelia.fennelia.http.PrathidinamVideosHttpClient;
import in.fennelia.fennelia.interfaces.HttpReqResCallBack;
import in.fennelia.fennelia.responseModels.prathidinamVideos.Item;
import in.fennelia.fennelia.responseModels.prathidinamVideos.PrathidinamVideos;
import in.fennelia.fennelia.utils.DialogUtils;
import in.fennelia.fennelia.utils.NetworkDetection;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrathidinamVideosActivity extends AppCompatActivity implements HttpReqResCallBack, PrathidinamVideosAdapter.ItemClickListener, View.OnClickListener {
    private RecyclerView rvPrathidinamVideosDetails;
    private Toolbar toolbar;
    private NetworkDetection networkDetection;
    private Dialog progressDialog;
    /**
     * videoId is sent as the video_id parameter on every page request, and title becomes the
     * toolbar title. They stay empty strings only when there is no intent; a missing extra sets
     * them to null.
     */
    private String videoId = "", title = "";
    private TextView tvError, tvPrevious, tvNext;
    private List<Item> listOfPrathidinamVideos;
    /**
     * Page tokens from the last parsed response, where "-1" means the response carried no such
     * token and hides the matching button. Both are empty until the first response is parsed.
     */
    private String previousToken = "", nextToken = "";
    private LinearLayout llPreviousNextButtons;
    private ImageButton ibHome;
    /**
     * Set on an item tap and read by the delayed runnable one second later, so they are fields
     * rather than locals.
     */
    private String version;
    private Intent youTubeIntent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_prathidinam_videos);
        // Extras must be read before initializeUi, which puts title on the toolbar, and before the
        // first request, which sends videoId.
        getDetailsfromIntent();
        initializeUi();
        initializeListeners();
        enableActionBar();
        // The first request sends an empty page token; later requests send a token taken from a
        // response.
        serviceCallForPrathidinamVideos("");
    }

    /**
     * method is to get the some inf from the Intent
     */
    private void getDetailsfromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            videoId = intent.getStringExtra(getString(R.string.video_id));
            title = intent.getStringExtra(getString(R.string.title));
        }
    }

    /**
     * method is to initialize the UI elements
     */
    private void initializeUi() {
        toolbar = findViewById(R.id.action_toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        rvPrathidinamVideosDetails = findViewById(R.id.rvPrathidinamVideosDetails);
        tvError = findViewById(R.id.tvError);
        tvPrevious = findViewById(R.id.tvPrevious);
        tvNext = findViewById(R.id.tvNext);
        ibHome = findViewById(R.id.ibHome);
        llPreviousNextButtons = findViewById(R.id.llPreviousNextButtons);
        networkDetection = new NetworkDetection();
    }

    /**
     * method is to initialize the Listeners
     */
    private void initializeListeners() {
        tvPrevious.setOnClickListener(this);
        tvNext.setOnClickListener(this);
        ibHome.setOnClickListener(this);
    }

    /**
     * method is to initialize the action bar
     */
    private void enableActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_arrow);
        }
    }

    /**
     * method is to call the service for Prathidinam Videos
     */
    private void serviceCallForPrathidinamVideos(String pageToken) {
        // A request goes out only when Wi-Fi or mobile data is reported available. Otherwise the
        // error text replaces the list and no dialog is opened.
        if (networkDetection.isWifiAvailable(this) || networkDetection.isMobileNetworkAvailable(this)) {
            showProgressBar();
            Map<String, String> param = new HashMap<>();
            param.put("video_id", videoId);
            param.put("pageToken", pageToken);
            param.put("api_key", "YOUR_API_KEY");
            param.put("user_id", "1");
            // A new client is built for each request and given this activity as its callback, so
            // the response arrives in jsonResponseReceived.
            PrathidinamVideosHttpClient prathidinamVideosHttpClient = new PrathidinamVideosHttpClient(this);
            prathidinamVideosHttpClient.callBack = this;
            prathidinamVideosHttpClient.getJsonForType(param);
        } else {
            tvError.setVisibility(View.VISIBLE);
            rvPrathidinamVideosDetails.setVisibility(View.GONE);
            Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void jsonResponseReceived(String result, int responseCode, int requestCode) {
        // Only a 200 response with request code 12 and a non-null body is parsed. Any other
        // response code shows the error view and hides the paging row, and every path ends by
        // closing the progress dialog.
        if (responseCode == HttpURLConnection.HTTP_OK) {
            if (requestCode == 12) {
                if (result != null) {
                    // Reset before parsing, so a response that fails to parse or has no items
                    // takes the empty branch below instead of showing the previous page's list.
                    listOfPrathidinamVideos = new ArrayList<>();
                    try {
                        PrathidinamVideos prathidinamVideos = new Gson().fromJson(result, PrathidinamVideos.class);
                        if (prathidinamVideos != null) {
                            // Both tokens default to "-1" for each parsed response, so a first
                            // page without prevPageToken hides Previous. If Gson throws before
                            // this point, the tokens keep their earlier values.
                            previousToken = "-1";
                            nextToken = "-1";
                            if (prathidinamVideos.getPrevPageToken() != null) {
                                previousToken = prathidinamVideos.getPrevPageToken();
                            }
                            if (prathidinamVideos.getNextPageToken() != null) {
                                nextToken = prathidinamVideos.getNextPageToken();
                            }
                            if ((prathidinamVideos.getItems() != null) && (prathidinamVideos.getItems().size() != 0)) {
                                listOfPrathidinamVideos = prathidinamVideos.getItems();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Example: a previous token of "-1" and a next token of "abc" shows the row
                    // with only Next visible. When both tokens are "-1", the whole row is hidden.
                    if ((previousToken.equalsIgnoreCase("-1")) && (nextToken.equalsIgnoreCase("-1"))) {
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

                    // An empty list hides the paging row even when tokens exist, overriding the
                    // visibility set above.
                    if ((listOfPrathidinamVideos != null) && (listOfPrathidinamVideos.size() != 0)) {
                        initializeAdapter();
                    } else {
                        rvPrathidinamVideosDetails.setVisibility(View.GONE);
                        tvError.setVisibility(View.VISIBLE);
                        llPreviousNextButtons.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            tvError.setVisibility(View.VISIBLE);
            rvPrathidinamVideosDetails.setVisibility(View.GONE);
            llPreviousNextButtons.setVisibility(View.GONE);

        }
        closeProgressbar();
    }

    /**
     * method is to initalize the Adapter
     */
    private void initializeAdapter() {
        // A new adapter and layout manager are attached for every page, so each page replaces the
        // previous list instead of adding to it.
        rvPrathidinamVideosDetails.setVisibility(View.VISIBLE);
        tvError.setVisibility(View.GONE);
        PrathidinamVideosAdapter prathidinamVideosAdapter = new PrathidinamVideosAdapter(this, listOfPrathidinamVideos);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        rvPrathidinamVideosDetails.setLayoutManager(mLayoutManager);
        rvPrathidinamVideosDetails.setItemAnimator(new DefaultItemAnimator());
        prathidinamVideosAdapter.setClickListener(this);
        rvPrathidinamVideosDetails.setAdapter(prathidinamVideosAdapter);
    }

    /**
     * method is to show the progress bar
     */
    private void showProgressBar() {
        // Both branches create a new dialog. When the old one is still showing, it is dismissed
        // first so that two dialogs do not stack, while a dialog already dismissed is simply
        // replaced.
        if ((progressDialog == null) || (progressDialog.isShowing())) {
            closeProgressbar();
            progressDialog = null;
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(this, getString(R.string.loading_please_wait));
        } else {
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(this, getString(R.string.loading_please_wait));
        }
    }

    /**
     * method is to close the progress bar
     */
    private void closeProgressbar() {
        // The dialog is only dismissed and its reference kept, so the next showProgressBar finds a
        // dialog that is not showing.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow finishes this activity and returns to whatever started it.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View view, int position) {
        if (networkDetection.isWifiAvailable(this) || networkDetection.isMobileNetworkAvailable(this)) {
            showProgressBar();
            // This local videoId is the tapped item's id and shadows the field that holds the
            // requested video id.
            String videoId = listOfPrathidinamVideos.get(position).getVideoId();
            // A null version name is taken to mean no YouTube app is installed, and in that case
            // the runnable shows an error toast instead of launching.
            version = YouTubeIntents.getInstalledYouTubeVersionName(this);
            // The player intent starts the video at 0 ms with autoplay on and lightbox mode off.
            youTubeIntent = YouTubeStandalonePlayer.createVideoIntent(PrathidinamVideosActivity.this, "YOUR_YOUTUBE_API_KEY", videoId,
                    0, true, false);
            // The launch runs one second later on this thread's handler. The dialog opened above
            // is closed in both outcomes.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A screen left during the delay opens nothing.
                    if (version != null && !isFinishing()) {
                        startActivity(youTubeIntent);
                    } else if (!isFinishing()) {
                        Toast.makeText(PrathidinamVideosActivity.this, getString(R.string.you_tube_error_message), Toast.LENGTH_SHORT).show();
                    }
                    closeProgressbar();
                }
            }, 1000);
        } else {
            Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        // Next and Previous resend the stored tokens, and they are visible only when their token
        // is not "-1". Home opens DashboardActivity without finishing this activity.
        switch (view.getId()) {
            case R.id.tvNext:
                serviceCallForPrathidinamVideos(nextToken);
                break;
            case R.id.tvPrevious:
                serviceCallForPrathidinamVideos(previousToken);
                break;
            case R.id.ibHome:
                startActivity(new Intent(this, DashboardActivity.class));
                break;
        }
    }
}
