/*
 * Unity player that skips registering the phone-call listener on API level 31 and above, and keeps
 * the base behaviour on older versions.
 */
package com.belsalix.gameclientlib3d;

import android.content.Context;
import android.os.Build;

import com.unity3d.player.UnityPlayer;

public class NewUnityPlayer extends UnityPlayer {
    public NewUnityPlayer(Context context) {
        super(context);
    }

    @Override
    protected void addPhoneCallListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return;
        }
        super.addPhoneCallListener();
    }
}
