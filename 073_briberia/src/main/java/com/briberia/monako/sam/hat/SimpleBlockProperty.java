/*
 * Block property that exposes the SimpleProbingProperty model it wraps.
 */
package com.briberia.monako.sam.hat;

import com.briberia.monako.sam.SimpleProbingProperty;

public interface SimpleBlockProperty extends BlockProperty {
    public SimpleProbingProperty getSimpleProperty();
}
