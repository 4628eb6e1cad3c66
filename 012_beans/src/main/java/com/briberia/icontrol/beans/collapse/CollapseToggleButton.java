/*
 * A toggle button that draws a pull-up icon when selected and a pull-down icon otherwise, over the
 * left margin, after normal button painting.
 */
package com.briberia.icontrol.beans.collapse;

import com.briberia.icontrol.beans.MTBeanConstants;

import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

public class CollapseToggleButton extends JToggleButton
{

private static final long	serialVersionUID	= 6400116176570061938L;

public static final ImageIcon	 imgON				= new ImageIcon(CollapseToggleButton.class
															.getResource("/com/briberia/icontrol/images/png/general/pullup.png"));

public static final ImageIcon	imgOFF				= new ImageIcon(CollapseToggleButton.class
															.getResource("/com/briberia/icontrol/images/png/general/pulldown.png"));

public static final int		 wImage				= 20;

public CollapseToggleButton(String label)
{
	super(label);

	setFont(MTBeanConstants.fnt10);

	// The 20 px left inset leaves room for the icon drawn in paint.
	setMargin(new Insets(0, 20, 0, 0));
}

@Override
public void paint(Graphics g)
{
	super.paint(g);
	int h = getHeight();
	if (isSelected())
		g.drawImage(imgON.getImage(), 1, 1, h - 2, h - 2, null);
	else
		g.drawImage(imgOFF.getImage(), 1, 1, h - 2, h - 2, null);

}
}
