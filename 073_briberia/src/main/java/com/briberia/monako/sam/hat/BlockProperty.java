/*
 * Tree leaf that wraps a model Property with its Descriptor. It also carries string attributes for
 * edit category, apply-all grouping and profile id path.
 */
package com.briberia.monako.sam.hat;

import com.briberia.monako.sam.Property;

/**
 * Represents MONAKO Property in the Hardware Abstraction Tree. <br>
 */
public interface BlockProperty extends BlockObject
{
    public Descriptor getDescriptor();
    public Property getProperty();
    public Property setProperty(Property aProperty);

    public String getXEditCategory();

    public String getApplyAllGroup();

    public boolean isApplyAllVisible();
    
    public String getProfileIdPath();
}
