/*
 * Shows the images of one gallery in a four-column grid and opens a full-screen viewer when one is
 * tapped. onCreate reads the gallery id from the launching intent, builds the UI, then asks
 * GalleryDetailsHttpClient for the image list. The client reports back through
 * jsonResponseReceived, which parses the reply into listOfImages and attaches the adapter. The
 * adapter calls onClick(View, int), which hands the whole list to AppController and starts
 * FullScreenImageActivity at the tapped position. The progress dialog opens before the request and
 * closes when the reply arrives.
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
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import in.fennelia.fennelia.R;
import in.fennelia.fennelia.adapter.GalleryDetailsAdapter;
import in.fennelia.fennelia.application.AppController;
import in.fennelia.fennelia.http.GalleryDetailsHttpClient;
import in.fennelia.fennelia.interfaces.HttpReqResCallBack;
import in.fennelia.fennelia.utils.DialogUtils;
import in.fennelia.fennelia.utils.NetworkDetection;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity which displays the gallery images in grid view
 */
public class GalleryActivity extends AppCompatActivity implements HttpReqResCallBack,
        GalleryDetailsAdapter.ItemClickListener, View.OnClickListener {

    /**
     * Holds the data necessary for UI components.
     */
    //Variables
    private String id = "";
    private NetworkDetection networkDetection;
    /**
     * Image entries parsed from the reply. The field is null until the first reply arrives. After
     * parsing it is a fixed-size list from Arrays.asList, so nothing can be added to it or removed
     * from it.
     */
    private List<String> listOfImages;

    //UI components
    private RecyclerView rvGalleryDetails;
    private TextView tvError;
    private Dialog progressDialog;
    private Toolbar toolbar;
    private ImageButton ibHome;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_gallery);
        // Must run before serviceCallForGalleryDetails, which sends id as gallery_id. initializeUi
        // must also come first, because the request needs networkDetection and the error views.
        getDataFromIntent();
        initializeUi();
        initializeListeners();
        enableActionBar();
        serviceCallForGalleryDetails();
    }

    /**
     * Get the data from previous intent
     */
    private void getDataFromIntent() {
        Intent intent = getIntent();

        if (intent != null) {
            // If the extra is missing, getStringExtra returns null. id then becomes null instead
            // of keeping its empty default, and null is sent as gallery_id.
            id = intent.getStringExtra(getString(R.string.id));
        }
    }

    /**
     * This method initialize the UI components
     */
    private void initializeUi() {
        toolbar = findViewById(R.id.action_toolbar);
        toolbar.setTitle(getString(R.string.gallery_koti_deepotsavam));
        // enableActionBar depends on this call; without it getSupportActionBar returns null and
        // the back arrow is never set.
        setSupportActionBar(toolbar);
        rvGalleryDetails = findViewById(R.id.rvGalleryDetails);
        tvError = findViewById(R.id.tvError);
        ibHome = findViewById(R.id.ibHome);
        networkDetection = new NetworkDetection();
    }

    /**
     * This method initialize the listeners
     */
    private void initializeListeners() {
        ibHome.setOnClickListener(this);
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
     * This method will call the GalleryDetails for images
     * while passing id as parameter
     */
    private void serviceCallForGalleryDetails() {

        // Without Wi-Fi or mobile data no request is made and the error text replaces the grid.
        // With a connection the dialog is shown first, so it covers the wait for
        // jsonResponseReceived.
        if (networkDetection.isWifiAvailable(this) ||
                networkDetection.isMobileNetworkAvailable(this)) {
            showProgressBar();
            Map<String, String> mapOfRequestParameters = new HashMap<>();
            mapOfRequestParameters.put("gallery_id", id);
            mapOfRequestParameters.put("api_key", "YOUR_API_KEY");
            mapOfRequestParameters.put("user_id", "1");
            GalleryDetailsHttpClient galleryDetailsHttpClient = new GalleryDetailsHttpClient(this);
            galleryDetailsHttpClient.callBack = this;
            galleryDetailsHttpClient.getJsonForType(mapOfRequestParameters);
        } else {
            tvError.setVisibility(View.VISIBLE);
            rvGalleryDetails.setVisibility(View.GONE);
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
            // Only replies tagged 18 are parsed. Any other tag with status 200 changes no views,
            // though the dialog is still closed below.
            if (requestType == 18) {
                listOfImages = new ArrayList<>();
                if (response != null) {
                    // The reply is split as a bracketed, comma-separated list instead of being
                    // parsed as JSON. For example, "[a.jpg, b.jpg]" loses its brackets and splits
                    // on commas, with any surrounding spaces, into "a.jpg" and "b.jpg". A reply of
                    // "[]" becomes one empty string, so the list has size 1.
                    listOfImages = Arrays.asList(response.replace("[", "")
                            .replace("]", "").split("\\s*,\\s*"));
                    Log.d("asd", listOfImages.toString());
                } else {
                    tvError.setVisibility(View.VISIBLE);
                    rvGalleryDetails.setVisibility(View.GONE);
                }
                // When the response was null the list is still the empty ArrayList from above, so
                // the else branch runs and adds the status toast; so does "[]", whose one entry is
                // empty.
                if (listOfImages.size() != 0 && !listOfImages.get(0).isEmpty()) {
                    rvGalleryDetails.setVisibility(View.VISIBLE);
                    tvError.setVisibility(View.GONE);
                    initializeAdapter();
                } else {
                    rvGalleryDetails.setVisibility(View.GONE);
                    tvError.setVisibility(View.VISIBLE);
                    Toast.makeText(this, getString(R.string.status_error), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            tvError.setVisibility(View.VISIBLE);
            rvGalleryDetails.setVisibility(View.GONE);
            Toast.makeText(this, getString(R.string.status_error), Toast.LENGTH_SHORT).show();
        }
        // Runs for every reply, success or failure, so the dialog opened in
        // serviceCallForGalleryDetails is always dismissed.
        closeProgressbar();
    }

    /**
     * This method will initialize the adapter for gallery details
     */
    private void initializeAdapter() {
        GalleryDetailsAdapter galleryDetailsAdapter = new GalleryDetailsAdapter(this, listOfImages);
        GridLayoutManager galleryDetailsLayoutManager = new GridLayoutManager(this, 4);
        rvGalleryDetails.setLayoutManager(galleryDetailsLayoutManager);
        rvGalleryDetails.setItemAnimator(new DefaultItemAnimator());
        galleryDetailsAdapter.setClickListener(GalleryActivity.this);
        rvGalleryDetails.setAdapter(galleryDetailsAdapter);
    }

    /***
     * This method will display the progress dialog
     */
    private void showProgressBar() {

        // Either way a fresh dialog is stored. When one is already showing, it is dismissed first
        // so the field never drops a reference to a visible dialog.
        if (progressDialog == null || progressDialog != null && !progressDialog.isShowing()) {
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(this, getString(R.string.loading_please_wait));
        } else {
            closeProgressbar();
            progressDialog = null;
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(this, getString(R.string.loading_please_wait));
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
    public void onClick(View view, int position) {
        if (networkDetection.isWifiAvailable(this) ||
                networkDetection.isMobileNetworkAvailable(this)) {
            // position comes from the adapter, which was built from this same listOfImages. Empty
            // entries, such as the one produced by "[]", are ignored.
            String image = listOfImages.get(position);
            if (image != null && !image.isEmpty()) {
                Intent fullScreenIntent = new Intent(this, FullScreenImageActivity.class);
                // The full list travels through the AppController singleton rather than the
                // intent; only the tapped position goes into the extras.
                AppController.getInstance().setListOfImages(listOfImages);
                Bundle dataBundle = new Bundle();
                dataBundle.putInt(getString(R.string.position), position);
                fullScreenIntent.putExtras(dataBundle);
                startActivity(fullScreenIntent);
            }


        } else {
            Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibHome:
                // Starts DashboardActivity without finishing this screen, so this screen stays in
                // the back stack.
                startActivity(new Intent(this, DashboardActivity.class));
                break;
        }
    }

}
