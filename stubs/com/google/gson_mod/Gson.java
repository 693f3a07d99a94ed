// Small stand-in for the repackaged gson this project names (com.google.gson_mod): it hands the
// calls the project makes on to the served com.google.gson library.
package com.google.gson_mod;

public final class Gson {

	private final com.google.gson.Gson mGson = new com.google.gson.Gson();

	public String toJson(Object src) {
		return mGson.toJson(src);
	}

	public <T> T fromJson(String json, Class<T> classOfT) throws JsonSyntaxException {
		try {
			return mGson.fromJson(json, classOfT);
		} catch (com.google.gson.JsonSyntaxException e) {
			throw new JsonSyntaxException(e);
		}
	}
}
