package in.fennelia.fennelia.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import in.fennelia.fennelia.R;
import in.fennelia.fennelia.activities.DaivaSmruthiPlaylistActivity;
import in.fennelia.fennelia.adapter.DaivaSmruthiAdapter;
import in.fennelia.fennelia.http.DaivaSmruthiHttpClient;
import in.fennelia.fennelia.interfaces.HttpReqResCallBack;
import in.fennelia.fennelia.responseModels.daivaSmruthi.DaivaSmruthi;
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
 * A fragment class which has a list of daiva smruthis.
 *
 * @see Fragment
 * @see HttpReqResCallBack
 */
public class DaivaSmruthiFragment extends Fragment implements HttpReqResCallBack,
        DaivaSmruthiAdapter.ItemClickListener {

    private TextView tvError;
    private RecyclerView rvDaivaSmruthiDetails;
    private Dialog progressDialog;
    /**
     * Filled from the last response; onClick indexes into it, so it must match what the adapter
     * shows.
     */
    private List<DaivaSmruthi> listOfDaivaSmruthi;
    private NetworkDetection networkDetection;

    /**
     * method for when fragment is to be true created.
     *
     * @param inflater           Inflater that can be used to inflate views in this fragment.
     * @param container          Container is optional.
     * @param savedInstanceState previously saved data, if available; else null.
     * @return View              of the fragment.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_daiva_smruthi_fragment,
                container, false);
        initializeUi(view);
        serviceCallForDaivaSmruthi();
        return view;
    }

    /**
     * method for initialising the ui.
     *
     * @param view for views in this fragment.
     */
    private void initializeUi(View view) {

        rvDaivaSmruthiDetails = view.findViewById(R.id.rvDaivaSmruthiDetails);
        tvError = view.findViewById(R.id.tvError);
        networkDetection = new NetworkDetection();
    }

    /**
     * method for making service call for the list of daiva smruthies.
     */
    private void serviceCallForDaivaSmruthi() {

        if (!networkDetection.isWifiAvailable(getActivity()) &&
                !networkDetection.isMobileNetworkAvailable(getActivity())) {

            tvError.setVisibility(View.VISIBLE);
            rvDaivaSmruthiDetails.setVisibility(View.GONE);
            Toast.makeText(getActivity(), getString(R.string.network_error),
                    Toast.LENGTH_SHORT).show();
        } else {
            showProgressBar();

            Map<String, String> postParams = new HashMap<>();
            postParams.put("api_key", "API_KEY_PLACEHOLDER");
            postParams.put("user_id", "1");

            DaivaSmruthiHttpClient daivaSmruthiHttpClient = new DaivaSmruthiHttpClient(getActivity());
            daivaSmruthiHttpClient.callBack = this;
            daivaSmruthiHttpClient.getJsonForType(postParams);
        }
    }

    /**
     * method for creating and initializing the adapter.
     */
    private void initializeAdapter() {

        DaivaSmruthiAdapter daivaSmruthiAdapter = new DaivaSmruthiAdapter
                (getActivity(), listOfDaivaSmruthi);
        // Two columns in the grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        rvDaivaSmruthiDetails.setLayoutManager(gridLayoutManager);
        rvDaivaSmruthiDetails.setItemAnimator(new DefaultItemAnimator());
        daivaSmruthiAdapter.setClickListener(this);
        rvDaivaSmruthiDetails.setAdapter(daivaSmruthiAdapter);
    }

    /**
     * method for receiving call backs.
     *
     * @param json        received response from the httpservice call.
     * @param status      holds the http response statuscode.
     * @param requestCode defined code for service call.
     */
    @Override
    public void jsonResponseReceived(String json, int status, int requestCode) {

        if (status == HttpURLConnection.HTTP_OK) {
            // 8 is the request code this fragment expects. Any other code, or a non-200 status,
            // leaves the views unchanged and only closes the dialog.
            if (requestCode == 8) {
                if (json != null) {
                    // A new list replaces the old one on each response, so entries are never
                    // carried over or duplicated.
                    listOfDaivaSmruthi = new ArrayList<>();

                    try {
                        // Each array element is parsed on its own with Gson; elements that come
                        // back null are skipped.
                        JSONArray jsonArray = new JSONArray(json);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String result = jsonArray.getString(i);

                            DaivaSmruthi daivaSmruthi = new Gson().fromJson(result, DaivaSmruthi.class);
                            if (daivaSmruthi != null) {
                                listOfDaivaSmruthi.add(daivaSmruthi);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // An empty array or a parse failure on the first element leaves the list
                    // empty, and the error view is shown instead.
                    if (listOfDaivaSmruthi.size() != 0) {

                        tvError.setVisibility(View.GONE);
                        rvDaivaSmruthiDetails.setVisibility(View.VISIBLE);
                        // The adapter is built only once data is present; each response creates a
                        // new adapter around the new list.
                        initializeAdapter();
                    } else {

                        tvError.setVisibility(View.VISIBLE);
                        rvDaivaSmruthiDetails.setVisibility(View.GONE);

                    }
                } else {

                    tvError.setVisibility(View.VISIBLE);
                    rvDaivaSmruthiDetails.setVisibility(View.GONE);
                }
            }
        }
        // Runs on every path, so the progress dialog is always dismissed once a response arrives.
        closeProgressbar();
    }

    /**
     * method for showing the progress dialog if its loading and if tries to refresh then if it is
     * loading then cancel and create new
     */
    private void showProgressBar() {

        // When a dialog exists and is hidden, a new one simply replaces it. Otherwise the current
        // one is dismissed first so two never show at once.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(getActivity(), getString(R.string.loading_please_wait));
        } else {
            closeProgressbar();
            progressDialog = null;
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(getActivity(), getString(R.string.loading_please_wait));
        }
    }

    /**
     * method for closing the progress bar.
     */
    private void closeProgressbar() {

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * method for receiving call back when clicked on the view.
     *
     * @param view     clicked view.
     * @param position position clicked.
     */
    @Override
    public void onClick(View view, int position) {

        // Opening a playlist also needs a connection, so it is checked again at click time.
        if (!networkDetection.isWifiAvailable(getActivity()) &&
                !networkDetection.isMobileNetworkAvailable(getActivity())) {

            Toast.makeText(getActivity(), getString(R.string.network_error),
                    Toast.LENGTH_SHORT).show();
        } else {
            // The position comes from the adapter, which was built over this same list, so it
            // stays in range.
            String godId = listOfDaivaSmruthi.get(position).getGodId();
            String godName = listOfDaivaSmruthi.get(position).getGodName();

            Intent intent = new Intent(getActivity(), DaivaSmruthiPlaylistActivity.class);
            // The extra keys are string resources, so the receiving activity must read them with
            // the same resource strings.
            intent.putExtra(getString(R.string.id), godId);
            intent.putExtra(getString(R.string.title), godName);
            startActivity(intent);
        }
    }
}
