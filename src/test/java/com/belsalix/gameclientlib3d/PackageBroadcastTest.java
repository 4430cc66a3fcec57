package com.belsalix.gameclientlib3d;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.belsalix.testing.App;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** A JVM of its own, in which no activity has been created. */
@RunWith(RobolectricTestRunner.class)
public class PackageBroadcastTest {
    @Test
    public void packageReplacedClearsExtractedLuaAndTheFileList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File files = app.getFilesDir();
        File lua = new File(files, "gameplaza-lua/main.lua");
        lua.getParentFile().mkdirs();
        File list = new File(files, "files.txt");
        File other = new File(files, "save.dat");
        assertTrue(lua.createNewFile() && list.createNewFile() && other.createNewFile());
        assertNull(UnityPlayer.currentActivity);

        // Robolectric registers the manifest's receivers by their actions alone, without the
        // "package" data scheme, so the broadcast carries no package: data here.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REPLACED));
        App.idleMainLooper();

        assertFalse(lua.getParentFile().exists());
        assertFalse(list.exists());
        assertTrue(other.exists());
    }
}
