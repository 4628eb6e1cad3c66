/*
 * Adds six settings, all held in page 17 of the card data, to the inherited ImagingService_0129
 * behaviour. registerHandlers binds command names to the six setters, which range-check a value
 * and write it with doSet into a bit range of page 17. checkPcmDolbySettings reads the same ranges
 * back from pageBuf[17], clamps odd values and reports only changes through addSST. The bitstream
 * choice list that initInfo creates is refilled whenever the coding mode changes.
 */
package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.imaging.util.DataParser;
import com.briberia.icontrol.service.LogicalGroup;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.PhysicalGroup;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.rmi.RemoteException;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

/**
 * DAP-781i
 * 8 Channels Digital Audio Processor
 */
public class ImagingService_0133 extends ImagingService_0129
{
	
	/**
	 * Last values decoded from pageBuf[17], one per setting, also passed to getNewIntVal as the
	 * current value; -1 until the first check, so any non-negative decoded value counts as a
	 * change and is reported once.
	 */
	private int pcmCodingMode=-1;
	private int pcmBSMode=-1;
	private int pcmDolbySurrMode=-1;
	private int pcmDialNorm=-1;
	private int pcmAF_ModeCompr=-1;
	private int pcmAF_DynaRange=-1;
	
	
	

	public ImagingService_0133()
		throws RemoteException
	{
	}

	/**
	 * Runs the inherited registrations first, then binds each command name to the method named
	 * beside it, all with a (String, Object) signature.
	 */
	protected void registerHandlers()
	{
		super.registerHandlers();
		try
		{
			Class[] params=
				{Class.forName("java.lang.String"),Class.forName("java.lang.Object")};
			registerHandler(serviceCommands, "dPCMCodingMode", "setPcmCodingMode", params);
			registerHandler(serviceCommands, "dPCMBitStreamMode", "setPcmBS", params);
			registerHandler(serviceCommands, "dPCMSurrMode", "setPcmSurr", params);
			registerHandler(serviceCommands, "dPCMDialNorm", "setPcmDialNorm", params);
			registerHandler(serviceCommands, "dPCMProgCompr", "setPcmCompr", params);
			registerHandler(serviceCommands, "dPCMDynaRange", "setPcmDynaRange", params);
		}
		catch (Exception ex)
		{
			// An exception skips every registration after the failing line and is only printed.
			ex.printStackTrace();
		}
	}

	public void init(Object ph, Object eh, String message_token, int ft, int fid, int sl)
	{
		System.out.println("DAP-781i ID 133 FOUND!");

		Entry[] temp=
			{
			new Name("DAP-781i ID 133"),
			new Comment("8 Channels Digital Audio Processor"),
			new BasicServiceType("DAP-781i_133"),
			new MirandaServiceStatus("OK"),
			new PhysicalGroup("RACK 0",tokenHandler.getStringFrameTypeFromMessageToken(message_token) + " " +
			tokenHandler.getFrameIDFromMessageToken(message_token),
			String.valueOf(tokenHandler.getFrameSlotFromMessageToken(message_token))),
			new LogicalGroup("Grp0", "Fct0"),
			new ServiceInfo("DAP-781i_133", "Miranda Technologies Inc.", "Miranda Technologies Inc.",
			"1.00", "Imaging", "767-9900-100")
			};
		setModuleParameters(23,80,6);
		// Set before initAlarms and initComposedProxy, which both receive it.
		this.serviceType = "DAP-781i_133";
		initAlarms(this.serviceType);
		initProtocol(ph, eh, message_token, ft, fid, sl, temp,
			initComposedProxy(message_token, this.serviceType));
	}// init
	
	
	
	
	/**
	 * Creates the bitstream choice entry with no choices yet; processPcmBSMode_INFO fetches it by
	 * the same key and fills the choices in, so this must run first.
	 */
	protected void initInfo()
	{
		super.initInfo();
		MTChoiceInfo chInfo;
		MTParameter param;
		
		chInfo=new MTChoiceInfo();
		chInfo.name = "Bitstream";
		param=new MTParameter(chInfo, 22, true, 2);
		parameters.put("dPCMBitStreamMode_INFO", param);
	}
	
	/**
	 * Decodes each setting as (start bit, width) from pageBuf[17], matching the ranges the setters
	 * write, e.g. (56, 2) is bits 56 to 57. Coding mode is decoded first because the bitstream
	 * clamp depends on it.
	 */
	protected void checkPcmDolbySettings()
	{
		int tmp;
		
		tmp=DataParser.getValueFromBitStream(pageBuf[17], 56, 2);
		if(tmp>2)
			tmp=0;
		if(this.pcmCodingMode!=tmp)
		{
			this.pcmCodingMode=tmp;
			addSST("dPCMCodingMode", ServiceConstants.IntegerParams[this.pcmCodingMode]);
			// Rebuilt before pcmBSMode is updated, since the number of choices follows the coding
			// mode alone.
			processPcmBSMode_INFO();
		}
		
		tmp=DataParser.getValueFromBitStream(pageBuf[17], 53, 3);
		// A value above 6 becomes 0 only when coding mode is 0; with mode 1 or 2 it is kept,
		// matching the eighth choice those modes offer.
		if(tmp>6)
		{
			if(this.pcmCodingMode==0)
				tmp=0;
		}
		if(this.pcmBSMode!=tmp)
		{
			this.pcmBSMode=tmp;
			addSST("dPCMBitStreamMode", ServiceConstants.IntegerParams[this.pcmBSMode]);
		}
		
		tmp=DataParser.getValueFromBitStream(pageBuf[17], 59, 2);
		if(this.pcmDolbySurrMode!=tmp)
		{
			this.pcmDolbySurrMode=tmp;
			addSST("dPCMSurrMode", ServiceConstants.IntegerParams[this.pcmDolbySurrMode]);
		}
		
		tmp=DataParser.getValueFromBitStream(pageBuf[17], 61, 5);
		// Stored one lower than the field: a decoded 12 becomes 11, and 0 is held at 0 instead of
		// -1; setPcmDialNorm adds the one back.
		tmp--;
		if(tmp<0)
		{
			tmp=0;
		}
		if(this.pcmDialNorm!=tmp)
		{
			this.pcmDialNorm=tmp;
			addSST("dPCMDialNorm", ServiceConstants.IntegerParams[this.pcmDialNorm]);
		}
		
		tmp=DataParser.getValueFromBitStream(pageBuf[17], 66, 3);
		// Decoded 6 or 7 in this 3-bit field is reported as 0, and the same clamp applies to the
		// next field.
		if(tmp>5)
			tmp=0;
		if(this.pcmAF_ModeCompr!=tmp)
		{
			this.pcmAF_ModeCompr=tmp;
			addSST("dPCMProgCompr", ServiceConstants.IntegerParams[this.pcmAF_ModeCompr]);
		}
		
		tmp=DataParser.getValueFromBitStream(pageBuf[17], 69, 3);
		if(tmp>5)
			tmp=0;
		if(this.pcmAF_DynaRange!=tmp)
		{
			this.pcmAF_DynaRange=tmp;
			addSST("dPCMDynaRange", ServiceConstants.IntegerParams[this.pcmAF_DynaRange]);
		}
	}
	
	
	private void processPcmBSMode_INFO()
	{
		MTParameter p;
		p=(MTParameter)parameters.get("dPCMBitStreamMode_INFO");
		MTChoiceInfo chInfo;
		chInfo=(MTChoiceInfo)p.getValue();
		// Seven choices for coding mode 0, eight otherwise; after the clamp above the mode is 0 to
		// 2, so slot 7 is always filled when it exists. Mode 2, for example, gives the seven
		// shared values plus BIT_STREAM_MODE_VALS[9].
		chInfo.choices=new MTChoice[this.pcmCodingMode==0?7:8];
		int i;
		for(i=0; i<=6; i++)
		{
			chInfo.choices[i]=new MTChoice(BIT_STREAM_MODE_VALS[i],
							null, true);
		}
		if(this.pcmCodingMode==1)
			chInfo.choices[7]=new MTChoice(BIT_STREAM_MODE_VALS[8],
							null, true);
		else if(this.pcmCodingMode==2)
			chInfo.choices[7]=new MTChoice(BIT_STREAM_MODE_VALS[9],
							null, true);
		addSST("dPCMBitStreamMode_INFO", p);
	}
	
	
	public void setPcmCodingMode(String methodName, Object value)
	{
		int tmp=DensiteByteParser.getNewIntVal(methodName, ((Integer)value).intValue(), this.pcmCodingMode, 0, 2);
		// getNewIntVal works from the incoming Integer, the cached value and the range 0 to 2;
		// when it yields Integer.MAX_VALUE nothing is written.
		if(tmp==Integer.MAX_VALUE)
			return;
		doSet("dPCMCodingMode", SET_S, 17, 0, 2, tmp, 56, 57, new int[]{52});
	}
	
	public void setPcmBS(String methodName, Object value)
	{
		// Upper bound 6 with coding mode 0 and 7 otherwise, matching the seven or eight choices
		// offered.
		int max=this.pcmCodingMode==0?6:7;
		int tmp=DensiteByteParser.getNewIntVal(methodName, ((Integer)value).intValue(), this.pcmBSMode, 0, max);
		if(tmp==Integer.MAX_VALUE)
			return;
		doSet("dPCMBitStreamMode", SET_S, 17, 0, 7, tmp, 53, 55, new int[]{52});
	}
	
	public void setPcmSurr(String methodName, Object value)
	{
		int tmp=DensiteByteParser.getNewIntVal(methodName, ((Integer)value).intValue(), this.pcmDolbySurrMode, 0, 2);
		if(tmp==Integer.MAX_VALUE)
			return;
		doSet("dPCMSurrMode", SET_S, 17, 0, 2, tmp, 59, 60, new int[]{52});
	}
	
	public void setPcmDialNorm(String methodName, Object value)
	{
		int tmp=DensiteByteParser.getNewIntVal(methodName, ((Integer)value).intValue(), this.pcmDialNorm, 0, 30);
		if(tmp==Integer.MAX_VALUE)
			return;
		// Range-checked as 0 to 30, then shifted to 1 to 31 for the 5-bit field, undoing the
		// decrement in checkPcmDolbySettings.
		tmp++;
		doSet("dPCMDialNorm", SET_S, 17, 0, 31, tmp, 61, 65, new int[]{52});
	}
	
	public void setPcmCompr(String methodName, Object value)
	{
		int tmp=DensiteByteParser.getNewIntVal(methodName, ((Integer)value).intValue(), this.pcmAF_ModeCompr, 0, 5);
		if(tmp==Integer.MAX_VALUE)
			return;
		doSet("dPCMProgCompr", SET_S, 17, 0, 5, tmp, 66, 68, new int[]{52});
	}
	
	public void setPcmDynaRange(String methodName, Object value)
	{
		int tmp=DensiteByteParser.getNewIntVal(methodName, ((Integer)value).intValue(), this.pcmAF_DynaRange, 0, 5);
		if(tmp==Integer.MAX_VALUE)
			return;
		doSet("dPCMDynaRange", SET_S, 17, 0, 5, tmp, 69, 71, new int[]{52});
	}
	
}
