/*
 * Exposes every SDA1141_0007Interface constant under this second type name, adding none.
 */
package com.briberia.icontrol.densite.interfaces;

public interface SDA1142_0053Interface 
	extends SDA1141_0007Interface {
}
