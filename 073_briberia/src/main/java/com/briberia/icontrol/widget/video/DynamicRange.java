/*
 * Enumerates two dynamic range values, normal (0) and full (1), as commons-lang ValuedEnum
 * constants. The static getEnum overloads find a constant by name or by integer value, and the
 * map, list and iterator helpers expose every constant registered for this class. The private
 * constructor limits the set to these two.
 */
package com.briberia.icontrol.widget.video;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.enums.ValuedEnum;

/**
 * DynamicRange Enum
 */
public class DynamicRange extends ValuedEnum
{
    public static final DynamicRange NORMAL_RANGE = new DynamicRange("normal", 0);
    
    public static final DynamicRange FULL_RANGE = new DynamicRange("full", 1);


	/**
	 * DynamicRange constructor
	 */
	private DynamicRange(String aName, int value) {
		super(aName, value);
	}


	/**
	 * @see org.apache.commons.lang.enums.Enum#getEnum(java.lang.Class, java.lang.String)
	 */
	public static DynamicRange getEnum(String name) {
		return (DynamicRange) getEnum(DynamicRange.class, name);
	}

	/**
	 * @see org.apache.commons.lang.enums.ValuedEnum#getEnum(java.lang.Class, int)
	 */
	public static DynamicRange getEnum(int value) {
		// Like the lookup by name, this returns null when the value matches no constant, which
		// here means anything other than 0 or 1.
		return (DynamicRange) getEnum(DynamicRange.class, value);
	}

	/**
	 * @see org.apache.commons.lang.enums.Enum#getEnumMap(java.lang.Class)
	 */
	public static Map<String, DynamicRange> getEnumMap()
	{
		return getEnumMap(DynamicRange.class);
	}

	/**
	 * @see org.apache.commons.lang.enums.Enum#getEnumList(java.lang.Class)
	 */
	public static List<DynamicRange> getEnumList()
	{
		return getEnumList(DynamicRange.class);
	} 

	/**
	 * @see org.apache.commons.lang.enums.Enum#iterator(java.lang.Class)
	 */
	public static Iterator<DynamicRange> iterator()
	{
		return iterator(DynamicRange.class);
	}

}
