/*
 * Chooses the tree node class for a parsed section by its table ID and returns the finished
 * subtree.
 */
package com.briberia.icontrol.asi.gui.mpegts;

import com.briberia.icontrol.asi.mpegts.SectionData;

import javax.swing.tree.MutableTreeNode;

public class TSTreeNodeFactory
{
  public static MutableTreeNode create(SectionData sd)
  {
    switch (sd.tableId)
    {
      case 0:
        return new PATTreeNode(sd);
      case 1:
        return new CATTreeNode(sd);
      case 2:
        return new PMTTreeNode(sd);
      case 199:
        return new ATSC_MGT_TreeNode(sd);
      case 200:
        return new ATSC_VCT_TreeNode(sd);
      case 205:
        return new ATSC_STT_TreeNode(sd);
      // IDs 64 and 65 (0x40, 0x41) share the NIT view; likewise 66 and 70 share SDT, and 78 and 79
      // share EIT.
      case 64:
      case 65:
        return new NITTreeNode(sd);
      case 66:
      case 70:
        return new SDTTreeNode(sd);
      case 78:
      case 79:
        return new EITTreeNode(sd);
      // Any other table ID still gets a header and a CRC, labelled with the raw ID.
      default:
        return new SectionDataTreeNode(sd, 
          "Unknown [" + sd.tableId + "]", "id");
    }  
  }
}
