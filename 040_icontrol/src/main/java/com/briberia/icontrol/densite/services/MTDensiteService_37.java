/*
 * Adapts a device service to MSB relations through a Video_MSBAdapter, which it configures during
 * init and to which it forwards every relation call. doExtraInit gives the adapter the service
 * data and its names, then builds the lookup entries and alarms before calling init().
 * processInStatus turns the rear, input-status and input-type fields into one index of the
 * getStatus() table. It publishes that index as "avStatusIn" and sends the adapter a signal flag.
 * processPostInit starts the adapter, and stopCommand releases it before the superclass stops.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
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

public class MTDensiteService_37 extends MTDensiteService_11 implements MSBRelationInterface, MSBAdapterParent {

    static Logger log = Logger.getLogger(MTDensiteService_11.class);

    /**
     * Last index reported from the getStatus() table. It starts at -1, outside the 0..4 range, so
     * the first processInStatus call always publishes a value.
     */
    private int status_val = -1;
    Video_MSBAdapter msbAdapter;

    public MTDensiteService_37() throws RemoteException{
        super();
        log.info("Service VEA-1002 Started");
        // The adapter gets this service as its parent. It is then given the data in doExtraInit
        // and started in processPostInit, so it must exist before either runs.
        msbAdapter = new Video_MSBAdapter(this);
    }

    protected void doExtraInit() {
        // The adapter receives the data and its names before the entries are built and before
        // init() runs.
        msbAdapter.setData(data);
        msbAdapter.initializeParameters("VEA-1002", "VEA-1002", "VEA-1002");
        entrys = new Entry[]{new Name("VEA-1002"),
                             new Comment("Analog Video Equalizing Distribution Amplifier - MSB Compliant"),
                             new BasicServiceType("densite.VEA1002_37"),
                             new MirandaServiceStatus("OK"),
                             new ServiceInfo("VEA-1002",
                                             "Miranda Technologies Inc.",
                                             "Miranda Technologies Inc.",
                                             "1.00",
                                             "VEA-1002",
                                             "0454-9900-406 (fw: " + firmware_version + ")")};

        initAlarms("VEA-1002");
        init();
    }

    /**
     * Each index of this array is a value processInStatus can publish as "avStatusIn", so the
     * order must stay in step with that mapping.
     */
    protected MTStatusInfo getStatus() {
        MTStatusInfo stInfo = new MTStatusInfo();
        stInfo.name = "Input Status";
        MTStatus[] status = new MTStatus[5];
        status[0] = new MTStatus("No Rear", "N_RR", 3);
        status[1] = new MTStatus("625", "625", 1);
        status[2] = new MTStatus("525", "525", 1);
        status[3] = new MTStatus("HD", null, 1);
        status[4] = new MTStatus("No Signal","N_SG", 3);
        stInfo.status = status;
        return stInfo;
    }

    /* Maps rear/input state to an index of the getStatus() table */
    protected boolean processInStatus(HashMap exMap){

        // A rear value of 3 outranks everything and gives 0. Otherwise an input status of 1 gives
        // 4. Otherwise the input type picks the index: 0→1, 1→2, 2→3, above 2→4. Any negative type
        // also reaches the final else and gives 3.
        int value = 0;
        if( rearVal == 3 ){
            value = 0;
        }else if( inStatusVal == 1 ){
            value = 4;
        }else{
            if( inTypeVal <= 2 ){
                if( inTypeVal == 0 ) value = 1;
                else if( inTypeVal == 1 ) value = 2;
                else value = 3;
            }else value = 4;
        }

        // Only a change is published. If the inputs change but map to the same index, nothing is
        // added and false is returned.
        if( status_val != value ){

            status_val = value;
            exMap.put("avStatusIn", new MTParameter(new Integer(status_val), 1, true, 1));
            // The flag is false only for indexes 1 and 2. For example, input type 2 gives index 3,
            // so signalStatusChanged(true) is called.
            processSignal((status_val != 1 && status_val != 2));
            
            return true;
        }

        return false;
    }

    public JoinManager getJoinManager(){
        return joinManager;
    }

    public boolean isServiceInitialized() {
        return allDataReady;
    }

    protected void processPostInit(){
        super.processPostInit();
        // The adapter is started only after the superclass has finished its own post-init work.
        msbAdapter.initAdapter();
    }

    protected void processSignal(boolean signal){
        msbAdapter.signalStatusChanged(signal);
    }

   public void setRelationListener(MSBRelationListener relationListener){
        msbAdapter.setRelationListener(relationListener);
    }

   public String getToken(){
        return msbAdapter.getToken();
    }

   public MSBRelationData getMSBRelationData(){
        return msbAdapter.getMSBRelationData();
    }

   public MSBRelationCommand getMSBRelationCommand( HashMap hm ){
        return msbAdapter.getMSBRelationCommand(hm);
    }

   public HashMap /* result */ setMSBRelationCommand (MSBRelationCommand cmd ){
        return msbAdapter.setMSBRelationCommand(cmd);
    }

   public boolean isPersistanceRequired(){
        return msbAdapter.isPersistanceRequired();
    }

   protected boolean writeServiceAttributes(PersistentData attrs){
        // The adapter writes its attributes first; the superclass result is what gets returned.
        msbAdapter.writeServiceAttributes(attrs);
        return super.writeServiceAttributes(attrs);
    }

   public void stopCommand() {
        // The adapter is cleaned up and set to null before the superclass stops, so the delegating
        // methods here must not run after this call.
        msbAdapter.cleanUp();
        msbAdapter = null;
        super.stopCommand();
    }

}
