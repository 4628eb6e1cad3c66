package com.briberia.icontrol.panel.densite.msb;

import com.briberia.icontrol.panel.densite.msb.gui.GenericButton;

/**
 * The ButtonClickListener used by the buttons.
 * 
 * 
 */
public interface MSBButtonClickListener {

	/**
	 * Notifies the listener that the click was accepted.
	 * 
	 * @param button A generic button which accepted the click.
	 * @param busIndex The bus where the button was clicked.
	 * @param controlPressed Indicates if the control key was pressed.
	 */
	public void clickAccepted(GenericButton button, int busIndex, boolean controlPressed);
}
