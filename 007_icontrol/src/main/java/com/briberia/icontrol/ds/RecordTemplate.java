package com.briberia.icontrol.ds;

import java.util.List;

/**
 * The set of properties that the records of a table hold.
 */
public interface RecordTemplate {
    public String getID();

    /**
     * @return The descriptor with the given id, or null if the template has none
     */
    public PropertyDescriptor getPropertyDescriptor(String id);

    /**
     * Adds a property; a descriptor with the same id is replaced.
     */
    public void addPropertyDescriptor(PropertyDescriptor pd);

    /**
     * @return The descriptors in the order they were added
     */
    public List<PropertyDescriptor> getPropertyDescriptors();
}
