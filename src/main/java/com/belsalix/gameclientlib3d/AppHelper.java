/*
 * Static helpers that answer queries about the app, device and environment. They all reach the
 * system through UnityPlayer.currentActivity, so they need a live current activity. Channel-style
 * values are looked up first as a one-line file under META-INF inside the installed APK, then as a
 * manifest meta-data entry, and then fall back to a default. The result is cached in a static
 * field, so each lookup runs once per process. Device identifiers come from UTDevice, AuthService,
 * Build.MODEL and the network interfaces; the remaining helpers wrap package info, file paths,
 * permissions and intents.
 */
package com.belsalix.gameclientlib3d;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import com.kaiqitech.kms.auth.AuthService;
import com.ta.utdid2.device.UTDevice;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class AppHelper {
    private static final String TAG = "AppHelper";

    /**
     * Cache fields: null means not yet resolved. Once a field is set, even to an empty fallback,
     * it is returned without another lookup.
     */
    private static String sAppUmengChannel = null;
    private static String sAppChannel = null;
    private static String sAppSpm = null;
    private static String sUpdateChannel = null;
    private static String sEntryFolder = null;
    private static String sDeviceId = null;

    private static boolean checkPermission(String permission) {
        // Before API 23 (M), permissions are granted at install time, so no runtime check is made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // 检查该权限是否已经获取
        int result = ActivityCompat.checkSelfPermission(UnityPlayer.currentActivity, permission);
        // 权限是否已经授予 GRANTED-授权 DINIED-拒绝
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Stops at the first permission that is not granted; an empty array gives true.
     */
    public static boolean checkPermissionAllGranted(String[] permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String permission : permissions) {
            if (!checkPermission(permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the manifest meta-data value for metaKey as text, whether it is stored as a string,
     * an int or a float. An absent key, a manifest without meta-data or a NameNotFoundException
     * gives the empty string.
     */
    public static String getMetaValue(String metaKey) {
        Context context = UnityPlayer.currentActivity;
        String metaValue = "";
        try {
            ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = applicationInfo.metaData == null ? null : applicationInfo.metaData.get(metaKey);
            if (value != null) {
                metaValue = value.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return metaValue;
    }

    /**
     * Scans the APK zip at sourceDir for an entry named META-INF/<metaKey>, compared
     * case-insensitively, so "AppChannel" also matches META-INF/appchannel, and returns that
     * entry's first line. A blank key returns "" without opening the archive, and a missing entry
     * or an I/O error also gives "".
     */
    public static String getMetaInfo(String metaKey) {
        if (metaKey == null || metaKey.equals("")) {
            return "";
        }
        String sourceDir = UnityPlayer.currentActivity.getApplicationInfo().sourceDir;
        String ret = "";
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<? extends ZipEntry> entries = zipfile.entries();
            String entryName = "META-INF/" + metaKey;
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // getSize() is -1 when the size is unknown, so this test skips both empty entries
                // and entries of unknown size, and the scan keeps looking.
                if (entry.getName().equalsIgnoreCase(entryName) && entry.getSize() > 0) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(zipfile.getInputStream(entry)));
                    ret = reader.readLine();
                    reader.close();
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the archive even when reading fails or no entry matched.
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    public static String getUmengChannel() {
        if (sAppUmengChannel != null) {
            return sAppUmengChannel;
        }
        // The APK entry wins over the manifest value; only an empty or missing entry falls through
        // to getMetaValue.
        sAppUmengChannel = getMetaInfo("AppUmengChannel");
        if (sAppUmengChannel == null || sAppUmengChannel.equals("")) {
            sAppUmengChannel = getMetaValue("APP_UMENG_CHANNEL");
        }
        if (sAppUmengChannel == null || sAppUmengChannel.equals("")) {
            sAppUmengChannel = "release";
        }
        JavaCallUnity.SendLog("getUmengChannel: sAppUmengChannel=" + sAppUmengChannel);
        return sAppUmengChannel;
    }

    public static String getAppChannel() {
        if (sAppChannel != null) {
            return sAppChannel;
        }
        sAppChannel = getMetaInfo("AppChannel");
        if (sAppChannel == null || sAppChannel.equals("")) {
            sAppChannel = getMetaValue("APP_CHANNEL");
        }
        if (sAppChannel == null || sAppChannel.equals("")) {
            sAppChannel = "release";
        }
        JavaCallUnity.SendLog("getAppChannel: sAppChannel=" + sAppChannel);
        return sAppChannel;
    }

    public static String getAppSpm() {
        if (sAppSpm != null) {
            return sAppSpm;
        }
        // Same lookup order as the channel getters, but the last fallback is the empty string
        // rather than "release".
        sAppSpm = getMetaInfo("AppSpm");
        if (sAppSpm == null || sAppSpm.equals("")) {
            sAppSpm = getMetaValue("APP_SPM");
        }
        if (sAppSpm == null || sAppSpm.equals("")) {
            sAppSpm = "";
        }
        JavaCallUnity.SendLog("getAppSpm: sAppSpm=" + sAppSpm);
        return sAppSpm;
    }

    public static String getUpdateChannel() {
        if (sUpdateChannel != null) {
            return sUpdateChannel;
        }
        sUpdateChannel = getMetaInfo("UpdateChannel");
        if (sUpdateChannel == null || sUpdateChannel.equals("")) {
            sUpdateChannel = getMetaValue("UPDATE_CHANNEL");
        }
        if (sUpdateChannel == null || sUpdateChannel.equals("")) {
            sUpdateChannel = "";
        }
        JavaCallUnity.SendLog("getUpdateChannel: sUpdateChannel=" + sUpdateChannel);
        return sUpdateChannel;
    }

    /**
     * Only manifest meta-data is consulted here, with no META-INF entry, and nothing is logged.
     */
    public static String getEntryFolder() {
        if (sEntryFolder != null) {
            return sEntryFolder;
        }
        if (sEntryFolder == null || sEntryFolder.equals("")) {
            sEntryFolder = getMetaValue("ENTRY_FOLDER");
        }
        if (sEntryFolder == null || sEntryFolder.equals("")) {
            sEntryFolder = "";
        }
        return sEntryFolder;
    }

    public static String getSchemeInfo() {
        // Casts the current activity to UnityBaseActivity, so it requires that activity type.
        return ((UnityBaseActivity) UnityPlayer.currentActivity).getUrlSchemeInfo();
    }

    public static String getUtdid() {
        return UTDevice.getUtdid(UnityPlayer.currentActivity);
    }

    public static String getDeviceId() {
        if (sDeviceId != null) {
            return sDeviceId;
        }
        sDeviceId = AuthService.getInstance().getDeviceId();
        // A null id from AuthService is cached as "", so it is not requested again.
        if (sDeviceId == null) {
            sDeviceId = "";
        }
        JavaCallUnity.SendLog("getDeviceId: sDeviceId=" + sDeviceId);
        return sDeviceId;
    }

    public static String getDeviceName() {
        return Build.MODEL;
    }

    /**
     * Reads a hardware address from the network interfaces.
     *
     * @param checkName only use wlan0 and format in lower case when true
     * @return the address separated by colons, or null if none was found
     */
    private static String getNewMac(boolean checkName) {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // With checkName false, the first interface in enumeration order is used, whatever
                // its name.
                if (checkName && !nif.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }
                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return null;
                }

                StringBuilder mac = new StringBuilder();
                for (byte b : macBytes) {
                    if (checkName) {
                        // Each byte becomes two hex digits plus a colon; e.g. bytes 0x0a, 0x1b
                        // give "0a:1b:", and the trailing colon is removed below.
                        mac.append(String.format("%02x:", b));
                    } else {
                        mac.append(String.format("%02X:", b));
                    }
                }

                if (mac.length() > 0) {
                    mac.deleteCharAt(mac.length() - 1);
                }
                return mac.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * From API 23 the address is read from the wlan0 interface in lower case; earlier versions ask
     * WifiManager for the connected network's address. A null or empty result is replaced by the
     * fixed default string below.
     */
    public static String getMacAddress() {
        String strMac = null;
        Context context = UnityPlayer.currentActivity;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            strMac = getNewMac(true);
        } else {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager.getConnectionInfo();
            strMac = info.getMacAddress();
        }
        if (strMac == null || "".equals(strMac)) {
            return "02:00:00:00:00:00";
        }
        return strMac;
    }

    /**
     * Uses the first interface regardless of name, in upper-case hex; no default is substituted,
     * so the result can be null.
     */
    public static String getMacAddress2() {
        return getNewMac(false);
    }

    /**
     * Returns versionName, or "" if the package lookup throws.
     */
    public static String getAppVersion() {
        String appVersion = "";
        Context context = UnityPlayer.currentActivity;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appVersion;
    }

    /**
     * Returns versionCode, or 0 when the package is not found.
     */
    public static int getAppVersionCode() {
        int appVersionCode = 0;
        Context context = UnityPlayer.currentActivity;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVersionCode;
    }

    /**
     * Absolute path of the app's internal files directory.
     */
    public static String getWritablePath() {
        return UnityPlayer.currentActivity.getFilesDir().getAbsolutePath();
    }

    public static void setNetworkChangedListener(NetworkChangedListener networkChangedListener) {
        ((UnityBaseActivity) UnityPlayer.currentActivity).setNetworkChangedListener(networkChangedListener);
    }

    /**
     * A null or empty url is replaced with about:blank before the VIEW intent is built, so
     * Uri.parse always receives a non-empty string.
     */
    public static void OpenUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (url == null || "".equals(url)) {
            url = "about:blank";
        }
        intent.setData(Uri.parse(url));
        UnityPlayer.currentActivity.startActivity(intent);
    }

    /**
     * Passes the source type, "photo" or "camera", to UnityBaseActivity.uploadCustomFace and
     * always returns the empty string.
     */
    public static String uploadFace(String type) {
        UnityBaseActivity.uploadCustomFace(type);
        return "";
    }
}
