/*
 * Callback told which MTToggleButton has just become selected.
 */
package com.briberia.icontrol.panel.densite.tools;

public interface ToggleSelectionListener
{
  public void toggleSelected(MTToggleButton selected);
}
