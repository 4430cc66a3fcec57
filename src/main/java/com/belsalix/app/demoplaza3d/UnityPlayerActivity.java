/*
 * Extends the shared Unity base activity only to keep the display awake: after the base onCreate
 * runs, it sets the keep-screen-on window flag.
 */
package com.belsalix.app.demoplaza3d;

import android.os.Bundle;
import android.view.WindowManager;

import com.belsalix.gameclientlib3d.UnityBaseActivity;

public class UnityPlayerActivity extends UnityBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
