// Small stand-in for the repackaged gson's parse error (com.google.gson_mod): unchecked, and
// raised by the Gson stand-in when the served gson rejects the text.
package com.google.gson_mod;

public class JsonSyntaxException extends RuntimeException {

	public JsonSyntaxException(Throwable cause) {
		super(cause);
	}
}
