package com.briberia.monako.daq.spi.local;

import com.briberia.commons.util.URINode;
import com.briberia.monako.daq.spi.DAQBridge;
import com.briberia.monako.daq.spi.DAQException;
import com.briberia.monako.data.BulkDataListener;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.Equipment;
import com.briberia.monako.data.Slot;
import com.briberia.monako.data.Status;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.descriptor.DataDescriptor;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.SelfDiagData;
import com.briberia.monako.data.spi.DataFactory;
import com.briberia.monako.data.spi.DataManagerFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The data acquisition of this machine: the live data that the mappers of the system put in its
 * data factory, found by URI in the factory's registries, with the listeners bound to that data.
 */
public class LocalDAQBridge implements DAQBridge {

    private final URINode systemURI;

    public LocalDAQBridge(URINode systemURI) {
        this.systemURI = systemURI;
    }

    private DataFactory factory() {
        return DataManagerFactory.getDataFactory(systemURI);
    }

    /** Started once the mappers have made the data of the equipment. */
    public boolean isDAQInitialized() {
        return factory().getDataRegistry().findData(systemURI) != null;
    }

    public URINode getSystemURI() {
        return systemURI;
    }

    public String getEquipmentName() throws DAQException {
        Equipment equipment = getEquipmentData();
        return equipment instanceof EntityData ? ((EntityData) equipment).getFriendlyName() : null;
    }

    public Equipment getEquipmentData() throws DAQException {
        Data data = getData(systemURI);
        if (!(data instanceof Equipment)) {
            throw new DAQException("No equipment data at " + systemURI.getURIString());
        }
        return (Equipment) data;
    }

    public Slot getSlotData(int slotNumber) throws DAQException {
        for (Data data : getAllData(DataClassEnum.SLOT)) {
            if (data instanceof Slot && ((Slot) data).getSlotId() == slotNumber) {
                return (Slot) data;
            }
        }
        throw new DAQException("No slot " + slotNumber);
    }

    /** The data at the URI, or null when there is none. */
    public Data getData(URINode uri) {
        return factory().getDataRegistry().findData(uri);
    }

    public Data getData(DataListener listener, URINode uri) throws DAQException {
        bindListener(listener, uri);
        return getData(uri);
    }

    public Data getCurrentData(URINode uri) {
        return getData(uri);
    }

    public Data[] getAllData(DataClassEnum dataClass) {
        List<Data> result = new ArrayList<Data>();
        for (Data data : factory().getDataRegistry().getAllData()) {
            if (dataClass == null || dataClass.equals(data.getDataClassEnum())) {
                result.add(data);
            }
        }
        return result.toArray(new Data[result.size()]);
    }

    public void bindListener(DataListener listener, URINode uri) throws DAQException {
        Data data = getData(uri);
        if (data == null) {
            throw new DAQException("No data at " + (uri == null ? null : uri.getURIString()));
        }
        data.addListener(listener);
    }

    public void unbindListener(DataListener listener, URINode uri) {
        Data data = getData(uri);
        if (data != null) {
            data.removeListener(listener);
        }
    }

    public void bindBulkStatusListener(BulkDataListener listener) {
        factory().getStatusRegistry().addBulkListener(listener);
    }

    public void unbindBulkStatusListener(BulkDataListener listener) {
        factory().getStatusRegistry().removeBulkListener(listener);
    }

    public DataDescriptor getDataDescriptor(URINode uri) {
        for (DataDescriptor descriptor : factory().getDataDescriptorFactory().getAllDescriptors()) {
            if (descriptor.getURI().getURIString().equals(uri.getURIString())) {
                return descriptor;
            }
        }
        return null;
    }

    public DataDescriptor[] getDescriptors() {
        return factory().getDataDescriptorFactory().getDescriptors();
    }

    public DataDescriptor[] getStatusDescriptors() {
        List<DataDescriptor> result = new ArrayList<DataDescriptor>();
        for (DataDescriptor descriptor : factory().getDataDescriptorFactory().getAllDescriptors()) {
            if (descriptor.isStatusProperty()) {
                result.add(descriptor);
            }
        }
        return result.toArray(new DataDescriptor[result.size()]);
    }

    public DataDescriptor[] getSelfDiagDescriptors() {
        List<DataDescriptor> result = new ArrayList<DataDescriptor>();
        for (DataDescriptor descriptor : getDescriptors()) {
            if (SelfDiagData.class.isAssignableFrom(descriptor.getDataClass())) {
                result.add(descriptor);
            }
        }
        return result.toArray(new DataDescriptor[result.size()]);
    }

    /** The URIs of the enabled statuses whose level is above normal. */
    public URINode[] getActiveStatusURIs() {
        List<URINode> result = new ArrayList<URINode>();
        for (Data data : factory().getStatusRegistry().getAllData()) {
            if (data instanceof Status && !((Status) data).isDisabled()) {
                StatusState state = ((Status) data).getStatusState();
                if (state != null && state.getValue() > StatusState.LEVEL_NORMAL.getValue()) {
                    result.add(data.getURI());
                }
            }
        }
        return result.toArray(new URINode[result.size()]);
    }
}
