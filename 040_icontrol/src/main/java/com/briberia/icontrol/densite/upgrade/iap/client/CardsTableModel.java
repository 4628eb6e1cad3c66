package com.briberia.icontrol.densite.upgrade.iap.client;

import javax.swing.table.AbstractTableModel;

import org.apache.log4j.Logger;

/**
 * Class Description: A Table Model for the Cards status, all the necessary info as
 * regards to the Cards that has been found in the iControl System for IAP
 */

class CardsTableModel extends AbstractTableModel 
{
    private static Logger log = Logger.getLogger(MTClientIAP.class);

    CardsStatus myStatus = null;
    MTClientIAP client = null;    

    private String[] columnNames = {   // column names for the Upgrade Screen Card Table
                                     "Slot", 
                                     "Card", 
                                     "Version",
                                     "Select",
                                     "Status"
                                   };
    /**
     * One fixed row per slot; the row index is used directly as the CardsStatus index, so the row
     * count must stay at 20.
     */
    private Object[][] data = {   // dummy data
   // slot  card   version   selected   status
        {"1", "---", "---", new Boolean(false), "---"},
        {"2", "---", "---", new Boolean(false), "---"},
        {"3", "---", "---", new Boolean(false), "---"},
        {"4", "---", "---", new Boolean(false), "---"},
        {"5", "---", "---", new Boolean(false), "---"},
        {"6", "---", "---", new Boolean(false), "---"},
        {"7", "---", "---", new Boolean(false), "---"},
        {"8", "---", "---", new Boolean(false), "---"},
        {"9", "---", "---", new Boolean(false), "---"},
        {"10", "---", "---", new Boolean(false), "---"},
        {"11", "---", "---", new Boolean(false), "---"},
        {"12", "---", "---", new Boolean(false), "---"},
        {"13", "---", "---", new Boolean(false), "---"},
        {"14", "---", "---", new Boolean(false), "---"},
        {"15", "---", "---", new Boolean(false), "---"},
        {"16", "---", "---", new Boolean(false), "---"},
        {"17", "---", "---", new Boolean(false), "---"},
        {"18", "---", "---", new Boolean(false), "---"},
        {"19", "---", "---", new Boolean(false), "---"},
        {"20", "---", "---", new Boolean(false), "---"},
    };
    
    /**
     * Holds the last checkbox value written; it is only read inside setValueAt.
     */
    boolean selected;
    
    public CardsTableModel(MTClientIAP c, CardsStatus s) 
    {
        myStatus = s;
        client = c;   
    }
    
    public int getColumnCount() 
    {
        return columnNames.length;
    }

    public int getRowCount() 
    {
        return data.length;
    }

    public String getColumnName(int col) 
    {
        return columnNames[col];
    }


    public Object getValueAt(int row, int col) 
    {
        return data[row][col];
    }


    /**
     * The class comes from row 0, so column 3 reports Boolean, which JTable uses to pick a
     * checkbox editor. Row 0 must never hold null or this throws.
     */
    public Class getColumnClass(int c) 
    {
        return getValueAt(0, c).getClass();
    }


    /**
     * Only column 3 is editable. No card may be UPGRADING or TESTING, and the row's own state must
     * be ENABLED, SELECTED, FINISHED_OK or FINISHED_ERR. DISABLED, REBOOTING and unknown states
     * refuse.
     */
    public boolean isCellEditable(int row, int col) 
    {
        if (col != 3) 
        {  // JTable used by Swing is 0 based !!!
            // ONLY the select Column for each row is Editable
            return false;
        } 
        else 
        {  // col = 3
            // if any card are upgrading, disable the selection checkboxes
            if (myStatus.isAnyUpgrading()) 
            {
                return false;
            }
            // if the particular card is disabled, cannot select
            switch (myStatus.cardState[row]) 
            {
                case CardsStatus.DISABLED:
                    return false;
                case CardsStatus.ENABLED: 
                    return true;
                case CardsStatus.SELECTED: 
                    return true;
                case CardsStatus.FINISHED_OK: 
                    return true;
                case CardsStatus.FINISHED_ERR: 
                    return true;
                default:
                    return false;
            }
        }
    }


    /**
     * Columns other than 3 are stored as given. For column 3 a non-Boolean value is dropped, but
     * the update event still fires.
     */
    public void setValueAt(Object value, int row, int col) 
    {
        if ((col != 3)) 
        {
            data[row][col] = value;
            fireTableCellUpdated(row, col);
        }
        else if (col == 3)
        {
            if ((value instanceof java.lang.Boolean) ) 
            {
                // check if the user has ticked or cleared the column
                data[row][col] = value;
                selected = ((Boolean)value).booleanValue();
                // Ticking moves ENABLED or FINISHED_OK to SELECTED and leaves FINISHED_ERR as it
                // is. Unticking returns SELECTED, FINISHED_OK and FINISHED_ERR to ENABLED.
                if (selected)
                {
                	// set the selected state in the card info database
                	if (myStatus.cardState[row] == CardsStatus.ENABLED) {
                		myStatus.cardState[row] = CardsStatus.SELECTED;
                	} else if (myStatus.cardState[row] == CardsStatus.FINISHED_OK) {
                		myStatus.cardState[row] = CardsStatus.SELECTED;
                	}
                }
                else if (!selected)
                {
                	// clear the selected state in the card info database
                	if (myStatus.cardState[row] == CardsStatus.SELECTED) {
                		myStatus.cardState[row] = CardsStatus.ENABLED;
                	} else if (myStatus.cardState[row] == CardsStatus.FINISHED_OK) {
                		myStatus.cardState[row] = CardsStatus.ENABLED;
                	} else if (myStatus.cardState[row] == CardsStatus.FINISHED_ERR) {
                		myStatus.cardState[row] = CardsStatus.ENABLED;
                	}
                }
                // update the selected boards number on the table screen
                client.updateSelected(row);
            }
            fireTableCellUpdated(row, col);
        }
    }

    /**
     * Column 0 keeps the slot number. CardsStatus is not touched and no table event is fired, so
     * the caller must trigger the repaint.
     */
    public void resetRow(int row)
    {
        data[row][1] = "---";
        data[row][2] = "---";
        data[row][3] = new Boolean(false);
        data[row][4] = "---";       
    }



}
