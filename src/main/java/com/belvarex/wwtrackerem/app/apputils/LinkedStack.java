package com.belvarex.wwtrackerem.app.apputils;

import java.util.LinkedList;

/**
 * A last-in first-out list: push() adds on top, pop() takes the top (and throws
 * NoSuchElementException when empty).
 */
public class LinkedStack<T> extends LinkedList<T> {
}
