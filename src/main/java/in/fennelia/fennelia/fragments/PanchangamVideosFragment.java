/*
 * Shows a card for the video attached to the panchangam day and opens it in the YouTube standalone
 * player when tapped. The thidi is read once from AppController in onCreateView, so the card
 * reflects whatever PanchangamFragment stored before building its tabs. prepareResults chooses
 * between the card and the error text. onClick checks connectivity, shows a progress dialog and,
 * after a one-second delay, either starts the player intent or shows a message.
 */
package in.fennelia.fennelia.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeIntents;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.squareup.picasso.Picasso;

import in.fennelia.fennelia.R;
import in.fennelia.fennelia.application.AppController;
import in.fennelia.fennelia.responseModels.panchangam.Thidi;
import in.fennelia.fennelia.utils.DialogUtils;
import in.fennelia.fennelia.utils.NetworkDetection;

public class PanchangamVideosFragment extends Fragment implements View.OnClickListener {

    private CardView cardView;
    private TextView tvError, tvTitle;
    private ImageView ivPic;
    private Thidi thidi;
    private NetworkDetection networkDetection;
    /**
     * Empty until prepareResults reads it from the thidi; onClick passes it to the player as it
     * stands.
     */
    private String videoId = "";
    private Dialog progressDialog;
    private Intent youTubeIntent;
    /**
     * Version name of the installed YouTube app. Null means none was reported, and the player is
     * then not started.
     */
    private String version;

    @Override
    public @Nullable View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                       @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_panchangam_videos_fragment, container, false);
        getDataFromAppController();
        initializeUi(view);
        initializeListeners();
        prepareResults();
        return view;
    }

    private void getDataFromAppController() {
        // Read once. A later change in AppController is only seen when the tab is created again,
        // as PanchangamFragment does on each response.
        thidi = AppController.getInstance().getThidi();
    }

    private void initializeUi(View view) {
        cardView = view.findViewById(R.id.cardView);
        tvError = view.findViewById(R.id.tvError);
        ivPic = view.findViewById(R.id.ivPic);
        tvTitle = view.findViewById(R.id.tvTitle);
        networkDetection = new NetworkDetection();
    }

    private void initializeListeners() {
        cardView.setOnClickListener(this);
    }

    private void prepareResults() {
        if (thidi != null) {
            try {
                cardView.setVisibility(View.VISIBLE);
                tvError.setVisibility(View.GONE);
                String videoTitle = thidi.getVideoTitle();
                tvTitle.setText(Html.fromHtml(videoTitle));
                String videoImage = thidi.getVideoImage();
                videoId = thidi.getVideo();
                // The card stays visible only for a non-empty video id. A missing image falls back
                // to the default drawable, which is also the placeholder and error image.
                if (videoId != null && !videoId.isEmpty()) {
                    if (videoImage != null) {
                        Picasso.with(getActivity()).load(videoImage).placeholder(R.drawable.ic_default).
                                error(R.drawable.ic_default).into(ivPic);
                    } else {
                        Picasso.with(getActivity()).load(R.drawable.ic_default).
                                error(R.drawable.ic_default).into(ivPic);
                    }
                } else {
                    cardView.setVisibility(View.GONE);
                    tvError.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                cardView.setVisibility(View.GONE);
                tvError.setVisibility(View.VISIBLE);
                e.printStackTrace();
            }
        } else {
            cardView.setVisibility(View.GONE);
            tvError.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        if (!networkDetection.isMobileNetworkAvailable(getActivity()) && !networkDetection.isWifiAvailable(getActivity())) {
            Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        } else {
            showProgressBar();
            version = YouTubeIntents.getInstalledYouTubeVersionName(getActivity());
            // The player starts at 0 ms, with autoplay on and lightbox mode off. The intent is
            // built now and started after the delay.
            youTubeIntent = YouTubeStandalonePlayer.createVideoIntent(getActivity(), "YOUR_YOUTUBE_API_KEY", videoId, 0, true, false);
            // The Handler is created on the click's thread, the main thread, so run also executes
            // there one second later. The dialog is closed on every path through run.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // A fragment that has left its activity during the delay opens nothing.
                    if (version != null && isAdded()) {
                        startActivity(youTubeIntent);
                    } else if (isAdded()) {
                        Toast.makeText(getActivity(), getString(R.string.you_tube_error_message),
                                Toast.LENGTH_SHORT).show();
                    }
                    closeProgressbar();
                }
            }, 1000);
        }
    }

    private void showProgressBar() {
        // Both branches leave a new dialog in progressDialog; a null or showing one is dismissed
        // first.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(getActivity(), getString(R.string.loading_please_wait));
        } else {
            closeProgressbar();
            progressDialog = null;
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(getActivity(), getString(R.string.loading_please_wait));
        }
    }

    private void closeProgressbar() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
