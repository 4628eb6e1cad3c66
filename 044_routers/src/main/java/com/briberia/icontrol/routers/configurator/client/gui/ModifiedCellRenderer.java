/*
 * Draws tree nodes in bold when their data is modified: a node whose user object is modified
 * ConfigData, a node with a modified ConfigData direct child, or the current router manager's node
 * while that manager is modified. All other nodes get the normal font. Both fonts are cached in
 * the renderer the first time they are needed.
 */
package com.briberia.icontrol.routers.configurator.client.gui;

import com.briberia.icontrol.routers.configurator.ConfigData;
import com.briberia.icontrol.routers.configurator.RouterManagerData;

import java.awt.Component;
import java.awt.Font;
import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class ModifiedCellRenderer extends DefaultTreeCellRenderer
{
	private static final long serialVersionUID = -5492595094642268198L;
/**
 * Derived once from the first font seen and reused afterwards, so later tree font changes do not
 * reach it.
 */
private Font m_boldFont = null;
  private Font m_normalFont = null;

  public Component getTreeCellRendererComponent
  (JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, 
   int row, boolean hasFocus
   ) 
  {
    Component result = super.getTreeCellRendererComponent (
      tree, value, selected, expanded, leaf, row, hasFocus
    );
    Font current = result.getFont();
    if (current == null) {
      current = tree.getFont();
    }
    if (value != null && value instanceof DefaultMutableTreeNode) 
    {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
      Object obj = node.getUserObject();
      if (obj != null) {
        boolean configModified = (obj instanceof ConfigData && 
          ((ConfigData)obj).isModified());
        RouterManagerData currentRouterManager = 
          DataManager.getInstance().getCurrentRouterManager();
        // The manager check applies only to nodes directly under the root whose user object equals
        // the current manager's name.
        if (configModified || (node.getParent() != null &&
          node.getParent().getParent() == null &&
          currentRouterManager != null &&
          currentRouterManager.getRouterManagerName().equals(obj) && 
          currentRouterManager.isModified()) 
        ) {
          if (m_boldFont == null) {
            m_boldFont = current.deriveFont(Font.BOLD);
          }
          result.setFont(m_boldFont);
          return result;
        }
        else if (childNodeModified((DefaultMutableTreeNode)value)) {
          if (m_boldFont == null) {
            m_boldFont = current.deriveFont(Font.BOLD);
          }
          result.setFont(m_boldFont);
          return result;
        }
      }
    }
    // The normal font is captured only from a non-bold font. Until one is seen the field stays
    // null, and null is what setFont receives.
    if (m_normalFont == null) {
      if (current.getStyle() != Font.BOLD) {
        m_normalFont = current;
      }
    }
    result.setFont(m_normalFont);
    return result;
  }

  /**
   * Looks only at direct children; a modified grandchild does not make this node bold.
   */
  private boolean childNodeModified(DefaultMutableTreeNode node) {
    Enumeration childrens = node.children();
    while(childrens.hasMoreElements()) {
      DefaultMutableTreeNode child = (DefaultMutableTreeNode)childrens.nextElement();
      Object obj = child.getUserObject();
      if (obj != null && obj instanceof ConfigData) {
        if (((ConfigData)obj).isModified()) {
          return true;
        }
      }
    }
    return false;
  }

}
