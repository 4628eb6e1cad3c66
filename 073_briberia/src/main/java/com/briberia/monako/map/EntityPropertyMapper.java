/*
 * Maps one entity property from a raw byte buffer into its EntityPropertyData. map extracts a
 * masked value with toMaskedValue and calls setValue only when it differs from the stored
 * maskedValue. setValue runs the property rule and stores a number for primitive data; for other
 * data it looks up the matching State. reset restores the raw initial value and the data derived
 * from it, stamped with the given time. For Control data, map never reads the buffer.
 */
package com.briberia.monako.map;

import com.briberia.monako.data.Control;
import com.briberia.monako.data.State;
import com.briberia.monako.data.StateValue;
import com.briberia.monako.data.entity.BlackFreezeZoneControl;
import com.briberia.monako.data.entity.EntityPropertyData;
import com.briberia.monako.data.entity.HeadBrightnessContrastGammaControl;
import com.briberia.monako.data.entity.HeadColorSaturationControl;
import com.briberia.monako.data.entity.PrimitivePropertyData;
import com.briberia.monako.data.entity.StatePropertyData;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.data.exception.OutOfRangeException;
import com.briberia.monako.sam.ProbingProperty;

import java.nio.ByteBuffer;

import org.apache.commons.lang.mutable.Mutable;

/**
 * EntityPropertyMapper.java
 * 
 * Property mapper for Entity (NetEntity) properties information
 * 
 */
public class EntityPropertyMapper extends AbstractPropertyMapper {

	/**
	 * Fixed once in the constructor: false when propertyData is a Control, which makes map return
	 * without reading.
	 */
	private final boolean allowMap;

	/**
	 * Constructor
	 * 
	 * @param theOID
	 * @param theEntityProperty
	 * @param theDataBasePosition
	 * @param theEntityPropertyData
	 * @throws DataException
	 */
	public EntityPropertyMapper(String theOID, ProbingProperty theEntityProperty, int theDataBasePosition,
			EntityPropertyData theEntityPropertyData) throws DataException {
		super(theOID, theEntityProperty, theDataBasePosition, theEntityPropertyData);

		if (this.propertyData instanceof Control) {
			this.allowMap = false;
		} else {
			this.allowMap = true;
		}
	}

	/**
	 * Branches are tested in order: primitive, then states, then the three control classes. Other
	 * data only gets maskedValue updated.
	 */
	public void reset(long timeStamp) throws DataException {

		Mutable result = this.applyRule(this.rawInitialValue);

		// maskedValue takes the raw initial value, not the rule result, so a later map of that
		// same raw value is treated as unchanged and skips setValue.
		this.maskedValue = (int) this.rawInitialValue;

		if (propertyData.isPrimitive()) {
			((PrimitivePropertyData) propertyData).setValue((Number) result);
			propertyData.setTimestamp(timeStamp);
		} else if (propertyData.hasStates()) {
			StatePropertyData stateData = (StatePropertyData) propertyData;
			State initialState = stateData.getState(this.maskedValue);
			// A missing initial state throws before setCurrentState, so the current state stays as
			// it was.
			if (initialState == null) {
				throw new DataException("Initial state not found for value '" + this.maskedValue + "' for data '"
						+ propertyData.getURI() + "'");
			}
			stateData.setCurrentState(initialState, timeStamp);
		} else if (propertyData instanceof HeadColorSaturationControl) {
			HeadColorSaturationControl control = (HeadColorSaturationControl) propertyData;
			// byteValue keeps only the low 8 bits of the rule result: 300 becomes 44.
			control.setColorSaturation(((Number) result).byteValue());
			control.setTimestamp(timeStamp);

		} else if (propertyData instanceof HeadBrightnessContrastGammaControl) {
			HeadBrightnessContrastGammaControl control = (HeadBrightnessContrastGammaControl) propertyData;
			control.resetAll(((Number) result).byteValue());
			control.setTimestamp(timeStamp);

		} else if (propertyData instanceof BlackFreezeZoneControl) {
			BlackFreezeZoneControl control = (BlackFreezeZoneControl) propertyData;
			// The rule result is ignored here; initialize alone sets the starting value.
			control.initialize();
			control.setTimestamp(timeStamp);
		}
	}

	/**
	 * (mask value)
	 */
	protected void setValue(int newValue, long timeStamp) throws DataException {
		// maskedValue is stored before any lookup. If the lookup throws, a later map with the same
		// value will not try again.
		this.maskedValue = newValue;

		if (propertyData.isPrimitive()) {
			// The rule only applies to primitive data; state data is looked up with the
			// unconverted masked value.
			Mutable result = this.applyRule(newValue);
			((PrimitivePropertyData) propertyData).setValue((Number) result);
			propertyData.setTimestamp(timeStamp);
		} else {
			try {
				// The short cast wraps values outside its range: 65537 becomes 1. A null result
				// throws DataException, while OutOfRangeException is caught below.
				State state = this.getEntityProperty().getStateProperty((short) newValue);
				if (state == null) {
					throw new DataException("State not found for value '" + newValue + "' for data '"
							+ propertyData.getURI() + "'");
				}
				StatePropertyData prop = (StatePropertyData) propertyData;
				prop.setCurrentState(state, timeStamp);
			} catch (OutOfRangeException exc) {
				StatePropertyData prop = (StatePropertyData) propertyData;
				prop.setCurrentState(StateValue.INVALID, timeStamp);
			}

		}
	}

	/**
	 * setValue
	 */
	protected void setValue(double newValue, long timeStamp) throws DataException {
		// The stored masked value is truncated toward zero (3.7 becomes 3). The rule still gets
		// the full double.
		this.maskedValue = (int) newValue;

		if (propertyData.isPrimitive()) {
			Mutable result = this.applyRule(newValue);
			((PrimitivePropertyData) propertyData).setValue((Number) result);
			propertyData.setTimestamp(timeStamp);
		} else {
			try {
				// State lookup uses the truncated value, so 3.7 selects the state for 3.
				State state = this.getEntityProperty().getStateProperty((short) (int) newValue);
				if (state == null) {
					throw new DataException("State not found for value '" + newValue + "' for data '"
							+ propertyData.getURI() + "'");
				}
				StatePropertyData prop = (StatePropertyData) propertyData;
				prop.setCurrentState(state, timeStamp);
			} catch (OutOfRangeException exc) {
				StatePropertyData prop = (StatePropertyData) propertyData;
				prop.setCurrentState(StateValue.INVALID, timeStamp);
			}
		}
	}

	/**
	 * map
	 */
	public void map(ByteBuffer aBuffer, long timeStamp) throws DataException {

		if (!this.allowMap) {
			return;
		}

		int newValue = this.toMaskedValue(aBuffer);
		// Comparing with the last masked value means unchanged buffer contents leave the data and
		// its timestamp untouched.
		if (newValue != this.maskedValue) {
			this.setValue(newValue, timeStamp);
		}
	}

	/**
	 * getEntityProperty
	 * 
	 * @return
	 */
	public ProbingProperty getEntityProperty() {
		return this.modelProperty;
	}

	/**
	 * toString
	 */
	public String toString() {
		return this.toString("    "); // 4 spaces indentation
	}

	/**
	 * toString
	 */
	public String toString(String indent) {

		StringBuffer result = new StringBuffer();
		// Uses the platform line separator, so the output differs between systems.
		String newLine = System.getProperty("line.separator");
		String tab = "    ";

		String level1 = indent + tab;
		String level2 = level1 + tab;

		result.append(newLine);

		result.append(indent);
		result.append(EntityPropertyMapper.class.getName());
		result.append(" {");
		result.append(newLine);

		// The parent's fields are nested one tab deeper than this class's header line.
		result.append(super.toString(level1));

		// Custom content
		result.append(level1);
		result.append("entityProperty: ");
		// The entity property is printed two tabs deep, under its own label.
		result.append(this.getEntityProperty().toString(level2));
		result.append(newLine);

		result.append(indent);
		result.append("} // ");
		result.append(EntityPropertyMapper.class.getName());
		result.append(newLine);

		return result.toString();
	}

}
