/*
 * Presents incident log entries to scripts. It reports its own class name and its entry class
 * name, and fixes the viewer type as "event". It re-declares the inherited window, document,
 * compact-mode, selection, results and search members, and each one passes straight to the
 * superclass.
 */
package com.briberia.icontrol.web.runtime.js;

import org.apache.commons.lang.ClassUtils;

public final class IncidentLogViewer extends AbstractLogViewer {

	public static final String TYPE_VIEWER = "event";

	public static final String CLASS_NAME = ClassUtils.getShortClassName(IncidentLogViewer.class);

	@Override
	public String getClassName() {

		return CLASS_NAME;
	}

	/**
	 * Links this viewer to IncidentLogEntry, the entry type it presents.
	 */
	public String getEntryClassName() {

		return IncidentLogEntry.CLASS_NAME;
	}

	public Window jsGet_window() {
		return super.jsGet_window();
	}

	public Document jsGet_document() {
		return super.jsGet_document();
	}

	public String jsGet_type() {

		return TYPE_VIEWER;
	}

	public boolean jsGet_compactMode() {
		return super.jsGet_compactMode();
	}

	public void jsSet_compactMode(boolean value) {
		super.jsSet_compactMode(value);
	}

	public Object jsGet_selectedEntry() {
		return super.jsGet_selectedEntry();
	}

	public Results jsGet_results() {
		return super.jsGet_results();
	}

	/**
	 * Criteria are passed to the superclass unchanged.
	 */
	public Results jsFunction_search(Object criteria) {
		return super.jsFunction_search(criteria);
	}

}
