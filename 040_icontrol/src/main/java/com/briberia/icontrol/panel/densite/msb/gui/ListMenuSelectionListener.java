/*
 * Callback that receives the zero-based index of the item picked in a ListPopupMenu.
 */
package com.briberia.icontrol.panel.densite.msb.gui;

public interface ListMenuSelectionListener {

	public void listItemSelected(int selection) ;
}
