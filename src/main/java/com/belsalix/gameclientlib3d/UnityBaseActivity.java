/*
 * Hosts a Unity player inside an Android activity and bridges it to platform services. On creation
 * it builds the player, registers a connectivity receiver, records any VIEW-intent URI, sizes a
 * copy thread pool to the core count, requests missing runtime permissions, and wipes previously
 * extracted folders when the app version code is newer than the one stored in shared preferences.
 * OnExtractResource then copies every asset listed in files.txt through the pool, with finished
 * copies starting the next one and reporting progress to Unity until the version code is saved.
 * Avatar upload, screenshot saving and APK install each pass through checkPermissList,
 * onRequestPermissionsResult and onActivityResult, using request codes that tie the asynchronous
 * steps together. Static helpers reach the activity through the appBase field, so they depend on
 * onCreate having run.
 */
package com.belsalix.gameclientlib3d;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.belsalix.webview.WebViewWithXSDK;
import com.belsalix.webviewactivity.WebViewActivity;
import com.belsalix.xsdk.xSDKActivity;
import com.belsalix.xsdkhelper.AgentMangerHelper;
import com.belsalix.xsdkhelper.EyouCallback;
import com.kaiqitech.kms.core.CoreWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Activity that owns the NewUnityPlayer view, forwards lifecycle, focus, memory and input
 * callbacks to it, and exposes public methods for the game side: toasts, web view, resource
 * extraction, avatar upload, screenshot saving and URL-scheme data.
 */
public class UnityBaseActivity extends xSDKActivity {
    public static final String IMAGE_UNSPECIFIED = "image/*";
    private static final String tag = "UnityBaseActivity";

    /**
     * Request codes passed to requestPermissions; onRequestPermissionsResult switches on them to
     * resume the deferred action. The install code 301 also serves as the activity-result code
     * when the unknown-sources settings screen is opened.
     */
    private static final int REQUEST_CODE_PHONE_STATE = 201;
    private static final int REQUEST_CODE_LOCATION = 200;
    private static final int REQUEST_PERMISSIONS_CODE = 202;
    private static final int REQUEST_PERMISSIONS_CODE_INSTALL = 301;
    private static final int REQUEST_PERMISSIONS_CODE_PHOTO = 302;
    private static final int REQUEST_PERMISSIONS_CODE_SAVE_SCREEN = 303;
    /**
     * Activity-result codes for the avatar flow. They live in a separate channel from the
     * permission codes, so 1 here does not clash with REQUEST_EXTERNAL_STORAGE.
     */
    private static final int REQUEST_CODE_GETIMAGE_BYSDCARD = 0;
    private static final int REQUEST_CODE_GETIMAGE_BYCAMERA = 1;
    private static final int REQUEST_CODE_PHOTO_ZOOM = 2;

    // Storage Permissions
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Permission array requested by verifyStoragePermissions under code 1, whose answer is checked
     * in the first block of onRequestPermissionsResult.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Player view created in onCreate; every lifecycle and input override dereferences it, so it
     * must exist before any of them run.
     */
    protected NewUnityPlayer mUnityPlayer;
    /**
     * Static handle to the live activity, set in onCreate; the static avatar and permission
     * helpers call through it and would fail if used before then.
     */
    private static UnityBaseActivity appBase = null;
    /**
     * APK that _installApk hands to the system installer; installApk assigns it before the install
     * permission flow starts.
     */
    File mInstallApkFile = null;
    /**
     * Last progress string sent to Unity; sendExtractPercentage skips a PROGRESS message when the
     * new string equals this one.
     */
    private static String mPercentage = "0.0";
    /**
     * Index of the next entry in mFileList to dispatch to the copy pool; nextCopyTask
     * post-increments it.
     */
    private static int curCopy;
    /**
     * Number of completed copy tasks; compared with the list size to detect the end of extraction.
     */
    private static int finishCopy;
    /**
     * Pool built in onCreate with one thread per available core; all AsyncCopy tasks run on it
     * rather than on the AsyncTask default executor.
     */
    private static ExecutorService mCopyThreadPool;


    //    本地保存的
    public SharedPreferences sp;


    /**
     * Asset paths parsed from files.txt, in file order; cleared when extraction starts and again
     * when it reports completion.
     */
    private List<String> mFileList = new ArrayList<String>();
    /**
     * Number of copy tasks started up front; onCreate replaces the initial 2 with the processor
     * count.
     */
    private int mMaxThread = 2;
    /**
     * Launch or new-intent data URI as text; stays empty when the activity was not started with a
     * VIEW intent carrying data.
     */
    private String mUrlSchemeInfo;
    /**
     * Source image path stored by captureScreen so captureScreenNeed can still read it after an
     * asynchronous permission grant.
     */
    private String mCaptureImagePath;
    /**
     * Connectivity receiver registered in onCreate and unregistered in onDestroy;
     * setNetworkChangedListener forwards a listener to it.
     */
    ConnectionChangeReceiver mConChangeReceiver;

    /**
     * Sets up the player, receiver, intent data, copy pool and permissions, then clears stale
     * extracted folders when the version code has increased, and finally initialises the
     * CoreWrapper modules.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.e(tag, "onCreate");
        // Window features must be requested before content is added, so this precedes
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // The SDK callback is installed before the player is created, so it is in place for
        // anything the player triggers during startup.
        AgentMangerHelper.SetXSdkCallback(new EyouCallback());
        Log.e(tag, "new unity player");
        mUnityPlayer = new NewUnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
        Log.e(tag, "new unity player ok");

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        mConChangeReceiver = new ConnectionChangeReceiver();
        registerReceiver(mConChangeReceiver, filter);

        // Assigned only after the player and receiver exist, so static helpers never see a
        // half-built activity through appBase.
        appBase = this;

        Intent in = getIntent();
        String action = in.getAction();
        mUrlSchemeInfo = "";
        // Only a VIEW action contributes a URI; any other launch action leaves mUrlSchemeInfo as
        // the empty string.
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = in.getData();
            if (uri != null) {
                mUrlSchemeInfo = uri.toString();
            }
        }
        Log.e(tag, "thread start");
        // One copy thread per core, for example 8 threads on an 8-core device; OnExtractResource
        // starts this many copies at once.
        mMaxThread = Runtime.getRuntime().availableProcessors();
        mCopyThreadPool = Executors.newFixedThreadPool(mMaxThread, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable);
                // Every pool thread carries the same name and runs one step below normal priority
                // (NORM_PRIORITY - 1 = 4), leaving the render thread ahead of the copies.
                thread.setName("files.txt");
                thread.setPriority(Thread.NORM_PRIORITY - 1);
                return thread;
            }
        });
        Log.e(tag, "thread start ok");

        Display display = getWindowManager().getDefaultDisplay();
        Point outPoint = new Point();
        display.getSize(outPoint);

        JavaCallUnity.SendLog(String.format("UnityPlayerActivity: mMaxThread=%d, getSize=(%s,%s)", mMaxThread, outPoint.x, outPoint.y));

        // 权限
        checkAndRequestPermissions();

        // The stored value defaults to 0 when the key is absent, so a first launch with version
        // code 5 compares 5 > 0 and runs the cleanup.
        sp = getSharedPreferences(AppConst.SP_NAME, Context.MODE_PRIVATE);
        int spVersionCode = sp.getInt(AppConst.SP_KEY_EXTRACTED, AppConst.SP_DEF_EXTRACTED);
        int nowVersionCode = AppHelper.getAppVersionCode();

        Log.e("versionCode", String.format("spVersionCode=%s, nowVersionCode=%s", spVersionCode, nowVersionCode));

        // Equal or lower version codes skip the cleanup; the stored value is only raised once
        // extraction reports completion.
        if (nowVersionCode > spVersionCode) {
            String writablePath = Utility.getWritablePath();
            String fileName = "files.txt";
            String folderPath = writablePath + "entryfolder.txt";
            Log.e("versionCode", String.format("writablePath=%s", writablePath));
            try {
                File fileEntry = new File(folderPath);
                // The cleanup runs only when entryfolder.txt exists under the writable path; that
                // marker is deleted first, then every subdirectory is removed.
                if (fileEntry.exists()) {
                    Utility.DeleteFolder(folderPath);
                    File parentFolder = new File(writablePath);
                    File[] files = parentFolder.listFiles();

                    // Each subdirectory has its files.txt deleted before the directory itself, so
                    // OnExtractResource no longer finds an extracted list and copies again.
                    for (int i = 0; i < files.length; i++) {
                        if (files[i].isDirectory()) {
                            File needDeleteFile = new File(String.valueOf(files[i]) + "/" + fileName);
                            if (needDeleteFile.exists()) {
                                Utility.DeleteFolder(String.valueOf(files[i]) + "/" + fileName);
                            }
                            Utility.DeleteFolder(files[i].getAbsolutePath());
                        }
                    }
                }
            } catch (Exception e) {
                JavaCallUnity.SendLogError("Exception:" + Utility.formatException(e));
                e.printStackTrace();
            }
        }

        Log.e(tag, "init all modules");
        // Module initialisation runs last, after permissions have been requested and stale data
        // removed.
        CoreWrapper.initAllModules(this);
        Log.e(tag, "init all modules ok");
    }

    /**
     * 申请运行时权限
     */
    private void checkAndRequestPermissions() {
        //        需要Android 6.0及以上才支持动态权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        // Each missing permission is added to the pending list, and a single requestPermissions
        // call under code 202 asks for all of them; below Android 6.0 the method returns before
        // any check.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            mNeedRequestPMSList.add(Manifest.permission.POST_NOTIFICATIONS);
        }

        // When everything is already granted no dialog is shown, so the 202 branch of
        // onRequestPermissionsResult is not entered from this path.
        if (mNeedRequestPMSList.size() > 0) {
            String[] permissions = new String[mNeedRequestPMSList.size()];
            mNeedRequestPMSList.toArray(permissions);
            ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS_CODE);
        }
    }

    /**
     * Initialised at construction, so it exists before onCreate calls checkAndRequestPermissions,
     * even though it is declared after that method.
     */
    ArrayList<String> mNeedRequestPMSList = new ArrayList<>();

    /**
     * Drives the avatar chain pick or camera, then crop, then notify Unity, plus the return from
     * the unknown-sources settings screen; the avatar steps go on only when the result code is
     * RESULT_OK, while the settings screen returns no result, so its branch does not consult it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK && requestCode != REQUEST_PERMISSIONS_CODE_INSTALL) {
            return;
        }
        //如果是直接从相册获取
        if (requestCode == REQUEST_CODE_GETIMAGE_BYSDCARD) {
            if (data != null) {
                ContentResolver resolver = getContentResolver();
                Uri originalUri = data.getData();
                if (originalUri != null) {
                    try {
                        String writablePath = Utility.getWritablePath();
                        // The picked image is decoded and rewritten as K7GameDownload/temp.png so
                        // the crop step always works on a file this app owns.
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(resolver, originalUri);
                        String customFaceTempFile = writablePath + "/" + "K7GameDownload" + "/temp.png";
                        File file = createFileIfNeed(writablePath + "/" + "K7GameDownload", "temp.png");
                        saveBitmap(customFaceTempFile, bitmap);
                        // Converted to a FileProvider URI on API 24 and above, so the crop
                        // activity can be granted access to it.
                        Uri uri = getUriForFile(appBase, file);
                        startPhotoZoom(uri);
                    } catch (Exception e) {
                        JavaCallUnity.SendLogError("[REQUEST_CODE_GETIMAGE_BYSDCARD] Exception:" + Utility.formatException(e));
                        e.printStackTrace();
                    }
                }
            }
        }
        //如果是调用相机拍照时
        else if (requestCode == REQUEST_CODE_GETIMAGE_BYCAMERA) {
            try {
                // The camera has already written into temp.png through EXTRA_OUTPUT, so only a
                // fresh URI for the same file is needed to start cropping.
                File outFile = createFileIfNeed(Utility.getWritablePath() + "/" + "K7GameDownload", "temp.png");
                Uri newUri = getUriForFile(appBase, outFile);
                startPhotoZoom(newUri);
                return;
            } catch (Exception e) {
                JavaCallUnity.SendLogError("[REQUEST_CODE_GETIMAGE_BYCAMERA] Exception:" + Utility.formatException(e));
                e.printStackTrace();
            }
        } else if (requestCode == REQUEST_CODE_PHOTO_ZOOM) {
            try {
                // The crop wrote its output back into temp.png, so Unity receives that fixed path
                // as a POST request for java_RequestModifyFace.
                JavaCallUnity.SendMessageBuilder("java_RequestModifyFace", "POST", Utility.getWritablePath() + "/" + "K7GameDownload" + "/temp.png", 0, 0);
            } catch (Exception e) {
                JavaCallUnity.SendLogError("[java_RequestModifyFace] Exception:" + Utility.formatException(e));
                e.printStackTrace();
            }
        } else if (requestCode == REQUEST_PERMISSIONS_CODE_INSTALL) {
            // Reached after the unknown-sources settings screen returns; the install proceeds only
            // if the user enabled installs from this app there.
            PackageManager packageManager = appBase.getPackageManager();
            boolean hasPms = packageManager.canRequestPackageInstalls();
            if (hasPms) {
                _installApk();
            } else {
                Toast.makeText(appBase, "没有授予安装权限", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Continues whichever action was deferred by checkPermissList or checkAndRequestPermissions,
     * chosen by request code; only grantResults[0] decides the outcome for the single-action
     * codes, and empty results, which Android gives a request made while another is pending,
     * count as denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 1 is the storage request made by verifyStoragePermissions; both the read and write
        // results must be granted to report success.
        if (requestCode == REQUEST_EXTERNAL_STORAGE) {
            //判断是否拒绝、拥有权限
            if ((grantResults.length > 0) && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                //拥有权限
                Toast.makeText(this, "授权成功", Toast.LENGTH_SHORT).show();
            } else {
                //拒绝授权
                Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
            }
        }
        switch (requestCode) {
            case REQUEST_CODE_LOCATION: {
                break;
            }
            case REQUEST_PERMISSIONS_CODE_PHOTO: {
                // Photo permission granted: the album-or-camera chooser dialog is shown instead of
                // opening either source directly.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    chooseCustomFace();
                } else {
                    Toast.makeText(appBase, "没有授予相机/相册权限", Toast.LENGTH_LONG).show();
                }
                break;
            }
            case REQUEST_PERMISSIONS_CODE_INSTALL: {
                // Install permission granted: install immediately; otherwise open the system
                // settings screen and resume in onActivityResult under the same code.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    _installApk();
                } else {
                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                    appBase.startActivityForResult(intent, REQUEST_PERMISSIONS_CODE_INSTALL);
                }
                break;
            }
            case REQUEST_PERMISSIONS_CODE_SAVE_SCREEN: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    captureScreenNeed();
                } else {
                    Toast.makeText(appBase, "没有授予读取/储存权限", Toast.LENGTH_LONG).show();
                }
                break;
            }
            // Code 202 is the batch request from onCreate; checkNotificationState runs whatever
            // the user answered.
            case REQUEST_PERMISSIONS_CODE: {
                checkNotificationState();
                break;
            }
        }
    }

    /**
     * Keeps getIntent current for later readers and replaces mUrlSchemeInfo only when the new
     * intent has data; unlike onCreate, the action is not checked.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        Uri uri = intent.getData();
        if (uri != null) {
            mUrlSchemeInfo = uri.toString();
        }
    }

    /**
     * Unregisters receivers and destroys the player before the framework teardown.
     */
    @Override
    protected void onDestroy() {
        Log.e(tag, "onDestroy");
        WebViewWithXSDK.getInstance().unregisterIPAReceiver();
        unregisterReceiver(mConChangeReceiver);
        mUnityPlayer.destroy();
        super.onDestroy();
        // Killing the process after super.onDestroy means the next launch starts a new process,
        // with static fields such as appBase, curCopy and the pool reset.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * The player is paused before the activity pauses and resumed only after the activity resumes,
     * so it never runs while the activity is not yet active.
     */
    @Override
    protected void onPause() {
        Log.e(tag, "onPause");
        mUnityPlayer.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.e(tag, "onResume");
        super.onResume();
        mUnityPlayer.resume();
    }

    /**
     * Start and stop are forwarded only after the superclass has handled them.
     */
    @Override
    protected void onStart() {
        Log.e(tag, "onStart");
        super.onStart();
        mUnityPlayer.start();
    }

    @Override
    protected void onStop() {
        Log.e(tag, "onStop");
        super.onStop();
        mUnityPlayer.stop();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // The player is told about low memory only at TRIM_MEMORY_RUNNING_CRITICAL; other trim
        // levels only reach the superclass.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL)
            mUnityPlayer.lowMemory();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        Log.e(tag, "onWindowFocusChanged:" + hasFocus);
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    /**
     * ACTION_MULTIPLE events go straight to the player; other key events pass through the normal
     * dispatch, which then reaches the onKeyDown and onKeyUp overrides below.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    /**
     * Key and motion events are handed to the player, whose return value tells the framework
     * whether the event was consumed.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    /**
     * Returns the empty string when no data URI has been received, never null.
     */
    public String getUrlSchemeInfo() {
        return mUrlSchemeInfo;
    }

    /**
     * Requires onCreate to have created the receiver first.
     */
    public void setNetworkChangedListener(NetworkChangedListener listener) {
        mConChangeReceiver.setNetworkChangedListener(listener);
    }

    /**
     * A null or empty URL opens about:blank, so WebViewActivity always receives a non-empty url
     * extra.
     */
    public void showWebViewActivity(String url) {
        Intent i = new Intent(this, WebViewActivity.class);
        if (url == null || "".equals(url)) {
            url = "about:blank";
        }
        JavaCallUnity.SendLog("showWebViewActivity: " + url);
        i.putExtra("url", url);
        startActivity(i);
    }

    /**
     * Posted to the UI thread, so it can be called from any thread.
     */
    public void ShowToast(String text) {
        runOnUiThread(() -> {
            JavaCallUnity.SendLog("ShowToast: " + text);
            Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
        });
    }

    /**
     * The isFinishing guard makes repeated exit calls harmless.
     */
    public void OnPlatformExit() {
        if (!this.isFinishing()) {
            this.finish();
        }
    }

    public void initUnitedPlatform() {
        Log.d(tag, "initUnitedPlatform");
    }

    /**
     * Always reports "android" on this activity.
     */
    public String AchivePlatformDeviceType() {
        Log.d(tag, "AchivePlatformDeviceType");
        return "android";
    }

    public void PlatformOpenApplication(String pkg, String pkg_url) {
        Log.d(tag, String.format("PlatformOpenApplication:pkg=%s, pkg_url=%s", pkg, pkg_url));
    }

    /**
     * Returns false for directories and missing paths; only an existing regular file counts.
     */
    public boolean FileExistInternal(String path) {
        File file = new File(path);
        return file.exists() && file.isFile();
    }

    /**
     * Copies assets listed in files.txt into the writable path, reporting START, PROGRESS and
     * FINISHED to Unity through sendExtractPercentage; runs on the UI thread while the copies
     * themselves run on the pool.
     */
    public void OnExtractResource() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Sending (0, 0) is the signal for START; the first branch of
                // sendExtractPercentage catches it.
                sendExtractPercentage(0, 0);

//                * 存放解包后的文件的位置 必填
                String writablePath = Utility.getWritablePath();
                JavaCallUnity.SendLog("[OnExtractResource] writablePath:" + writablePath);
                Log.e("versionCode", String.format("extract begin, writablePath=%s", writablePath));

                String fileName = "files.txt";
                try {
                    // Every asset path whose name is files.txt is found; each one is processed in
                    // turn.
                    List<String> urls = Utility.findFilePathInAssetsWithFileName(fileName);
                    mFileList.clear();
                    for (int index = 0; index < urls.size(); index++) {
                        String filePath = writablePath + urls.get(index);
                        File fileEntry = new File(filePath);
                        // A non-empty files.txt already in the writable path means a previous
                        // extraction finished; sending (100, 100) reaches the completion branch,
                        // which saves the version code and reports FINISHED.
                        if (fileEntry.exists() && fileEntry.length() != 0L) {
                            // 已解压过，不需要再解压
                            sendExtractPercentage(100, 100);
                            return;
                        }
                        // The list file itself is copied first so it can be read from disk below.
                        Utility.copyAssetsFile(writablePath, urls.get(index));
                        // 每行取 "|" 之前的文件路径
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // Each line keeps only the text before the first "|", so a line such
                            // as "a/b.bundle|abc" contributes "a/b.bundle".
                            mFileList.addAll(Utility.readFileToList(filePath, item -> item.split("\\|")[0]));
                        } else {
                            List<String> filelist = Utility.readFileToList(filePath);
                            for (String line : filelist) {
                                mFileList.add(line.split("\\|")[0]);
                            }
                            filelist.clear();
                        }
                        JavaCallUnity.SendLog("[OnExtractResource] files.txt total:" + mFileList.size());

                        // Starts mMaxThread copies, or one per file when the list is shorter; each
                        // finished copy starts the next one from handleOneCopyFinished, keeping at
                        // most that many running.
                        for (int index2 = 0; index2 < mMaxThread && index2 < mFileList.size(); ++index2) {
                            nextCopyTask();
                        }
                    }
                    // An empty list starts no copy, so no finished copy would report completion.
                    if (mFileList.isEmpty()) {
                        sendExtractPercentage(100, 100);
                    }
                } catch (Exception e) {
                    sendExtractPercentage(-1, -1);
                    JavaCallUnity.SendLogError("[OnExtractResource] Exception:" + Utility.formatException(e));
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Takes the entry at curCopy, advances the index, and runs the copy on mCopyThreadPool.
     */
    private void nextCopyTask() {
        String filePath = mFileList.get(curCopy++);
        new AsyncCopy().executeOnExecutor(mCopyThreadPool, filePath);
    }

    /**
     * Copies one asset off the UI thread; onPostExecute runs on the main thread and feeds the
     * completion counter.
     */
    private class AsyncCopy extends AsyncTask<String, Void, String> {
        @Override
        protected void onCancelled() {
        }

        @Override
        protected String doInBackground(String... filePath) {
            String writablePath = Utility.getWritablePath();
            String fileName = filePath[0];
            Utility.copyAssetsFile(writablePath, fileName);
            return fileName;
        }

        @Override
        protected void onPostExecute(String filePath) {
            handleOneCopyFinished();
        }
    }

    /**
     * Called once per finished copy; it starts the next pending copy before counting this one.
     * With 3 files and 2 threads: finishes give (1,3) and start the third, then (2,3), then (3,3),
     * which completes extraction.
     */
    public synchronized void handleOneCopyFinished() {
        int total = mFileList.size();
        if (curCopy < total) {
            nextCopyTask();
        }
        finishCopy += 1;

        // The <= check keeps progress from being reported past the total.
        if (finishCopy <= total)
            sendExtractPercentage(finishCopy, total);
    }

    /**
     * Maps (current, total) to one Unity message: (0,0) START, (-1,-1) FAILURE, current >= total
     * completion, otherwise PROGRESS; the order matters because (0,0) and (-1,-1) would also
     * satisfy current >= total.
     */
    private void sendExtractPercentage(int current, int total) {
        if (current == 0 && total == 0) {
            Log.e("copycopy", "begin");
            JavaCallUnity.SendMessageBuilder("java_ExtractResource", "START", "", 0, 0);
        } else if (current == -1 && total == -1) {
            JavaCallUnity.SendMessageBuilder("java_ExtractResource", "FAILURE", "", 0, 0);
        } else if (current >= total) {
            mFileList.clear();
            Log.e("copycopy", "end");
            SharedPreferences.Editor editor = sp.edit();
            int versionCode = AppHelper.getAppVersionCode();
            editor.putInt(AppConst.SP_KEY_EXTRACTED, versionCode);
            editor.commit();
            Log.e("versionCode", String.format("extract finish, versionCode=%d", versionCode));
            JavaCallUnity.SendMessageBuilder("java_ExtractResource", "FINISHED", "", 0, 0);
            JavaCallUnity.SendLog(String.format("extract finish, versionCode=%d", versionCode));
        } else {
            // Duplicate percentage strings are dropped, so Unity gets one PROGRESS message per
            // change rather than one per file.
            String percentage = Utility.toPercentage(current, total);
            if (mPercentage.equals(percentage))
                return;
            mPercentage = percentage;
            JavaCallUnity.SendMessageBuilder("java_ExtractResource", "PROGRESS", percentage, current, total);
        }
    }

    /**
     * Rejects null arguments with a NullPointerException. API 24 and above gets a content URI from
     * the FileProvider whose authority is the package name plus ".fileprovider"; older versions
     * get a file URI.
     */
    private static Uri getUriForFile(Context context, File file) {
        if (context == null || file == null) {
            throw new NullPointerException();
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context.getApplicationContext(), context.getPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

//    * 创建文件夹和文件
    private static File createFileIfNeed(String pPath, String pName) throws IOException {
        // Creates the directory chain if needed, then an empty file if it is absent; an existing
        // file is returned untouched, and a failed createNewFile is only printed.
        File file = new File(pPath);
        if (!file.exists())
            file.mkdirs();
        file = new File(pPath, pName);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return file;
    }

//    * 上传头像
    private static void chooseCustomFace() {
        // Builds a three-item dialog; item 0 opens the gallery, item 1 opens the camera writing to
        // temp.png, and item 2 or a dismissal does nothing.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                CharSequence[] items = {"相册", "相机", "取消"};
                new AlertDialog.Builder(appBase)
                        .setTitle("请选择")
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    Intent intent = new Intent(Intent.ACTION_PICK);
                                    intent.setType(IMAGE_UNSPECIFIED);
                                    appBase.startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYSDCARD);

                                } else if (which == 1) {
                                    //相机拍照，输出到 temp.png
                                    try {
                                        // The output file exists before the camera starts, so
                                        // EXTRA_OUTPUT points at a real file the camera may
                                        // overwrite.
                                        File out = createFileIfNeed(Utility.getWritablePath() + "/" + "K7GameDownload" , "temp.png") ;
                                        Uri uri = getUriForFile(appBase, out);
                                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                        appBase.startActivityForResult(intent, REQUEST_CODE_GETIMAGE_BYCAMERA);
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        })
                        .create()
                        .show();
            }
        };
        // All work is posted to the UI thread because dialogs and activity launches must happen
        // there.
        appBase.runOnUiThread(runnable);
    }

    //* 上传头像 从相机
    private static void chooseCustomFaceCamera() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    File temp = createFileIfNeed(Utility.getWritablePath() + "/" + "K7GameDownload", "temp.png");
                    Uri tempUri = getUriForFile(appBase, temp);
                    Intent in = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    in.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    in.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
                    appBase.startActivityForResult(in, REQUEST_CODE_GETIMAGE_BYCAMERA);
                } catch (Exception e) {
                }
            }
        };
        // Opens the camera straight away, writing into temp.png; the result arrives under
        // REQUEST_CODE_GETIMAGE_BYCAMERA.
        appBase.runOnUiThread(runnable);
    }

    //* 上传头像 从相册
    private static void chooseCustomFacePhoto() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Intent i = new Intent(Intent.ACTION_PICK);
                i.setType(IMAGE_UNSPECIFIED);
                appBase.startActivityForResult(i, REQUEST_CODE_GETIMAGE_BYSDCARD);
            }
        };
        // Opens the gallery picker; the chosen image returns under REQUEST_CODE_GETIMAGE_BYSDCARD.
        appBase.runOnUiThread(runnable);
    }

    /**
     * Returns true when every permission is already held, so the caller proceeds now; otherwise it
     * requests only the missing ones under requestCode and returns false, leaving
     * onRequestPermissionsResult to resume.
     */
    public static boolean checkPermissList(String[] permissions, int requestCode) {
        List<String> reqList = new ArrayList<>();
        for (String perm : permissions) {
            boolean isGrant = true;
            // The install permission is matched by reference (==), so callers pass the Manifest
            // constant itself; on Android 8.0 and above it is answered by
            // canRequestPackageInstalls instead of checkSelfPermission.
            if (perm == Manifest.permission.REQUEST_INSTALL_PACKAGES && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                isGrant = appBase.getPackageManager().canRequestPackageInstalls();
            } else {
                isGrant = ContextCompat.checkSelfPermission(appBase, perm) == PackageManager.PERMISSION_GRANTED;
            }
            if (!isGrant) {
                reqList.add(perm);
            }
        }
        if (reqList.size() > 0) {
            String[] reqArray = new String[reqList.size()];
            reqList.toArray(reqArray);
            //申请权限
            ActivityCompat.requestPermissions(appBase, reqArray, requestCode);
            // False means the request is pending; for photo requests, a grant resumes in
            // chooseCustomFace, not the source first asked for.
            return false;
        }
        return true;
    }

//    * 上传头像
    public static void uploadCustomFace(String type) {
        // "photo" opens the gallery and "camera" the camera; any other value does nothing, and
        // below Android 7.0 no permission check is made.
        if ("photo".equals(type)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (checkPermissList(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, REQUEST_PERMISSIONS_CODE_PHOTO)) {
                    chooseCustomFacePhoto();
                }
            } else {
                chooseCustomFacePhoto();
            }
        }
        if ("camera".equals(type)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (checkPermissList(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, REQUEST_PERMISSIONS_CODE_PHOTO)) {
                    chooseCustomFaceCamera();
                }
            } else {
                chooseCustomFaceCamera();
            }
        }
    }

    /**
     * Starts a crop on the given image with the same URI as input and output, so the cropped
     * result overwrites temp.png in place.
     */
    private void startPhotoZoom(Uri uri) {
        System.out.println(uri);
        // Read and write grants let the crop activity open a content URI from the FileProvider.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");//可以裁剪
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 800);
        intent.putExtra("outputY", 800);

        intent.putExtra("scale", true);
        //noFaceDetection ，关闭人脸检测
        intent.putExtra("noFaceDetection", true);
        //输出格式和路径
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // With return-data false the result is read from the file, not from the result intent,
        // which onActivityResult relies on.
        intent.putExtra("return-data", false);
        appBase.startActivityForResult(intent, REQUEST_CODE_PHOTO_ZOOM);
    }

    /**
     * Same behaviour as createFileIfNeed, but creation failures are only printed and no checked
     * exception is declared.
     */
    private static File createOutFileIfNeed(String pPath, String pName) {
        File file = new File(pPath);
        if (!file.exists())
            file.mkdirs();
        file = new File(pPath, pName);

        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return file;
    }

    /**
     * Writes the bitmap as PNG to filePath, creating the file first; exceptions along the way are
     * caught or printed rather than thrown.
     */
    private void saveBitmap(String filePath, Bitmap bitmap) {
        File fs = new File(filePath);
        try {
            fs.createNewFile();
        } catch (IOException e1) {
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(fs);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // PNG is lossless, so the quality value 75 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 75, fos);
        try {
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends mInstallApkFile to the system installer as an APK, using a content URI from Android
     * 7.0 and a file URI below that.
     */
    private void _installApk() {
        final File apkFile = appBase.mInstallApkFile;
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(appBase, appBase.getPackageName() + ".fileprovider", apkFile);
        } else {
            uri = Uri.fromFile(apkFile);
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // The new-task flag starts the installer in its own task, and the read grant lets it open
        // the provider URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        appBase.startActivity(intent);

    }

    /**
     * Copies the stored image into the gallery, then posts a confirmation toast to the UI thread;
     * a failed copy posts none.
     */
    public void captureScreenNeed(){
        File imageFile =new File( mCaptureImagePath);
        if (!saveToPhotoFile(imageFile)) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appBase, "截图成功保存到相册", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Copies the image to DCIM/Camera, inserts it into MediaStore and broadcasts a media-scan
     * intent so gallery apps pick it up. A failed copy is reported to Unity and returns false
     * before the insert and the broadcast.
     */
    private boolean saveToPhotoFile(File imageFile){
        String dirPath = Environment.getExternalStorageDirectory()
                + File.separator + Environment.DIRECTORY_DCIM
                + File.separator + "Camera" + File.separator;
        File saveFile = null;
        try {
            new File(dirPath).mkdirs();
            // The name is fixed, so each save replaces the previous one.
            saveFile = new File( dirPath,  "saveBelsalix.jpg");
            try (FileInputStream inputStream = new FileInputStream(imageFile);
                 FileOutputStream fos = new FileOutputStream(saveFile)) {
                int len = -1;
                // Streams in 1024-byte chunks until read returns -1.
                byte[] buffer = new byte[1024];
                while ((len = inputStream.read(buffer)) != -1) {
                    fos.write(buffer,0,len);
                }
                fos.flush();
            }

        } catch (Exception e) {
            JavaCallUnity.SendLogError("[saveToPhotoFile] Exception:" + Utility.formatException(e));
            e.printStackTrace();
            return false;
        }
        try {
            MediaStore.Images.Media.insertImage(getContentResolver(),
                    saveFile.getAbsolutePath(), "k7saveiamge", null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(saveFile);
        intent.setData(uri);
        sendBroadcast(intent);
        return true;
    }

    /**
     * Stores the path for the deferred case, then saves immediately if storage permissions are
     * held; otherwise saving resumes under code 303. The return value is true in every case.
     */
    public boolean captureScreen(String imgPath) {
        mCaptureImagePath=imgPath;
        if (checkPermissList(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE }, REQUEST_PERMISSIONS_CODE_SAVE_SCREEN)) {
            captureScreenNeed();
        }
        return true;
    }

    /**
     * Keeps the APK's path for _installApk, then installs at once if installs from this app are
     * allowed; otherwise the install resumes under code 301. The return value is true in every
     * case.
     */
    public boolean installApk(String apkPath) {
        mInstallApkFile = new File(apkPath);
        if (checkPermissList(new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, REQUEST_PERMISSIONS_CODE_INSTALL)) {
            _installApk();
        }
        return true;
    }

    /**
     * Asks the media scanner to index one file; the callback only logs the scanned path.
     */
    public void scanFile(String filePath){
        MediaScannerConnection.scanFile(appBase, new String[]{filePath}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i(tag,"onScanCompleted" +path );
                    }
                });
    }

    /**
     * Checks if the app has permission to write to device storage
     *
     * If the app does not has permission then the user will be prompted to grant permissions
     *
     * @param activity
     */
     public static void verifyStoragePermissions(UnityBaseActivity activity) {
        // Check if we have write permission
        int permission = 0;
        // Only write permission is checked, but when it is missing both storage permissions are
        // requested together under code 1.
        try {
            permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                ActivityCompat.requestPermissions(
                        activity ,
                        PERMISSIONS_STORAGE,
                        REQUEST_EXTERNAL_STORAGE
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initSobot() {
    }

    /**
     * Opens the system's notification settings for this app when its notifications are off.
     */
    public void checkNotificationState() {
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
            startActivity(intent);
        }
    }

}
