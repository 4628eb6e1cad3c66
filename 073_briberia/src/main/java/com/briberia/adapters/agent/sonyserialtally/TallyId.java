/*
 * Commons-lang ValuedEnum of the eight tally identifiers, two per GP group from 1 to 4 (red and
 * green), with consecutive values 0x11 to 0x18. Tally maps these values to indexes 0 to 7 in
 * declaration order and maps them back again, and Tally.reset walks getEnumList.
 */
package com.briberia.adapters.agent.sonyserialtally;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.enums.ValuedEnum;

/**
 * Tally id.
 */
public final class TallyId extends ValuedEnum {

	/**
	 * The int values are compile-time constants, so Tally can use them as switch case labels.
	 */
	public static final int GP1_RED_VALUE = 0x11;

	public static final int GP1_GREEN_VALUE = 0x12;

	public static final int GP2_RED_VALUE = 0x13;
	
	public static final int GP2_GREEN_VALUE = 0x14;

	public static final int GP3_RED_VALUE = 0x15;

	public static final int GP3_GREEN_VALUE = 0x16;

	public static final int GP4_RED_VALUE = 0x17;

	public static final int GP4_GREEN_VALUE = 0x18;

    public static final TallyId GP1_RED = new TallyId(
            "GP1 red", GP1_RED_VALUE);
    
    public static final TallyId GP1_GREEN = new TallyId(
            "GP1 green", GP1_GREEN_VALUE);

    public static final TallyId GP2_RED = new TallyId(
            "GP2 red", GP2_RED_VALUE);

    public static final TallyId GP2_GREEN = new TallyId(
            "GP2 green", GP2_GREEN_VALUE);

    public static final TallyId GP3_RED = new TallyId(
            "GP3 red", GP3_RED_VALUE);

    public static final TallyId GP3_GREEN = new TallyId(
            "GP3 green", GP3_GREEN_VALUE);

    public static final TallyId GP4_RED = new TallyId(
            "GP4 red", GP4_RED_VALUE);

    public static final TallyId GP4_GREEN = new TallyId(
            "GP4 green", GP4_GREEN_VALUE);
    	
	/**
	 * Constructor.
	 * 
	 * @param name
	 * @param value
	 */
	private TallyId(String name, int value) {
		super(name, value);
	}

	/**
	 * Gets an enum by name.
	 * @param name is the enum name
	 * @return the enum
	 */
	public static TallyId getEnum(String name) {
		return (TallyId) getEnum(TallyId.class, name);
	}

	/**
	 * Gets an enum by value.
	 * @param value is the enum value
	 * @return the enum
	 */
	public static TallyId getEnum(int value) {
		// ValuedEnum returns null for a value with no constant, for example 0x19.
		return (TallyId) getEnum(TallyId.class, value);
	}

	public static Map getEnumMap() {
		return getEnumMap(TallyId.class);
	}

	/**
	 * The commons-lang enum list keeps declaration order, GP1 red through GP4 green, which matches
	 * Tally's indexes 0 to 7.
	 */
	public static List <TallyId>getEnumList() {
		return getEnumList(TallyId.class);
	}

	public static Iterator iterator() {
		return iterator(TallyId.class);
	}

}
