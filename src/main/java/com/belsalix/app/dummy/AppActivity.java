/*
 * Adds device-info setup on top of UnityPlayerActivity, and passes pause and resume on to
 * IronSource after the base activity has forwarded them to the Unity player.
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
        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    protected void onResume() {
        Log.e("AppActivity", "onResume");
        super.onResume();
        IronSource.onResume(this);
    }
}
