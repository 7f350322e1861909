/*
 * Serializes Java values to compact JSON text with no whitespace. write dispatches on runtime type
 * and recurses into JsonArray and JsonObject contents. Every string-like result goes through
 * writeQuoted, which escapes control characters, quotes, backslashes and all non-ASCII characters,
 * so the output is plain ASCII. format runs write into a StringWriter and turns IOException into
 * RuntimeException.
 */
package com.sybase.afx.json;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Iterator;
import java.util.Map;

public abstract class JsonWriter {
	
	
	public static String format(Object value) {
		try {
			StringWriter output = new StringWriter();
			write(output, value);
			output.flush();
			return output.toString();
		} catch (IOException ex) {
			throw new RuntimeException(ex);
		}
	}


	/**
	 * A Map or List that is not a JsonObject or JsonArray falls through to the last branch and is
	 * emitted as a quoted toString string, not as a JSON structure.
	 */
	public static void write(Writer output, Object value) throws IOException {
		if (value == null) {
			output.write("null");
			
		} else 	if (value instanceof Boolean || value instanceof Number) {
			output.write(value.toString());
			
		} else 	if (value instanceof Character || value instanceof String) {
			writeQuoted(output, value.toString());
			
		} else 	if (value instanceof byte[]) {
			// binary data will be represented in base 64
			String v = com.sybase.afx.util.BinaryUtil.toStringBase64((byte[])value);
			writeQuoted(output, v);
			
		} else 	if (value instanceof JsonArray) {
			JsonArray list = (JsonArray) value;
			output.write('[');
			boolean first = true;
			// first is cleared only in the update clause, so commas go between items and never
			// before the first one.
			for (Iterator i = list.iterator(); i.hasNext(); first = false) {
				Object item = i.next();
				if (!first)
					output.write(',');
				write(output, item);
			}
			output.write(']');
			
		} else 	if (value instanceof JsonObject) {
			JsonObject map = (JsonObject) value;
			output.write('{');
			boolean first = true;
			for (Iterator i = map.entrySet().iterator(); i.hasNext(); first = false) {
				Map.Entry entry = (Map.Entry) i.next();
				// Keys are cast to String, so a non-String key throws ClassCastException.
				String name = (String) entry.getKey();
				Object item = entry.getValue();
				if (!first)
					output.write(',');
				writeQuoted(output, name);
				output.write(':');
				write(output, item);
			}
			output.write('}');
			
		} else 	if (value instanceof java.sql.Date) {
			String tmp = com.sybase.afx.util.DateUtil.toString((java.sql.Date)value);
			writeQuoted(output, tmp);
			
		} else 	if (value instanceof java.sql.Time) {
			String tmp = com.sybase.afx.util.TimeUtil.toString((java.sql.Time)value);
			writeQuoted(output, tmp);
			
		} else 	if (value instanceof java.sql.Timestamp) {
			String tmp = com.sybase.afx.util.DateTimeUtil.toString((java.sql.Timestamp)value);
			writeQuoted(output, tmp);
			
		} else {
			// fall back on other Java objects by using their toString() method
			String tmp = value.toString();
			writeQuoted(output, tmp);
		}
	}

	private static void writeQuoted(Writer output, String value) throws IOException {
		int n = value.length();
		output.write('\"');
		for (int i = 0; i < n; ++i) {
			char c = value.charAt(i);
			if (c < ' ') {
				if      (c == '\b') output.write("\\b");
				else if (c == '\f') output.write("\\f");
				else if (c == '\n') output.write("\\n");
				else if (c == '\r') output.write("\\r");
				else if (c == '\t') output.write("\\t");
				else writeUnicodeEscape(output, c);
			} else if (c == '\\') {
				output.write("\\\\");
			} else if (c == '\"') {
				output.write("\\\"");
			} else if (c < 128) {
				output.write(c);
			} else {
				writeUnicodeEscape(output, c);
			}
		}
		output.write('\"');
	}
	
	private static void writeUnicodeEscape(Writer output, char c) throws IOException {
		output.write("\\u");
		String h = Integer.toHexString(c);
		int n = h.length();
		int s = 4 - n;
		for (int i = 0; i < s; ++i) 
			output.write('0');
		output.write(h);
	}
	
}
