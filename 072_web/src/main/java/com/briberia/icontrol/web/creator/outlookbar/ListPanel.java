package com.briberia.icontrol.web.creator.outlookbar;

import javax.swing.JPanel;

/**
 * The ListPanel class
 * 
 * A panel that carries a name.
 *
 */
public class ListPanel extends JPanel{

	/**
	 * This field is separate from Component's name, so getName() does not return it.
	 */
	String name;
	
	public ListPanel(String name) {
		this.name = name;
	}
}
