// Stand-in for the org.torbevo library (not available): only the members this app calls, written from its callers.
package org.torbevo.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Network state from ConnectivityManager (needs android.permission.ACCESS_NETWORK_STATE). */
public class NetUtils {

    private static NetworkInfo active(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isConnected(Context context) {
        NetworkInfo ni = active(context);
        return ni != null && ni.isConnected();
    }

    /** Whether the active network is a mobile (cellular) one. */
    public static boolean isMobile(Context context) {
        NetworkInfo ni = active(context);
        return ni != null && ni.isConnected() && ni.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
