/*
 * Control with a numeric range: its GUI is set from limits, default, decimals, ticks and name; it
 * takes int or text values and notifies listeners.
 */
package com.briberia.icontrol.beans.view;

public interface RangeControlledObject {

	public void setSendModeOnly(boolean mode);
	
	public void updateGui(
		double minVal, double maxVal, double def, 
		int decimals, double numOfTicks, String name, boolean isValueJustText);
	
	public void updateValue(int value);
	
	public void setStringValue(String value);
	
	// Listeners
	public void addRangeControlledListener(RangeControlledListener listener);
}
