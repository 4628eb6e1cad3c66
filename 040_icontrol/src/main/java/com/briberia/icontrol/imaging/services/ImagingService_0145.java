/*
 * Publishes a second card model as a Jini service on top of ImagingService_0143, following the
 * same init sequence: token-based lookup attributes, module parameters, alarms, preset directory
 * and composed proxy, then initProtocol. It also overrides fillInfo. After the parent has filled
 * the parameter table, fillInfo renames the first choice of the dAFDType_INFO parameter, so both
 * its display label and its rcpVal become the same text.
 */
package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.service.LogicalGroup;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTGenProxy;
import com.briberia.icontrol.service.MTParameter;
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
 * Jini service object that represents the XVP-811i.
 * 
 */
public class ImagingService_0145 extends ImagingService_0143 {

	int metaDataPres = -1;
	int nameDropperPres = -1;
	
    public ImagingService_0145() throws RemoteException 
    {
        super();
    }
	
	public void init(Object reader, Object writer, String token, int frameType, int frameAddress, int slotAddress)
	{
	    
	    log.debug("XVP-811i ID 145 FOUND!");
		// The physical group location is built from the token as frame type, a space and frame ID,
		// with the slot number as its string value.
		Entry[] temp = { new Name("XVP-811i ID 145 "),
		         new Comment("HD Universal Video Processor / Cross-Converter"),
		         new BasicServiceType("XVP-811i_145"),
		         new MirandaServiceStatus("OK"), 
		         new PhysicalGroup("RACK 0", tokenHandler.getStringFrameTypeFromMessageToken(token) + " " + tokenHandler.getFrameIDFromMessageToken(token), 
		                 String.valueOf(tokenHandler.getFrameSlotFromMessageToken(token))),
		         new LogicalGroup("Grp0", "Fct0"), 
		         new ServiceInfo("XVP-811i_145", "Example Video Corp", "Example Video Corp", "1.00", 
		                 "XVP811i", "762-9900-100")};

		setModuleParameters(32, 80, 5);
		// Set before initAlarms and initComposedProxy, which are both passed this value.
		serviceType = "XVP-811i_145";
		initAlarms(serviceType);
        myToken = token;
		ParameterPresetPersistencyTool.createDirectoryForCard(token);
		MTGenProxy p = initComposedProxy(token, serviceType);
		initProtocol(reader, writer, token, frameType, frameAddress, slotAddress, temp,p);
		
	}       
	
	
	protected void fillInfo()
	{
		// The parent runs first so that the parameter looked up below can already be present.
		super.fillInfo();
		
		// relabel the first AFD type choice
		MTParameter p = (MTParameter) parameters.get("dAFDType_INFO");        
		// If the parameter is absent, fillInfo leaves the choices as the parent set them.
		if (p != null) {
		    // The value is cast to MTChoiceInfo and changed in place. This requires at least one
		    // entry in choices.
		    MTChoiceInfo info = (MTChoiceInfo) p.getValue();
		    info.choices[0].label = "AFD";
		    info.choices[0].rcpVal = "AFD";
		}
	}
	
}
