/*
 * Runs one card's video-processor service on top of its superclass. init stores the frame token,
 * prepares its variables, builds the lookup entries and alarms, and starts the protocol with a
 * generic proxy. fillSpecificParams and fillSpecificInfoParams add an HD output-format item and a
 * read-only model item with a five-entry status descriptor. getOutHD refreshes alarm state each
 * time the format is read.
 */
package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.service.LogicalGroup;
import com.briberia.icontrol.service.MTGenProxy;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.ParameterException;
import com.briberia.icontrol.service.PhysicalGroup;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.rmi.RemoteException;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

// Imaging Card ID 127: XVP801
public class ImagingService_0127 extends ImagingService_XVP2_QXC {

	
	public ImagingService_0127() throws RemoteException {
		super();	
	}

	public void stopCommand() {
		super.stopCommand();
	}

	public void init (Object monitor,Object control, String frameToken, int monitoringPeriod, int TimeOutPeriod, int maxTimeOutCount) {
		System.out.println("XVP-801i ID 127 FOUND!");
		// The token is stored and initSpecificVars runs before any entries or alarms are built.
		myToken=frameToken;
		initSpecificVars();
		Entry [] temp = new Entry[] {
			new Name ( "XVP-801i ID 127"),
			new Comment ( "HD Universal Video Processor / Cross-Converter"),
			new BasicServiceType ( "XVP-801i_127"),
			new MirandaServiceStatus("OK"),
			new PhysicalGroup("RACK 0",tokenHandler.getStringFrameTypeFromMessageToken(frameToken)+" "+tokenHandler.getFrameIDFromMessageToken(frameToken),String.valueOf(tokenHandler.getFrameSlotFromMessageToken(frameToken))), 
			new LogicalGroup("Grp0","Fct0"),
			new ServiceInfo("XVP-801i_127","Northwind Video Systems","Northwind Video Systems","1.00","xvp801i","762-9900-100")		
		};
		setModuleParameters(32, 80, 5);
		
		serviceType = "XVP-801i_127";
		
		initAlarms();
		
		initProtocol(monitor, control, frameToken,monitoringPeriod,TimeOutPeriod,maxTimeOutCount, temp,new MTGenProxy(this,nameList));
	}

	protected void fillSpecificParams() {
		super.fillSpecificParams();
		// Getter and setter are named as strings; the model item has a null setter, so it is
		// read-only.
		params[6].put("vHDOutFormat",	 	new pItem("vHDOutFormat","getOutHD","setGenInt",6,60,61,0,1,59));
		params[7].put("vXVPModel",			new pItem("vXVPModel","getModel",null,7,21,23,0,4,-1));		
	}

	protected void fillSpecificInfoParams() {
		super.fillSpecificInfoParams();

		MTStatusInfo stInfo=new MTStatusInfo();
		stInfo.name="XVP Model";		
		// The five status labels are stored in array order 0 to 4 under the "vXVPModel_INFO" key.
		MTStatus[] st=new MTStatus[5];		
		st[0]=new MTStatus("UC",null,1);
		st[1]=new MTStatus("FSDC",null,1);
		st[2]=new MTStatus("XCDC",null,1);
		st[3]=new MTStatus("FULL",null,1);
		st[4]=new MTStatus("QXC",null,1);
		stInfo.status=st;
		parameters.put("vXVPModel_INFO",new MTParameter(stInfo,23,true,1));
	}

	protected String getAdditionnalDelayTitle(){
		return "HD/SD Additional Frame Delay";
	}
	
	/**
	 * Stores the read value in hdOut_val, marks it modified and updates the HD output alarm. Once
	 * pagesReady is set, it also rebuilds the HD ARC parameters. On ParameterException it returns
	 * null and changes none of this state.
	 */
	public Object getOutHD(Object obj) {
		MTParameter ret=null;
		pItem pi=(pItem)obj;
		try{
			hdOut_val=doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
			ret=new MTParameter(new Integer(hdOut_val),1,true,2);
			hdOut_Modified=true;			
			updateHDOutAlarm();
			if (pagesReady)
				initArcParameters_HD();			
		}
		catch (ParameterException ex){
			ex.printStackTrace();
		}
		return ret;
	}

	/**
	 * Returns the shared IntegerParams entry for the model value, or null if the read fails.
	 */
	public Object getModel(Object obj) {
		MTParameter ret=null;
		pItem pi=(pItem)obj;
		try {
			int v=doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
			ret=ServiceConstants.IntegerParams[v];
		}
		catch (ParameterException ex){
			ex.printStackTrace();
		}
		return ret;
	}
	
	/**
	 * This override does not call super; its only work is the checkModel call, which does nothing.
	 */
	protected void checkFormatDependents() {
		
		checkModel();
	}	
	
	// No model-dependent parameters are updated on this card.
	private void checkModel() {
	}	
	
	/**
	 * Returns the prefix used for this card's preset names.
	 */
	protected String getPrefixPresetName() {
		
		return "Preset_XVP_";
	}
}
