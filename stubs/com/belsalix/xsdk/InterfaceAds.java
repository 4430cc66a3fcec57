/*
 * Plugin SDK replacement: an ad plugin.
 */
package com.belsalix.xsdk;

import java.util.Hashtable;

public interface InterfaceAds extends InterfacePlugin {
    void showAds(int type, Hashtable<String, String> info);

    void hideAds();

    void destroyAds();
}
