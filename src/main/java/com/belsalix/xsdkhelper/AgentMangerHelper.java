/*
 * Static facade over the AgentManger singleton: each method calls AgentManger.getInstance() afresh
 * and either returns the manager's plugin objects or forwards load requests to it. The per-feature
 * helpers in this package fetch their plugin through these getters on every call and treat a null
 * return as the plugin being unavailable. SetXSdkCallback is the one method that targets
 * PluginWrapper instead, registering the listener that receives plugin results, such as
 * EyouCallback.
 */
package com.belsalix.xsdkhelper;

import com.belsalix.xsdk.ActionCallback;
import com.belsalix.xsdk.AgentManger;
import com.belsalix.xsdk.InterfaceAds;
import com.belsalix.xsdk.InterfaceAnalytics;
import com.belsalix.xsdk.InterfaceIAP;
import com.belsalix.xsdk.InterfaceService;
import com.belsalix.xsdk.InterfaceShare;
import com.belsalix.xsdk.InterfaceUser;
import com.belsalix.xsdk.PluginWrapper;

import java.util.Hashtable;

public class AgentMangerHelper {
    public static AgentManger GetAgentManger() {
        return AgentManger.getInstance();
    }

    public static void loadAllPlugins() {
        AgentManger.getInstance().loadAllPlugins();
    }

    /**
     * The tag is passed through to AgentManger.loadPlugin without any check.
     */
    public static void loadPlugin(String tag) {
        AgentManger.getInstance().loadPlugin(tag);
    }

    public static InterfaceUser getUerPlugin() {
        return AgentManger.getInstance().getUserPlugin();
    }

    public static InterfaceIAP getIAPPlugin() {
        return AgentManger.getInstance().getIAPPlugin();
    }

    public static InterfaceAds getAdsPlugin() {
        return AgentManger.getInstance().getAdsPlugin();
    }

    public static InterfaceAnalytics getAnalyticsPlugin() {
        return AgentManger.getInstance().getAnalyticsPlugin();
    }

    public static InterfaceShare getSharePlugin() {
        return AgentManger.getInstance().getSharePlugin();
    }

    public static InterfaceIAP getIAPPlugin(String tag) {
        return AgentManger.getInstance().getIAPPlugins().get(tag);
    }

    public static Hashtable<String, InterfaceIAP> getIAPPlugins() {
        return AgentManger.getInstance().getIAPPlugins();
    }

    public static InterfaceService getServicePlugin() {
        return AgentManger.getInstance().getServicePlugin();
    }

    public static void SetXSdkCallback(ActionCallback callback) {
        PluginWrapper.setCallback(callback);
    }
}
