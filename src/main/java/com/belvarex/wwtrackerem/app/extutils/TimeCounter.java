/*
 * Measures elapsed wall-clock milliseconds. stop stores only the latest interval, and getEllapsed
 * adds any interval still running.
 */
package com.belvarex.wwtrackerem.app.extutils;

public class TimeCounter{
    private long start = -1L;
    private long ellapsed;

    public void start(){
        start = System.currentTimeMillis();
    }
    public void stop(){
        if(start >= 0){
            ellapsed = System.currentTimeMillis() - start;
            start = -1;
        }
    }
    public long getEllapsed(){
        long lastest = start > 0 ? System.currentTimeMillis() - start : 0;
        return ellapsed + lastest;
    }
}
