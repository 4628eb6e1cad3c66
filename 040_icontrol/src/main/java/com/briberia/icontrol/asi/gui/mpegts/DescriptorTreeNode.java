package com.briberia.icontrol.asi.gui.mpegts;

import com.briberia.icontrol.asi.mpegts.Descriptor;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * GUI container for <code>Descriptor</code>. Shows the data in a
 * tree table.
 */
public class DescriptorTreeNode extends DefaultMutableTreeNode
{
	/**
	 * Constructor.
	 * @param desc - The descriptor
	 */
	public DescriptorTreeNode(Descriptor desc)
	{
		// desc must not be null. Tag and length come first, and subclasses append their fields
		// after them.
		super(desc.getTypeName());
		add(new DefaultMutableTreeNode("Tag: " + Util.decAndHex(desc.tag), false));
		add(new DefaultMutableTreeNode("Length: " + desc.length, false));
	}
}
