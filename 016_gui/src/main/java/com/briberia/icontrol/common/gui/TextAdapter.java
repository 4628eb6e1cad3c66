package com.briberia.icontrol.common.gui;

/*
 * Convert an object to a text display
 */
public interface TextAdapter {

	/**
	 * Returns a label that displays the given object; each implementation chooses the text.
	 */
	public javax.swing.JLabel adaptText (Object object);
	
}
