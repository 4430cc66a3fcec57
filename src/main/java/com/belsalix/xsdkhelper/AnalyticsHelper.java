/*
 * Static wrappers that forward analytics calls to the analytics plugin, which is looked up through
 * AgentMangerHelper on every call. The calls cover sessions, plain, parameterised and timed
 * events, error logs, debug and crash-capture switches, and plugin queries. Nothing is stored
 * between calls, so no ordering between them, such as starting a session before logging events, is
 * enforced here. With no plugin, void calls only write a Utils.Log line, and queries return "" or
 * false.
 */
package com.belsalix.xsdkhelper;

import com.belsalix.xsdk.InterfaceAnalytics;

import java.util.Hashtable;

public class AnalyticsHelper {
    public static void configDeveloperInfo(Hashtable<String, String> table) {
        InterfaceAnalytics plugin = AgentMangerHelper.getAnalyticsPlugin();
        if (plugin != null) {
            plugin.configDeveloperInfo(table);
        } else {
            Utils.Log("Failed to get analyticsPlugin, Unable to call analyticsPlugin!");
        }
    }

    /**
     * The string is forwarded as given; this class does no format or null check on it.
     */
    public static void startSession(String paramaddr) {
        InterfaceAnalytics plugin = AgentMangerHelper.getAnalyticsPlugin();
        if (plugin != null) {
            plugin.startSession(paramaddr);
        } else {
            Utils.Log("Failed to get analyticsPlugin, Unable to call startSession!");
        }
    }

    public static void stopSession() {
        InterfaceAnalytics plugin = AgentMangerHelper.getAnalyticsPlugin();
        if (plugin != null) {
            plugin.stopSession();
        } else {
            Utils.Log("Failed to get analyticsPlugin, Unable to call stopSession!");
        }
    }

    /**
     * The int goes to the plugin unchanged, so zero or negative values are not rejected here.
     */
    public static void setSessionContinueMillis(int number) {
        InterfaceAnalytics plugin = AgentMangerHelper.getAnalyticsPlugin();
        if (plugin != null) {
            plugin.setSessionContinueMillis(number);
        } else {
            Utils.Log("Failed to get analyticsPlugin, Unable to call setSessionContinueMillis!");
        }
    }

    /**
     * Only forwards the flag; whether uncaught exceptions are actually captured is up to the
     * plugin.
     */
    public static void setCaptureUncaughtException(boolean bEnable) {
        InterfaceAnalytics plugin = AgentMangerHelper.getAnalyticsPlugin();
        if (plugin != null) {
            plugin.setCaptureUncaughtException(bEnable);
        } else {
            Utils.Log("Failed to get analyticsPlugin, Unable to call setCaptureUncaughtException!");
        }
    }

    public static void setDebugMode(boolean bEnable) {
        InterfaceAnalytics plugin = AgentMangerHelper.getAnalyticsPlugin();
        if (plugin != null) {
            plugin.setDebugMode(bEnable);
        } else {
            Utils.Log("Failed to get analyticsPlugin, Unable to call setDebugMode!");
        }
    }

    /**
     * Tag and message are passed through in the same order; nothing is truncated or combined.
     */
    public static void logError(String errTag, String errString) {
        InterfaceAnalytics plugin = AgentMangerHelper.getAnalyticsPlugin();
        if (plugin != null) {
            plugin.logError(errTag, errString);
        } else {
            Utils.Log("Failed to get analyticsPlugin, Unable to call logError!");
        }
    }

    /**
     * There are three logEvent overloads: id only, id with a parameter table, and id, table and an
     * int. Each maps to the plugin method of the same shape, and all three share one failure log
     * text, so the log does not say which overload was dropped.
     */
    public static void logEvent(String eventId) {
        InterfaceAnalytics plugin = AgentMangerHelper.getAnalyticsPlugin();
        if (plugin != null) {
            plugin.logEvent(eventId);
        } else {
            Utils.Log("Failed to get analyticsPlugin, Unable to call logEvent!");
        }
    }

    /**
     * A null table is forwarded as null; no empty table is substituted.
     */
    public static void logEvent(String eventId, Hashtable<String, String> table) {
        InterfaceAnalytics plugin = AgentMangerHelper.getAnalyticsPlugin();
        if (plugin != null) {
            plugin.logEvent(eventId, table);
        } else {
            Utils.Log("Failed to get analyticsPlugin, Unable to call logEvent!");
        }
    }

    /**
     * Begin and End each take the eventId as is and keep no state here, so any matching of a begin
     * with its end by id happens inside the plugin.
     */
    public static void logTimedEventBegin(String eventId) {
        InterfaceAnalytics plugin = AgentMangerHelper.getAnalyticsPlugin();
        if (plugin != null) {
            plugin.logTimedEventBegin(eventId);
        } else {
            Utils.Log("Failed to get analyticsPlugin, Unable to call logTimedEventBegin!");
        }
    }

    public static void logTimedEventEnd(String eventId) {
        InterfaceAnalytics plugin = AgentMangerHelper.getAnalyticsPlugin();
        if (plugin != null) {
            plugin.logTimedEventEnd(eventId);
        } else {
            Utils.Log("Failed to get analyticsPlugin, Unable to call logTimedEventEnd!");
        }
    }

    /**
     * Returns "" when the plugin is missing, which looks the same as a plugin reporting an empty
     * version.
     */
    public static String getSDKVersion()
    {
        InterfaceAnalytics plugin = AgentMangerHelper.getAnalyticsPlugin();
        if (plugin != null) {
            return plugin.getSDKVersion();
        } else {
            Utils.Log("Failed to get analyticsPlugin, Unable to call getSDKVersion!");
            return "";
        }
    }

    public static String getPluginVersion() {
        InterfaceAnalytics plugin = AgentMangerHelper.getAnalyticsPlugin();
        if (plugin != null) {
            return plugin.getPluginVersion();
        } else {
            Utils.Log("Failed to get analyticsPlugin, Unable to call getPluginVersion!");
            return "";
        }
    }

    public static String getPluginName() {
        InterfaceAnalytics plugin = AgentMangerHelper.getAnalyticsPlugin();
        if (plugin != null) {
            return plugin.getPluginName();
        } else {
            Utils.Log("Failed to get analyticsPlugin, Unable to call getPluginName!");
            return "";
        }
    }

    /**
     * False is returned both for an unsupported function and when the analytics plugin is missing.
     */
    public static boolean isSupportFunction(String param) {
        InterfaceAnalytics plugin = AgentMangerHelper.getAnalyticsPlugin();
        if (plugin != null) {
            return plugin.isSupportFunction(param);
        } else {
            Utils.Log("Failed to get analyticsPlugin, Unable to call isSupportFunction!");
            return false;
        }
    }

    /**
     * The int is passed through unchanged as the third argument of the plugin's logEvent.
     */
    public static void logEvent(String eventId, Hashtable<String, String> table, int iparam) {
        InterfaceAnalytics plugin = AgentMangerHelper.getAnalyticsPlugin();
        if (plugin != null) {
            plugin.logEvent(eventId, table, iparam);
        } else {
            Utils.Log("Failed to get analyticsPlugin, Unable to call logEvent!");
        }
    }
}
