/*
 * Drives AppActivity's and UnityBaseActivity's permission-dependent flows through Robolectric's
 * permission answers. The flows are denied photo access, the storage request, saving a screenshot
 * to the gallery, installing an APK with and without install permission, and the notification
 * settings check. Outcomes are read from toasts, started intents, broadcasts and messages sent to
 * Unity. Most tests first answer the request that launch leaves pending, since the last test
 * before the install helper shows a request made while it is pending being refused.
 */
package com.belsalix.gameclientlib3d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;

import com.belsalix.app.dummy.AppActivity;
import com.belsalix.testing.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class PermissionFlowsTest {
    @Test
    public void deniedPhotoPermissionShowsItsToast() {
        AppActivity activity = App.launch();
        // The first answer goes to the launch's request, and the second denies the one uploadFace
        // makes, which is expected to show the toast text asserted below.
        App.answerPermissions(activity, false);
        AppHelper.uploadFace("photo");
        App.answerPermissions(activity, false);
        assertEquals("没有授予相机/相册权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storagePermissionRequestReportsItsAnswer() {
        AppActivity activity = App.launch();
        App.answerPermissions(activity, false);
        // The storage request uses code 1, and granting it is expected to show the toast text
        // asserted below.
        UnityBaseActivity.verifyStoragePermissions(activity);
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        App.answerPermissions(activity, true);
        assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
    }

    /** Native graphics: MediaStore decodes the saved image. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void screenshotIsCopiedToTheGalleryAndScanned() throws Exception {
        AppActivity activity = App.launch();
        App.answerPermissions(activity, true);
        File shot = new File(activity.getCacheDir(), "shot.png");
        // A 4 by 4 PNG in the cache dir is the file to save. captureScreen is expected to copy it
        // byte for byte to DCIM/Camera/saveBelsalix.jpg in external storage and return true.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", shot);

        assertTrue(activity.captureScreen(shot.getPath()));
        File saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/saveBelsalix.jpg");
        assertArrayEquals(Files.readAllBytes(shot.toPath()), Files.readAllBytes(saved.toPath()));
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast is expected to ask the media scanner to scan the saved file's URI.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());
        App.idleMainLooper();
        assertEquals("截图成功保存到相册", ShadowToast.getTextOfLatestToast());

        // scanFile goes through MediaScannerConnection, whose shadow records each scanned path.
        activity.scanFile(saved.getPath());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getPath()));
    }

    @Test
    public void screenshotThatCannotBeCopiedIsNotReportedAsSaved() {
        AppActivity activity = App.launch();
        App.answerPermissions(activity, true);
        // A missing source file makes the copy fail. No toast may follow, and the failure goes to
        // Unity as java_Error instead.
        activity.captureScreen(new File(activity.getCacheDir(), "missing.png").getPath());
        App.idleMainLooper();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(App.sentToUnity("java_Error").get(0).startsWith("[saveToPhotoFile]"));
    }

    /** Android answers a request made while another is pending with empty results. */
    @Test
    public void screenshotRequestedWhileTheLaunchRequestIsPendingIsRefused() {
        AppActivity activity = App.launch();
        // Without answering the launch's request first, the screenshot's own request is refused
        // and the storage-permission toast is shown.
        activity.captureScreen(new File(activity.getCacheDir(), "shot.png").getPath());
        assertEquals("没有授予读取/储存权限", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The installer intent must view the APK as a package archive through the file provider's
     * content URI, with read permission granted on that URI.
     */
    private static void assertInstallerStarted(AppActivity activity) {
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://com.game.kqtj.th.fileprovider/files/update.apk", install.getDataString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /** One test for both cases: FileProvider keeps the files dir of the first test that uses it. */
    @Test
    public void apkInstallsAtOnceWhenAllowedElseAfterTheUnknownSourcesScreen() throws Exception {
        AppActivity activity = App.launch();
        App.answerPermissions(activity, false);
        App.startedActions(activity);
        ShadowActivity shadow = shadowOf(activity);
        File apk = new File(activity.getFilesDir(), "update.apk");
        assertTrue(apk.createNewFile());

        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        assertTrue(activity.installApk(apk.getPath()));
        assertInstallerStarted(activity);

        // With installs not allowed, installApk requests permission with code 301. Once that is
        // denied, it starts the unknown-sources settings screen for a result. That result, even
        // RESULT_CANCELED, is expected to start the installer once installs are allowed.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(false);
        activity.installApk(apk.getPath());
        assertEquals(301, shadow.getLastRequestedPermission().requestCode);
        App.answerPermissions(activity, false);
        Intent settings = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        App.startedActions(activity);
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        shadow.receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertInstallerStarted(activity);
    }

    @Test
    public void notificationCheckOpensSettingsWhenNotificationsAreOff() {
        AppActivity activity = App.launch();
        App.answerPermissions(activity, true);
        // With notifications enabled, the launch starts no notification settings screen.
        assertFalse(App.startedActions(activity).contains(Settings.ACTION_APP_NOTIFICATION_SETTINGS));

        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(notifications).setNotificationsEnabled(false);
        // With notifications disabled, checkNotificationState opens the app's notification
        // settings for package com.game.kqtj.th.
        activity.checkNotificationState();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals("com.game.kqtj.th", settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }
}
