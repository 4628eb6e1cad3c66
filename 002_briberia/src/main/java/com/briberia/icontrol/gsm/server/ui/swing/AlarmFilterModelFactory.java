package com.briberia.icontrol.gsm.server.ui.swing;

import javax.swing.tree.TreeModel;

/**
 * This interface provides the AlarmTreeDialog with access to the default
 * TreeModel used by the dialog, and with the alarm fault states that the
 * dialog defines as valid filters.
 */
public interface AlarmFilterModelFactory {
  /**
   * This method returns the tree model of the alarm tree.
   * 
   * @return the tree model
   */
  public TreeModel getTreeModel();


  /**
   * Returns an array of valid fault states.
   * 
   * @return and array of valid states
   */
  public int[] getFaultStates();

}
