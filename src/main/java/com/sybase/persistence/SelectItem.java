package com.sybase.persistence;

import com.sybase.afx.util.StringUtil;

/**
 * An item in the SELECT clause of a Query: an optional aggregate function, an optional alias and an attribute.
 */
public class SelectItem {
	// protected, domain properties
	protected String __aggregate = null;
	protected String __alias = null;
	protected String __attribute = null;

	// protected, generated properties
	protected String __fullName = null;

	/**
	 * Construct an empty SelectItem.
	 */
	public SelectItem() {
	}

	/**
	 * Get the aggregate.
	 *
	 * @return the aggregate
	 */
	public String getAggregate() {
		return __aggregate;
	}

	/**
	 * Set the aggregate.
	 *
	 * @param _aggregate
	 *            the aggregate
	 */
	public void setAggregate(String _aggregate) {
		__aggregate = _aggregate;
	}

	/**
	 * Get the alias.
	 *
	 * @return the alias
	 */
	public String getAlias() {
		return __alias;
	}

	/**
	 * Set the alias.
	 *
	 * @param _alias
	 *            the alias
	 */
	public void setAlias(String _alias) {
		__alias = _alias;
	}

	/**
	 * Get the attribute.
	 *
	 * @return the attribute
	 */
	public String getAttribute() {
		return __attribute;
	}

	/**
	 * Set the attribute.
	 *
	 * @param _attribute
	 *            the attribute
	 */
	public void setAttribute(String _attribute) {
		__attribute = _attribute;
	}

	/**
	 * Get a SelectItem, given a select item.
	 *
	 * @param token
	 *            the select item
	 * @return a SelectItem
	 */
	public static SelectItem get(String token) {
		// parse the token
		String af = null; // aggregation function
		int paren = StringUtil.indexOf(token, "(");
		if (paren != -1 && StringUtil.endsWith(token, ")")) {
			af = StringUtil.substring2(token, 0, paren);
			af = StringUtil.trim(af);
			// A token is split only if it ends in ")", and then only at its first "(". For
			// example, "sum(e.salary)" gives aggregate "sum" and inner token "e.salary", and
			// "count(*)" gives "count" and "*".
			token = StringUtil.substring2(token, paren + 1, token.length() - 1);
			token = StringUtil.trim(token);
		}

		int dot = StringUtil.indexOf(token, ".");

		// construct a new select item
		SelectItem si = new SelectItem();
		// set the alias (if any), attribute name, and full name
		si.__fullName = token;
		if (dot == -1) {
			si.setAggregate(af);
			si.setAttribute(token);
		} else {
			// Only the first dot splits, so "a.b.c" gives alias "a" and attribute "b.c". Without a
			// dot the alias stays null.
			String prefix = StringUtil.substring2(token, 0, dot);
			String suffix = StringUtil.substring(token, dot + 1);
			si.setAggregate(af);
			si.setAlias(prefix);
			si.setAttribute(suffix);
		}
		return si;
	}

	/**
	 * Get the full name, something like <tt>alias.attribute</tt> or just <tt>attribute</tt>.
	 *
	 * @return the full name
	 */
	public String getFullName() {
		return __fullName;
	}
}
