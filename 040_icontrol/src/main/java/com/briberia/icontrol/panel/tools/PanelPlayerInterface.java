package com.briberia.icontrol.panel.tools;

import java.awt.Component;
import java.awt.Dimension;

/**
 * 
 * Define the interface that a panel used as a player should implement in order
 * to connect to the playing panel and receive requests for activation or not.
 * 
 */
public interface PanelPlayerInterface
{
  /**
   * Send an enabling request with the specified parameter.
   * 
   * @param b - enabling state requested
   */
  public void sendEnableRequest (boolean b);

  /**
   * Set the playing component and its size.
   * 
   * @param playComp playing component
   * @param size - the size of the playing object
   */
  public void setVisualComponent (Component playComp, Dimension size);
}
