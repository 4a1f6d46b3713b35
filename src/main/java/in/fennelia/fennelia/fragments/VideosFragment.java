/*
 * Loads a list of video entries from the server when the view is created, shows them in a
 * two-column grid, and opens KotiDeepotsavamVideosPlaylistActivity for a tapped item.
 * serviceCallForVideos sends the request through VideosHttpClient with this fragment as the
 * callback. jsonResponseReceived parses the reply into listOfVideosKotiDeepotsavam, builds the
 * adapter and dismisses the progress dialog. onClick indexes that same list by adapter position,
 * so taps only reach it after a load has filled the grid.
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
import in.fennelia.fennelia.activities.KotiDeepotsavamVideosPlaylistActivity;
import in.fennelia.fennelia.adapter.VideosAdapter;
import in.fennelia.fennelia.http.VideosHttpClient;
import in.fennelia.fennelia.interfaces.HttpReqResCallBack;
import in.fennelia.fennelia.responseModels.videosKotiDeepotsavam.VideosKotiDeepotsavam;
import in.fennelia.fennelia.utils.DialogUtils;
import in.fennelia.fennelia.utils.NetworkDetection;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class VideosFragment extends Fragment implements HttpReqResCallBack, VideosAdapter.ItemClickListener
{
    private TextView tvError;
    private Dialog progressDialog;
    private RecyclerView rvVideos;
    /**
     * Replaced by a new list on each handled reply, and read by onClick through the tapped
     * position.
     */
    private List<VideosKotiDeepotsavam> listOfVideosKotiDeepotsavam;
    private NetworkDetection networkDetection;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.layout_videos_fragment, container, false);
        initializeUi(view);
        // The request starts as soon as the view is built, after initializeUi, so that tvError,
        // rvVideos and networkDetection exist for the offline branch and for the callback.
        serviceCallForVideos();
        return view;
    }

    private void initializeUi(View view)
    {
        rvVideos = view.findViewById(R.id.rvVideos);
        tvError = view.findViewById(R.id.tvError);
        networkDetection = new NetworkDetection();
    }

    private void serviceCallForVideos()
    {
        if ((!networkDetection.isWifiAvailable(getActivity())) && (!networkDetection.isMobileNetworkAvailable(getActivity())))
        {
            // When offline, the grid is hidden and tvError shows the no-data text in addition to
            // the toast.
            tvError.setText(getString(R.string.no_data_available));
            tvError.setVisibility(View.VISIBLE);
            rvVideos.setVisibility(View.GONE);
            Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
        else
        {
            showProgressBar();
            Map<String, String> postParam = new HashMap<>();
            postParam.put("api_key", "YOUR_API_KEY");
            postParam.put("user_id", "1");
            VideosHttpClient httpClient = new VideosHttpClient(getActivity());
            httpClient.callBack = VideosFragment.this;
            httpClient.getJsonForType(postParam);
        }
    }

    private void initializeAdapter()
    {
        VideosAdapter adapter = new VideosAdapter(getActivity(), listOfVideosKotiDeepotsavam);
        // Each grid row holds two items.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        rvVideos.setLayoutManager(gridLayoutManager);
        rvVideos.setItemAnimator(new DefaultItemAnimator());
        // The fragment itself is the click listener, so taps arrive in onClick with the adapter
        // position.
        adapter.setClickListener(VideosFragment.this);
        rvVideos.setAdapter(adapter);
    }

    @Override
    public void jsonResponseReceived(String response, int statusCode, int jsonRequestType)
    {
        if (statusCode == HttpURLConnection.HTTP_OK)
        {
            // Only request type 15 is handled; an HTTP 200 reply of any other type leaves the
            // views as they are and just closes the dialog.
            if (jsonRequestType == 15)
            {
                if (response != null)
                {
                    listOfVideosKotiDeepotsavam = new ArrayList<>();
                    try
                    {
                        // The reply must be a JSON array: each element is read back as a string,
                        // mapped by Gson to a VideosKotiDeepotsavam, and skipped if Gson returns
                        // null. If parsing throws part-way, the items added before the failure
                        // stay in the list and are shown.
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            String jsonText = jsonArray.getString(i);
                            VideosKotiDeepotsavam videosKotiDeepotsavam = new Gson().fromJson(jsonText, VideosKotiDeepotsavam.class);
                            if (videosKotiDeepotsavam != null)
                            {
                                listOfVideosKotiDeepotsavam.add(videosKotiDeepotsavam);
                            }
                        }
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }

                    // An empty list, for example from a reply of [], shows tvError and hides the
                    // grid, and tvError keeps whatever text it already had.
                    if (listOfVideosKotiDeepotsavam != null && listOfVideosKotiDeepotsavam.size() != 0)
                    {
                        rvVideos.setVisibility(View.VISIBLE);
                        tvError.setVisibility(View.GONE);
                        initializeAdapter();
                    }
                    else
                    {
                        tvError.setVisibility(View.VISIBLE);
                        rvVideos.setVisibility(View.GONE);
                    }
                }
                else
                {
                    tvError.setVisibility(View.VISIBLE);
                    rvVideos.setVisibility(View.GONE);
                }
            }
        }
        else
        {
            // Any non-200 status shows the error view, whatever the request type.
            tvError.setVisibility(View.VISIBLE);
            rvVideos.setVisibility(View.GONE);
        }
        closeProgressbar();
    }

    private void showProgressBar()
    {
        // Both branches leave progressDialog pointing at a newly created dialog from DialogUtils;
        // the second branch first dismisses any existing one.
        if ((progressDialog != null) && (!progressDialog.isShowing()))
        {
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(getActivity(), getString(R.string.loading_please_wait));
        }
        else
        {
            closeProgressbar();
            progressDialog = null;
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(getActivity(), getString(R.string.loading_please_wait));
        }
    }

    private void closeProgressbar()
    {
        if (progressDialog != null)
        {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View view, int position)
    {
        // Connectivity is checked on every tap, and an offline tap only shows a toast without
        // opening anything.
        if ((!networkDetection.isWifiAvailable(getActivity())) && (!networkDetection.isMobileNetworkAvailable(getActivity())))
        {
            Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
        else
        {
            // position indexes listOfVideosKotiDeepotsavam directly, which matches the adapter's
            // items because the adapter was built from this same list.
            String videoId = listOfVideosKotiDeepotsavam.get(position).getVideoId();
            String videoCategory = listOfVideosKotiDeepotsavam.get(position).getVideoCategory();
            Intent intent = new Intent(getActivity(), KotiDeepotsavamVideosPlaylistActivity.class);
            // The extras are keyed by the video_category and video_id string resources, so the
            // receiving activity has to read them with the same keys.
            intent.putExtra(getString(R.string.video_category), videoCategory);
            intent.putExtra(getString(R.string.video_id), videoId);
            startActivity(intent);
        }
    }
}
