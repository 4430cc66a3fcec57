/*
 * Static entry points that forward ad calls (configure, show, hide, destroy, debug mode and plugin
 * queries) to whatever ads plugin AgentMangerHelper.getAdsPlugin() returns at the moment of the
 * call. No plugin reference is cached, so each call fetches it again, and a plugin that becomes
 * available later is used from then on. When the lookup yields null, the call is dropped after a
 * Utils.Log line, and queries fall back to "" or false instead of throwing.
 */
package com.belsalix.xsdkhelper;

import com.belsalix.xsdk.InterfaceAds;

import java.util.Hashtable;

public class AdsHelper {
    public static void configDeveloperInfo(Hashtable<String, String> table) {
        InterfaceAds plugin = AgentMangerHelper.getAdsPlugin();
        if (plugin != null) {
            plugin.configDeveloperInfo(table);
        } else {
            Utils.Log("Failed to get adsPlug, Unable to call configDeveloperInfo!");
        }
    }

    /**
     * The type code and the table go to the plugin unchanged; nothing here checks the type value
     * or whether the table is null.
     */
    public static void showAds(int type, Hashtable<String, String> table) {
        InterfaceAds plugin = AgentMangerHelper.getAdsPlugin();
        if (plugin != null) {
            plugin.showAds(type, table);
        } else {
            Utils.Log("Failed to get adsPlug, Unable to call showAds!");
        }
    }

    public static void hideAds() {
        InterfaceAds plugin = AgentMangerHelper.getAdsPlugin();
        if (plugin != null) {
            plugin.hideAds();
        } else {
            Utils.Log("Failed to get adsPlug, Unable to call hideAds!");
        }
    }

    public static void destroyAds() {
        InterfaceAds plugin = AgentMangerHelper.getAdsPlugin();
        if (plugin != null) {
            plugin.destroyAds();
        } else {
            Utils.Log("Failed to get adsPlug, Unable to call destroyAds!");
        }
    }

    public static void setDebugMode(boolean bEnable)
    {
        InterfaceAds plugin = AgentMangerHelper.getAdsPlugin();
        if (plugin != null) {
            plugin.setDebugMode(bEnable);
        } else {
            Utils.Log("Failed to get adsPlug, Unable to call setDebugMode!");
        }
    }

    /**
     * Returns "" when no ads plugin is available, so an empty result can also mean the plugin
     * itself reported an empty version.
     */
    public static String getSDKVersion()
    {
        InterfaceAds plugin = AgentMangerHelper.getAdsPlugin();
        if (plugin != null) {
            return plugin.getSDKVersion();
        } else {
            Utils.Log("Failed to get adsPlug, Unable to call getSDKVersion!");
            return "";
        }
    }

    public static String getPluginVersion() {
        InterfaceAds plugin = AgentMangerHelper.getAdsPlugin();
        if (plugin != null) {
            return plugin.getPluginVersion();
        } else {
            Utils.Log("Failed to get adsPlug, Unable to call getPluginVersion!");
            return "";
        }
    }

    public static String getPluginName() {
        InterfaceAds plugin = AgentMangerHelper.getAdsPlugin();
        if (plugin != null) {
            return plugin.getPluginName();
        } else {
            Utils.Log("Failed to get adsPlug, Unable to call getPluginName!");
            return "";
        }
    }

    /**
     * False covers both an unsupported function and a missing plugin, so one call can serve as a
     * guard before the other ads methods.
     */
    public static boolean isSupportFunction(String param) {
        InterfaceAds plugin = AgentMangerHelper.getAdsPlugin();
        if (plugin != null) {
            return plugin.isSupportFunction(param);
        } else {
            Utils.Log("Failed to get adsPlug, Unable to call isSupportFunction!");
            return false;
        }
    }
}
