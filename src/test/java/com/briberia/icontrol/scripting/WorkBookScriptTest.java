package com.briberia.icontrol.scripting;

import static org.junit.Assert.assertEquals;

import com.briberia.icontrol.scripting.js.Cell;
import com.briberia.icontrol.scripting.js.Row;
import com.briberia.icontrol.scripting.js.RowCells;
import com.briberia.icontrol.scripting.js.Spreadsheet;
import com.briberia.icontrol.scripting.js.SpreadsheetRows;
import com.briberia.icontrol.scripting.js.WorkBook;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * A script reads a spreadsheet through the WorkBook object, as the scripting host defines it:
 * the sheet by name, the row and the cell by their number (from 1 and from 0).
 */
public class WorkBookScriptTest {

    @Test
    public void aScriptReadsACellOfASheet() throws Exception {
        File file = new File("target/test-data/signals.xls");
        file.getParentFile().mkdirs();
        HSSFWorkbook book = new HSSFWorkbook();
        HSSFSheet sheet = book.createSheet("Signals");
        HSSFRow row = sheet.createRow(0);
        row.createCell(0).setCellValue("encoder 1");
        row.createCell(1).setCellValue(42);
        FileOutputStream out = new FileOutputStream(file);
        book.write(out);
        out.close();

        Context cx = Context.enter();
        try {
            cx.setOptimizationLevel(-1);
            Scriptable scope = cx.initStandardObjects(null);
            for (Class<?> c : new Class<?>[] { WorkBook.class, Spreadsheet.class, SpreadsheetRows.class, Row.class, RowCells.class, Cell.class }) {
                ScriptableObject.defineClass(scope, (Class) c);
            }
            String script = "var wb = new WorkBook('" + file.toURI() + "');"
                + "var cells = wb.sheets['Signals'].rows[1].cells;"
                + "cells[0].value + ' = ' + cells[1].value;";
            Object result = cx.evaluateString(scope, script, "test", 1, null);
            assertEquals("encoder 1 = 42", Context.toString(result));
        } finally {
            Context.exit();
        }
    }

    @Test
    public void aScriptReadsTheAddressOfItsWorkBook() throws Exception {
        File file = new File("target/test-data/address.xls");
        file.getParentFile().mkdirs();
        HSSFWorkbook book = new HSSFWorkbook();
        book.createSheet("Signals");
        FileOutputStream out = new FileOutputStream(file);
        book.write(out);
        out.close();

        Context cx = Context.enter();
        try {
            cx.setOptimizationLevel(-1);
            Scriptable scope = cx.initStandardObjects(null);
            ScriptableObject.defineClass(scope, WorkBook.class);
            Object result = cx.evaluateString(scope, "new WorkBook('" + file.toURI() + "').url", "test", 1, null);
            assertEquals(file.toURI().toURL().toString(), Context.toString(result));
        } finally {
            Context.exit();
        }
    }
}
