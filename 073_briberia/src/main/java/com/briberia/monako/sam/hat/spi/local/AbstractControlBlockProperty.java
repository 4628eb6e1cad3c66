/*
 * Wraps one Property as both a control and a calibration view. Both getters cast the same stored
 * property field, so a getter throws ClassCastException if the wrapped Property does not implement
 * the type it asks for. Replacing the property through setProperty changes what both getters
 * return.
 */
package com.briberia.monako.sam.hat.spi.local;

import com.briberia.monako.sam.CalibrationProperty;
import com.briberia.monako.sam.ControlProperty;
import com.briberia.monako.sam.Property;
import com.briberia.monako.sam.hat.BlockObject;
import com.briberia.monako.sam.hat.CalibrationBlockProperty;
import com.briberia.monako.sam.hat.Descriptor;

/**
 * Control Property implementation
 *
 */
public abstract class AbstractControlBlockProperty extends AbstractBlockProperty implements CalibrationBlockProperty {

   public AbstractControlBlockProperty(Descriptor theDescriptor, BlockObject theParent, Property theProp) {
   	super(theDescriptor, theParent, theProp);
   }
   
   public ControlProperty getControlProperty() {
      return (ControlProperty)property;
   }

	@Override
	public final CalibrationProperty getCalibrationProperty() {
		return (CalibrationProperty)property;
	}

}
