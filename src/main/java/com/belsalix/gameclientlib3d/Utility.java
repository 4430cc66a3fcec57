/*
 * Static file helpers for the Unity activity. They read text files and assets into lists or
 * strings, delete files and directory trees, and copy bundled assets into the app's private files
 * directory. They also decide from config.json versions whether extracted copies should be
 * deleted. All asset and writable-path access goes through the activity captured when the class
 * loads. Depending on the method, I/O failures are printed, reported to Unity through
 * JavaCallUnity.SendLogError, or rethrown unchecked via sneakyThrow.
 */
package com.belsalix.gameclientlib3d;

import android.app.Activity;
import android.content.res.AssetManager;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.json.JSONObject;

public class Utility {

    /**
     * Captured once, at class load, from UnityPlayer.currentActivity. Utility must first be used
     * after the Unity activity exists, or the static initializer fails on getAssets.
     */
    private static Activity mActivity = UnityPlayer.currentActivity;
    private static AssetManager mAssetManager = mActivity.getAssets();
    /**
     * Directory under the writable path that InitApkBroadCastReceiver deletes on package
     * broadcasts.
     */
    public final static String PlazaName = "gameplaza-lua";
    private static String mWritablePath = null;
    /**
     * Computed on first call and then cached. The result always ends with a separator, so callers
     * can append relative paths directly, e.g. <filesDir>/ plus a/config.json.
     */
    public static String getWritablePath() {
        if(mWritablePath == null)
        {
            mWritablePath = mActivity.getFilesDir().getAbsolutePath();
            mWritablePath += File.separator;
        }
        return mWritablePath;
    }
    /**
     * 读取文件，每行作为一个list元素返回
     * @param filePath - 文件路径，包含文件名如："/aaa/b.txt"
     * @return file content save in arraylist
     */
    public static List<String> readFileToList(String filePath){
        // A missing file is printed and yields an empty list. Other read errors are rethrown
        // unchecked through sneakyThrow, and a failure while closing returns the lines read so
        // far.
        List<String> lines = new ArrayList<>();
        BufferedReader br = null;
        try {
            String line = null;
            br = new BufferedReader(new FileReader(filePath));
            while((line=br.readLine())!=null){
                lines.add(line);
            }
        } catch(FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            throw sneakyThrow(e);
        } finally {
            try {
                if(br!=null) br.close();
            } catch (IOException e) {
                e.printStackTrace();
                return lines;
            }
        }
        return lines;
    }

    public static List<String> readFileToList(String filePath, Function<String, String> callback) {
        // Same as readFileToList(String), except that each stored element is callback.apply(line)
        // rather than the raw line.
        List<String> lines = new ArrayList<>();
        BufferedReader br = null;
        try {
            String line;
            br = new BufferedReader(new FileReader(filePath));
            while((line=br.readLine())!=null){
                lines.add(callback.apply(line));
            }
        } catch(FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            throw sneakyThrow(e);
        } finally {
            try {
                if(br!=null) br.close();
            } catch (IOException e) {
                e.printStackTrace();
                return lines;
            }
        }
        return lines;
    }

    /**
     * 读取文件，返回string
     * @param filePath - 文件路径，包含文件名如："/aaa/b.txt"
     * @return
     */
    public static String readFileToString(String filePath){
        // Line terminators are dropped, so a file holding the lines a and b yields "ab"; this is
        // enough for parsing JSON such as config.json. A missing file or a close failure yields an
        // empty string.
        StringBuilder str = new StringBuilder();
        BufferedReader br = null;
        try {
            String line = null;
            br = new BufferedReader(new FileReader(filePath));
            while((line=br.readLine())!=null){
                str.append(line);
            }
        } catch(FileNotFoundException e) {
            e.printStackTrace();
            str.delete(0,str.length());
        } catch (IOException e) {
            throw sneakyThrow(e);
        } finally {
            try {
                if(br!=null) br.close();
            } catch (IOException e) {
                e.printStackTrace();
                str.delete(0,str.length());
                return str.toString();
            }
        }
        return str.toString();
    }


    /**
     * 读取相对于Assets目录的文件，返回string
     * @param filePath - 文件相对路径
     * @return
     */
    public static String readFileInAssetsToString(String filePath){
        // Joins lines the same way as readFileToString, but the path is relative to the APK's
        // assets. A FileNotFoundException from AssetManager.open yields an empty string, and other
        // I/O errors are rethrown unchecked.
        StringBuilder str = new StringBuilder();
        InputStreamReader in = null;
        BufferedReader br = null;
        try {
            in = new InputStreamReader(mAssetManager.open(filePath));
            br = new BufferedReader(in);
            String line = null;
            while((line=br.readLine())!=null){
                str.append(line);
            }
        } catch(FileNotFoundException e) {
            e.printStackTrace();
            str.delete(0,str.length());
        } catch (IOException e) {
            throw sneakyThrow(e);
        } finally {
            try {
                if(in!=null) in.close();
                if(br!=null) br.close();
            } catch (IOException e) {
                e.printStackTrace();
                str.delete(0,str.length());
                return str.toString();
            }
        }
        return str.toString();
    }

    /**
     * 删除文件
     * @param filePath -
     * @return
     */
    public static boolean deleteFile(String filePath){
        // Returns false for a missing path or a directory, otherwise the result of File.delete.
        File file = new File(filePath);
        if (file.isFile() && file.exists())
        {
            return file.delete();
        }
        return false;
    }

    /**
     * 删除目录，返回是否删除成功
     * @param filePath
     * @return
     */
    public static boolean deleteDirectory(String filePath) {
        // Deletes children before the directory, and treats any entry that is not a regular file
        // as a directory. It stops at the first failure and leaves the remaining entries on disk.
        if (!filePath.endsWith(File.separator)) {
            filePath += File.separator;
        }
        File dirFile = new File(filePath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        //删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            //删除子文件
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) break;
            } //删除子目录
            else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) break;
            }
        }
        if (!flag) return false;
        //删除当前目录
        return dirFile.delete();
    }

    /**
     * 删除文件夹
     * @param filePath
     * @return
     */
    public static boolean DeleteFolder(String filePath){
        // Picks deleteFile or the recursive deleteDirectory by what exists at the path; a missing
        // path returns false.
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        } else {
            if (file.isFile()) {
                return deleteFile(filePath);
            } else {
                return deleteDirectory(filePath);
            }
        }
    }

    /**
     * 比较包内与包外config.json中的版本，决定是否需要删除包外文件
     * @param filePath 路径
     * @return
     */
    public static boolean checkNeedDelete(String filePath){
        // filePath is relative, e.g. gameplaza-lua. The config.json under the writable path is
        // compared with the config.json at the same relative path inside assets. Returns true only
        // when both files hold a non-empty init_cfg.version and the asset version is newer than the
        // extracted one, e.g. "10" against "9". A missing extracted config, a missing init_cfg or
        // any parse error returns false.
        if (!filePath.endsWith(File.separator)){
            filePath += File.separator;
        }

        String relative = filePath + "config.json";
        String fullPath = Utility.getWritablePath() + relative;
        // 包内版本大于包外版本时需要删除
        Log.e("versionCode", String.format("config_inner=%s, config_outer=%s", relative, fullPath));
        try {
            File outerCfg = new File(fullPath);
            if (outerCfg.exists()) {
                String outerContent = Utility.readFileToString(fullPath);
                // The asset config is read only when the extracted (outer) one has init_cfg.
                JSONObject jsonOuter = new JSONObject(outerContent);
                String outerVersion = "";
                String assetVersion = "";
                if (jsonOuter.has("init_cfg")){
                    outerVersion = jsonOuter.getJSONObject("init_cfg").getString("version");

                    String assetContent = Utility.readFileInAssetsToString(relative);
                    JSONObject jsonAsset = new JSONObject(assetContent);
                    if (jsonAsset.has("init_cfg")){
                        assetVersion = jsonAsset.getJSONObject("init_cfg").getString("version");
                    }
                }
                Log.e("versionCode", String.format("version_inner=%s, version_outer=%s", assetVersion, outerVersion));
                if (outerVersion != null && !outerVersion.isEmpty()
                        && assetVersion != null && !assetVersion.isEmpty()) {
                    return compareVersion(assetVersion, outerVersion) > 0;
                }

            }
        }catch (Exception ex){
            // Catches JSON errors, such as an init_cfg without a version key, and unchecked read
            // errors; the method then falls through to false.
            JavaCallUnity.SendLogError("[OnExtractResource] Exception:" + Utility.formatException(ex));
            ex.printStackTrace();
        }

        return false;
    }

    /**
     * Compares dot-separated versions part by part as numbers, a missing part counting as 0, so
     * "10" is newer than "9" and "1.0.10" newer than "1.0.9".
     */
    private static int compareVersion(String a, String b) {
        String[] partsA = a.split("\\.");
        String[] partsB = b.split("\\.");
        for (int i = 0; i < Math.max(partsA.length, partsB.length); i++) {
            int partA = i < partsA.length ? Integer.parseInt(partsA[i].trim()) : 0;
            int partB = i < partsB.length ? Integer.parseInt(partsB[i].trim()) : 0;
            if (partA != partB) {
                return Integer.compare(partA, partB);
            }
        }
        return 0;
    }

    /**
     *  复制assets下的单个文件到指定目录，此方法不包括文件夹
     * @param destPath
     * @param assetsFilePath
     */
    public static void copyAssetsFile(String destPath, String assetsFilePath) {
        // destPath is prefixed directly, so it must end with a separator, as getWritablePath does,
        // and the asset path is mirrored below it. An existing non-empty target is left unchanged,
        // so it is only refreshed after being deleted.
        try {
            // 目标路径
            String fullFilePath = destPath + assetsFilePath;
            // 文件输入流
            InputStream myInput = mAssetManager.open(assetsFilePath);

            File file = new File(fullFilePath);
            long targetFileLength = 0;
            // 判断文件是否存在
            if (file.exists()) {
                targetFileLength = file.length();
            }

            // 判断assets下的文件是否已经被复制过了，且长度不为0
            if (file.exists() && targetFileLength != 0) {
                myInput.close();
                return;
            }
            // 获取文件的路径(去除文件名后的路径)
            int lastIndex = fullFilePath.lastIndexOf(File.separator);
            // Parent directory of the target, e.g. <filesDir>/a/b.txt gives <filesDir>/a. It is
            // created before FileOutputStream opens, which fails when the directory is missing.
            String fileNamePath = fullFilePath.substring(0, lastIndex);
            // 创建文件夹
            File parentFolder = new File(fileNamePath);
            if (!parentFolder.exists()) {
                parentFolder.mkdirs();
            }

            // 创建写入流
            try (InputStream input = myInput; FileOutputStream myOutput = new FileOutputStream(file)) {
                // 存储从流中读取的数据
                byte[] buffer = new byte[1024];
                int byteCount = 0;
                // 将assets下的资源文件复制到指定位置
                while ((byteCount = input.read(buffer)) != -1) {
                    myOutput.write(buffer, 0, byteCount);
                }
                myOutput.flush();
            } catch (IOException ex) {
                // A partial file would pass the non-empty check above as already copied.
                file.delete();
                throw ex;
            }
        } catch (IOException ex) {
            JavaCallUnity.SendLogError("[OnCopyAssetsFile] IOException:" + Utility.formatException(ex));
            ex.printStackTrace();
        }
    }

    /**
     * 在assets文件夹下查找文件
     * @param fileName
     * @return
     */

    public static List<String> findFilePathInAssetsWithFileName(String fileName) {
        // Looks only at the assets root and one level below it for an exact name match, returning
        // paths such as x.txt or dir/x.txt.
        String fileNames[];
        try {
            fileNames = mAssetManager.list("");
        } catch (IOException e) {
            Log.e("tag", e.getMessage());
            fileNames = null;
        }
        List<String> filePathList = new ArrayList<>();
        for (String file : fileNames) {
            try {
                if (file.equals(fileName)) {
                    filePathList.add(file);
                }
                // AssetManager.list returns an empty array for a plain file, so only directories
                // enter the inner loop. An IOException skips just this entry.
                String fileNames2[] = mAssetManager.list(file);
                if (fileNames2.length > 0) {
                    //这是一个目录
                    for (String fileNameIn : fileNames2) {
                        if (fileNameIn.equals(fileName)) {
                            filePathList.add(file + "/" + fileNameIn);
                        }
                    }

                }
            } catch (IOException e) {
            }
        }
        return filePathList;
    }

    /**
     *  复制整个文件夹内容
     * @param path 目标根路径
     * @param oldPath assets下的相对路径
     */
    private void copyAssetsFolder(String path, String oldPath) {
        // Copies an asset tree to path + oldPath. Directories are created and their entries copied
        // recursively, and an oldPath with no listed entries is treated as a file and passed to
        // copyAssetsFile. If the destination directory already exists, its whole subtree is
        // skipped.
        Activity mActivity = UnityPlayer.currentActivity;
        try {
            String fileNames[] = mActivity.getAssets().list(oldPath);//获取assets目录下所有文件及目录名
            if (fileNames.length > 0) {//如果是目录
                File file = new File(path + oldPath);
                if (file.exists()) {
                    return;
                }
                file.mkdirs();//如果文件夹不存在，则递归
                for (String fileName : fileNames) {
                    String newOldPath = oldPath + File.separator + fileName;
                    copyAssetsFolder(path, newOldPath);
                    oldPath = newOldPath.substring(0, newOldPath.lastIndexOf(File.separator));
                    Log.d("oldPath", oldPath);
                }
            } else {//如果是文件
                copyAssetsFile(path, oldPath);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 计算百分比
     * @param num
     * @param sum
     * @return
     */
    public static String toPercentage(int num, int sum){
        DecimalFormat decimalFormat = new DecimalFormat("0.00"); //格式化小数
        // Returns the plain ratio with two decimals, not multiplied by 100, e.g. num 3 and sum 4
        // give "0.75". The division is done in float, so a sum of 0 does not throw.
        return decimalFormat.format((float) num / sum);//返回的是String类型
    }

    /**
     * 获取异常的堆栈信息
     * @param ex
     * @return
     */
    public static String formatException(Exception ex) {
        StringBuilder sb = new StringBuilder();
        // The message comes first, then one tab-indented "at" line per stack frame, each ended
        // with CRLF; a null message appears as "null".
        sb.append(ex.getMessage() + "\r\n");

        StackTraceElement[] trace = ex.getStackTrace();
        for (StackTraceElement element : trace) {
            sb.append("\tat " + element + "\r\n");
        }
        return sb.toString();
    }

    // 将受检异常不经声明直接抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the checked exception is thrown unchanged without a throws
        // clause. The RuntimeException return type only lets callers write throw sneakyThrow(e),
        // and the method never returns.
        throw (T) thrown;
    }
}
