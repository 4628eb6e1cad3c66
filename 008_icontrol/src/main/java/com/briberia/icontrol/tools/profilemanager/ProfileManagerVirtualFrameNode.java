/*
 * Represents a virtual frame in the profile manager tree: a node built from a DirectoryNode that
 * acts as a group. Values shown on the frame are computed from the leaves below it through the
 * shared model, and edits are written to every leaf. Removal runs bottom-up, and the frame shows
 * only the basic remove menu.
 */
package com.briberia.icontrol.tools.profilemanager;

import com.briberia.icontrol.browser.navigation.MTMutableNode;
import com.briberia.icontrol.browser.navigation.MTVirtualFrameNode;
import com.briberia.icontrol.browser.treetable.PhysicalView;
import com.briberia.icontrol.jiniLookup.DirectoryNode;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.JPopupMenu;

import org.apache.commons.lang.ObjectUtils;
import org.apache.log4j.Logger;

public class ProfileManagerVirtualFrameNode extends MTVirtualFrameNode
{
	private static final long serialVersionUID = 330l;

	private static final Logger log = Logger.getLogger(ProfileManagerVirtualFrameNode.class);

	private final ProfileManagerNavigatorPane browser;
	private final ProfileManagerBookmarksGeneralModel model;

    public ProfileManagerVirtualFrameNode(
  	    DirectoryNode dn,
        PhysicalView  view,
        ProfileManagerNavigatorPane browser,
        ProfileManagerBookmarksGeneralModel model)
    {
		super(dn, view);
		this.browser = browser;
		this.model = model;
    }
    
	public JPopupMenu getPopupMenu(
		Component parent)
	{
		return ProfileManagerNodeEntry.addBasicMenuItems(new JPopupMenu(), browser);
	}

	public boolean isDragDropAllowed()
	{
		return false;
	}

	/**
	 * String.valueOf yields "null" when no user object is set instead of throwing.
	 */
	public String toString()
	{
		return String.valueOf(super.getUserObject());
	}

	public void removeGroup()
	{
		// We must temporary copy children list so we can be sure that it
		// won't change during the deletion.
		ArrayList list = new ArrayList();
		for (Enumeration e=super.children(); e.hasMoreElements(); )
		{
			list.add(e.nextElement());
		}

		// Now remove each nodes from tree.
		for (Iterator iter=list.iterator(); iter.hasNext(); )
		{
			// Child groups and frames recurse first; leaf entries are removed via the browser, and
			// any other node type is logged and detached directly.
			MTMutableNode node = (MTMutableNode)iter.next();
			if (node instanceof ProfileManagerNodeDirectory)
			{
				((ProfileManagerNodeDirectory)node).removeGroup();
			}
			else if (node instanceof ProfileManagerVirtualFrameNode)
			{
				((ProfileManagerVirtualFrameNode)node).removeGroup();
			}
			else if (node instanceof ProfileManagerNodeEntry)
			{
				((ProfileManagerNodeEntry)node).removeNode();
			}
			else
			{
				log.warn("removeGroup - removing unexpected node: " + node);
				model.removeNodeFromParent(node);
			}
		}
		// The frame is removed last, once its children are gone.
		model.removeNodeFromParent(this);
	}

	protected boolean isEmptyNodeAccepted()
	{
		return false;
	}

	/**
	 * Yields the one value all descendants share at this index, or null when the frame is empty or
	 * any two differ. For leaves "x", "x", "y" the loop stops at "y" and returns null.
	 */
	public Object getObjectAt(int index)
	{
		if (super.getChildCount() < 1)
		{
			return null;
		}

		Object obj = null;
		boolean first = true;
		for (Enumeration e=super.children(); e.hasMoreElements(); )
		{
			MTMutableNode node = (MTMutableNode)e.nextElement();
			Object value;
			if (node instanceof ProfileManagerNodeDirectory)
			{
				value = ((ProfileManagerNodeDirectory)node).getObjectAt(index);
			}
			else if (node instanceof ProfileManagerVirtualFrameNode)
			{
				value = ((ProfileManagerVirtualFrameNode)node).getObjectAt(index);
			}
			else
			{
				value = model.getValueAt(node, index);
			}

			// ObjectUtils.equals counts two nulls as equal, so all-null leaves agree on null.
			if (first)
			{
				obj = value;
				first = false;
			}
			else if (!ObjectUtils.equals(obj, value))
			{
				obj = null;
				break;
			}
		}

		return obj;
	}

	/**
	 * Pushes the value to every leaf beneath the frame through the model; nested groups and frames
	 * forward it further down.
	 */
	public void setObjectAt(int index, Object value)
	{
		for (Enumeration e=super.children(); e.hasMoreElements(); )
		{
			MTMutableNode node = (MTMutableNode)e.nextElement();
			if (node instanceof ProfileManagerNodeDirectory)
			{
				((ProfileManagerNodeDirectory)node).setObjectAt(index, value);
			}
			else if (node instanceof ProfileManagerVirtualFrameNode)
			{
				((ProfileManagerVirtualFrameNode)node).setObjectAt(index, value);
			}
			else
			{
				model.setValueAt(value, node, index);
			}
		}
	}

	/**
	 * True only if every descendant is true, stopping at the first false. An empty frame or empty
	 * nested group yields false, and each leaf's model value is cast to Boolean.
	 */
	public boolean getBooleanAt(int index)
	{
		if (super.getChildCount() < 1)
		{
			return false;
		}

		boolean all = true;
		for (Enumeration e=super.children(); e.hasMoreElements(); )
		{
			MTMutableNode node = (MTMutableNode)e.nextElement();
			if (node instanceof ProfileManagerNodeDirectory)
			{
				all = ((ProfileManagerNodeDirectory)node).getBooleanAt(index);
			}
			else if (node instanceof ProfileManagerVirtualFrameNode)
			{
				all = ((ProfileManagerVirtualFrameNode)node).getBooleanAt(index);
			}
			else
			{
				all = ((Boolean)model.getValueAt(node, index)).booleanValue();
			}
			if (!all)
			{
				break;
			}
		}
		return all;
	}
 
	public void setBooleanAt(int index, boolean value)
	{
		this.setObjectAt(index, value);
	}

	/**
	 * Combines descendant flags with OR, so leaves holding 2 and 4 give 6. An empty frame gives 0,
	 * and each leaf value is cast to Integer.
	 */
	public int getStatesAt(int index)
	{
		if (super.getChildCount() < 1)
		{
			return 0;
		}

		int all = 0;
		for (Enumeration e=super.children(); e.hasMoreElements(); )
		{
			MTMutableNode node = (MTMutableNode)e.nextElement();
			if (node instanceof ProfileManagerNodeDirectory)
			{
				all |= ((ProfileManagerNodeDirectory)node).getStatesAt(index);
			}
			else if (node instanceof ProfileManagerVirtualFrameNode)
			{
				all |= ((ProfileManagerVirtualFrameNode)node).getStatesAt(index);
			}
			else
			{
				all |= ((Integer)model.getValueAt(node, index)).intValue();
			}
			// Once all bits are set (-1), further ORs cannot change the result, so the loop ends
			// early.
			if (all == -1)
			{
				break;
			}
		}
		return all;
	}
 
	public void setStatesAt(int index, int value)
	{
		this.setObjectAt(index, new Integer(value));
	}

	/**
	 * The accessors below map each property onto a fixed model index and aggregate it across the
	 * frame's subtree.
	 */
	public boolean isAllowed()
	{
		return this.getBooleanAt(13);
	}

	public void setAllowed(boolean value)
	{
		this.setBooleanAt(13, value);
	}

	public boolean isApplicable()
	{
		return this.getBooleanAt(12);
	}

	public void setApplicable(boolean value)
	{
		this.setBooleanAt(12, value);
	}

	public boolean isExport()
	{
		return this.getBooleanAt(11);
	}

	public void setExport(boolean value)
	{
		this.setBooleanAt(11, value);
	}

	public int getResult()
	{
		return this.getStatesAt(15);
	}

	public void setResult(int value)
	{
		this.setStatesAt(15, value);
	}
}
