/*
 * A tree node for a language descriptor that only passes the descriptor to the DescriptorTreeNode
 * constructor.
 */
package com.briberia.icontrol.asi.gui.mpegts;

import com.briberia.icontrol.asi.mpegts.Descriptor;

public class LangDescriptorTreeNode
    extends com.briberia.icontrol.asi.gui.mpegts.DescriptorTreeNode {

    private static final long serialVersionUID = -9198772323097904879L;

    LangDescriptorTreeNode(Descriptor desc) {
        super(desc);
    }
}
