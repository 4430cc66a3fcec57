/*
 * Follows one avatar upload from AppHelper.uploadFace to the message sent to Unity. The chain is a
 * permission request, a source dialog, a gallery pick, and a crop into K7GameDownload/temp.png
 * under the files dir. It ends in a java_DispatchMessage carrying a java_RequestModifyFace POST
 * with that path. The camera branch is then checked on its cancel paths, where neither a cancelled
 * capture nor a cancelled crop may send anything.
 */
package com.belsalix.gameclientlib3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.belsalix.app.dummy.AppActivity;
import com.belsalix.testing.App;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;

import javax.imageio.ImageIO;

/** One test a JVM: Utility keeps the files dir of the first activity that it sees. */
@RunWith(RobolectricTestRunner.class)
public class AvatarUploadTest {
    @Test
    public void pickedPhotoIsCroppedAndSentToUnityACancelledCropSendsNothing() throws Exception {
        AppActivity activity = App.launch();
        // The launch's pending request is answered first, so uploadFace's own request, code 302,
        // is the last one; uploadFace itself returns an empty string at once.
        App.answerPermissions(activity, false);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals("", AppHelper.uploadFace("photo"));
        assertEquals(302, shadow.getLastRequestedPermission().requestCode);
        App.answerPermissions(activity, true);
        // Item 0 of the dialog shown once permission is granted is expected to start an
        // ACTION_PICK for a result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4 by 4 PNG is registered for the picked content URI so that reading that URI yields a
        // real image when the pick result arrives.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertTrue(crop.getData().toString().endsWith("/K7GameDownload/temp.png"));

        // A crop result with no data intent is enough for the message to be sent; the last
        // java_DispatchMessage is the one checked.
        shadow.receiveResult(crop, Activity.RESULT_OK, null);
        List<String> sent = App.sentToUnity("java_DispatchMessage");
        JSONObject request = new JSONObject(sent.get(sent.size() - 1));
        assertEquals("java_RequestModifyFace", request.getString("scheme"));
        assertEquals("POST", request.getString("action"));
        assertEquals(Utility.getWritablePath() + "/K7GameDownload/temp.png", request.getString("param"));

        AppHelper.uploadFace("camera");
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadow.receiveResult(camera, Activity.RESULT_CANCELED, null);
        // No crop is started after a cancelled capture.
        assertEquals("a cancelled camera opens no crop", null, shadow.getNextStartedActivityForResult());
        AppHelper.uploadFace("camera");
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        crop = shadow.getNextStartedActivityForResult().intent;
        // A crop cancelled after a successful capture is expected to add no java_DispatchMessage.
        shadow.receiveResult(crop, Activity.RESULT_CANCELED, null);
        assertEquals(sent.size(), App.sentToUnity("java_DispatchMessage").size());
    }
}
