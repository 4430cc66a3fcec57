/*
 * Listens for package added, removed and replaced broadcasts, and on each one wipes the extracted
 * Lua directory and the files.txt record from the app's private files directory. The cleanup runs
 * through removeRecords, which calls a recursive deleteDirectory and a deleteSingleFile. Both
 * helpers log every outcome and return false instead of throwing. Paths come from the context
 * that onReceive is given, so the cleanup also runs when the broadcast starts the app's process
 * with no activity.
 */
package com.belsalix.gameclientlib3d;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.File;

public class InitApkBroadCastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The three checks are independent, but an intent carries a single action, so at most one
        // branch runs per broadcast.
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            // 清除lua目录和文件记录
            removeRecords(context);
            Log.d("onReceive","监听到系统广播添加");
        }
        if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())){
            removeRecords(context);
            Log.d("onReceive","监听到系统广播移除");
            System.out.println("");
        }
        if (Intent.ACTION_PACKAGE_REPLACED.equals(intent.getAction())){
            removeRecords(context);
            Log.d("onReceive: ","监听到系统广播替换");
        }
    }

    /**
     * Paths are the files directory plus a separator, e.g. <filesDir>/gameplaza-lua and
     * <filesDir>/files.txt. Both delete results are ignored, and a missing target only produces a
     * log line.
     */
    private void removeRecords(Context context) {
        String filesPath = context.getFilesDir().getAbsolutePath();
        filesPath += File.separator;

        deleteDirectory(filesPath + Utility.PlazaName);
        deleteSingleFile(filesPath + "files.txt");
    }

    /**
     * 删除文件/文件夹
     *
     * @param sPath
     * @return
     */
    private boolean delete(String sPath) {
        File file = new File(sPath);
        if (!file.exists()) {
            Log.d("--BelsaLixUnityBase--", "删除文件失败:" + sPath + "不存在！");
            return false;
        } else {
            if (file.isFile()) {
                return deleteSingleFile(sPath);// 是文件，
            } else {
                return deleteDirectory(sPath);// 是目录，
            }
        }
    }

    /**
     * 删除单个文件
     *
     * @param sPath
     * @return
     */
    private boolean deleteSingleFile(String sPath) {
        // Returns true only when the path is an existing regular file and File.delete succeeds; a
        // directory at this path is reported as missing.
        File file = new File(sPath);
        // 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                Log.e("--Method--", "Copy_Delete.deleteSingleFile: 删除单个文件" + sPath + "成功！");
                return true;
            } else {
                Log.d("--BelsaLixUnityBase--", "删除单个文件" + sPath + "失败！");
                return false;
            }
        } else {
            Log.d("--BelsaLixUnityBase--", "删除单个文件失败：" + sPath + "不存在！");
            return false;
        }
    }

    /**
     * Deletes the children first and then the directory itself, because a directory delete only
     * succeeds once it is empty. Returns false if the path is not an existing directory or any
     * deletion fails.
     */
    private boolean deleteDirectory(String sPath) {
        if (!sPath.endsWith(File.separator)) {
            sPath = sPath + File.separator;
        }
        File dirFile = new File(sPath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            Log.d("--BelsaLixUnityBase--", "删除目录失败：" + sPath + "不存在！");
            return false;
        }
        boolean flag = true;
        File[] files = dirFile.listFiles();
        // Stops at the first failed child and leaves the remaining entries in place; entries that
        // are neither a regular file nor a directory are passed over.
        for (File file : files) {
            if (file.isFile()) {
                flag = deleteSingleFile(file.getAbsolutePath());
                if (!flag)
                    break;
            } else if (file.isDirectory()) {
                flag = deleteDirectory(file.getAbsolutePath());
                if (!flag)
                    break;
            }

        }
        if (!flag) {
            Log.d("--BelsaLixUnityBase--", "删除目录失败！");
            return false;
        }
        if (dirFile.delete()) {
            Log.e("--BelsaLixUnityBase--", "Copy_Delete.deleteDirectory: 删除目录" + sPath + "成功！");
            return true;
        } else {
            Log.d("--BelsaLixUnityBase--", "删除目录：" + sPath + "失败！");
            return false;
        }
    }

}
