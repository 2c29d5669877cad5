// Replacement for the reactivedirectorychooser library, served by no registry here: the event of a folder chosen.
package com.turhanoz.android.reactivedirectorychooser.event;

import java.io.File;

public class OnDirectoryChosenEvent {

    private final File mFile;

    public OnDirectoryChosenEvent(File file) {
        mFile = file;
    }

    public File getFile() {
        return mFile;
    }
}
