package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.interfaces.XVP3901_0102Interface;
import com.briberia.icontrol.densite.services.commonparams.GenericParamClassOwner;
import com.briberia.icontrol.densite.services.commonparams.ThumbnailMediaControl;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.InputPort;
import com.briberia.icontrol.service.OutputPort;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampClass;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimer;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataProducer;
import com.sun.jini.lookup.entry.BasicServiceType;
import java.rmi.RemoteException;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

public class MTDensiteService_102 extends MTDensiteCardService2
	implements
		XVP1801_0073Interface,
		MSBRelationInterface,
		RGBGenericProcampListener,
		MTRawDataProducer,
		MSBAdapterParent,
		GenericControlParameterListener,
		AR_ConverterListener,
		MillisCountTimerClient,
		DynamicProcClass.DynamicProcClassOwner,
		XVP3901_0102Interface,
		GenericParamClassOwner
{
	
	private boolean deprecated = false;

	private int serviceVersion;
	private SDI_MSBAdapter msbAdapter;
	
	private ThumbnailMediaControl mediaControls[] = new ThumbnailMediaControl[2];

	private GenericControlParameterClass parame_inFailDelay;


	private RGBGenericProcampClass rgbSupport;
	private GenericControlParameterClass hueParameter;
	private GenericControlParameterClass gOffsetParameter;
	private GenericControlParameterClass bOffsetParameter;
	private GenericControlParameterClass rOffsetParameter;
	private GenericControlParameterClass gammaCorrParameter;

	private GenericControlParameterClass param_VTiming_SD;
	private GenericControlParameterClass param_HTiming_SD;

	private GenericControlParameterClass param_VTiming_HD;
	private GenericControlParameterClass param_HTiming_HD;
	
	private GenericControlParameterClass param_DetEnhancer_H;

	private GenericControlParameterClass param_DetEnhancer_H_SD;

	private GenericControlParameterClass param_DetEnhancer_V;


	private int numberOfChannelPairs;

	private int phase;
	private boolean is3DXBoard = false;

	public MTDensiteService_102() throws RemoteException {
		super();

		// Fill every slot so neither media control is ever null.
		for (int i=0; i<mediaControls.length; i++) {
			mediaControls[i] = new ThumbnailMediaControl();
		}

		// Each parameter registers this service as its listener, so value changes come back
		// through the listener callbacks.
		parame_inFailDelay = new GenericControlParameterClass(0,15,1);
		parame_inFailDelay.setListener(this);

		rgbSupport          = new RGBGenericProcampClass(-800, 800);
		rgbSupport.setListener(this);
		
		hueParameter        = new GenericControlParameterClass(0, 360, 25);
		hueParameter.setListener(this);		

		gOffsetParameter    = new GenericControlParameterClass(0, 200, 12);
		gOffsetParameter.setListener(this);		
		bOffsetParameter    = new GenericControlParameterClass(0, 200, 12);
		bOffsetParameter.setListener(this);		
		rOffsetParameter    = new GenericControlParameterClass(0, 200, 12);
		rOffsetParameter.setListener(this);		
		gammaCorrParameter  = new GenericControlParameterClass(0, 8, 2);
		gammaCorrParameter.setListener(this);		

		param_VTiming_HD    = new GenericControlParameterClass(0,31,1);
		param_VTiming_HD.setListener(this);		
		param_HTiming_HD    = new GenericControlParameterClass(0,10,200);
		param_HTiming_HD.setListener(this);		

		param_VTiming_SD    = new GenericControlParameterClass(0,15,1);
		param_VTiming_SD.setListener(this);		
		param_HTiming_SD    = new GenericControlParameterClass(0,10,200);
		param_HTiming_SD.setListener(this);		

		param_DetEnhancer_H    = new GenericControlParameterClass(0,7,1);
		param_DetEnhancer_H.setListener(this);		

		param_DetEnhancer_H_SD    = new GenericControlParameterClass(0,7,1);
		param_DetEnhancer_H_SD.setListener(this);		

		param_DetEnhancer_V    = new GenericControlParameterClass(0,15,1);
		param_DetEnhancer_V.setListener(this);		


		MillisCountTimer.register(this, 2);

	createServiceAlarmHandler();
	// Created last, after the alarm handler, with this service as its parent.
	msbAdapter = new SDI_MSBAdapter(this);
	}

	public boolean checkForRestart() {
        boolean needRestart = false;
        int oldMajor;
        
        // Refreshed from data on every call, including the first, before any parsing.
        firmware_version = data.firmware_version;
        
        // -1 means no version has been parsed yet, so a restart is always requested.
        if (-1 == majorVersion) {
            needRestart = true;
        } else {
            oldMajor = majorVersion;
            parseVersion();
            showDebugMessage("::checkForRestart oldMajor " + oldMajor + " newMajor " + majorVersion);
            // Only a change of major version forces a restart. A new middle version alone returns
            // false, even though getEntries maps some middle versions to other panels.
            needRestart = (oldMajor != majorVersion);
        }
        return needRestart;
    }
	

	protected boolean registerBeforeInit()
	{
	// This service never registers before initialization.
	return false;	
	}

	
	// Maps the firmware version to the panel type, service version and channel layout.
	private Entry[] getEntries() {
		Entry[] tmp = null;
		BasicServiceType bst = null;

		// Major 0 must be checked before the "2 >= majorVersion" branch, which would otherwise
		// take it and match neither inner case. It gets the same 16-pair panel as 2.0.
		if((majorVersion==0))
		{
			serviceVersion = 200;
		    bst = new BasicServiceType("densite.XVP3901_102_2");
		    numberOfChannelPairs = 16;
		    phase = 1;
		}
		else if (9 == majorVersion)
		{
		    // Major 9 defaults to 8 channel pairs and phase 0. Middle versions 2 to 4 switch to
		    // the 16-pair panel, e.g. 9.3 gives serviceVersion 220 and 9.4 gives 240.
		    numberOfChannelPairs = 8;
		    phase = 0;
		    if (0 == middleVersion)
		    {
		    	serviceVersion = 900;
		        bst = new BasicServiceType("densite.XVP3901_102");
		    }
		    else if (1 == middleVersion)
		    {
		    	serviceVersion = 910;
		        bst = new BasicServiceType("densite.XVP3901_102");
		    }
		    else if (2 == middleVersion)
		    {
		        bst = new BasicServiceType("densite.XVP3901_102_2");
		    	serviceVersion = 200;
		        phase = 1;
		        numberOfChannelPairs = 16;
		    }
		    else if (3 == middleVersion)
		    {
		        bst = new BasicServiceType("densite.XVP3901_102_2");
		        serviceVersion = 220;
		        phase = 1;
		        numberOfChannelPairs = 16;
		    }
		    else if (4 == middleVersion)
		    {
		        serviceVersion = 240;
		        bst = new BasicServiceType("densite.XVP3901_102_2");
		        phase = 1;
		        numberOfChannelPairs = 16;
		    }
		    else
		    {
		        // Any unlisted 9.x falls back to the warning panel. serviceVersion -1 and
		        // canProcessUpdate false mark the firmware as unsupported.
		        serviceVersion = -1;
		        bst = new BasicServiceType("densite.FirmwareWarningPanel");
				canProcessUpdate = false;
		    }
		}
		else if (2 >= majorVersion)
		{
		    if (1 == majorVersion)
		    {
		        phase = 0;
		        serviceVersion = 100;
		        numberOfChannelPairs = 8;
		        bst = new BasicServiceType("densite.XVP3901_102");
		    }
		    else if (2 == majorVersion)
		    {
		        bst = new BasicServiceType("densite.XVP3901_102_2");
		        serviceVersion = 200;
		        phase = 1;
		        numberOfChannelPairs = 16;
		        // The middle version refines the 2.x service version, e.g. 2.3 gives 230. 2.0 and
		        // negative middle values keep 200, and every middle of 5 or more gives 250.
		        if (1 == middleVersion)
		        {
		            serviceVersion = 210;
		        }
		        else if (2 == middleVersion)
		        {
		            serviceVersion = 220;
		        }
		        else if (3 == middleVersion)
		        {
		            serviceVersion = 230;
		        }
		        else if (4 == middleVersion)
		        {
		            serviceVersion = 240;
		        }
		        else if (5 <= middleVersion)
		        {
		            serviceVersion = 250;
		        }
		
		        // 2.5 and later are flagged deprecated. The flag is only set here and is never set
		        // back to false in this class.
		        if ((2 == majorVersion) && (4 < middleVersion))
			        {
			            deprecated = true;
			        }
		        
		    }
		}
		else
		{
		    // Majors above 2 other than 9 get the warning panel and block update processing.
		    serviceVersion = -1;
		    bst = new BasicServiceType("densite.FirmwareWarningPanel");
			canProcessUpdate = false;
		}

		// The 3D board advertises a third output port, C. Both variants report the same two
		// inputs.
		if (is3DXBoard) {
			String defaultName = "3DX-3901";
			tmp = new Entry[] {
	                new Name(defaultName),
	                new Comment("Stereoscopic 3D video processor"),
	                bst,
	                new ServiceInfo(defaultName, "Acme Broadcast Corp.", "Acme Broadcast Corp.", "2.50", defaultName, "0943-0100-110 [2.5.0] (fw: " + firmware_version + ")"),
	                new InputPort("1"),
	                new InputPort("2"),
	                new OutputPort("A"),
	                new OutputPort("B"),
	                new OutputPort("C")
			};			
		} else {
			String defaultName = "XVP-3901";
			tmp = new Entry[] {
	                new Name(defaultName),
	                new Comment("HD up/down/cross converter"),
	                bst,
	                new ServiceInfo(defaultName, "Acme Broadcast Corp.", "Acme Broadcast Corp.", "2.10", defaultName, "0886-0100-100 [2.3.0] (fw: " + firmware_version + ")"),
	                new InputPort("1"),
	                new InputPort("2"),
	                new OutputPort("A"),
	                new OutputPort("B")
			};
		}
		return tmp;
	}

	
}
