/*
 * Declares an empty public class with no fields or methods.
 */
package com.belvarex.wwtrackerem.app.shareddataset;

public class CommonContent {
}
