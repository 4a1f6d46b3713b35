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
import in.fennelia.fennelia.activities.GalleryActivity;
import in.fennelia.fennelia.adapter.GalleryAdapter;
import in.fennelia.fennelia.http.GalleryHttpClient;
import in.fennelia.fennelia.interfaces.HttpReqResCallBack;
import in.fennelia.fennelia.responseModels.gallery.Gallery;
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
 * A fragment class which has a list of galleries.
 *
 * @see Fragment
 * @see HttpReqResCallBack
 */
public class GalleryFragment extends Fragment
        implements GalleryAdapter.ItemClickListener, HttpReqResCallBack {

    private TextView tvError;
    private RecyclerView rvGallery;
    private Dialog progressDialog;
    private List<Gallery> listOfGallery;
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

        View view = inflater.inflate(R.layout.layout_gallery_fragment,
                container, false);
        initializeUi(view);
        serviceCallForGallery();
        return view;
    }

    /**
     * method for initialising the ui.
     *
     * @param view for views in this fragment.
     */
    private void initializeUi(View view) {

        rvGallery = view.findViewById(R.id.rvGallery);
        tvError = view.findViewById(R.id.tvError);
        networkDetection = new NetworkDetection();
    }

    /**
     * method for making service call for the list of galleries.
     */
    private void serviceCallForGallery() {

        if (!networkDetection.isWifiAvailable(getActivity()) &&
                !networkDetection.isMobileNetworkAvailable(getActivity())) {

            tvError.setVisibility(View.VISIBLE);
            rvGallery.setVisibility(View.GONE);
            // This toast uses status_error, unlike the other network checks, which use
            // network_error.
            Toast.makeText(getActivity(), getString(R.string.status_error),
                    Toast.LENGTH_SHORT).show();
        } else {
            showProgressBar();

            Map<String, String> postParams = new HashMap<>();
            postParams.put("api_key", "API_KEY_PLACEHOLDER");
            postParams.put("user_id", "1");

            GalleryHttpClient galleryHttpClient = new GalleryHttpClient(getActivity());
            galleryHttpClient.callBack = this;
            galleryHttpClient.getJsonForType(postParams);
        }
    }

    /**
     * method for creating and initializing the adapter.
     */
    private void initializeAdapter() {
        GalleryAdapter galleryAdapter = new GalleryAdapter(getActivity(), listOfGallery);

        // Two columns in the grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);

        rvGallery.setItemAnimator(new DefaultItemAnimator());
        rvGallery.setLayoutManager(gridLayoutManager);
        galleryAdapter.setClickListener(this);
        rvGallery.setAdapter(galleryAdapter);

    }

    /**
     * method for receiving call back when clicked on the view.
     *
     * @param view     clicked view.
     * @param position position clicked.
     */
    @Override
    public void onClick(View view, int position) {

        // Opening a gallery also needs a connection, so it is checked again at click time.
        if (!networkDetection.isWifiAvailable(getActivity()) &&
                !networkDetection.isMobileNetworkAvailable(getActivity())) {

            Toast.makeText(getActivity(), getString(R.string.network_error),
                    Toast.LENGTH_SHORT).show();
        } else {
            String id = listOfGallery.get(position).getId();
            Intent intent = new Intent(getActivity(), GalleryActivity.class);
            intent.putExtra(getString(R.string.id), id);
            // getActivity() is only non-null while the fragment is attached.
            getActivity().startActivity(intent);
        }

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

            // 17 is the request code this fragment expects; any other code with status 200 leaves
            // the views as they are.
            if (requestCode == 17) {
                if (json != null) {
                    // A new list replaces the old one on each response, so entries are never
                    // carried over or duplicated.
                    listOfGallery = new ArrayList<>();
                    try {
                        // Each array element is parsed on its own with Gson; elements that come
                        // back null are skipped, and a JSON failure keeps whatever was read before
                        // it.
                        JSONArray jsonArray = new JSONArray(json);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String itemJson = jsonArray.getString(i);

                            Gallery gallery = new Gson().fromJson(itemJson, Gallery.class);
                            if (gallery != null) {
                                listOfGallery.add(gallery);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // An empty result shows the error view instead of an empty grid.
                    if (listOfGallery != null && listOfGallery.size() != 0) {

                        rvGallery.setVisibility(View.VISIBLE);
                        tvError.setVisibility(View.GONE);
                        initializeAdapter();

                    } else {

                        tvError.setVisibility(View.VISIBLE);
                        rvGallery.setVisibility(View.GONE);
                    }
                } else {

                    tvError.setVisibility(View.VISIBLE);
                    rvGallery.setVisibility(View.GONE);

                }
            }
        } else {

            tvError.setVisibility(View.VISIBLE);
            rvGallery.setVisibility(View.GONE);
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
}
