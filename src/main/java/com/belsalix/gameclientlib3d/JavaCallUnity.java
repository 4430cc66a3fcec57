/*
 * Forwards messages from Java to Unity scripts through UnityPlayer.UnitySendMessage, mostly to the
 * GameObject named GameManager. The handler method depends on the kind of message: java_Log,
 * java_Error, java_DispatchMessage or java_XSdkMessage. The builder methods pack their arguments
 * into a JSON object and send its string form as the single message argument.
 */
package com.belsalix.gameclientlib3d;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class JavaCallUnity {
    public static void UnitySendMessage(String target, String methodName, String msg){
        UnityPlayer.UnitySendMessage(target,methodName,msg);
    }

    public static void SendLog(String message) {
        UnityPlayer.UnitySendMessage(AppConst.MSG_OBJECT, AppConst.MSG_LOG, message);
    }

    public static void SendLogError(String message) {
        UnityPlayer.UnitySendMessage(AppConst.MSG_OBJECT, AppConst.MSG_ERROR, message);
    }

    /**
     * Sends an object with keys scheme, action, param, count and total. A JSONException is only
     * printed, and the fields put before it are still sent.
     */
    public static void SendMessageBuilder(String scheme, String action, String param, int count, int total) {
        JSONObject json = new JSONObject();
        try {
            json.put("scheme", scheme);
            json.put("action", action);
            json.put("param", param);
            json.put("count", count);
            json.put("total", total);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        UnityPlayer.UnitySendMessage(AppConst.MSG_OBJECT, AppConst.MSG_METHOD, json.toString());
    }

    public static void SendMessageXSdkCallback(String classname, int code, String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("classname", classname);
            json.put("code", code);
            json.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UnityPlayer.UnitySendMessage(AppConst.MSG_OBJECT, AppConst.MSG_XSDK, json.toString());
    }

    final static public int mask = 0xFF;
}
