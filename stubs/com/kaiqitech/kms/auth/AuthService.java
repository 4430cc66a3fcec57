/*
 * Stand-in for the KMS SDK's auth module: its device id is the device's ANDROID_ID, read from the
 * context that CoreWrapper hands in; null before that.
 */
package com.kaiqitech.kms.auth;

import android.content.Context;
import android.provider.Settings;

public class AuthService {
    private static final AuthService sInstance = new AuthService();
    private Context mContext;

    public static AuthService getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        mContext = context;
    }

    public String getDeviceId() {
        if (mContext == null) {
            return null;
        }
        return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
