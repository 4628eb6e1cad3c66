/*
 * Bridges service descriptor callbacks into the shared DTVCCData: each update call stores the
 * supplied descriptor under the supplied service number, and the class keeps no state of its own
 * beyond the data reference.
 */
package com.briberia.monako.map.basic.helper;

import com.briberia.monako.data.entity.DTVCCData;
import com.briberia.monako.data.types.dtvcc.ServiceDescriptor;
import com.briberia.monako.data.types.dtvcc.ServiceDescriptorListener;

public final class ServiceDescriptorListenerImpl implements ServiceDescriptorListener {
	private final DTVCCData data;
	
	public ServiceDescriptorListenerImpl(DTVCCData data) {
		super();
		this.data = data;
	}

	public final void update(int serviceNumber,ServiceDescriptor serviceDescriptor) {
		data.setServiceDescriptor(serviceNumber,serviceDescriptor);
	}
}
