/*
 * Groups two no-argument callback interfaces, each with one method to implement.
 */
package com.belvarex.wwtrackerem.app.extutils;

public class SimpleInterface {
    public interface SimpleCallback {
        void Called();
    }
    public interface SimplenNotice{
        void Notify();
    }

}
