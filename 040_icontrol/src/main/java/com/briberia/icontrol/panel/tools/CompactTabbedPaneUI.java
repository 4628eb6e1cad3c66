/*
 * Tabbed-pane UI that, after installing the usual defaults, keeps their top and bottom tab padding
 * but sets the left and right padding to the constructor's values.
 */
package com.briberia.icontrol.panel.tools;

import java.awt.Insets;

import javax.swing.plaf.basic.BasicTabbedPaneUI;

public class CompactTabbedPaneUI extends BasicTabbedPaneUI
{
   private int left;
   private int right;

   public  CompactTabbedPaneUI(int l, int r)
   {
      this.left = l;
      this.right = r;
   }
    
   protected void installDefaults()
   {
      super.installDefaults();
      tabInsets = new Insets(tabInsets.top, left, tabInsets.bottom, right);
   }
}
