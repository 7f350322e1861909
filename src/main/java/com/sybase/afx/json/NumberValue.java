package com.sybase.afx.json;

/**
 * A JSON number, kept as the text it was read from, so "1e3" is written back as "1e3".
 */
public class NumberValue extends Number {
	private final String _text;

	public NumberValue(String text) {
		_text = text;
	}

	public int intValue() {
		return (int) longValue();
	}

	/**
	 * Whole numbers are read exactly; any other text goes through double.
	 */
	public long longValue() {
		try {
			return Long.parseLong(_text);
		} catch (NumberFormatException ex) {
			return (long) doubleValue();
		}
	}

	public float floatValue() {
		return (float) doubleValue();
	}

	public double doubleValue() {
		return Double.parseDouble(_text);
	}

	public String toString() {
		return _text;
	}
}
