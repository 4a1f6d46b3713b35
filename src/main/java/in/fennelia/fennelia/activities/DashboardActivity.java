/*
 * The app's main screen. onCreate sets the toolbar as the action bar, shows HomeFragment in the
 * container and, when online, asks LiveTvHttpClient for the live channels (type 1).
 * jsonResponseReceived parses them into LiveTv objects and keeps them on AppController, where
 * HomeFragment reads them when a channel is tapped. Each item of the options menu replaces the
 * container with the fragment of that section.
 */
package in.fennelia.fennelia.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.google.gson.Gson;

import in.fennelia.fennelia.R;
import in.fennelia.fennelia.application.AppController;
import in.fennelia.fennelia.fragments.AboutKotiDeepotsavamFragment;
import in.fennelia.fennelia.fragments.DaivaSmruthiFragment;
import in.fennelia.fennelia.fragments.GalleryFragment;
import in.fennelia.fennelia.fragments.HomeFragment;
import in.fennelia.fennelia.fragments.HoroscopeFragment;
import in.fennelia.fennelia.fragments.LiveTvScheduleFragment;
import in.fennelia.fennelia.fragments.PanchangamFragment;
import in.fennelia.fennelia.fragments.ParvadinaPrathyekamFragment;
import in.fennelia.fennelia.fragments.PrathidinamFragment;
import in.fennelia.fennelia.fragments.PravachanaKartaluFragment;
import in.fennelia.fennelia.fragments.SubscribeToMagazineFragment;
import in.fennelia.fennelia.fragments.VideosFragment;
import in.fennelia.fennelia.http.LiveTvHttpClient;
import in.fennelia.fennelia.interfaces.HttpReqResCallBack;
import in.fennelia.fennelia.responseModels.livetv.LiveTv;
import in.fennelia.fennelia.utils.NetworkDetection;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Activity which hosts the sections of the app, starting with the home screen.
 */
public class DashboardActivity extends AppCompatActivity implements HttpReqResCallBack {

    private Toolbar toolbar;
    private NetworkDetection networkDetection;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dashboard);
        initializeUi();
        // After a configuration change the fragment manager restores the section that was shown.
        if (savedInstanceState == null) {
            showFragment(new HomeFragment());
        }
        serviceCallForLiveTvs();
    }

    /**
     * This method initialize the UI components
     */
    private void initializeUi() {
        toolbar = findViewById(R.id.action_toolbar);
        setSupportActionBar(toolbar);
        networkDetection = new NetworkDetection();
    }

    /**
     * This method fetches the list of live channels which the home screen plays
     */
    private void serviceCallForLiveTvs() {
        // Without a connection nothing is requested; HomeFragment reports the missing list when a
        // channel is tapped.
        if (networkDetection.isWifiAvailable(this) || networkDetection.isMobileNetworkAvailable(this)) {
            Map<String, String> params = new HashMap<>();
            params.put("user_id", "1");
            params.put("api_key", "YOUR_API_KEY");
            LiveTvHttpClient httpClient = new LiveTvHttpClient(this);
            // Set before getJsonForType so that the response reaches jsonResponseReceived.
            httpClient.callBack = this;
            httpClient.getJsonForType(params);
        }
    }

    /**
     * Shows the given fragment in the container, in place of the current one.
     *
     * @param fragment fragment of the chosen section.
     */
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.dashboardContainer, fragment)
                .commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_dashboard, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menuHome:
                showFragment(new HomeFragment());
                return true;
            case R.id.menuLiveTvSchedule:
                showFragment(new LiveTvScheduleFragment());
                return true;
            case R.id.menuGallery:
                showFragment(new GalleryFragment());
                return true;
            case R.id.menuSubscribeToMagazine:
                showFragment(new SubscribeToMagazineFragment());
                return true;
            case R.id.menuDaivaSmruthi:
                showFragment(new DaivaSmruthiFragment());
                return true;
            case R.id.menuHoroscope:
                showFragment(new HoroscopeFragment());
                return true;
            case R.id.menuVideos:
                showFragment(new VideosFragment());
                return true;
            case R.id.menuPrathidinam:
                showFragment(new PrathidinamFragment());
                return true;
            case R.id.menuParvadinaluPandagalu:
                showFragment(new ParvadinaPrathyekamFragment());
                return true;
            case R.id.menuPravachanaKartalu:
                showFragment(new PravachanaKartaluFragment());
                return true;
            case R.id.menuPanchangam:
                showFragment(new PanchangamFragment());
                return true;
            case R.id.menuAboutKotiDeepotsavam:
                showFragment(new AboutKotiDeepotsavamFragment());
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void jsonResponseReceived(String response, int resultStatus, int requestType) {
        // Only a successful type 1 reply is used; on any other reply the list on AppController is
        // left as it was.
        if (resultStatus == HttpURLConnection.HTTP_OK && requestType == 1 && response != null) {
            try {
                // Each element is read as a string and parsed by Gson into a LiveTv, keeping the
                // server's order.
                List<LiveTv> listOfLiveTvs = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    String itemJson = jsonArray.getString(i);
                    LiveTv liveTv = new Gson().fromJson(itemJson, LiveTv.class);
                    listOfLiveTvs.add(liveTv);
                }
                AppController.getInstance().setListOfLiveTvs(listOfLiveTvs);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
