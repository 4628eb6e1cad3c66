package com.briberia.icontrol.scripting.js;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.mozilla.javascript.ScriptableObject;

/**
 * A Cell in a Row in a Sheet in Book in a excel file.
 **/
public class Cell extends ScriptableObject
{
	private static final long serialVersionUID = -2370041818611565008L;
	private HSSFCell cell;

	/**
	 * Initialise the cell.
	 * @param cell an EXCEL cell
	 */
	public void init(HSSFCell cell)
	{
		// This must be called before value or toString, since both read the cell without a null
		// check.
		this.cell = cell;
	}
	
	/**
	 * Return the class name.
	 * @return "Cell"
	 */
	public String getClassName()
	{
		return "Cell";
	}

	/**
	 * Get the value of the cell.
	 * @return the value
	 */
    public Object jsGet_value()
    {
    	// Blank gives "", numeric a Double, error the Byte code, and formula the formula text
    	// rather than its result. Any other type returns the HSSFCell itself.
    	int cellType = cell.getCellType();
    	if(cellType == HSSFCell.CELL_TYPE_BLANK)
    	{
    		return "";
    	}
    	if(cellType == HSSFCell.CELL_TYPE_NUMERIC)
    	{
        	return new Double(cell.getNumericCellValue());
    	}
    	if(cellType == HSSFCell.CELL_TYPE_BOOLEAN)
    	{
        	return cell.getBooleanCellValue();
    	}
    	if(cellType == HSSFCell.CELL_TYPE_ERROR)
    	{
        	return new Byte(cell.getErrorCellValue());
    	}
    	if(cellType == HSSFCell.CELL_TYPE_FORMULA)
    	{
        	return cell.getCellFormula();
    	}
    	if(cellType == HSSFCell.CELL_TYPE_STRING)
    	{
        	return cell.getStringCellValue();
    	}
    	return cell;
    }

    /**
     * Get value as string.
     * @return the value as a string
     */
    public String toString()
    {
    	// same code as jsGet_value, apart from returning string rather than Object
    	int cellType = cell.getCellType();
    	if(cellType == HSSFCell.CELL_TYPE_BLANK)
    	{
    		return "";
    	}
    	if(cellType == HSSFCell.CELL_TYPE_NUMERIC)
    	{
        	return Double.toString(cell.getNumericCellValue());
    	}
    	if(cellType == HSSFCell.CELL_TYPE_BOOLEAN)
    	{
        	return Boolean.toString(cell.getBooleanCellValue());
    	}
    	if(cellType == HSSFCell.CELL_TYPE_ERROR)
    	{
        	return Byte.toString(cell.getErrorCellValue());
    	}
    	if(cellType == HSSFCell.CELL_TYPE_FORMULA)
    	{
        	return cell.getCellFormula();
    	}
    	if(cellType == HSSFCell.CELL_TYPE_STRING)
    	{
        	return cell.getStringCellValue();
    	}
    	// Unknown types fall back to HSSFCell's own toString.
    	return cell.toString();
    }
}
