package com.briberia.adapters.cascade;

/**
 * Marker interface.
 */
public interface CascadeOpaque {
}
