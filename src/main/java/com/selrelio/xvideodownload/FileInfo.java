/*
 * Plain holder for a file's name, path and id; each string is stored exactly as its setter
 * receives it, without checks, and stays null until set.
 */
package com.selrelio.xvideodownload;

public class FileInfo {
    private String mFileName;
    private String mFilePath;
    private String mFileId;

    public String getFileId() {
        return mFileId;
    }

    public String getFileName() {

        return mFileName;
    }

    public String getFilePath() {

        return mFilePath;
    }

    public void setFileId(String fileId) {

        this.mFileId = fileId;
    }

    public void setFileName(String fileName) {

        this.mFileName = fileName;
    }

    public void setFilePath(String filePath) {

        this.mFilePath = filePath;
    }

}
