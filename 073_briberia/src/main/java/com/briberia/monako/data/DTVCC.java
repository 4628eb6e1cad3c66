package com.briberia.monako.data;

import com.briberia.monako.data.types.TextModel;
import com.briberia.monako.data.types.dtvcc.ServiceDescriptor;

import java.util.Map;

/**
 * The digital closed captions (708) of a video: the text of each service, decoded for the services
 * that are activated.
 */
public interface DTVCC extends Probing {

    TextModel getTextModel(int service);

    /** Whether the text of the service changed since it was last read. */
    boolean hasTextModelChanged(int service);

    void activateService(int service);

    void deactivateService(int service);

    /** The descriptors (language ...) of the services, by service number. */
    Map<Integer, ServiceDescriptor> getServiceDescriptors();
}
