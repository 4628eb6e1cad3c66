/*
 * Marker type identifying a YCbCr palette as the source of listener updates.
 */
package com.briberia.icontrol.beans.color;

public interface YCbCrPaletteSource {
}
