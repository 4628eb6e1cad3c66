package com.briberia.monako.data;

/**
 * Data that is a property of an entity.
 */
public interface EntityProperty extends Data {

    String getFriendlyName();
}
