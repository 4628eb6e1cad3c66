package com.briberia.icontrol.beans;

import com.briberia.icontrol.service.MTParameter;

/**
 * Proxy processor that forwards a parameter's value and information value
 * to its listener.
 */
public class GenericProxyProcessor extends AbstractProxyProcessor {

	public GenericProxyProcessor(String paramID, ProxyProcessorListener listener) {
		super(paramID, listener);
	}

	/**
	 * Method allows applications to process parameter information value when notified by the
	 * server or when updates are requested.
	 * 
	 * @param param
	 *            the MTParameter object received from the server
	 */
	protected void updateInfo(MTParameter param) {

		// A null parameter is ignored and the listener is not notified.
		if (param == null)
			return;

		// false marks an information value; updateValue passes true for a regular value.
		notifyListener( false, param.getValue());

	}

	/**
	 * Method allows applications to process parameter value when notified by the server or when
	 * updates are requested.
	 * 
	 * @param param
	 *            the MTParameter object received from the server
	 */
	protected void updateValue(MTParameter param) {

		if (param == null)
			return;

		notifyListener( true, param.getValue());

	}
}
