package com.briberia.monako.data;

import org.apache.commons.lang.enums.ValuedEnum;

/**
 * The categories of the data that a model property gives. The statuses' categories have the
 * values the data mapper factory switches on: status 40, textual 41, threshold 45, detected 46
 * and diagnostic 47.
 */
public class DataCategories extends ValuedEnum {

    private static final long serialVersionUID = 1L;

    public static final DataCategories PROPERTY = new DataCategories("property", 10);
    public static final DataCategories STATUS = new DataCategories("status", 40);
    public static final DataCategories CONTROL = new DataCategories("control", 20);
    public static final DataCategories THRESHOLD = new DataCategories("threshold", 45);
    public static final DataCategories TEXTUAL = new DataCategories("textual", 41);
    public static final DataCategories MEASUREMENT = new DataCategories("measurement", 30);
    public static final DataCategories ENTITY = new DataCategories("entity", 50);
    public static final DataCategories DIAGNOSTIC = new DataCategories("diagnostic", 47);
    public static final DataCategories DETECTED = new DataCategories("detected", 46);
    public static final DataCategories CONSTRAINT = new DataCategories("constraint", 60);
    public static final DataCategories CALIBRATION = new DataCategories("calibration", 70);

    private DataCategories(String name, int value) {
        super(name, value);
    }

    /** The constant of the given name (case is ignored), or null. */
    public static DataCategories getEnum(String name) {
        if (name == null) {
            return null;
        }
        for (Object o : getEnumList(DataCategories.class)) {
            if (((DataCategories) o).getName().equalsIgnoreCase(name.trim())) {
                return (DataCategories) o;
            }
        }
        return null;
    }

    public static java.util.List getEnumList() {
        return getEnumList(DataCategories.class);
    }
}
