/*
 * Builds and shows dialogs for alerts, confirmations and progress, and helps with views: reading a
 * field with CPF dots removed, shrinking text until one line fits, and writing a drawable resource
 * to a cached PNG. Every dialog is built on the context passed in, which needs to be able to show
 * windows, usually an Activity.
 */
package com.belvarex.wwtrackerem.app.extutils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Dialog and view helpers. The dialogs are plain AlertDialogs, shown right away.
 */
public class UIUtil {

    public static void alert(Context context, String message) {
        // The cast picks the overload with a title; a bare null would be ambiguous with the
        // overload that takes a View.
        alert(context, message, (String) null);
    }

    /** The message with an OK button; title may be null. */
    public static void alert(Context context, String message, String title) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /** The message with an OK button; when the dialog closes the field in error gets the focus. */
    public static void alert(Context context, String message, final View view) {
        AlertDialog dialog = new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).create();
        // Focus moves only after the dialog is gone, whatever closed it: OK, the back key or a
        // touch outside.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (view != null) {
                    view.requestFocus();
                }
            }
        });
        dialog.show();
    }

    /** One button; title may be null or "". */
    public static void confirm(Context context, String title, CharSequence message, String button,
            DialogInterface.OnClickListener listener) {
        // The listener receives the dialog and BUTTON_POSITIVE; pressing the button also closes
        // the dialog.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(button, listener).show();
    }

    public static void confirmYesNo(Context context, String title, String message, String yes,
            String no, DialogInterface.OnClickListener yesListener,
            DialogInterface.OnClickListener noListener) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(yes, yesListener).setNegativeButton(no, noListener).show();
    }

    /** Three buttons in the order given; a null listener just closes the dialog. */
    public static void confirm3Buttons(Context context, String title, String message,
            String button1, String button2, String button3,
            DialogInterface.OnClickListener listener1, DialogInterface.OnClickListener listener2,
            DialogInterface.OnClickListener listener3) {
        // button1 is the positive, button2 the neutral and button3 the negative button, and that
        // constant is the which value each listener receives.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(button1, listener1).setNeutralButton(button2, listener2)
                .setNegativeButton(button3, listener3).show();
    }

    /** A shown, non-cancelable spinner dialog. */
    public static ProgressDialog loadingDialog(Context context) {
        return loadingDialog(context, null, null);
    }

    public static ProgressDialog loadingDialog(Context context, String title, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        // An indeterminate spinner that cannot be cancelled: only the caller's dismiss() closes
        // it, so every path, failures included, must dismiss the returned dialog.
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    /**
     * The field's text, never null. Text made only of digits, dots and dashes (a CPF as the
     * watcher formats it, "123.456.789-09") loses its dots, giving the "123456789-09" form the
     * CPF checks expect; any other text (e-mail, address, password) is returned as typed.
     */
    public static String getEditTextSafe(EditText editText) {
        String text = editText.getText() == null ? "" : editText.getText().toString();
        // The whole text must match, so any letter or space keeps the dots. "1.5" also loses its
        // dot and becomes "15", and "" is returned unchanged because + needs a character.
        if (text.matches("[0-9.\\-]+")) {
            text = text.replace(".", "");
        }
        return text;
    }

    /**
     * Sets the largest text size, at most maxTextSize (px), at which the text fits the view's
     * width on one line. Nothing changes while the view has no width yet.
     */
    public static void refitText(String text, Paint paint, TextView textView, float maxTextSize) {
        // The width left for text inside the padding; it is 0 before layout, hence the early
        // return.
        int available = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        if (available <= 0) {
            return;
        }
        float size = maxTextSize;
        paint.setTextSize(size);
        // Steps down 1 px at a time and never goes below 2 px. With a maximum of 40 px and a 300
        // px line, text that measures 340 px at 40 px shrinks, since width scales about linearly
        // with size, to near 35 px.
        while (size > 2 && paint.measureText(text) > available) {
            size -= 1;
            paint.setTextSize(size);
        }
        // Skipped when the size is unchanged, to avoid a needless relayout.
        if (size != textView.getTextSize()) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    /**
     * Writes the image resource as a PNG file named fileName in the app's external cache (for
     * sharing), unless that file already exists, and returns the file's path.
     */
    public static String persistTmpResImgPathWithoutRewritePng(int resId, Context context,
            String fileName) {
        // Falls back to the internal cache when external storage is not available.
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir()
                : context.getCacheDir();
        File file = new File(dir, fileName);
        // An existing file is reused as it is, so one fileName must always be used with the same
        // resId.
        if (!file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            try {
                FileOutputStream out = new FileOutputStream(file);
                try {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } finally {
                    out.close();
                }
            } catch (IOException e) {
                // A failed write is only printed; the path is still returned, and may point to a
                // missing or partial file.
                e.printStackTrace();
            }
        }
        return file.getAbsolutePath();
    }
}
