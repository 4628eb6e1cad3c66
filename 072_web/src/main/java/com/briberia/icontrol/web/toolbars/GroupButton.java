/*
 * Base for the toolbar's button groups. Subclasses build their buttons through the create helpers,
 * which register each button in a shared list in creation order, and they implement checkEnabled
 * to switch those buttons on or off from application state.
 */
package com.briberia.icontrol.web.toolbars;

import CH.ifa.draw.standard.AbstractTool;
import CH.ifa.draw.util.Iconkit;

import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.creator.MyToolButton;
import com.briberia.icontrol.web.util.Properties;

import java.util.Collection;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToggleButton;

/**
 * <code>GroupButton</code>,提供创建特定按钮，使具有相同属性的按钮容器. This class is
 * internal to the package.
 * 
 */

abstract class GroupButton implements Properties {
	/**
	 * Display order for the toolbar; getAllButton hands out this list itself, not a copy.
	 */
	protected Vector mButtonVector = new Vector();

	public GroupButton() {

	}

	public Collection getAllButton() {
		return mButtonVector;
	}

	protected JButton createButton(String iconName, String name) {
		JButton lButton = new JButton();
		Iconkit kit = Iconkit.instance();
		// Buttons can only be built after the Iconkit instance exists, so every group must be
		// constructed after it is set up.
		if (kit == null)
			throw new Error("Iconkit instance isn't set");
		ImageIcon[] lIcon = new ImageIcon[3];
		// Icon files are derived by suffix: for an iconName ending in cut, cut1.gif is the normal
		// image, cut2.gif the pressed one and cut4.gif the rollover one.
		lIcon[0] = new ImageIcon(kit.loadImageResource(iconName + "1.gif"));
		lIcon[1] = new ImageIcon(kit.loadImageResource(iconName + "2.gif"));
		lIcon[2] = new ImageIcon(kit.loadImageResource(iconName + "4.gif"));

		lButton.setIcon(lIcon[0]);
		lButton.setPressedIcon(lIcon[1]);
		lButton.setRolloverIcon(lIcon[2]);
		lButton.setFocusPainted(false);
		lButton.setBorder(null);
		lButton.setToolTipText(name);
		mButtonVector.add(lButton);
		return lButton;
	}

	protected MyToolButton createToolButton(String iconName, String name, AbstractTool tool, MirandaPageMaker app) {
		MyToolButton lButton = new MyToolButton(app, iconName, name, tool);
		mButtonVector.add(lButton);
		return lButton;
	}

	protected JToggleButton createToggleButton(String iconName, String name) {

		JToggleButton lButton = new JToggleButton();
		Iconkit kit = Iconkit.instance();
		if (kit == null)
			throw new Error("Iconkit instance isn't set");
		ImageIcon[] lIcon = new ImageIcon[4];
		lIcon[0] = new ImageIcon(kit.loadImageResource(iconName + "1.gif"));
		lIcon[1] = new ImageIcon(kit.loadImageResource(iconName + "2.gif"));
		// Toggle buttons also load the 3 image, which is shown while the button is selected.
		lIcon[2] = new ImageIcon(kit.loadImageResource(iconName + "3.gif"));
		lIcon[3] = new ImageIcon(kit.loadImageResource(iconName + "4.gif"));
		lButton.setIcon(lIcon[0]);
		lButton.setPressedIcon(lIcon[1]);
		lButton.setSelectedIcon(lIcon[2]);
		lButton.setRolloverIcon(lIcon[3]);
		lButton.setFocusPainted(false);
		lButton.setBorder(null);
		lButton.setToolTipText(name);
		mButtonVector.add(lButton);
		return lButton;
	}

	public abstract void checkEnabled();

}
