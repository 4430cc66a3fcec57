/*
 * Adds device-info setup and lifecycle forwarding on top of UnityPlayerActivity: the Unity player
 * is paused before the base onPause and resumed after the base onResume, and both events are also
 * passed on to IronSource.
 */
package com.belsalix.app.dummy;

import android.os.Bundle;
import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.belsalix.app.demoplaza3d.UnityPlayerActivity;
import com.belsalix.module.util.deviceinfo;

public class AppActivity extends UnityPlayerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceinfo.getInstance().initDeviceInfo(this);
    }

    @Override
    protected void onPause() {
        Log.e("AppActivity", "onPause");
        mUnityPlayer.pause();
        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    protected void onResume() {
        Log.e("AppActivity", "onResume");
        super.onResume();
        mUnityPlayer.resume();
        IronSource.onResume(this);
    }
}
