/*
 * Loads panchangam data for today's date when the screen opens and again for every date picked on
 * the calendar, then rebuilds three tabs (thidi, festivals, videos) from the result. The request
 * goes through PanchangamHttpClient, and its answer comes back through jsonResponseReceived. That
 * method fills the thidi field and the festival lists, stores them on the AppController singleton
 * and rebuilds the tabs in setupViewPager. With no network the same rebuild runs on emptied data,
 * so the tabs never keep showing an earlier date's details.
 */
package in.fennelia.fennelia.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CalendarView;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import in.fennelia.fennelia.R;
import in.fennelia.fennelia.adapter.TabsAdapter;
import in.fennelia.fennelia.application.AppController;
import in.fennelia.fennelia.fragments.PanchangamVideosFragment;
import in.fennelia.fennelia.fragments.PandagaluParvadinaluFragment;
import in.fennelia.fennelia.fragments.ThidiFragment;
import in.fennelia.fennelia.http.PanchangamHttpClient;
import in.fennelia.fennelia.interfaces.HttpReqResCallBack;
import in.fennelia.fennelia.responseModels.panchangam.Festival;
import in.fennelia.fennelia.responseModels.panchangam.Panchangam;
import in.fennelia.fennelia.responseModels.panchangam.Thidi;
import in.fennelia.fennelia.utils.DialogUtils;
import in.fennelia.fennelia.utils.NetworkDetection;

import java.net.HttpURLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Shows the panchangam details based on the date selected.
 * Thidi, Pandagalu Parvadinalu and Video details based on the date selected.
 * {@link #serviceCallForPanchangam(String)}
 * {@link #setupViewPager()}
 */
public class PanchangamActivity extends AppCompatActivity implements HttpReqResCallBack, CalendarView.OnDateChangeListener, View.OnClickListener {
    private CalendarView calendar;
    private Toolbar toolbar;
    private TabLayout tabLayout;
    private Dialog progressDialog;
    private NetworkDetection networkDetection;
    /**
     * Parsed thidi for the last answered date; set to null after a non-200 status or when there is
     * no network.
     */
    private Thidi thidi;
    private ImageButton ibHome;
    /**
     * Total holds today's festivals followed by the other festivals. The three lists stay null
     * until the first response arrives.
     */
    private List<Festival> listOfTodayFestivals, listOfTotalFestivals, listOfOtherFestivals;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_panchangam);

        initializeUi();
        initializeListener();
        enableActionBar();
        // The first request uses the device's current date in yyyy-MM-dd form, with English
        // digits that the server reads.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        serviceCallForPanchangam(date);
    }

    /**
     * Initializing the Ui components.
     */
    private void initializeUi() {
        calendar = findViewById(R.id.calendarView);
        toolbar = findViewById(R.id.action_toolbar);
        toolbar.setTitle(getResources().getString(R.string.panchangam));
        setSupportActionBar(toolbar);
        ibHome = findViewById(R.id.ibHome);
        networkDetection = new NetworkDetection();
    }

    /**
     * Initializing the listener.
     */
    private void initializeListener() {
        calendar.setOnDateChangeListener(this);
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
     * Setting up the viewpager.
     */
    private void setupViewPager() {
        // Any exception here is only printed, so the tab strip may be left with some of its tabs
        // missing.
        try {
            tabLayout = findViewById(R.id.tabs);
            // The tab fragments are added with null arguments. The current thidi and lists are
            // placed on the AppController singleton before any tab is added.
            AppController.getInstance().setThidi(thidi);
            AppController.getInstance().setListOfOtherFestivals(listOfOtherFestivals);
            AppController.getInstance().setListOfTodayFestivals(listOfTodayFestivals);
            AppController.getInstance().setListOfTotalFestivals(listOfTotalFestivals);
            // TabsAdapter shows the chosen tab's fragment in the R.id.detailsFragment container.
            // Each tab's tag is the same string as its label.
            TabsAdapter mTabsAdapter = new TabsAdapter(this, getSupportFragmentManager(), tabLayout, R.id.detailsFragment);
            mTabsAdapter.addTab(tabLayout.newTab().setText(getResources().getString(R.string.thidi)).setTag(getResources().getString(R.string.thidi)), ThidiFragment.class, null);
            mTabsAdapter.addTab(tabLayout.newTab().setText(getResources().getString(R.string.pandagalu_parvadinalu)).setTag(getResources().getString(R.string.pandagalu_parvadinalu)), PandagaluParvadinaluFragment.class, null);
            mTabsAdapter.addTab(tabLayout.newTab().setText(getResources().getString(R.string.video)).setTag(getResources().getString(R.string.video)), PanchangamVideosFragment.class, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Service call for Panchangam.
     *
     * @param strDate Date selected by user.
     */
    private void serviceCallForPanchangam(String strDate) {
        // Either Wi-Fi or mobile data is enough to send the request.
        if (networkDetection.isWifiAvailable(this) || networkDetection.isMobileNetworkAvailable(this)) {
            showProgressBar();
            // Sends the date string as given, so the calendar path and the onCreate path can send
            // differently padded values.
            Map<String, String> params = new HashMap<>();
            params.put("date", strDate);
            params.put("user_id", "1");
            params.put("api_key", "YOUR_API_KEY");
            PanchangamHttpClient httpClient = new PanchangamHttpClient(this);
            // The callback must be assigned before getJsonForType so the response reaches
            // jsonResponseReceived.
            httpClient.callBack = this;
            httpClient.getJsonForType(params);
        } else {
            // With no network, the previous date's data is wiped. The null checks cover the case
            // where no response has arrived yet. The tabs are then rebuilt on the emptied state
            // before the network error toast is shown.
            if (tabLayout != null)
                tabLayout.removeAllTabs();
            thidi = null;
            if (listOfTodayFestivals != null)
                listOfTodayFestivals.clear();
            if (listOfTotalFestivals != null)
                listOfTotalFestivals.clear();
            if (listOfOtherFestivals != null)
                listOfOtherFestivals.clear();
            setupViewPager();
            Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The toolbar's back arrow closes this screen; any other item goes to the default handling.
     */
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
        // Fresh empty lists are created on every response. A non-200 status or an unknown request
        // type therefore leaves empty lists rather than the previous date's festivals.
        listOfTotalFestivals = new ArrayList<>();
        listOfTodayFestivals = new ArrayList<>();
        listOfOtherFestivals = new ArrayList<>();
        switch (statusCode) {
            case HttpURLConnection.HTTP_OK: {
                switch (requestType) {
                    // Panchangam request type
                    case 19: {
                        // Cleared first, so a body that is empty or fails to parse keeps no earlier
                        // day.
                        thidi = null;
                        Panchangam panchangam = null;
                        try {
                            panchangam = new Gson().fromJson(responseString, Panchangam.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                        if (panchangam != null) {
                            thidi = panchangam.getThidi();
                            // Either festival list from the model may be null, so the combined
                            // list is built null-safely. For example, 2 today and 3 other
                            // festivals give a total of 5, today's first.
                            listOfTodayFestivals = panchangam.getFestivals();
                            listOfOtherFestivals = panchangam.getOtherFestivals();
                            if (listOfTodayFestivals != null)
                                listOfTotalFestivals.addAll(listOfTodayFestivals);
                            if (listOfOtherFestivals != null)
                                listOfTotalFestivals.addAll(listOfOtherFestivals);

                        }
                        Log.d("asd", "asd");
                        break;
                    }
                }
                break;
            }
            // Any status other than 200 clears the thidi and shows a status error. The lists stay
            // as the empty ones made above.
            default: {
                thidi = null;
                Toast.makeText(this, getString(R.string.status_error), Toast.LENGTH_SHORT).show();
            }
        }
        // Old tabs are removed before setupViewPager adds three new ones, otherwise each response
        // would append another three tabs. On the first response tabLayout is still null, because
        // setupViewPager is what assigns it.
        if (tabLayout != null)
            tabLayout.removeAllTabs();
        setupViewPager();
        // The progress dialog is closed after every response, whatever its status.
        closeProgressbar();
    }

    /**
     * If an existing dialog is not showing, it is replaced by a new one. Otherwise, when there is
     * no dialog yet or one is still showing, any current dialog is dismissed before a new one is
     * made.
     */
    private void showProgressBar() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(PanchangamActivity.this, getString(R.string.loading_please_wait));
        } else {
            closeProgressbar();
            progressDialog = null;
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(this, getString(R.string.loading_please_wait));
        }
    }

    private void closeProgressbar() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    /**
     * CalendarView months count from zero, so month 2 is sent as 3. The parts are joined without
     * zero padding.
     */
    @Override
    public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
        String date = year + "-" + (month + 1) + "-" + dayOfMonth;
        serviceCallForPanchangam(date);
    }

    /**
     * Opens DashboardActivity on top of this screen without finishing this one.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibHome: {
                Intent intentHome = new Intent(PanchangamActivity.this, DashboardActivity.class);
                startActivity(intentHome);
                break;
            }
        }
    }
}
