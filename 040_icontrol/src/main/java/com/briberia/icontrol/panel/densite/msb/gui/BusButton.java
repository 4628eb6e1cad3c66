package com.briberia.icontrol.panel.densite.msb.gui;

/**
 * Fills a cell of the bus panel that holds no card: only the video and audio buses pass through it.
 */
public class BusButton extends MSBButton {

	/**
	 * Lays the buses out to the cell's size, as the card buttons do for their inner MSBButton.
	 */
	public void setBounds(int _x, int _y, int _w, int _h) {
		super.setBounds(_x, _y, _w, _h);
		setDimensions(_w, _h);
	}
}
