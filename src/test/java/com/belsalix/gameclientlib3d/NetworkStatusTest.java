/*
 * Checks the listener set through AppHelper.setNetworkChangedListener. After each
 * CONNECTIVITY_ACTION broadcast it is expected to hear a code for the active network: "1" for
 * Wi-Fi, "2" for cellular and "0" for none. The order of the list shows each broadcast was heard
 * before the next state was set.
 */
package com.belsalix.gameclientlib3d;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import com.belsalix.app.dummy.AppActivity;
import com.belsalix.testing.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkStatusTest {
    /**
     * Sets both the older active NetworkInfo and the capabilities of the active network. The state
     * then agrees whichever of the two APIs the receiver reads.
     */
    private static void connect(ConnectivityManager manager, int type, int transport) {
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(transport);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    @Test
    public void listenerHearsWifiCellularAndNoNetwork() {
        AppActivity activity = App.launch();
        List<String> heard = new ArrayList<>();
        AppHelper.setNetworkChangedListener(heard::add);
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);

        connect(manager, ConnectivityManager.TYPE_WIFI, NetworkCapabilities.TRANSPORT_WIFI);
        // The main looper is idled after each broadcast so the listener hears this state before
        // the next connect overwrites it.
        activity.sendBroadcast(change);
        App.idleMainLooper();
        connect(manager, ConnectivityManager.TYPE_MOBILE, NetworkCapabilities.TRANSPORT_CELLULAR);
        activity.sendBroadcast(change);
        App.idleMainLooper();
        // A null active network info is expected to give "0".
        shadowOf(manager).setActiveNetworkInfo(null);
        activity.sendBroadcast(change);
        App.idleMainLooper();

        assertEquals(List.of("1", "2", "0"), heard);
    }
}
