/*
 * Builds the home screen: a swipeable pager of three live TV channel tiles, with a row of dot
 * indicators and a title that follow the selected page, plus seven image tiles that open feature
 * activities, six of them only when Wi-Fi or mobile data is available. onCreateView wires things
 * in a fixed order: it finds the views and fills the parallel channel name and image lists, then
 * builds the pager (whose page count is the image list's size), then sets click listeners, then
 * starts device registration, which sends only while a first-time flag in shared preferences is
 * set. Tapping a channel tile reloads the live TV list from AppController and finds the entry
 * whose name matches the tile. One second later it opens a YouTube standalone player intent or
 * shows an error. A single progress dialog field is shared by registration and channel taps, and
 * the registration callback clears the flag and closes the dialog.
 */
package in.fennelia.fennelia.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeIntents;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.squareup.picasso.Picasso;

import in.fennelia.fennelia.R;
import in.fennelia.fennelia.activities.AnuNithyamActivity;
import in.fennelia.fennelia.activities.DaivaSmruthiActivity;
import in.fennelia.fennelia.activities.HoroscopeActivity;
import in.fennelia.fennelia.activities.KotiDeepotsavamVideosActivity;
import in.fennelia.fennelia.activities.PanchangamActivity;
import in.fennelia.fennelia.activities.ParvadinaluPandaguluActivity;
import in.fennelia.fennelia.activities.PravachanaluActivity;
import in.fennelia.fennelia.application.AppController;
import in.fennelia.fennelia.http.DeviceRegistrationHttpClient;
import in.fennelia.fennelia.interfaces.HttpReqResCallBack;
import in.fennelia.fennelia.responseModels.livetv.LiveTv;
import in.fennelia.fennelia.utils.DialogUtils;
import in.fennelia.fennelia.utils.NetworkDetection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <h>Home Fragment</h>
 */

public class HomeFragment extends Fragment implements View.OnClickListener, HttpReqResCallBack
{
    /**
     * Only onPageSelected changes this text, so before the first page change it keeps whatever
     * text the layout gives it.
     */
    private TextView tvTitle;
    /**
     * Holds one ImageButton per pager page, each tagged with its page index so onPageSelected can
     * find it with findViewWithTag.
     */
    private LinearLayout llDots;

    private ImageView ivPravachanalu;
    private ImageView ivDaivasmruthi;
    private ImageView ivParvadinaluPandagulu;
    private ImageView ivAnuNithyam;
    private ImageView ivKotiDeepotsavam;
    private ImageView ivPanchangam;
    private ImageView ivHoroscope;

    /**
     * Shared by every connectivity check in this fragment, including those in the pager adapter's
     * click listener.
     */
    private NetworkDetection networkDetection;
    private LiveTvPagerAdapter liveTvPagerAdapter;
    private Dialog progressDialog;
    /**
     * Index i of this list and of listOfChannelImages both describe pager page i. The name at a
     * page is what fetchingFenneLiaLiveURL compares, ignoring case, against the server's LiveTv
     * names.
     */
    private List<String> listOfChannelNames;
    private List<Integer> listOfChannelImages;
    /**
     * Reloaded from AppController on every channel tap, and null until the first tap.
     */
    private List<LiveTv> listOfLiveTvs;
    /**
     * Set by fetchingFenneLiaLiveURL and read one second later by its delayed runnable. A non-null
     * version means a channel matched and the YouTube app reported a version name.
     */
    private Intent youTubeIntent;
    private String version;

    public HomeFragment()
    {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.layout_home_fragment, container, false);

        // Must run before viewPagerInitialization, because the adapter's getCount reads
        // listOfChannelImages and the dot loop adds to llDots. Both are null until this call.
        initializeUi(view);

        viewPagerInitialization(view);

        initializeListeners();

        // Runs on every view creation, but only sends anything while the first-time flag is true.
        registerFCM();

        return view;
    }

    /**
     * Initializing UI components
     *
     * @param view which inflated
     */

    private void initializeUi(final View view)
    {
        tvTitle = view.findViewById(R.id.tvTitle);
        llDots = view.findViewById(R.id.llDots);

        ivPravachanalu = view.findViewById(R.id.ivPravachanalu);
        ivDaivasmruthi = view.findViewById(R.id.ivDaivasmruthi);
        ivParvadinaluPandagulu = view.findViewById(R.id.ivParvadinaluPandagulu);
        ivAnuNithyam = view.findViewById(R.id.ivAnuNithyam);
        ivKotiDeepotsavam = view.findViewById(R.id.ivKotiDeepotsavam);
        ivPanchangam = view.findViewById(R.id.ivPanchangam);
        ivHoroscope = view.findViewById(R.id.ivHoroscope);

        networkDetection = new NetworkDetection();
        listOfChannelImages = new ArrayList<>();
        listOfChannelNames = new ArrayList<>();

        // The first name comes from resources and the other two are literals. A tap finds a stream
        // only if the name equals a server tvName ignoring case, so "ntv" from the server would
        // still match "NTV".
        listOfChannelNames.add(getString(R.string.bhathi_tv));
        listOfChannelNames.add("NTV");
        listOfChannelNames.add("Vanitha TV");

        // Must stay in the same order as listOfChannelNames. For example, index 1 pairs the NTV
        // name with its drawable, and the title switch in onPageSelected also assumes pages 0 to 2
        // in this order.
        listOfChannelImages.add(R.drawable.ic_bhakthi);
        listOfChannelImages.add(R.drawable.ic_ntv_live);
        listOfChannelImages.add(R.drawable.ic_vanitha_live);
    }

    /**
     * Initializing ViewPager
     *
     * @param view that is inflated in home fragment
     */

    private void viewPagerInitialization(final View view)
    {
        ViewPager viewPager = view.findViewById(R.id.pager);
        liveTvPagerAdapter = new LiveTvPagerAdapter(getActivity());
        viewPager.setAdapter(liveTvPagerAdapter);

        // One dot per page. With three images this creates dots tagged 0, 1 and 2.
        for (int i = 0; i < liveTvPagerAdapter.getCount(); i++)
        {
            ImageButton dotBtn = new ImageButton(getActivity());

            // The tag is a boxed Integer, and findViewWithTag compares with equals, so the boxed
            // position in onPageSelected finds the same button.
            dotBtn.setTag(i);
            dotBtn.setImageResource(R.drawable.dot_selector);
            // Resource 0 removes the button's default background, so only the selector drawable
            // and its selected state are visible.
            dotBtn.setBackgroundResource(0);
            dotBtn.setPadding(0, 0, 0, 0);
            // LayoutParams sizes are in pixels, so each dot is 20 by 20 pixels whatever the screen
            // density.
            LinearLayout.LayoutParams dotLayoutParams = new LinearLayout.LayoutParams(20, 20);
            dotBtn.setLayoutParams(dotLayoutParams);

            // The pager opens on page 0, so its dot starts selected to match.
            if (i == 0)
            {
                dotBtn.setSelected(true);
            }

            llDots.addView(dotBtn);
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int i, float v, int i1)
            {
                // unused overridden method
            }

            @Override
            public void onPageSelected(int position)
            {
                // Only positions 0 to 2 have titles. A page added past these would leave the
                // previous title showing.
                if (position == 0)
                {
                    tvTitle.setText(getString(R.string.bhakti_tv_live_official));
                }

                if (position == 1)
                {
                    tvTitle.setText(getString(R.string.ntv_tv_live_official));
                }

                if (position == 2)
                {
                    tvTitle.setText(getString(R.string.vanitha_tv_live_official));
                }

                // selecting position to highlight the dot
                for (int i = 0; i < liveTvPagerAdapter.getCount(); i++)
                {
                    // For example, selecting page 2 deselects dots 0 and 1, and the line below
                    // then selects dot 2, so exactly one dot stays highlighted.
                    if (i != position)
                    {
                        llDots.findViewWithTag(i).setSelected(false);
                    }
                }

                llDots.findViewWithTag(position).setSelected(true);
            }

            @Override
            public void onPageScrollStateChanged(int i)
            {
                // unused overridden method
            }
        });
    }

    /**
     * Initializing onClick methods to views
     */

    private void initializeListeners()
    {
        ivPravachanalu.setOnClickListener(this);
        ivDaivasmruthi.setOnClickListener(this);
        ivParvadinaluPandagulu.setOnClickListener(this);
        ivAnuNithyam.setOnClickListener(this);
        ivKotiDeepotsavam.setOnClickListener(this);
        ivPanchangam.setOnClickListener(this);
        ivHoroscope.setOnClickListener(this);
    }

    /**
     * Registering the FCM id to OUR push server
     * Invoking a data transfer only if the first time flag is set in shared pref
     */

    private void registerFCM()
    {
        // With the fragment detached nothing is read or sent, and no dialog is shown.
        if (getActivity() != null)
        {
            /*
               Reading shared pref to know whether the service  call
               for sending the FCM details to the server has already been made or not
            */

            SharedPreferences prefs = getActivity().getSharedPreferences(
                    getString(R.string.first_time_pref), Context.MODE_PRIVATE);

            // Defaults to false, so if the flag was never written no registration is sent.
            boolean isFirstTime = prefs.getBoolean(getString(R.string.is_first_time), false);

            // Shown before branching, so every path must close it: the else branch here, the
            // no-network and empty-token branches in serviceCallToSendDeviceDetails, and
            // jsonResponseReceived after a reply.
            showProgressBar();

            if (isFirstTime)
            {
                serviceCallToSendDeviceDetails();
            }

            else
            {
                closeProgressbar();
            }
        }
    }

    /**
     * Service call for sending push notification id to our server
     * only when there is network  connectivity
     */

    private void serviceCallToSendDeviceDetails()
    {
        if (getActivity() != null)
        {
            // With neither Wi-Fi nor mobile data nothing is sent, and the progress dialog opened
            // in registerFCM is closed.
            if (networkDetection.isWifiAvailable(getActivity()) || networkDetection.isMobileNetworkAvailable(getActivity()))
            {
                // Accessing the generated token from the shared pref
                SharedPreferences fcmPreferences = getActivity().getSharedPreferences("fcmToken", Context.MODE_PRIVATE);
                // An empty string stands for a token that has not yet been stored under "pnid".
                String token = fcmPreferences.getString("pnid", "");

                // With no token the request is skipped and the flag stays true, so the next view
                // creation tries again.
                if (!(token.isEmpty()))
                {
                    Map<String, String> params = new HashMap<>();

                    params.put("device_id", token);
                    params.put("device_name", Build.MODEL);
                    params.put("api_key", "YOUR_API_KEY");
                    params.put("user_id", "1");

                    // The four parameters are handed to DeviceRegistrationHttpClient, which builds
                    // and sends the request.
                    DeviceRegistrationHttpClient deviceRegistrationHttpClient = new DeviceRegistrationHttpClient(getActivity());
                    // Must be assigned before getJsonForType so the reply reaches
                    // jsonResponseReceived in this fragment.
                    deviceRegistrationHttpClient.callBack = this;
                    deviceRegistrationHttpClient.getJsonForType(params);
                }

                else
                {
                    Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    closeProgressbar();
                }
            }

            else
            {
                closeProgressbar();
            }
        }
    }

    @Override
    public void onClick(View view)
    {
        // Each tile's view id selects its case. Every tile except Panchangam first checks for
        // Wi-Fi or mobile data and shows a network error toast instead of opening its activity.
        switch (view.getId())
        {
            case R.id.ivAnuNithyam:

                if (networkDetection.isWifiAvailable(getActivity()) || networkDetection.isMobileNetworkAvailable(getActivity()))
                {
                    startActivity(new Intent(getActivity(), AnuNithyamActivity.class));
                }

                else
                {
                    Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.ivDaivasmruthi:

                if (networkDetection.isWifiAvailable(getActivity()) || networkDetection.isMobileNetworkAvailable(getActivity()))
                {
                    startActivity(new Intent(getActivity(), DaivaSmruthiActivity.class));
                }

                else
                {
                    Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.ivHoroscope:

                if (networkDetection.isWifiAvailable(getActivity()) || networkDetection.isMobileNetworkAvailable(getActivity()))
                {
                    startActivity(new Intent(getActivity(), HoroscopeActivity.class));
                }

                else
                {
                    Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.ivKotiDeepotsavam:

                if (networkDetection.isWifiAvailable(getActivity()) || networkDetection.isMobileNetworkAvailable(getActivity()))
                {
                    startActivity(new Intent(getActivity(), KotiDeepotsavamVideosActivity.class));
                }

                else
                {
                    Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.ivPanchangam:

                // Opens without any connectivity check, unlike the other tiles.
                startActivity(new Intent(getActivity(), PanchangamActivity.class));

                break;

            case R.id.ivParvadinaluPandagulu:

                if (networkDetection.isWifiAvailable(getActivity()) || networkDetection.isMobileNetworkAvailable(getActivity()))
                {
                    startActivity(new Intent(getActivity(), ParvadinaluPandaguluActivity.class));
                }

                else
                {
                    Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.ivPravachanalu:

                if (networkDetection.isWifiAvailable(getActivity()) || networkDetection.isMobileNetworkAvailable(getActivity()))
                {
                    startActivity(new Intent(getActivity(), PravachanaluActivity.class));
                }

                else
                {
                    Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                }

                break;

            default:
                break;
        }
    }

    /**
     * Fetching Live streaming online channel's related video id from the particular tv channel object
     *
     * @param name - tv name whose URL has to retrieve
     */

    private void fetchingFenneLiaLiveURL(final String name)
    {
        // A detached fragment does nothing here.
        if (getActivity() != null)
        {
            // With no live TV data a status error is shown at once, and no delayed player launch
            // is scheduled.
            if (listOfLiveTvs != null && listOfLiveTvs.size() != 0)
            {
                // Cleared first, so a name with no live TV entry is handled as on a first tap
                // instead of opening the channel an earlier tap found.
                version = null;

                for (int i = 0; i < listOfLiveTvs.size(); i++)
                {
                    // The first entry whose name matches ignoring case wins. For example, a tap on
                    // the "NTV" tile matches a server name of "ntv".
                    if (listOfLiveTvs.get(i).getTvName().equalsIgnoreCase(name))
                    {
                        String url = listOfLiveTvs.get(i).getTvUrl();

                        String vId = url.replace("https://www.youtube.com/watch?v=", "");

                        /*
                           Returns the version name of the YouTube app on the device,
                           or null if the YouTube app is not installed
                         */

                        version = YouTubeIntents.getInstalledYouTubeVersionName(getActivity());

                        // The arguments ask the YouTube library to start at 0 ms with autoplay on
                        // and lightbox mode off.
                        youTubeIntent = YouTubeStandalonePlayer.createVideoIntent(
                                getActivity(), "YOUR_YOUTUBE_API_KEY", vId, 0, true, false);

                        break;
                    }
                }

                /*
                 * The player is launched after a delay of one second
                 */

                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // A fragment that has left its activity during the delay opens nothing.
                        if (version != null && isAdded())
                        {
                            startActivity(youTubeIntent);
                        }

                        else if (isAdded())
                        {
                            Toast.makeText(getActivity(), getString(R.string.you_tube_error_message), Toast.LENGTH_SHORT).show();
                        }

                        // Closes the dialog that the channel tap opened, in every branch of the
                        // runnable.
                        closeProgressbar();
                    }
                }, 1000);
            }

            else
            {
                // Reached only if the list becomes empty between the tap's check and this call.
                Toast.makeText(getActivity(), getString(R.string.status_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * <h1>Live TV pager adapter</h1>
     */

    private class LiveTvPagerAdapter extends PagerAdapter
    {
        /**
         * Pages are built from listOfChannelImages, and each page's image click looks up
         * listOfChannelNames, so both lists belong to the enclosing fragment rather than to this
         * adapter.
         */
        private Context context;
        private int position;
        private TextView tvCount;
        private LayoutInflater inflater;

        LiveTvPagerAdapter(Context context)
        {
            this.context = context;
            // The inflater is obtained once from the activity context and reused for every page.
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount()
        {
            // Ties the page count, and so the dot count, to the number of channel images.
            return listOfChannelImages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object)
        {
            // The page key is the view itself, because instantiateItem returns it. That is also
            // why destroyItem can cast the object to a View and remove it.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, @NonNull Object object)
        {
            container.removeView((View) object);
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position)
        {
            // The view is inflated without attaching and then added explicitly, because the pager
            // expects instantiateItem to add the page to the container itself.
            View itemView = inflater.inflate(R.layout.pager_live_tv_item, container, false);
            container.addView(itemView);

            ImageView image = itemView.findViewById(R.id.image);

            // The page index is stored on the image so the click listener can read it back and
            // pick the channel name.
            image.setTag(position);

            image.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Connectivity is checked first. The live TV list is then read fresh from
                    // AppController on every tap, so data stored after the pager was built is
                    // still used.
                    if (networkDetection.isWifiAvailable(getActivity()) || networkDetection.isMobileNetworkAvailable(getActivity()))
                    {
                        int pos = (int) view.getTag();
                        final String name = listOfChannelNames.get(pos);
                        listOfLiveTvs = AppController.getInstance().getListOfLiveTvs();

                        if (listOfLiveTvs != null && listOfLiveTvs.size() != 0)
                        {
                            // fetchingFenneLiaLiveURL's delayed runnable closes this dialog.
                            showProgressBar();

                            if (listOfLiveTvs != null && listOfLiveTvs.size() != 0)
                            {
                                if (networkDetection.isWifiAvailable(getActivity())
                                        || networkDetection.isMobileNetworkAvailable(getActivity()))
                                {
                                    fetchingFenneLiaLiveURL(name);
                                }
                                else
                                {
                                    Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                                }
                            }
                            else
                            {
                                Toast.makeText(getActivity(), getActivity().getString(R.string.status_error), Toast.LENGTH_SHORT).show();
                            }
                        }
                        else
                        {
                            Toast.makeText(getActivity(), getActivity().getString(R.string.status_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                    else
                    {
                        Toast.makeText(getActivity(), getActivity().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            /*
              Getting the drawable resource of the channel at this position
             */

            int imageResId = listOfChannelImages.get(position);

            /*
             * If somehow the image fails to load,
             * a default image will be loaded to show in place of empty
             */

            Picasso.with(context).
                    load(imageResId).
                    error(R.drawable.ic_no_image_found).
                    into(image);

            return itemView;
        }

        /**
         * To remove "\" from the received string
         *
         * @param imgUrl - path which may have backslashes in it
         * @return - String without backslashes
         */

        private String replaceMultipleSlashes(final String imgUrl)
        {
            return imgUrl.replace("\\", "");
        }
    }

    /**
     * To show progress bar
     */

    private void showProgressBar()
    {
        // Creates a new dialog when none exists or the last one is no longer showing. If one is
        // showing, it is dismissed first, so the replaced dialog is never left visible without a
        // reference.
        if (progressDialog == null || !progressDialog.isShowing())
        {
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
        // The field stays non-null after dismiss. The next showProgressBar then sees it is not
        // showing and takes its first branch.
        if (null != progressDialog)
        {
            progressDialog.dismiss();
        }
    }

    /**
     * Received Json response from device registration HTTP client
     *
     * @param response   Json response will be received here
     * @param status     status code
     * @param resultCode Integer to identify particular api call -- 20 is given for device registration
     */

    @Override
    public void jsonResponseReceived(String response, int status, int resultCode)
    {
        // Result code 20 is the device registration reply. The flag is cleared for any status that
        // arrives with this code.
        if (resultCode == 20)
        {
            if (getActivity() != null)
            {
                // Saving a value in shared preference to depict whether the app is launching for th first time or not

                SharedPreferences prefs = getActivity().getSharedPreferences(
                        getString(R.string.first_time_pref), Context.MODE_PRIVATE);

                // Writing false means later calls to registerFCM read false and close the dialog
                // without sending.
                prefs.edit().putBoolean(getString(R.string.is_first_time), false).apply();
                closeProgressbar();
            }
        }
    }
}
