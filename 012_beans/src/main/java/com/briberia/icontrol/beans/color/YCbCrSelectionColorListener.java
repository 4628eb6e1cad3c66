/*
 * Callbacks a YCbCrSelectionColor source can raise, one with YCbCr components, one with a Color.
 */
package com.briberia.icontrol.beans.color;

import java.awt.Color;

public interface YCbCrSelectionColorListener {
	public void updateYCbCr(YCbCrSelectionColor source, int[] yCbCr);
	public void updateRGB(YCbCrSelectionColor source, Color color);
}
