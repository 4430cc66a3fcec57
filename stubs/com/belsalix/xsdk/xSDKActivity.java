/*
 * Stand-in for the plugin SDK's base activity: a plain Activity, as no SDK service runs here.
 */
package com.belsalix.xsdk;

import android.app.Activity;

public class xSDKActivity extends Activity {
}
