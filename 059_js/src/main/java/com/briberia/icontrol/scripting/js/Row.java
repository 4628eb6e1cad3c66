/*
 * Wraps one Apache POI HSSFRow for scripts. Integer indexing returns a new Cell host object for
 * the cell at that position, and the cells property returns a RowCells view of the same row. init
 * must be called before any access.
 */
package com.briberia.icontrol.scripting.js;

import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class Row extends ScriptableObject
{
	private static final long serialVersionUID = 3505365654954129048L;

	private static final Logger log = Logger.getLogger(Row.class);

	private HSSFRow row;

	public void init ( HSSFRow row )
	{
		this.row = row;
	}

	/**
	 * Walks from getFirstCellNum up to, but not including, getLastCellNum, writing "null" for
	 * missing cells.
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		for (short i = row.getFirstCellNum(); i < row.getLastCellNum(); i++) {
			Cell cell = (Cell) get(i, null);
			sb.append((cell == null ? "null" : cell.toString()) + " " );
		}
		return sb.toString();
	}

	public String getClassName()
	{
		return "Row";
	}

	/**
	 * Each read builds a new Cell through the Rhino Context, so "Cell" must be defined in this
	 * object's scope. A missing cell, or any failure while building it, yields null, and the
	 * failure is logged.
	 */
	public Object get(int index, Scriptable start)
	{
		HSSFCell cell = row.getCell((short)index);
		if (cell == null) {
			return null;
		}

		Cell tmp = null;
		try
		{
			Context cx = Context.enter();
			tmp = (Cell) cx.newObject( this, "Cell" );
			tmp.init(cell);
		}
		catch (Throwable t)
		{
			log.error("get", t);

		}
		finally
		{
			Context.exit();
		}

		return tmp;
	}

	public RowCells jsGet_cells()
	{
		try
		{
			Context cx = Context.enter();
			// Returns a new RowCells over the same row, so scripts can also address cells by
			// column letter; a failure is logged and gives null.
			RowCells tmp = (RowCells) cx.newObject( this, "RowCells" );
			tmp.init(row);
			return tmp;
		}
		catch (Throwable t)
		{
			log.error("get", t);
			return null;
		}
		finally
		{
			Context.exit();
		}
	}
}
