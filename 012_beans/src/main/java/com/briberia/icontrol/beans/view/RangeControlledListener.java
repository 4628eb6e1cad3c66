/*
 * Callback for a range-controlled object: receives a selected value and reports the last received
 * value.
 */
package com.briberia.icontrol.beans.view;

import java.util.EventListener;

public interface RangeControlledListener extends EventListener {

	void valueSelected(RangeControlledObject obj, int value);
	
	int getLastReceivedValue(RangeControlledObject obj);
	
}
