/*
 * Holds constants: a preferences name and key with default 0 for an extracted version code, and
 * strings naming a GameManager object, a dispatch method, and log, error and XSdk message tags.
 */
package com.belsalix.gameclientlib3d;

public class AppConst {
    public static final String SP_NAME = "extractedVersionCode";
    public static final String SP_KEY_EXTRACTED = "extractedVersionCode";
    public static final int SP_DEF_EXTRACTED = 0;

    public static final String MSG_LOG = "java_Log";
    public static final String MSG_ERROR = "java_Error";
    public static final String MSG_XSDK = "java_XSdkMessage";
    public static final String MSG_OBJECT = "GameManager";
    public static final String MSG_METHOD = "java_DispatchMessage";
}
