/*
 * Callback that a GenericRowDataProducer calls when its single consumer is set or cleared.
 */
package com.briberia.icontrol.densite.services.tools;

import com.briberia.streaming.tools.MTRawDataConsumer;

public interface ServiceDataProducerListener {

	void consumerAdded(MTRawDataConsumer mtrdc);

	void consumerRemoved(MTRawDataConsumer mtrdc);

}
