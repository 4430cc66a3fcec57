/*
 * Exercises Utility's file helpers on the test assets and the files dir: locating and reading
 * assets, copying them out, reading the copies as lines or text, and deleting files and folders.
 * Utility.getWritablePath is the files dir with a trailing separator, so every path here is built
 * by plain concatenation.
 */
package com.belsalix.gameclientlib3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belsalix.app.dummy.AppActivity;
import com.belsalix.testing.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** One test a JVM: Utility keeps the files dir of the first activity that it sees. */
@RunWith(RobolectricTestRunner.class)
public class FileHelpersTest {
    @Test
    public void readCopyFindAndDelete() throws Exception {
        AppActivity activity = App.launch();
        String files = Utility.getWritablePath();
        assertEquals(activity.getFilesDir().getAbsolutePath() + File.separator, files);

        assertEquals(List.of("files.txt"), Utility.findFilePathInAssetsWithFileName("files.txt"));
        assertEquals("{\"init_cfg\":{\"version\":\"10\"}}", Utility.readFileInAssetsToString("cfg10/config.json"));
        Utility.copyAssetsFile(files, "files.txt");
        List<String> lines = Utility.readFileToList(files + "files.txt");
        assertEquals("res/a.txt|0a1", lines.get(0));
        // Each files.txt line holds a path and a second field split by "|", and the mapper keeps
        // only the path.
        assertEquals(List.of("res/a.txt", "res/b.txt", "res/c.txt"), Utility.readFileToList(files + "files.txt", line -> line.split("\\|")[0]));
        // readFileToString joins the lines with no separator, and a missing file gives an empty
        // list or string rather than an error.
        assertEquals(String.join("", lines), Utility.readFileToString(files + "files.txt"));
        assertTrue(Utility.readFileToList(files + "missing.txt").isEmpty());
        assertEquals("", Utility.readFileToString(files + "missing.txt"));

        Utility.copyAssetsFile(files, "res/a.txt");
        assertTrue(activity.FileExistInternal(files + "res/a.txt"));
        assertFalse("a folder is no file", activity.FileExistInternal(files + "res"));
        Files.write(new File(files, "res/a.txt").toPath(), "kept".getBytes());
        // Copying over an existing file keeps it, so the written "kept" survives a second copy.
        Utility.copyAssetsFile(files, "res/a.txt");
        assertEquals("kept", Utility.readFileToString(files + "res/a.txt"));

        new File(files, "res/deep").mkdirs();
        assertTrue(new File(files, "res/deep/x.bin").createNewFile());
        // deleteFile returns false on a non-empty folder. DeleteFolder removes a single file or a
        // whole tree, and returns false once the path is gone.
        assertFalse(Utility.deleteFile(files + "res"));
        assertTrue(Utility.DeleteFolder(files + "files.txt"));
        assertTrue(Utility.DeleteFolder(files + "res"));
        assertFalse(new File(files, "res").exists());
        assertFalse(Utility.DeleteFolder(files + "res"));
    }
}
