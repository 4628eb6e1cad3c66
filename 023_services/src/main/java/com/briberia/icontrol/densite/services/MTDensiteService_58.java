/*
 * Runs an ADX-1852 AES disembedder card on top of MTDensiteService_59 and adds a 0dBFS level
 * setting. doExtraInit sets up handlers, adapter data and lookup entries before calling init.
 * getInitializationCommands adds a 0xB5 query, whose 0xB6 reply handleDbfsReply turns into a
 * choice index kept in dbfs_val. User edits go through setDBFS, which converts the index back into
 * decibels and sends a 0xB7 command.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.ADX1852_0058Interface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MirandaServiceStatus;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Vector;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.ServiceInfo;

import org.apache.log4j.Logger;

public class MTDensiteService_58 extends MTDensiteService_59 implements ADX1852_0058Interface
{
	static Logger log = Logger.getLogger(MTDensiteService_58.class);
	/**
	 * Choice index of the 0dBFS level, from 0 to 12. It stays -1 until a valid reply arrives.
	 */
	private int dbfs_val = -1;
	
	public MTDensiteService_58() throws RemoteException 
	{
		super();
	}
	
    protected void doExtraInit() 
    {
		log.info("Service ADX-1852 Started");
		initMethodHandlers();
		// The adapter gets its data before initializeParameters_Data is called on it with the four
		// AES channel names.
		msbAdapter.setData(data);
		msbAdapter.initializeParameters_Data("ADX-1852", "ADX-1852", "ADX-1852", new String[] { "AES1","AES2","AES3","AES4" }, -1); 
		Entry[] tmp = {
				new net.jini.lookup.entry.Name("ADX-1852"),
				new net.jini.lookup.entry.Comment("HD/SD AES Disembedder"),
				new BasicServiceType("densite.ADX1852_58"),
				new MirandaServiceStatus("OK"),
				new ServiceInfo(
						"ADX-1852",
						"Miranda Technologies Inc.",
						"Miranda Technologies Inc.",
						"1.00",
						"ADX-1852",
						"0723-9900-100 (fw: " + firmware_version + ")")};
	    // The entries are replaced as a whole. initAlarms and init run only after that.
	    entrys = tmp;

	    initAlarms("ADX-1852");

		init();
	}

    @Override
    protected HashMap getParamInfos() 
    {
		HashMap x = super.getParamInfos();
		MTChoiceInfo chInf = new MTChoiceInfo();
		chInf.name = "0dBFS Level";
		chInf.choices = new MTChoice[13];
		int i = 0;
		// Builds 13 choices for 12 through 24 dB, so choice i stands for 12 + i dB.
		for (int dbfs = 12; dbfs <= 24;dbfs++)
		{
			chInf.choices[i] = new MTChoice("" + dbfs + " " + LEX.GenericUnits[5],null,true);
			i++;
		}
		x.put("a0dBFSScaling_INFO",new MTParameter(chInf,22,true,2));
		return x;
	}
	
    @Override
    protected MTDensiteCommand[] getInitializationCommands() 
    {
		// The parent's commands come first, and the 0dBFS query is added at the end.
		Vector commands = fillCommandsVector();
		
		MTDensiteCommand cmd = new MTDensiteCommand();
		cmd.message = new byte[] { (byte)0x00,(byte)0xb5 };
		cmd.upcode = 0xb5;
		cmd.commandType = 10;
		commands.add(cmd);
		
		MTDensiteCommand[]allCommands = new MTDensiteCommand[commands.size()];
		commands.toArray(allCommands);
		return allCommands;
	}
	
	protected boolean messageReceived(MTDensiteCommand message, HashMap exMap) 
	{
		if (message.upcode == 0xb6) return handleDbfsReply(message, exMap);
		return super.messageReceived(message, exMap);
	}

	protected int getReceptionOpcode(int opc) 
	{
		if (opc == 0xb5) return 0xb6 ;
		return super.getReceptionOpcode(opc);
	}
	
	// The device reports the 0dBFS level in dB; choice index 0 stands for 12 dB.
	private boolean handleDbfsReply(MTDensiteCommand message, HashMap exMap)
	{
		int tmp = message.message[0];
		// Values outside 12 to 24 dB are dropped and leave dbfs_val unchanged. For example, 18
		// maps to index 6.
		if (tmp < 12 || tmp > 24) return false;
		dbfs_val = tmp - 12; 
		exMap.put("a0dBFSScaling", ServiceConstants.IntegerParams[dbfs_val]);
		return true;
	}
	


	@Override
	protected void setParam(Object paramID, String type, Object val) 
	{
		if (paramID != null && paramID.equals("a0dBFSScaling"))
		{
			setDBFS((String)paramID, type, val);
		}
		else
		{
			super.setParam(paramID, type, val);
		}
	}
	
	private void setDBFS(String key, String type, Object val)
	{
		int tmp =  ((Integer)val).intValue();
		// The request is resolved against dbfs_val and bounded to indices 0 to 12.
		// Integer.MAX_VALUE means nothing to send.
		tmp = DensiteByteParser.getNewIntVal(type,tmp, dbfs_val,0,12);
		if (tmp == Integer.MAX_VALUE)return;
		byte[] msg = new byte[3];
		msg[0] = (byte)0x00;
		msg[1] = (byte)0xB7;
		// Adds back the 12 dB offset. For example, index 3 sends 15.
		msg[2]= (byte) (tmp + 12);
		setCommand(0xB7, msg, key, false);
	}
}
