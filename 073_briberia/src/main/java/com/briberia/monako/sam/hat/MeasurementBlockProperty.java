/*
 * Block property that exposes its underlying MeasurementProperty.
 */
package com.briberia.monako.sam.hat;

import com.briberia.monako.sam.MeasurementProperty;

/**
 * MeasurementBlockProperty Interface <br>
 */
public interface MeasurementBlockProperty
        extends BlockProperty
{
    public MeasurementProperty getMeasurementProperty();
}
