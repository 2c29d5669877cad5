package com.selrelio.xvideodownload;

/**
 * Plain holder for one file's name, path and id. Each field stays null until its setter is called.
 */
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

    public void setmFileId(String mFileId) {

        this.mFileId = mFileId;
    }

    public void setmFileName(String mFileName) {

        this.mFileName = mFileName;
    }

    public void setmFilePath(String mFilePath) {

        this.mFilePath = mFilePath;
    }

}
