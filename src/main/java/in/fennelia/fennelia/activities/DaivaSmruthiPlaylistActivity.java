/*
 * Shows the playlists for one id passed in by the launching screen and opens the tapped one.
 * onCreate reads the id and title from the intent, binds the views, then requests the list through
 * DaivaSmruthiPlaylistHttpClient with this activity as the callback. The reply arrives in
 * jsonResponseReceived as a JSON array, which is decoded element by element with Gson into
 * listOfDaivaSmruthiPlaylist and bound to the RecyclerView. The row-click handler reads that same
 * list to launch DaivaSmruthiPlaylistVideoActivity. tvError and the RecyclerView are switched as a
 * pair, and a progress dialog covers the request until a reply arrives.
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
import in.fennelia.fennelia.adapter.DaivaSmruthiPlaylistAdapter;
import in.fennelia.fennelia.http.DaivaSmruthiPlaylistHttpClient;
import in.fennelia.fennelia.interfaces.HttpReqResCallBack;
import in.fennelia.fennelia.responseModels.daivaSmruthiPlaylist.DaivaSmruthiPlaylist;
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
 * Row taps from the adapter come in through the two-argument onClick, and the home button through
 * the one-argument onClick.
 */
public class DaivaSmruthiPlaylistActivity extends AppCompatActivity
        implements HttpReqResCallBack, DaivaSmruthiPlaylistAdapter.ItemClickListener, View.OnClickListener {
    private Toolbar toolbar;
    /**
     * Null until the first handled reply, and replaced by every later one; row positions from the
     * adapter index into this list.
     */
    private List<DaivaSmruthiPlaylist> listOfDaivaSmruthiPlaylist;
    private NetworkDetection networkDetection;
    private ImageButton ibHome;
    /**
     * getStringExtra returns null when the extra is absent, so after getDetailsFromIntent this may
     * be null and is sent as god_id as it is.
     */
    private String id = "";
    private String title = "";
    private RecyclerView rvDaivaSmruthiPlaylistDetails;
    private TextView tvError;
    private Dialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_daiva_smruthi_playlist);
        // Must run before initializeUi, which sets the toolbar title from title.
        getDetailsFromIntent();
        initializeUi();
        initializeListeners();
        enableActionBar();
        // Runs last so that tvError, the RecyclerView and networkDetection are already bound when
        // it uses them.
        serviceCallForDaivaSmruthiPlaylist();
    }

    private void getDetailsFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            id = intent.getStringExtra(getString(R.string.id));
            title = intent.getStringExtra(getString(R.string.title));
        }
    }

    private void initializeUi() {
        toolbar = findViewById(R.id.action_toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        rvDaivaSmruthiPlaylistDetails = findViewById(R.id.rvDaivaSmruthiPlaylistDetails);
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

    private void serviceCallForDaivaSmruthiPlaylist() {
        // Treated as offline only when neither Wi-Fi nor mobile data is reported; then no request
        // is sent and no dialog is opened.
        if (!networkDetection.isWifiAvailable(this) && !networkDetection.isMobileNetworkAvailable(this)) {
            tvError.setVisibility(View.VISIBLE);
            rvDaivaSmruthiPlaylistDetails.setVisibility(View.GONE);
            Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        } else {
            // The dialog opened here is closed at the end of jsonResponseReceived.
            showProgressBar();
            Map<String, String> map = new HashMap<>();
            map.put("god_id", id);
            map.put("user_id", "1");
            map.put("api_key", "YOUR_API_KEY");
            DaivaSmruthiPlaylistHttpClient daivaSmruthiPlaylistHttpClient = new DaivaSmruthiPlaylistHttpClient(this);
            // Set before getJsonForType so the client has this activity as the target for the
            // reply.
            daivaSmruthiPlaylistHttpClient.callBack = this;
            daivaSmruthiPlaylistHttpClient.getJsonForType(map);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        // The toolbar arrow set in enableActionBar closes this screen.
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
                // Only request code 9 is handled; with any other code and status 200, the views
                // keep their state and only the dialog is closed.
                case 9:
                    if (response != null) {
                        // A fresh list per reply, so earlier results are dropped.
                        listOfDaivaSmruthiPlaylist = new ArrayList<>();
                        try {
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                DaivaSmruthiPlaylist daivaSmruthiPlaylist;
                                // Each element is read back as a JSON string and decoded on its
                                // own, so an array of three objects gives three models in the same
                                // order.
                                String itemJson = jsonArray.getString(i);
                                Gson gson = new Gson();
                                daivaSmruthiPlaylist = gson.fromJson(itemJson, DaivaSmruthiPlaylist.class);
                                listOfDaivaSmruthiPlaylist.add(daivaSmruthiPlaylist);
                            }
                            // An empty array "[]" leaves size 0 and shows the error text.
                            if (listOfDaivaSmruthiPlaylist != null && listOfDaivaSmruthiPlaylist.size() != 0) {
                                tvError.setVisibility(View.GONE);
                                rvDaivaSmruthiPlaylistDetails.setVisibility(View.VISIBLE);
                                initializeAdapter();
                            } else {
                                tvError.setVisibility(View.VISIBLE);
                                rvDaivaSmruthiPlaylistDetails.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            // Malformed JSON shows the error text; the dialog is still closed
                            // below.
                            e.printStackTrace();
                            tvError.setVisibility(View.VISIBLE);
                            rvDaivaSmruthiPlaylistDetails.setVisibility(View.GONE);
                        }
                    } else {
                        tvError.setVisibility(View.VISIBLE);
                        rvDaivaSmruthiPlaylistDetails.setVisibility(View.GONE);
                    }
                    break;
            }

        } else {
            tvError.setVisibility(View.VISIBLE);
            rvDaivaSmruthiPlaylistDetails.setVisibility(View.GONE);
        }
        // Reached on every path, including non-200 statuses and unhandled codes, so a reply always
        // closes the dialog.
        closeProgressbar();
    }

    private void initializeAdapter() {
        // The adapter gets the same list object that onClick reads, so positions line up.
        DaivaSmruthiPlaylistAdapter daivaSmruthiPlaylistAdapter = new DaivaSmruthiPlaylistAdapter(this, listOfDaivaSmruthiPlaylist);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        rvDaivaSmruthiPlaylistDetails.setLayoutManager(mLayoutManager);
        rvDaivaSmruthiPlaylistDetails.setItemAnimator(new DefaultItemAnimator());
        daivaSmruthiPlaylistAdapter.setClickListener(this);
        rvDaivaSmruthiPlaylistDetails.setAdapter(daivaSmruthiPlaylistAdapter);
    }

    @Override
    public void onClick(View view, int position) {
        // Connectivity is checked again at tap time, not taken from the earlier request.
        if (!networkDetection.isWifiAvailable(this) && !networkDetection.isMobileNetworkAvailable(this)) {
            Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        } else {
            // The item's video URL is passed on under the playlist_id key; the video screen reads
            // it as playlistId and sends it as video_id.
            String playlistId = listOfDaivaSmruthiPlaylist.get(position).getVideoUrl();
            String videoTitle = listOfDaivaSmruthiPlaylist.get(position).getVideoName();
            Intent intent = new Intent(this, DaivaSmruthiPlaylistVideoActivity.class);
            intent.putExtra(getString(R.string.playlist_id), playlistId);
            intent.putExtra(getString(R.string.title), videoTitle);
            startActivity(intent);
        }
    }

    private void showProgressBar() {
        // A dialog that is still showing is dismissed before the field is replaced, so the field
        // always refers to the last one opened.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(DaivaSmruthiPlaylistActivity.this, getString(R.string.loading_please_wait));
        } else {
            closeProgressbar();
            progressDialog = null;
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(DaivaSmruthiPlaylistActivity.this, getString(R.string.loading_please_wait));
        }
    }

    private void closeProgressbar() {
        // Null before the first showProgressBar, as when the screen started offline.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibHome:
                // Starts DashboardActivity without finishing this screen, so this screen stays on
                // the back stack.
                startActivity(new Intent(this, DashboardActivity.class));
                break;
        }
    }
}
