package com.briberia.icontrol.service.cardcontrol;

/**
 * <code>RGBGenericProcampListener</code> is an interface which represents 
 * a listener for events on an RGBGenericProcampClass object.
 **/
public interface RGBGenericProcampListener {
	/**
	 * Inform this listener that ccg, ccb, or ccr has been changed.
	 */
	public void setGBRValues(int ccg, int ccb, int ccr);
}
