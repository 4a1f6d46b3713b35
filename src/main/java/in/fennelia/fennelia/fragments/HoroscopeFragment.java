/*
 * Shows a two-column grid of horoscope entries fetched from the server and opens a playlist screen
 * for the tapped entry. onCreateView finds the views and fills a map from the twelve localized
 * sign names to their drawables. It then requests the list through HoroscopeHttpClient when Wi-Fi
 * or mobile data is available. jsonResponseReceived parses the reply as a JSON array of Horoscope
 * objects with Gson, then either builds the adapter or shows the error text, and closes the
 * progress dialog. onClick, called by the adapter, passes the tapped entry's video id and title as
 * extras to HoroscopePlaylistActivity.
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
import com.google.gson.JsonSyntaxException;

import in.fennelia.fennelia.R;
import in.fennelia.fennelia.activities.HoroscopePlaylistActivity;
import in.fennelia.fennelia.adapter.HoroscopeAdapter;
import in.fennelia.fennelia.http.HoroscopeHttpClient;
import in.fennelia.fennelia.interfaces.HttpReqResCallBack;
import in.fennelia.fennelia.responseModels.horoscope.Horoscope;
import in.fennelia.fennelia.utils.DialogUtils;
import in.fennelia.fennelia.utils.NetworkDetection;
import in.fennelia.fennelia.utils.StringUtil;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * <h1>Horoscope Fragment</h1>
 *
 */

public class HoroscopeFragment extends Fragment implements HttpReqResCallBack, HoroscopeAdapter.ItemClickListener
{
    private NetworkDetection networkDetection;
    private RecyclerView rvHoroscopeDetails;
    private TextView tvError;
    /**
     * Keys are the localized sign names from string resources and values are drawable ids. The
     * whole map is handed to HoroscopeAdapter.
     */
    private Map<String, Integer> mapOfHoroscopeNameAndImage;
    private Dialog progressDialog;
    /**
     * Replaced by a fresh list on each reply with result code 3. onClick indexes into it with the
     * adapter position.
     */
    private List<Horoscope> listOfHoroscope;

    public HoroscopeFragment()
    {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.layout_horoscope_fragment, container,false);

        // Creates the map, so it must run before prepareResult fills it.
        initializeUi(view);

        prepareResult();

        // Without a connection only a toast is shown. No dialog is opened, and the grid and error
        // text keep the visibility the layout gives them.
        serviceCallForHoroscope();

        return view;
    }

    /**
     * To initialize UI components
     * @param view inflated in horoscope fragment
     */

    private void initializeUi(View view)
    {
        rvHoroscopeDetails = view.findViewById(R.id.rvHoroscopeDetails);
        tvError = view.findViewById(R.id.tvError);

        networkDetection = new NetworkDetection();
        mapOfHoroscopeNameAndImage = new HashMap<>();
    }

    /**
     * Preparing the result to display in adapter
     */

    private void prepareResult()
    {
        mapOfHoroscopeNameAndImage.put(getString(R.string.aries), R.drawable.ic_aries);
        mapOfHoroscopeNameAndImage.put(getString(R.string.taurus), R.drawable.ic_taurus);
        mapOfHoroscopeNameAndImage.put(getString(R.string.gemini), R.drawable.ic_gemini);
        mapOfHoroscopeNameAndImage.put(getString(R.string.cancer), R.drawable.ic_cancer);
        mapOfHoroscopeNameAndImage.put(getString(R.string.leo), R.drawable.ic_leo);
        mapOfHoroscopeNameAndImage.put(getString(R.string.virgo), R.drawable.ic_virgo);
        mapOfHoroscopeNameAndImage.put(getString(R.string.libra), R.drawable.ic_libra);
        mapOfHoroscopeNameAndImage.put(getString(R.string.scorpio), R.drawable.ic_scorpio);
        mapOfHoroscopeNameAndImage.put(getString(R.string.sagittarius), R.drawable.ic_saggitarius);
        mapOfHoroscopeNameAndImage.put(getString(R.string.capricorn), R.drawable.ic_capricorn);
        mapOfHoroscopeNameAndImage.put(getString(R.string.aquarius), R.drawable.ic_aquarius);
        mapOfHoroscopeNameAndImage.put(getString(R.string.pisces), R.drawable.ic_pisces);
    }

    /**
     * Invoking a service call for fetching the horoscope details from the server
     * only when there is network connectivity
     */

    private void serviceCallForHoroscope()
    {
        if (networkDetection.isWifiAvailable(getActivity()) || networkDetection.isMobileNetworkAvailable(getActivity()))
        {
            showProgressBar();

            Map<String, String> params = new HashMap<>();

            params.put("api_key", "YOUR_API_KEY");
            params.put("user_id", "1");

            HoroscopeHttpClient httpClient = new HoroscopeHttpClient(getActivity());
            // Must be assigned before getJsonForType so the reply reaches jsonResponseReceived
            // here.
            httpClient.callBack = this;
            httpClient.getJsonForType(params);
        }

        else
        {
            Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void jsonResponseReceived(String response, int status, int resultCode)
    {
        // A status other than OK shows the error text and closes the dialog, whatever the result
        // code.
        if (status == HttpURLConnection.HTTP_OK)
        {
            // Result code 3 identifies the horoscope list request made by serviceCallForHoroscope.
            if (resultCode == 3)
            {
                listOfHoroscope = new ArrayList<>();

                if (response != null)
                {
                    try
                    {
                        JSONArray array = new JSONArray(response);

                        for (int i = 0; i < array.length(); i++)
                        {
                            // getString returns each element's JSON text, which Gson then parses
                            // alone. For example, an array of twelve objects yields twelve
                            // Horoscope entries in server order.
                            String itemJson = array.getString(i);

                            Horoscope horoscope = new Gson().fromJson(itemJson, Horoscope.class);

                            listOfHoroscope.add(horoscope);
                        }
                    }

                    catch (JSONException | JsonSyntaxException e)
                    {
                        e.printStackTrace();
                    }

                    // The list is never null at this point, so only the empty case (an empty
                    // array, or failure on the first element) shows the error text.
                    if (listOfHoroscope != null && listOfHoroscope.size() != 0)
                    {
                        tvError.setVisibility(View.GONE);
                        rvHoroscopeDetails.setVisibility(View.VISIBLE);
                        initializeAdapter(listOfHoroscope);
                    }

                    else
                    {
                        tvError.setVisibility(View.VISIBLE);
                        rvHoroscopeDetails.setVisibility(View.GONE);
                    }
                }

                else
                {
                    tvError.setVisibility(View.VISIBLE);
                    rvHoroscopeDetails.setVisibility(View.GONE);
                }

                closeProgressbar();
            }
        }

        else
        {
            tvError.setVisibility(View.VISIBLE);
            rvHoroscopeDetails.setVisibility(View.GONE);
            closeProgressbar();
        }
    }

    /**
     * Invokes intent to open the corresponding horoscope playlist
     * @param v view (either text or image view)
     * @param position of the selection
     */

    @Override
    public void onClick(View v, int position)
    {
        if (networkDetection.isWifiAvailable(getActivity()) || networkDetection.isMobileNetworkAvailable(getActivity()))
        {
            // The position comes from the adapter, which was built from this same list, so it
            // indexes the matching entry.
            String videoId = listOfHoroscope.get(position).getHoroscopeVideo();
            // The server name is lower-cased and passed to StringUtil.toTitleCase, then prefixed
            // with the horoscope label and " - ".
            String horoscopeName = getString(R.string.horoscope) +" - "+ StringUtil.toTitleCase(listOfHoroscope.get(position).getHoroscopeName().toLowerCase());

            Intent playlistIntent = new Intent(getActivity(), HoroscopePlaylistActivity.class);
            // The extras are keyed by string resource values, so the playlist activity must read
            // them with the same resources.
            playlistIntent.putExtra(getString(R.string.title), horoscopeName);
            playlistIntent.putExtra(getString(R.string.video_id), videoId);
            startActivity(playlistIntent);
        }

        else
        {
            Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Initializing the adapter to display the horoscope details
     * @param listOfHoroscope - list which has all the horoscope details
     */

    private void initializeAdapter(List<Horoscope> listOfHoroscope)
    {
        HoroscopeAdapter horoscopeAdapter = new HoroscopeAdapter(getActivity(), listOfHoroscope, mapOfHoroscopeNameAndImage);
        // Two columns, so twelve entries fill six rows.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(getActivity(),2);
        rvHoroscopeDetails.setLayoutManager(mLayoutManager);
        rvHoroscopeDetails.setItemAnimator(new DefaultItemAnimator());
        // The listener is registered before setAdapter, so taps on the first bound items already
        // reach onClick.
        horoscopeAdapter.setClickListener(HoroscopeFragment.this);
        rvHoroscopeDetails.setAdapter(horoscopeAdapter);
    }

    /**
     * To show progress bar
     */

    private void showProgressBar()
    {
        if (progressDialog == null || !progressDialog.isShowing())
        {
            // Creates a new dialog when none exists or the last one is no longer showing.
            // Otherwise the showing one is dismissed before being replaced.
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(getActivity(),
                    getString(R.string.loading_please_wait));
        }

        else
        {
            closeProgressbar();

            progressDialog = null;
            progressDialog = DialogUtils.getDialogUtilsInstance().progressDialog(getActivity(),
                    getString(R.string.loading_please_wait));
        }
    }

    /**
     * To close progress bar
     */

    private void closeProgressbar()
    {
        if (null != progressDialog)
        {
            // The field stays non-null after dismiss, and showProgressBar relies on isShowing to
            // decide whether to replace it.
            progressDialog.dismiss();
        }
    }
}
