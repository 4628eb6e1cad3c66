/*
 * Common contract for catalog entries: identity, tag and device type, descriptive text, version
 * and the device model derived from it, a file name, visibility, and bean property descriptors for
 * display.
 */
package com.briberia.monako.sam.catalog;

import com.briberia.monako.data.DeviceModel;
import com.briberia.monako.data.DeviceType;
import com.briberia.monako.data.Version;

import java.beans.PropertyDescriptor;

public interface Entry {


    String getId();

    String getTag();

    DeviceType getDeviceType();


    String getDescription();
    
    void setDescription(String description);

    void setId(String id);

    String getName();

    void setName(String name);

    DeviceModel getDeviceModel();

    Version getVersion();

    String toFileName();





    public boolean isVisible();

    public PropertyDescriptor[] getPropertyDescriptors();

}
