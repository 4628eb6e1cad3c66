/*
 * Publishes one card model as a Jini service; everything except init is inherited from
 * ImagingService_0142. init logs the detection and builds the lookup attributes: name, comment,
 * service type, status, a physical location read from the message token, a logical group and
 * service info. It then sets module parameters, records the service type and token, sets up
 * alarms, the preset directory and the composed proxy, and hands the attributes and proxy to
 * initProtocol.
 */
package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.service.LogicalGroup;
import com.briberia.icontrol.service.MTGenProxy;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.ParameterPresetPersistencyTool;
import com.briberia.icontrol.service.PhysicalGroup;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.rmi.RemoteException;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

/**
 *
 * Jini service object that represents the QXC-811i.
 *
 */
public class ImagingService_0144  extends ImagingService_0142{

	public ImagingService_0144() throws RemoteException {
		super();
	}

	public void init(Object reader, Object writer, String token, int frameType, int frameAddress, int slotAddress) {
		log.debug("QXC-811i ID 144 FOUND!");

		// The physical group joins the token's frame-type string and frame ID with a space, and
		// uses the slot number as its string value.
		Entry[] temp =
		{
				new Name("QXC-811i ID 144 "),
				new Comment("HD Universal Video Processor / Cross-Converter"),
				new BasicServiceType("QXC-811i_144"),
				new MirandaServiceStatus("OK"),
				new PhysicalGroup("RACK 0", tokenHandler.getStringFrameTypeFromMessageToken(token) + " "
						+ tokenHandler.getFrameIDFromMessageToken(token), String
								.valueOf(tokenHandler.getFrameSlotFromMessageToken(token))),
				new LogicalGroup("Grp0", "Fct0"),
				new ServiceInfo("QXC-811i_144", "Example Video Corp", "Example Video Corp", "1.00",
						"QXC811i", "762-9900-100") };

		setModuleParameters(32, 80, 5);
		// Assigned before initAlarms and initComposedProxy, which both take this value.
		serviceType = "QXC-811i_144";
		initAlarms(serviceType);
		myToken = token;
		ParameterPresetPersistencyTool.createDirectoryForCard(token);
		MTGenProxy p = initComposedProxy(token, serviceType);
		// Called last so it gets the finished attribute array and proxy.
		initProtocol(reader, writer, token, frameType, frameAddress, slotAddress, temp,p);
	}
	
}
