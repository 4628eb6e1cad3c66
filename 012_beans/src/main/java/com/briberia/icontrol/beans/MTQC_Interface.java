/*
 * Declares one callback, serviceLost, with no arguments and no result.
 */
package com.briberia.icontrol.beans;

public interface MTQC_Interface {
	void serviceLost();
}
