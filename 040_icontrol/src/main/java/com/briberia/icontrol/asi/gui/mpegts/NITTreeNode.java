/*
 * Builds a Swing tree view of a network information section. The base class supplies the title,
 * the header and the CRC. This node then adds the network descriptors and a "Transport stream
 * loop" branch with one child per transport-stream entry. Each entry child lists its original
 * network ID and, when present, its descriptors. If the section is not NITData, only the base
 * header nodes appear.
 */
package com.briberia.icontrol.asi.gui.mpegts;

import com.briberia.icontrol.asi.mpegts.NITData;
import com.briberia.icontrol.asi.mpegts.SectionData;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

public class NITTreeNode extends SectionDataTreeNode
{
  private DefaultMutableTreeNode m_TSLoop;

  private static class TSLoopTreeNode extends DefaultMutableTreeNode 
  {
    TSLoopTreeNode(NITData.TSLoop tsLoop)
    {
      super("Transport stream ID: " + Util.decAndHex(tsLoop.tsId));
      this.add(new DefaultMutableTreeNode("Original network ID: " +
        Util.decAndHex(tsLoop.originalNetworkId), false));
      this.add(new DefaultMutableTreeNode("Descriptors length: " + 
        tsLoop.tslDescLength, false));
      // Descriptors are shown only when the stated length is positive and a list was parsed, so a
      // zero length produces no descriptors branch.
      if (tsLoop.tslDescLength > 0 && tsLoop.descriptors != null)
        this.add(new DescriptorsTreeNode(tsLoop.descriptors));
    }
  }

  public NITTreeNode(SectionData sd)
  {
    super(sd, "Network " + Util.decAndHex(sd.id) + " Section " + sd.sectNum,
      "network_id");

    if (!(sd instanceof NITData))
      return;
       
    NITData nitData = (NITData)sd;
    this.add(new DefaultMutableTreeNode("Network descriptors length: " +
      nitData.networkDescLength, false));
    if (nitData.descriptors != null)
      this.add(new DescriptorsTreeNode(nitData.descriptors));
    this.add(new DefaultMutableTreeNode("TS loop length: " + 
      nitData.tsLoopLength, false));

    m_TSLoop = new DefaultMutableTreeNode("Transport stream loop");
    this.add(m_TSLoop);
    // Entries are added in the order the vector holds them, so the tree keeps the loop order of
    // the section.
    Enumeration elements = nitData.tsLoops.elements();
    while (elements.hasMoreElements())
      m_TSLoop.add(new TSLoopTreeNode(
        (NITData.TSLoop)elements.nextElement()));
  }
}
