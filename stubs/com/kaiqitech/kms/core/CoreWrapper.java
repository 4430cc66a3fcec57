/*
 * Stand-in for the KMS SDK's module entry point. Of its modules the project uses only
 * AuthService, so initialising all modules hands the application context to it.
 */
package com.kaiqitech.kms.core;

import android.app.Activity;

import com.kaiqitech.kms.auth.AuthService;

public class CoreWrapper {
    public static void initAllModules(Activity activity) {
        AuthService.getInstance().init(activity.getApplicationContext());
    }
}
