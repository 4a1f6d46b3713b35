package in.fennelia.fennelia.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * NetworkDetection class to check whether Wi-Fi or mobile data is connected
 */
public class NetworkDetection {

    /**
     * This method checks whether a Wi-Fi connection is up
     * @param context context used to reach the connectivity service
     * @return true when Wi-Fi is connected
     */
    public boolean isWifiAvailable(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_WIFI);
    }

    /**
     * This method checks whether a mobile data connection is up
     * @param context context used to reach the connectivity service
     * @return true when mobile data is connected
     */
    public boolean isMobileNetworkAvailable(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_MOBILE);
    }

    private boolean isConnected(Context context, int type) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == type;
    }
}
