/*
 * The start: launches AppActivity in Robolectric as the launcher does, through create, start and
 * resume, then pause, stop and destroy, with the log on standard output ("Unity" lines are the
 * messages to Unity's scripts, "UnityPlayer" lines the calls forwarded to the player). It asserts
 * nothing and is not part of the test run: mvn -B -q test -Dtest=StartApp
 */
package com.belsalix.app.dummy;

import com.belsalix.testing.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        ShadowLog.stream = System.out;
        ActivityController<AppActivity> app = App.launch(App.launcherIntent());
        app.pause().stop().destroy();
    }
}
