/*
 * Status-specific property mapper exposing the status data and model property, plus threshold,
 * textual and detected flags.
 */
package com.briberia.monako.map.basic;

import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.map.PropertyMapper;
import com.briberia.monako.sam.StatusProperty;

/**
 * Mapper interface for mapped status properties.
 * 
 *
 */
public interface StatusMapper extends PropertyMapper
{
    StatusData getStatus();
    StatusProperty getStatusProperty();
    boolean isThreshold();
    boolean isTextual();
    boolean isDetected();
}
