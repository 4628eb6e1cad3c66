/*
 * Takes all behavior from MTDensiteService_3 and changes only the lookup entries (name,
 * description, service type and part number with firmware version) and the display name, for the
 * HDA-1802 amplifier.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.HDA1802_0005Interface;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.rmi.RemoteException;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

/**
 * <p>Title: MTDensiteService_5</p>
 *
 * <p>Description: HD Digital Video Distribution Amplifier</p>
 *
 */
public class MTDensiteService_5 extends MTDensiteService_3 implements HDA1802_0005Interface {

    public MTDensiteService_5() throws RemoteException
    {
        super();
    }

    /**
     * Alarms are set up under the device name before the five lookup entries are built. The last
     * entry carries the part number with the firmware version read from the card.
     */
    protected Entry[] getEntrys() {
        initAlarms("HDA-1802");
        
        Entry tmp[] = new Entry[5];
        
        tmp[0] = new Name("HDA-1802");
        tmp[1] = new Comment("HD Digital Video Distribution Amplifier");
        tmp[2] = new BasicServiceType("densite.HDA1802_5");
        tmp[3] = new MirandaServiceStatus("OK");
        tmp[4] = new ServiceInfo("HDA-1802", "Northwind Video Ltd.", "Northwind Video Ltd.", "1.00",
                    "HDA-1802",
        "0617-9900-302 (fw: " + firmware_version + ")");        
        return(tmp);
    }

    /**
     * The parent's variable setup runs first, so this display name replaces any name it sets.
     */
    protected void doInitVars()
    {
        super.doInitVars();
        showName = "HDA 1802";        
    }
}
