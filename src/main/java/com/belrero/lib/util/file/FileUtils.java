package com.belrero.lib.util.file;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Description : 文件工具
 */
public class FileUtils {

    /**
     * 文件扩展名（小写，不含点），没有时为 ""
     */
    public static String getFileFormat(String fileName) {
        if (fileName == null) {
            return "";
        }
        int point = fileName.lastIndexOf('.');
        if (point < 0) {
            return "";
        }
        return fileName.substring(point + 1).toLowerCase();
    }

    /**
     * 把 zip 文件解压到 folderPath 目录（保留目录结构，已有文件覆盖）
     */
    public static void upZipFile(File zipFile, String folderPath) throws IOException {
        File folder = new File(folderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        ZipFile zf = new ZipFile(zipFile);
        try {
            for (Enumeration<? extends ZipEntry> entries = zf.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = entries.nextElement();
                File desFile = new File(folder, entry.getName());
                String basePath = folder.getCanonicalPath();
                String desPath = desFile.getCanonicalPath();
                if (!desPath.equals(basePath) && !desPath.startsWith(basePath + File.separator)) {
                    throw new IOException("Zip entry is outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    desFile.mkdirs();
                    continue;
                }
                File parent = desFile.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                InputStream in = new BufferedInputStream(zf.getInputStream(entry));
                OutputStream out = new FileOutputStream(desFile);
                try {
                    byte[] buffer = new byte[1024];
                    int realLength;
                    while ((realLength = in.read(buffer)) > 0) {
                        out.write(buffer, 0, realLength);
                    }
                } finally {
                    in.close();
                    out.close();
                }
            }
        } finally {
            zf.close();
        }
    }
}
