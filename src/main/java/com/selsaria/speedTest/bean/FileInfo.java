package com.selsaria.speedTest.bean;

import com.selsaria.speedTest.util.FileUtils;

import java.io.File;
import java.util.Locale;

/**
 * A file or folder as listed by FileAdapter; type is 0 txt/other, 1 epub, 2 pdf, 3 html, 4 zip.
 */
public class FileInfo {
    private String fileName;
    private String fileUrl;
    private String fileSize;
    private boolean directory;
    private int childCount;
    private int type;
    private long lastModifiTime;

    public FileInfo(File file) {
        fileName = file.getName();
        fileUrl = file.getAbsolutePath();
        directory = file.isDirectory();
        String[] children = file.list();
        childCount = children == null ? 0 : children.length;
        lastModifiTime = file.lastModified();
        long length = file.length();
        if (length < 1024) {
            fileSize = length + "B";
        } else if (length < 1024 * 1024) {
            fileSize = String.format(Locale.getDefault(), "%.1fKB", length / 1024f);
        } else {
            fileSize = String.format(Locale.getDefault(), "%.1fMB", length / 1024f / 1024f);
        }
        String ext = FileUtils.getExtensionName(fileName).toLowerCase(Locale.ROOT);
        type = ext.equals("epub") ? 1 : ext.equals("pdf") ? 2 : ext.startsWith("htm") ? 3 : ext.equals("zip") ? 4 : 0;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getFileSize() {
        return fileSize;
    }

    public boolean isDirectory() {
        return directory;
    }

    public int getChildCount() {
        return childCount;
    }

    public int getType() {
        return type;
    }

    public long getLastModifiTime() {
        return lastModifiTime;
    }
}
