package com.briberia.commons.lang.descriptor;

/**
 * Told when the description of the remote processing cards changes.
 */
public interface RemoteDescriptorListener {

    void descriptorUpdated(RemoteDescriptor descriptor);
}
