/*
 * Launches activities through implicit intents: an app-store search for this app's own package,
 * and the messaging composer prefilled with a body and optionally a recipient.
 */
package com.belvarex.wwtrackerem.app.extutils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class UriUtil {
    public static final void loadAppMarketPage(Context con){
        Uri uri = Uri.parse("market://search?q=pname:" + con.getPackageName());
        //定义Intent向Android Market发送信息
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        //调用Activity
        con.startActivity(intent);
    }

    public static final void sendSMS(Context con, String smsBody) {
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.putExtra("sms_body", smsBody);
        sendIntent.setType("vnd.android-dir/mms-sms");
        // startActivity throws ActivityNotFoundException when no installed app handles this type.
        con.startActivity(sendIntent);
    }
    public static final void sendSMS(Context con, String phoneNumber, String smsBody) {
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.putExtra("address", phoneNumber);
        sendIntent.putExtra("sms_body", smsBody);
        sendIntent.setType("vnd.android-dir/mms-sms");
        con.startActivity(sendIntent);
    }
    public static final void sendSMSByUri(Context con, String phoneNumber, String smsBody){
        Uri uri = Uri.parse("smsto://" + phoneNumber);
        Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
        sendIntent.putExtra("address", phoneNumber);
        sendIntent.putExtra("sms_body", smsBody);
        // setType clears the data set from the smsto URI, so the recipient reaches the composer
        // only through the address extra.
        sendIntent.setType("vnd.android-dir/mms-sms");
        con.startActivity(sendIntent);
    }
}
