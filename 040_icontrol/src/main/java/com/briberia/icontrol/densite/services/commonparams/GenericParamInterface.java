/*
 * Minimal contract for parameter handlers: keyed parameter setting and teardown.
 */
package com.briberia.icontrol.densite.services.commonparams;

public interface GenericParamInterface {
	public boolean setParam(Object key, String paramName, Object newValue);
	
	public void cleanUp();
}
