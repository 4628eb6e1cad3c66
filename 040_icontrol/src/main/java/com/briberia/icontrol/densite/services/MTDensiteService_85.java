/*
 * Publishes the ENC-1103 encoder service on top of MTDensiteService_43, with fixed lookup entries
 * and a fixed service version.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.service.MirandaServiceStatus;
import com.sun.jini.lookup.entry.BasicServiceType;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

public class MTDensiteService_85 extends MTDensiteService_43 {
        
    public MTDensiteService_85() throws java.rmi.RemoteException {
        super();

    }

    /**
     * Unlike a firmware-checked service, the panel type is set here directly, whatever the
     * firmware version.
     */
    protected Entry[] getEntries() {
        Entry[] tmp = new Entry[5];
        tmp[0] = new Name("ENC-1103");
        tmp[1] = new Comment("Encoder");
        tmp[2] = new BasicServiceType("densite.ENC1103_85");
        tmp[3] = new MirandaServiceStatus("OK");
        tmp[4] = new ServiceInfo("ENC-1103","Miranda Technologies Inc.","Miranda Technologies Inc.","1.00","ENC-1103","0756-9900-100 [1.0.0] (fw: " + firmware_version + ")");
        return tmp;
    }
    
    /**
     * Sets version 200 without parsing or comparing the firmware version.
     */
    protected void checkVersion() {
        serviceVersion = 200;
    }
    
    protected String getDeviceName() {
        return "ENC-1103";
    }
        

}
