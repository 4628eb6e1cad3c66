/*
 * Represents a single device leaf in the profile manager tree, forwarding its firmware, preset,
 * flag, source-card and result properties to the ProfileManagerDirectoryNode it wraps. It builds
 * the leaf's context menu from the navigation pane's view items, a shared remove item and the
 * browser's own context actions. Its removal is delegated to the browser by service ID.
 */
package com.briberia.icontrol.tools.profilemanager;

import com.briberia.icontrol.browser.navigation.MTNavigationPane;
import com.briberia.icontrol.browser.treetable.NodeEntry;
import com.briberia.icontrol.jiniLookup.DirectoryNode;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultTreeModel;

public class ProfileManagerNodeEntry extends NodeEntry
{
	private static final long serialVersionUID = 330l;

	private final ProfileManagerNavigatorPane browser;
	private final ProfileManagerDirectoryNode delegateNode;
	/**
	 * Stays null until setExtraActions is called; getPopupMenu does not read it.
	 */
	private JMenuItem[] extraActions;

    public ProfileManagerNodeEntry(
    	DirectoryNode dn,
        DefaultTreeModel model,
    	ProfileManagerNavigatorPane browser)
    {
		super(dn, model);

		this.browser = browser;
		// The constructor requires dn to be a ProfileManagerDirectoryNode; any other DirectoryNode
		// fails this cast.
		delegateNode = (ProfileManagerDirectoryNode)dn;
    }
    
	public boolean isDragDropAllowed()
	{
		return false;
	}

	public boolean isControlPanelAllowed()
	{
		return false;
	}

	public JMenuItem[] getExtraActions()
	{
		return extraActions;
	}

	public void setExtraActions(
		JMenuItem[] actions)
	{
		extraActions = actions;
	}

	public JPopupMenu getPopupMenu(
		Component parentComponent, MTNavigationPane nav, MouseEvent e)
	{
        JPopupMenu menu = new JPopupMenu();
         
        // Browse in other views menu items
        JMenuItem[] items = nav.getBrowseOtherViewsMenuItems(this);
        for (int i=0; i<items.length; i++)
        {
        	menu.add(items[i]);
        }
        // The separator is added only when other-view items were added, so the menu never opens
        // with a divider.
        if (items.length > 0)
        {
        	menu.addSeparator();
        }
        addBasicMenuItems(menu, browser);

        // A null array from the browser simply adds no context actions.
        JMenuItem[] contextItems = browser.getNodeContextActions();
        if (contextItems != null)
        {
        	for (int i=0; i<contextItems.length; i++)
        	{
           		menu.add(contextItems[i]);
        	}
        }

		return menu;
	}

	/**
	 * Shared with group and virtual frame nodes, it appends one item and returns the same menu so
	 * callers can use it directly.
	 */
	protected static JPopupMenu addBasicMenuItems(
		JPopupMenu                menu,
		final ProfileManagerNavigatorPane browser)
	{
        JMenuItem item;
 
        item = new JMenuItem("Remove from view");
        item.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent e)
    		{
        		// Acts on the pane's current selection rather than on the node this menu was
        		// opened for.
        		browser.removeSelectionsFromView();
    		}
      });
        menu.add(item);
 
		return menu;
	}

	public void removeNode()
	{
		// Removal goes through the browser, keyed by the wrapped node's service ID, instead of
		// detaching this tree node directly.
		browser.removeNode(super.getDirectoryNode().getServiceID());
	}

	public ProfileManagerDirectoryNode getDelegateNode()
	{
		return delegateNode;
	}

	public String getFirmware()
	{
		return delegateNode.getFirmware();
	}

	public void setFirmware(String firmware)
	{
		delegateNode.setFirmware(firmware);
	}

	public Integer getPreset()
	{
		return delegateNode.getPreset();
	}

	public void setPreset(Integer preset)
	{
		delegateNode.setPreset(preset);
	}

	public boolean isExport()
	{
		return delegateNode.isExport();
	}

	public void setExport(boolean value)
	{
		delegateNode.setExport(value);
	}

	public boolean isApplicable()
	{
		return delegateNode.isApplicable();
	}

	public void setApplicable(boolean value)
	{
		delegateNode.setApplicable(value);
	}

	public boolean isAllowed()
	{
		return delegateNode.isAllowed();
	}

	public void setAllowed(boolean value)
	{
		delegateNode.setAllowed(value);
	}

	public ProfileManagerDirectoryNode getFromCard()
	{
		return delegateNode.getFromCard();
	}

	public void setFromCard(ProfileManagerDirectoryNode fromCard)
	{
		delegateNode.setFromCard(fromCard);
	}

	public int getResult()
	{
		return delegateNode.getResult();
	}

	public void setResult(int result)
	{
		delegateNode.setResult(result);
	}
}
