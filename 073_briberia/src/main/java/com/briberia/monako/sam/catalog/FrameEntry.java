package com.briberia.monako.sam.catalog;

import com.briberia.monako.data.DeviceType;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public final class FrameEntry extends AbstractEntry {

    public static final String TAG_NAME = "frame-entry";

    public static final DeviceType DEVICE_TYPE = DeviceType.FRAME;

    /**
     * File associated to this frame entry, null if none.
     */
    private String file = null;

    /**
     * Create a new instance of the FrameEntry class.
     */
    public FrameEntry() {
        
        super(TAG_NAME, DEVICE_TYPE);
    }

    /**
     * Returns the file associated to this device model.
     * 
     * @return The file associated to this device model.
     */
    public String getFile() {

        return file;
    }

    /**
     * Sets the file associated to this device model.
     * 
     * @param file The value of the file associated to this device model.
     */
    public void setFile(String file) {

        this.file = file;
    }
    
    public String toString() {
        
        // Four spaces is the default indent.
        return toString("    ");
    }
    
    public String toString(String indent) {
        
        String newLine = System.getProperty("line.separator");
        // The file line is indented one step deeper than the enclosing braces.
        String tab = indent + "    ";
        StringBuffer buffer = new StringBuffer();
        buffer.append(indent);
        buffer.append(FrameEntry.class.getName());
        buffer.append("{ ");
        // The base entry description follows the class name on the first line.
        buffer.append(super.toString());
        buffer.append(newLine);
        // The file line is written only when a file is set; otherwise the closing brace follows
        // directly.
        if (file != null) {

            buffer.append(tab);
            buffer.append("file='");
            buffer.append(file);
            buffer.append("'");
            buffer.append(newLine);
        }
        buffer.append(indent);
        buffer.append("}");

        return buffer.toString();
    }
    
    public PropertyDescriptor [] getPropertyDescriptors() {
        
        PropertyDescriptor[] propDescriptors = new PropertyDescriptor[1];
        
        try {
            
            // One descriptor for the name property, resolved through the public getName and
            // setName inherited from AbstractEntry. Category and sort order are attached as named
            // attributes.
            propDescriptors[0] = new PropertyDescriptor("name", FrameEntry.class);
            propDescriptors[0].setDisplayName(getName());
            propDescriptors[0].setShortDescription(getDescription());
            
            propDescriptors[0].setValue(CATEGORY_ATTRIBUTE_TAG, getCategory());
            propDescriptors[0].setValue(INDEX_TAG, Integer.valueOf(getSortOrder()));

            return propDescriptors;
        } catch (IntrospectionException e) {
            
            // IntrospectionException is rethrown as an Error, so callers need no checked handling.
            throw new Error(e.toString());
        }
    }

}
