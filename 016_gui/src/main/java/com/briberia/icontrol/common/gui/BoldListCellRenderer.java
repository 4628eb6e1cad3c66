/*
 * Renders list cells like the default renderer, but in bold for any value registered with
 * addBoldObject and plain for all others.
 */
package com.briberia.icontrol.common.gui;

import java.awt.Component;
import java.awt.Font;
import java.util.HashSet;
import java.util.Set;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Standard {@link javax.swing.ListCellRenderer}
 * that allows for some individual list elements
 * to be bold.
 */
public class BoldListCellRenderer
    extends DefaultListCellRenderer
{
    private static final long serialVersionUID = 300L;
    
    /**
     * Membership is decided by the values' equals and hashCode; nothing in this class removes
     * entries.
     */
    private Set boldList = new HashSet();

    public Component getListCellRendererComponent(JList list, 
                                                  Object value, 
                                                  int index, 
                                                  boolean isSelected, 
                                                  boolean cellHasFocus) {

        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

        int style = Font.PLAIN;
        if (boldList.contains(value)) {
            style = Font.BOLD;
        }                
        // The font is derived again from the list's font on every call, because the one renderer
        // component is reused for all cells, and a bold cell must not leave the next one bold.
        Font font = list.getFont();
        font = font.deriveFont(style);
        this.setFont(font); 

        return this;
    }

    public void addBoldObject(Object o) {
        boldList.add(o);
    }
}
