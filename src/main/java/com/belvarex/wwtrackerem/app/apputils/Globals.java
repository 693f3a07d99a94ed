package com.belvarex.wwtrackerem.app.apputils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belvarex.wwtrackerem.app.R;
import com.belvarex.wwtrackerem.app.uiviews.WWDialog;

import java.util.Map;

/**
 * Holds useful constants and helpers pertaining to all parts of the app.
 */
public class Globals {
    /**
     * toString returns the numeric code, so string contexts see "1", "2" or "3", not the constant
     * name.
     */
    public static enum DirtyState{
        ADD(1),
        UPDATE(2),
        DELETE(3);

        private final int code;

        private DirtyState(int val){
            this.code = val;
        }

        public int getValue(){
            return code;
        }
        @Override
        public String toString(){
            return String.valueOf(this.code);
        }
    }
    /**
     * All the permissions levels available to register with.
     */
    public static final String VISITOR = "Visitor";
    /**
     * Permission level names used when registering.
     */
    public static final String REGISTERED_USER = "Registered";
    public static final String SUBSCRIBER = "Subscriber";
    public static final String CHAMPS_USER = "Champs";

    public static final int KILL_CODE = 9999;
    public static final int POINTS_MAX = 99;

    public static final String DB_ENC_KEY = "DB_ENC_KEY_PLACEHOLDER";
    public static final String CREDENTIALS_KEY = "CREDENTIALS_KEY_PLACEHOLDER";

    // Maximum number of rows per cursor chunk.
    public static final int MAX_ROWS_PER_CURSOR = 3000;

    /**
     * Null until assigned; readers get null before that.
     */
    public static String[] DAYS_OF_WEEK = null;

    // An all purpose map of synonyms
    public static Map<String, String> synonymsMap = null;

    public static long lastDataUpdate = 0;

    /**
     * Null and empty input are returned unchanged. Escaped brackets are turned into real tags
     * first so fromHtml strips them too: "&lt;b&gt;Hi&lt;/b&gt;" becomes "Hi".
     */
    public static String scrubHtmlTags(String instr){
        if (instr == null || instr.length() == 0){
            return instr;
        }
        return Html.fromHtml(instr.replaceAll("&lt;", "<").replaceAll("&gt;", ">")).toString();
    }

    public static AlertDialog internetUnavailableDialog(Context ctx){
        WWDialog builder = new WWDialog(ctx);
        builder.setTitle(R.string.loginWithoutInternetConnectionHeader);
        // Set the custom R layout into the alert dialog builder
        builder.setView(R.layout.dialog_no_connection);

        // The button has an empty handler, so pressing it only closes the dialog.
        builder.setNegativeButton(ctx.getString(R.string.messageButton),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // this code runs after the button is pressed
                        // (do nothing, for now)
                    }
                });
        return builder.create();
    }

    /**
     * title and msg are string resource ids; a title of 0 means no title, and a null listener is
     * replaced by a no-op.
     */
    public static AlertDialog simpleOkDialog(Context ctx, int title, int msg, DialogInterface.OnClickListener listener){
        WWDialog builder = new WWDialog(ctx);
        LayoutInflater inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.dialog_general, null);

        ((TextView) layout.findViewById(R.id.txtMsg)).setText(msg);
        if (title != 0) builder.setTitle(title);
        // Set the custom R layout into the alert dialog builder
        builder.setView(layout);
        builder.setNegativeButton(ctx.getString(R.string.messageButton),
                listener == null ? new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // this code runs after the button is pressed (do nothing)
                    }
                } : listener);
        return builder.create();
    }

    public static AlertDialog alertDialog(Context ctx, String title, String msg){
        WWDialog builder = new WWDialog(ctx);
        builder.setMessage(msg);

        // A null title leaves the dialog without a title.
        if (title != null){
            builder.setTitle(title);
        }
        builder.setNegativeButton(ctx.getString(R.string.messageButton),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // this code runs after the button is pressed
                        // (do nothing, for now)
                    }
                });
        return builder.create();
    }

    /**
     * getIdentifier returns 0 when no resource of that type and name exists.
     */
    private static int getResourceId(Context context, String resourceType, String str){
        return context.getResources().getIdentifier(str,
                resourceType, context.getPackageName());
    }

    /**
     * Lowercased and cut at the first dot, e.g. "Apple.Slice.PNG" looks up "apple". A null name
     * throws NullPointerException.
     */
    public static int getDrawableResourceId(final Context context, String imageFileName) {
        imageFileName = imageFileName.toLowerCase();
        String imageName;
        // Remove file extension, if necessary
        int dotIndex = imageFileName.indexOf(".");
        if (dotIndex >= 0) {
            imageName = imageFileName.substring(0, dotIndex);
        } else {
            imageName = imageFileName;
        }
        return getResourceId(context, "drawable", imageName);
    }

}
