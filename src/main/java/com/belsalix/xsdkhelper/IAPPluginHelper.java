/*
 * Static wrappers that forward purchase calls and IAP plugin queries to the single plugin returned
 * by AgentMangerHelper.getIAPPlugin(), which is fetched anew on each call. A missing plugin turns
 * void calls into a Utils.Log line and queries into "" or false.
 */
package com.belsalix.xsdkhelper;

import com.belsalix.xsdk.InterfaceIAP;

import java.util.Hashtable;

public class IAPPluginHelper {
    public static void configDeveloperInfo(Hashtable<String, String> table) {
        InterfaceIAP plugin = AgentMangerHelper.getIAPPlugin();
        if (plugin != null) {
            plugin.configDeveloperInfo(table);
        } else {
            Utils.Log("Failed to get iapPlug, Unable to call getPluginVersion!");
        }
    }

    /**
     * The product table is forwarded untouched with no key checks, and the method returns nothing,
     * so a call dropped for a missing plugin is visible only in the log.
     */
    public static void payForProduct(Hashtable<String, String> table) {
        InterfaceIAP plugin = AgentMangerHelper.getIAPPlugin();
        if (plugin != null) {
            plugin.payForProduct(table);
        } else {
            Utils.Log("Failed to get iapPlug, Unable to call payForProduct!");
        }
    }

    /**
     * The flag goes to the IAP plugin only; other plugins keep their own debug setting.
     */
    public static void setDebugMode(boolean bEnable)
    {
        InterfaceIAP plugin = AgentMangerHelper.getIAPPlugin();
        if (plugin != null) {
            plugin.setDebugMode(bEnable);
        } else {
            Utils.Log("Failed to get iapPlug, Unable to call setDebugMode!");
        }
    }

    /**
     * Returns "" if there is no IAP plugin.
     */
    public static String getSDKVersion()
    {
        InterfaceIAP plugin = AgentMangerHelper.getIAPPlugin();
        if (plugin != null) {
            return plugin.getSDKVersion();
        } else {
            Utils.Log("Failed to get iapPlug, Unable to call getSDKVersion!");
            return "";
        }
    }

    public static String getPluginName() {
        InterfaceIAP plugin = AgentMangerHelper.getIAPPlugin();
        if (plugin != null) {
            return plugin.getPluginName();
        } else {
            Utils.Log("Failed to get iapPlug, Unable to call getPluginName!");
            return "";
        }
    }

    /**
     * A missing plugin gives false, the same as an unsupported function.
     */
    public static boolean isSupportFunction(String param) {
        InterfaceIAP plugin = AgentMangerHelper.getIAPPlugin();
        if (plugin != null) {
            return plugin.isSupportFunction(param);
        } else {
            Utils.Log("Failed to get iapPlug, Unable to call isSupportFunction!");
            return false;
        }
    }

    public static boolean isMorePayShow(){
        return false;
    }

    public static void openMorePay(){
    }
}
