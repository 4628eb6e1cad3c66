package com.briberia.icontrol.browser.navigation;

import com.briberia.icontrol.browser.action.AddLogicalNodeAction;
import com.briberia.icontrol.browser.action.CutLogicalNodeAction;
import com.briberia.icontrol.browser.action.PasteLogicalNodeAction;
import com.briberia.icontrol.browser.action.RemoveLogicalNodeAction;
import com.briberia.icontrol.browser.action.RenameLogicalNodeAction;

import javax.swing.JPopupMenu;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Popup menu for the node panel.
 */
public class LogicalPopup extends JPopupMenu
{
   /**
    * serial id.
    */
   private static final long serialVersionUID = -7375484148975922598L;

   /**
    * Create the popup options.
    * 
    * @param treeNode
    *           tree node from where the menu was invoked
    */
   public LogicalPopup(DefaultMutableTreeNode treeNode) {
      // Adding needs no target node. The other actions work on the node the menu was opened from.
      add(new AddLogicalNodeAction());
      add(new RemoveLogicalNodeAction(treeNode));
      add(new RenameLogicalNodeAction(treeNode));
      // Cut and paste are grouped apart from add, remove and rename.
      addSeparator();
      add(new CutLogicalNodeAction(treeNode));
      add(new PasteLogicalNodeAction(treeNode));
   }

}
