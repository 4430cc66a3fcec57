/*
 * Plugin SDK replacement: loads the plugins that a tag names and keeps them by kind. The plugins
 * here are the stand-ins in com.belsalix.xsdk.plugins, one per kind; the tag is the stand-in's
 * class name.
 */
package com.belsalix.xsdk;

import com.belsalix.xsdk.plugins.AdsStandIn;
import com.belsalix.xsdk.plugins.AnalyticsStandIn;
import com.belsalix.xsdk.plugins.IAPStandIn;
import com.belsalix.xsdk.plugins.ServiceStandIn;
import com.belsalix.xsdk.plugins.ShareStandIn;
import com.belsalix.xsdk.plugins.UserStandIn;

import java.util.Hashtable;

public class AgentManger {
    public static final String[] PLUGIN_TAGS = {"UserStandIn", "IAPStandIn", "AdsStandIn", "AnalyticsStandIn", "ShareStandIn", "ServiceStandIn"};
    private static final AgentManger sInstance = new AgentManger();

    private InterfaceUser mUserPlugin;
    private InterfaceIAP mIAPPlugin;
    private final Hashtable<String, InterfaceIAP> mIAPPlugins = new Hashtable<>();
    private InterfaceAds mAdsPlugin;
    private InterfaceAnalytics mAnalyticsPlugin;
    private InterfaceShare mSharePlugin;
    private InterfaceService mServicePlugin;

    public static AgentManger getInstance() {
        return sInstance;
    }

    public void loadAllPlugins() {
        for (String tag : PLUGIN_TAGS) {
            loadPlugin(tag);
        }
    }

    public void loadPlugin(String tag) {
        if ("UserStandIn".equals(tag)) {
            mUserPlugin = new UserStandIn();
        } else if ("IAPStandIn".equals(tag)) {
            mIAPPlugin = new IAPStandIn();
            mIAPPlugins.put(tag, mIAPPlugin);
        } else if ("AdsStandIn".equals(tag)) {
            mAdsPlugin = new AdsStandIn();
        } else if ("AnalyticsStandIn".equals(tag)) {
            mAnalyticsPlugin = new AnalyticsStandIn();
        } else if ("ShareStandIn".equals(tag)) {
            mSharePlugin = new ShareStandIn();
        } else if ("ServiceStandIn".equals(tag)) {
            mServicePlugin = new ServiceStandIn();
        } else {
            PluginHelper.logE("AgentManger", "no plugin for tag " + tag);
        }
    }

    public InterfaceUser getUserPlugin() {
        return mUserPlugin;
    }

    public InterfaceIAP getIAPPlugin() {
        return mIAPPlugin;
    }

    public Hashtable<String, InterfaceIAP> getIAPPlugins() {
        return mIAPPlugins;
    }

    public InterfaceAds getAdsPlugin() {
        return mAdsPlugin;
    }

    public InterfaceAnalytics getAnalyticsPlugin() {
        return mAnalyticsPlugin;
    }

    public InterfaceShare getSharePlugin() {
        return mSharePlugin;
    }

    public InterfaceService getServicePlugin() {
        return mServicePlugin;
    }
}
