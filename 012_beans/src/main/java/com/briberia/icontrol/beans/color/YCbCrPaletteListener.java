/*
 * Receives a palette's applied YCbCr slider positions together with its source.
 */
package com.briberia.icontrol.beans.color;

public interface YCbCrPaletteListener {
	public void updateYCbCr(YCbCrPaletteSource source, int[] yCbCr);
}
