package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.*;
import com.briberia.monako.data.types.*;
import com.briberia.monako.data.entity.*;
import java.util.*;
import com.briberia.monako.data.entity.impl.*;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.command.dictionary.SetDeviceRegister;
import com.briberia.monako.command.spi.PCodeFactory;
import com.briberia.monako.command.spi.InvalidCommandClassInterface;

/**
 * The live data of Device.
 */
public class DeviceData extends ProbingData {
    private Map<String, PortData> ports = new LinkedHashMap<String, PortData>();
    private DeviceModel deviceModel;

    public DeviceData(URINode uri, Data parent) {
        super(uri, DataClassEnum.DEVICE, parent);
    }

    public void addPortData(PortData port) {
        ports.put(port.getId(), port);
    }

    public PortData getPort(String portId) {
        return ports.get(portId);
    }

    public void setDeviceModel(DeviceModel deviceModel) {
        this.deviceModel = deviceModel;
    }
}
