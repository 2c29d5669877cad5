/*
 * App-wide preference key names plus two static, process-wide lists of progress cells and files
 * that every class shares.
 */
package com.selrelio.xvideodownload;

import java.util.ArrayList;

public class Global {

    public static final String PREFS_NAME = "Intro";
    public static final String IS_INTRO_DONE = "isdone";

    public static ArrayList<ProgressCellInfo> gCellList = new ArrayList<ProgressCellInfo>();


    public static ArrayList<FileInfo> gFileList = new ArrayList<FileInfo>();

}
