/*
 * Small replacement for the SDK's device-info module: reads the device's model, OS version and
 * screen size and logs them.
 */
package com.belsalix.module.util;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;

public class deviceinfo {
    private static final deviceinfo sInstance = new deviceinfo();

    public static deviceinfo getInstance() {
        return sInstance;
    }

    public void initDeviceInfo(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        Log.i("deviceinfo", String.format("model=%s, os=Android %s, screen=%dx%d",
                android.os.Build.MODEL, android.os.Build.VERSION.RELEASE, metrics.widthPixels, metrics.heightPixels));
    }
}
