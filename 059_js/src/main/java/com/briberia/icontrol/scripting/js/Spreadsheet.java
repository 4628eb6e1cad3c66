/*
 * Presents one sheet of a POI workbook to scripts as a Spreadsheet object. init must set the sheet
 * before any other method runs, because every read uses that field. Indexed access builds a new
 * Row wrapper through a Rhino context, rows builds a SpreadsheetRows view, and toString joins
 * every row's text line by line.
 */
package com.briberia.icontrol.scripting.js;

import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class Spreadsheet extends ScriptableObject {

	private static final long serialVersionUID = 7331210097434657660L;

	private static final Logger log = Logger.getLogger(Spreadsheet.class);

	private HSSFSheet sheet;

	private String name;

	protected void init(final HSSFSheet sheet, final String name) {
		this.sheet = sheet;
		this.name = name;
	}

	public String getClassName() {
		return "Spreadsheet";
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();

		// Each i is passed to get, which reads sheet row i + 1. For rows 0 to 2 the text therefore
		// covers sheet rows 1 to 3, and a missing row prints as null.
		for (int i = sheet.getFirstRowNum(); i <= sheet.getLastRowNum(); i++) {
			Row row = (Row) get(i, null);
			sb.append((row == null ? "null" : row.toString()) + "\n");
		}

		return sb.toString();
	}

	public String jsGet_name() {
		return name;
	}
	
	public SpreadsheetRows jsGet_rows() {
		try {
			// Context.enter nests inside any active context, and the exit in finally balances it.
			// A failure is logged and null is returned.
			Context cx = Context.enter();
			SpreadsheetRows tmp = (SpreadsheetRows) cx.newObject(this, "SpreadsheetRows");
			tmp.init(sheet);
			return tmp;
		} catch (Throwable t) {
			log.error("get", t);
		} finally {
			Context.exit();
		}

		return null;
	}

	public Object get(int index, Scriptable start) {
		// Script index 0 maps to sheet row 1, so this getter never returns the sheet's row 0.
		HSSFRow row = sheet.getRow(index + 1);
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
