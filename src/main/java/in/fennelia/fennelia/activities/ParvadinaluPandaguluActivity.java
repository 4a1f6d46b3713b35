/*
 * Fetches the "parvadinalu" video category once when the screen opens and lists the items in a
 * RecyclerView. Tapping an item opens PrathidinamVideosActivity with that item's video URL and
 * title. The response arrives in jsonResponseReceived, which parses it into
 * listOfParvadinaPrathyekam. That list is shared with the click handler, which indexes it by the
 * tapped position. The error text and the list view are always toggled together, so only one of
 * them is visible.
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
import in.fennelia.fennelia.adapter.ParvadinaPrathyekamAdapter;
import in.fennelia.fennelia.http.ParvadinaPrathyekamHttpClient;
import in.fennelia.fennelia.interfaces.HttpReqResCallBack;
import in.fennelia.fennelia.responseModels.parvadinaPrathyekam.ParvadinaPrathyekam;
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
 * Parvadinalu and Pandagalu.
 * Parvadinalu and Pandagalu details.
 * {@link #serviceCallForParvadinaPrathyekam()}
 */
public class ParvadinaluPandaguluActivity extends AppCompatActivity implements HttpReqResCallBack, ParvadinaPrathyekamAdapter.ItemClickListener, View.OnClickListener {
    private RecyclerView rvParvadinaPrathyekamDetails;
    private TextView tvError;
    private Toolbar toolbar;
    private Dialog progressDialog;
    /**
     * Replaced on each successful response and passed to the adapter as is, so adapter positions
     * index this same list in onClick.
     */
    private List<ParvadinaPrathyekam> listOfParvadinaPrathyekam;
    private NetworkDetection networkDetection;
    private ImageButton ibHome;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_parvadina_prathyekam);

        initializeUi();
        initializeListeners();
        enableActionBar();
        serviceCallForParvadinaPrathyekam();
    }

    /**
     * Initializing the ui components.
     */
    private void initializeUi() {
        toolbar = findViewById(R.id.action_toolbar);
        toolbar.setTitle(getString(R.string.parvadinalu_pandagalu));
        setSupportActionBar(toolbar);
        rvParvadinaPrathyekamDetails = findViewById(R.id.rvParvadinaPrathyekamDetails);
        tvError = findViewById(R.id.tvError);
        ibHome = findViewById(R.id.ibHome);
        networkDetection = new NetworkDetection();
    }

    /**
     * Initializing listener.
     */
    private void initializeListeners() {
        ibHome.setOnClickListener(this);
    }

    /**
     * Enabling the action bar(back button)
     */
    private void enableActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back_arrow);
        }
    }

    /**
     * Service call for Parvadina Prathyekam and Pandagalu details.
     */
    private void serviceCallForParvadinaPrathyekam() {
        // Without Wi-Fi or mobile data no request is sent; the error text replaces the list and a
        // network toast is shown.
        if (networkDetection.isWifiAvailable(this) || networkDetection.isMobileNetworkAvailable(this)) {
            showProgressBar();
            Map<String, String> params = new HashMap<>();
            params.put("video_category", "parvadinalu");
            params.put("user_id", "1");
            params.put("api_key", "YOUR_API_KEY");
            ParvadinaPrathyekamHttpClient httpClient = new ParvadinaPrathyekamHttpClient(this);
            // The callback must be set before getJsonForType so the answer reaches
            // jsonResponseReceived.
            httpClient.callBack = this;
            httpClient.getJsonForType(params);
        } else {
            tvError.setVisibility(View.VISIBLE);
            rvParvadinaPrathyekamDetails.setVisibility(View.GONE);
            Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void jsonResponseReceived(String responseString, int statusCode, int requestType) {
        switch (statusCode) {
            case HttpURLConnection.HTTP_OK: {
                switch (requestType) {
                    // Parvadina Prathyekam request type
                    case 13: {
                        // A null body counts as no data and shows the error view instead of the
                        // list.
                        if (responseString != null) {
                            listOfParvadinaPrathyekam = new ArrayList<>();
                            try {
                                // The body must be a JSON array. Each element is taken back out as
                                // a JSON string and parsed on its own with Gson, and elements that
                                // parse to null are skipped.
                                JSONArray jsonArray = new JSONArray(responseString);
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    String json = jsonArray.getString(i);
                                    ParvadinaPrathyekam parvadinaPrathyekam = new Gson().fromJson(json, ParvadinaPrathyekam.class);
                                    if (parvadinaPrathyekam != null)
                                        listOfParvadinaPrathyekam.add(parvadinaPrathyekam);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // An array with no usable items, such as "[]", ends in the error view
                            // just like a failed request.
                            if ((listOfParvadinaPrathyekam != null && listOfParvadinaPrathyekam.size() != 0)) {
                                initializeAdapter();
                            } else {
                                tvError.setVisibility(View.VISIBLE);
                                rvParvadinaPrathyekamDetails.setVisibility(View.GONE);
                            }
                        } else {
                            tvError.setVisibility(View.VISIBLE);
                            rvParvadinaPrathyekamDetails.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            }
            // Any status other than 200 hides the list and shows the error text.
            default: {
                tvError.setVisibility(View.VISIBLE);
                rvParvadinaPrathyekamDetails.setVisibility(View.GONE);
            }
        }
        // The progress dialog is closed after every response, whether it succeeded or failed.
        closeProgressbar();
    }

    /**
     * Setting adapter with list elements for recyclerview.
     */
    private void initializeAdapter() {
        // Makes the list visible and hides the error text. Each call builds a new adapter over the
        // current list.
        rvParvadinaPrathyekamDetails.setVisibility(View.VISIBLE);
        tvError.setVisibility(View.GONE);
        ParvadinaPrathyekamAdapter parvadinaPrathyekamAdapter = new ParvadinaPrathyekamAdapter(this, listOfParvadinaPrathyekam);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvParvadinaPrathyekamDetails.setLayoutManager(linearLayoutManager);
        rvParvadinaPrathyekamDetails.setItemAnimator(new DefaultItemAnimator());
        // The click listener is registered before the adapter is attached, so taps on the first
        // rows drawn reach onClick.
        parvadinaPrathyekamAdapter.setClickListener(this);
        rvParvadinaPrathyekamDetails.setAdapter(parvadinaPrathyekamAdapter);
    }

    /**
     * Show the progress bar when the service call initiated.
     */
    private void showProgressBar() {
        // An existing dialog that is not showing is replaced. Otherwise any current dialog is
        // dismissed and a new one is created.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(ParvadinaluPandaguluActivity.this, getString(R.string.loading_please_wait));
        } else {
            closeProgressbar();
            progressDialog = null;
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(this, getString(R.string.loading_please_wait));
        }
    }

    /**
     * Close the progress bar when the service call completely executed.
     */
    private void closeProgressbar() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    /**
     * Network state is checked again at tap time, since the video screen needs a connection. The
     * position indexes listOfParvadinaPrathyekam, the list the adapter was built from.
     */
    @Override
    public void onClick(View view, int position) {
        if (networkDetection.isWifiAvailable(ParvadinaluPandaguluActivity.this) || networkDetection.isMobileNetworkAvailable(ParvadinaluPandaguluActivity.this)) {
            String videoId = listOfParvadinaPrathyekam.get(position).getVideoUrl();
            String title = listOfParvadinaPrathyekam.get(position).getVideoTitle();
            Intent intent = new Intent(ParvadinaluPandaguluActivity.this, PrathidinamVideosActivity.class);
            // The extra keys come from string resources, so the receiving screen has to read the
            // same R.string.video_id and R.string.title values. The URL is sent under the video id
            // key.
            intent.putExtra(getString(R.string.video_id), videoId);
            intent.putExtra(getString(R.string.title), title);
            startActivity(intent);
        } else {
            Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only the home button is handled here; it opens DashboardActivity over this screen without
     * finishing it.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibHome: {
                Intent intentHome = new Intent(ParvadinaluPandaguluActivity.this, DashboardActivity.class);
                startActivity(intentHome);
                break;
            }
        }
    }
}
