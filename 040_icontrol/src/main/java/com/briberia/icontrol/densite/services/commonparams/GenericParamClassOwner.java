/*
 * Callbacks a GenericParamClass makes on its owner. The shown handlers use changeParameterI to
 * enable or disable a parameter and dispatchServiceAlarm to forward alarms.
 */
package com.briberia.icontrol.densite.services.commonparams;

import com.briberia.icontrol.service.ServiceAlarm2;

import java.util.Map;

public interface GenericParamClassOwner {
	public void changeParameterI(Map mp, String key, boolean active, String enum0);

	public void setCardCommand(GenericParamClass client, int a, byte cmd[], String key, boolean active);
	
	public Map getParameters();
	public void notifyParameters(Map mp);
	
	public void dispatchServiceAlarm(ServiceAlarm2 sa2,int i,long l);
	public void dispatchServiceAlarm(ServiceAlarm2 sa2,String s,long l);
	
	public Object setGenericParam(Object key, Object value);
	public Object getGenericParam(Object key);
}
