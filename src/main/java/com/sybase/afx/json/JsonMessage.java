/*
 * Holds a headers object and an arbitrary content value, with chaining init setters, and renders
 * both together as one two-key JSON object.
 */
package com.sybase.afx.json;

public class JsonMessage {
	private JsonObject __headers = new JsonObject();
	private Object __content;

	public JsonMessage initHeaders(JsonObject _headers) { setHeaders(_headers); return this; }
	public JsonObject getHeaders() { return __headers; }
	public void setHeaders(JsonObject _headers) { __headers = _headers; }
	public JsonMessage initContent(Object _content) { setContent(_content); return this; }
	public Object getContent() { return __content; }
	public void setContent(Object _content) { __content = _content; }
	/**
	 * Builds a fresh wrapper object on each call, so the text always reflects the current headers
	 * and content.
	 */
	public String toString() {
		JsonObject mo = new JsonObject();
		mo.put("headers", getHeaders());
		mo.put("content", getContent());
		return mo.toString();
	}
	public JsonMessage finishInit() { return this; }
}
