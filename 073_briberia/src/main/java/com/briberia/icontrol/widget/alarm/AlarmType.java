package com.briberia.icontrol.widget.alarm;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.enums.ValuedEnum;

/**
 * The type of alarm that influence the display
 */
public class AlarmType extends ValuedEnum {

    /** id for the value of the CURRENT_STATUS type */
    public static final int CURRENT_STATUS_ID = 0;
    /** id for the value of the CLIENT_LATCHE type */
    public static final int CLIENT_LATCHE_ID = 1;
    /** id for the value of the SERVER_LATCHE type */
    public static final int SERVER_LATCHE_ID = 2;
    /** id for the value of the ACKNOWLEDGMENT_STATUS type */
    public static final int ACKNOWLEDGMENT_STATUS_ID = 3;

    /** Current alarm status */
    public static final AlarmType CURRENT_STATUS = new AlarmType("current", CURRENT_STATUS_ID);

    /** Client should show latched alarm */
    public static final AlarmType CLIENT_LATCHE = new AlarmType("clientLatche", CLIENT_LATCHE_ID);

    /** Server should show latched alarm */
    public static final AlarmType SERVER_LATCHE = new AlarmType("serverLatche", SERVER_LATCHE_ID);

    /** Client should show acknowledgment alarm */
    public static final AlarmType ACKNOWLEDGMENT_STATUS =
                                          new AlarmType("acknowledgement", ACKNOWLEDGMENT_STATUS_ID);

    /**
     * Is not allowed to create an AlarmType out of this class,
     * use the really available AlarmTypes
     * @param aName the name
     * @param aValue the value
     */
    private AlarmType(final String aName, final int aValue) {
        // Private, so the four constants are the only instances. Each registers with ValuedEnum
        // under AlarmType.class. AlarmModel writes the value to the latched attribute, so existing
        // ids must keep their numbers.
        super(aName, aValue);
    }

    /**
     * Get the alarm type for a given name
     * @param name the name
     * @return the alarm type
     */
    public static AlarmType getEnum(final String name) {
        // Returns null for an unknown name.
        return (AlarmType) getEnum(AlarmType.class, name);
    }

    /**
     * Get the alarm type for a given value
     * @param value the value
     * @return the alarm type
     */
    public static AlarmType getEnum(final int value) {
        // Returns null for an unknown value, e.g. 4.
        return (AlarmType) getEnum(AlarmType.class, value);
    }

    /**
     * Get the map of all alarm types indexed by name
     * @return a map of alarm types
     */
    public static Map<String, AlarmType> getEnumMap() {
        // The map is keyed by name, such as "current" or "clientLatche".
        return getEnumMap(AlarmType.class);
    }

    /**
     * Get a list of all alarm types
     * @return a list of alarm types
     */
    public static List<AlarmType> getEnumList() {
        // Unmodifiable, in the order the constants are declared.
        return getEnumList(AlarmType.class);
    }

    /**
     * Get an iterator over all alarm types
     * @return an iterator of alarm types
     */
    public static Iterator<AlarmType> iterator() {
        return iterator(AlarmType.class);
    }

}
