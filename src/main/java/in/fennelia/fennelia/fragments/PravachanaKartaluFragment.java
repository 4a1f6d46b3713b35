/*
 * Requests a list of items from the server and shows them in a two-column grid; tapping one opens
 * a playlist screen for it. onCreateView binds the views and checks connectivity before sending
 * the request, whose reply comes to jsonResponseReceived. That callback fills the list, sets which
 * of the grid or the error text is visible, builds the adapter, and then closes the loading
 * dialog. onClick passes the tapped item's id and name to the playlist screen.
 */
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
import in.fennelia.fennelia.activities.PravachanaKartaluPlaylistActivity;
import in.fennelia.fennelia.adapter.PravachanaKartaluAdapter;
import in.fennelia.fennelia.http.PravachanaKartaluHttpClient;
import in.fennelia.fennelia.interfaces.HttpReqResCallBack;
import in.fennelia.fennelia.responseModels.pravachanaKartalu.PravachanaKartalu;
import in.fennelia.fennelia.utils.DialogUtils;
import in.fennelia.fennelia.utils.NetworkDetection;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class PravachanaKartaluFragment extends Fragment implements PravachanaKartaluAdapter.ItemClickListener, HttpReqResCallBack{

    private RecyclerView rvPravachanaKartalu;
    /**
     * Set by a 200 reply with request code 5. The adapter is built on this same list, so positions
     * from onClick index straight into it.
     */
    private List<PravachanaKartalu> listOfPravachanaKartalu;
    private Dialog progressDialog;
    private TextView tvError;
    private NetworkDetection networkDetection;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_pravachana_kartalu_fragment, container, false);
        initializeUi(view);
        // initializeUi has to run first, because the request code uses tvError, the grid and
        // networkDetection.
        serviceCallForPravachanakartalu();
        return view;
    }

    private void initializeUi(View view){

        rvPravachanaKartalu = view.findViewById(R.id.rvPravachanaKartalu);
        tvError = view.findViewById(R.id.tvError);
        networkDetection = new NetworkDetection();
    }

    private void serviceCallForPravachanakartalu(){
        // The request goes ahead if either Wi-Fi or mobile data is reported.
        if (!networkDetection.isWifiAvailable(getActivity()) && !networkDetection.isMobileNetworkAvailable(getActivity())) {
            tvError.setVisibility(View.VISIBLE);
            rvPravachanaKartalu.setVisibility(View.GONE);
            Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        } else {
            showProgressBar();

            // Only a user id and an API key are sent, with no category parameter.
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("user_id", "1");
            hashMap.put("api_key", "YOUR_API_KEY");

            PravachanaKartaluHttpClient pravachanaKartaluHttpClient = new PravachanaKartaluHttpClient(getActivity());
            // Assigned before the request so the reply has a listener.
            pravachanaKartaluHttpClient.callBack = this;
            pravachanaKartaluHttpClient.getJsonForType(hashMap);
        }
    }

    private void initializeAdapter(){
        PravachanaKartaluAdapter pravachanaKartaluAdapter = new PravachanaKartaluAdapter(getActivity(), listOfPravachanaKartalu);
        // Two columns are filled left to right, row by row. For example, position 3 is the second
        // cell of the second row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        rvPravachanaKartalu.setLayoutManager(gridLayoutManager);
        rvPravachanaKartalu.setItemAnimator(new DefaultItemAnimator());
        // Taps on grid cells are routed to this fragment's onClick.
        pravachanaKartaluAdapter.setClickListener(this);
        rvPravachanaKartalu.setAdapter(pravachanaKartaluAdapter);
    }

    @Override
    public void onClick(View view, int position) {
        if (!networkDetection.isWifiAvailable(getActivity()) && !networkDetection.isMobileNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        } else {
            // The tapped item's id goes under the id key and its name under the title key, for the
            // playlist screen to read.
            String strId = listOfPravachanaKartalu.get(position).getPkId();
            String strTitle= listOfPravachanaKartalu.get(position).getPkName();
            Intent intent = new Intent(getActivity(), PravachanaKartaluPlaylistActivity.class);
            intent.putExtra(getString(R.string.id), strId);
            intent.putExtra(getString(R.string.title), strTitle);
            startActivity(intent);
        }
    }

    @Override
    public void jsonResponseReceived(String jsonResponse, int requestStatusCode, int requestCode) {
        if(requestStatusCode == HttpURLConnection.HTTP_OK){
            // Request code 5 with HTTP 200 is the only parsed case. Other codes leave the views
            // unchanged.
            if(requestCode == 5){
                // The list is created before the null check, so a 200 reply with no body still
                // leaves an empty list in place of the old one.
                listOfPravachanaKartalu = new ArrayList<>();
                if(jsonResponse != null){
                    try {
                        JSONArray jsonArray = new JSONArray(jsonResponse);
                        for(int i=0; i<jsonArray.length(); i++){
                            String itemJson = jsonArray.getString(i);
                            // Each element is mapped by Gson and added as it is returned. For
                            // example, a four-element array gives four cells in two rows.
                            PravachanaKartalu pravachanaKartalu = new Gson().fromJson(itemJson, PravachanaKartalu.class);
                            listOfPravachanaKartalu.add(pravachanaKartalu);
                        }
                    } catch (JSONException e) {
                        // If a parse error occurs, the items read so far are kept and shown if
                        // there are any.
                        e.printStackTrace();
                    }

                    if(listOfPravachanaKartalu == null || listOfPravachanaKartalu.size() == 0){
                        tvError.setVisibility(View.VISIBLE);
                        rvPravachanaKartalu.setVisibility(View.GONE);
                    }else{
                        // Visibility is set here because initializeAdapter does not change it.
                        tvError.setVisibility(View.GONE);
                        rvPravachanaKartalu.setVisibility(View.VISIBLE);
                        initializeAdapter();
                    }
                }else{
                    tvError.setVisibility(View.VISIBLE);
                    rvPravachanaKartalu.setVisibility(View.GONE);
                }
            }
        }else{
            // A status other than 200 shows the error text with no toast.
            tvError.setVisibility(View.VISIBLE);
            rvPravachanaKartalu.setVisibility(View.GONE);
        }
        // Runs after every status and request code, so the loading dialog is closed.
        closeProgressbar();
    }

    private void showProgressBar(){
        // A showing dialog is dismissed and replaced by a new one; otherwise a new one is simply
        // made.
        if(progressDialog == null || !progressDialog.isShowing()){
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(getActivity(), getString(R.string.loading_please_wait));
        }else{
            closeProgressbar();
            progressDialog = null;
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(getActivity(), getString(R.string.loading_please_wait));
        }
    }

    private void closeProgressbar(){
        // The reference is kept after dismissing, so the next show call sees it is not showing and
        // makes a new dialog.
        if(progressDialog != null){
            progressDialog.dismiss();
        }
    }
}
