/*
 * Checks Utility.checkNeedDelete by writing an extracted config.json with a chosen version under
 * the files dir and comparing it with the packaged one. Delete is needed only when the extracted
 * version is older. 1.0.9 against the packaged 1.0.10 gives true even though "1.0.9" sorts higher
 * as text, so the parts must compare as numbers. Equal or newer versions give false.
 */
package com.belsalix.gameclientlib3d;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belsalix.testing.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/** The test assets hold gameplaza-lua/config.json at version 1.0.10 and cfg10/config.json at 10. */
@RunWith(RobolectricTestRunner.class)
public class CheckNeedDeleteTest {
    private static void extracted(File files, String dir, String version) throws IOException {
        File config = new File(files, dir + "/config.json");
        config.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(config)) {
            writer.write("{\"init_cfg\":{\"version\":\"" + version + "\"}}");
        }
    }

    @Test
    public void packagedConfigNewerThanExtractedOneNeedsDelete() throws Exception {
        File files = App.launch().getFilesDir();
        extracted(files, "gameplaza-lua", "1.0.9");
        assertTrue(Utility.checkNeedDelete("gameplaza-lua"));
        extracted(files, "gameplaza-lua", "1.0.10");
        assertFalse(Utility.checkNeedDelete("gameplaza-lua"));
        extracted(files, "gameplaza-lua", "1.0.11");
        assertFalse(Utility.checkNeedDelete("gameplaza-lua"));
        // A trailing slash on the folder name is accepted, and version 9 against the packaged 10
        // needs delete.
        extracted(files, "cfg10", "9");
        assertTrue(Utility.checkNeedDelete("cfg10/"));
    }
}
