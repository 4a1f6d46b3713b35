/*
 * Lists the playlist entries that the server returns for an id passed in the launching intent, and
 * opens a detail screen for the tapped entry. onCreate reads the title and id extras, binds the
 * views, then sends one request with id as pk_id. The HTTP client calls back into
 * jsonResponseReceived. That method parses a JSON array into PravachanaKartaluPlaylist objects,
 * then either binds them to the RecyclerView or shows the error view. Tapping a row passes that
 * row's video URL and name to PravachanaKartaluPlaylistVideosActivity, and the progress dialog
 * covers only the request.
 */
package in.fennelia.fennelia.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import in.fennelia.fennelia.R;
import in.fennelia.fennelia.adapter.PravachanaKartaluPlaylistadapter;
import in.fennelia.fennelia.http.PravachanaKartaluPlaylistHttClient;
import in.fennelia.fennelia.interfaces.HttpReqResCallBack;
import in.fennelia.fennelia.responseModels.pravachanaKartaluPlaylist.PravachanaKartaluPlaylist;
import in.fennelia.fennelia.utils.DialogUtils;
import in.fennelia.fennelia.utils.NetworkDetection;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class PravachanaKartaluPlaylistActivity extends AppCompatActivity implements HttpReqResCallBack, PravachanaKartaluPlaylistadapter.ItemClickListener, View.OnClickListener {
    private RecyclerView rvPravachanaKartaluPlaylistDetails;
    private Toolbar toolbar;
    private NetworkDetection networkDetection;
    private Dialog progressDialog;
    /**
     * title labels the toolbar and id is sent as pk_id. A missing extra sets them to null; they
     * stay empty only when there is no intent.
     */
    private String title = "", id = "";
    private TextView tvError;
    private List<PravachanaKartaluPlaylist> listOfPravachanaKartaluPlaylist;
    private ImageButton ibHome;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_pravachana_kartalu_playlist);
        // Extras are read before initializeUi, so the toolbar gets the title, and before the
        // request that needs id.
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra(getString(R.string.title));
            id = intent.getStringExtra(getString(R.string.id));
        }
        initializeUi();
        initializeListeners();
        enableActionBar();
        serviceCallForPravachanaKartaluPlaylist();
    }

    /**
     * method is to initialize the UI elements
     */
    private void initializeUi() {
        toolbar = findViewById(R.id.action_toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        rvPravachanaKartaluPlaylistDetails = findViewById(R.id.rvPravachanaKartaluPlaylistDetails);
        tvError = findViewById(R.id.tvError);
        ibHome = findViewById(R.id.ibHome);
        networkDetection = new NetworkDetection();
    }

    /**
     * method is to initalize the Listeners
     */
    private void initializeListeners() {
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
     * method is to call the service for Pravachana Kartalu Playlist
     */
    private void serviceCallForPravachanaKartaluPlaylist() {
        // Without Wi-Fi or mobile data no request is made and no dialog is opened; the error view
        // replaces the list instead.
        if (networkDetection.isWifiAvailable(this) || networkDetection.isMobileNetworkAvailable(this)) {
            showProgressBar();
            Map<String, String> param = new HashMap<>();
            param.put("pk_id", id);
            param.put("user_id", "1");
            param.put("api_key", "YOUR_API_KEY");
            // A new client is built for each request with this activity as its callback, so the
            // result comes back in jsonResponseReceived.
            PravachanaKartaluPlaylistHttClient pravachanaKartaluPlaylistClent = new PravachanaKartaluPlaylistHttClient(this);
            pravachanaKartaluPlaylistClent.callBack = this;
            pravachanaKartaluPlaylistClent.getJsonForType(param);
        } else {
            tvError.setVisibility(View.VISIBLE);
            rvPravachanaKartaluPlaylistDetails.setVisibility(View.GONE);
            Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void jsonResponseReceived(String result, int responseCode, int requestCode) {
        if (responseCode == HttpURLConnection.HTTP_OK) {
            // Only request code 6 is handled. A 200 response with any other code changes no views,
            // but the dialog is still closed below.
            if (requestCode == 6) {
                if (result != null) {
                    listOfPravachanaKartaluPlaylist = new ArrayList<>();
                    JSONArray pravachanaKartaluPlaylistArray = null;
                    try {
                        // Each array element is read as a string and mapped on its own with Gson.
                        // A JSONException stops the loop but keeps the entries parsed before it,
                        // so a partly read array still displays if it yielded at least one entry.
                        pravachanaKartaluPlaylistArray = new JSONArray(result);
                        for (int i = 0; i < pravachanaKartaluPlaylistArray.length(); i++) {
                            String eachObject = pravachanaKartaluPlaylistArray.getString(i);
                            PravachanaKartaluPlaylist pravachanaKartaluPlaylist = new Gson().fromJson(eachObject, PravachanaKartaluPlaylist.class);
                            listOfPravachanaKartaluPlaylist.add(pravachanaKartaluPlaylist);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Example: a body of "[]" parses to an empty list and takes the error branch,
                    // just like a failure on the first element.
                    if ((listOfPravachanaKartaluPlaylist != null) && (listOfPravachanaKartaluPlaylist.size() != 0)) {
                        tvError.setVisibility(View.GONE);
                        rvPravachanaKartaluPlaylistDetails.setVisibility(View.VISIBLE);
                        initializeAdatper();
                    } else {
                        tvError.setVisibility(View.VISIBLE);
                        rvPravachanaKartaluPlaylistDetails.setVisibility(View.GONE);
                    }
                } else {
                    tvError.setVisibility(View.VISIBLE);
                    rvPravachanaKartaluPlaylistDetails.setVisibility(View.GONE);
                }
            }
        } else {
            tvError.setVisibility(View.VISIBLE);
            rvPravachanaKartaluPlaylistDetails.setVisibility(View.GONE);

        }
        closeProgressbar();

    }

    /**
     * method is to initalize the Adapter
     */
    private void initializeAdatper() {
        // The adapter shows this activity's list and reports row taps back to onClick(View, int).
        PravachanaKartaluPlaylistadapter pravachanaKartaluPlaylistadapter = new PravachanaKartaluPlaylistadapter(this, listOfPravachanaKartaluPlaylist);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        rvPravachanaKartaluPlaylistDetails.setLayoutManager(mLayoutManager);
        rvPravachanaKartaluPlaylistDetails.setItemAnimator(new DefaultItemAnimator());
        pravachanaKartaluPlaylistadapter.setClickListener(this);
        rvPravachanaKartaluPlaylistDetails.setAdapter(pravachanaKartaluPlaylistadapter);

    }

    @Override
    public void onClick(View view, int position) {
        if (networkDetection.isWifiAvailable(this) || networkDetection.isMobileNetworkAvailable(this)) {
            // The row's video URL travels under the video_id extra key and its name under the
            // title key. These are the same string resources this screen uses to read its own
            // extras.
            String videoId = listOfPravachanaKartaluPlaylist.get(position).getVideoUrl();
            String videoName = listOfPravachanaKartaluPlaylist.get(position).getVideoName();
            Intent intent = new Intent(this, PravachanaKartaluPlaylistVideosActivity.class);
            intent.putExtra(getString(R.string.video_id), videoId);
            intent.putExtra(getString(R.string.title), videoName);
            startActivity(intent);
        } else {
            Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * method is to show the progress bar
     */
    private void showProgressBar() {
        // Both branches create a new dialog. When the old one is still showing, it is dismissed
        // first so that two dialogs do not stack.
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
        // The dialog is only dismissed and its reference kept, so showProgressBar later finds it
        // not showing and replaces it.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow finishes this activity and returns to the playlist's caller.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the home button is registered with this listener. It opens DashboardActivity
        // without finishing this activity.
        switch (view.getId()) {
            case R.id.ibHome:
                startActivity(new Intent(this, DashboardActivity.class));
                break;
        }
    }
}
