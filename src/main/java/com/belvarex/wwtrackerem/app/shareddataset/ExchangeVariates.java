package com.belvarex.wwtrackerem.app.shareddataset;

public class ExchangeVariates {
    /**
     * Plain static field, so the count exists once per process and starts again at 0 whenever the
     * process restarts.
     */
    public static int g_unread_msg_count = 0;     //this count to store the unread message count for current login member
}
