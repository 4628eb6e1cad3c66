/*
 * Represents a group row in the profile manager tree whose values are not held by the group itself
 * but derived from the leaves beneath it. Reads walk every child, asking nested groups and virtual
 * frames for their own aggregate and the shared model for leaf values. Writes follow the same path
 * and end in model.setValueAt on each leaf. removeGroup tears the subtree down from the bottom:
 * leaf entries are removed through the navigator pane, and the group itself is removed from the
 * model last.
 */
package com.briberia.icontrol.tools.profilemanager;

import com.briberia.icontrol.browser.navigation.MTMutableNode;
import com.briberia.icontrol.browser.treetable.NodeDirectory;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.JPopupMenu;

import org.apache.commons.lang.ObjectUtils;
import org.apache.log4j.Logger;

public class ProfileManagerNodeDirectory extends NodeDirectory
{
	private static final long serialVersionUID = 330l;

	private static final Logger log = Logger.getLogger(ProfileManagerNodeDirectory.class);

	private final ProfileManagerNavigatorPane browser;
	private final ProfileManagerBookmarksGeneralModel model;

    public ProfileManagerNodeDirectory(
    	ProfileManagerNavigatorPane browser,
    	ProfileManagerBookmarksGeneralModel model,
        String                  name, 
        String                  descriptor)
    {
		super(name, descriptor);

		this.browser = browser;
		this.model = model;
    }
    
	public JPopupMenu getPopupMenu(
		Component parent)
	{
		// Shares the single remove item with leaf entries; the parent component is not used.
		return ProfileManagerNodeEntry.addBasicMenuItems(new JPopupMenu(), browser);
	}

	public boolean isDragDropAllowed()
	{
		return false;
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
			// Nested groups and frames recurse so their own children go first; a node of any other
			// type is logged and detached straight from the model.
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
				log.warn("removeHierarchy - removing unexpected node: " + node);
				model.removeNodeFromParent(node);
			}
		}
		model.removeNodeFromParent(this);
	}

	/**
	 * Returns the value every descendant shares at this index, or null when the group is empty or
	 * any two differ; leaves "A", "A" give "A", while "A", "B" give null. A nested group that
	 * disagrees reports null, which then differs from any non-null sibling.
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

			// ObjectUtils.equals treats two nulls as equal, so all-null leaves still agree.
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
	 * Writes the value to every leaf under this group, recursing through nested groups; an empty
	 * group changes nothing.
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
	 * True only when every descendant is true, stopping at the first false. An empty group, nested
	 * or not, counts as false, and each leaf value is cast to Boolean.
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
	 * ORs the integer flags of all descendants, so leaves holding 2 and 4 give 6; an empty group
	 * gives 0.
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
			// At -1 every bit is set, so further ORs cannot change the result.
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
