/*
 * Loads the parvadinalu video list from a server and shows it as a vertical list; tapping a row
 * opens a player screen. onCreateView binds the views, checks connectivity and starts a request
 * through an HTTP client that reports back to jsonResponseReceived on this fragment. That callback
 * turns the JSON array into model objects, shows either the list or an error text, and then closes
 * the loading dialog. The parsed list stays in a field, so onClick can map a tapped position to
 * its item.
 */
package in.fennelia.fennelia.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import in.fennelia.fennelia.R;
import in.fennelia.fennelia.activities.PrathidinamVideosActivity;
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
 * The fragment is its own HTTP callback and row-click listener, so both the client and the adapter
 * call back into this instance.
 */
public class ParvadinaPrathyekamFragment extends Fragment implements HttpReqResCallBack, ParvadinaPrathyekamAdapter.ItemClickListener {

    private RecyclerView rvParvadinaPrathyekamDetails;
    /**
     * Stays null until a successful reply arrives. The adapter is built on this same list, so
     * click positions are read as indexes into it.
     */
    private List<ParvadinaPrathyekam> listOfParvadinaPrathyekam;
    /**
     * Holds the last dialog made by showProgressBar. closeProgressbar dismisses it but keeps the
     * reference.
     */
    private Dialog progressDialog;
    private TextView tvError;
    private NetworkDetection networkDetection;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_parvadina_prathyekam_fragment, container, false);
        // This must run before the request, because the request code reads tvError, the
        // RecyclerView and networkDetection, which are assigned here.
        initializeUi(view);
        serviceCallForParvadinaPrathyekam();
        return view;
    }

    private void initializeUi(View view){

        rvParvadinaPrathyekamDetails = view.findViewById(R.id.rvParvadinaPrathyekamDetails);
        tvError = view.findViewById(R.id.tvError);
        networkDetection = new NetworkDetection();
    }

    private void serviceCallForParvadinaPrathyekam(){

        // The request is skipped only when neither Wi-Fi nor mobile data is reported; either one
        // is enough to go ahead.
        if (!networkDetection.isWifiAvailable(getActivity()) && !networkDetection.isMobileNetworkAvailable(getActivity())) {
            tvError.setVisibility(View.VISIBLE);
            rvParvadinaPrathyekamDetails.setVisibility(View.GONE);
            Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        } else {
            // The dialog is shown before the request so that jsonResponseReceived can close it
            // when the reply comes.
            showProgressBar();

            // The server gets three string parameters: the category, a user id and an API key.
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("video_category", "parvadinalu");
            hashMap.put("user_id", "1");
            hashMap.put("api_key", "YOUR_API_KEY");

            ParvadinaPrathyekamHttpClient parvadinaPrathyekamHttpClient = new ParvadinaPrathyekamHttpClient(getActivity());
            // The callback must be set before getJsonForType, or the reply has no way to reach
            // this fragment.
            parvadinaPrathyekamHttpClient.callBack = this;
            parvadinaPrathyekamHttpClient.getJsonForType(hashMap);
        }
    }
    @Override
    public void jsonResponseReceived(String jsonResponse, int requestStatusCode, int requestCode) {
        // Only HTTP 200 with request code 13 is parsed. A 200 with any other code changes no view
        // and only closes the dialog.
        if (requestStatusCode == HttpURLConnection.HTTP_OK) {
            if (requestCode == 13) {
                if (jsonResponse != null) {
                    // A fresh list replaces any earlier one, so a repeated reply does not add
                    // duplicates.
                    listOfParvadinaPrathyekam = new ArrayList<>();
                    try {
                        JSONArray jsonArray = new JSONArray(jsonResponse);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String itemJson = jsonArray.getString(i);
                            // Each array element is read back as a JSON string and mapped by Gson,
                            // and null results are skipped. For example, "[{...},{...}]" gives two
                            // items and shows the list, while "[]" gives none and shows the error
                            // text.
                            ParvadinaPrathyekam prathyekam = new Gson().fromJson(itemJson, ParvadinaPrathyekam.class);
                            if (prathyekam != null) {
                                listOfParvadinaPrathyekam.add(prathyekam);
                            }
                        }

                    } catch (JSONException e) {
                        // If a parse error occurs, the items read before it stay in the list and
                        // are still shown when there is at least one.
                        e.printStackTrace();
                    }
                    // An empty list is handled like a missing body: the error text is shown and
                    // the list is hidden.
                    if (listOfParvadinaPrathyekam == null || listOfParvadinaPrathyekam.size() == 0) {
                        tvError.setVisibility(View.VISIBLE);
                        rvParvadinaPrathyekamDetails.setVisibility(View.GONE);
                    } else {
                        initializeAdapter();
                    }
                } else {
                    tvError.setVisibility(View.VISIBLE);
                    rvParvadinaPrathyekamDetails.setVisibility(View.GONE);
                }
            }
        }else if (isAdded()) {
            // Only an attached fragment toasts; a reply after it left its activity shows nothing.
            Toast.makeText(getActivity(), getString(R.string.status_error), Toast.LENGTH_SHORT).show();
        }
        // This runs for every status and request code, so the loading dialog is dismissed whatever
        // the outcome.
        closeProgressbar();
    }

    private void initializeAdapter(){

        // After a good reply, this is the only place that makes the list visible and hides the
        // error text.
        rvParvadinaPrathyekamDetails.setVisibility(View.VISIBLE);
        tvError.setVisibility(View.GONE);
        ParvadinaPrathyekamAdapter parvadinaPrathyekamAdapter = new ParvadinaPrathyekamAdapter(getActivity(), listOfParvadinaPrathyekam);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rvParvadinaPrathyekamDetails.setLayoutManager(linearLayoutManager);
        rvParvadinaPrathyekamDetails.setItemAnimator(new DefaultItemAnimator());
        // The adapter sends row taps to this fragment's onClick.
        parvadinaPrathyekamAdapter.setClickListener(this);
        rvParvadinaPrathyekamDetails.setAdapter(parvadinaPrathyekamAdapter);
    }

    private void showProgressBar(){
        // With no dialog showing, a new one is made. If one is already up, it is dismissed and
        // replaced, so repeated calls leave one visible dialog from this fragment.
        if(progressDialog == null || !progressDialog.isShowing()){
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(getActivity(), getString(R.string.loading_please_wait));
        }else{
            closeProgressbar();
            progressDialog = null;
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(getActivity(), getString(R.string.loading_please_wait));
        }
    }

    private void closeProgressbar(){
        // The field is not cleared, so the next showProgressBar sees a dialog that is not showing
        // and makes a new one.
        if(progressDialog != null){
            progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View view, int position) {
        // Connectivity is checked again on each tap, because the network may have dropped after
        // the list loaded.
        if (!networkDetection.isWifiAvailable(getActivity()) && !networkDetection.isMobileNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        } else {
            // The item's video URL goes under the video_id extra key. Extra keys come from string
            // resources, so the receiving activity must read the same resources.
            String videoId = listOfParvadinaPrathyekam.get(position).getVideoUrl();
            String strTitle = listOfParvadinaPrathyekam.get(position).getVideoTitle();
            Intent intent = new Intent(getActivity(), PrathidinamVideosActivity.class);
            intent.putExtra(getString(R.string.video_id), videoId);
            intent.putExtra(getString(R.string.title), strTitle);
            startActivity(intent);
        }
    }
}
