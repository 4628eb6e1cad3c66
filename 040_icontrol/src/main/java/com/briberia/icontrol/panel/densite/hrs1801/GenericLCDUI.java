/*
 * A combo box look-and-feel that paints an LCD-style body. LCDUI draws the rounded gradient
 * background, the arrow is a borderless transparent icon button, and the selected value is drawn
 * as white text. paint sets the background colour from the enabled state before every paint. The
 * default value background is left empty so LCDUI's drawing shows through.
 */
package com.briberia.icontrol.panel.densite.hrs1801;

import com.briberia.icontrol.beans.MTBeanConstants;
import com.briberia.icontrol.common.gui.plaf.LCDUI;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicComboBoxUI;

public class GenericLCDUI extends BasicComboBoxUI
{  
  LCDUI lcdUI = new LCDUI();  

  Color enColor;
  Color  disColor;
  
  public GenericLCDUI() 
  {
	super();
	lcdUI.setCorner(8);
	lcdUI.setInsideGradientPixelsWidth(2);
	lcdUI.setOutsidePixelsWidth(0);
	
	// Both colours start from dark gray, with the disabled colour brightened one step further than
	// the enabled one.
	enColor = Color.darkGray.brighter();
	disColor = Color.darkGray.brighter().brighter();
	
	lcdUI.setTopLeftBaseColor(Color.darkGray);
  }

  protected JButton createArrowButton() 
  {
	JButton btn = new JButton("");
		    
	ImageIcon icon = new ImageIcon(getClass().getResource("/com/briberia/icontrol/images/mt_down.gif"));
	
	btn.setIcon(icon == null ? MTBeanConstants.spinDown : icon);

    btn.setBorder(BorderFactory.createEmptyBorder());
	btn.setOpaque(false);
	
	return btn;
  }
  
  public void paint(Graphics g, JComponent c)
  {
	if(c.isEnabled())
	  lcdUI.setBackgroundBaseColor(enColor);
	else
	  lcdUI.setBackgroundBaseColor(disColor);
		  
	// LCDUI paints first so that the base class's drawing lands on top of the LCD background.
	lcdUI.paint(g, c);
	
	super.paint(g, c);
  }
  public void paintCurrentValue(Graphics g,Rectangle bounds,boolean hasFocus) 
  {
	  // When nothing is selected nothing is drawn, so the LCD body stays blank.
	  if(comboBox.getSelectedItem() != null)
	  {
	    	Rectangle iConR = new Rectangle();
	    	Rectangle txtR = new Rectangle();
	    	
			String x= SwingUtilities.layoutCompoundLabel(g.getFontMetrics(),comboBox.getSelectedItem().toString(),null,SwingConstants.TRAILING,SwingConstants.LEFT,SwingConstants.CENTER,SwingConstants.LEFT,bounds,iConR,txtR,0);
			g.setColor(Color.WHITE);
			// The text is shifted 6 px right of the laid-out x. The baseline is taken from
			// txtR.height plus 3, not from txtR.y.
			g.drawString(x,txtR.x + 6,txtR.height + 3);
      }    
  }
   
  public void paintCurrentValueBackground(Graphics g,Rectangle bounds,boolean hasFocus) 
  {
  }
}
