/*
 * Static wrappers that forward share requests, configuration, debug mode and plugin queries to the
 * share plugin from AgentMangerHelper.getSharePlugin(), which is fetched on every call. With no
 * plugin, calls write a Utils.Log line and the string queries return "".
 */
package com.belsalix.xsdkhelper;

import com.belsalix.xsdk.InterfaceShare;

import java.util.Hashtable;

public class ShareHelper {
    public static void configDeveloperInfo(Hashtable<String, String> table) {
        InterfaceShare plugin = AgentMangerHelper.getSharePlugin();
        if (plugin != null) {
            plugin.configDeveloperInfo(table);
        } else {
            Utils.Log("Failed to get sharePlugin, Unable to call configDeveloperInfo!");
        }
    }

    /**
     * The info table is passed to the plugin unchanged; this method returns nothing, so a share
     * dropped for a missing plugin shows up only in the log.
     */
    public static void share(Hashtable<String, String> info) {
        InterfaceShare plugin = AgentMangerHelper.getSharePlugin();
        if (plugin != null) {
            plugin.share(info);
        } else {
            Utils.Log("Failed to get sharePlugin, Unable to call share!");
        }
    }

    /**
     * Affects only the share plugin's debug setting.
     */
    public static void setDebugMode(boolean bEnable) {
        InterfaceShare plugin = AgentMangerHelper.getSharePlugin();
        if (plugin != null) {
            plugin.setDebugMode(bEnable);
        } else {
            Utils.Log("Failed to get sharePlugin, Unable to call setDebugMode!");
        }
    }

    /**
     * An empty string stands for a missing plugin here, and also for a plugin that reports an
     * empty version.
     */
    public static String getSDKVersion() {
        InterfaceShare plugin = AgentMangerHelper.getSharePlugin();
        if (plugin != null) {
            return plugin.getSDKVersion();
        } else {
            Utils.Log("Failed to get sharePlugin, Unable to call getSDKVersion!");
            return "";
        }
    }

    public static String getPluginVersion() {
        InterfaceShare plugin = AgentMangerHelper.getSharePlugin();
        if (plugin != null) {
            return plugin.getPluginVersion();
        } else {
            Utils.Log("Failed to get sharePlugin, Unable to call getPluginVersion!");
            return "";
        }
    }

    public static String getPluginName() {
        InterfaceShare plugin = AgentMangerHelper.getSharePlugin();
        if (plugin != null) {
            return plugin.getPluginName();
        } else {
            Utils.Log("Failed to get sharePlugin, Unable to call getPluginName!");
            return "";
        }
    }
}
