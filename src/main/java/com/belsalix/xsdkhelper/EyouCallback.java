/*
 * Relays every plugin action result to the game client: onActionResult posts a Runnable through
 * PluginWrapper.runOnGLThread. That Runnable sends the source object's simple class name, the
 * result code and the message to JavaCallUnity.SendMessageXSdkCallback.
 */
package com.belsalix.xsdkhelper;

import com.belsalix.gameclientlib3d.JavaCallUnity;
import com.belsalix.xsdk.ActionCallback;
import com.belsalix.xsdk.PluginWrapper;

public class EyouCallback implements ActionCallback
{
    @Override
    public void onActionResult(final Object source, final int result, final String message) {
        PluginWrapper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                JavaCallUnity.SendMessageXSdkCallback(source.getClass().getSimpleName(), result,  message);
            }
        });
    }
}
