/*
 * File helpers for the app's cache area. The Wi-Fi helpers make the folders from Config and then a
 * file inside them through createFile. createFile calls createDir to make missing parents, and
 * createDir recurses up to the first existing ancestor, creating each level on the way back. Other
 * helpers read a whole stream or asset, copy a file over channels, and take a name's extension.
 */
package com.selsaria.speedTest.util;

import com.selsaria.tool.util.LibAppUtils;
import com.selsaria.tool.util.LibLogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 文件的操作功能类
 */
public class FileUtils {

    /**
     * Atomic, so calls on different threads still get distinct numbers.
     */
    private static final AtomicInteger TEMP_COUNT = new AtomicInteger();

    public static File createWifiTempFile() {
        File folderFile = new File(Config.WIFI_CACHE_PATH);
        if (!folderFile.exists()) {
            folderFile.mkdirs();
        }
        // The file name is the current millisecond time and a count, so two calls in the same
        // millisecond get different files.
        String path = Config.WIFI_CACHE_PATH + System.currentTimeMillis() + "_" + TEMP_COUNT.incrementAndGet();
        File file = new File(path);
        if (!file.exists()) {
            createFile(file);
        }
        return file;
    }

    /**
     * 创建wifi 传送的文件
     */
    public static File createWifiTransferFile(String fileName) {
        File folderFile = new File(Config.WIFI_DATA_PATH);
        if (!folderFile.exists()) {
            folderFile.mkdirs();
        }
        // getName drops any directory part, so a/b.txt becomes b.txt.
        String path = Config.WIFI_DATA_PATH + new File(fileName).getName();
        File file = new File(path);
        // Names that still resolve outside the folder, such as .., are rejected: the canonical
        // path of data/.. is the parent folder, which lacks the folder prefix.
        if (!isInsideFolder(folderFile, file)) {
            throw new IllegalArgumentException("Invalid file name: " + fileName);
        }
        if (!file.exists()) {
            createFile(file);
        }
        return file;
    }

    private static boolean isInsideFolder(File folder, File file) {
        try {
            // The trailing separator stops a sibling folder whose name merely starts the same from
            // passing, and excludes the folder itself; a path that cannot be resolved counts as
            // outside.
            String folderPath = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(folderPath);
        } catch (IOException e) {
            return false;
        }
    }

    public static void createRootDirectory() {
        File folderFile = new File(Config.BASE_PATH);
        if (!folderFile.exists()) {
            folderFile.mkdirs();
        }
    }

    /**
     * The whole stream as UTF-8 text; the stream is closed.
     */
    public static String readText(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = stream.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // An explicit charset makes the result independent of the platform default.
            return out.toString("UTF-8");
        }
    }

    public static byte[] readAssets(String fileName) {
        byte[] buffer = null;
        if (fileName != null && fileName.length() > 0) {
            // The name is appended to uploader with no separator, so /a.txt opens uploader/a.txt;
            // null is returned for an empty name or any failure.
            try (InputStream is = LibAppUtils.getAppContext().getAssets().open("uploader" + fileName)) {
                int length = is.available();
                buffer = new byte[length];
                is.read(buffer);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return buffer;
    }

    public static String createDir(String dir) {
        // 文件夹不存在,先创建父文件夹
        try {
            File folder = new File(dir);
            if (!(folder.getParentFile()).exists()) {
                // For /a/b/c when only /a exists, this first creates /a/b, then /a/b/c here. Only
                // the branch where the parent already existed returns the absolute path; this one
                // returns dir as given.
                createDir((folder.getParentFile()).getAbsolutePath());
                LibLogUtil.i("----- 创建文件夹" + folder.getAbsolutePath());
                folder.mkdir();
            } else {
                LibLogUtil.i("----- 创建文件夹" + folder.getAbsolutePath());
                folder.mkdir();
                return folder.getAbsolutePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dir;
    }

    public static String createFile(File file) {
        try {
            // Returns the absolute path only when the parent already existed; after creating
            // parents it returns an empty string. An existing file is left as it is.
            if (!(file.getParentFile()).exists()) {
                createDir((file.getParentFile()).getAbsolutePath());
                // 文件不存在
                file.createNewFile();
            } else {
                LibLogUtil.i("----- 创建文件" + file.getAbsolutePath());
                file.createNewFile();
                return file.getAbsolutePath();
            }
            LibLogUtil.i("----- 创建文件" + file.getAbsolutePath());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void fileChannelCopy(File source, File target) throws IOException {
        // Makes sure the target's parent folders exist; opening the output stream then truncates
        // any existing target.
        createFile(target);
        FileInputStream fi = null;
        FileOutputStream fo = null;
        try {
            fi = new FileInputStream(source);
            fo = new FileOutputStream(target);
            FileChannel in = fi.getChannel();// 得到对应的文件通道
            FileChannel out = fo.getChannel();// 得到对应的文件通道
            in.transferTo(0, in.size(), out);// 连接两个通道，并且从in通道读取，然后写入out通道
        } catch (IOException e) {
            e.printStackTrace();
            // The caller learns that the target is empty or partial.
            throw e;
        } finally {
            try {
                // Close failures are only printed, so they do not replace an exception rethrown
                // from the copy.
                if (fo != null) {
                    fo.close();
                }
                if (fi != null) {
                    fi.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取文件扩展名
     */
    public static String getExtensionName(String filename) {
        // Returns the text after the last dot, so a.tar.gz gives gz. With no dot, or a dot at the
        // end as in file., the whole name is returned; null and empty come back unchanged.
        if (filename != null && filename.length() > 0) {
            int i = filename.lastIndexOf('.');
            if (i > -1 && i < filename.length() - 1) {
                return filename.substring(i + 1);
            }
        }
        return filename;
    }
}
