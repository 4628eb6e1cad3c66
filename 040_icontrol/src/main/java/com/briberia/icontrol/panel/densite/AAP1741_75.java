/*
 * Adapts the inherited panel to the AAP1741 card by overriding its card and service names,
 * flagging it as an AAP panel and fixing its user-default arguments.
 */
package com.briberia.icontrol.panel.densite;

import javax.swing.JPanel;

public class AAP1741_75 extends UAP1783_70
{

  @Override
  protected String getCardName()
  {
    return "AAP1741";
  }

  @Override
  protected String getBasicServiceType()
  {
    return "AAP1741_75";
  }

  @Override
  protected boolean isAAPPanel()
  {
    return true;
  }

  @Override
  protected void setupUserDefaults(JPanel pnl)
  {
    insertUserDefaults(pnl, 7, 2, 2, 2, "AAP-1741_75");
  }


}
