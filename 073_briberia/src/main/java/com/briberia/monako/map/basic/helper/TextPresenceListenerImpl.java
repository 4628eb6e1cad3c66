/*
 * Presence listener for the text of one fixed service: it reads and writes that service's text
 * presence flag in DTVCCData and takes its timeout from the separate text presence timeout setting
 * rather than the service timeout.
 */
package com.briberia.monako.map.basic.helper;

import com.briberia.monako.data.entity.DTVCCData;
import com.briberia.monako.data.types.dtvcc.ServicePresenceListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class TextPresenceListenerImpl implements ServicePresenceListener {
	private static final Log log = LogFactory
			.getLog(TextPresenceListenerImpl.class);
	private static final int MILLISECONDS_IN_SECOND = 1000;

	private final DTVCCData data;
	private final int serviceNumber;

	public TextPresenceListenerImpl(DTVCCData data, int serviceNumber) {
		super();
		this.data = data;
		this.serviceNumber = serviceNumber;
	}

	public final long getTimeout() {
		// Multiplies the text presence timeout by 1000, so a stored 3 yields 3000.
		return data.getTextPresenceTimeout() * MILLISECONDS_IN_SECOND;
	}

	public final boolean isPresent() {
		return data.getServiceTextPresence(serviceNumber);
	}

	public final void onStateChanged(boolean present) {
		data.setServiceTextPresence(serviceNumber, present);
	}

	public final void setTimeout(long timeout) {
		// Always throws; the timeout is only changed via DTVCCData.
		throw new UnsupportedOperationException();
	}
}
