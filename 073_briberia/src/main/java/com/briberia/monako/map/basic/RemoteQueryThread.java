package com.briberia.monako.map.basic;

import com.briberia.commons.management.JmxConnectionManager;
import com.briberia.commons.management.MBeanConnector;
import com.briberia.commons.management.MBeanUtils;
import com.briberia.executive.ExecutiveManagementMBean;
import com.briberia.monako.data.Slot;

import java.net.InetAddress;
import java.util.List;

import javax.management.remote.JMXServiceURL;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Runs one remote card-presence query for a SlotMapper and publishes the outcome through its
 * remote query state.
 */
public class RemoteQueryThread implements Runnable
{
    private static Log log = LogFactory.getLog(RemoteQueryThread.class);
    private SlotMapper mapper;
    private List<Slot> remoteKxoSlots;
    
    /* prepare a reusable connector */
    // FIXME this should not be hardcoded here
    public static final MBeanConnector<ExecutiveManagementMBean> execConnector = new MBeanConnector("localhost", "8086", ExecutiveManagementMBean.MBEAN_NAME, ExecutiveManagementMBean.class); 
    static{
        // Started once when the class loads; every query thread shares this connector.
        execConnector.start();
    }
     
    public RemoteQueryThread(SlotMapper mapper,  List<Slot>  remoteKxoSlots)
    {
        this.mapper = mapper;
        this.remoteKxoSlots = remoteKxoSlots;
    }

    public void run()
    {
        try{
            String ipAddress = null;
            // Pending is published before any remote call, so the query shows as in flight until a
            // result or failure replaces it.
            mapper.setRemoteQueryState(SlotMapper.RemoteQuery.pending);
            ExecutiveManagementMBean exec = execConnector.getMBean();  
            // This early return clears the thread reference at once and skips the one-second hold
            // below.
            if (exec == null){
                mapper.setRemoteQueryState(SlotMapper.RemoteQuery.unknown);
                mapper.setRemoteQueryThread(null); // reset the SlotMapper thread status
                return; // looks like no kxo in here..this is a valid case
            }
            
            // the last remote kxo slot with a known IP wins
            for (Slot slot: remoteKxoSlots) { 
                InetAddress ip = exec.getInetAddress(slot.getHardSlotId());
                if (ip == null){
                    continue;  // no IP..no root cause
                }
                ipAddress = ip.getHostAddress();
            }

            // When no slot yields an address, the state is left as pending and only the log
            // records it.
            if (ipAddress != null) {
                JMXServiceURL  url = 
                    MBeanUtils.getURL(ipAddress, "8084");  // FIXME here remote TCP port is hardcoded 
                
                // The remote object is looked up under this mapper's own bean name, so both frames
                // must register it under the same name.
                SlotMapperMBean remoteMapper = JmxConnectionManager.getInstance().getMBeanProxy(url, mapper.getBeanName(), 
                        SlotMapperMBean.class, 5000);  // FIXME here 5000 msec timeout is used
                                
                boolean present = remoteMapper.isPlugged(); 
                log.debug("remote on " + ipAddress  +" reports that HardSlotId " + mapper.getHardSlotId() 
                        + " is Pluggeg ?: " + present + "");
                mapper.setRemoteQueryState(present ?  SlotMapper.RemoteQuery.present : SlotMapper.RemoteQuery.absent);
            } else {
                // no ip means a no kxo configuration which is an inconsistency cause at this point..
                log.info("no KXO present in remote frame. Cannot verify card presence, hardSlotId: " 
                    + mapper.getHardSlotId());                        
            }
            
         } catch (Exception e){
             // cannot get the state from the remote frame
             mapper.setRemoteQueryState(SlotMapper.RemoteQuery.unknown);
             log.debug("RemoteQueryThread.run" + " cannot get remote card presence status for hardId: " + mapper.getHardSlotId());
         } 

         // sleep so we behave as a semaphore protected section
        try {
            // The interrupt is swallowed; the thread reference is cleared whether or not the sleep
            // completes.
            Thread.sleep(1000);
        } catch (InterruptedException e1) {
        } 
         // reset the SlotMapper thread so other request may decide to start 
        // part of a new transaction  
        mapper.setRemoteQueryThread(null);
        mapper = null; // free references to SlotMapper, we do not want to slow 
        // down the GC
        remoteKxoSlots = null;
    }
    
}
