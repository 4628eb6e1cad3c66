package com.briberia.monako.data;

import org.apache.commons.lang.enums.Enum;

/**
 * The kinds of device the models describe; the name is the tag of the model files.
 */
public class DeviceType extends Enum {

    private static final long serialVersionUID = 1L;

    public static final DeviceType FRAME = new DeviceType("frame");
    public static final DeviceType CARD = new DeviceType("card");
    public static final DeviceType HEAD = new DeviceType("head");
    public static final DeviceType ROUTER = new DeviceType("router");
    public static final DeviceType DEVICE = new DeviceType("device");

    private DeviceType(String name) {
        super(name);
    }

    /** The constant of the given name (case is ignored), or null. */
    public static DeviceType getEnum(String name) {
        if (name == null) {
            return null;
        }
        for (Object o : getEnumList(DeviceType.class)) {
            if (((DeviceType) o).getName().equalsIgnoreCase(name.trim())) {
                return (DeviceType) o;
            }
        }
        return null;
    }

    public static java.util.List getEnumList() {
        return getEnumList(DeviceType.class);
    }
}
