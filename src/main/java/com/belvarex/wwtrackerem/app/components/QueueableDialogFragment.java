/*
 * Dialog fragment that takes part in the app-wide dialog queue: on dismiss it reports itself, with
 * its fragment manager, to MizarApp's dialog message queue. On start it stops outside touches from
 * cancelling the dialog.
 */
package com.belvarex.wwtrackerem.app.components;

import android.content.DialogInterface;
import android.os.Build;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.belvarex.wwtrackerem.app.MizarApp;
import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.apputils.QueueableDialog;

public abstract class QueueableDialogFragment
    extends DialogFragment
    implements QueueableDialog
{

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);
        MizarApp.getInstance().getDialogMessageQueue().dismiss(this, getFragmentManager());
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // prevent components dismiss when touch outside the boundaries
        getDialog().setCanceledOnTouchOutside(false);

        // before Honeycomb, give the dialog's outer container a solid white background
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            // Before Honeycomb the dialog layout must contain content_dialog_template with a
            // FrameLayout as its grandparent; otherwise the lookup returns null or the cast throws
            // ClassCastException.
            View content = getDialog().findViewById(R.id.content_dialog_template);
            ViewParent parent = content.getParent();
            FrameLayout custom = FrameLayout.class.cast(parent.getParent());
            custom.setBackgroundColor(getResources().getColor(android.R.color.white));
        }
    }
}
