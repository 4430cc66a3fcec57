/*
 * Runs OnExtractResource and reads the java_ExtractResource messages it sends to Unity, expecting
 * START, then PROGRESS, then FINISHED. After the first run the three listed files are copied and
 * version code 72 is stored in shared preferences. A second run reports only START and FINISHED
 * and copies nothing, not even a deleted file.
 */
package com.belsalix.gameclientlib3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.belsalix.app.dummy.AppActivity;
import com.belsalix.testing.App;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The test assets' files.txt lists three files. Surefire runs this class twice: with two cores,
 * so finished copies start the rest, and with eight, a list shorter than the core count.
 */
@RunWith(RobolectricTestRunner.class)
public class ExtractResourceTest {
    /**
     * Keeps the action of each java_DispatchMessage whose scheme is java_ExtractResource, in the
     * order sent.
     */
    private static List<String> extractActions() throws Exception {
        List<String> actions = new ArrayList<>();
        for (String message : App.sentToUnity("java_DispatchMessage")) {
            JSONObject json = new JSONObject(message);
            if (json.getString("scheme").equals("java_ExtractResource")) {
                actions.add(json.getString("action"));
            }
        }
        return actions;
    }

    /**
     * Polls every 10 ms, idling the main looper each time, until FINISHED or FAILURE appears or 10
     * seconds pass. On timeout it returns what has arrived, and the callers' asserts then fail.
     */
    private static List<String> extract(AppActivity activity) throws Exception {
        activity.OnExtractResource();
        long deadline = System.currentTimeMillis() + 10_000;
        List<String> actions = extractActions();
        while (!actions.contains("FINISHED") && !actions.contains("FAILURE") && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            App.idleMainLooper();
            actions = extractActions();
        }
        return actions;
    }

    @Test
    public void listedFilesAreCopiedOnceAndTheVersionCodeStored() throws Exception {
        AppActivity activity = App.launch();
        File files = activity.getFilesDir();

        List<String> actions = extract(activity);
        assertEquals("START", actions.get(0));
        assertTrue(actions.contains("PROGRESS"));
        assertEquals("FINISHED", actions.get(actions.size() - 1));
        assertEquals("alpha", new String(Files.readAllBytes(new File(files, "res/a.txt").toPath())).trim());
        assertTrue(new File(files, "res/b.txt").isFile());
        assertTrue(new File(files, "res/c.txt").isFile());
        assertEquals(72, activity.getSharedPreferences(AppConst.SP_NAME, Context.MODE_PRIVATE).getInt(AppConst.SP_KEY_EXTRACTED, 0));

        new File(files, "res/a.txt").delete();
        // The first run's actions stay in the list, so only those from index sent onward belong to
        // the second run.
        int sent = actions.size();
        actions = extract(activity);
        assertEquals(List.of("START", "FINISHED"), actions.subList(sent, actions.size()));
        // The second run does not restore the deleted file.
        assertFalse(new File(files, "res/a.txt").exists());
    }
}
