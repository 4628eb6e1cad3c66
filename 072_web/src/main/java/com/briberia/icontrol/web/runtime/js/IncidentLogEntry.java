/*
 * Exposes a log entry's id and uri to scripts as read-only properties, and reports the short class
 * name as the script-visible class name.
 */
package com.briberia.icontrol.web.runtime.js;

import org.apache.commons.lang.ClassUtils;

public class IncidentLogEntry extends LogEntry {

	private static final long serialVersionUID = 6625103752266575262L;

	/**
	 * Derived from the class object, so renaming the class changes the name scripts see.
	 */
	public static final String CLASS_NAME = ClassUtils.getShortClassName(IncidentLogEntry.class);

	public IncidentLogEntry() {

	}

	public IncidentLogEntry(int id, String uri) {
		super(id, uri);
	}

	@Override
	public String getClassName() {

		return CLASS_NAME;
	}

	public int jsGet_id() {
		return getId();
	}

	public String jsGet_uri() {
		return getUri();
	}

}
