/*
 * Hosts a directory chooser fragment that opens at the saved download folder, or at an "X Video
 * Downloader" folder under external storage when none is saved. It stores the user's choice. The
 * fragment reports back through the two onEvent callbacks. A chosen directory is written to the
 * "downloadFolder" default preference and control returns to MainActivity. A cancel just closes
 * this activity. Selection writes the same key that is read when the chooser opens, so it reopens
 * at the last chosen folder.
 */
package com.selrelio.xvideodownload.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;

import com.turhanoz.android.reactivedirectorychooser.event.OnDirectoryCancelEvent;
import com.turhanoz.android.reactivedirectorychooser.event.OnDirectoryChosenEvent;
import com.turhanoz.android.reactivedirectorychooser.ui.DirectoryChooserFragment;
import com.turhanoz.android.reactivedirectorychooser.ui.OnDirectoryChooserFragmentInteraction;
import com.selrelio.xvideodownload.R;

import java.io.File;

/**
 * Simple activity to host the OnDirectoryChooserFragmentInteraction
 */
public class ReactiveDirectoryChooserActivity extends AppCompatActivity implements OnDirectoryChooserFragmentInteraction {

    File currentRootDirectory = Environment.getExternalStorageDirectory();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment transaction below adds into R.id.container, so this layout has to contain a
        // view with that id.
        setContentView(R.layout.activity_main);

        addDirectoryChooserFragment();
    }

    /**
     * Add the Directory Chooser Fragment to the current UI
     */
    void addDirectoryChooserFragment() {
        // Adding to the back stack under "RDC" makes Back pop the fragment transaction first
        // instead of immediately finishing the activity.
        getSupportFragmentManager().beginTransaction()
                .addToBackStack("RDC")
                .add(R.id.container,
                DirectoryChooserFragment.newInstance(new File(PreferenceManager.getDefaultSharedPreferences(this)
                .getString("downloadFolder", Environment.getExternalStorageDirectory().getAbsolutePath() + "/X Video Downloader"))),
                "RDC")
                .commit();
    }

    /**
     * Display the Directory Chooser Fragment in an overlay
     */
    void addDirectoryChooserAsFloatingFragment() {
        // Opens at the same start folder as the embedded variant, but show() presents the fragment
        // as a dialog instead of placing it in a container.
        DirectoryChooserFragment fragment = DirectoryChooserFragment.newInstance(new File(PreferenceManager.getDefaultSharedPreferences(this)
                .getString("downloadFolder", Environment.getExternalStorageDirectory().getAbsolutePath() + "/X Video Downloader")));
        fragment.show(getSupportFragmentManager().beginTransaction(), "RDC");
    }

    /**
     * Handle event when user selects a directory
     */
    @Override
    public void onEvent(OnDirectoryChosenEvent event) {
        File directoryChosenByUser = event.getFile();
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.putString("downloadFolder", directoryChosenByUser.toString());
        // commit() writes synchronously, so the new folder is stored before the activity switch
        // below.
        editor.commit();

        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        // CLEAR_TOP brings an existing MainActivity forward and removes the activities above it in
        // the task. NEW_TASK is set because the intent is started from the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        this.finish();
    }

    /**
     * Handle event when user cancels
     */
    @Override
    public void onEvent(OnDirectoryCancelEvent onDirectoryCancelEvent) {
        finish();
    }
}
