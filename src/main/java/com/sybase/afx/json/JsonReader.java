/*
 * Parses JSON text by recursive descent over a one-character pushback stream, producing JsonObject
 * for objects, JsonArray for arrays, String, Boolean, null, or NumberValue for numbers. read takes
 * the first non-space character and dispatches on it, and readItem does the same for nested
 * values. Anything that is not a quote or bracket is pushed back so the bare-token scanner sees it
 * whole. Malformed input or an early end of input raises IOException, which parse wraps in a
 * RuntimeException.
 */
package com.sybase.afx.json;

import java.io.IOException;
import java.io.PushbackReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.Map;

public abstract class JsonReader {

	
	/**
	 * A null argument or the exact text "null" returns null without reading; otherwise only the
	 * first value is parsed and any characters after it are left unread.
	 */
	public static Object parse(String string) {
		try {
			if (string == null || string.equals("null"))
				return null;
			StringReader input = new StringReader(string);
			Object value = read(input);
			input.close();
			return value;
		} catch (IOException ex) {
			throw new RuntimeException(ex);
		}
	}
	
	public static Object read(Reader reader) throws IOException {
		// Every unread in this class is followed by a read before the next unread, so the default
		// one-character pushback buffer is enough.
		PushbackReader input = new PushbackReader(reader);
		char c = readNextNonSpace(input);
		switch (c) {
		case '{': return readObject(input);
		case '[': return readArray(input);
		default:  return readItem(c, input);
		}
	}
	
	private static Object readItem(int c, PushbackReader input) throws IOException {
		switch (c) {
		case '"': return readStringValue(input);
		case '{': return readObject(input);
		case '[': return readArray(input);
		default:  input.unread(c); return readSimpleValue(input);
		}
	}

	
	/**
	 * Entered after '[' has been consumed; an immediate ']' gives an empty array, each item must
	 * be followed by ',' or ']', and because ']' is checked before each item a trailing comma is
	 * accepted.
	 */
	private static JsonArray readArray(PushbackReader input) throws IOException {
		JsonArray list = new JsonArray();
		while (true) {
			char c = readNextNonSpace(input);
			if (c == ']')
				break;
			Object item = readItem(c, input);
			list.add(item);
			c = readNextNonSpace(input);
			if (c != ',') {
				if (c == ']')
					break;
				throw new IOException("JSON: expected ',' or ']'; found '" + c + "'");
			}
		}
		return list;
	}
	
	/**
	 * Entered after '{'; each member needs a quoted name, then ':', then a value, then ',' or '}'.
	 */
	private static Map readObject(PushbackReader input) throws IOException {
		Map map = new JsonObject();
		while (true) {
			char c = readNextNonSpace(input);
			if (c == '}')
				break;
			if (c != '"')
				throw new IOException("JSON: expected '\"'; found '" + c + "'");
			String name = readStringValue(input);
			c = readNextNonSpace(input);
			if (c != ':')
				throw new IOException("JSON: expected ':'; found '" + c + "'");
			c = readNextNonSpace(input);
			Object item = readItem(c, input);
			map.put(name, item);
			c = readNextNonSpace(input);
			if (c != ',') {
				if (c == '}')
					break;
				throw new IOException("JSON: expected ',' or '}'; found '" + c + "'");
			}
		}
		return map;
	}

	/**
	 * Collects digits, identifier characters, signs and dots into a growing buffer, then pushes
	 * back the first other character so the enclosing reader sees its delimiter; for 12.5} it
	 * gathers 12.5 and leaves '}' for readObject.
	 */
	private static Object readSimpleValue(PushbackReader input) throws IOException {
		char[] chars = new char[16];
		int i = 0;
		while (true) {
			char c = readNext(input);
			if (Character.isDigit(c) || Character.isJavaIdentifierPart(c) || 
				c == '+' || c == '-' || c == '.') {
				chars = ensureSpaceInBuffer(chars, i);
				chars[i++] = c;
				continue;
			}
			// An empty token means the value began with a character such as ',' or ':' that cannot
			// start a value.
			if (i == 0) {
				throw new IOException("JSON: expected 'null', 'false', 'true', or number; found '" + c + "'");
			}
			input.unread(c);
			return readSimpleValue(new String(chars, 0, i));
		}
	}
	
	/**
	 * Keywords must match exactly, so "tru" falls through to number parsing and fails; any text
	 * Double.parseDouble accepts, including NaN, Infinity or 1d, becomes a number, and the
	 * original text rather than the parsed double goes to NumberValue.
	 */
	private static Object readSimpleValue(String value) throws IOException {
		int n = value.length();
		if (n > 0) {
			char c = value.charAt(0);
			switch (c) {
			case 'n': 
				if (value.equals("null")) 
					return null;
				break;
			case 't': 
				if (value.equals("true")) 
					return Boolean.TRUE;
				break;
			case 'f': 
				if (value.equals("false")) 
					return Boolean.FALSE;
				break;
			}
		}
		try {
			Double.parseDouble(value);
			return new NumberValue(value);
		} catch (NumberFormatException ex) {
			throw new IOException("JSON: expected 'null', 'false', 'true', or number; found '" + value + "'");
		}
	}
	
	/**
	 * Entered after the opening quote; the peeked character is pushed back so readNextStringChar
	 * handles escapes uniformly, and only an unescaped quote ends the string.
	 */
	private static String readStringValue(PushbackReader input) throws IOException {
		char[] chars = new char[16];
		int i = 0;
		while (true) {
			char c = readNext(input);
			if (c == '"')
				return new String(chars, 0, i);
			input.unread(c);
			c = readNextStringChar(input);
			chars = ensureSpaceInBuffer(chars, i);
			chars[i++] = c; 
		}
	}
	
	private static char readNext(PushbackReader input) throws IOException {
		int c = input.read();
		if (c == -1)
			throw new IOException("JSON: expected character; found EOF");
		return (char) c;
	}

	private static char readNextNonSpace(PushbackReader input) throws IOException {
		char c;
		do {
			c = readNext(input);
		} while (Character.isWhitespace(c));
		return c;
	}

	private static char readNextStringChar(PushbackReader input) throws IOException {
		char c = readNext(input);
		if (c == '\\') {
			c = readNext(input);
			switch (c) {
			case '\"': return c;
			case '/':  return c;
			case '\\': return c;
			case 'b':  return '\b'; 
			case 'f':  return '\f';  
			case 'n':  return '\n';  
			case 'r':  return '\r';  
			case 't':  return '\t';  
			case 'u':  
				char h1 = readNext(input);
				char h2 = readNext(input);
				char h3 = readNext(input);
				char h4 = readNext(input);
				return getCharHexUnicode(h1, h2, h3, h4);
			default: throw new IOException("JSON: expected string escape character; found '" + c + "'");
			}
		} else {
			return c;
		}
	}	
	
	/**
	 * Doubles capacity only when the index reaches the length, so the initial 16 grows to 32 when
	 * the seventeenth character is stored.
	 */
	private static char[] ensureSpaceInBuffer(char[] chars, int i) {
		if (i == chars.length) {
			char[] newChars = new char[chars.length * 2];
			System.arraycopy(chars, 0, newChars, 0, chars.length);
			return newChars;
		}
		return chars;
	}

	/**
	 * Any non-hex character makes parseInt fail, reported as an IOException showing the four
	 * characters.
	 */
	private static char getCharHexUnicode(char h1, char h2, char h3, char h4) throws IOException {
		char[] hex = { h1, h2, h3, h4 };
		String str = new String(hex);
		try {
			return (char) Integer.parseInt(str, 16);
		} catch (NumberFormatException ex) {
			throw new IOException("JSON: expected unicode escape; found '\\" + str + "'");
		}
	}
	
}
