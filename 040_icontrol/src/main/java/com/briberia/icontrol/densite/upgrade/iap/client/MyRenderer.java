/*
 * Renders the text columns of the card table. The default label renderer formats the value first;
 * then each call resets the preferred widths of all five columns, aligns the text by column and
 * tints the background from the card's state in the shared CardsStatus. Rows index that state
 * array directly, so row n describes card n.
 */
package com.briberia.icontrol.densite.upgrade.iap.client;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Class Description: A Table Cell for each of the Column in the 
 * Card IAP JTabe 
 */

class MyRenderer extends DefaultTableCellRenderer 
{
    CardsStatus myStatus = null;   
    MTClientIAP myClient = null;

    public MyRenderer(MTClientIAP c, CardsStatus s) 
    {     
        super();
        myClient = c;
        myStatus = s;        
    }

    public Component getTableCellRendererComponent(JTable table, 
                                                    Object value, 
                                                    boolean isSelected,
                                                    boolean hasFocus, 
                                                    int row, int column) 
    {
        // The superclass returns this same label carrying the value's text; its background is then
        // replaced below, so every change here alters the one shared renderer.
        Component cell = super.getTableCellRendererComponent(table, value, 
                                                             isSelected, 
                                                             hasFocus, row,
                                                             column);
        TableColumn col = null;
        int cWidthMin = 0;
        // make the table columns look good
        // columns begin at 0 and end at 4
        // use these column to adjust the pixels widths as reqired
        for (int i=0; i<=4; i++) 
        {
            // Widths are reapplied on every cell paint, and getColumn(i) for i up to 4 assumes the
            // table has at least five columns, otherwise it throws.
            col = table.getColumnModel().getColumn(i);
            switch (i)  // set the columns widths - look at the column order !!!
            {
                case 0: cWidthMin = 5;    //   slot
                        break;
                case 1: cWidthMin = 50;   //   card
                        break;
                case 2: cWidthMin = 20;   //   version
                        break;
                case 3: cWidthMin = 20;   //   checkbox
                        break;
                // The status column takes 170 of the 265 preferred pixels (5+50+20+20+170).
                case 4: cWidthMin = 170; //  status messages
                        break;
                default: cWidthMin = 50;
            }
            // sets preferred column width
            col.setPreferredWidth(cWidthMin);
        }
        
        // switch based on the column
        JLabel lab = (JLabel)cell;
        // Slot, version and select values are centred; card names and status messages are
        // left-aligned.
        switch (column) 
        {
            case 0:  lab.setHorizontalAlignment(SwingConstants.CENTER);
                     break;
            case 1:  lab.setHorizontalAlignment(SwingConstants.LEFT);
                    break;
            case 2:  lab.setHorizontalAlignment(SwingConstants.CENTER);
                    break;
            case 3:  lab.setHorizontalAlignment(SwingConstants.CENTER);
                     break;
            case 4:  lab.setHorizontalAlignment(SwingConstants.LEFT);
                    break;
            default: lab.setHorizontalAlignment(SwingConstants.LEFT);
                    break;
        }
        // switch based on the state of the card - colour
        if (myStatus.cardState[row] == CardsStatus.DISABLED) {
            // Most states colour the returned cell, while the two finished states call this
            // renderer's own setter; both reach the same object, since the superclass returned
            // this.
            cell.setBackground(Color.lightGray);
        } else if (myStatus.cardState[row] == CardsStatus.ENABLED) {
            cell.setBackground(Color.WHITE);
        } else if (myStatus.cardState[row] == CardsStatus.SELECTED) {
            cell.setBackground(Color.WHITE);
        } else if (myStatus.cardState[row] == CardsStatus.UPGRADING) {
            cell.setBackground(Color.WHITE);
        } else if (myStatus.cardState[row] == CardsStatus.TESTING) {
            cell.setBackground(Color.WHITE);
        } else if (myStatus.cardState[row] == CardsStatus.FINISHED_OK) {
            // Light green, red 200 green 255 blue 200, marks a successful upgrade; a failed one is
            // pink.
            setBackground( new Color(200, 255, 200));
        } else if (myStatus.cardState[row] == CardsStatus.FINISHED_ERR) {
            setBackground( Color.PINK);
        }
        return cell;          
    }
}
