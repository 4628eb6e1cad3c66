/*
 * Label that fills its area with a bus colour chosen by type, then draws the usual label content
 * on top.
 */
package com.briberia.icontrol.panel.densite.msb.gui;

import com.briberia.icontrol.panel.densite.msb.ui.UIConstants;

import java.awt.Graphics;

import javax.swing.JLabel;

public class ColoredLabel extends JLabel

{
   static final int NONE = -1;

   static final int AUDIO = 0;

   static final int VIDEO = 1;

   static final int AUDIO_VIDEO = 2;

   /**
    * Set directly within the package; NONE leaves painting to JLabel alone.
    */
   int type = NONE;

   /*
    * (non-Javadoc)
    * 
    * @see java.awt.Component#paint(java.awt.Graphics)
    */
   public void paint(Graphics g)
   {
	switch (type)
	{
	   case NONE:
		break;
	   case AUDIO:
		g.setColor(UIConstants.COLOR_AUDIO_BUS);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
		break;
	   case VIDEO:
		g.setColor(UIConstants.COLOR_VIDEO_BUS);
		g.fillRect(0, 0, this.getWidth(), this.getHeight());
		break;
	   case AUDIO_VIDEO:
		g.setColor(UIConstants.COLOR_VIDEO_BUS);
		// With height 11, both halves are 5 rows, starting at 0 and 5.
		g.fillRect(0, 0, this.getWidth(), this.getHeight() / 2);
		g.setColor(UIConstants.COLOR_AUDIO_BUS);
		g.fillRect(0, this.getHeight() / 2, this.getWidth(), this.getHeight() / 2);
		break;
	}
	// Called last, so the text draws over the fill.
	super.paint(g);
   }
}
