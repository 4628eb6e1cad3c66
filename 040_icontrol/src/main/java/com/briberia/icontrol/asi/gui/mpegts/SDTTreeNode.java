/*
 * Presents a service description section. After the base header and CRC it shows the original
 * network ID and, if any services were parsed, a "Services" branch. Each service child is labelled
 * by its service ID. It lists the EIT flags, the running status, the free CA mode and the
 * descriptor loop length as decimal-and-hex leaves, then adds its descriptors when that length is
 * positive. If the input is not SDTData, only the base nodes remain.
 */
package com.briberia.icontrol.asi.gui.mpegts;

import com.briberia.icontrol.asi.mpegts.SDTData;
import com.briberia.icontrol.asi.mpegts.SectionData;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

public class SDTTreeNode extends SectionDataTreeNode
{
  private static class ServiceTreeNode extends DefaultMutableTreeNode 
  {
    private DescriptorsTreeNode m_Descriptors;

    ServiceTreeNode(SDTData.Service service)
    {
      super(Util.decAndHex(service.serviceId));
      // One label variable is reused for each leaf, and every value goes through decAndHex, so a
      // running status of 4 reads "Running status: 4 [0x4]".
      String info = "EIT schedule flag: " + 
        Util.decAndHex(service.eitScheduleFlag);
      this.add(new DefaultMutableTreeNode(info, false));
      info = "EIT present following flag: " +
        Util.decAndHex(service.eitPresentFollowingFlag);
      this.add(new DefaultMutableTreeNode(info, false));
      info = "Running status: " + Util.decAndHex(service.runningStatus);
      this.add(new DefaultMutableTreeNode(info, false));
      info = "Free CA mode: " + Util.decAndHex(service.freeCAMode);
      this.add(new DefaultMutableTreeNode(info, false));
      info = "Descriptors loop length: " +
        Util.decAndHex(service.descriptorsLoopLength);
      this.add(new DefaultMutableTreeNode(info, false));
      // A zero loop length adds no descriptors child, so the descriptor list is not read.
      if (service.descriptorsLoopLength > 0)
      {
        m_Descriptors = new DescriptorsTreeNode(service.descriptors);
        this.add(m_Descriptors);
      }
    }
  }

  public SDTTreeNode(SectionData sd)
  {
    super(sd, "TS " + Util.decAndHex(sd.id) + " Section " + sd.sectNum, 
      "transport_stream_id");
    if (!(sd instanceof SDTData))
      return;
    SDTData sdtData = (SDTData)sd;
    String info = "Original network ID: " + 
      Util.decAndHex(sdtData.originalNetworkId);
    this.add(new DefaultMutableTreeNode(info, false));

    // Processing the services in the loop
    Enumeration elements = sdtData.services.elements();
    // The Services branch is created only when the loop has at least one entry, so an empty
    // service list leaves no empty folder.
    if (elements.hasMoreElements())
    {
      DefaultMutableTreeNode services = new DefaultMutableTreeNode("Services");
      this.add(services);
      while (elements.hasMoreElements())
        services.add(new ServiceTreeNode((SDTData.Service)elements.nextElement()));
    }
  }
}
