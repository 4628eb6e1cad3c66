/*
 * A catalog entry of the card device type, tagged card-entry, that describes itself to bean-based
 * tooling through a single property descriptor.
 */
package com.briberia.monako.sam.catalog;

import com.briberia.monako.data.DeviceType;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;

public final class CardEntry extends AbstractEntry {

    public static final String TAG_NAME = "card-entry";

    public static final DeviceType DEVICE_TYPE = DeviceType.CARD;

   
    
    /**
     * Create a new instance of the CardEntry class.
     */
    public CardEntry() {
        
        super(TAG_NAME, DEVICE_TYPE);
    }
    
    /**
     * Builds one descriptor for the name property whose display name, short description, category
     * and boxed sort order come from this entry; an IntrospectionException from the descriptor
     * constructor is rethrown as an Error.
     */
    public PropertyDescriptor [] getPropertyDescriptors() {
        
        PropertyDescriptor[] propDescriptors = new PropertyDescriptor[1];
        
        try {
            
            propDescriptors[0] = new PropertyDescriptor("name", DeviceEntry.class);
            propDescriptors[0].setDisplayName(getName());
            propDescriptors[0].setShortDescription(getDescription());
            
            propDescriptors[0].setValue(CATEGORY_ATTRIBUTE_TAG, getCategory());
            propDescriptors[0].setValue(INDEX_TAG, Integer.valueOf(getSortOrder()));

            return propDescriptors;
        } catch (IntrospectionException e) {
            
            throw new Error(e.toString());
        }
        
    }

}
