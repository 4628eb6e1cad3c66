/*
 * Callback that receives each new value a parameter object wants sent.
 */
package com.briberia.icontrol.service.cardcontrol;

public interface GenericControlParameterListener {
	
	public void setParameterValue(GenericControlParameterClass gain, int value);

	

}
