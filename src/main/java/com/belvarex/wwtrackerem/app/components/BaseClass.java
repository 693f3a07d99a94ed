/*
 * An empty base type with no members, which LogedBaseClass extends.
 */
package com.belvarex.wwtrackerem.app.components;

public class BaseClass {
}
