/*
 * A builder wrapper that fills the dialog_template layout with an optional title, a message or
 * replacement content layout, and an optional custom view. The result is handed to an
 * AlertDialog.Builder themed with R.style.Dialog. The title, view and message setters only store
 * values, while the button setters go straight to the builder. Stored values are applied only in
 * create, so they must be set before it is called.
 */
package com.belvarex.wwtrackerem.app.uiviews;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvarex.wwtrackerem.app.R;

public class WWDialog {

    /**
     * Defaults to the template's own message text view; any other id makes create replace the
     * template's content area.
     */
    int contentViewID = R.id.text_dialog_message;
    View customView = null;
    String titleString = null;
    String messageString = null;
    Context context = null;

    AlertDialog.Builder builder;

    public WWDialog(final Context context){
        this.context = context;
        ContextThemeWrapper ctw = new ContextThemeWrapper(context, R.style.Dialog);
        builder = new AlertDialog.Builder(ctw);
    }

    public void setTitle(final String title){

        titleString = title;
    }

    public void setTitle(final int titleID){

        setTitle(context.getString(titleID));
    }

    public void setView(final int ID){
        contentViewID = ID;
    }

    public void setView(final View view){
        customView = view;
    }

    public void setMessage(final String message){
        messageString = message;
    }

    public void setMessage(final int messageID){
        setMessage(context.getString(messageID));
    }

    public void setNegativeButton(final int i, final DialogInterface.OnClickListener onClickListener){
        builder.setNegativeButton(i,onClickListener);
    }

    public void setNegativeButton(final String i, final DialogInterface.OnClickListener onClickListener){
        builder.setNegativeButton(i,onClickListener);
    }

    public void setPositiveButton(final int i, final DialogInterface.OnClickListener onClickListener){
        builder.setPositiveButton(i,onClickListener);
    }

    public void setPositiveButton(final String i, final DialogInterface.OnClickListener onClickListener){
        builder.setPositiveButton(i,onClickListener);
    }

    public AlertDialog create(){
        View view = View.inflate(context,R.layout.dialog_template,null);
        ViewGroup vg = (ViewGroup)view.findViewById(R.id.content_dialog_template);

        // A non-default id clears the template's content area and inflates that layout in its
        // place.
        if(contentViewID != R.id.text_dialog_message) {
            vg.removeAllViews();
            View.inflate(context, contentViewID, vg);
        }

        // Without a message, the view found under contentViewID is hidden when present. With a
        // message, that view must be a TextView.
        if(messageString == null){
            View contentView = view.findViewById(contentViewID);
            if(contentView != null){
                contentView.setVisibility(View.GONE);
            }
        } else {
            TextView textViewContentView = (TextView)view.findViewById(contentViewID);
            textViewContentView.setText(messageString);
        }

        // Appended after whatever content is already in the content area.
        if(customView != null){
            vg.addView(customView);
        }

        // Without a title the whole title layout is hidden, not just its text view.
        if(titleString == null){
            View titleView = view.findViewById(R.id.layout_dialog_title);
            if(titleView != null) {
                titleView.setVisibility(View.GONE);
            }
        } else {
            TextView title = (TextView)view.findViewById(R.id.text_dialog_title);
            title.setText(titleString);
        }

        // Each call to create builds a fresh view from the template and sets it on the same
        // builder, which keeps the buttons set earlier.
        builder.setView(view);
        return builder.create();
    }
}
