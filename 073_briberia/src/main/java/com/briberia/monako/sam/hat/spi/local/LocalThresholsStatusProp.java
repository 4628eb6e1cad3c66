/*
 * Status property for threshold statuses. It adds one directly linked calibration block property,
 * held beside the list inherited from LocalStatusProp, and a getter typed to
 * ThresholdStatusProperty.
 */
package com.briberia.monako.sam.hat.spi.local;

import com.briberia.monako.sam.ThresholdStatusProperty;
import com.briberia.monako.sam.hat.Block;
import com.briberia.monako.sam.hat.CalibrationBlockProperty;
import com.briberia.monako.sam.hat.Descriptor;
import com.briberia.monako.sam.hat.HATVisitor;
import com.briberia.monako.sam.hat.ThresholdStatusBlockProperty;

public class LocalThresholsStatusProp extends LocalStatusProp implements ThresholdStatusBlockProperty {
	
	/**
	 * Kept apart from the inherited calibration list; setting it does not add to that list, and it
	 * stays null until set.
	 */
	private CalibrationBlockProperty calibrationBlockProperty;

	public LocalThresholsStatusProp(Descriptor theDescriptor, Block theParent,
			ThresholdStatusProperty theProp) {
		super(theDescriptor, theParent, theProp);		
	}
	
	/**
	 * Overridden so that accept is resolved with this subclass as the argument type, which selects
	 * the visitor's most specific overload.
	 */
	@Override
	public void visit( final HATVisitor visitor ) {
		visitor.accept( this );
	}

	public CalibrationBlockProperty getCalibrationBlockProperty() {
		return calibrationBlockProperty;
	}

	public void setCalibrationBlockProperty(
			CalibrationBlockProperty calibrationBlockProperty) {
		this.calibrationBlockProperty = calibrationBlockProperty;	
	}

	public ThresholdStatusProperty getThresholdStatusProperty() {
		return (ThresholdStatusProperty) getProperty();
	}


}
