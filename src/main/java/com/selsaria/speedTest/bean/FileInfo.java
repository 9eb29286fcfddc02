package com.selsaria.speedTest.bean;

/**
 * A file or folder as listed by FileAdapter; type is 0 txt/other, 1 epub, 2 pdf, 3 html, 4 zip.
 */
public class FileInfo {
    /**
     * The class has only getters, so whatever builds a FileInfo sets these fields directly.
     */
    private String fileName;
    private String fileUrl;
    private String fileSize;
    private boolean directory;
    private int childCount;
    private int type;
    private long lastModifiTime;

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
