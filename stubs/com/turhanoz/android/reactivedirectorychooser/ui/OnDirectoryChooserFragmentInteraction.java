// Replacement for the reactivedirectorychooser library, served by no registry here: what the chooser's activity hears.
package com.turhanoz.android.reactivedirectorychooser.ui;

import com.turhanoz.android.reactivedirectorychooser.event.OnDirectoryCancelEvent;
import com.turhanoz.android.reactivedirectorychooser.event.OnDirectoryChosenEvent;

public interface OnDirectoryChooserFragmentInteraction {

    void onEvent(OnDirectoryChosenEvent event);

    void onEvent(OnDirectoryCancelEvent event);
}
