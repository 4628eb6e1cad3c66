/*
 * A JPopupMenu wrapper whose item slots are fixed at construction and filled in order by addItem;
 * each item's action sends its label to a single MenuActionListener. show enables every item again
 * and then disables the requested slots before the menu pops up.
 */
package com.briberia.icontrol.beans.tree;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class GenericTreePopupMenu implements ActionListener{

    Font fnt10 = new Font("Default", Font.PLAIN, 10);
    JPopupMenu popup;
    MenuActionListener al;

    int length;
    String[] strs;
    JMenuItem[] menuItems;
    int idx=0;

    /**
     * length caps how many items addItem accepts; once it is reached, further items are ignored.
     */
    GenericTreePopupMenu(int length){
        popup = new JPopupMenu();
        this.length = length;
        strs= new String[this.length];
        menuItems = new JMenuItem[length];
    }

    void addItem(String str){
	    if (idx==length) return;
        menuItems[idx] = new JMenuItem(str);
        menuItems[idx].addActionListener(this);
        menuItems[idx].setFont(fnt10);
        popup.add(menuItems[idx]);
        strs[idx]=str;
	    idx++;
    }

    void addSeperator() { popup.addSeparator(); }

    void addMenuActionListener(MenuActionListener al){
        this.al = al;
    }

    /**
     * Indexes refer to item slots, not menu positions: labels {"A", null, "B"} put B in slot 1, so
     * passing 1 disables B.
     */
    public void show(JComponent c, int x, int y, int[] inactiveStringIdx){
        // slots stay empty when separators were added
        for(int i=0; i<length; i++){
            if (menuItems[i] != null){
                menuItems[i].setEnabled(true);
            }
        }
        if (inactiveStringIdx!=null){
            for(int i=0; i<inactiveStringIdx.length; i++){
                // Indexes past the last slot, or naming an empty slot, are skipped.
                if (inactiveStringIdx[i] <= length-1 && menuItems[inactiveStringIdx[i]] != null){
                    menuItems[inactiveStringIdx[i]].setEnabled(false);
                }
            }
        }
        popup.show(c, x, y);
    }

    /**
     * The listener gets only the item's text, so two items with the same label cannot be told
     * apart.
     */
    public void actionPerformed(ActionEvent e){
        JMenuItem source = (JMenuItem)(e.getSource());
        al.menuActionPerfomed(source.getText());
    }
}
