package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.FRS1101_0048Interface;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param_Listener;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.CompositeControl;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.VirtualControlGenProxy;
import com.briberia.icontrol.service.VirtualControlUtilproxy;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampClass;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.composite.VirtualControlUtil;
import com.briberia.streaming.tools.MTRawDataProducer;
import com.briberia.streaming.tools.MTRtpTransmitter;
import com.sun.jini.lookup.entry.BasicServiceType;
import java.util.ArrayList;
import java.util.HashMap;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

// Service for the FRS-1101 frame synchronizer card.
public class MTDensiteService_48 extends MTDensiteCardService2 implements FRS1101_0048Interface, RGBGenericProcampListener,
GenericControlParameterListener,	MSBRelationInterface, Thumbnail_LineGrabber_Param_Listener, MTRawDataProducer {
	private static Logger log;
	
	//needed for parameter config 
	private GenericControlParameterClass hueParameter;
	private GenericControlParameterClass blackParameter;
	private GenericControlParameterClass hTimingParameter;
	private GenericControlParameterClass vTimingParameter;

	/**
	 * Each per-channel array holds 8 entries, and stopCommand walks all of them.
	 */
	private GenericControlParameterClass[] audLevelsParameters = new GenericControlParameterClass[8];
	private GenericControlParameterClass[] audFixedDelayCoarseParameters = new GenericControlParameterClass[8];
	private GenericControlParameterClass[] audFixedDelayFineParameters = new GenericControlParameterClass[8];
	private GenericControlParameterClass noSignalDelayParameter;

	private GenericControlParameterClass[] mix_aLevelParameters = new GenericControlParameterClass[8];
	/**
	 * stopCommand indexes this array with the length of mix_aLevelParameters, so the two arrays
	 * must stay the same length.
	 */
	private GenericControlParameterClass[] mix_bLevelParameters = new GenericControlParameterClass[8];

	private RGBGenericProcampClass rgbSupport;
	Thumbnail_LineGrabber_Param lgth = new Thumbnail_LineGrabber_Param(1);
	private MTRtpTransmitter[] transmitter = new MTRtpTransmitter[4];
	/**
	 * This starts at -1, so stopCommand treats every non-null transmitter as active until a status
	 * of 0 is recorded.
	 */
	private int[] meterStatus = new int[] { -1, -1, -1, -1 };

	// firmware version check
	protected int serviceVersion;
    
	protected boolean deprecated = false;
	protected HashMap dataToSave = new HashMap();
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.icontrol.densite.services.MTDensiteCardService2#doExtraInit()
	 */
	protected void doExtraInit() {
		log.info( "Service FRS-1101_48 Started" );
		
		this.initializeMSBParameters();
		
		// Slot 2 stays empty here because the service type depends on the firmware version parsed
		// below.
		Entry[] tmp = new Entry[5];
		tmp[0] = new Name("FRS-1101");
		tmp[1] = new Comment("Frame Synchronizer");
		tmp[3] = new MirandaServiceStatus("OK");
		tmp[4] = new ServiceInfo("FRS-1101"
				, "Acme Broadcast Systems"
				, "Acme Broadcast Systems"
				, "2.00"
				, "FRS-1101"
				, "0764-9900-205 [2.0.0] (fw: " + this.firmware_version + ")");

		// entrys shares this array, so the service type written into slot 2 below still reaches
		// the published entries.
		entrys = tmp;
	
		lgth.setThumbnailKeys("vThumb_M", "vThumb_F", "vThumb_Q", "vThumb_R");
		lgth.setLineGrabberKeys("vLineGrabberEnable", "vLineGrabberLine", "vLineGrabberRate");
		lgth.setListener(this);
		// The second RTSP key is the card token with "_S" appended.
		lgth.setRtspKeys(this.data.token, this.data.token + "_S");

		//parse the major middle minor version numnbers
		parseVersion();
		
		// A major version of 0 is handled like 2.x firmware: it gets the full command set at level
		// 200.
		if (majorVersion == 0) {
			serviceVersion = 200;
			tmp[2] = new BasicServiceType("densite.FRS1101_48");
		}
		else if (majorVersion <= 2) {
            
			if (majorVersion == 3) {
				serviceVersion = 300;
			}
			else if (majorVersion == 2) {
				serviceVersion = 200;
				// Only firmware 2.8.1 maps to 281, which adds one extra initialization query.
				if (middleVersion == 8 && minorVersion == 1) {
					serviceVersion = 281;
				}
			}
			else if (majorVersion == 1) {
				// For 1.x firmware, minor 4 or above gives 104, minor 2 or 3 gives 102, and
				// anything lower gives 1.
				if (minorVersion >= 4) {
					serviceVersion = 104;
				}
				else if (minorVersion >= 2) {
					serviceVersion = 102;
				}
				else {
					serviceVersion = 1;
				}
			}
            
			// Any 2.x firmware with a middle version above 0 (for example 2.8.1) is flagged
			// deprecated.
			if (2 == majorVersion && 0 < middleVersion) {
				deprecated = true;
			}
			
			tmp[2] = new BasicServiceType("densite.FRS1101_48");
		}
		else {
			// unsupported firmware
			serviceVersion = -1;
			tmp[2] = new BasicServiceType("densite.FirmwareWarningPanel");
			canProcessUpdate = false;
		}
        
		// read presistant data
		LatchUtilities.createDirectoryForCard(this.data.token);
		HashMap savedData = LatchUtilities.readPresistantData(this.data.token);
		if (savedData != null) {
			this.dataToSave.putAll(savedData);
		}

		// initialize alarms
		this.initAlarms("FRS-1101");

		// initialize the virtual control gen proxy (methods, parameters and
		// listeners)!
		proxy = new VirtualControlGenProxy(this, nameList);

		// initialize the virtual control util proxy (composite control objects
		// and listeners)!
		VirtualControlUtilproxy p = VirtualControlUtil.initVirtualProxy();
		CompositeControl cc = VirtualControlUtil.initVideoProcessing_2(this.data.token, "FRS-1101");
		CompositeControl ccAudioProc = VirtualControlUtil.initAudioProcessing(4, this.data.token, AUDIO_CH_STATUS, "FRS-1101");
		CompositeControl ccAudioMixer = VirtualControlUtil.initAudioMixer(4, this.data.token, "FRS-1101");
		// The label and key arrays are parallel: "Input Status" pairs with avStatusIn and
		// "Reference" with vRefType.
		CompositeControl ccDashboard = VirtualControlUtil.initDashboardStatusParameter(this.data.token, new String[] { "Input Status", "Reference" },
				new String[] { "avStatusIn", "vRefType" }, new int[] { 0, 13 }, "FRS-1101");
		CompositeControl ccUsers = VirtualControlUtil.initUserPresets(this.data.token, "dUserMode", "dSaveConfig", "dLoadConfig", "FRS-1101");
		CompositeControl[] controls = { ccDashboard, cc, ccAudioProc, ccAudioMixer, ccUsers };
		p.setControls(controls);
		
		((VirtualControlGenProxy) proxy).setVirtualproxy(p);

		// init() runs last, after the gen proxy has its virtual proxy and controls.
		init();
	}
    
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.icontrol.densite.services.MTDensiteCardService2#stopCommand()
	 */
	protected void stopCommand() {
		super.stopCommand();
		// Exceptions while stopping transmitters are ignored, so the rest of the teardown always
		// runs.
		try {
			for (int i = 0; i < 4; i++) {
				// A transmitter is only stopped and disposed when its meter status is non-zero. A
				// slot with status 0 keeps its reference.
				if (this.meterStatus[i] != 0) {
					if (transmitter[i] != null) {
						transmitter[i].stop();
						transmitter[i].dispose();
						transmitter[i] = null;
					}
				}
			}
		} catch (Exception e) {
		}
		this.lgth.close();
		// remove the listners
		this.rgbSupport.setListener(null);
		this.hueParameter.setListener(null);
		this.blackParameter.setListener(null);
		this.hTimingParameter.setListener(null);
		this.vTimingParameter.setListener(null);

		// set everything to null so they can be GCed
		this.lgth=null;
		this.rgbSupport = null;
		this.hueParameter = null;
		this.blackParameter = null;
		this.hTimingParameter = null;
		this.vTimingParameter = null;

		// remove the listeners for the arrays!
		for (int i = 0; i < audLevelsParameters.length; i++) {
			this.audLevelsParameters[i].setListener(null);
			this.audFixedDelayCoarseParameters[i].setListener(null);
			this.audFixedDelayFineParameters[i].setListener(null);
			
			this.audLevelsParameters[i]=null;
			this.audFixedDelayCoarseParameters[i]=null;
			this.audFixedDelayFineParameters[i]=null;
		}

		this.noSignalDelayParameter.setListener(null);
		this.noSignalDelayParameter = null;

		for (int i = 0; i < this.mix_aLevelParameters.length; i++) {
			this.mix_aLevelParameters[i].setListener(null);
			this.mix_bLevelParameters[i].setListener(null);
			
			this.mix_aLevelParameters[i]=null;
			this.mix_bLevelParameters[i]=null;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.icontrol.densite.services.MTDensiteService#getInitialSetCommands()
	 */
	protected MTDensiteCommand[] getInitialSetCommands() {
		// A value of -1 marks unsupported firmware, so no set commands are sent.
		if (serviceVersion == -1) {
			return null;
		}
		// The array size must match the number of commands built below, because idx fills slots 0
		// and 1.
		initialCommands = new MTDensiteCommand[2];
                int idx = 0;
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] { 0x10, 0x02, 0x00, 0x01, 0x01, 0x05 };
		initialCommands[idx].upcode = 0x1002;
		initialCommands[idx++].commandType = 20;
		
		initialCommands[idx] = new MTDensiteCommand();
		initialCommands[idx].message = new byte[] { 0x10, 0x06, 0x00, 0x00, 0x01 };
		initialCommands[idx].upcode = 0x1006;
		initialCommands[idx++].commandType = 20;
		return initialCommands;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.briberia.icontrol.densite.services.MTDensiteService#getInitializationCommands()
	 */
	protected MTDensiteCommand[] getInitializationCommands() {
		// Unsupported firmware sends no initialization queries.
		if (serviceVersion == -1) {
			return null;
		}
		ArrayList lst = new ArrayList();
		lst.add(createCommand(new byte[] { 0x00, 0x08 }, 10)); // whirligig
		lst.add(createCommand(new byte[] { 0x01, 0x03 }, 10)); // card type
		lst.add(createCommand(new byte[] { 0x10, (byte) 0xb0 }, 10));
		lst.add(createCommand(new byte[] { 0x10, 0x00 }, 10));
		lst.add(createCommand(new byte[] { 0x10, 0x04 }, 10));

		lst.add(createCommand(new byte[] { 0x10, 0x30 }, 10));
		lst.add(createCommand(new byte[] { 0x11, 0x00 }, 10));
		lst.add(createCommand(new byte[] { 0x11, 0x03 }, 10));
		lst.add(createCommand(new byte[] { 0x11, 0x06 }, 10));
		lst.add(createCommand(new byte[] { 0x11, 0x1e }, 10));

		lst.add(createCommand(new byte[] { 0x11, 0x30 }, 10));
		lst.add(createCommand(new byte[] { 0x11, 0x18 }, 10));
		lst.add(createCommand(new byte[] { 0x11, 0x24 }, 10));
		lst.add(createCommand(new byte[] { 0x11, 0x27 }, 10));
		lst.add(createCommand(new byte[] { 0x11, 0x21 }, 10));

		lst.add(createCommand(new byte[] { 0x11, 0x57 }, 10)); // Hue Value
		lst.add(createCommand(new byte[] { 0x11, 0x46 }, 10)); // Black Level

		// One query per audio channel, 0 to 7. This matches the eight-entry parameter arrays.
		lst.add(createCommand(new byte[] { 0x11, 0x40, 0x00 }, 10)); // audio levels
		lst.add(createCommand(new byte[] { 0x11, 0x40, 0x01 }, 10));
		lst.add(createCommand(new byte[] { 0x11, 0x40, 0x02 }, 10));
		lst.add(createCommand(new byte[] { 0x11, 0x40, 0x03 }, 10));
		lst.add(createCommand(new byte[] { 0x11, 0x40, 0x04 }, 10));
		lst.add(createCommand(new byte[] { 0x11, 0x40, 0x05 }, 10));
		lst.add(createCommand(new byte[] { 0x11, 0x40, 0x06 }, 10));
		lst.add(createCommand(new byte[] { 0x11, 0x40, 0x07 }, 10));

		lst.add(createCommand(new byte[] { 0x11, 0x43 }, 10));
		lst.add(createCommand(new byte[] { 0x11, 0x49 }, 10));
		lst.add(createCommand(new byte[] { 0x11, 0x4C }, 10));

		lst.add(createCommand(new byte[] { 0x11, 0x4F, 0x00 }, 10));
		lst.add(createCommand(new byte[] { 0x11, 0x4F, 0x01 }, 10));
		lst.add(createCommand(new byte[] { 0x11, 0x4F, 0x02 }, 10));
		lst.add(createCommand(new byte[] { 0x11, 0x4F, 0x03 }, 10));
		lst.add(createCommand(new byte[] { 0x11, 0x4F, 0x04 }, 10));
		lst.add(createCommand(new byte[] { 0x11, 0x4F, 0x05 }, 10));
		lst.add(createCommand(new byte[] { 0x11, 0x4F, 0x06 }, 10));
		lst.add(createCommand(new byte[] { 0x11, 0x4F, 0x07 }, 10));

		lst.add(createCommand(new byte[] { 0x11, 0x52 }, 10));
		lst.add(createCommand(new byte[] { 0x11, (byte) 0x80 }, 10)); // TOD

		lst.add(createCommand(new byte[] { 0x10, (byte) 0xa0 }, 10)); // mixer pgm and pvw
		lst.add(createCommand(new byte[] { 0x11, (byte) 0x86 }, 10));// VITS Check
		lst.add(createCommand(new byte[] { 0x11, (byte) 0x88 }, 10));// AFD Check
		lst.add(createCommand(new byte[] { 0x11, (byte) 0x8a }, 10));// Auto Standard

		lst.add(createCommand(new byte[] { 0x11, 0x55 }, 10));// Ref Clk Offset
		lst.add(createCommand(new byte[] { 0x11, (byte) 0x83 }, 10));// Debug

		// These queries are sent only at level 200 or above, which means firmware 0.x or 2.x.
		if (this.serviceVersion >= 200) {
			lst.add(createCommand(new byte[] { 0x11, (byte) 0x90 }, 10)); // gpi and gpo
			lst.add(createCommand(new byte[] { 0x11, (byte) 0x93 }, 10)); // audio channels pairing
			lst.add(createCommand(new byte[] { 0x12, (byte) 0x40 }, 10)); // bg audio delay
			if (this.serviceVersion == 281) {
                lst.add(createCommand(new byte[] { 0x12, (byte) 0x43 }, 10));
            }
		}

		MTDensiteCommand[] cmds = new MTDensiteCommand[lst.size()];
		lst.toArray(cmds);
		return cmds;
	}
}
