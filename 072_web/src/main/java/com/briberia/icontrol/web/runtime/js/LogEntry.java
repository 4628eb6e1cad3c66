package com.briberia.icontrol.web.runtime.js;

import org.mozilla.javascript.ScriptableObject;

/**
 * A script object for one entry of a log viewer: the entry's identifier and the uri of the
 * object it is about. Subclasses name the script class.
 */
public abstract class LogEntry extends ScriptableObject {

	private int id;
	private String uri;

	public LogEntry() {
	}

	public LogEntry(int anId, String anUri) {
		id = anId;
		uri = anUri;
	}

	public int getId() {
		return id;
	}

	public void setId(int anId) {
		id = anId;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String anUri) {
		uri = anUri;
	}
}
