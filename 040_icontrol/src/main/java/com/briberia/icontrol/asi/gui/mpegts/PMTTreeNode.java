/*
 * Renders a program map section. After the base header and CRC it adds the PCR PID, a branch for
 * the program descriptors and an "Elementary streams" branch with one ESTreeNode per stream. Each
 * stream node is titled by its stream type name and numeric type, and lists its PID, its info
 * length and any descriptors. If the input is not PMTData, only the base nodes appear.
 */
package com.briberia.icontrol.asi.gui.mpegts;

import com.briberia.icontrol.asi.mpegts.MPEGTSTypes;
import com.briberia.icontrol.asi.mpegts.PMTData;
import com.briberia.icontrol.asi.mpegts.SectionData;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

public class PMTTreeNode extends SectionDataTreeNode
{
  private DefaultMutableTreeNode m_Descriptors;
  private DefaultMutableTreeNode m_ES;

  public static class ESTreeNode extends DefaultMutableTreeNode 
  {
    private DescriptorsTreeNode m_Descriptors;

    ESTreeNode(PMTData.ES es)
    {
      super((MPEGTSTypes.streamTypeToString(es.streamType) +
        " type=" + Util.decAndHex(es.streamType)));
      this.add(new DefaultMutableTreeNode("PID: " + 
        Util.decAndHex(es.esPID), false));
      this.add(new DefaultMutableTreeNode("Info length: " + 
        es.esInfoLength, false));

      // Stream descriptors are added only when the info length is positive.
      if (es.esInfoLength > 0) 
      {
        m_Descriptors = new DescriptorsTreeNode(es.descriptors);
        this.add(m_Descriptors);
      }
    }
  }

  public PMTTreeNode(SectionData sd)
  {
    super(sd, "Program " + Util.decAndHex(sd.id) + " Section " + sd.sectNum, 
      "program_number");

    if (!(sd instanceof PMTData))
      return;
       
    PMTData pmtData = (PMTData)sd;
    this.add(new DefaultMutableTreeNode("PCR PID: " + 
      Util.decAndHex(pmtData.pcrPid), false));
    // A placeholder "Descriptors" leaf keeps the branch present even when no program descriptors
    // were parsed.
    if (pmtData.descriptors != null)
      m_Descriptors = new DescriptorsTreeNode(pmtData.descriptors);
    else
      m_Descriptors = new DefaultMutableTreeNode("Descriptors", false);
    this.add(m_Descriptors);

    m_ES = new DefaultMutableTreeNode("Elementary streams");
    this.add(m_ES);
    Enumeration elements = pmtData.elementaryStreams.elements();
    while (elements.hasMoreElements())
      m_ES.add(new ESTreeNode((PMTData.ES)elements.nextElement()));
  }
}
