/*
 * Base of the stand-in plugins, which replace the ad, billing, sign-in, analytics, share and
 * customer-service SDKs that cannot run here: the queries that every kind answers, and the
 * reporting of a result to the SDK's callback.
 */
package com.belsalix.xsdk.plugins;

import android.util.Log;

import com.belsalix.xsdk.InterfacePlugin;
import com.belsalix.xsdk.PluginWrapper;

import java.lang.reflect.Method;
import java.util.Hashtable;

public abstract class StandInPlugin implements InterfacePlugin {
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_FAIL = 1;
    public static final String SDK_VERSION = "stand-in";
    public static final String PLUGIN_VERSION = "1.0.0";

    protected boolean mDebug;

    protected void report(int code, String message) {
        PluginWrapper.onActionResult(this, code, message);
    }

    protected void log(String message) {
        Log.i(getPluginName(), message);
    }

    @Override
    public void configDeveloperInfo(Hashtable<String, String> info) {
        log("configDeveloperInfo " + info);
    }

    @Override
    public void setDebugMode(boolean debug) {
        mDebug = debug;
    }

    @Override
    public String getSDKVersion() {
        return SDK_VERSION;
    }

    @Override
    public String getPluginVersion() {
        return PLUGIN_VERSION;
    }

    @Override
    public String getPluginName() {
        return getClass().getSimpleName();
    }

    /** True when the plugin has a public method of that name. */
    @Override
    public boolean isSupportFunction(String functionName) {
        for (Method method : getClass().getMethods()) {
            if (method.getName().equals(functionName)) {
                return true;
            }
        }
        return false;
    }
}
