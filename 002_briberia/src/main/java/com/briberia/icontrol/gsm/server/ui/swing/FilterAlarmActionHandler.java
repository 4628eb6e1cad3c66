/*
 * Handles actions on alarm trees for the filter view. A control transfer expands the AlarmTree to
 * the alarm selected in the source tree, and the default action is handed to AlarmTree. Components
 * that are not JTrees are ignored.
 */
package com.briberia.icontrol.gsm.server.ui.swing;

import com.briberia.icontrol.gsm.common.Alarm;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

class FilterAlarmActionHandler implements AlarmTreeActionHandler
{
   private final AlarmTree alarmTree; 
   FilterAlarmActionHandler(AlarmTree alarmTree)
   {
      this.alarmTree = alarmTree;
   }
  
   public void handleControlTransfer(Component tree, Object owner, Object param)
   {
      if(tree instanceof JTree)
      {
         JTree newTree = (JTree)tree;
         TreePath path = newTree.getSelectionPath();
         if(path != null)
         {
            // Expansion happens only for a selected DefaultMutableTreeNode that holds an Alarm;
            // any other selection, or no selection, does nothing.
            Object node = path.getLastPathComponent();
            if(node instanceof DefaultMutableTreeNode)
            {
               Object userObject = ((DefaultMutableTreeNode)node).getUserObject();
               if(userObject instanceof Alarm)
               {
                  alarmTree.expandPath(((Alarm)userObject).getDescriptor());
               }
            }
         }
      }
   }

   public void handleDefaultAction(Component tree, Object param)
   {
      if(tree instanceof JTree)
      {
         alarmTree.handleDefaultAction((JTree)tree);
      }
   }
   
   
   
}
