/*
 * Empty subclass of AndroidTestCase that declares no tests of its own.
 */
package com.belvarex.wwtrackerem.app.test;

import android.test.AndroidTestCase;

public class Test extends AndroidTestCase {
}
