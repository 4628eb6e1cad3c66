/*
 * Runs one card's cross-converter service on top of the same superclass as the previous service.
 * init follows the same order: store the token, initialize variables, build the entries, set the
 * module parameters and alarms, and start the protocol. Only the HD output-format item is added.
 * Reading it updates the HD alarm state without rebuilding ARC parameters, and the four
 * deinterlace-dependent info parameters are switched together from deInterlaceVal.
 */
package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.service.LogicalGroup;
import com.briberia.icontrol.service.MTGenProxy;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.ParameterException;
import com.briberia.icontrol.service.PhysicalGroup;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.rmi.RemoteException;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

// Imaging Card ID 128: QXC801
public class ImagingService_0128 extends ImagingService_XVP2_QXC {

	
	public ImagingService_0128() throws RemoteException {
		super();
	}

	public void stopCommand() {
		super.stopCommand();
	}

	
	public void init (Object monitor,Object control, String frameToken, int monitoringPeriod, int TimeOutPeriod, int maxTimeOutCount) {
		System.out.println("QXC-801i ID 128 FOUND!");
		myToken=frameToken;
		initSpecificVars();
		
		Entry [] temp = new Entry[] {
			new Name ( "QXC-801i ID 128"),
			new Comment ( "HD Cross-Converter"),
			new BasicServiceType ( "QXC-801i_128"),
			new MirandaServiceStatus("OK"),
			new PhysicalGroup("RACK 0",tokenHandler.getStringFrameTypeFromMessageToken(frameToken)+" "+tokenHandler.getFrameIDFromMessageToken(frameToken),String.valueOf(tokenHandler.getFrameSlotFromMessageToken(frameToken))), 
			new LogicalGroup("Grp0","Fct0"),
			new ServiceInfo("QXC-801i_128","Northwind Video Systems","Northwind Video Systems","1.00","QXC801i","762-9900-100")		
		};
		setModuleParameters(32, 80, 5);
		
		serviceType = "QXC-801i_128";
		
		initAlarms();
		
		initProtocol(monitor, control, frameToken,monitoringPeriod,TimeOutPeriod,maxTimeOutCount, temp,new MTGenProxy(this,nameList));
	}

	protected void fillSpecificParams() {
		super.fillSpecificParams();
		// Adds only the HD output-format item; no model item is registered for this card.
		params[6].put("vHDOutFormat",	 	new pItem("vHDOutFormat","getOutHD","setGenInt",6,60,61,0,1,59));
	}

	protected String getAdditionnalDelayTitle(){
		return "HD Additional Frame Delay";
	}
	
	/**
	 * Stores the value in hdOut_val, sets hdOut_Modified and updates the HD output alarm. Unlike
	 * the sibling service, it does no ARC refresh. On failure it returns null.
	 */
	public Object getOutHD(Object obj) {
		MTParameter ret=null;
		pItem pi=(pItem)obj;
		try{			
			hdOut_val=doGet(pi.page,pi.lsb,pi.msb,pi.min,pi.max);
			ret=new MTParameter(new Integer(hdOut_val),1,true,2);
			hdOut_Modified=true;
			updateHDOutAlarm();			
		}
		catch (ParameterException ex){
			ex.printStackTrace();
		}
		return ret;
	}

	protected void updateDeint_Dependents() {
		// All four info parameters receive the same flag, true only when deInterlaceVal is 1, so
		// they always change together.
		changeParam("vFilmMode_INFO",	deInterlaceVal==1,null);
		changeParam("vForce22Mode_INFO",deInterlaceVal==1,null);
		changeParam("vMotionDetect_INFO",deInterlaceVal==1,null);
		changeParam("vNoiseReducer_INFO",deInterlaceVal==1,null);
	}	
	
	protected String getPrefixPresetName() {
		
		return "Preset_QXC_";
	}
}
