/*
 * Receives the supported size presets and the current one, using the preset codes 0 to 4 defined
 * here.
 */
package com.briberia.icontrol.beans.player;

import java.util.EventListener;

public interface VideoSizeListener extends EventListener {
	
	// preset sizes
	public static final int quartX = 0;
	public static final int halfX = 1;
	public static final int oneX = 2;
	public static final int twoX = 3;
	public static final int threeX = 4;

	public void supportedSizes(int[] sizes, int current);
}
