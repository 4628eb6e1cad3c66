/*
 * String fragments which, concatenated around a name, a type and content, build one indented PREF
 * XML element.
 */
package com.briberia.common.xml;

public interface PrefTag {
	/**
	 * Use in this order: PREF_, name, _PREF_TYPE_, type, _PREF, content, then PREF_CLOSE.
	 */
	static final String PREF_         = "            <PREF name=\"";
	static final String _PREF_TYPE_   = "\" type=\"";
	static final String _PREF         = "\">";
	static final String PREF_CLOSE    = "</PREF>\n";
}
