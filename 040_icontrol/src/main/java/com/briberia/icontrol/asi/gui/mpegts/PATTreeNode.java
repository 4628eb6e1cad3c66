/*
 * Shows a program association section as a tree: after the base header and CRC, it adds one child
 * per program, holding a leaf with that program's PMT PID. If the input is not PATData, only the
 * base nodes appear.
 */
package com.briberia.icontrol.asi.gui.mpegts;

import com.briberia.icontrol.asi.mpegts.PATData;
import com.briberia.icontrol.asi.mpegts.SectionData;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

public class PATTreeNode extends SectionDataTreeNode
{
  private DefaultMutableTreeNode m_Programs;

  public static class ProgramTreeNode extends DefaultMutableTreeNode 
  {
    ProgramTreeNode(PATData.Program program)
    {
      // The program number alone is the label, for example program 1 reads "1 [0x1]".
      super(Util.decAndHex(program.number));
      this.add(new DefaultMutableTreeNode("Network PMT PID: " + 
        Util.decAndHex(program.networkPMTPID), false));
    }
  }

  public PATTreeNode(SectionData sd)
  {
    super(sd, "Transport stream " + Util.decAndHex(sd.id) + " Section " + 
      sd.sectNum, "transport_stream_id");

    if (!(sd instanceof PATData))
      return;
       
    m_Programs = new DefaultMutableTreeNode("Programs");
    PATData patData = (PATData)sd;
    Enumeration elements = patData.programs.elements();
    while (elements.hasMoreElements())
      this.add(new ProgramTreeNode((PATData.Program)elements.nextElement()));
  }
}
