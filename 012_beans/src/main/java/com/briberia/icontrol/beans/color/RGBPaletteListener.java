package com.briberia.icontrol.beans.color;

import java.awt.Color;

/**
 * Theme: general
 * Description: IF listener
 */
public interface RGBPaletteListener {

	/**
	 * Called with the new colour after any slider change and when the listener is set.
	 */
	public void updateRGB(Color x);

}
