/*
 * Source of pixel-to-inch ratios that, once set on a RootLayout, replaces its own stored values.
 */
package com.briberia.icontrol.web.region;

public interface RootLayoutHelper {
	public double getHorizontalPixelToInchesRatio();
	public double getVerticalPixelToInchesRatio();
}
