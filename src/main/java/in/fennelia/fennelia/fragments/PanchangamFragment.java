/*
 * Shows the panchangam for a day chosen on a CalendarView: today's on creation, then any day the
 * user selects. serviceCallForPanchangam sends the request with this fragment as callback, and
 * jsonResponseReceived parses the reply into a thidi and festival lists. setupViewPager hands
 * those to the AppController singleton and then rebuilds three tabs. The festival and video tab
 * fragments read their data from AppController when created, so it must be stored there before the
 * tabs are added. Each response or offline attempt removes the old tabs first and then builds them
 * again.
 */
package in.fennelia.fennelia.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.Toast;

import com.google.gson.Gson;

import in.fennelia.fennelia.R;
import in.fennelia.fennelia.adapter.TabsAdapter;
import in.fennelia.fennelia.application.AppController;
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

public class PanchangamFragment extends Fragment implements HttpReqResCallBack, CalendarView.OnDateChangeListener {

    private View view;
    private Dialog progressDialog;
    private CalendarView calendar;
    private NetworkDetection networkDetection;
    private Thidi thidi;
    /**
     * Festivals of the selected day, other festivals, and both together with the day's festivals
     * first; all are recreated on each response.
     */
    private List<Festival> listOfOtherFestivals, listOfTodayFestivals, listOfTotalFestivals;
    private TabLayout tabLayout;

    @Override
    public @Nullable View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                       @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.layout_panchangam_fragment, container, false);
        initializeUi();
        initializeListener();
        // The first request uses a zero-padded yyyy-MM-dd date, unlike later requests from
        // onSelectedDayChange.
        serviceCallForPanchangam(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date()));
        return view;
    }

    private void initializeUi() {
        calendar = view.findViewById(R.id.calendarView);
        networkDetection = new NetworkDetection();
    }

    private void initializeListener() {
        calendar.setOnDateChangeListener(this);
    }

    private void setupViewPager() {
        if (getActivity() != null) {
            tabLayout = view.findViewById(R.id.tabs);
            // Stored before the tabs are added because the festival and video tab fragments read
            // these values from AppController in onCreateView.
            AppController.getInstance().setThidi(thidi);
            AppController.getInstance().setListOfOtherFestivals(listOfOtherFestivals);
            AppController.getInstance().setListOfTodayFestivals(listOfTodayFestivals);
            AppController.getInstance().setListOfTotalFestivals(listOfTotalFestivals);
            TabsAdapter adapter = new TabsAdapter(getActivity(), getFragmentManager(), tabLayout, R.id.panchamgamDetailsFragment);
            // Tab order here is thidi, festivals, video.
            adapter.addTab(tabLayout.newTab().setText(getResources().getString(R.string.thidi)).setTag(getResources().getString(R.string.thidi)), ThidiFragment.class, null);
            adapter.addTab(tabLayout.newTab().setText(getResources().getString(R.string.pandagalu_parvadinalu)).setTag(getResources().getString(R.string.pandagalu_parvadinalu)), PandagaluParvadinaluFragment.class, null);
            adapter.addTab(tabLayout.newTab().setText(getResources().getString(R.string.video)).setTag(getResources().getString(R.string.video)), PanchangamVideosFragment.class, null);
        }
    }

    private void serviceCallForPanchangam(String date) {
        if (getActivity() != null) {
            if (!networkDetection.isWifiAvailable(getActivity()) && !networkDetection.isMobileNetworkAvailable(getActivity())) {
                // Offline, the old day's data is cleared and the tabs are rebuilt with it, so they
                // show their empty states instead of the previous day, and a toast explains why.
                if (tabLayout != null) tabLayout.removeAllTabs();
                thidi = null;
                if (listOfTodayFestivals != null) listOfTodayFestivals.clear();
                if (listOfTotalFestivals != null) listOfTotalFestivals.clear();
                if (listOfOtherFestivals != null) listOfOtherFestivals.clear();
                setupViewPager();
                Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            } else {
                // Only the online path opens a dialog; jsonResponseReceived closes it.
                showProgressBar();
                Map<String, String> map = new HashMap<>();
                map.put("date", date);
                map.put("user_id", "1");
                map.put("api_key", "YOUR_API_KEY");
                PanchangamHttpClient panchangamHttpClient = new PanchangamHttpClient(getActivity());
                panchangamHttpClient.callBack = this;
                panchangamHttpClient.getJsonForType(map);
            }
        }
    }

    @Override
    public void jsonResponseReceived(String response, int statusCode, int requestCode) {
        if (getActivity() != null) {
            // Fresh empty lists are made for every response, so a failed or non-200 reply hands
            // empty lists, not null, to the tabs. A successful parse then replaces the day's and
            // the other list with the ones from Gson, which may be null.
            listOfTotalFestivals = new ArrayList<>();
            listOfTodayFestivals = new ArrayList<>();
            listOfOtherFestivals = new ArrayList<>();
            if (statusCode == HttpURLConnection.HTTP_OK) {
                // Only request code 19 is parsed. A 200 reply with another code leaves thidi
                // unchanged and the lists empty.
                if (requestCode == 19 && getActivity() != null) {
                    // Cleared first, so a body that is empty or fails to parse keeps no earlier day.
                    thidi = null;
                    try {
                        Panchangam panchangam = new Gson().fromJson(response, Panchangam.class);
                        if (panchangam != null) {
                            thidi = panchangam.getThidi();
                            listOfTodayFestivals = panchangam.getFestivals();
                            listOfOtherFestivals = panchangam.getOtherFestivals();
                            // The total is the day's festivals followed by the others. With 2 of
                            // the day and 3 others it holds 5, with the day's at positions 0 and
                            // 1.
                            if (listOfTodayFestivals != null) listOfTotalFestivals.addAll(listOfTodayFestivals);
                            if (listOfOtherFestivals != null) listOfTotalFestivals.addAll(listOfOtherFestivals);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                thidi = null;
                Toast.makeText(getActivity(), getString(R.string.status_error), Toast.LENGTH_SHORT).show();
            }
            if (tabLayout != null) tabLayout.removeAllTabs();
            setupViewPager();
        }
        // Closed even when the activity is gone, since the dialog was opened before the request.
        closeProgressbar();
    }

    private void showProgressBar() {
        // Both branches leave a new dialog in progressDialog. When the old one is null or showing,
        // it is dismissed first.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(getActivity(), getString(R.string.loading_please_wait));
        } else {
            closeProgressbar();
            progressDialog = null;
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(getActivity(), getString(R.string.loading_please_wait));
        }
    }

    private void closeProgressbar() {
        // dismiss can throw once the window behind the dialog is gone; the exception is only
        // logged.
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSelectedDayChange(@NonNull CalendarView view, int year, int month, int dayOfMonth) {
        // CalendarView months start at 0. The date is not zero-padded, so month 2 and day 5 give
        // "-3-5".
        String date = year + "-" + (month + 1) + "-" + dayOfMonth;
        // Tabs are removed before the request so the old day's data is not shown while loading.
        if (tabLayout != null) tabLayout.removeAllTabs();
        serviceCallForPanchangam(date);
    }
}
