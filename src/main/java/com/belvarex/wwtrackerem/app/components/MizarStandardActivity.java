/*
 * Adds nothing to MizarSimpleActivity; subclasses must implement all of its abstract hooks.
 */
package com.belvarex.wwtrackerem.app.components;

public abstract class MizarStandardActivity extends MizarSimpleActivity {

	
	
}
