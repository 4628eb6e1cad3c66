/*
 * Reuses MTDensiteService_49 for the DDA-1132 audio amplifier and replaces only the lookup
 * entries, the display name and the MSB adapter setup. The adapter is configured with one channel
 * labelled AES1.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.service.MirandaServiceStatus;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.rmi.RemoteException;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

/***********************************************************************
 * <p>Title: DDA-1132 service </p>
 * <p>Description: Digital Audio DA (110 Ohms)</p>
 * 
 ***********************************************************************/
public class MTDensiteService_50 extends MTDensiteService_49{

    public MTDensiteService_50(  ) throws RemoteException
    {
        super();
    }
    
    /**
     * Alarms are set up under the device name before the five lookup entries are built. The
     * service type entry points to the panel type named in the string.
     */
    protected Entry[] getEntrys() {
        initAlarms("DDA-1132");
        
        Entry tmp[] = new Entry[5];
        
        tmp[0] = new Name("DDA-1132_50");
        tmp[1] = new Comment("Digital Audio DA (110 Ohms)");
        tmp[2] = new BasicServiceType("densite.DDA1112_49");
        tmp[3] = new MirandaServiceStatus("OK");
        tmp[4] = new ServiceInfo("DDA-1132", "Northwind Video Ltd.", "Northwind Video Ltd.", "1.00",
                    "DDA-1132",
        "0470-9900-307 (fw: " + firmware_version + ")");        
        return(tmp);
    }

    /**
     * The parent's variable setup runs first, so this display name replaces any name it sets.
     */
    protected void doInitVars() {
        super.doInitVars();
        showName = "DDA 1132";        
    }        

    /**
     * The adapter gets the shared data before its parameters are set up. The name is passed in
     * three places, followed by a single channel list and -1.
     */
    protected void initMSBAdapter() {
        msbAdapter.setData(data);
        msbAdapter.initializeParameters_Data("DDA-1132", "DDA-1132", "DDA-1132",new String[]{"AES1"},-1);
    }
    
}
