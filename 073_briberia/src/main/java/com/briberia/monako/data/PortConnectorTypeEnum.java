package com.briberia.monako.data;

import org.apache.commons.lang.enums.Enum;

/**
 * The connectors of a port, as the models name them.
 */
public class PortConnectorTypeEnum extends Enum {

    private static final long serialVersionUID = 1L;

    public static final PortConnectorTypeEnum BNC = new PortConnectorTypeEnum("BNC");
    public static final PortConnectorTypeEnum DVI = new PortConnectorTypeEnum("DVI");
    public static final PortConnectorTypeEnum VGA = new PortConnectorTypeEnum("VGA");
    public static final PortConnectorTypeEnum HDMI = new PortConnectorTypeEnum("HDMI");
    public static final PortConnectorTypeEnum RJ45 = new PortConnectorTypeEnum("RJ45");
    public static final PortConnectorTypeEnum SFP = new PortConnectorTypeEnum("SFP");
    public static final PortConnectorTypeEnum XLR = new PortConnectorTypeEnum("XLR");
    public static final PortConnectorTypeEnum DB = new PortConnectorTypeEnum("DB");
    public static final PortConnectorTypeEnum INTERNAL = new PortConnectorTypeEnum("internal");

    private PortConnectorTypeEnum(String name) {
        super(name);
    }

    /** The constant of the given name (case is ignored), or null. */
    public static PortConnectorTypeEnum getEnum(String name) {
        if (name == null) {
            return null;
        }
        for (Object o : getEnumList(PortConnectorTypeEnum.class)) {
            if (((PortConnectorTypeEnum) o).getName().equalsIgnoreCase(name.trim())) {
                return (PortConnectorTypeEnum) o;
            }
        }
        return null;
    }

    public static java.util.List getEnumList() {
        return getEnumList(PortConnectorTypeEnum.class);
    }
}
