package com.briberia.monako.data;

/**
 * The calibration of a property.
 */
public interface Calibration extends Data {


}
