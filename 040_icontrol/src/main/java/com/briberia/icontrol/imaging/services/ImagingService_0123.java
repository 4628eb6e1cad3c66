/*
 * Reuses the behaviour of ImagingService_0118 for an upconverter card, overriding only the lookup
 * entries and the service type string it reports.
 */
package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.service.LogicalGroup;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.PhysicalGroup;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.rmi.RemoteException;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

public class ImagingService_0123 extends ImagingService_0118
{
   /**
     * @throws RemoteException
     */
    public ImagingService_0123() throws RemoteException
    {
        super();
    }
        
    protected Entry [] getEntries(String token)
    {
        // Seven entries: name, description, basic type, an initial OK status, a physical location,
        // a default logical group, and service info with the part number. The physical location is
        // built from the frame type, frame ID and slot decoded from the token.
        Entry [] temp = new Entry [7];
		temp[0] = new Name("QUC-801i/K ID 123");
		temp[1] = new Comment("Upconverter");
		temp[2] = new BasicServiceType("QUC-801i_123");
		temp[3] = new MirandaServiceStatus("OK");
		temp[4] = new PhysicalGroup("RACK 0", tokenHandler.getStringFrameTypeFromMessageToken(
				token)+" "+tokenHandler.getFrameIDFromMessageToken(token),
				 String.valueOf(tokenHandler.getFrameSlotFromMessageToken(token)));
		temp[5] = new LogicalGroup("Grp0", "Fct0");
		temp[6] = new ServiceInfo("QUC-801i/K_123", "Northwind Video Systems",
				"Northwind Video Systems", "1.00", "quc801i", "738-9900-202");
				
		return temp;
    }
    
    protected String getServiceType()
    {
        return "QUC-801i/K_123";
    }   
}
