package com.briberia.icontrol.browser.treetable;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Implementations decide where the new child goes among the parent's existing children.
 */
public interface BookmarkModel
{
  /**
   * Adds the <code>newChild</code> node to the parent node.
   *
   * @param newChild DefaultMutableTreeNode
   * @param parent DefaultMutableTreeNode
   */
  public void insertNode(DefaultMutableTreeNode newChild,
                         DefaultMutableTreeNode parent);


}
