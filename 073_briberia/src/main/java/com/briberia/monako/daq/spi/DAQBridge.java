package com.briberia.monako.daq.spi;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.BulkDataListener;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.Equipment;
import com.briberia.monako.data.Slot;
import com.briberia.monako.data.descriptor.DataDescriptor;

/**
 * The data acquisition of an equipment: the live data it reads from the cards, found by URI, and
 * the listeners bound to that data.
 */
public interface DAQBridge {

    /** Whether the acquisition has started and its data can be read. */
    boolean isDAQInitialized();

    URINode getSystemURI() throws DAQException;

    String getEquipmentName() throws DAQException;

    Equipment getEquipmentData() throws DAQException;

    Slot getSlotData(int slotNumber) throws DAQException;

    Data getData(URINode uri) throws DAQException;

    /** The data of the URI, with the listener bound to it. */
    Data getData(DataListener listener, URINode uri) throws DAQException;

    /** The data of the URI as read now. */
    Data getCurrentData(URINode uri) throws DAQException;

    Data[] getAllData(DataClassEnum dataClass);

    void bindListener(DataListener listener, URINode uri) throws DAQException;

    void unbindListener(DataListener listener, URINode uri) throws DAQException;

    /** Binds a listener that hears every status change, in batches. */
    void bindBulkStatusListener(BulkDataListener listener) throws DAQException;

    void unbindBulkStatusListener(BulkDataListener listener) throws DAQException;

    DataDescriptor getDataDescriptor(URINode uri) throws DAQException;

    DataDescriptor[] getDescriptors() throws DAQException;

    DataDescriptor[] getStatusDescriptors() throws DAQException;

    DataDescriptor[] getSelfDiagDescriptors() throws DAQException;

    /** The URIs of the statuses that are not normal. */
    URINode[] getActiveStatusURIs() throws DAQException;
}
