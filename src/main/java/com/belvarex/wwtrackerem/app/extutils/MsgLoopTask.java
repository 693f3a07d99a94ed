/*
 * Runs a thread with its own Looper. It sends empty message 0 to the given handler once a handler
 * bound to that Looper can be fetched.
 */
package com.belvarex.wwtrackerem.app.extutils;

import android.os.Handler;
import android.os.Looper;

/**
 * 此类是用来解决初始化一个带有Looper的Thread的问题。
 * 如果你需要在一个子线程中使用Handler，则必须为该线程创建Looper，正常情况为了保证在消息循环结束后，
 * 该线程及时退出，一般需要在Looper.loop()前设置一个Handler，将循环退出。
 */
public class MsgLoopTask extends Thread {

    private static final String TAG = "R-MsgLoopTask------->";
    private Handler mLooperPreparedNotifyHandler;
    private Handler mAsyncLooperHookHandler;

    public MsgLoopTask(Handler looperPreparedNotifyHandler) {
        mLooperPreparedNotifyHandler = looperPreparedNotifyHandler;
    }

    @Override
    public void run() {
        try {
            Looper.prepare();
            // Created before the notice is sent, so the getter returns null until message 0
            // arrives.
            mAsyncLooperHookHandler = new Handler();
            mLooperPreparedNotifyHandler.sendEmptyMessage(0);
            Looper.loop();
        } catch (Throwable t) {
        }
    }
    public Handler getAsyncLooperHookHandler(){
        return mAsyncLooperHookHandler;
    }
}
