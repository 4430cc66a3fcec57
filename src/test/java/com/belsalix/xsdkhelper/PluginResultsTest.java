/*
 * Checks what each loaded plugin kind produces. The sign-in, billing, ad and share plugins are
 * expected to send a result to Unity's GameManager.java_XSdkMessage as JSON holding classname,
 * code and msg. The analytics and customer-service plugins only write log lines under their class
 * names. Each test starts from a launched app with every plugin loaded, and results are read only
 * after the main looper has run.
 */
package com.belsalix.xsdkhelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belsalix.testing.App;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Hashtable;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PluginResultsTest {
    @Before
    public void loadPlugins() {
        App.launch();
        AgentMangerHelper.loadAllPlugins();
    }

    /** The one result that reached Unity since the last call, after the main looper ran. */
    private static JSONObject lastResult(int count) throws Exception {
        App.idleMainLooper();
        List<String> sent = App.sentToUnity("java_XSdkMessage");
        assertEquals(count, sent.size());
        return new JSONObject(sent.get(count - 1));
    }

    @Test
    public void signInFailsAndLogoutReportsToUnity() throws Exception {
        // UserStandIn.login reports RESULT_FAIL, which is 1, and logout reports RESULT_SUCCESS,
        // which is 0.
        UserPluginHelper.login();
        assertTrue("results go through the main looper", App.sentToUnity("java_XSdkMessage").isEmpty());
        JSONObject login = lastResult(1);
        assertEquals("UserStandIn", login.getString("classname"));
        assertEquals(1, login.getInt("code"));
        assertFalse(UserPluginHelper.isLoggedIn());

        UserPluginHelper.logout();
        assertEquals(0, lastResult(2).getInt("code"));
    }

    @Test
    public void purchaseAnswersUnpaidNamingTheProduct() throws Exception {
        Hashtable<String, String> product = new Hashtable<>();
        product.put("productId", "gems_60");
        // IAPStandIn reads the id under the key productId and reports "unpaid: gems_60".
        IAPPluginHelper.payForProduct(product);
        JSONObject result = lastResult(1);
        assertEquals("IAPStandIn", result.getString("classname"));
        assertEquals(1, result.getInt("code"));
        assertTrue(result.getString("msg").contains("gems_60"));
    }

    @Test
    public void adAndShareReportThatNothingWasDone() throws Exception {
        AdsHelper.showAds(1, new Hashtable<>());
        JSONObject ad = lastResult(1);
        assertEquals("AdsStandIn", ad.getString("classname"));
        assertEquals(1, ad.getInt("code"));

        ShareHelper.share(new Hashtable<>());
        JSONObject share = lastResult(2);
        assertEquals("ShareStandIn", share.getString("classname"));
        assertEquals(1, share.getInt("code"));
    }

    @Test
    public void analyticsLogsEachCallWithItsArguments() {
        Hashtable<String, String> params = new Hashtable<>();
        params.put("level", "7");
        // AnalyticsStandIn logs under its simple class name, and the three-argument overload
        // appends the table's toString, {level=7}, and then the value.
        AnalyticsHelper.logEvent("level_up", params, 3);
        assertTrue(App.logged("AnalyticsStandIn", "logEvent level_up {level=7} 3"));
    }

    @Test
    public void customerServiceExitReachesExit() {
        ServicePluginHelper.exit();
        assertTrue(App.logged("ServiceStandIn", "exit"));
        assertFalse(App.logged("ServiceStandIn", "start"));
        assertEquals(0, ServicePluginHelper.getUnreadMsg());
    }
}
