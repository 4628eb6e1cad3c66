package com.briberia.monako.data;

import org.apache.commons.lang.enums.Enum;

/**
 * The categories of the data that a model property gives.
 */
public class DataCategories extends Enum {

    private static final long serialVersionUID = 1L;

    public static final DataCategories PROPERTY = new DataCategories("property");
    public static final DataCategories STATUS = new DataCategories("status");
    public static final DataCategories CONTROL = new DataCategories("control");
    public static final DataCategories THRESHOLD = new DataCategories("threshold");
    public static final DataCategories TEXTUAL = new DataCategories("textual");
    public static final DataCategories MEASUREMENT = new DataCategories("measurement");
    public static final DataCategories ENTITY = new DataCategories("entity");
    public static final DataCategories DIAGNOSTIC = new DataCategories("diagnostic");
    public static final DataCategories DETECTED = new DataCategories("detected");
    public static final DataCategories CONSTRAINT = new DataCategories("constraint");
    public static final DataCategories CALIBRATION = new DataCategories("calibration");

    private DataCategories(String name) {
        super(name);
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
