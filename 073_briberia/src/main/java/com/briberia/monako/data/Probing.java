package com.briberia.monako.data;

/**
 * An entity that a card probes: it sits in a slot (its hard slot id), on a device, and may be
 * enabled or not; its properties are found by id.
 */
public interface Probing extends Entity {

    Short getDeviceId();

    Integer getHardSlotId();

    boolean isEnabled();

    EntityProperty getProperty(String id);
}
