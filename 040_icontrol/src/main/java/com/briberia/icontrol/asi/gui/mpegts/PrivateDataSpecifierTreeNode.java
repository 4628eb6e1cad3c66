/*
 * Descriptor node that adds one leaf giving the private data specifier in lowercase hex through
 * Long.toHexString, for example 40 shows as [0x28]; other descriptor types get no extra leaf.
 */
package com.briberia.icontrol.asi.gui.mpegts;

import com.briberia.icontrol.asi.mpegts.Descriptor;
import com.briberia.icontrol.asi.mpegts.PrivateDataSpecifier;

import javax.swing.tree.DefaultMutableTreeNode;

public class PrivateDataSpecifierTreeNode extends DescriptorTreeNode
{
  PrivateDataSpecifierTreeNode(Descriptor desc)
  {
    super(desc);
    if (!(desc instanceof PrivateDataSpecifier))
      return;
    PrivateDataSpecifier pdDesc = (PrivateDataSpecifier)desc;
    this.add(new DefaultMutableTreeNode("Private data specifier:  [0x" +
      Long.toHexString(pdDesc.privateDataSpecifier) + "]", false));
  }
}
