/*
 * Plugin SDK replacement: a sign-in plugin.
 */
package com.belsalix.xsdk;

public interface InterfaceUser extends InterfacePlugin {
    void login();

    void logout();

    boolean isLoggedIn();

    String getUserId();

    String getAccessToken();
}
