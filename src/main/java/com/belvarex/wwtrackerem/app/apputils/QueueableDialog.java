package com.belvarex.wwtrackerem.app.apputils;

import android.content.DialogInterface;

/**
 * Implement this interface on any Dialog you want to queue for showing
 * when/if there is a good opportunity.  Otherwise MessageQueue will never mark it as finished.
 */
public interface QueueableDialog {
    /**
     * This callback will be called when the Dialog concerned has completed
     *
     * @param dialog The Dialog object to complete.
     */
    void onDismiss(DialogInterface dialog);
}
