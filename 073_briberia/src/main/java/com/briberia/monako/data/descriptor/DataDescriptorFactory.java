package com.briberia.monako.data.descriptor;

/**
 * Keeps the descriptors of the data of a system.
 */
public interface DataDescriptorFactory {

    /** The descriptors of the data mapped now. */
    DataDescriptor[] getDescriptors();

    /** Every descriptor made, mapped or not. */
    DataDescriptor[] getAllDescriptors();
}
