/*
 * Adapts a distribution-amplifier service to MSB relations, forwarding relation and persistence
 * calls to a Video_MSBAdapter. Command _0060 reads input status and input type from the message
 * bytes into the inherited fields. It publishes each value that changed and raises the input-error
 * alarm whenever the status changes. When either value changed, processInStatus folds rear, status
 * and type into an index of the getStatus() table. It publishes that index as "avStatusIn" and
 * tells the adapter whether a signal condition holds. Setup runs in the order doExtraInit, init(),
 * then processPostInit, which starts the adapter.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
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

import org.apache.log4j.Logger;

public class MTDensiteService_38 extends MTDensiteService_10
implements MSBAdapterParent, MSBRelationInterface {

    /**
     * Index last published from the getStatus() table. The starting value of -1 makes the first
     * mapping always count as a change.
     */
    private int status_val = -1;
    Video_MSBAdapter msbAdapter;
    static Logger log = Logger.getLogger(MTDensiteService_38.class);

    public MTDensiteService_38() throws RemoteException {
        super();
        log.info("Service VDA-1002 Started");
        msbAdapter = new Video_MSBAdapter(this);
    }

    protected void doExtraInit() {
        // The adapter needs the data and its names in place before the entries, alarms and init()
        // below are set up.
        msbAdapter.setData(data);
        msbAdapter.initializeParameters("VDA-1002", "VDA-1002", "VDA-1002");

        entrys = new Entry[] {
            new Name("VDA-1002"),
            new Comment("Analog Video Distribution Amplifier - MSB Compliant"),
            new BasicServiceType("densite.VDA1002_38"),
            new MirandaServiceStatus("OK"),
            new ServiceInfo("VDA-1002",
                    "Miranda Technologies Inc.",
                    "Miranda Technologies Inc.",
                    "1.00",
                    "VDA-1002",
                    "0452-9900-406 (fw: " + firmware_version + ")")};

        initAlarms("VDA-1002");
        init();

    }

    /**
     * processInStatus returns an index into this five-entry table, so the entries must keep their
     * positions.
     */
    protected MTStatusInfo getStatus() {
        MTStatusInfo stInfo = new MTStatusInfo();
        stInfo.name = "Input Status";
        MTStatus[] status = new MTStatus[5];
        status[0] = new MTStatus("No Rear", "N_RR", 3);
        status[1] = new MTStatus("PAL", null, 1);
        status[2] = new MTStatus("NTSC ", null, 1);
        status[3] = new MTStatus("HD", null, 1);
        status[4] = new MTStatus("No Signal", "N_SG", 3);
        stInfo.status = status;
        return stInfo;
    }

    protected boolean _0060(MTDensiteCommand mtdc, HashMap hmparam) {

        boolean retStatus = false;

        byte[] bytes =  mtdc.message;

        /* get input status */
        int value = valueOfColumn(bytes, 0, 3, 0);
        if(inStatusVal != value) {
            inStatusVal = value;
            hmparam.put("vPresIn", new MTParameter(new Integer(inStatusVal), 1, true, 1));
            retStatus = true;

            // The alarm is dispatched with the new status value on every change, not only on a
            // move into an error state.
            dispatchAlarm(logID_InputError, inStatusVal);
        }
        /* get input type */
        value = valueOfColumn(bytes, 3, 4, 0);
        if(inTypeVal != value) {
            inTypeVal = value;
            hmparam.put("vFormatIn", new MTParameter(new Integer(inTypeVal), 1, true, 1));
            retStatus = true;
        }

        // Without any change this returns false. With a change the result still depends on
        // processInStatus. If the mapped index stays the same, false is returned even though
        // hmparam already holds the new entries.
        if(retStatus) return processInStatus(hmparam);

        return false;

    }

    /* Maps rear/input state to an index of the getStatus() table */
    private boolean processInStatus(HashMap exMap) {
        int value = 0;
        // Precedence: a rear value of 3 gives 0. Otherwise an input status of 1 gives 4. Otherwise
        // the input type maps 0→1, 1→2 and 2→3, and any higher type gives 4. A negative type falls
        // through to 3.
        if( rearVal == 3 ) {
            value = 0;
        } else if( inStatusVal == 1 ) {
            value = 4;
        } else {
            if( inTypeVal <= 2 ) {
                if( inTypeVal == 0 ) {
                    value = 1;
                } else if( inTypeVal == 1 ) {
                    value = 2;
                } else {
                    value = 3;
                }
            } else {
                value = 4;
            }
        }
        if( status_val != value ) {
            status_val = value;
            exMap.put("avStatusIn", new MTParameter(new Integer(status_val), 1, true, 1));
            // The signal flag is true for every index except 1 and 2. For example, rear value 3
            // gives index 0 and signalStatusChanged(true).
            processSignal((status_val != 1 && status_val != 2));
            return true;
        }
        return false;
    }

    public JoinManager getJoinManager() {
        return joinManager;
    }

    public boolean isServiceInitialized() {
        return allDataReady;
    }

    protected void processPostInit() {
        super.processPostInit();
        // The superclass post-init runs first, and only then is the adapter started.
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

    public HashMap /* result */ setMSBRelationCommand (MSBRelationCommand cmd) {
        return msbAdapter.setMSBRelationCommand(cmd);
    }

    public boolean isPersistanceRequired() {
        return msbAdapter.isPersistanceRequired();
    }

    protected boolean writeServiceAttributes(PersistentData attrs) {
        // Adapter attributes are written before the superclass writes its own, and the superclass
        // result is returned.
        msbAdapter.writeServiceAttributes(attrs);
        return super.writeServiceAttributes(attrs);
    }

    public void stopCommand() {
        // The adapter is cleaned up and the field cleared before the superclass stops, so no
        // delegating call may follow.
        msbAdapter.cleanUp();
        msbAdapter = null;
        super.stopCommand();
    }

}
