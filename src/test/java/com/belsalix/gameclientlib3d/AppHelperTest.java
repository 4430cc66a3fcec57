/*
 * Each test launches AppActivity first and then calls AppHelper's static methods, preparing
 * Robolectric's package manager, settings or shadows before the call that reads them. The methods
 * cover channel and meta-data lookups, device identity, version and files path, the permission
 * check, URL and deep-link intents, and the toast and exit calls.
 */
package com.belsalix.gameclientlib3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.belsalix.app.dummy.AppActivity;
import com.belsalix.testing.App;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AppHelperTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void channelsComeFromTheApkThenMetaDataThenTheDefault() throws Exception {
        AppActivity activity = App.launch();
        // With no meta-data in the manifest, a missing key reads as an empty string rather than
        // null.
        assertEquals("a manifest without meta-data", "", AppHelper.getMetaValue("APP_CHANNEL"));

        File apk = tmp.newFile("installed.apk");
        // A one-entry zip holding a META-INF channel file becomes the application's sourceDir, so
        // a lookup that reads the installed APK finds its first line.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("META-INF/appumengchannel"));
            zip.write("apk_umeng\n".getBytes());
        }
        activity.getApplicationInfo().sourceDir = apk.getPath();
        Bundle metaData = new Bundle();
        metaData.putString("APP_UMENG_CHANNEL", "meta_umeng");
        metaData.putString("APP_SPM", "meta_spm");
        metaData.putInt("UPDATE_CHANNEL", 7);
        metaData.putFloat("ENTRY_FOLDER", 1.5f);
        PackageManager pm = activity.getPackageManager();
        // The meta-data goes on the package manager's package info so lookups through it see these
        // values. The int 7 and float 1.5 are expected back as the strings "7" and "1.5".
        shadowOf(pm).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData = metaData;

        // The APK entry wins over the meta-data value for the same channel. getAppChannel, with no
        // APP_CHANNEL key, falls back to "release".
        assertEquals("apk_umeng", AppHelper.getUmengChannel());
        assertEquals("meta_spm", AppHelper.getAppSpm());
        assertEquals("7", AppHelper.getUpdateChannel());
        assertEquals("1.5", AppHelper.getEntryFolder());
        assertEquals("release", AppHelper.getAppChannel());
        assertEquals("", AppHelper.getMetaValue("ABSENT"));
    }

    @Test
    public void deviceIdentity() {
        // ANDROID_ID is set before launch; getDeviceId is expected to return it unchanged, while
        // getUtdid only has its length of 24 checked.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        App.launch();
        assertEquals(24, AppHelper.getUtdid().length());
        assertEquals("a1b2c3d4", AppHelper.getDeviceId());
        assertEquals(Build.MODEL, AppHelper.getDeviceName());
        // The MAC address is checked only for shape: six lowercase hex pairs joined by colons.
        assertTrue(AppHelper.getMacAddress().matches("([0-9a-f]{2}:){5}[0-9a-f]{2}"));
    }

    @Test
    public void versionAndWritablePath() {
        AppActivity activity = App.launch();
        assertEquals("3.2.0", AppHelper.getAppVersion());
        assertEquals(72, AppHelper.getAppVersionCode());
        // AppHelper's writable path has no trailing separator, unlike Utility.getWritablePath in
        // FileHelpersTest.
        assertEquals(activity.getFilesDir().getAbsolutePath(), AppHelper.getWritablePath());
    }

    @Test
    public void permissionsAreAllGrantedOnlyWhenEachIs() {
        App.launch();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Only CAMERA is granted, so adding READ_PHONE_STATE makes the check false, and an empty
        // array counts as all granted.
        assertTrue(AppHelper.checkPermissionAllGranted(new String[]{Manifest.permission.CAMERA}));
        assertFalse(AppHelper.checkPermissionAllGranted(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE}));
        assertTrue(AppHelper.checkPermissionAllGranted(new String[0]));
    }

    @Test
    public void openUrlStartsAViewIntent() {
        AppActivity activity = App.launch();
        AppHelper.OpenUrl("https://example.com/news");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.com/news", started.getDataString());
        // An empty URL opens about:blank, the same substitution the web page screen makes.
        AppHelper.OpenUrl("");
        assertEquals("about:blank", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void deepLinkDataFromLaunchAndNewIntent() {
        App.launch();
        // A plain launch intent carries no data, so the scheme info is empty.
        assertEquals("", AppHelper.getSchemeInfo());

        Intent view = App.launcherIntent().setAction(Intent.ACTION_VIEW).setData(Uri.parse("kqtj://room?id=5"));
        ActivityController<AppActivity> app = App.launch(view);
        assertEquals("kqtj://room?id=5", AppHelper.getSchemeInfo());

        // A later newIntent replaces the stored deep link, so the activity reports id=6 rather
        // than the launch's id=5.
        app.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("kqtj://room?id=6")));
        assertEquals("kqtj://room?id=6", app.get().getUrlSchemeInfo());
    }

    @Test
    public void toastAndExit() {
        AppActivity activity = App.launch();
        activity.ShowToast("hello");
        // The main looper is idled before the toast text is read.
        App.idleMainLooper();
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        assertEquals("android", activity.AchivePlatformDeviceType());

        // A second OnPlatformExit must not throw, and the activity still ends up finishing.
        activity.OnPlatformExit();
        activity.OnPlatformExit();
        assertTrue(activity.isFinishing());
    }
}
