package com.briberia.monako.data.descriptor;

import com.briberia.commons.util.URINode;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the descriptors of the data that the data factory creates: the entities' descriptors,
 * and those of all the data (the statuses and properties too).
 */
public class LocalDataDescriptorFactory implements DataDescriptorFactory {

    private final List<DataDescriptor> descriptors = new ArrayList<DataDescriptor>();

    /** The description of one data. */
    public static class SimpleDataDescriptor implements DataDescriptor {

        private final URINode uri;
        private final Class<?> dataClass;
        private final String friendlyName;
        private final String description;
        private final String path;
        private final boolean statusProperty;
        private final Object samContext;

        public SimpleDataDescriptor(URINode uri, Class<?> dataClass, String friendlyName, String description, String path,
                boolean statusProperty, Object samContext) {
            this.uri = uri;
            this.dataClass = dataClass;
            this.friendlyName = friendlyName;
            this.description = description;
            this.path = path == null ? "" : path;
            this.statusProperty = statusProperty;
            this.samContext = samContext;
        }

        public URINode getURI() {
            return uri;
        }

        public Class<?> getDataClass() {
            return dataClass;
        }

        public String getFriendlyName() {
            return friendlyName;
        }

        public String getDescription() {
            return description;
        }

        public String getPath() {
            return path;
        }

        public String[] getPathArray() {
            List<String> parts = new ArrayList<String>();
            for (String part : path.split("/")) {
                if (part.length() > 0) {
                    parts.add(part);
                }
            }
            return parts.toArray(new String[parts.size()]);
        }

        public boolean isStatusProperty() {
            return statusProperty;
        }

        public Object getSamContext() {
            return samContext;
        }
    }

    public synchronized void addDescriptor(DataDescriptor descriptor) {
        descriptors.add(descriptor);
    }

    /** The descriptors of the data that are not statuses. */
    public synchronized DataDescriptor[] getDescriptors() {
        List<DataDescriptor> result = new ArrayList<DataDescriptor>();
        for (DataDescriptor descriptor : descriptors) {
            if (!descriptor.isStatusProperty()) {
                result.add(descriptor);
            }
        }
        return result.toArray(new DataDescriptor[result.size()]);
    }

    public synchronized DataDescriptor[] getAllDescriptors() {
        return descriptors.toArray(new DataDescriptor[descriptors.size()]);
    }
}
