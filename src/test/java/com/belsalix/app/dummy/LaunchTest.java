/*
 * Launches AppActivity and checks the start-up state: the activity is resumed, a UnityPlayer is
 * the first content child, and the activity is UnityPlayer.currentActivity. It also checks that
 * the screen is kept on, that a permission request with code 202 was made, and that a "resume"
 * line was logged under the UnityPlayer tag.
 */
package com.belsalix.app.dummy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.view.WindowManager;

import com.belsalix.testing.App;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launcherStartsTheUnityPlayerAsContent() {
        AppActivity activity = App.launch();

        assertTrue(activity.isResumed());
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertSame(activity, UnityPlayer.currentActivity);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertEquals(202, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertTrue(App.logged("UnityPlayer", "resume"));
    }
}
