package com.briberia.monako.data.types.dtvcc;

/**
 * Hears the descriptors of the caption services that a 708 decoder finds.
 */
public interface ServiceDescriptorListener {

    void update(int serviceNumber, ServiceDescriptor serviceDescriptor);
}
