/*
 * Stand-in for the sign-in SDK: there is no sign-in service here, so login reports a failure and
 * the user stays logged out.
 */
package com.belsalix.xsdk.plugins;

import com.belsalix.xsdk.InterfaceUser;

public class UserStandIn extends StandInPlugin implements InterfaceUser {
    @Override
    public void login() {
        report(RESULT_FAIL, "login failed: no sign-in service");
    }

    @Override
    public void logout() {
        report(RESULT_SUCCESS, "logged out");
    }

    @Override
    public boolean isLoggedIn() {
        return false;
    }

    @Override
    public String getUserId() {
        return "";
    }

    @Override
    public String getAccessToken() {
        return "";
    }
}
