package com.qualelio.services.protocol.snmp;

import java.util.HashMap;
import java.util.Map;

/** The security manager of this service: its models by id. */
public class SnmpSecurityManagerLocalImpl implements SnmpSecurityManager {

    private final Map<Integer, SnmpSecurityModel> models = new HashMap<Integer, SnmpSecurityModel>();

    public synchronized void registerSecurityModel(SnmpSecurityModel model) {
        models.put(Integer.valueOf(model.getID()), model);
    }

    /** The model of this id, or null. */
    public synchronized SnmpSecurityModel getSecurityModel(int id) {
        return models.get(Integer.valueOf(id));
    }
}
