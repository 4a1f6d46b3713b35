/*
 * Fetches the prathidinam video list and shows it in a one-column grid; tapping a row opens the
 * player screen with that video. onCreateView binds the views, then checks connectivity and sends
 * a request whose reply comes back to jsonResponseReceived. That callback builds the model list,
 * switches between the list and an error text, and then dismisses the loading dialog. onClick uses
 * the stored list to find the tapped item, so it depends on a successful reply having filled that
 * list.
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
import in.fennelia.fennelia.activities.PrathidinamVideosActivity;
import in.fennelia.fennelia.adapter.PrathidinamAdapter;
import in.fennelia.fennelia.http.PrathidinamHttpClient;
import in.fennelia.fennelia.interfaces.HttpReqResCallBack;
import in.fennelia.fennelia.responseModels.prathidinam.Prathidinam;
import in.fennelia.fennelia.utils.DialogUtils;
import in.fennelia.fennelia.utils.NetworkDetection;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class PrathidinamFragment extends Fragment implements HttpReqResCallBack, PrathidinamAdapter.ItemClickListener{

    private RecyclerView rvPrathidinamDetails;
    /**
     * Replaced on each successful reply. The adapter is built on this same list, so click
     * positions are read as indexes into it.
     */
    private List<Prathidinam> listOfPrathidinam;
    /**
     * The last dialog from showProgressBar. Dismissing it does not clear this reference.
     */
    private Dialog progressDialog;
    private TextView tvError;
    private NetworkDetection networkDetection;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_prathidinam_fragment, container, false);
        initializeUi(view);
        // initializeUi assigns the views and networkDetection that the request code reads, so it
        // has to come first.
        serviceCallForPrathidinam();
        return view;
    }

    private void initializeUi(View view){
        rvPrathidinamDetails = view.findViewById(R.id.rvPrathidinamDetails);
        tvError = view.findViewById(R.id.tvError);
        networkDetection = new NetworkDetection();
    }

    private void serviceCallForPrathidinam(){
        // The request is skipped only when both Wi-Fi and mobile data are reported as unavailable.
        if(!networkDetection.isWifiAvailable(getActivity()) && !networkDetection.isMobileNetworkAvailable(getActivity())){
            tvError.setVisibility(View.VISIBLE);
            rvPrathidinamDetails.setVisibility(View.GONE);
            Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        } else {
            showProgressBar();

            Map<String, String> hashMap = new HashMap<>();
            // The category value is the prathidinam string resource in lower case, so it follows
            // whatever text that resource holds.
            hashMap.put("video_category", getString(R.string.prathidinam).toLowerCase());
            hashMap.put("user_id", "1");
            hashMap.put("api_key", "YOUR_API_KEY");

            PrathidinamHttpClient prathidinamHttpClient = new PrathidinamHttpClient(getActivity());
            // Set before the request starts, so the reply reaches jsonResponseReceived on this
            // fragment.
            prathidinamHttpClient.callBack = this;
            prathidinamHttpClient.getJsonForType(hashMap);
        }
    }

    private void initializeAdapter(){

        rvPrathidinamDetails.setVisibility(View.VISIBLE);
        tvError.setVisibility(View.GONE);
        PrathidinamAdapter prathidinamAdapter = new PrathidinamAdapter(getActivity(), listOfPrathidinam);
        // A grid with one column lays items out one per row, like a vertical list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        rvPrathidinamDetails.setLayoutManager(gridLayoutManager);
        // The adapter forwards row taps to this fragment's onClick.
        prathidinamAdapter.setClickListener(this);
        rvPrathidinamDetails.setItemAnimator(new DefaultItemAnimator());
        rvPrathidinamDetails.setAdapter(prathidinamAdapter);
    }

    private void showProgressBar(){
        // When no dialog is showing, a new one is made. When one is up, it is dismissed and
        // replaced, so only the newest stays on screen.
        if(progressDialog == null || !progressDialog.isShowing()){
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(getActivity(), getString(R.string.loading_please_wait));
        }else{
            closeProgressbar();
            progressDialog = null;
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(getActivity(), getString(R.string.loading_please_wait));
        }
    }

    private void closeProgressbar(){
        // Guards the case where the dialog was never made, such as when a reply comes with no
        // request sent from here.
        if(progressDialog != null){
            progressDialog.dismiss();
        }
    }

    @Override
    public void jsonResponseReceived(String jsonResponse, int requestStatusCode, int requestCode) {
        if(requestStatusCode == HttpURLConnection.HTTP_OK){
            // Parsing happens only for HTTP 200 with request code 11. A 200 with another code
            // leaves the views as they were.
            if(requestCode == 11){
                if(jsonResponse != null){
                    // A new list each time, so a repeated reply replaces the old items rather than
                    // adding to them.
                    listOfPrathidinam = new ArrayList<>();
                    try {
                        JSONArray jsonArray = new JSONArray(jsonResponse);
                        for(int i=0; i<jsonArray.length(); i++){
                            String itemJson = jsonArray.getString(i);
                            // Each element is read as a JSON string and mapped by Gson, and null
                            // results are dropped. For example, "[{...},{...},{...}]" gives three
                            // rows, while "[]" leads to the error text.
                            Prathidinam prathidinam = new Gson().fromJson(itemJson, Prathidinam.class);
                            if(prathidinam != null){
                                listOfPrathidinam.add(prathidinam);
                            }
                        }
                    } catch (JSONException e) {
                        // If a parse error occurs, the items read before it are kept and shown if
                        // there is at least one.
                        e.printStackTrace();
                    }

                    if(listOfPrathidinam == null || listOfPrathidinam.size() == 0){
                        tvError.setVisibility(View.VISIBLE);
                        rvPrathidinamDetails.setVisibility(View.GONE);
                    }else{
                        // Sets the same state that initializeAdapter sets again.
                        tvError.setVisibility(View.GONE);
                        rvPrathidinamDetails.setVisibility(View.VISIBLE);
                        initializeAdapter();
                    }
                }else{
                    tvError.setVisibility(View.VISIBLE);
                    rvPrathidinamDetails.setVisibility(View.GONE);
                }
            }
        }else{
            // Any status other than 200 hides the list and shows the error text, even when an
            // earlier load had filled it.
            tvError.setVisibility(View.VISIBLE);
            rvPrathidinamDetails.setVisibility(View.GONE);
            // A reply that arrives after the fragment left its activity shows no toast.
            if (isAdded())
                Toast.makeText(getActivity(), getString(R.string.status_error), Toast.LENGTH_SHORT).show();
        }
        // Reached on every status and request code, so the dialog is closed whatever happened.
        closeProgressbar();
    }

    @Override
    public void onClick(View view, int position) {
        // Connectivity is checked again on each tap, since it may have changed after loading.
        if (!networkDetection.isWifiAvailable(getActivity()) && !networkDetection.isMobileNetworkAvailable(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        } else {
            // The video URL goes under the video_id key and the title under the title key. Both
            // keys are string resources that the receiving activity must read the same way.
            String videoId = listOfPrathidinam.get(position).getVideoUrl();
            String strTitle= listOfPrathidinam.get(position).getVideoTitle();
            Intent intent = new Intent(getActivity(), PrathidinamVideosActivity.class);
            intent.putExtra(getString(R.string.video_id), videoId);
            intent.putExtra(getString(R.string.title), strTitle);
            startActivity(intent);
        }
    }
}
