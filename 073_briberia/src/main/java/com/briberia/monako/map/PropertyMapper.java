package com.briberia.monako.map;

import com.briberia.monako.data.DataCategories;
import com.briberia.monako.data.PrimitivePropertyType;
import com.briberia.monako.data.entity.EntityPropertyData;
import com.briberia.monako.map.basic.TimecodeDataMapper;
import com.briberia.monako.sam.Mask;
import com.briberia.monako.sam.Property;
import com.briberia.monako.sam.PropertyRuleCode;

/**
 * PropertyMapper.java
 * 
 * Property mapper for generic data objects (Timecode, Clock, Shots,
 * Measurements, State, Alarm, etc.)
 * 
 */
public interface PropertyMapper extends Mapper {

	/**
	 * getMask
	 * 
	 * @return
	 */
	Mask getMask();

	/**
	 * getModelProperty
	 * 
	 * @return
	 */
	Property getModelProperty();

	/**
	 * getEntityPropertyData
	 * 
	 * @return
	 */
	EntityPropertyData getEntityPropertyData();

	/**
	 * Primitive type of the mapped property data
	 */
	PrimitivePropertyType getDataType();

	/**
	 * Paired with hasRule, which tells whether a conversion rule applies at all.
	 */
	PropertyRuleCode getRuleCode();

	/**
	 * A long, so the masked value fits without a sign problem whatever the primitive type.
	 */
	long getMaskedValue();

	Object getDataValue();

	/**
	 * The typed getters return the current value in each primitive form. getDataType tells which
	 * one matches the data.
	 */
	byte getByteValue();

	float getFloatValue();

	short getShortValue();

	int getIntValue();

	char getCharValue();

	long getLongValue();

	boolean isStatus();

	boolean isTextual();

	boolean isMeasurement();

	boolean isControl();

	boolean isSimple();

	DataCategories getDataCategory();

	boolean hasRule();

	void setTimecodeDataMapper(TimecodeDataMapper timecodeDataMapper);
}
