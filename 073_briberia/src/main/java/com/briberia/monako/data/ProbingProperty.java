package com.briberia.monako.data;

/**
 * A property of a probing entity: a primitive value or a control, enabled or not, with its
 * calibrations by name.
 */
public interface ProbingProperty extends EntityProperty {

    boolean isControl();

    boolean isPrimitive();

    boolean isEnabled();

    Calibration getCalibration(String name);
}
