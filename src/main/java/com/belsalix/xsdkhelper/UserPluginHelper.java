/*
 * Static wrappers for the user plugin, covering configuration, login, logout, login state, user
 * id, access token, debug mode and plugin queries. Unlike the other helpers, it calls
 * AgentManger.getInstance().getUserPlugin() directly rather than going through AgentMangerHelper,
 * which returns the same object. The plugin is fetched on every call and nothing is cached here,
 * so login state always comes from the plugin. A missing plugin leads to a Utils.Log line and a
 * default of false, "" or "1.0.0".
 */
package com.belsalix.xsdkhelper;

import com.belsalix.xsdk.AgentManger;
import com.belsalix.xsdk.InterfaceUser;

import java.util.Hashtable;

public class UserPluginHelper {
    public static void configDeveloperInfo(Hashtable<String, String> table)
    {
        InterfaceUser plugin = AgentManger.getInstance().getUserPlugin();
        if (plugin != null) {
            plugin.configDeveloperInfo(table);
        } else {
            Utils.Log("Failed to get UerPlugin, Unable to configDeveloperInfo!");
        }
    }

    /**
     * Returns nothing, so this method alone cannot report whether login succeeded; isLoggedIn and
     * getUserId read the plugin's state afterwards.
     */
    public static void login()
    {
        InterfaceUser plugin = AgentManger.getInstance().getUserPlugin();
        if (plugin != null) {
            plugin.login();
        } else {
            Utils.Log("Failed to get UerPlugin, Unable to login!");
        }
    }

    public static void logout() {
        InterfaceUser plugin = AgentManger.getInstance().getUserPlugin();
        if (plugin != null) {
            plugin.logout();
        } else {
            Utils.Log("Failed to get UerPlugin, Unable to logout!");
        }
    }

    /**
     * False is returned when the plugin is missing, the same value as being logged out.
     */
    public static boolean isLoggedIn() {
        InterfaceUser plugin = AgentManger.getInstance().getUserPlugin();
        if (plugin != null) {
            return plugin.isLoggedIn();
        } else {
            Utils.Log("Failed to get UerPlugin, Unable to call isLoggedIn!");
            return false;
        }
    }

    /**
     * The empty string after the if/else is reached only when the plugin is missing, since the
     * plugin branch returns first.
     */
    public static String getUserId(){
        InterfaceUser plugin = AgentManger.getInstance().getUserPlugin();
        if (plugin != null) {
            return plugin.getUserId();
        } else {
            Utils.Log("Failed to get UerPlugin, Unable to call getUserId!");
        }
        return "";
    }

    /**
     * Same shape as getUserId: a missing plugin yields an empty token.
     */
    public static String getAccessToken()
    {
        InterfaceUser plugin = AgentManger.getInstance().getUserPlugin();
        if (plugin != null) {
            return plugin.getAccessToken();
        } else {
            Utils.Log("Failed to get UerPlugin, Unable to call getAccessToken!");
        }
        return "";
    }

    public static boolean isSupportFunction(String param) {
        InterfaceUser plugin = AgentManger.getInstance().getUserPlugin();
        if (plugin != null) {
            return plugin.isSupportFunction(param);
        } else {
            Utils.Log("Failed to get UerPlugin, Unable to call isSupportFunction!");
            return false;
        }
    }

    public static void setDebugMode(boolean bEnable)
    {
        InterfaceUser plugin = AgentManger.getInstance().getUserPlugin();
        if (plugin != null) {
            plugin.setDebugMode(bEnable);
        } else {
            Utils.Log("Failed to get UerPlugin, Unable to call setDebugMode!");
        }
    }

    /**
     * version starts as "1.0.0" and is replaced only when a plugin exists, so with no plugin the
     * caller gets "1.0.0", not "" as in the other helpers; if the plugin itself returns null, null
     * is returned.
     */
    public static String getSDKVersion()
    {
        String version = "1.0.0";
        InterfaceUser plugin = AgentManger.getInstance().getUserPlugin();
        if (plugin != null) {
            version = plugin.getSDKVersion();
        } else {
            Utils.Log("Failed to get UerPlugin, Unable to call getSDKVersion!");
        }
        return version;
    }

    /**
     * Same default as getSDKVersion: "1.0.0" without a plugin, otherwise the plugin's value as is.
     */
    public static String getPluginVersion() {
        String version = "1.0.0";

        InterfaceUser plugin = AgentManger.getInstance().getUserPlugin();
        if (plugin != null) {
            version = plugin.getPluginVersion();
        } else {
            Utils.Log("Failed to get UerPlugin, Unable to call getPluginVersion!");
        }
        return version;
    }

    public static String getPluginName() {
        InterfaceUser plugin = AgentManger.getInstance().getUserPlugin();
        if (plugin != null) {
            return plugin.getPluginName();
        } else {
            Utils.Log("Failed to get UerPlugin, Unable to call getPluginName!");
            return "";
        }
    }
    public static boolean isFBshow(){

        return false;
    }

    public static boolean isFbEffectShow(){

        return false;
    }

    public static void startFbGift(){

    }
    public static void goGooglePlay(){

    }

    public static void setUserInfo(Hashtable<String, String> table) {
    }
}
