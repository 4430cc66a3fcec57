/*
 * Stand-in for the Unity engine's player view. It renders nothing: it keeps the activity that
 * hosts it in currentActivity, logs each message sent to Unity's scripts (tag "Unity") and logs
 * each lifecycle and input call it is handed (tag "UnityPlayer"), so a run shows what reaches the
 * engine.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;
    private static final String TAG = "UnityPlayer";

    public UnityPlayer(Context context) {
        super(context);
        currentActivity = (Activity) context;
        addPhoneCallListener();
    }

    /** Logs "object.method: message", the call a Unity script receives. */
    public static void UnitySendMessage(String object, String method, String message) {
        Log.i("Unity", object + "." + method + ": " + message);
    }

    protected void addPhoneCallListener() {
        Log.i(TAG, "addPhoneCallListener");
    }

    public void pause() {
        Log.i(TAG, "pause");
    }

    public void resume() {
        Log.i(TAG, "resume");
    }

    public void start() {
        Log.i(TAG, "start");
    }

    public void stop() {
        Log.i(TAG, "stop");
    }

    public void destroy() {
        Log.i(TAG, "destroy");
    }

    public void lowMemory() {
        Log.i(TAG, "lowMemory");
    }

    public void configurationChanged(Configuration configuration) {
        Log.i(TAG, "configurationChanged: " + configuration);
    }

    public void windowFocusChanged(boolean hasFocus) {
        Log.i(TAG, "windowFocusChanged: " + hasFocus);
    }

    public boolean injectEvent(KeyEvent event) {
        Log.i(TAG, "injectEvent: " + event);
        return true;
    }

    public boolean injectEvent(MotionEvent event) {
        Log.i(TAG, "injectEvent: " + event);
        return true;
    }
}
