/*
 * Plugin SDK replacement: the queries that every kind of plugin answers.
 */
package com.belsalix.xsdk;

import java.util.Hashtable;

public interface InterfacePlugin {
    void configDeveloperInfo(Hashtable<String, String> info);

    void setDebugMode(boolean debug);

    String getSDKVersion();

    String getPluginVersion();

    String getPluginName();

    boolean isSupportFunction(String functionName);
}
