package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.DCO17x1_0099Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationListener;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.PersistentData;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;
import com.briberia.streaming.tools.MTRawDataConsumer;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;
import java.util.Map;
import net.jini.lookup.JoinManager;

public class MTDensiteService_99 extends MTDensiteCardService2 implements DCO17x1_0099Interface, MTRawDataProducer, MSBRelationInterface, MSBAdapterParent
{
	private int userMode = 0;

	private long lastPresetTime;

	private int selectInput = -1;

	private int inStatus[] =
	{-1, -1};

	private SDI_MSBAdapter msbAdapter;

	private boolean isLoaded;

	private Object syncWait = new Object();

	private byte[] opConfigBytes;

	private int aesEnabled[] =
	{-1, -1, -1, -1, -1, -1, -1, -1};

	private byte aesEnableByte;

	private byte[] pcmBytes;

	private int pcmValue[] =
	{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};

	private AESProbeAlarm aesAlarms;

	/**
	 * idx indexes the message, not opConfigBytes, so idx 2 overwrites opConfigBytes[0]. Every
	 * other config byte is resent as last received. opConfigBytes must already be set.
	 */
	private void setOpConfigMsg(int idx, int val, String key)
	{
		byte msg[] = new byte[2 + opConfigBytes.length];
		msg[0] = (byte) 24;
		msg[1] = (byte) 18;
		System.arraycopy(opConfigBytes, 0, msg, 2, opConfigBytes.length);
		msg[idx] = (byte) val;
		setCommand(6162, msg, key, false);
	}

	/**
	 * Keeps the raw byte so setAESEnabled can rewrite one bit and send the other seven back
	 * unchanged. Only entries whose value changed go into the map.
	 */
	private boolean _1814(byte[] bytes, Map map)
	{
		aesEnableByte = bytes[0];
		int tmp;
		// A cleared bit means the AES is enabled
		for (int i = 0; i < 8; i++)
		{
			tmp = (bytes[0] >> i & 1) == 0 ? 1 : 0;
			if (aesEnabled[i] != tmp)
			{
				aesEnabled[i] = tmp;
				map.put(AES_ENABLED[i], ServiceConstants.IntegerParams[tmp]);
			}
		}
		processAesStatus(map);
		processAesStatus2(map);
		processMetadata(map);
		refreshAlarms(map);
		return true;
	}

	private void setAESEnabled_0(String type, Object val)
	{
		setAESEnabled(0, type, val);
	}

	private void setAESEnabled_1(String type, Object val)
	{
		setAESEnabled(1, type, val);
	}

	private void setAESEnabled_2(String type, Object val)
	{
		setAESEnabled(2, type, val);
	}

	private void setAESEnabled_3(String type, Object val)
	{
		setAESEnabled(3, type, val);
	}

	private void setAESEnabled_4(String type, Object val)
	{
		setAESEnabled(4, type, val);
	}

	private void setAESEnabled_5(String type, Object val)
	{
		setAESEnabled(5, type, val);
	}

	private void setAESEnabled_6(String type, Object val)
	{
		setAESEnabled(6, type, val);
	}

	private void setAESEnabled_7(String type, Object val)
	{
		setAESEnabled(7, type, val);
	}

	private void setAESEnabled(int idx, String type, Object val)
	{
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), aesEnabled[idx], 0, 1);
		if (v == Integer.MAX_VALUE)
			return;
		byte bytes[] = new byte[3];
		bytes[0] = (byte) 24;
		bytes[1] = (byte) 21;
		// The bit is inverted: enabling (v == 1) writes 0. It is based on the last byte received,
		// not on earlier sends that have not been reported back yet.
		bytes[2] = DensiteByteParser.insertBitInByte(aesEnableByte, v == 0 ? 1 : 0, idx);
		setCommand(6165, bytes, AES_ENABLED[idx], false);
	}

	private boolean _1211(byte bytes[], Map exMap)
	{
		pcmBytes = bytes;
		processPCM(exMap);
		return true;
	}

	private boolean isAES_OK(int in, int aes)
	{
		return aesAlarms.status[in][aes] == 0;
	}

	/**
	 * Returns true only when the stored value for this slot differs from the new one.
	 */
	private boolean checkPCM(Map map, int input, int aes, int val, int idxpcm)
	{
		// Status 4 is reported while the carrying AES is not OK
		int tmp = 4;
		if (isAES_OK(input, aes))
		{
			tmp = val;
		}
		if (pcmValue[idxpcm] != tmp)
		{
			pcmValue[idxpcm] = tmp;
			return true;
		}
		return false;
	}

	private void processPCM(Map map)
	{
		if (aesAlarms == null || pcmBytes == null)
		{
			return;
		}
		// Each byte holds four 2-bit fields, and the bytes run in reverse: byte 3 covers input 0,
		// AES 0-1. For example, 0x1B in byte 3 gives pcmValue[0..3] = 3, 2, 1, 0 when those AES
		// are OK. Writing "|| changed" last makes every checkPCM run, so none is skipped. pcmBytes
		// needs at least 4 bytes.
		boolean changed = checkPCM(map, 0, 0, pcmBytes[3] & 3, 0);
		changed = checkPCM(map, 0, 0, pcmBytes[3] >> 2 & 3, 1) || changed;
		changed = checkPCM(map, 0, 1, pcmBytes[3] >> 4 & 3, 2) || changed;
		changed = checkPCM(map, 0, 1, pcmBytes[3] >> 6 & 3, 3) || changed;
		changed = checkPCM(map, 0, 2, pcmBytes[2] & 3, 4) || changed;
		changed = checkPCM(map, 0, 2, pcmBytes[2] >> 2 & 3, 5) || changed;
		changed = checkPCM(map, 0, 3, pcmBytes[2] >> 4 & 3, 6) || changed;
		changed = checkPCM(map, 0, 3, pcmBytes[2] >> 6 & 3, 7) || changed;
		changed = checkPCM(map, 1, 0, pcmBytes[1] & 3, 8) || changed;
		changed = checkPCM(map, 1, 0, pcmBytes[1] >> 2 & 3, 9) || changed;
		changed = checkPCM(map, 1, 1, pcmBytes[1] >> 4 & 3, 10) || changed;
		changed = checkPCM(map, 1, 1, pcmBytes[1] >> 6 & 3, 11) || changed;
		changed = checkPCM(map, 1, 2, pcmBytes[0] & 3, 12) || changed;
		changed = checkPCM(map, 1, 2, pcmBytes[0] >> 2 & 3, 13) || changed;
		changed = checkPCM(map, 1, 3, pcmBytes[0] >> 4 & 3, 14) || changed;
		changed = checkPCM(map, 1, 3, pcmBytes[0] >> 6 & 3, 15) || changed;
		if (changed)
			map.put("aPCMStatus", new MTParameter(pcmValue, 1, true, 1));
	}

	private void processOpModeStatus(Map exMap)
	{
	}

	private void loadConfig(String type, Object val)
	{
		int v = ((Integer) val).intValue();
		if (v < 0 || v > 1)
			return;
		if (!(type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")))
			return;
		// lastPresetTime is shared by load, save and factory load, so any of them blocks the
		// others for 1 second.
		long t = System.currentTimeMillis();
		if (t - lastPresetTime < 1000L)
			return;
		lastPresetTime = t;
		// Publishes 1 before sending and clears the flag right after. waitAndSend then publishes 0
		// once its wait ends.
		isLoaded = true;
		synchronized (ServiceStateTable)
		{
			ServiceStateTable.put("dLoadConfig", getLoad_V(null));
		}
		notifyProxyListeners();
		byte chan[]	= new byte[3];
		chan[0]		= 16;
		chan[1]		= 48;
		// userMode 0..4 is sent as slot 1..5.
		chan[2]		= (byte)(userMode+1);
		setCommand(0x1030, chan, "dLoadConfig", false);
		isLoaded = false;
		waitAndSend("dLoadConfig");
	}

	/**
	 * Asks the unit to save the current configuration in the slot of the
	 * selected user mode.
	 * 
	 * @param type
	 * @param val
	 */
	private void saveConfig(String type, Object val)
	{
		int v = ((Integer) val).intValue();
		if (v < 0 || v > 1)
			return;
		if (!(type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")))
			return;
		long t = System.currentTimeMillis();
		if (t - lastPresetTime < 1000L)
			return;
		lastPresetTime = t;
		isLoaded = true;
		synchronized (ServiceStateTable)
		{
			ServiceStateTable.put("dSaveConfig", getLoad_V(null));
		}
		notifyProxyListeners();
		byte chan[]	= new byte[3];
		chan[0]		= 16;
		chan[1]		= 49;  // Save Config
		chan[2]		= (byte)(userMode+1);
		setCommand(0x1134, chan, "dSaveConfig", false);
		isLoaded = false;
		waitAndSend("dSaveConfig");
	}

	public void setUserMode(String type, Object val)
	{
		// Range is 0..4. Integer.MAX_VALUE means the request gives no new value.
		int v = DensiteByteParser.getNewIntVal(type, ((Integer) val).intValue(), userMode, 0, 4);
		if (v == Integer.MAX_VALUE)
			return;
		userMode = v;
		synchronized (ServiceStateTable)
		{
			ServiceStateTable.put("dUserMode", ServiceConstants.IntegerParams[userMode]);
		}
		notifyProxy();
	}

	private Object getLoad_V(Object item)
	{
		Integer val;
		if (isLoaded)
			val = new Integer(1);
		else
			val = new Integer(0);
		return new MTParameter(val, 1, true, 2);
	}

	/**
	 * Blocks the calling thread for up to 1 second unless syncWait is notified first. If an
	 * exception is thrown, the final state is not published.
	 */
	private void waitAndSend(String key)
	{
		try
		{
			synchronized (syncWait)
			{
				syncWait.wait(1000);
			}
			synchronized (ServiceStateTable)
			{
				if (ServiceStateTable.get(key) != null)
					ServiceStateTable.remove(key);
				ServiceStateTable.put(key, getLoad_V(null));
			}
			notifyProxyListeners();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Asks the unit to load its factory configuration.
	 * 
	 * @param type
	 * @param val
	 */
	private void loadFactory(String type, Object val)
	{
		int v = ((Integer) val).intValue();
		if (v < 0 || v > 1)
			return;
		if (!(type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")))
			return;
		long t = System.currentTimeMillis();
		if (t - lastPresetTime < 1000L)
			return;
		lastPresetTime = t;
		isLoaded = true;
		synchronized (ServiceStateTable)
		{
			ServiceStateTable.put("dLoadFactory", getLoad_V(null));
		}
		notifyProxyListeners();
		byte chan[] = new byte[2];
		chan[0] = 0;
		chan[1] = 28; // Load Factory
		setCommand(0x1c, chan, "dLoadFactory", false);
		isLoaded = false;
		waitAndSend("dLoadFactory");
	}

	/**
	 * Sends the clean switch keys. The value is an 8 digit hexadecimal string,
	 * sent as 4 bytes after a 3 byte header.
	 * 
	 * @param type
	 * @param val
	 */
	private void setCSKey(String type, Object val)
	{
		String v = ((String) val);
		if (v.length() != 8)
			return;
		byte chan[] = new byte[7];
		chan[0] = 1;
		chan[1] = 8;
		chan[2] = 0;
		for (int i = 0; i < 4; i++)
			chan[3 + i] = (byte) (Integer.decode("0x" + v.substring(i * 2, i * 2 + 2))).intValue();
		setCommand(0x0108, chan, "dCleanSwitchKeys", false);
	}

	public JoinManager getJoinManager()
	{
		return joinManager;
	}

	public boolean isServiceInitialized()
	{
		return allDataReady;
	}

	private void processMSBStatus()
	{
		// Nothing is signalled until both input statuses and the selected input are known. A
		// status above 13 counts as true.
		if (inStatus[0] == -1 || inStatus[1] == -1)
			return;
		if (selectInput == -1)
			return;
		msbAdapter.signalStatusChanged(inStatus[selectInput] > 13);
	}

	public void setRelationListener(MSBRelationListener l)
	{
		msbAdapter.setRelationListener(l);
	}

	public String getToken()
	{
		return msbAdapter.getToken();
	}

	public MSBRelationData getMSBRelationData()
	{
		return msbAdapter.getMSBRelationData();
	}

	public MSBRelationCommand getMSBRelationCommand(HashMap map)
	{
		return msbAdapter.getMSBRelationCommand(map);
	}

	public HashMap setMSBRelationCommand(MSBRelationCommand cmd)
	{
		return msbAdapter.setMSBRelationCommand(cmd);
	}

	public boolean isPersistanceRequired()
	{
		return msbAdapter.isPersistanceRequired();
	}

	protected boolean writeServiceAttributes(PersistentData pd)
	{
		// The adapter's attributes are written before the superclass's, and the superclass result
		// is returned.
		msbAdapter.writeServiceAttributes(pd);
		return super.writeServiceAttributes(pd);
	}

	private static byte getLevel(byte status)
	{
		// Bits 1-2. The value 3 is clamped to 2, so status 0x06 gives 2.
		int value = (status >> 1) & 0x03;
		if (value > 2)
			value = 2;
		return (byte) value;
	}

	private static byte getLed(byte status)
	{
		// Bits 4-5, returned as 0..3.
		int value = (status >> 4) & 0x03;
		return (byte) value;
	}

	/**
	 * Maps 0 to 0, 1 to 1 and -1 to 2. Any other value maps to 3.
	 */
	private static int convertLogToStatus(int log)
	{
		if (log == 0)
			return 0;
		if (log == 1)
			return 1;
		if (log == -1)
			return 2;
		return 3;
	}

	public void addConsumer(MTRawDataConsumer consumer)
	{
	}

	public boolean isConsumer(MTRawDataConsumer consumer)
	{
		return false;
	}

	public void removeConsumer(MTRawDataConsumer consumer)
	{
	}

}
