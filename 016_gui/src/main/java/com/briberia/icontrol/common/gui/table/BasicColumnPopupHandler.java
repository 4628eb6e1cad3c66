package com.briberia.icontrol.common.gui.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Use <code>BasicColumnPopupHandler</code> to provide basic column popup
 * menu behavior.
 * 
 */
public class BasicColumnPopupHandler extends MouseAdapter
{

	private final RemoveColumnAction remover;

	private final AddColumnActionHelper adder;

	public BasicColumnPopupHandler(final AddColumnActionHelper adder,
			final RemoveColumnAction remover)
	{
		// store members
		this.adder = adder;
		this.remover = remover;
	}

	public void mouseClicked(final MouseEvent e)
	{
		if (SwingUtilities.isRightMouseButton(e))
		{
			this.showPopup(e);
		}
	}

	/**
	 * The remove items, if allowed at the click point, go before the add menu. Both helpers are
	 * optional. The popup is shown only if something was added, so an empty popup never appears.
	 */
	private void showPopup(final MouseEvent e)
	{
		// create popup menu
		final JPopupMenu popup = new JPopupMenu();
		// test for existing remove column action
		if (remover != null && remover.isAllowedAt(e))
		{
			// update the popup
			remover.updatePopupMenu(remover.getColumnIndexAt(e), popup);
		}
		// test for existing add column action
		if (adder != null)
		{
			// add the menu
			popup.add(adder.createMenu());
		}
		// test for menu items
		if (popup.getComponentCount() > 0)
		{
			// show the popup
			popup.show(e.getComponent(), e.getX(), e.getY());
		}
	}
}
