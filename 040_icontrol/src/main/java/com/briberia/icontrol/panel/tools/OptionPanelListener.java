package com.briberia.icontrol.panel.tools;

/**
 * 
 * Define an interface to be used by the listener of the
 * <code>OptionPanel</code>. Methods that should be implemented are
 * <code>sendOptionKeyMessage</code>, invoked when the key is written correctly
 * and the user press the button "Enable" and <code>cancelOption</code> invoked
 * when the user press the button "Disable Option".
 * 
 * @see OptionPanel
 */
public interface OptionPanelListener
{
  /**
   * Activate the option 
   * 
   * @param optPanel
   * @param key
   *          entered by the user
   */
  public void sendOptionKeyMessage(OptionPanel optPanel, String key);

  /**
   * The user press the button "DISABLE".
   * 
   * @param optPanel
   */
  public void cancelOption(OptionPanel optPanel);
}
