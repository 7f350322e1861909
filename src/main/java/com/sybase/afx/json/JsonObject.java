package com.sybase.afx.json;

import java.util.LinkedHashMap;

/**
 * A JSON object. Members keep the order they were put in, values may be null, and toString gives
 * the JSON text.
 */
public class JsonObject extends LinkedHashMap<String, Object> {
	public String toString() {
		return JsonWriter.format(this);
	}
}
