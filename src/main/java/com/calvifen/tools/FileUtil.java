/*
 * Static helpers for bundled assets and the file system: checking, reading and copying assets out
 * to external storage, creating folders, deleting recursively and handling path strings. Init must
 * run first, because HasFile reads the cached AssetManager and ReadFile reads the stored Activity;
 * without it both throw. GetFilePath chains HasFile, createDirs and the copy step. delete passes a
 * path to either the single-file routine or the recursive directory routine.
 */
package com.calvifen.tools;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class FileUtil {
    static String TAG = "FJWL ERROR";

    private static Activity activity;
    private static AssetManager am;

    /**
     * 创建文件夹
     *
     * @param dirPath 目录
     * @return true=成功,false=失败
     */
    public static boolean CreateDir(String dirPath) {
        // True means nothing existed at the path and mkdirs was called. False means something is
        // already there, whether a file or a directory.
        File file = new File(dirPath);
        if (!file.exists()) {
            file.mkdirs();
            return true;
        }
        return false;
    }

    /**
     * 通过Asset获取文件绝对路径，如在SD卡上
     *
     * @param f 在Asset中的相对路径
     * @return 文件绝对路径
     */
    public static String GetFilePath(String f) {
        if (HasFile(f)) {
            // For package com.sample.app and f = "img/a.png", the target is <external
            // storage>/cache/com.sample.app/assets/img/a.png, which mirrors the asset's relative
            // path.
            String assetsPath = "cache" + "/" + PlatformUtil.GetPackageName() + "/assets/";
            String filesPath = Environment.getExternalStorageDirectory().getPath() + "/" + assetsPath;
            try {
                String filepath = filesPath + f;
                Log.e(TAG, "sdpath:" + filepath);
                // The asset is copied again on every call, replacing any earlier copy at that
                // path. A failed copy gives null instead of a path.
                if (!copyAssetsToSDData(f, filepath)) return null;
                Log.e(TAG, "file copy succ:" + filepath);
                return filepath;
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
            }
            return filesPath + f;
        } else return null;
    }

    /**
     * 检测Asset中是否存在文件
     *
     * @param f 在asset中的相对路径
     * @return 是否存在文件
     */
    public static boolean HasFile(String f) {
        try {
            // Existence is tested by opening the asset and closing it at once. A missing asset,
            // like any other IOException, is logged and gives false.
            InputStream is = am.open(f);
            is.close();
            return true;
        } catch (IOException e) {
            Log.e(TAG, "FileUtil not find file path :" + f + e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * FileUtil初始化方法
     *
     * @param activity Activity实例
     */
    public static void Init(Activity activity) {
        FileUtil.activity = activity;
        FileUtil.am = activity.getAssets();
    }

    /**
     * 从Asset中读取文件字节流
     *
     * @param f 在Asset中的相对路径
     * @return 文件字节流
     */
    public static byte[] ReadFile(String f) {
        try {
            InputStream is = activity.getAssets().open(f);
            // The asset is read to its end, as one read may return only part of it.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int bytesRead;
            while ((bytesRead = is.read(buffer)) > 0) out.write(buffer, 0, bytesRead);
            is.close();

            return out.toByteArray();
        } catch (IOException e) {
            Log.e(TAG, "ReadFile error:" + f);
        }
        // This is reached after any IOException, such as a missing asset, so callers get null
        // rather than an empty array.
        return null;
    }

    /**
     * 将Asset中文件复制到SD卡上
     *
     * @param fileName    在Asset中的相对路径
     * @param newFileName 要复制到的SD卡中文件路径
     * @return 是否复制成功
     * @throws IOException IO错误
     */
    private static boolean copyAssetsToSDData(String fileName,
                                              String newFileName) throws IOException {
        File file = new File(newFileName);
        try {
            // Any old file at the target is removed first. createDirs then makes the parent
            // folders, which FileOutputStream needs before it can open the path.
            if (file.exists()) file.delete();
            createDirs(newFileName);
            OutputStream fos = new FileOutputStream(newFileName);

            InputStream is = activity.getAssets().open(fileName);
            byte[] buffer = new byte[1024];

            int bytesRead = is.read(buffer);
            while (bytesRead > 0) {
                fos.write(buffer, 0, bytesRead);
                bytesRead = is.read(buffer);
            }

            fos.flush();
            is.close();
            fos.close();
            return true;

        } catch (Exception e) {
            Log.e(TAG, "error " + e.getMessage());
            return false;
        }
    }

    /**
     * 根据给出的文件名创建其上的目录路径
     *
     * @param p 文件绝对路径
     */
    public static void createDirs(String p) {
        // A dot anywhere in the path is taken to mean the path ends in a file name, so the last
        // segment is dropped. For example, "/sdcard/cache/x.png" splits into ["", "sdcard",
        // "cache", "x.png"] and rejoins as "/sdcard/cache/". A path with no dot is created whole
        // as a directory.
        if (p.indexOf(".") > -1) {
            String[] sp = p.split(File.separator);
            p = FileUtil.join(Arrays.copyOfRange(sp, 0, sp.length - 1), File.separator);
        }
        File d = new File(p);
        if (!d.exists()) {
            d.mkdirs();
        }
    }

    /**
     * 删除文件或文件夹
     *
     * @param filePath 文件或文件夹路径
     * @return true=成功，false=失败
     */

    //删除文件或者文件夹
    public static boolean delete(String filePath) {
        File file = new File(filePath);

        // A missing path gives false. Otherwise a plain file goes to deleteSingleFile and anything
        // else goes to deleteDirectory.
        if (!file.exists()) {
            Log.e(TAG, "删除文件失败:" + filePath + "不存在！");
            return false;
        } else {
            if (file.isFile()) {
                return deleteSingleFile(filePath);
            } else {
                return deleteDirectory(filePath);
            }
        }
    }

    /**
     * 删除单个文件
     *
     * @param filePath 文件路径
     * @return true=成功，false=失败
     */
    public static boolean deleteSingleFile(String filePath) {
        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                Log.e(TAG, "--Method-- Copy_Delete.deleteSingleFile: 删除单个文件" + filePath + "成功！");
                return true;
            } else {
                Log.e(TAG, "删除单个文件" + filePath + "失败！");
                return false;
            }
        } else {
            Log.e(TAG, "删除单个文件失败：" + filePath + "不存在！");
            return false;
        }
    }

    /**
     * 删除目录以及目录下面的文件
     *
     * @param filePath 文件夹路径
     * @return true=成功,false=失败
     */
    //删除目录以及目录下面的文件
    public static boolean deleteDirectory(String filePath) {
        //如果filePath不以文件分隔符结尾，自动添加文件分隔符
        if (!filePath.endsWith(File.separator)) {
            filePath = filePath + File.separator;
        }
        File dirFile = new File(filePath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            Log.e(TAG, "删除目录失败：" + filePath + "不存在！");
            return false;
        }
        boolean result = true;
        //删除文件夹中的所有文件包括子目录
        File[] files = dirFile.listFiles();
        // Children are removed depth-first. The first child that fails to delete stops the loop;
        // earlier deletions stay done and this directory is left in place.
        for (File file : files) {
            //删除子文件
            if (file.isFile()) {
                result = deleteSingleFile(file.getAbsolutePath());
                if (!result) {
                    break;
                }
            }
            //删除子目录
            else if (file.isDirectory()) {
                result = deleteDirectory(file.getAbsolutePath());
                if (!result) {
                    break;
                }
            }
        }
        if (!result) {
            Log.e(TAG, "删除目录失败！");
            return false;
        }
        //删除当前空目录
        if (dirFile.delete()) {
            Log.e(TAG, "--Method--Copy_Delete.deleteDirectory: 删除目录" + filePath + "成功！");
            return true;
        } else {
            Log.e(TAG, "删除目录：" + filePath + "失败！");
            return false;
        }
    }

    /**
     * 获得localPath路径字符串中.后的文件类型
     *
     * @param localPath 本地文件路径
     * @return .后的文件类型
     */
    public static String getFileType(String localPath) {
        int point = localPath.lastIndexOf(".");
        // No dot, or a dot as the very first character, gives null. For "img/a.png?v=3", the text
        // from the last dot is ".png?v=3", and cutting it at "?" leaves ".png".
        if (point < 1) return null;
        String type = localPath.substring(point);
        point = type.indexOf("?");
        if (point > -1) type = type.substring(0, point);
        return type;
    }

    /**
     * 链接一个字符串数组内成员，用separator间隔
     *
     * @param parts     字符串数组
     * @param separator 分隔字符
     * @return 合并后字符串
     */
    public static String join(String[] parts, String separator) {
        String joined = "";
        // The separator follows every part, the last one included: ["a", "b"] with "/" gives
        // "a/b/". An empty array gives an empty string.
        for (int i = 0; i < parts.length; 
            joined += parts[i] + separator, i++);
        return joined;
    }

}
