/*
 * Shows the twelve zodiac signs in a two-column grid and, when one is tapped, opens
 * HoroscopePlaylistActivity for that sign's video. onCreate builds the UI, fills a map from each
 * sign's display name to its icon, and requests the horoscope list from HoroscopeHttpClient. The
 * reply comes back through jsonResponseReceived, which turns each JSON array element into a
 * Horoscope with Gson. It then hands the list and the icon map to HoroscopeAdapter. Taps arrive in
 * onClick(View, int), which passes a title and the sign's video id to the next screen.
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
import com.google.gson.JsonSyntaxException;

import in.fennelia.fennelia.R;
import in.fennelia.fennelia.adapter.HoroscopeAdapter;
import in.fennelia.fennelia.http.HoroscopeHttpClient;
import in.fennelia.fennelia.interfaces.HttpReqResCallBack;
import in.fennelia.fennelia.responseModels.horoscope.Horoscope;
import in.fennelia.fennelia.utils.DialogUtils;
import in.fennelia.fennelia.utils.NetworkDetection;
import in.fennelia.fennelia.utils.StringUtil;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/***
 * Activity which shows the horoscopes in grid view
 */
public class HoroscopeActivity extends AppCompatActivity implements HttpReqResCallBack,
        HoroscopeAdapter.ItemClickListener, View.OnClickListener {
    /**
     * Holds the data necessary for UI components.
     */
    private NetworkDetection networkDetection;
    /**
     * Parsed horoscopes in reply order. onClick reads the same list the adapter was built from, so
     * a tapped position indexes the matching entry.
     */
    private List<Horoscope> listOfHoroscope;
    /**
     * Keys are sign names taken from string resources and values are drawable ids.
     * HoroscopeAdapter receives this map together with the list.
     */
    private Map<String, Integer> mapOfHoroscopeNameAndImage;

    //UI components
    private RecyclerView rvHoroscopeDetails;
    private TextView tvError;
    private Dialog progressDialog;
    private Toolbar toolbar;
    private ImageButton ibHome;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_horoscope);
        initializeUi();
        initializeListeners();
        enableActionBar();
        // Must follow initializeUi, which creates the map this fills; calling it earlier would
        // throw a NullPointerException. It runs before the request starts, so the map is complete
        // before any reply builds the adapter.
        prepareResult();
        serviceCallForHoroscope();
    }

    /**
     * This method initialize the UI components
     */
    private void initializeUi() {
        toolbar = findViewById(R.id.action_toolbar);
        toolbar.setTitle(getString(R.string.horoscope));
        setSupportActionBar(toolbar);
        rvHoroscopeDetails = findViewById(R.id.rvHoroscopeDetails);
        tvError = findViewById(R.id.tvError);
        networkDetection = new NetworkDetection();
        ibHome = findViewById(R.id.ibHome);
        mapOfHoroscopeNameAndImage = new HashMap<>();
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
     * Prepare the result with name of the horoscope and the corresponding icon for it.
     */
    private void prepareResult() {
        // Twelve fixed entries keyed by the display strings. A lookup with a name not among these
        // keys gets null from the map.
        mapOfHoroscopeNameAndImage.put(getString(R.string.aries), R.drawable.ic_aries);
        mapOfHoroscopeNameAndImage.put(getString(R.string.taurus), R.drawable.ic_taurus);
        mapOfHoroscopeNameAndImage.put(getString(R.string.gemini), R.drawable.ic_gemini);
        mapOfHoroscopeNameAndImage.put(getString(R.string.cancer), R.drawable.ic_cancer);
        mapOfHoroscopeNameAndImage.put(getString(R.string.leo), R.drawable.ic_leo);
        mapOfHoroscopeNameAndImage.put(getString(R.string.virgo), R.drawable.ic_virgo);
        mapOfHoroscopeNameAndImage.put(getString(R.string.libra), R.drawable.ic_libra);
        mapOfHoroscopeNameAndImage.put(getString(R.string.scorpio), R.drawable.ic_scorpio);
        mapOfHoroscopeNameAndImage.put(getString(R.string.sagittarius), R.drawable.ic_saggitarius);
        mapOfHoroscopeNameAndImage.put(getString(R.string.capricorn), R.drawable.ic_capricorn);
        mapOfHoroscopeNameAndImage.put(getString(R.string.aquarius), R.drawable.ic_aquarius);
        mapOfHoroscopeNameAndImage.put(getString(R.string.pisces), R.drawable.ic_pisces);
    }

    /**
     * This method will call the webservice to get the horoscope details.
     */
    private void serviceCallForHoroscope() {

        // Offline, the only feedback is a toast; the error text and the grid keep their layout
        // defaults.
        if (networkDetection.isWifiAvailable(this) ||
                networkDetection.isMobileNetworkAvailable(this)) {
            showProgressBar();
            Map<String, String> mapOfRequestParameters = new HashMap<>();
            mapOfRequestParameters.put("api_key", "YOUR_API_KEY");
            mapOfRequestParameters.put("user_id", "1");
            HoroscopeHttpClient horoscopeHttpClient = new HoroscopeHttpClient(this);
            horoscopeHttpClient.callBack = this;
            horoscopeHttpClient.getJsonForType(mapOfRequestParameters);

        } else {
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
            // Only replies tagged 3 are handled. The dialog is closed inside this branch and in
            // the non-200 branch.
            if (requestType == 3) {
                listOfHoroscope = new ArrayList<>();
                if (response != null) {
                    try {
                        // Each element is read back as a string and parsed by a new Gson instance,
                        // so each element must be a JSON object matching Horoscope's fields. A
                        // three-element array yields three Horoscope objects in the same order.
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String itemJson = jsonArray.getString(i);
                            Horoscope horoscope = new Gson().fromJson(itemJson,
                                    Horoscope.class);
                            listOfHoroscope.add(horoscope);
                        }

                    } catch (JSONException | JsonSyntaxException e) {
                        // A malformed element ends the loop. Entries parsed before it are kept and
                        // still shown; if none were parsed, the error text appears.
                        e.printStackTrace();
                    }
                    // listOfHoroscope was just assigned a new ArrayList, so only the size test can
                    // be true here.
                    if (listOfHoroscope == null || listOfHoroscope.size() == 0) {
                        tvError.setVisibility(View.VISIBLE);
                        rvHoroscopeDetails.setVisibility(View.GONE);
                    } else {
                        tvError.setVisibility(View.GONE);
                        rvHoroscopeDetails.setVisibility(View.VISIBLE);
                        initializeAdapter(listOfHoroscope);
                    }

                } else {
                    tvError.setVisibility(View.VISIBLE);
                    rvHoroscopeDetails.setVisibility(View.GONE);
                }
                closeProgressbar();
            }
        } else {
            // On a non-200 status only a toast is shown; the grid and the error text keep their
            // current visibility.
            Toast.makeText(this, getString(R.string.status_error), Toast.LENGTH_SHORT).show();
            closeProgressbar();

        }
    }

    /**
     * This method will initialize the adapter for horoscope details
     *
     * @param listOfHoroscope - list of horoscope details
     */
    private void initializeAdapter(List<Horoscope> listOfHoroscope) {
        HoroscopeAdapter horoscopeAdapter = new HoroscopeAdapter(HoroscopeActivity.this, listOfHoroscope,
                mapOfHoroscopeNameAndImage);
        // Two columns per row.
        GridLayoutManager horoscopeLayoutManager = new GridLayoutManager(this, 2);
        rvHoroscopeDetails.setLayoutManager(horoscopeLayoutManager);
        rvHoroscopeDetails.setItemAnimator(new DefaultItemAnimator());
        horoscopeAdapter.setClickListener(HoroscopeActivity.this);
        rvHoroscopeDetails.setAdapter(horoscopeAdapter);
    }

    @Override
    public void onClick(View view, int position) {


        if (networkDetection.isWifiAvailable(this) ||
                networkDetection.isMobileNetworkAvailable(this)) {
            // The video id is passed on under the video_id key. HoroscopePlaylistActivity sends it
            // as the video_id request parameter to load its playlist.
            String videoId = listOfHoroscope.get(position).getHoroscopeVideo();
            // The title is the horoscope string, then " - ", then the sign name lowercased and
            // passed through StringUtil.toTitleCase. It becomes the next screen's toolbar title
            // through the title extra.
            String horoscopeName = getString(R.string.horoscope) + " - " +
                    StringUtil.toTitleCase(listOfHoroscope.get(position).getHoroscopeName()
                            .toLowerCase());
            Intent intent = new Intent(HoroscopeActivity.this, HoroscopePlaylistActivity.class);
            intent.putExtra(getString(R.string.title), horoscopeName);
            intent.putExtra(getString(R.string.video_id), videoId);
            startActivity(intent);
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
                    (HoroscopeActivity.this, getString(R.string.loading_please_wait));
        } else {
            closeProgressbar();
            progressDialog = null;
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog
                    (HoroscopeActivity.this, getString(R.string.loading_please_wait));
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
                // Returns to the dashboard by starting it, leaving this screen in the back stack.
                startActivity(new Intent(this, DashboardActivity.class));
                break;
        }
    }

}
