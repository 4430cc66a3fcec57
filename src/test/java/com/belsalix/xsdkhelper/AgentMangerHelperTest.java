/*
 * Loads plugins one tag at a time after launching the app and checks which kinds are then
 * returned. Every step shares the single AgentManger kept in a static field, so the order matters:
 * the user checks run before anything is loaded.
 */
package com.belsalix.xsdkhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.belsalix.testing.App;
import com.belsalix.xsdk.InterfaceIAP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Runs in a JVM of its own (surefire forks per class), so no plugin is loaded before it. */
@RunWith(RobolectricTestRunner.class)
public class AgentMangerHelperTest {
    @Test
    public void pluginsLoadByTagAndKeepByKind() {
        App.launch();
        assertEquals("", UserPluginHelper.getPluginName());
        assertFalse(UserPluginHelper.isLoggedIn());
        assertTrue(App.logged(Utils.LOG_TAG, "Failed to get UerPlugin, Unable to call getPluginName!"));

        // An unknown tag reaches the last branch of AgentManger.loadPlugin, which only logs an
        // error, so nothing is stored.
        AgentMangerHelper.loadPlugin("NoSuchPlugin");
        assertTrue(AgentMangerHelper.getIAPPlugins().isEmpty());

        // This tag stores one instance as the current IAP plugin and also under its own name in
        // the table, so both lookups give the same object.
        AgentMangerHelper.loadPlugin("IAPStandIn");
        InterfaceIAP iap = AgentMangerHelper.getIAPPlugin();
        assertNotNull(iap);
        assertSame(iap, AgentMangerHelper.getIAPPlugin("IAPStandIn"));
        assertNull(AgentMangerHelper.getIAPPlugin("OtherStore"));
        assertNull(AgentMangerHelper.getUerPlugin());

        // Goes through every tag in PLUGIN_TAGS and puts a fresh IAP instance in place of the one
        // stored above.
        AgentMangerHelper.loadAllPlugins();
        assertNotNull(AgentMangerHelper.getUerPlugin());
        assertNotNull(AgentMangerHelper.getAdsPlugin());
        assertNotNull(AgentMangerHelper.getAnalyticsPlugin());
        assertNotNull(AgentMangerHelper.getSharePlugin());
        assertNotNull(AgentMangerHelper.getServicePlugin());
        assertEquals("IAPStandIn", IAPPluginHelper.getPluginName());
    }
}
