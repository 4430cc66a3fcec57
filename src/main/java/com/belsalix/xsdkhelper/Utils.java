/*
 * Holds the logging shared by every helper, which writes errors through PluginHelper.logE under
 * one tag, plus a cast that returns null instead of throwing.
 */
package com.belsalix.xsdkhelper;

import com.belsalix.xsdk.PluginHelper;

public class Utils {
    public static final String LOG_TAG = "gameclientlib3d.EyousdkHelper";

    /**
     * Example: a String with Integer.class logs the ClassCastException message and returns null.
     */
    public static <T> T SafeTypeConvert(Object srcObject, Class<T> destClass) {
        T result = null;
        if (srcObject == null) {
            return null;
        }

        try {
            result = destClass.cast(srcObject);
        }
        catch (ClassCastException cce) {
            Log(cce.getMessage());
        }
        return result;
    }

    public static void Log(String msg) {
        PluginHelper.logE(LOG_TAG, msg);
    }
}
