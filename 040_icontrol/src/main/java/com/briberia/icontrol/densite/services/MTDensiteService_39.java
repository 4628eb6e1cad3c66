/*
 * Adapts a service to MSB relations through an SDI_MSBAdapter, which it sets up before the
 * superclass init and to which it forwards the relation and persistence calls. Command _0037 takes
 * the input status from the first message byte and publishes a present/absent flag when that byte
 * changes. Status values 0 and 3 each move the input-error alarm, with errLogVal as the latched
 * state. Every command then recomputes a three-way input index, publishes it as "avStatusIn",
 * sends the adapter the signal flag and reports true.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.PersistentData;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.rmi.RemoteException;
import java.util.HashMap;

import net.jini.core.entry.Entry;
import net.jini.lookup.JoinManager;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

/**
 * <p>Title: Embedded Service for the HDA1822</P>
 */

public class MTDensiteService_39 extends MTDensiteService_3
implements MSBRelationInterface, MSBAdapterParent {

    /**
     * The field initializer runs after the superclass constructor returns, so the adapter exists
     * before doExtraInit or processPostInit is called on this instance.
     */
    SDI_MSBAdapter msbAdapter = new SDI_MSBAdapter(this);

    public MTDensiteService_39() throws RemoteException {
        super();
    }

    protected void doExtraInit() {
        // The adapter is given the data and its names before super.doExtraInit() runs the rest of
        // the setup.
        msbAdapter.setData( data );
        msbAdapter.initializeParameters("HDA-1822", "HDA-1822", "HDA-1822");
        super.doExtraInit();
    }

    protected Entry[] getEntrys() {
        // The alarms are set up as a side effect each time the entries are requested.
        initAlarms("HDA-1822");
        return new Entry[] {
            new Name("HDA-1822"),
            new Comment("HD Digital Video Distribution Amplifier - MSB Compliant"),
            new BasicServiceType("densite.HDA1822_39"),
            new MirandaServiceStatus("OK"),
            new ServiceInfo("HDA-1822",
                    "Miranda Technologies Inc.",
                    "Miranda Technologies Inc.",
                    "1.00",
                    "HDA-1822",
                    "0617-9900-302 (fw: " + firmware_version + ")")};
    }

    protected void doInitVars() {
        showName = "HDA 1822";
    }

    protected boolean _0037(MTDensiteCommand cmd, HashMap exMap) {

        byte[] bytes =  cmd.message;

        /* get input status */
        int value = (int) bytes[0];
        if (inStatusVal != value) {
            inStatusVal = value;
            exMap.put("vPresIn", new MTParameter(new Integer(inStatusVal == 0 ? 0 : 1), 1, true, 1));
            // The alarm logic runs only when the status byte changes.
            processLogUpdate();
        }

        // This runs on every command even when nothing changed, so "avStatusIn" and the adapter
        // signal are refreshed each time.
        return processInStatus(exMap);
    }

    private void processLogUpdate() {
        // An errLogVal of -1 counts as unknown, so the first 0 or 3 always dispatches. Repeats of
        // the same state do not. Any other status value leaves the alarm as it is.
        if(inStatusVal == 0) {
            if(errLogVal == -1 || errLogVal == 1) {
                //log a Good event and set global error status
                errLogVal = 0;
                dispatchAlarm(logID_InputError, errLogVal);
            }
        } else if(inStatusVal == 3) {
            if(errLogVal == -1 || errLogVal == 0) {
                //log Bad event and set global error status
                errLogVal = 1;
                dispatchAlarm(logID_InputError, errLogVal);
            }
        }
    }

    private boolean processInStatus(HashMap exMap) {
        // A rear value of 3 gives 2. Otherwise a status of 0 gives 0, and any other status gives
        // 1.
        int value = 0;
        if( rearVal == 3 ) {
            value = 2;
        } else if( inStatusVal == 0 ) {
            value = 0;
        } else {
            value = 1;
        }

        exMap.put("avStatusIn", new MTParameter(new Integer(value), 1, true, 1));
        // Any non-zero index raises the signal flag. The method always returns true, so the caller
        // always sees an update.
        processSignal(value != 0);
        return true;
    }

    public JoinManager getJoinManager() {
        return joinManager;
    }

    public boolean isServiceInitialized() {
        return allDataReady;
    }

    protected void processPostInit() {
        super.processPostInit();
        // The adapter starts only after the superclass post-init has completed.
        msbAdapter.initAdapter();
    }

    protected void processSignal(boolean signal) {
        msbAdapter.signalStatusChanged(signal);
    }

    public void setRelationListener(MSBRelationListener relationListener) {
        msbAdapter.setRelationListener(relationListener);
    }

    public String getToken() {
        return msbAdapter.getToken();
    }

    public MSBRelationData getMSBRelationData() {
        return msbAdapter.getMSBRelationData();
    }

    public MSBRelationCommand getMSBRelationCommand( HashMap hm ) {
        return msbAdapter.getMSBRelationCommand(hm);
    }

    public HashMap /* result */ setMSBRelationCommand (MSBRelationCommand cmd ) {
        return msbAdapter.setMSBRelationCommand(cmd);
    }

    public boolean isPersistanceRequired() {
        return msbAdapter.isPersistanceRequired();
    }

    protected boolean writeServiceAttributes(PersistentData attrs) {
        msbAdapter.writeServiceAttributes(attrs);
        return super.writeServiceAttributes(attrs);
    }

    public void stopCommand() {
        // Cleanup happens before the field is cleared and the superclass stops, so the delegating
        // methods must not be called afterward.
        msbAdapter.cleanUp();
        msbAdapter = null;
        super.stopCommand();
    }
}
