/*
 * Plugin SDK replacement: a share plugin.
 */
package com.belsalix.xsdk;

import java.util.Hashtable;

public interface InterfaceShare extends InterfacePlugin {
    void share(Hashtable<String, String> info);
}
