/*
 * Descriptor node that adds one leaf holding the network name to what DescriptorTreeNode shows;
 * any other descriptor type gets no extra leaf.
 */
package com.briberia.icontrol.asi.gui.mpegts;

import com.briberia.icontrol.asi.mpegts.Descriptor;
import com.briberia.icontrol.asi.mpegts.NetworkNameDescriptor;

import javax.swing.tree.DefaultMutableTreeNode;

public class NetworkNameDescriptorTreeNode extends DescriptorTreeNode
{
  NetworkNameDescriptorTreeNode(Descriptor desc)
  {
    super(desc);
    if (!(desc instanceof NetworkNameDescriptor))
      return;
    NetworkNameDescriptor nnDesc = (NetworkNameDescriptor)desc;
    this.add(new DefaultMutableTreeNode("Network name: " + nnDesc.networkName,
      false));
  }
}
