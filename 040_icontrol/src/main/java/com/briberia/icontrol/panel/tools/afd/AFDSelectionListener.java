package com.briberia.icontrol.panel.tools.afd;

/**
 * This interface must be implemented if you use the AFDSelectionPanel and
 * want to get a notification when the apply button was hit.
 *
 */
public interface AFDSelectionListener {
  /**
   * Called when the apply button in the AFD selection panel was pressed
   *
   * @param selectionPanel The panel whose apply button was pressed
   */
  void afdApply(AFDSelectionPanel selectionPanel);
}
