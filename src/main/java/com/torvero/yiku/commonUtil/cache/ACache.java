/*
 * Keeps one shared instance that maps each key to a file under the app cache directory. put writes
 * values with ObjectOutputStream and getAsObject reads them back with ObjectInputStream. get, put
 * and getAsObject are all synchronized, so reads and writes through one instance do not
 * interleave.
 */
package com.torvero.yiku.commonUtil.cache;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 简单的对象文件缓存：每个 key 一个文件，放在 getCacheDir()/ACache 下，内容用 Java 序列化。
 * 网络请求失败时用来显示上次的数据。
 */
public class ACache {

    private static ACache instance;
    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    /**
     * Uses the application context's cache directory, so any caller context resolves to the same
     * dir and the existing instance is reused. Only the File is kept, never the Context.
     */
    public static synchronized ACache get(Context context) {
        File dir = new File(context.getApplicationContext().getCacheDir(), "ACache");
        if (instance == null || !instance.cacheDir.equals(dir)) {
            instance = new ACache(dir);
        }
        return instance;
    }

    /**
     * 保存对象；value 为 null 时删除该 key
     */
    public synchronized void put(String key, Serializable value) {
        File file = fileOf(key);
        if (value == null) {
            file.delete();
            return;
        }
        // The directory is created on the first write; if it cannot be created, the value is
        // dropped without any error.
        if (!cacheDir.exists() && !cacheDir.mkdirs()) return;
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
            // Removes a partly written file so a later read does not meet a truncated stream.
            file.delete();
        } finally {
            close(out);
        }
    }

    /**
     * 读取对象，没有缓存或读取失败时返回 null
     */
    public synchronized Object getAsObject(String key) {
        File file = fileOf(key);
        if (!file.exists()) return null;
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a stored object whose class no longer matches, is reported as
            // a cache miss.
            return null;
        } finally {
            close(in);
        }
    }

    private File fileOf(String key) {
        // The file name is the key's hashCode in decimal, so "a" maps to "97" and a null key uses
        // "0". Keys with equal hash codes, such as "Aa" and "BB" (both 2112), share one file, so a
        // put on one replaces the other.
        return new File(cacheDir, String.valueOf(key == null ? 0 : key.hashCode()));
    }

    private static void close(java.io.Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (Exception ignored) {
        }
    }
}
