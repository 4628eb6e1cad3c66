/*
 * A tree node for a private data indicator descriptor that only defers to DescriptorTreeNode.
 */
package com.briberia.icontrol.asi.gui.mpegts;

import com.briberia.icontrol.asi.mpegts.Descriptor;

public class PrivateDataIndicatorTreeNode
     extends com.briberia.icontrol.asi.gui.mpegts.DescriptorTreeNode {
    
    PrivateDataIndicatorTreeNode(Descriptor desc) 
    {
      super(desc);
    }
}
