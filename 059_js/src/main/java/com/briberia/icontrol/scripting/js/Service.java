/*
 * Makes a proxy object available to Rhino scripts as the Service class. A script assigns the
 * service property with a wrapped Java object, which is unwrapped and cast before it is kept, and
 * then reads or writes parameters through it. The longId property only labels the log messages
 * written when a proxy call fails.
 */
package com.briberia.icontrol.scripting.js;

import com.briberia.icontrol.service.MTGenericAccess;

import org.apache.log4j.Logger;
import org.mozilla.javascript.NativeJavaObject;
import org.mozilla.javascript.ScriptableObject;

/**
 * Provides access to a MTGenericAccess.
 */
public class Service extends ScriptableObject {
	
	private static final long serialVersionUID = -4950961551161384198L;

	private static final Logger log = Logger.getLogger(Service.class);
	
	protected MTGenericAccess m_Proxy;
	
	protected String m_LongId;
	
	public void jsConstructor() {
	}
	
	public String getClassName() {
		return "Service";
	}
	
	protected void service(final Object proxy) {
		try {
			// A ClassCastException is caught below, so an object of the wrong type is logged and
			// any proxy set earlier stays in place.
			m_Proxy = (MTGenericAccess)proxy;
		}
		catch(final Exception e) {
			log.error("service - Service could not be set.", e);
		}
	}
	
	public void jsSet_service(final NativeJavaObject anObject) {
		service(anObject.unwrap());
	}
	
	public Object jsGet_service() {
		return m_Proxy;
	}
	
	public void jsSet_longId(final String longId) {
		m_LongId = longId;
	}
	
	public String jsGet_longId() {
		return m_LongId;
	}
	
	/**
	 * Always returns null; any failure, including a call made before service is set, is logged
	 * instead of being thrown to the script.
	 */
	public String jsFunction_setParameter(final Object key, final String type, final Object val) {
		try {
			m_Proxy.setParameter(key, type, val);
		}
		catch(final Exception e) {
			log.error("jsFunction_setParameter - failed for " + m_LongId, e);
		}
		
		return null;
	}
	
	/**
	 * A failed call also returns null, so a script sees the same result as when the proxy itself
	 * returns null.
	 */
	public Object jsFunction_getParameter(final Object key) {
		try {
			return m_Proxy.getParameter(key);
		}
		catch(final Exception e) {
			log.error("jsFunction_getParameter - failed for " + m_LongId, e);
			return null;
		}
	}

}
