/*
 * Stand-in for the share SDK: nothing is shared here.
 */
package com.belsalix.xsdk.plugins;

import com.belsalix.xsdk.InterfaceShare;

import java.util.Hashtable;

public class ShareStandIn extends StandInPlugin implements InterfaceShare {
    @Override
    public void share(Hashtable<String, String> info) {
        report(RESULT_FAIL, "nothing shared: " + info);
    }
}
