/*
 * Base dialog fragment that reports its own dismissal to the app's dialog message queue. On start
 * it also turns off cancelling by outside touch and, on pre-11 devices, patches the background.
 */
package com.belvarex.wwtrackerem.app.apputils;

import android.content.DialogInterface;
import android.os.Build;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.belvarex.wwtrackerem.app.MizarApp;
import com.belvarex.wwtrackerem.app.R;

/**
 * DialogFragment that will automatically call back to MessageQueue to mark it as
 * finished upon dismiss
 */
public abstract class QueueableDialogFragment extends DialogFragment implements QueueableDialog {

    @Override
    public void onDismiss(DialogInterface dialog){
        // super runs first so the dialog is closed before the queue is given this fragment and its
        // fragment manager.
        super.onDismiss(dialog);
        MizarApp.getInstance().getDialogMessageQueue().dismiss(this,getFragmentManager());
    }

    @Override
    public void onStart(){
        super.onStart();
        getDialog().setCanceledOnTouchOutside(false);
        if (Build.VERSION.SDK_INT < 11) {
            // Requires the dialog layout to contain content_dialog_template with a FrameLayout as
            // its grandparent; otherwise this line or the cast below throws.
            final View content = getDialog().findViewById(R.id.content_dialog_template);
            final ViewParent parent = content.getParent();
            ((FrameLayout) parent.getParent()).setBackgroundColor(getResources().getColor(android.R.color.white));
        }
    }
}
