/*
 * Plugin SDK replacement: a customer-service plugin.
 */
package com.belsalix.xsdk;

import java.util.Hashtable;

public interface InterfaceService extends InterfacePlugin {
    void start();

    void exit();

    void setUserInfo(Hashtable<String, String> info);

    void openReceiver(boolean open);

    void openNotification(boolean open);

    int getUnreadMsg();
}
