/*
 * Holds the state of one download progress cell: its fixed position, the AsyncTask handle that
 * drives it, a progress value, a status code, a start time, display strings for speed, size and
 * time, and the FileInfo it refers to. Global.gCellList holds a shared list of these cells.
 */
package com.selrelio.xvideodownload;

import android.os.AsyncTask;

public class ProgressCellInfo {
    /**
     * Start time and value begin at 0, and the task handle at null, until their setters run.
     */
    private long mStartTime = 0;
    private FileInfo mFileInfo;
    private AsyncTask<Object, String, Integer> mThread = null; // 进度条对应的下载线程

    private int mValue = 0;
    private int mPos = 0;  // 进度条ID
    private int mStatus;
    private String mSpeed;
    private String mSize;
    private String mTime;

    /**
     * The position is set only here; no setter changes it afterward.
     */
    public ProgressCellInfo(int pos) {
        mPos = pos;

    }

    public void setThreadHandler(AsyncTask<Object, String, Integer> handle) {
        mThread = handle;
    }

    public AsyncTask<Object, String, Integer> getThreadHandler() {
        return mThread;
    }

    public void setValue(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }


    public void setStartTime(long time) {
        mStartTime = time;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setSpeed(String speed) {
        mSpeed = speed;
    }


    public String getSpeed() {
        return mSpeed;
    }

    public void setSize(String size) {
        mSize = size;
    }

    public String getSize() {
        return mSize;
    }

    public void setTime(String time) {
        mTime = time;
    }


    public String getTime() {
        return mTime;
    }

    public void setFileInfo(FileInfo file) {
        mFileInfo = file;
    }

    public FileInfo getFileInfo() {
        return mFileInfo;
    }
}
