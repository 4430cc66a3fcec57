/*
 * Stand-in for the billing SDK: every purchase answers unpaid.
 */
package com.belsalix.xsdk.plugins;

import com.belsalix.xsdk.InterfaceIAP;

import java.util.Hashtable;

public class IAPStandIn extends StandInPlugin implements InterfaceIAP {
    /** Key of the product's id in the table that payForProduct gets. */
    public static final String KEY_PRODUCT_ID = "productId";

    @Override
    public void payForProduct(Hashtable<String, String> productInfo) {
        report(RESULT_FAIL, "unpaid: " + productInfo.get(KEY_PRODUCT_ID));
    }
}
