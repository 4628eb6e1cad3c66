/*
 * Gives scripts indexed access to a sheet's rows and wraps each POI row in a new Row object; init
 * must set the sheet first. Indexing is one-based here, so script index 1 reads sheet row 0.
 */
package com.briberia.icontrol.scripting.js;

import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class SpreadsheetRows extends ScriptableObject {

	private static final long serialVersionUID = -5216269965760148933L;

	private static final Logger log = Logger.getLogger(SpreadsheetRows.class);

	private HSSFSheet sheet;

	protected void init(final HSSFSheet sheet) {
		this.sheet = sheet;
	}

	public String getClassName() {
		return "SpreadsheetRows";
	}

	public Object get(int index, Scriptable start) {
		// Index 0 asks for row -1 and yields null. A Row that can't be created is logged and also
		// comes back as null.
		HSSFRow row = sheet.getRow(index - 1);
		if (row == null) {
			return null;
		}
		Row tmp = null;
		try {
			Context cx = Context.enter();
			tmp = (Row) cx.newObject(this, "Row");
			tmp.init(row);
		} catch (Throwable t) {
			log.error("get", t);
		} finally {
			Context.exit();
		}

		return tmp;
	}
	
}
