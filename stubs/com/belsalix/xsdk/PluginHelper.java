/*
 * Plugin SDK replacement: its logging helper.
 */
package com.belsalix.xsdk;

import android.util.Log;

public class PluginHelper {
    public static void logE(String tag, String msg) {
        Log.e(tag, msg);
    }
}
