package com.xm.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public class XMGsonUtil {

	/**
	 * A Gson instance can be shared between threads, so this one serves the whole app.
	 */
	public static final Gson mGson = new Gson();

	public static JsonElement parse(String json) {
		// Throws JsonSyntaxException on malformed text.
		return JsonParser.parseString(json);
	}
}
