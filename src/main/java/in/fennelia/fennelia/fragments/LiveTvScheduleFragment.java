/*
 * Shows the live TV schedule for one day and lets the user move a day back or forward, or pick a
 * day from a calendar. Each of these paths sets the date label and then calls
 * serviceCallForLiveTvSchedule. That method checks connectivity, opens a progress dialog and sends
 * the request through LiveTvScheduleHttpClient with this fragment as its callback. The reply
 * arrives in jsonResponseReceived, which parses the list, switches between the RecyclerView and
 * the error text, and dismisses the dialog. dayOffset is the shared state that keeps the arrow
 * buttons in step with the shown day.
 */
package in.fennelia.fennelia.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import in.fennelia.fennelia.R;
import in.fennelia.fennelia.adapter.LiveTvScheduleAdapter;
import in.fennelia.fennelia.http.LiveTvScheduleHttpClient;
import in.fennelia.fennelia.interfaces.HttpReqResCallBack;
import in.fennelia.fennelia.responseModels.livetvSchedule.TvSchedule;
import in.fennelia.fennelia.utils.CommonMethods;
import in.fennelia.fennelia.utils.DialogUtils;
import in.fennelia.fennelia.utils.NetworkDetection;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class LiveTvScheduleFragment extends Fragment implements View.OnClickListener,
        HttpReqResCallBack, DatePickerDialog.OnDateSetListener {

    private ImageView ivPrevious, ivNext;
    private TextView tvDate, tvError;
    private RecyclerView rvLiveScheduleDetails;
    private List<TvSchedule> listOfTvSchedules;
    private Dialog progressDialog;
    /**
     * Text of the date label. onDateSet declares a local with the same name, so a picked day does
     * not update this field.
     */
    private String date;
    private NetworkDetection networkDetection;
    /**
     * Days from today reached with the arrow buttons: 0 is today, -1 is yesterday and +2 is two
     * days ahead. It is never reset and has no bound.
     */
    private int dayOffset = 0;

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                       @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_live_tv_schedule_fragment, container, false);
        initializeUi(view);
        initializeListeners();
        // The first load always asks for today, the same day initializeUi puts on the label. The
        // two CommonMethods calls give the label text and the request text separately.
        serviceCallForLiveTvSchedule(CommonMethods.currentDateForServiceCalls());
        return view;
    }

    private void initializeUi(View view) {
        ivPrevious = view.findViewById(R.id.ivPrevious);
        ivNext = view.findViewById(R.id.ivNext);
        tvDate = view.findViewById(R.id.tvDate);
        tvError = view.findViewById(R.id.tvError);
        rvLiveScheduleDetails = view.findViewById(R.id.rvLiveScheduleDetails);
        networkDetection = new NetworkDetection();
        date = CommonMethods.currentDate();
        tvDate.setText(date);
    }

    private void initializeListeners() {
        ivNext.setOnClickListener(this);
        ivPrevious.setOnClickListener(this);
        tvDate.setOnClickListener(this);
    }

    private void serviceCallForLiveTvSchedule(String scheduleDate) {
        // Offline means neither Wi-Fi nor mobile data is reported. No request is sent and no
        // progress dialog opens; the list is hidden and the error text shown.
        if (!networkDetection.isWifiAvailable(getActivity()) && !networkDetection.isMobileNetworkAvailable(getActivity())) {
            tvError.setVisibility(View.VISIBLE);
            rvLiveScheduleDetails.setVisibility(View.GONE);
            Toast.makeText(getActivity(), getActivity().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        } else {
            // Kept in progressDialog so the response callback can dismiss it; a new one is created
            // for each request.
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(getActivity(), getString(R.string.loading_please_wait));
            Map<String, String> params = new HashMap<>();
            params.put("schedule_date", scheduleDate);
            params.put("user_id", "1");
            params.put("api_key", "YOUR_API_KEY");
            LiveTvScheduleHttpClient liveTvScheduleHttpClient = new LiveTvScheduleHttpClient(getActivity());
            // The callback is set before getJsonForType because the client reports back through
            // it.
            liveTvScheduleHttpClient.callBack = this;
            liveTvScheduleHttpClient.getJsonForType(params);
        }
    }


    @Override
    public void onClick(View v) {
        // Every button checks the network first. If it is off, dayOffset and the label stay as they
        // are, so a failed tap does not move the shown date.
        switch (v.getId()) {
            case R.id.tvDate:
                if (!networkDetection.isWifiAvailable(getActivity()) && !networkDetection.isMobileNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                } else {
                    showDatePicker();
                }
                break;
            case R.id.ivPrevious:
                if (!networkDetection.isWifiAvailable(getActivity()) && !networkDetection.isMobileNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                } else {
                    // Example: from today (offset 0), two taps on previous give -2. The label and
                    // the request are both built from that offset, each in its own format.
                    dayOffset--;
                    date = CommonMethods.previousNextDates(dayOffset);
                    tvDate.setText(date);
                    serviceCallForLiveTvSchedule(CommonMethods.previousNextDatesForServiceCalls(dayOffset));
                }
                break;
            case R.id.ivNext:
                if (!networkDetection.isWifiAvailable(getActivity()) && !networkDetection.isMobileNetworkAvailable(getActivity())) {
                    Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                } else {
                    dayOffset++;
                    date = CommonMethods.previousNextDates(dayOffset);
                    tvDate.setText(date);
                    serviceCallForLiveTvSchedule(CommonMethods.previousNextDatesForServiceCalls(dayOffset));
                }
                break;
            default:
                break;
        }
    }

    private void showDatePicker() {
        final Calendar calendar = Calendar.getInstance();
        // Opens on the current day, whatever day is shown. The chosen day comes back through
        // onDateSet because this fragment is passed as the listener.
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.DateAndTimePicker,
                this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        if (!datePickerDialog.isShowing()) {
            datePickerDialog.show();
        } else {
            datePickerDialog.dismiss();
        }
    }

    @Override
    public void jsonResponseReceived(String response, int statusCode, int requestCode) {
        // Any status other than 200 hides the list and shows the error text. Within 200, only
        // request code 0 is handled.
        if (statusCode == HttpURLConnection.HTTP_OK) {
            if (requestCode == 0) {
                if (response != null) {
                    listOfTvSchedules = new ArrayList<>();
                    try {
                        // The body must be a JSON array. Each element is taken as a string and
                        // parsed by Gson into a TvSchedule, so an array of two objects yields two
                        // schedules.
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String jsonString = jsonArray.getString(i);
                            TvSchedule tvSchedule = new Gson().fromJson(jsonString, TvSchedule.class);
                            listOfTvSchedules.add(tvSchedule);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (listOfTvSchedules != null && listOfTvSchedules.size() != 0) {
                        rvLiveScheduleDetails.setVisibility(View.VISIBLE);
                        tvError.setVisibility(View.GONE);
                        initializeAdapter();
                    } else {
                        rvLiveScheduleDetails.setVisibility(View.GONE);
                        tvError.setVisibility(View.VISIBLE);
                    }
                    if (progressDialog != null) progressDialog.dismiss();
                } else {
                    rvLiveScheduleDetails.setVisibility(View.GONE);
                    tvError.setVisibility(View.VISIBLE);
                    if (progressDialog != null) progressDialog.dismiss();
                }
            }
        } else {
            rvLiveScheduleDetails.setVisibility(View.GONE);
            tvError.setVisibility(View.VISIBLE);
            if (progressDialog != null) progressDialog.dismiss();
        }
    }

    private void initializeAdapter() {
        // A new adapter and layout manager are set on each successful response, replacing what the
        // previous day showed.
        LiveTvScheduleAdapter adapter = new LiveTvScheduleAdapter(getActivity(), listOfTvSchedules);
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rvLiveScheduleDetails.setLayoutManager(linearLayoutManager);
        rvLiveScheduleDetails.setItemAnimator(new DefaultItemAnimator());
        rvLiveScheduleDetails.setAdapter(adapter);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // DatePicker months start at 0, hence month + 1. The numbers are not zero-padded, so month
        // 2 and day 5 end as "-3-5". dayOffset is left as it is, so a later arrow tap steps from
        // the last arrow offset, not from this day.
        String date = String.format("%s-%s-%s", String.valueOf(year), String.valueOf(month + 1), String.valueOf(dayOfMonth));
        tvDate.setText(CommonMethods.convertDateFormat(date));
        serviceCallForLiveTvSchedule(date);
    }
}
