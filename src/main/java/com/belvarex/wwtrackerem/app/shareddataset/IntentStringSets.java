/*
 * Nested classes group intent strings; Test holds one local broadcast action name.
 */
package com.belvarex.wwtrackerem.app.shareddataset;

public class IntentStringSets {
    public static final class Test{
        public static final String RCV_ACTION_CURRENT_TEST = "com.xxx.CURRENT_TEST";        // for local Broadcast action
    }
}
