/*
 * Checks that a launch compares the extracted version code stored in shared preferences with the
 * app's own, which AppHelperTest shows is 72. When the stored code is 72, the marker and
 * gameplaza-lua files survive the launch. When it is 71, the launch deletes entryfolder.txt and
 * the whole gameplaza-lua folder.
 */
package com.belsalix.gameclientlib3d;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.belsalix.testing.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UpgradeCleanupTest {
    /**
     * commit writes synchronously, so the stored code is in place before the next launch reads it.
     */
    private static void storeExtractedVersion(int versionCode) {
        RuntimeEnvironment.getApplication().getSharedPreferences(AppConst.SP_NAME, Context.MODE_PRIVATE)
                .edit().putInt(AppConst.SP_KEY_EXTRACTED, versionCode).commit();
    }

    @Test
    public void launchClearsWhatAnOlderVersionExtracted() throws Exception {
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        File marker = new File(files, "entryfolder.txt");
        File lua = new File(files, "gameplaza-lua/main.lua");
        File list = new File(files, "gameplaza-lua/files.txt");
        lua.getParentFile().mkdirs();
        assertTrue(marker.createNewFile() && lua.createNewFile() && list.createNewFile());

        storeExtractedVersion(72);
        App.launch();
        assertTrue(marker.exists() && lua.exists() && list.exists());

        storeExtractedVersion(71);
        App.launch();
        assertFalse(marker.exists());
        assertFalse(lua.getParentFile().exists());
    }
}
