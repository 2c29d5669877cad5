// Replacement for the reactivedirectorychooser library, served by no registry here: the event of a cancelled choice.
package com.turhanoz.android.reactivedirectorychooser.event;

public class OnDirectoryCancelEvent {
}
