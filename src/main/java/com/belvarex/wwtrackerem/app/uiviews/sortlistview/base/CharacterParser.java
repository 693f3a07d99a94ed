/*
 * Holds one stateless parser that every caller shares through getInstance.
 */
package com.belvarex.wwtrackerem.app.uiviews.sortlistview.base;

/**
 * Gives the spelling used to match a name against typed search text. The app's names are Latin
 * text, which is already its own spelling, so getSelling returns the text unchanged; callers
 * lower-case both sides before comparing.
 */
public class CharacterParser {

	/**
	 * Created once when the class loads, and returned by every getInstance call.
	 */
	private static final CharacterParser INSTANCE = new CharacterParser();

	public static CharacterParser getInstance() {
		return INSTANCE;
	}

	public String getSelling(String chs) {
		return chs;
	}
}
