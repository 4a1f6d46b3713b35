package in.fennelia.fennelia.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import in.fennelia.fennelia.R;
import in.fennelia.fennelia.http.AboutKotiDeepotsavamHttpClient;
import in.fennelia.fennelia.interfaces.HttpReqResCallBack;
import in.fennelia.fennelia.responseModels.aboutKotiDeepotsavam.AboutKotiDeepotsavam;
import in.fennelia.fennelia.utils.DialogUtils;
import in.fennelia.fennelia.utils.NetworkDetection;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * A fragment class which has the detail view.
 *
 * @see Fragment
 * @see HttpReqResCallBack
 */
public class AboutKotiDeepotsavamFragment extends Fragment implements HttpReqResCallBack {

    private ImageView ivPic;
    private TextView tvAbout, tvError;
    private LinearLayout llContainer;
    private Dialog progressDialog;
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
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable
            ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The request starts from here, so it runs again every time the view is recreated.
        View view = inflater.inflate(R.layout.layout_about_kotideepotsavam_fragment,
                container, false);
        initializeUi(view);
        serviceCallForAboutKotiDeepotsavam();
        return view;
    }

    /**
     * method for initialising the ui.
     *
     * @param view for views in this fragment.
     */
    private void initializeUi(View view) {
        ivPic = view.findViewById(R.id.ivPic);
        tvAbout = view.findViewById(R.id.tvAbout);
        tvError = view.findViewById(R.id.tvError);
        llContainer = view.findViewById(R.id.llContainer);

        networkDetection = new NetworkDetection();

    }

    /**
     * method for making service call for details
     */
    private void serviceCallForAboutKotiDeepotsavam() {

        // The request is sent only when either Wi-Fi or mobile data is available; with neither,
        // the error view shows and nothing is sent.
        if (!networkDetection.isWifiAvailable(getActivity()) &&
                !networkDetection.isMobileNetworkAvailable(getActivity())) {

            llContainer.setVisibility(View.GONE);
            tvError.setVisibility(View.VISIBLE);
            Toast.makeText(getActivity(), getString(R.string.network_error),
                    Toast.LENGTH_SHORT).show();
        } else {
            showProgressBar();
            Map<String, String> postParams = new HashMap<>();
            postParams.put("api_key", "API_KEY_PLACEHOLDER");
            postParams.put("user_id", "1");

            AboutKotiDeepotsavamHttpClient aboutKotiDeepotsavamHttpClient = new AboutKotiDeepotsavamHttpClient
                    (getActivity());
            // The client reports back through jsonResponseReceived on this fragment.
            aboutKotiDeepotsavamHttpClient.callBack = this;
            aboutKotiDeepotsavamHttpClient.getJsonForType(postParams);
        }
    }

    /**
     * method for receiving call backs(about details).
     *
     * @param json        received response from the httpservice call.
     * @param status      holds the http response statuscode.
     * @param requestCode defined code for service call.
     */
    @Override
    public void jsonResponseReceived(String json, int status, int requestCode) {

        if (status == HttpURLConnection.HTTP_OK) {
            // 14 is the request code this fragment expects; any other code with status 200 leaves
            // the views as they are but still closes the dialog.
            if (requestCode == 14) {
                if (json != null) {
                    AboutKotiDeepotsavam aboutKotiDeepotsavam = new
                            Gson().fromJson(json, AboutKotiDeepotsavam.class);
                    // Html.fromHtml is given the description as returned, so the response is
                    // expected to carry that field.
                    if (aboutKotiDeepotsavam != null) {

                        llContainer.setVisibility(View.VISIBLE);
                        tvError.setVisibility(View.GONE);
                        String about = aboutKotiDeepotsavam.getDescription();

                        tvAbout.setText(Html.fromHtml(about));
                    }
                } else {
                    llContainer.setVisibility(View.GONE);
                    tvError.setVisibility(View.VISIBLE);
                }
            }
        } else {

            // Any non-200 status hides the content and shows the error view.
            llContainer.setVisibility(View.GONE);
            tvError.setVisibility(View.VISIBLE);
        }
        // Runs on every path, so the dialog opened in showProgressBar is always dismissed once a
        // response arrives.
        closeProgressbar();
    }

    /**
     * method for showing the progress dialog if its loading and if tries to refresh then if it is
     * loading then cancel and create new
     */
    private void showProgressBar() {

        // When a dialog exists and is hidden, a new one simply replaces it. Otherwise, when none
        // exists or one is showing, the current one is dismissed first so two never show at once.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(getActivity(), getString(R.string.loading_please_wait));
        } else {
            closeProgressbar();
            progressDialog = null;
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(getActivity(), getString(R.string.loading_please_wait));
        }
    }

    /**
     * method for closing the progress bar
     */
    private void closeProgressbar() {
        // The null check covers responses that arrive without a dialog ever having been created.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

}
