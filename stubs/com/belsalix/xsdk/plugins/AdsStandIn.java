/*
 * Stand-in for the ad SDK: no ad can be shown here.
 */
package com.belsalix.xsdk.plugins;

import com.belsalix.xsdk.InterfaceAds;

import java.util.Hashtable;

public class AdsStandIn extends StandInPlugin implements InterfaceAds {
    @Override
    public void showAds(int type, Hashtable<String, String> info) {
        report(RESULT_FAIL, "no ad shown: type " + type);
    }

    @Override
    public void hideAds() {
        log("hideAds");
    }

    @Override
    public void destroyAds() {
        log("destroyAds");
    }
}
