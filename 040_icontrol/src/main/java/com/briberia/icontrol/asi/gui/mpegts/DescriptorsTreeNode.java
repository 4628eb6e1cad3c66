package com.briberia.icontrol.asi.gui.mpegts;

import com.briberia.icontrol.asi.mpegts.Descriptor;
import com.briberia.icontrol.asi.mpegts.Descriptors;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Data container that fills in the component tree table. 
 */
public class DescriptorsTreeNode extends DefaultMutableTreeNode
{
	/**
	 * Constructor.
	 * @param descriptors - The descriptor collection
	 */
	public DescriptorsTreeNode(Descriptors descriptors)
	{
		super("Descriptors");
		// Child nodes keep the order of the collection.
		for (Enumeration enumeration = descriptors.descriptors.elements(); enumeration.hasMoreElements();)
		{
			Descriptor desc = (Descriptor)enumeration.nextElement();
			add(create(desc));
		}
	}

	/**
	 * Selects a proper node dependent on descriptor tag.
	 * @param desc - The descriptor
	 * @return The node
	 */
	private DefaultMutableTreeNode create(Descriptor desc)
	{
		// Tags are written in decimal, so 74 is 0x4A. Tags 65 to 68 all share the cable node,
		// which adds its fields only for a CableDeliverySystem. Unlisted tags show only tag and
		// length.
		switch (desc.tag)
		{
			case 74:
				return new LinkageDescriptorTreeNode(desc);
			case 72:
				return new ServiceDescriptorTreeNode(desc);
			case 10:
				return new LangDescriptorTreeNode(desc);
			case 15:
				return new PrivateDataIndicatorTreeNode(desc);
			case 95:
				return new PrivateDataSpecifierTreeNode(desc);
			case 64:
				return new NetworkNameDescriptorTreeNode(desc);
			case 9:
				return new CADescriptorTreeNode(desc);
			case 65:
			case 66:
			case 67:
			case 68:
				return new CableDeliverySystemTreeNode(desc);
			default: return new DescriptorTreeNode(desc);
		}
	}
}
