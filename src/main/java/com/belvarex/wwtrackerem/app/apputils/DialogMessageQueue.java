/*
 * Shows DialogFragments one at a time. enqueue adds to a bounded queue, and showNextDialog
 * displays the head only when no dialog is current. dismiss with the current dialog clears it and
 * moves on to the next. Every method locks the instance, so the queue and currentDialog change
 * together.
 */
package com.belvarex.wwtrackerem.app.apputils;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;

public class DialogMessageQueue {
    /**
     * Holds at most 10 waiting dialogs, and Queue.add on a full ArrayBlockingQueue throws
     * IllegalStateException.
     */
    private Queue<DialogFragment> messages = new ArrayBlockingQueue<DialogFragment>(10);
    private DialogFragment currentDialog;

    public synchronized void enqueue(DialogFragment dialogMessage, FragmentManager fm){
        if (!(dialogMessage instanceof QueueableDialog)){
            throw new RuntimeException("Must implement QueueableDialog");
        }
        messages.add(dialogMessage);
        showNextDialog(fm);
    }

    public synchronized void dismiss(DialogFragment dialogMessage, FragmentManager fm){
        // Reference comparison: dismissing a dialog that is not the current one changes nothing.
        if (currentDialog == dialogMessage){
            currentDialog = null;
            showNextDialog(fm);
        }
    }

    // Shows the next queued dialog if none is currently showing.
    public synchronized void showNextDialog(FragmentManager fm){
        if (currentDialog == null) {
            DialogFragment dialogMessage = messages.poll();
            if (dialogMessage != null && fm != null) {
                dialogMessage.show(fm, "DialogMessageQueue");
                currentDialog = dialogMessage;
            }
        }
    }
}
