/*
 * Defines five fixed deinterlacer modes as a commons-lang ValuedEnum, each pairing a lowercase
 * name with an int value from 0 to 4. Each constant registers itself with the base class when it
 * is built, so the static getEnum lookups and iterator find only these five instances.
 */
package com.briberia.monako.config;

import java.util.Iterator;

import org.apache.commons.lang.enums.ValuedEnum;

/**
 * Parameters used to enumerate possible deinterlacer mode.
 */
@SuppressWarnings({ "unchecked" })
public class DeinterlacerModeEnum extends ValuedEnum {

	public static final String AUTOMATIC_NAME = "automatic";

	public static final String NO_DEINTERLACE_NAME = "no_deinterlace";

	public static final String DEINTERLACE_NAME = "deinterlace";

	public static final String FIELD_MERGE_NAME = "field_merge";

	public static final String ADAPTATIVE_NAME = "adaptative";

	public static final int AUTOMATIC_VALUE = 0;

	public static final int NO_DEINTERLACE_VALUE = 1;

	public static final int DEINTERLACE_VALUE = 2;

	public static final int FIELD_MERGE_VALUE = 3;

	public static final int ADAPTATIVE_VALUE = 4;

	public static final DeinterlacerModeEnum AUTOMATIC = new DeinterlacerModeEnum(
			AUTOMATIC_NAME, AUTOMATIC_VALUE);

	public static final DeinterlacerModeEnum NO_DEINTERLACE = new DeinterlacerModeEnum(
			NO_DEINTERLACE_NAME, NO_DEINTERLACE_VALUE);

	public static final DeinterlacerModeEnum DEINTERLACE = new DeinterlacerModeEnum(
			DEINTERLACE_NAME, DEINTERLACE_VALUE);

	public static final DeinterlacerModeEnum FIELD_MERGE = new DeinterlacerModeEnum(
			FIELD_MERGE_NAME, FIELD_MERGE_VALUE);

	public static final DeinterlacerModeEnum ADAPTATIVE = new DeinterlacerModeEnum(
			ADAPTATIVE_NAME, ADAPTATIVE_VALUE);

	// Private so that the five public constants are the only instances and the name and value
	// lookups cannot be given unknown entries.
	private DeinterlacerModeEnum(final String aName, final int aValue) {
		super(aName, aValue);
	}

	// Looks the constant up by name in the base class registry, e.g. "field_merge" gives
	// FIELD_MERGE, and a name that is not registered gives null.
	public static DeinterlacerModeEnum getEnum(final String aName) {
		return (DeinterlacerModeEnum) getEnum(DeinterlacerModeEnum.class, aName);
	}

	// Looks the constant up by int value, e.g. 3 gives FIELD_MERGE and 4 gives ADAPTATIVE, while
	// an unregistered value such as 5 gives null.
	public static DeinterlacerModeEnum getEnum(final int aValue) {
		return (DeinterlacerModeEnum) getEnum(DeinterlacerModeEnum.class, aValue);
	}

	public static Iterator<DeinterlacerModeEnum> iterator() {
		return iterator(DeinterlacerModeEnum.class);
	}

}
