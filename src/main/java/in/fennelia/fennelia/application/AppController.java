package in.fennelia.fennelia.application;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import in.fennelia.fennelia.responseModels.livetv.LiveTv;
import in.fennelia.fennelia.responseModels.panchangam.Festival;
import in.fennelia.fennelia.responseModels.panchangam.Thidi;

import java.util.List;

/**
 * Application subclass that holds loaded lists and the current thidi in memory for the life of the
 * process; every field starts null until a setter runs.
 */
public class AppController extends MultiDexApplication {

    private static AppController mInstance;
    private List<LiveTv> listOfLiveTvs;
    private List<String>listOfImages;
    private Thidi thidi;
    private List<Festival>listOfTodayFestivals;
    private List<Festival>listOfOtherFestivals;
    private List<Festival>listOfTotalFestivals;
    /**
     * get the application instance.
     *
     * @return static AppController instance.
     */
    public static synchronized AppController getInstance() {
        // Returns null if called before onCreate has run, since mInstance is only assigned there.
        return mInstance;
    }

    /**
     * called first time when the app is opened.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Published after super.onCreate so callers reach a fully initialised application.
        mInstance = this;
    }

    /**
     * The method for installing multidex support.
     *
     * @param base base context of the application.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run in attachBaseContext, before onCreate, so classes in secondary dex files can
        // load when the app starts.
        MultiDex.install(this);
    }

    /**
     * method for retrieving the list of livetvs.
     *
     * @return  list of livetvs.
     */
    public List<LiveTv> getListOfLiveTvs() {
        return listOfLiveTvs;
    }

    /**
     * method for setting the  list of livetvs.
     * @param listOfLiveTvs list of livetvs.
     */
    public void setListOfLiveTvs(List<LiveTv> listOfLiveTvs) {
        // Stores the caller's list reference as given, so later changes to that list are seen
        // through the getter.
        this.listOfLiveTvs = listOfLiveTvs;
    }

    /**
     * method for retrieving the list of images.
     *
     * @return list of images.
     */
    public List<String> getListOfImages() {
        return listOfImages;
    }

    /**
     * method for setting the list of images.
     *
     * @param listOfImages list of images.
     */
    public void setListOfImages(List<String> listOfImages) {
        this.listOfImages = listOfImages;
    }

    /**
     * method for retrieving the thidi.
     *
     * @return  thidi.
     */
    public Thidi getThidi() {
        return thidi;
    }

    /**
     * method for setting the thidi.
     * @param thidi thidi.
     */
    public void setThidi(Thidi thidi) {
        this.thidi = thidi;
    }

    /**
     * method for retrieving the list of today Festivals.
     *
     * @return list of today Festivals.
     */
    public List<Festival> getListOfTodayFestivals() {
        return listOfTodayFestivals;
    }

    /**
     * method for setting list of today festivals to the variable
     * @param listOfTodayFestivals list of today festivals.
     */
    public void setListOfTodayFestivals(List<Festival> listOfTodayFestivals) {
        this.listOfTodayFestivals = listOfTodayFestivals;
    }

    /**
     * method for retrieving the list of other Festivals.
     *
     * @return list of other Festivals.
     */
    public List<Festival> getListOfOtherFestivals() {
        return listOfOtherFestivals;
    }

    /**
     * method for setting list of other festivals to the variable
     * @param listOfOtherFestivals list of other festivals.
     */
    public void setListOfOtherFestivals(List<Festival> listOfOtherFestivals) {
        this.listOfOtherFestivals = listOfOtherFestivals;
    }

    /**
     * method for retrieving the list of total Festivals.
     *
     * @return list of total Festivals.
     */
    public List<Festival> getListOfTotalFestivals() {
        return listOfTotalFestivals;
    }

    /**
     * method for setting list of total festivals to the variable
     * @param listOfTotalFestivals list of total festivals.
     */
    public void setListOfTotalFestivals(List<Festival> listOfTotalFestivals) {
        this.listOfTotalFestivals = listOfTotalFestivals;
    }
}
