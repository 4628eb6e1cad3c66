/*
 * Holds at most one raw-data consumer and tells the listener given at construction about each add
 * or remove.
 */
package com.briberia.icontrol.densite.services.tools;

import com.briberia.streaming.tools.MTRawDataConsumer;
import com.briberia.streaming.tools.MTRawDataProducer;

public class GenericRowDataProducer implements MTRawDataProducer {

	ServiceDataProducerListener listener;
	MTRawDataConsumer consumer;

	public GenericRowDataProducer(ServiceDataProducerListener listener) {
		super();
		this.listener = listener;
	}

	public void addConsumer(MTRawDataConsumer mtrdc) {
		// Replaces any earlier consumer without reporting that consumer's removal.
		consumer = mtrdc;
		listener.consumerAdded(mtrdc);
	}

	public boolean isConsumer(MTRawDataConsumer mtrdc) {
		// Identity check, so only the exact instance last added matches.
		if (consumer == null || consumer != mtrdc)
			return false;
		return true;
	}

	public void removeConsumer(MTRawDataConsumer mtrdc) {
		// Clears the slot whichever consumer is passed.
		consumer = null;
		listener.consumerRemoved(mtrdc);
	}

	public void cleanUp() {
		if (listener != null)
			listener = null;
	}
}
