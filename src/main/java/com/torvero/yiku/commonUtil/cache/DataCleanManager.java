/*
 * Provides static helpers to measure, format and delete files. getFolderSize walks a tree summing
 * file lengths, getFormatSize turns a byte count into short text, and delete removes a tree
 * bottom-up. cleanApplicationData applies delete to the app's standard storage directories and
 * then to any extra paths it is given.
 */
package com.torvero.yiku.commonUtil.cache;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 缓存大小统计与清理
 */
public class DataCleanManager {

    /**
     * 文件夹（或文件）大小，单位字节；不存在时为 0
     */
    public static long getFolderSize(File file) throws Exception {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        // listFiles returns null for an unreadable directory, which then adds 0 instead of
        // failing.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getFolderSize(f);
            }
        }
        return size;
    }

    /**
     * 格式化大小，如 "0M"、"512.00KB"、"1.23MB"
     */
    public static String getFormatSize(double size) {
        // Each step divides by 1024 and stops at the first unit whose value is under 1. For
        // example, 524288 bytes gives kb 512 and mb 0.5, so the result is "512.00KB". Anything
        // under 1024 bytes gives "0M".
        double kb = size / 1024;
        if (kb < 1) return "0M";
        double mb = kb / 1024;
        if (mb < 1) return scale(kb) + "KB";
        double gb = mb / 1024;
        if (gb < 1) return scale(mb) + "MB";
        double tb = gb / 1024;
        if (tb < 1) return scale(gb) + "GB";
        return scale(tb) + "TB";
    }

    private static String scale(double value) {
        // new BigDecimal(double) keeps the exact binary value, which is then rounded half up to
        // two places; toPlainString avoids scientific notation.
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 删除目录下的全部文件；deleteThisPath 为 true 时目录本身也删除
     */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        if (filePath == null || filePath.length() == 0) return;
        delete(new File(filePath), deleteThisPath);
    }

    private static void delete(File file, boolean deleteSelf) {
        if (!file.exists()) return;
        // Children are deleted first because File.delete only removes an empty directory.
        File[] files = file.isDirectory() ? file.listFiles() : null;
        if (files != null) {
            for (File f : files) {
                delete(f, true);
            }
        }
        // A plain file is deleted even when deleteSelf is false, so calling this on a file removes
        // it; a directory is emptied but kept.
        if (deleteSelf || file.isFile()) file.delete();
    }

    /**
     * 清除本应用内部缓存、数据库、SharedPreferences、files、外部缓存，以及传入的目录
     */
    public static void cleanApplicationData(Context context, String... filePaths) {
        // The parent of the files directory is the app data directory, where databases and
        // shared_prefs sit beside files.
        File dataDir = context.getFilesDir().getParentFile();
        delete(context.getCacheDir(), false);
        delete(new File(dataDir, "databases"), false);
        delete(new File(dataDir, "shared_prefs"), false);
        delete(context.getFilesDir(), false);
        // The external cache is skipped when storage is not mounted or the directory is
        // unavailable.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && context.getExternalCacheDir() != null) {
            delete(context.getExternalCacheDir(), false);
        }
        if (filePaths != null) {
            for (String path : filePaths) {
                deleteFolderFile(path, false);
            }
        }
    }
}
