/*
 * Builds the "Table header" subtree that SectionDataTreeNode adds when it is given an id name. It
 * holds eight leaves in section-header order: table ID, section syntax indicator, section length,
 * the table-specific id, version, current/next indicator, section number and last section number.
 */
package com.briberia.icontrol.asi.gui.mpegts;

import com.briberia.icontrol.asi.mpegts.SectionData;

import javax.swing.tree.DefaultMutableTreeNode;

public class TableHeaderTreeNode extends DefaultMutableTreeNode
{
  private DefaultMutableTreeNode m_TableId;
  private DefaultMutableTreeNode m_SectionSyntaxIndicator;
  private DefaultMutableTreeNode m_SectionLength;
  private DefaultMutableTreeNode m_Id;
  private DefaultMutableTreeNode m_Version;
  private DefaultMutableTreeNode m_CurNextIndicator;
  private DefaultMutableTreeNode m_SectionNumber;
  private DefaultMutableTreeNode m_LastSectionNumber;

  public TableHeaderTreeNode(SectionData sd, String idName)
  {
    super("Table header");
    String info = "Table ID: " + Util.decAndHex(sd.tableId);
    // Leaves are built with allowsChildren false, so a JTree draws them as leaves and inserting a
    // child into one throws.
    m_TableId = new DefaultMutableTreeNode(info, false);
    this.add(m_TableId);

    // The syntax indicator, length, version, indicators and section numbers print as plain values;
    // only the table ID and the id use decAndHex.
    info = "Section syntax indicator: " + sd.syntaxIndicator;
    m_SectionSyntaxIndicator = new DefaultMutableTreeNode(info, false);
    this.add(m_SectionSyntaxIndicator);

    info = "Section length: " + sd.sectLength;
    m_SectionLength = new DefaultMutableTreeNode(info, false);
    this.add(m_SectionLength);

    // The caller supplies the label, so the same header names the field per table, for example
    // "program_number: 16 [0x10]" for a PMT with id 16.
    info = idName + ": " + Util.decAndHex(sd.id);
    m_Id = new DefaultMutableTreeNode(info, false);
    this.add(m_Id);

    info = "Version: " + sd.version;
    m_Version = new DefaultMutableTreeNode(info, false);
    this.add(m_Version);

    info = "Current next indicator: " + sd.currentNextIndicator;
    m_CurNextIndicator = new DefaultMutableTreeNode(info, false);
    this.add(m_CurNextIndicator);

    info = "Section number: " + sd.sectNum;
    m_SectionNumber = new DefaultMutableTreeNode(info, false);
    this.add(m_SectionNumber);

    info = "Last section number: " + sd.lastSectNum;
    m_LastSectionNumber = new DefaultMutableTreeNode(info, false);
    this.add(m_LastSectionNumber);
  }
}
