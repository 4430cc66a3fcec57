/*
 * Static wrappers around the service plugin returned by AgentMangerHelper.getServicePlugin(),
 * which is looked up again on every call. They forward configuration, start, user info, and the
 * receiver and notification switches, and they answer queries for versions, name, unread count and
 * supported functions. No state is kept here, so each call depends only on whether a plugin exists
 * at that moment. Without a plugin, void calls log through Utils.Log and queries return "", 0 or
 * false.
 */
package com.belsalix.xsdkhelper;

import com.belsalix.xsdk.InterfaceService;

import java.util.Hashtable;

public class ServicePluginHelper {
    /**
     * The info table is passed through unchanged; a null table reaches the plugin as null.
     */
    public static void configDeveloperInfo(Hashtable<String, String> info)
    {
        InterfaceService plugin = AgentMangerHelper.getServicePlugin();
        if (plugin != null) {
            plugin.configDeveloperInfo(info);
        } else {
            Utils.Log("Failed to get servicePlugin, Unable to call configDeveloperInfo!");
        }
    }

    public static void setDebugMode(boolean bEnable) {
        InterfaceService plugin = AgentMangerHelper.getServicePlugin();
        if (plugin != null) {
            plugin.setDebugMode(bEnable);
        } else {
            Utils.Log("Failed to get servicePlugin, Unable to call setDebugMode!");
        }
    }

    /**
     * Forwards start with no guard against repeated calls; calling it twice reaches the plugin
     * twice.
     */
    public static void start() {
        InterfaceService plugin = AgentMangerHelper.getServicePlugin();
        if (plugin != null) {
            plugin.start();
        } else {
            Utils.Log("Failed to get servicePlugin, Unable to call start!");
        }
    }

    public static void exit() {
        InterfaceService plugin = AgentMangerHelper.getServicePlugin();
        if (plugin != null) {
            plugin.exit();
        } else {
            Utils.Log("Failed to get servicePlugin, Unable to call exit!");
        }

    }

    /**
     * Each call forwards only its own table; nothing is merged with earlier calls here.
     */
    public static void setUserInfo(Hashtable<String, String> info) {
        InterfaceService plugin = AgentMangerHelper.getServicePlugin();
        if (plugin != null) {
            plugin.setUserInfo(info);
        } else {
            Utils.Log("Failed to get servicePlugin, Unable to call setUserInfo!");
        }
    }

    /**
     * The boolean is forwarded as is; true and false go to the same plugin method, so switching
     * off also uses this call.
     */
    public static void openReceiver(boolean open)
    {
        InterfaceService plugin = AgentMangerHelper.getServicePlugin();
        if (plugin != null) {
            plugin.openReceiver(open);
        } else {
            Utils.Log("Failed to get servicePlugin, Unable to call openReceiver!");
        }
    }

    /**
     * Same pattern as openReceiver, for the notification switch.
     */
    public static void openNotification(boolean open)
    {
        InterfaceService plugin = AgentMangerHelper.getServicePlugin();
        if (plugin != null) {
            plugin.openNotification(open);
        } else {
            Utils.Log("Failed to get servicePlugin, Unable to call openNotification!");
        }
    }

    public static String getSDKVersion()
    {
        InterfaceService plugin = AgentMangerHelper.getServicePlugin();
        if (plugin != null) {
            return plugin.getSDKVersion();
        } else {
            Utils.Log("Failed to get servicePlugin, Unable to call getSDKVersion!");
            return "";
        }
    }

    public static String getPluginVersion() {
        InterfaceService plugin = AgentMangerHelper.getServicePlugin();
        if (plugin != null) {
            return plugin.getPluginVersion();
        } else {
            Utils.Log("Failed to get servicePlugin, Unable to call getPluginVersion!");
            return "";
        }
    }

    public static String getPluginName() {
        InterfaceService plugin = AgentMangerHelper.getServicePlugin();
        if (plugin != null) {
            return plugin.getPluginName();
        } else {
            Utils.Log("Failed to get servicePlugin, Unable to call getPluginName!");
            return "";
        }
    }

    /**
     * Returns 0 when the plugin is missing, which reads the same as having no unread messages.
     */
    public static int getUnreadMsg() {
        InterfaceService plugin = AgentMangerHelper.getServicePlugin();
        if (plugin != null) {
            return plugin.getUnreadMsg();
        } else {
            Utils.Log("Failed to get servicePlugin, Unable to call getUnreadMsg!");
            return 0;
        }
    }

    /**
     * False is returned both when the function is unsupported and when no service plugin exists.
     */
    public static boolean isSupportFunction(String param) {
        InterfaceService plugin = AgentMangerHelper.getServicePlugin();
        if (plugin != null) {
            return plugin.isSupportFunction(param);
        } else {
            Utils.Log("Failed to get servicePlugin, Unable to call isSupportFunction!");
            return false;
        }
    }
}
