package com.briberia.monako.data.descriptor;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives the descriptor factory of a kind of descriptor; one per kind in the program.
 */
public final class DescriptorFactorySelector {

    private static final Map<Class<?>, DataDescriptorFactory> factories = new HashMap<Class<?>, DataDescriptorFactory>();

    private DescriptorFactorySelector() {
    }

    /** The factory of the descriptors of the given class, made on the first call. */
    public static synchronized DataDescriptorFactory getDescriptorFactory(Class<? extends DataDescriptor> descriptorClass) {
        DataDescriptorFactory factory = factories.get(descriptorClass);
        if (factory == null) {
            factory = new LocalDataDescriptorFactory();
            factories.put(descriptorClass, factory);
        }
        return factory;
    }
}
