/*
 * Wraps Glide's cache clearing with the threading each operation requires, and reports the disk
 * cache size. The size comes from walking Glide's photo cache directory recursively, summing file
 * lengths and formatting the total with a binary unit. Clearing the disk and clearing memory run
 * on different threads. As a result, clearAllCache may return before the disk part has finished.
 */
package com.belrero.lib.imageloader;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;

import java.io.File;
import java.math.BigDecimal;

/**
 * Description : Glide 缓存工具：清磁盘缓存（后台线程）、清内存缓存（主线程）、算磁盘缓存大小
 */
public class GlideCacheUtil {
    /**
     * Created lazily without locking. Instances hold no state, so any instance works.
     */
    private static GlideCacheUtil inst;

    public static GlideCacheUtil getInstance() {
        if (inst == null) {
            inst = new GlideCacheUtil();
        }
        return inst;
    }

    /**
     * 清除磁盘缓存
     */
    public void clearDiskCache(final Context context) {
        // Glide's clearDiskCache must not run on the main thread. From the main thread it runs on
        // a new thread and this method returns at once; from any other thread it blocks the
        // caller.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Glide.get(context).clearDiskCache();
                }
            }).start();
        } else {
            Glide.get(context).clearDiskCache();
        }
    }

    /**
     * 清除内存缓存（须在主线程）
     */
    public void clearMemoryCache(Context context) {
        // Glide's clearMemory must run on the main thread. Called from any other thread, this
        // method does nothing.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(context).clearMemory();
        }
    }

    /**
     * 清除全部缓存
     */
    public void clearAllCache(Context context) {
        clearDiskCache(context);
        clearMemoryCache(context);
    }

    /**
     * 磁盘缓存大小，如 "0.0Byte"、"12.34KB"、"1.5MB"
     */
    public String getCacheSize(Context context) {
        // The total bytes under Glide's photo cache directory, formatted.
        return getFormatSize(getFolderSize(Glide.getPhotoCacheDir(context)));
    }

    private long getFolderSize(File file) {
        long size = 0;
        if (file == null) {
            return 0;
        }
        File[] fileList = file.listFiles();
        // listFiles returns null for a plain file or a missing path: a file counts its length, and
        // anything else counts 0.
        if (fileList == null) {
            return file.isFile() ? file.length() : 0;
        }
        for (File aFile : fileList) {
            if (aFile.isDirectory()) {
                size += getFolderSize(aFile);
            } else {
                size += aFile.length();
            }
        }
        return size;
    }

    private static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            // Below 1024 the raw double is printed, so 512 gives "512.0Byte".
            return size + "Byte";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Double.toString gives the short decimal, which is rounded half up to 2 places. For
            // example, 1536 bytes is 1.5, shown as "1.50KB".
            return new BigDecimal(Double.toString(kiloByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(Double.toString(megaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return new BigDecimal(Double.toString(gigaByte)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        return new BigDecimal(teraBytes).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }
}
