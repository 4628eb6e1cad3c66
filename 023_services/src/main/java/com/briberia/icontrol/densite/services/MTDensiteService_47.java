/*
 * Drives a DEC-1021 composite-to-SDI decoder card by extending MTDensiteService_56 with a
 * cable-length setting and its unit (feet or meters). At startup, checkFwVersion picks
 * serviceVersion from the firmware major number, and getParamInfos uses it to decide which
 * parameter descriptions to publish. The 0x1169 query is answered by a 0x116A reply, which
 * handleLengthReply turns into unit and length updates. The shared field unit and the eqParameter
 * helper carry the current unit and length between replies and user edits. Every write goes out as
 * a 0x116B message that carries the unit byte followed by a two-byte length.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Vector;

import net.jini.core.entry.Entry;

public class MTDensiteService_47 extends MTDensiteService_56
{
	/**
	 * Current length unit as last reported by the card: 0 for feet, 1 for meters.
	 */
	private int unit = 0;
	private GenericControlParameterClass eqParameter;
	
	public MTDensiteService_47() throws RemoteException
	{
		super();
		eqParameter = new GenericControlParameterClass(0,984,50);
		// Registering this service as listener is what routes accepted length edits back into
		// setParameterValue below.
		eqParameter.setListener(this);
	}
	
	@Override
	protected void stopCommand() 
	{
		// The listener is detached before the field is cleared, so no callback arrives after
		// stopCommand.
		eqParameter.setListener(null);
		eqParameter = null;
		super.stopCommand();
	}
	
    protected void initSpecificVars() 
    {
		// A limit of 2 matches the three decoding-filter choices, indices 0 to 2, built in
		// getDecodingFilter_I.
		DECODE_FILTER_MAX = 2;
		VBI_MODE_MAX = 3;
	}

	protected Entry[] getEntries() 
	{
		initAlarms("DEC-1021");
		Entry[] tmp = new Entry[5];
		tmp[0] = new net.jini.lookup.entry.Name("DEC-1021");
		tmp[1] = new net.jini.lookup.entry.Comment("12 Bits Composite to SDI decoder");
		
		tmp[3] = new MirandaServiceStatus("OK");
		tmp[4] = new net.jini.lookup.entry.ServiceInfo(
				"DEC1021_47",
				"Miranda Technologies Inc.",
				"Miranda Technologies Inc.",
				"2.00",
				"DEC1021_47",
				"0761-9300-101 [2.0.0] (fw: " + firmware_version + ")");
		return tmp;
	}
	
    protected void checkFwVersion() 
    {
		SUPPRTED_MAJOR = 2;
		SUPPRTED_MIDDLE = 0;
		parseVersion();
		// Major version 0 is handled like version 2. A version 2 firmware with a middle number
		// above 0 still runs, but is flagged deprecated. Any major above 2 switches to the warning
		// panel and turns off updates.
		if (majorVersion == 0)
		{
			serviceVersion = 2;
			entrys[2] = new BasicServiceType("densite.DEC1021_47");
		}
		else if (SUPPRTED_MAJOR >= majorVersion) 
		{
			if (majorVersion == 1) 
			{
				serviceVersion = 1;
			}
			else if (majorVersion == 2)
			{
				serviceVersion = 2;
				if (SUPPRTED_MAJOR == majorVersion && SUPPRTED_MIDDLE < middleVersion)
				{
					deprecated = true;
				}
			}
			entrys[2] = new BasicServiceType("densite.DEC1021_47");
		} 
		else 
		{
			serviceVersion = -1;
			entrys[2] = new BasicServiceType("densite.FirmwareWarningPanel");
			canProcessUpdate = false;
		}
	}

    protected String getDeviceName() 
    {
		return "DEC-1021";
	}

	protected String getServiceStartMessage()
	{
		return "Service DEC-1021_47 Started";
	}

    protected Vector getCommands() 
    {
		final Vector v = super.getCommands();
		MTDensiteCommand command = new MTDensiteCommand();
		command.message = new byte[]{(byte)0x11,(byte)0x69};
		command.upcode = 0x1169;
		command.commandType = 10;
		v.add(command);
		return v;
	}

    protected HashMap getParamInfos() 
    {
		// With unsupported firmware, only the warning descriptions are returned and none of the
		// length controls.
		if (serviceVersion == -1) return getFirwareWarningInfos();
		HashMap x = super.getParamInfos();
		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = "Unit";
		chInf.choices = new MTChoice[2];
		chInf.choices[0] = new MTChoice("Feet","FEET",true);
		chInf.choices[1] = new MTChoice("Meter","METR",true);
		x.put("dLenUnit_INFO",new MTParameter(chInf,22,true,2));
		x.put("dLenUnit",ServiceConstants.IntegerParams[unit]);
		
		// The slider starts in feet (0 to 984, step 3). handleLengthReply rescales it once the
		// card reports meters.
		MTSliderInfo slInfo = new MTSliderInfo("Length",0.0,984.0,3.0,30,0.0,"feet");
		x.put("dLen_INFO",new MTParameter(slInfo,21,true,2));
		
		// The freeze-type choice list is published only for major firmware 2 and for major 0.
		if (serviceVersion >= 2)
		{
			chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[57];
			chInf.choices = new MTChoice[4];
			chInf.choices[0] = new MTChoice(LEX.GenericKeys[81], LEX.GenericKeys_RCP[81], true);
			chInf.choices[1] = new MTChoice(LEX.GenericKeys[82], LEX.GenericKeys_RCP[82], true);
			chInf.choices[2] = new MTChoice(LEX.GenericKeys[83], LEX.GenericKeys_RCP[83], true);
			chInf.choices[3] = new MTChoice(LEX.GenericKeys[343], "PASS", true);
			x.put("vFrzType_INFO",new MTParameter(chInf,22,true,2));			
		}
		
		return x;
		
	}

	protected MTParameter getDecodingFilter_I(int format)
	{
		MTParameter param;

		// A format of -1 builds a fresh choice list. Any other format edits the list already
		// stored under vDecodingFilter_INFO, so that entry must exist before this is called.
		if (format == -1)
		{
			MTChoiceInfo chInf = new MTChoiceInfo();
			chInf.name = LEX.GenericTitles[92];
			chInf.choices = new MTChoice[3];
			chInf.choices[0] = new MTChoice(LEX.GenericKeys[138],LEX.GenericKeys_RCP[138],true);
			chInf.choices[1] = new MTChoice(LEX.GenericKeys[243],LEX.GenericKeys_RCP[243],true);
			chInf.choices[2] = new MTChoice(LEX.GenericKeys[140],LEX.GenericKeys_RCP[140],true);
			return new MTParameter(chInf,22,true,2);
		}
		else
		{
			param = (MTParameter)parameters.get("vDecodingFilter_INFO");
			MTChoiceInfo info = (MTChoiceInfo)param.getValue();
			// Choice 0 is disabled for format 16, and choice 2 is enabled only for format 13. For
			// example, format 13 leaves both active, while format 16 leaves only choices 1 and 2
			// usable apart from the format-13 rule.
			info.choices[0].active = format != 16;
			info.choices[2].active = format == 13;
		}
		return param;
	}
	
	protected void checkDecoderFormat(int tmpInFormat, HashMap exMap)
	{
		// Formats 13 and 16 are the only ones that change choice activity, so the list is
		// republished only when the format moves into or out of one of them. For example, 13 to 16
		// republishes, while 5 to 7 does not.
		if (inputFormat != 16 && tmpInFormat == 16 ||
				inputFormat == 16 && tmpInFormat != 16 ||
				inputFormat != 13 && tmpInFormat == 13 ||
				inputFormat == 13 && tmpInFormat != 13 )
		{
			exMap.put("vDecodingFilter_INFO",getDecodingFilter_I(tmpInFormat));
		}
	}
	
	protected boolean messageReceived(MTDensiteCommand message, HashMap exMap) 
	{
		// Locking on the service keeps reply handling from interleaving with other synchronized
		// work on the same object.
		synchronized(this) 
		{
			switch (message.upcode) 
			{
			
			case 0x116A :
				return handleLengthReply(message, exMap);
			default:
				return super.messageReceived(message, exMap);
			
			}
		}
	}

	protected int getReceptionOpcode(int opc) 
	{
		switch (opc) 
		{
		case 0x1169 :
			// Pairs the 0x1169 length query added in getCommands with its 0x116A reply.
			return 0x116A;
		default:
			return super.getReceptionOpcode(opc);
		}
	}
	
	private boolean handleLengthReply(MTDensiteCommand message, HashMap exMap)
	{
		// The result becomes true if either the unit or the length produced a change for exMap.
		boolean ret = false;
		// Byte 0 holds the unit and is limited to the range 0 to 1.
		int val = checkRange(message.message[0],0,1);
		if (unit != val)
		{
			ret = true;
			unit = val;
			MTParameter param = (MTParameter)parameters.get("dLen_INFO");
			if (param != null)
			{
				MTSliderInfo info = (MTSliderInfo)param.getValue();
				if (info != null)
				{
					// Meters allow 0 to 300 in steps of 1, while feet allow 0 to 984 in steps of
					// 3.
					info.max = (unit == 0)? 984 : 300;
					info.step = (unit == 0)? 3 : 1;
					info.unit = (unit == 0)? "feet" : "meter";
					exMap.put("dLen_INFO", param);
				}
			}
			eqParameter.setMax((unit == 0)? 984 : 300);
			exMap.put("dLenUnit",ServiceConstants.IntegerParams[unit]);
		}
		// Bytes 1 and 2 form the length. A result of Integer.MAX_VALUE from eqParameter is treated
		// as nothing to report.
		val = getVal(message.message[1],message.message[2]);
		val = eqParameter.getParameterValue(val);
		if (val != Integer.MAX_VALUE)
		{
			ret = true;
			// The register value is already in the current unit.
			exMap.put("dLen", new MTParameter(new Integer(val),1,true,1));
		}
		return ret;
	}

	protected void setParam(Object paramID, String type, Object val) 
	{
		if (paramID.equals("dLenUnit"))
		{
			setLenUnit(type, val);
		}
		else if (paramID.equals("dLen"))
		{
			setLen(type, val);
		}
		else
		{
			super.setParam(paramID, type, val);
		}
	}
	
	public void setLenUnit(String type, Object val) 
	{
		// The new unit is bounded to 0 to 1 and worked out against the current unit.
		// Integer.MAX_VALUE means there is no change to send.
		int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), unit, 0, 1);
		if (v == Integer.MAX_VALUE)
		{
			return;
		}
		int tmp = eqParameter.getValue();
		// Converts the stored length with a factor of 3. For example, 300 becomes 900 when
		// switching to feet (v 0), and 984 becomes 328 when switching to meters.
		tmp = v == 0 ? tmp * 3 : tmp / 3;
		byte[] msg = new byte[5];
		msg[0] = (byte) 0x11;
		msg[1] = (byte) 0x6b;
		msg[2] = (byte) v;
		msg[3] = (byte) (tmp >> 8);
		msg[4] = (byte) (tmp & 0xff);
		// The unit change and the converted length are sent together in one 0x116B message.
		setCommand(0x116B, msg, "vWssCC", false);
	}
	
	public void setLen(String type, Object val)
	{
		if(unit == 0)
		{
			// Feet values are stored as given, matching handleLengthReply.
			eqParameter.setParameterValue(type,((Integer)val).intValue());
		}
		else
		{
			eqParameter.setParameterValue(type,((Integer)val));
		}
	}
	
	public void setParameterValue(GenericControlParameterClass source, int val)
	{
		// Only eqParameter's callback is handled here. It fires after setLen has applied a value.
		if (source == eqParameter)
		{
			byte[] x = new byte[2];
			setBytes(val,x);
			byte[] msg = new byte[5];
			msg[0] = (byte) 0x11;
			msg[1] = (byte) 0x6B;
			// The length is always sent along with the current unit byte.
			msg[2] = (byte)unit;
			msg[3] = (byte)x[0];
			msg[4] = (byte)x[1];
			showMessage("setLen", msg);
			setCommand(0x116b, msg, "vHue", false);
		}
		else
		{
			super.setParameterValue(source, val);
		}
	}
}
