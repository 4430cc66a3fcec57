/*
 * Stand-in for the customer-service SDK: its calls are logged and no message is ever unread.
 */
package com.belsalix.xsdk.plugins;

import com.belsalix.xsdk.InterfaceService;

import java.util.Hashtable;

public class ServiceStandIn extends StandInPlugin implements InterfaceService {
    @Override
    public void start() {
        log("start");
    }

    @Override
    public void exit() {
        log("exit");
    }

    @Override
    public void setUserInfo(Hashtable<String, String> info) {
        log("setUserInfo " + info);
    }

    @Override
    public void openReceiver(boolean open) {
        log("openReceiver " + open);
    }

    @Override
    public void openNotification(boolean open) {
        log("openNotification " + open);
    }

    @Override
    public int getUnreadMsg() {
        return 0;
    }
}
