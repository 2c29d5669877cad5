/*
 * Shared helpers for the rest of the app. One reads the download folder preference used by the
 * browser, the gallery and the tests. Another scans /proc/mounts for volumes under /storage, which
 * ExternalStorage uses. The third shows the disclaimer dialog and writes its accepted flag to
 * preferences.
 */
package com.selrelio.xvideodownload;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class Utils {

    public static final String TARGET_MARKET = "GooglePlay";

    /**
     * The "downloadFolder" preference, with the default used wherever it is read.
     */
    public static String getDownloadFolder(Context context) {
        // Reads the default preference file on every call, so a folder stored by the chooser
        // applies at the next read with no restart.
        return PreferenceManager.getDefaultSharedPreferences(context).getString("downloadFolder",
                Environment.getExternalStorageDirectory().getAbsolutePath() + "/X Video Downloader");
    }

    /**
     * The volumes mounted under /storage, as listed in /proc/mounts.
     */
    public static ArrayList<File> getMounts() {
        ArrayList<File> mounts = new ArrayList<>();
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/mounts"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    // device, mount point, type, options, ...
                    String[] fields = line.split(" ");
                    if (fields.length > 1 && fields[1].startsWith("/storage/")) {
                        mounts.add(new File(fields[1]));
                    }
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            // On a read error, the volumes found so far are returned, possibly none.
            e.printStackTrace();
        }
        return mounts;
    }

    /**
     * Shows the disclaimer; accepting it stores "disclaimerFull" false through the given editor.
     */
    public static void alertboxDisclaimerFull(Activity activity, final SharedPreferences.Editor editor) {
        // The dialog is not cancelable, so it closes only through OK; commit writes at once, so
        // the next start reads false.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.disclaimer_title)
                .setMessage(R.string.disclaimer_text)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        editor.putBoolean("disclaimerFull", false);
                        editor.commit();
                    }
                })
                .show();
    }
}
