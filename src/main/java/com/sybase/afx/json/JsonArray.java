package com.sybase.afx.json;

import java.util.ArrayList;

/**
 * A JSON array. Items may be null, and toString gives the JSON text.
 */
public class JsonArray extends ArrayList<Object> {
	public JsonArray() {
	}

	public JsonArray(int capacity) {
		super(capacity);
	}

	public String toString() {
		return JsonWriter.format(this);
	}
}
