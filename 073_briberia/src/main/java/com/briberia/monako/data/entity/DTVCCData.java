package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.*;
import com.briberia.monako.data.types.*;
import com.briberia.monako.data.types.dtvcc.ServiceDescriptor;
import java.util.*;
import com.briberia.monako.data.entity.impl.*;

/**
 * The live data of DTVCC.
 */
public class DTVCCData extends ProbingData implements DTVCC {
    private final Map<Integer, ServiceDescriptor> serviceDescriptors = new TreeMap<Integer, ServiceDescriptor>();
    private int dtvccHold;
    private int dataLength;
    private byte[] dtvccDataField0;
    private DTVCCFieldData dataField0;
    private DTVCCFieldData dataField1;
    private int serviceTimeout;
    private int textPresenceTimeout;
    private Set<Integer> activeServices = new TreeSet<Integer>();
    private Set<Integer> activeServicePresences = new TreeSet<Integer>();
    private Set<Integer> activeServiceTextPresences = new TreeSet<Integer>();
    private Set<Integer> servicePresences = new TreeSet<Integer>();
    private Set<Integer> serviceTextPresences = new TreeSet<Integer>();
    private Set<Integer> changedTextModels = new HashSet<Integer>();
    private Map<Integer, TextModel> textModels = new HashMap<Integer, TextModel>();
    private Set<Integer>[] lastSeen = new Set[3];

    public DTVCCData(URINode uri, Data parent) {
        super(uri, DataClassEnum.DTVCC, parent);
    }

    public int getDtvccHold() {
        return dtvccHold;
    }

    public int getDataLength() {
        return dataLength;
    }

    public byte[] getDtvccDataField0() {
        return dtvccDataField0;
    }

    public DTVCCFieldData getDataField0() {
        return dataField0;
    }

    public DTVCCFieldData getDataField1() {
        return dataField1;
    }

    public int getServiceTimeout() {
        return serviceTimeout;
    }

    public int getTextPresenceTimeout() {
        return textPresenceTimeout;
    }

    public Set<Integer> getActiveServices() {
        return activeServices;
    }

    public Set<Integer> getActiveServicePresences() {
        return activeServicePresences;
    }

    public Set<Integer> getActiveServiceTextPresences() {
        return activeServiceTextPresences;
    }

    public boolean haveActiveServicesChanged() {
        return changed(0, activeServices);
    }

    public boolean haveActiveServicePresencesChanged() {
        return changed(1, activeServicePresences);
    }

    public boolean haveActiveServiceTextPresencesChanged() {
        return changed(2, activeServiceTextPresences);
    }

    private boolean changed(int i, Set<Integer> now) {
        boolean result = !now.equals(lastSeen[i]);
        lastSeen[i] = new TreeSet<Integer>(now);
        return result;
    }

    public void setTextModel(int service, TextModel model) {
        if (model == null) {
            textModels.remove(service);
        } else {
            textModels.put(service, model);
        }
        textModelChanged(service);
    }

    public TextModel getTextModel(int service) {
        return textModels.get(service);
    }

    public void textModelChanged(int service) {
        changedTextModels.add(service);
        setChanged();
    }

    public boolean hasTextModelChanged(int service) {
        return changedTextModels.remove(service);
    }

    /** The key of the presence status of a service: its service number. */
    public int getServicePresenceBit(int service) {
        return service;
    }

    public int getServiceTextPresenceBit(int service) {
        return service;
    }

    public void registerServicePresence(int service) {
        activeServicePresences.add(service);
    }

    public void unregisterServicePresence(int service) {
        activeServicePresences.remove(service);
        servicePresences.remove(service);
    }

    public void registerServiceTextPresence(int service) {
        activeServiceTextPresences.add(service);
    }

    public void unregisterServiceTextPresence(int service) {
        activeServiceTextPresences.remove(service);
        serviceTextPresences.remove(service);
    }

    public boolean getServicePresence(int service) {
        return servicePresences.contains(service);
    }

    public void setServicePresence(int service, boolean present) {
        if (present ? servicePresences.add(service) : servicePresences.remove(service)) {
            setChanged();
        }
    }

    public boolean getServiceTextPresence(int service) {
        return serviceTextPresences.contains(service);
    }

    public void setServiceTextPresence(int service, boolean present) {
        if (present ? serviceTextPresences.add(service) : serviceTextPresences.remove(service)) {
            setChanged();
        }
    }

    public void activateService(int service) {
        activeServices.add(service);
    }

    public void deactivateService(int service) {
        activeServices.remove(service);
    }

    public void setServiceDescriptor(int service, ServiceDescriptor descriptor) {
        serviceDescriptors.put(service, descriptor);
    }

    /** The descriptors of the services, by service number. */
    public Map<Integer, ServiceDescriptor> getServiceDescriptors() {
        return serviceDescriptors;
    }
}
