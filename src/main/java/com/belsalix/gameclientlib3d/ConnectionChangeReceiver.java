/*
 * Turns connectivity broadcasts into a single status code string and forwards it to the
 * NetworkChangedListener set last; with no listener set, the status is dropped. The codes are "1"
 * for Wi-Fi, "2" for cellular and "0" for no active network. "3" (ethernet) is sent only on
 * API 23+.
 */
package com.belsalix.gameclientlib3d;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

public class ConnectionChangeReceiver extends BroadcastReceiver {
    private NetworkChangedListener mListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return;
        }
        // On API 23+ the active network's capabilities are tested with cellular before Wi-Fi, so a
        // network reporting both gives "2". No active network gives "0"; null capabilities, or
        // any other transport, sends nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = manager.getActiveNetwork();
            NetworkCapabilities capabilities = manager.getNetworkCapabilities(network);
            if (network == null) {
                netStatusChange("0");
            } else if (capabilities != null) {
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    netStatusChange("2");
                } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    netStatusChange("1");
                } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                    netStatusChange("3");
                }
            }
        } else {
            // Older devices use NetworkInfo: a connected Wi-Fi or mobile network gives "1" or "2",
            // an active but disconnected network sends nothing, and no active network gives "0".
            NetworkInfo activeInfo = manager.getActiveNetworkInfo();
            if (activeInfo != null) {
                if (activeInfo.isConnected()) {
                    if (activeInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        netStatusChange("1");
                    } else if (activeInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        netStatusChange("2");
                    }
                }
            } else {
                // no active network
                netStatusChange("0");
            }
        }
    }

    public void setNetworkChangedListener(NetworkChangedListener networkChangedListener) {
        mListener = networkChangedListener;
    }

    /**
     * Can also be called directly to push a status through the current listener.
     */
    public void netStatusChange(String status) {
        if (mListener != null) {
            mListener.onNetChanged(status);
        }
    }
}
