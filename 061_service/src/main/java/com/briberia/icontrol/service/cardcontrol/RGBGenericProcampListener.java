/*
 * Receives green, blue and red gains together, plus refresh requests after timeouts.
 */
package com.briberia.icontrol.service.cardcontrol;

public interface RGBGenericProcampListener {
	
	public void setGBRValues(int green, int blue, int red);

	public void refreshAllGain();

}
