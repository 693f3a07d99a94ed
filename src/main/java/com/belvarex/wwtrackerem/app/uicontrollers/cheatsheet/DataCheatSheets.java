/*
 * A process-wide list of WWCheatSheet entries reached through static methods, which all take the
 * same static lock so that adds, clears and indexed reads do not interleave. The index-based
 * getters throw for any index outside 0 to size()-1, as ArrayList does. A returned WWCheatSheet is
 * shared and is not covered by the lock.
 */
package com.belvarex.wwtrackerem.app.uicontrollers.cheatsheet;

import java.util.ArrayList;
import java.util.List;

public class DataCheatSheets {
	private static final Object mLock = new Object();
	private static final List<WWCheatSheet> mCheatSheets = new ArrayList<WWCheatSheet>();

	public static int size(){
		synchronized (mLock) {
			return mCheatSheets.size();
		}
	}
	public static void clear(){
		synchronized (mLock) {
			mCheatSheets.clear();
		}
	}
	public static void add(WWCheatSheet _cheatsheet){
		synchronized (mLock) {
			mCheatSheets.add(_cheatsheet);
		}
	}

	public static WWCheatSheet get(int _cheatsheet){
		synchronized (mLock) {
			return mCheatSheets.get(_cheatsheet);
		}
	}

	public static String getTitle(int _cheatsheet){
		synchronized (mLock) {
			return  mCheatSheets.get(_cheatsheet).getTitle();
		}
	}

	public static String getClassName(int _cheatsheet){
		synchronized (mLock) {
			return  mCheatSheets.get(_cheatsheet).getClassname();
		}
	}

	public static String getIcon(int _cheatsheet){
		synchronized (mLock) {
			return  mCheatSheets.get(_cheatsheet).getIcon();
		}
	}
}
