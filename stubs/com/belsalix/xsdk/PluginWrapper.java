/*
 * Plugin SDK replacement: keeps the callback that plugins report their results to, and runs tasks
 * for the game. There is no Unity GL thread here, so those tasks are posted to the main thread.
 */
package com.belsalix.xsdk;

import android.os.Handler;
import android.os.Looper;

public class PluginWrapper {
    private static ActionCallback sCallback;

    public static void setCallback(ActionCallback callback) {
        sCallback = callback;
    }

    public static void onActionResult(Object source, int code, String message) {
        if (sCallback != null) {
            sCallback.onActionResult(source, code, message);
        } else {
            PluginHelper.logE("PluginWrapper", "no callback for " + source.getClass().getSimpleName() + ": " + message);
        }
    }

    public static void runOnGLThread(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
