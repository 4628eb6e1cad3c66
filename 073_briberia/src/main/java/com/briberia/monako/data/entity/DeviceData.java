package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.*;
import com.briberia.monako.data.exception.DataException;
import java.util.*;

/**
 * The live data of Device.
 */
public class DeviceData extends ProbingData {
    private Map<String, PortData> ports = new LinkedHashMap<String, PortData>();
    private DeviceModel deviceModel;

    protected DeviceData(URINode uri, DataClassEnum dataClassEnum, Data parent) {
        super(uri, dataClassEnum, parent);
    }

    public DeviceData(URINode uri, Data parent) {
        super(uri, DataClassEnum.DEVICE, parent);
    }

    /** Adds a port of this device; another port of the same id is refused. */
    public void addPortData(PortData port) throws DataException {
        if (ports.containsKey(port.getId())) {
            throw new DataException("A port " + port.getId() + " is in " + getURI() + " already");
        }
        ports.put(port.getId(), port);
    }

    public PortData getPort(String portId) {
        return ports.get(portId);
    }

    public void setDeviceModel(DeviceModel deviceModel) {
        this.deviceModel = deviceModel;
    }
}
