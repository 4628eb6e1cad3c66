/*
 * Base node for every section view: it takes the given title and, when an id name is supplied,
 * adds the table-header subtree and then a CRC_32 leaf.
 */
package com.briberia.icontrol.asi.gui.mpegts;

import com.briberia.icontrol.asi.mpegts.SectionData;

import javax.swing.tree.DefaultMutableTreeNode;

public class SectionDataTreeNode extends DefaultMutableTreeNode
{
  SectionData m_SectionData;
  private TableHeaderTreeNode m_TableHeader;

  SectionDataTreeNode(SectionData sd, String title, String idName)
  {
    this.setUserObject(title);
    if (idName != null)
    {
      m_TableHeader = new TableHeaderTreeNode(sd, idName);
      this.add(m_TableHeader);
      // The CRC is narrowed to int, so 0xFFFFFFFF shows as "-1 [0xFFFFFFFF]".
      this.add(new DefaultMutableTreeNode("CRC_32 " + Util.decAndHex((int)sd.crc),
        false));
    }
  }
}
