/*
 * Gives scripts spreadsheet-style access to one HSSFRow. A string key such as "C" or "AB" is
 * turned into a 0-based column index, and that index, or an integer key, is looked up in the row.
 * The found cell is wrapped in a new Cell host object, which needs "Cell" to be defined in this
 * object's scope.
 */
package com.briberia.icontrol.scripting.js;

import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class RowCells extends ScriptableObject
{
	private static final long serialVersionUID = -1749452698628561047L;


	private static final Logger log = Logger.getLogger(RowCells.class);

	private HSSFRow row;

	public void init ( HSSFRow row )
	{
		this.row = row;
	}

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
		return "RowCells";
	}

	/**
	 * Letters are case-insensitive. One letter A to Z gives 0 to 25, so "C" is 2. Two letters give
	 * 26 times the first letter's position plus the second letter's offset, so "AB" is 26*1+1 =
	 * 27. Other lengths or characters return null.
	 */
	public Object get(String key, Scriptable start) {
		// key should be a column reference, i.e. A - IV
	    switch (key.length()) {
	        case 1:
	            {
	                char c = Character.toUpperCase(key.charAt(0));
	                if(c >= 'A' && c <= 'Z'){
	                    return get(c - 'A', start);
	                }
	            }
	            break;
	        case 2: {
	                    char c1 = Character.toUpperCase(key.charAt(0));
	                    if (c1 >= 'A' && c1 <= 'I') {
	                        // c1 is A - I; after I the second letter may only go up to V
	    	                int value = 26 * ((c1 - 'A') + 1);
	    	                char c2  = Character.toUpperCase(key.charAt(1));
	    	                // After first letter I, the second letter stops at V, so "IV" (26*9+21
	    	                // = 255) is the highest column accepted.
	    	                if (c2 >= 'A' && (c2 <= 'V' || (c1 < 'I' && c2 <= 'Z'))) {
	    		                value += (c2 - 'A');
	    		                return get(value, start);
	    	                }
	                    }
	        		}
	        		break;
	        default:
	            break;
	    }
	    return null;
	}

	/**
	 * A missing cell, or a failure while building the Cell, gives null; the failure is logged.
	 */
	public Object get(int index, Scriptable start)
	{
		HSSFCell cell = row.getCell(new Integer(index).shortValue());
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

}
