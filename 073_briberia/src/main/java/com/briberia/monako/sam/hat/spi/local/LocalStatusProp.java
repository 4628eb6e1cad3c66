/*
 * Block property for a status property that collects the calibration block properties attached to
 * it. The list is created on the first add. Readers get a fresh array copy, or the shared empty
 * array before any add.
 */
package com.briberia.monako.sam.hat.spi.local;

import com.briberia.monako.sam.StatusProperty;
import com.briberia.monako.sam.hat.Block;
import com.briberia.monako.sam.hat.CalibrationBlockProperty;
import com.briberia.monako.sam.hat.Descriptor;
import com.briberia.monako.sam.hat.HATVisitor;
import com.briberia.monako.sam.hat.StatusBlockProperty;

import java.util.ArrayList;
import java.util.List;

public class LocalStatusProp
extends AbstractBlockProperty
implements StatusBlockProperty {

	/*
	 * Attributes.
	 */

	public static final CalibrationBlockProperty[] EMPTY_PROPERTIES = new CalibrationBlockProperty[ 0 ];

	/**
	 * Stays null until the first calibration property is added; duplicates and null entries are
	 * kept as given.
	 */
	public List calibrationBlockProperties;

	/*
	 * Constructors.
	 */

	public LocalStatusProp( final Descriptor theDescriptor, final Block theParent, final StatusProperty theProp ) {
		super( theDescriptor, theParent, theProp );
	}

	/*
	 * Visitor pattern support.
	 */

	public void visit( final HATVisitor visitor ) {
		visitor.accept( this );
	}

	/*
	 * Attached control(s) registration methods.
	 */

	public void addCalibrationBlockProperty( final CalibrationBlockProperty aCalibrationBlockProp ) {
		if ( calibrationBlockProperties == null ) { calibrationBlockProperties = new ArrayList(); }
		calibrationBlockProperties.add( aCalibrationBlockProp );
	}

	/*
	 * Accessors methods - Typed property delegates.
	 */

	public CalibrationBlockProperty[] getCalibrationBlockProperties() {
		if ( calibrationBlockProperties != null ) {
			// Copies the list into a new array of exactly its size, so callers who change the
			// array do not change the list.
			return (CalibrationBlockProperty[]) calibrationBlockProperties.toArray( new CalibrationBlockProperty[ calibrationBlockProperties.size() ] );
		}
		return EMPTY_PROPERTIES;
	}

	/**
	 * Reads the inherited property field directly and casts it to the status type that the
	 * constructor accepts.
	 */
	public StatusProperty getStatusProperty() { return (StatusProperty) property; }

}
