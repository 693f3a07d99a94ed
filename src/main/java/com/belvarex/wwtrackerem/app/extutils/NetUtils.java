package com.belvarex.wwtrackerem.app.extutils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belvarex.wwtrackerem.app.apputils.CustomAppUtils;

public class NetUtils {

    /** Returns true if there is any sort of connectivity. */
    public static boolean hasConnectivity_old(Context context) {
        ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = conMan.getActiveNetworkInfo();

        // A null active network, or one that is not both available and connected, gives false.
        return network != null && network.isAvailable() && network.isConnected();
    }

    /** Returns true if there is any sort of connectivity. */
    public static boolean hasConnectivity(Context context) {
        // All connectivity checks go through CustomAppUtils.
        return CustomAppUtils.hasConnectivity(context);
    }
}
