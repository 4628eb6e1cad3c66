/*
 * Sink for the name/value status lines that Ioxm2 emits through addItem.
 */
package com.briberia.icontrol.routers.nv0016;

public interface ItemPairReceiver {

	void emptyMessage(String message);
	void addItem(String name, String value);
	
}
