/*
 * Presence listener for one fixed service number, reading and writing that service's presence flag
 * in the shared DTVCCData, with its timeout read from the same data rather than held here.
 */
package com.briberia.monako.map.basic.helper;

import com.briberia.monako.data.entity.DTVCCData;
import com.briberia.monako.data.types.dtvcc.ServicePresenceListener;

public final class ServicePresenceListenerImpl implements
		ServicePresenceListener {
	private static final int MILLISECONDS_IN_SECOND = 1000;

	private final DTVCCData data;
	private final int serviceNumber;
	
	public ServicePresenceListenerImpl(DTVCCData data,int serviceNumber) {
		super();
		this.data = data;
		this.serviceNumber = serviceNumber;
	}

	public final long getTimeout() {
		// Scales the stored service timeout by 1000, so a stored 5 becomes 5000.
		return data.getServiceTimeout() * MILLISECONDS_IN_SECOND;
	}

	public final boolean isPresent() {
		return data.getServicePresence(serviceNumber);
	}

	public final void onStateChanged(boolean present) {
		data.setServicePresence(serviceNumber,present);
	}

	public final void setTimeout(long timeout) {
		// The timeout can only change through DTVCCData; calling this always throws.
		throw new UnsupportedOperationException();				
	}
}
