package com.briberia.icontrol.ds.impl;

import com.briberia.icontrol.ds.PropertyDescriptor;
import com.briberia.icontrol.ds.RecordTemplate;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A record template that keeps its descriptors in the order they were added.
 */
public class RecordTemplateImpl implements RecordTemplate {
    private final String id;
    private final Map<String, PropertyDescriptor> descriptors =
        new LinkedHashMap<String, PropertyDescriptor>();

    public RecordTemplateImpl(String id) {
        this.id = id;
    }

    public String getID() {
        return id;
    }

    public synchronized PropertyDescriptor getPropertyDescriptor(String pid) {
        return descriptors.get(pid);
    }

    public synchronized void addPropertyDescriptor(PropertyDescriptor pd) {
        descriptors.put(pd.getID(), pd);
    }

    public synchronized List<PropertyDescriptor> getPropertyDescriptors() {
        return new ArrayList<PropertyDescriptor>(descriptors.values());
    }

    public String toString() {
        return "RecordTemplate[" + id + "]";
    }
}
