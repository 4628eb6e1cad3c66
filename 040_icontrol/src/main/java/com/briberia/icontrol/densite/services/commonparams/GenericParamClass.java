/*
 * Base for parameter handlers. Subclasses register named public methods against parameter keys,
 * and setParam later dispatches a key with its (type, value) pair to the matching method by
 * reflection. The owner given at construction receives parameter-info changes and alarms.
 */
package com.briberia.icontrol.densite.services.commonparams;

import com.briberia.icontrol.service.ServiceAlarm2;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class GenericParamClass implements GenericParamInterface {
	final private static Logger log = Logger.getLogger(GenericParamClass.class);
	
	/**
	 * Maps each parameter key to a Method. registerHandler2 fills it, and setParam reads it while
	 * holding the map's lock.
	 */
	protected HashMap serviceCommands = new HashMap();

	protected boolean
			setTolerTargetInProgress;
	protected GenericParamClassOwner owner;

	public GenericParamClass() {
	}

	public GenericParamClass(GenericParamClassOwner owner) {
		this.owner=owner;
	}
	
 	protected void registerHandler2(Map map, String key, String methodName, Class params[])
 	                                                                           throws NoSuchMethodException {
 		if(log.isDebugEnabled())
 			log.debug("registerHandler2 - methodName: "+methodName);
 		
 		// getClass() resolves against the runtime subclass, so subclass setters are found. A
 		// missing method throws NoSuchMethodException to the caller.
 		Method m = getClass().getMethod(methodName, params);
 		map.put(key, m);
 	}

 	/**
 	 * Clamps into [min, max]: checkRange(40, 0, 31) returns 31 and checkRange(-3, 0, 7) returns 0.
 	 */
 	protected static int checkRange(int val, int min, int max) {
 		if(val < min) val = min;
 		if(val > max) val = max;
 		return val;
 	}

 	protected void changeParameterInfo(Map exMap, String key, boolean isActive, String name) {
 		owner.changeParameterI(exMap, key, isActive, name);
 	}

 	/**
 	 * Returns true only when the key is registered and the method runs without throwing. Unknown
 	 * keys return false, and so do logged invocation failures.
 	 */
 	public boolean setParam(Object paramID, String type, Object val) {
 		synchronized(serviceCommands) {
 			Object command = serviceCommands.get(paramID);

 			if(command != null) {
 				Method m = (Method)command;

 				try {
 					m.invoke(this, new Object[] { type, val });
 					return true;
 				} catch(Exception e) {
 					log.error("setParam", e);
 				}
 			}

 			return false;
 		}
 	}

	public void cleanUp() {
		owner=null;
	}

	protected void dispatchAlarm(ServiceAlarm2 alarm, int nativeValue, long timecode) {
		owner.dispatchServiceAlarm(alarm, nativeValue, timecode);
	}

}
