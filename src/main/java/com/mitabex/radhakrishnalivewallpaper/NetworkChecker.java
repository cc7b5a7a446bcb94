/*
 * Reads the active network from the context's ConnectivityManager afresh on every call, so nothing
 * is cached.
 */
package com.mitabex.radhakrishnalivewallpaper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells the screens whether the device has a connected network.
 */
public class NetworkChecker {

    private Context context;

    public NetworkChecker(Context context) {
        this.context = context;
    }

    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // No active network gives null and so false; otherwise the network must report itself
        // connected.
        return info != null && info.isConnected();
    }
}
