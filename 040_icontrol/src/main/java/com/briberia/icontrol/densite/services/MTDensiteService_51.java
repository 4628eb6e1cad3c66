/*
 * Adds MSB relation support to the SDA-1102 amplifier on top of MTDensiteService_1. Each relation
 * call and lifecycle hook is forwarded to one SDI_MSBAdapter, which is built with its flag set to
 * true. The adapter is given data and parameters in doExtraInit, started in processPostInit after
 * the parent's post-init, told of signal changes, and cleaned up and dropped in stopCommand before
 * the parent stops.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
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

public class MTDensiteService_51 extends MTDensiteService_1 implements MSBRelationInterface,MSBAdapterParent
{

    SDI_MSBAdapter msbAdapter;
    
    /**
     * The adapter is created here, so it exists before doExtraInit or any relation call uses it.
     */
    public MTDensiteService_51() throws RemoteException
    {
        log.info("Service SDA-1102 Started"); 
        msbAdapter = new SDI_MSBAdapter(this,true);
    }
    
    /**
     * The adapter is set up first, then the five lookup entries replace entrys, then alarms are
     * set up, and init() runs last.
     */
    protected void doExtraInit() {
        msbAdapter.setData(data);
        msbAdapter.initializeParameters("SDA-1102", "SDA-1102", "SDA-1102");
        Entry tmp[] = new Entry[5];
        
        tmp[0] = new Name("SDA-1102");
        tmp[1] = new Comment("Digital Video Distribution Amplifier - MSB Compliant");
        tmp[2] = new BasicServiceType("densite.SDA1102_51");
        tmp[3] = new MirandaServiceStatus("OK");
        tmp[4] = new ServiceInfo("SDA-1102", "Northwind Video Ltd.", "Northwind Video Ltd.", "1.00",
                    "SDA-1102",
        "0456-9900-403 (fw: " + firmware_version + ")");        
        entrys = tmp;
        initAlarms("SDA-1102");
        init();        
    }
    
    public JoinManager getJoinManager() {
        return joinManager;
    }

    /**
     * Reports whether the parent has marked all data as ready.
     */
    public boolean isServiceInitialized() {
        return(allDataReady);
    } 

    /**
     * The parent's post-init runs first, and only then is the adapter started.
     */
    protected void processPostInit() {
        super.processPostInit();
        msbAdapter.initAdapter();
    }
    
    /**
     * Signal status changes go only to the adapter; this override does not call the parent.
     */
    protected void processSignal(boolean b) {
        msbAdapter.signalStatusChanged(b);
    }
    
    // MSB protocol methods
    public void setRelationListener(MSBRelationListener rtl){
        msbAdapter.setRelationListener(rtl);
    }

    public String getToken(){
        return msbAdapter.getToken();        
    }

    public MSBRelationData getMSBRelationData(){
        return msbAdapter.getMSBRelationData();        
    }

    public MSBRelationCommand getMSBRelationCommand(HashMap stateMap){
        return msbAdapter.getMSBRelationCommand(stateMap);        
    }

    public HashMap setMSBRelationCommand(MSBRelationCommand cmd){
        return msbAdapter.setMSBRelationCommand(cmd);        
    }
    
    public boolean isPersistanceRequired() {
        return msbAdapter.isPersistanceRequired();
    }

    /**
     * The adapter writes its attributes into the same persistent data before the parent does, and
     * the parent's result is returned.
     */
    protected boolean writeServiceAttributes(PersistentData persistentData) {
        msbAdapter.writeServiceAttributes(persistentData);
        return super.writeServiceAttributes(persistentData);
    }

    /**
     * The adapter is cleaned up and released before the parent shutdown, so relation calls after
     * this point find no adapter.
     */
    public void stopCommand(){
        msbAdapter.cleanUp();
        msbAdapter = null;
        super.stopCommand();
    }

    
    static Logger log = Logger.getLogger(MTDensiteService_51.class);
}
