/*
 * Reuses the HDA1811_4 panel and changes only the alarm control's name.
 */
package com.briberia.icontrol.panel.densite;

public class HDA1822_39 extends HDA1811_4 {

  @Override
  protected String getBasicServiceTypeName() {
    return "HDA1822_39";
  }

}
