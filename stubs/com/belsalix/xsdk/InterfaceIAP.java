/*
 * Plugin SDK replacement: a billing plugin.
 */
package com.belsalix.xsdk;

import java.util.Hashtable;

public interface InterfaceIAP extends InterfacePlugin {
    void payForProduct(Hashtable<String, String> productInfo);
}
