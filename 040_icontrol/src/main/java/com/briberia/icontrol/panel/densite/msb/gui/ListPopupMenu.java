/*
 * Wraps a JPopupMenu whose first row is a title and whose other rows come from an array of names.
 * Each name row reports its clicks to this object, which finds the item's position in the array
 * and passes that index to the registered ListMenuSelectionListener. setSelection recolours one
 * row to mark the current choice. setMenuNames must run before setSelection, showPopupMenu or
 * cleanup, because each of them uses the popup or the item array that it creates.
 */
package com.briberia.icontrol.panel.densite.msb.gui;

import com.briberia.icontrol.panel.densite.msb.ui.UIConstants;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class ListPopupMenu
		implements ActionListener {

	private JMenuItem[] items ;

	private String title ;
	private int selection ;

	Font fnt10 = new Font("Default", Font.PLAIN, 11) ;

	JPopupMenu popup ;
	ListMenuSelectionListener listener ;
	JMenuItem[] menuSources ;

	public ListPopupMenu(String title) {
		this.title = title ;
	}

	/**
	 * Each call builds a fresh popup and item array. The title row and the separator get no
	 * listener, so clicking the title reports nothing.
	 */
	public void setMenuNames(String[] menuNames) {

		popup = new JPopupMenu();

		items = new JMenuItem[menuNames.length] ;

		JMenuItem topMenu = new JMenuItem(title) ;
		topMenu.setFont(fnt10) ;
		topMenu.setBackground(UIConstants.defaultBgColor) ;
		topMenu.setForeground(Color.white) ;
		popup.add(topMenu) ;
		popup.addSeparator() ;

		for (int i = 0; i < items.length; i++) {
			items[i] = new JMenuItem(menuNames[i]) ;
			items[i].setFont(fnt10) ;
			items[i].setBackground(UIConstants.defaultBgColor) ;
			items[i].setForeground(Color.white) ;
			popup.add(items[i]) ;
			items[i].addActionListener(this) ;
		}
	}

	/**
	 * The previously selected row goes back to white and the new row takes the given colour.
	 * selection starts at 0, and an index of items.length or more is stored but colours no row.
	 */
	public void setSelection(int selection, Color selectionColor) {
		if (this.selection < items.length) {
			items[this.selection].setForeground(Color.white) ;
		}

		this.selection = selection ;
		if (selection < items.length) {
			items[this.selection].setForeground(selectionColor) ;
		}

	}

	public void cleanup() {
		if (listener != null) {
			listener = null ;
		}

		for (int i = 0; i < items.length; i++) {
			items[i].removeActionListener(this) ;
		}
	}

	public void setListMenuSelectionListener(ListMenuSelectionListener l) {
		listener = l ;
	}

	public void showPopupMenu(JComponent c, int x, int y) {
		popup.show(c, x, y) ;
	}

	/**
	 * For example, with names {"A","B","C"}, clicking "B" gives idx 1, because the title row is
	 * not counted.
	 */
	public void actionPerformed(ActionEvent e) {

		if (items != null) {
			int idx = -1 ;
			for (int i = 0; i < items.length; i++) {
				if (e.getSource() == items[i]) {
					idx = i ;
				}
			}

			if (idx != -1) {
				if (listener != null) {
					listener.listItemSelected(idx) ;
				}
			}
		}
	}
}
