/*
 * Descriptor node that adds three leaves for a service descriptor: the numeric service type with
 * its text form in parentheses, the provider name and the service name. Other descriptor types get
 * only the base node.
 */
package com.briberia.icontrol.asi.gui.mpegts;

import com.briberia.icontrol.asi.mpegts.Descriptor;
import com.briberia.icontrol.asi.mpegts.ServiceDescriptor;

import javax.swing.tree.DefaultMutableTreeNode;

public class ServiceDescriptorTreeNode extends DescriptorTreeNode
{
  ServiceDescriptorTreeNode(Descriptor desc)
  {
    super(desc);
    if (!(desc instanceof ServiceDescriptor))
      return;
    ServiceDescriptor sDesc = (ServiceDescriptor)desc;
    String info = "Service type: " + sDesc.serviceTypeId + " (" +
      sDesc.serviceType + ")";
    this.add(new DefaultMutableTreeNode(info, false));
    info = "Service provider name: " + sDesc.providerName;
    this.add(new DefaultMutableTreeNode(info, false));
    info = "Service name: " + sDesc.name;
    this.add(new DefaultMutableTreeNode(info, false));
  }
}
