/*
 * Loads an Excel workbook from a URL with POI and makes its sheets available to Rhino scripts. The
 * URL comes from the string constructor or the url property; either one opens the stream and
 * builds the workbook. Parse errors are only logged, so the workbook stays unset or keeps its
 * earlier value. Sheets are reached by zero-based index through get, or through the sheets array,
 * and each one is wrapped in a new Spreadsheet.
 */
package com.briberia.icontrol.scripting.js;

import java.io.InputStream;
import java.net.URL;

import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class WorkBook extends ScriptableObject {
	
	private static final long serialVersionUID = -1301662778266804260L;

	private static final Logger log = Logger.getLogger(WorkBook.class);

	private HSSFWorkbook wb;

	private URL url;

	public WorkBook() {
	}

	public WorkBook(String url) throws Exception {
		this.url = new URL(url);
		InputStream is = this.url.openConnection().getInputStream();
		init(is);
	}

	private void init(final InputStream is) {
		try {
			wb = new HSSFWorkbook(new POIFSFileSystem(is));
		} catch (Exception e) {
			log.error("init", e);
		}
	}

	public void jsSet_url(String string) throws Exception {
		// The stream is opened before url is replaced, so an address that can't be reached throws
		// and leaves both the old url and the old workbook in place.
		InputStream is = new URL(string).openConnection().getInputStream();
		url = new URL(string);
		init(is);
	}

	public String jsGet_url() {
		// Throws NullPointerException on a WorkBook made with the no-argument constructor if url
		// has not been set.
		return url.toString();
	}

	public Scriptable jsGet_sheets() {
		try {
			Context cx = Context.enter();
			// The array is one-based and also keyed by name. Sheets named A and B give entries 1,
			// 2, A and B, which point at the same two Spreadsheet objects. A sheet with no name
			// gets only its number.
			Scriptable array = cx.newObject(this, "Array");
			int numSheets = wb.getNumberOfSheets();
			for (int i = 0; i < numSheets; i++) {
				HSSFSheet sheet = wb.getSheetAt(i);
				Spreadsheet ss = (Spreadsheet) cx.newObject(this, "Spreadsheet");
				String sheetName = wb.getSheetName(i);
				ss.init(sheet, sheetName);
				array.put(i + 1, array, ss);
				if (sheetName != null) {
					array.put(sheetName, array, ss);
				}
			}

			return array;
		} finally {
			Context.exit();
		}
	}

	public static void main(String[] args) throws Exception {
		// Registers these script classes in a new scope, then builds one WorkBook through the
		// script constructor and logs any failure.
		Class[] jsClasses = {WorkBook.class, Spreadsheet.class, Row.class, Cell.class};

		Context jsContext = Context.enter();
		Scriptable jsScope = jsContext.initStandardObjects(null);
		try {
			// run scripts in interpreted mode
			jsContext.setOptimizationLevel(-1);
			log.debug("main - Defining Rhino classes");
			for (int i = 0; i < jsClasses.length; i++) {
				ScriptableObject.defineClass(jsScope, jsClasses[i]);
			}
		} catch (Exception e) {
			log.fatal("main - Initializing scripting", e);
		}

		try {
			Context cx = Context.enter();
			// The spreadsheet to read is the first argument; without one, the address the code names.
			WorkBook wb = (WorkBook) cx.newObject(jsScope, "WorkBook", new Object[] {args.length > 0 ? args[0] : "http://10.2.0.254/MBEInfo_4.xls"});
			log.debug("main - wb=" + wb);
		} catch (Throwable t) {
			log.error("main", t);
		} finally {
			Context.exit();
		}
	}

	public String toString() {
		// Returns the text of sheet 0; with no sheets, get returns null and this call throws.
		return get(0, null).toString();
	}

	public String getClassName() {
		return "WorkBook";
	}

	public Object get(int sheetIndex, Scriptable start) {
		// Indexes here are zero-based, so index 0 is the first sheet, while the sheets array
		// stores that sheet at 1.
		if (sheetIndex < 0 || sheetIndex >= wb.getNumberOfSheets()) {
			return null;
		}
		HSSFSheet sheet = wb.getSheetAt(sheetIndex);
		if (sheet == null) {
			return null;
		}
		Spreadsheet tmp = null;
		try {
			Context cx = Context.enter();
			tmp = (Spreadsheet) cx.newObject(this, "Spreadsheet");
			String sheetName = wb.getSheetName(sheetIndex);
			tmp.init(sheet, sheetName);
		} catch (Throwable t) {
			log.error("get", t);
		} finally {
			Context.exit();
		}

		return tmp;
	}
}
