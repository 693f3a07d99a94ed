/*
 * Sleeps while holding the class lock, so concurrent callers sleep one after another.
 */
package com.belvarex.wwtrackerem.app.extutils;

public class ThreadUtil {
    public static void sleep ( long millis) {
        synchronized ( ThreadUtil.class ) {
            try {
                Thread.sleep (millis);
            } catch ( Throwable t ) {}
        }
    }

}
