/*
 * Draws the select-column checkbox for each row of the card table. The tick comes from the cell
 * value, while the enabled look, background and tooltip come from the card state array in the
 * shared CardsStatus, the same object the table model edits when a box is ticked. A single
 * checkbox instance serves every cell, so whatever it sets carries over to the next cell painted.
 */
package com.briberia.icontrol.densite.upgrade.iap.client;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Class Description: A table Cell Renderer for the CardIAP JTable 
 */

class MyCboxRenderer extends JCheckBox implements TableCellRenderer 
{
    CardsStatus myStatus = null;   
    MTClientIAP client = null;

    /**
     * The status object is read on every render, so it must be non-null before the table first
     * paints.
     */
    public MyCboxRenderer(MTClientIAP c, CardsStatus s) 
    {     
        super();
        client = c;
        myStatus = s;        
    }

    /**
     * Row indexes the card state array directly, so table row 0 is the card in slot 1, and rows
     * must stay within its 20 entries.
     */
    public Component getTableCellRendererComponent(JTable table, 
                                                    Object value, 
                                                    boolean isSelected,
                                                    boolean hasFocus, 
                                                    int row, int column) 
    {
        // if the value is a Boolean Object
        if ((value instanceof java.lang.Boolean)) 
        {
            // it is a Boolean object !
            setSelected((Boolean)value);
        }

        // Disabled cards are greyed and inert; successful finishes show light green, failed ones
        // pink, and the other listed states white.
        if (myStatus.cardState[row] == CardsStatus.DISABLED) {
            setEnabled(false);
            setBackground(Color.lightGray);
        } else if (myStatus.cardState[row] == CardsStatus.ENABLED) {
            setEnabled(true);
            setBackground(Color.WHITE);
        } else if (myStatus.cardState[row] == CardsStatus.SELECTED) {
            setEnabled(true);
            setBackground(Color.WHITE);
        } else if (myStatus.cardState[row] == CardsStatus.UPGRADING) {
            setEnabled(true);
            setBackground(Color.WHITE);
        } else if (myStatus.cardState[row] == CardsStatus.TESTING) {
            setEnabled(true);
            setBackground(Color.WHITE);
        } else if (myStatus.cardState[row] == CardsStatus.FINISHED_OK) {
            setEnabled(true);
            setBackground(new Color(200, 255, 200));
        } else if (myStatus.cardState[row] == CardsStatus.FINISHED_ERR) {
            setEnabled(true);
            setBackground(Color.PINK);
        }
        // update the tip text
        if (myStatus.isAnyUpgrading() || (myStatus.cardState[row] == CardsStatus.DISABLED) ) {
            // No hint is shown while any card is upgrading or testing, or for a disabled row; in
            // those cases the model also refuses edits to this column.
            setToolTipText(null);
        } else {
            setToolTipText("Click to select/unselect card for UPGRADE");
        }
        return this;    
    }
}
