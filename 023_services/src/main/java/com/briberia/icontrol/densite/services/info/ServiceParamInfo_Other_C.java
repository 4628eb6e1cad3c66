/*
 * Handles choice parameters whose card encodings are listed explicitly rather than read from bit
 * columns. A table of commands pairs each parameter index and choice index with a raw byte message
 * and a per-byte mask. A reply is decoded by finding the first command whose masked bytes equal
 * it, and a change is encoded by finding the command for the parameter and target choice and
 * queuing its bytes. addInfo and addCommand must fill every slot before get, set or getInfo run,
 * because those walk the arrays and dereference each entry. One read request per parameter is
 * issued at startup.
 */
package com.briberia.icontrol.densite.services.info;

import com.briberia.icontrol.densite.services.MTDensiteCardService;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;

import java.util.HashMap;
import java.util.LinkedList;

public class ServiceParamInfo_Other_C implements ServiceParamInfo_I {

	int numberOfInfos;
	int numberOfCommands;
	int opCode_S;
	int opCode_G;
	int opCode_V;
	
	boolean[] active;
	MTParamInfo[] infos;
	String[] strKeys;
	ServiceCommand[] comm;
	/**
	 * Extra byte appended to each parameter's initial read request.
	 */
	int[] getCommandParams;
	int[][] hardVals; 
	/**
	 * Choice index last seen in a reply for each parameter; it starts at -1, so a first inc yields
	 * choice 0 and a dec is refused.
	 */
	int[] actualIndexInfosVals;
	int[] sentIndexInfosVals;
	
	MTDensiteCardService service;
	
	public ServiceParamInfo_Other_C(int opCode_G, int opCode_S, int opCode_V, int infosN, int hardValsByInfo, int commands) {
		this.opCode_S = opCode_S;
		this.opCode_G = opCode_G;
		this.opCode_V = opCode_V;
		numberOfInfos = infosN;
		numberOfCommands = commands;
		active = new boolean[numberOfInfos];
		strKeys = new String[numberOfInfos];
		comm = new ServiceCommand[commands];
		getCommandParams = new int[numberOfInfos];
		hardVals = new int[numberOfInfos][hardValsByInfo];
		actualIndexInfosVals = new int[numberOfInfos];
		sentIndexInfosVals = new int[numberOfInfos];
		infos = new MTParamInfo[numberOfInfos];
		for (int i = 0; i < numberOfInfos; i++) {
			actualIndexInfosVals[i] = -1;
		}

	}
	
	public MTParameter[][] getInfo() {
		MTParameter[][] inf = new MTParameter[1][infos.length];

		for (int i = 0; i < numberOfInfos; i++) {
			infos[i].isActive = active[i];
			inf[0][i] = new MTParameter(infos[i], 22, active[i], 2);
		}
		return inf;
	}
	
	public void addInfo(int idx, String key, String title, String[] strLong, String[] strShort,
							int[] state, int[] hardV, int getParam) {
		strKeys[idx] = key;
		infos[idx] = new MTChoiceInfo();
		infos[idx].name = title;
		((MTChoiceInfo) infos[idx]).choices = new MTChoice[strLong.length];
		for (int i = 0; i < strLong.length; i++) {
			((MTChoiceInfo) infos[idx]).choices[i] = new MTChoice();
			((MTChoiceInfo) infos[idx]).choices[i].label = strLong[i];
			((MTChoiceInfo) infos[idx]).choices[i].rcpVal = strShort[i];
			((MTChoiceInfo) infos[idx]).choices[i].active = state[i] == 1;
		}
		active[idx] = true;
		getCommandParams[idx] = getParam;
		hardVals[idx] = hardV;
	}
	
	/**
	 * clientVal is the choice index this command stands for. bitWisedWith must be at least as long
	 * as densiteVal, because findCommand masks each reply byte with it.
	 */
	public void addCommand(int idxCommand, int idxInfo, int clientVal, byte[] densiteVal, int[] bitWisedWith, String key) {
		comm[idxCommand] = new ServiceCommand();
		comm[idxCommand].indexInfo = idxInfo;
		comm[idxCommand].clientV = clientVal;
		comm[idxCommand].densiteV = densiteVal;
		comm[idxCommand].bitWiseAndWith = bitWisedWith;
	}

	public int getNumberOfInitialCommands() {
		return numberOfInfos;
	}
	
	public MTDensiteCommand[] getInitialCommands() {
		MTDensiteCommand[] initialCommands = new MTDensiteCommand[numberOfInfos];
		for (int i = 0; i < numberOfInfos; i++) {
			initialCommands[i] = new MTDensiteCommand();
			// Example: opCode_G 0x0A01 with get parameter 3 gives the request bytes 0x0A, 0x01,
			// 0x03.
			initialCommands[i].message = new byte[] {(byte)((opCode_G & 0xFF00) >> 8), (byte)(opCode_G & 0xFF), (byte)(getCommandParams[i]&0xFF)};
			initialCommands[i].upcode = opCode_G;
			initialCommands[i].commandType = 10;
		}
		return initialCommands;
	}
	
	/**
	 * One table row: the parameter and choice index it encodes, the bytes the card uses for that
	 * choice and the mask applied to reply bytes before comparing.
	 */
	class ServiceCommand {
		int indexInfo;
		int clientV;
		byte[] densiteV;
		int[] bitWiseAndWith;
		String strKey;
	}
	
	
	private ServiceCommand findCommand(byte[] bytes) {
		ServiceCommand c = null; 
		
		boolean found = false;
		// A command matches when every received byte, masked, equals its Densite value
		for (int i = 0; i < comm.length; i++) {
			c = comm[i];
			// A reply of a different length never matches, so a command can't match just the start
			// of a longer reply.
			if (bytes.length == c.densiteV.length) {
				found = true;
				for (int j = 0; j < c.densiteV.length; j++) {
					// Example: densiteV {0x12, 0x05} with mask {0xFF, 0x0F} matches the reply
					// {0x12, 0x35}, because 0x35 & 0x0F is 0x05.
					if ((c.densiteV[j] & 0xFF) != (bytes[j] & c.bitWiseAndWith[j])) {
						found = false;
					}
				}
				if (found) {
					return c;
				}
			}
		}
		return null;
	}
	
	private ServiceCommand findCommand(int infoIndex, int clientIndexVal) {
		ServiceCommand c = null; 

		for (int i = 0; i < comm.length; i++) {
			c = comm[i];
			// The first command registered for this parameter and choice wins.
			if (infoIndex == c.indexInfo && c.clientV == clientIndexVal) {
				return c;
			}
		}
		return null;
	}
	
	public boolean get(byte[] bytes, HashMap exchangeMap) {
		ServiceCommand c = findCommand(bytes);
		if (c == null) {
			return false;
		}
		// The reported value is the command's choice index rather than a number read from the
		// bytes, so the reply only selects which row applies.
		exchangeMap.put(strKeys[c.indexInfo], new MTParameter(new Integer(c.clientV), 1, 
													 	true, 1)); 		
		actualIndexInfosVals[c.indexInfo] = c.clientV;
		return true;
	}

	/**
	 * SET takes an Integer choice index, while inc and dec step from the last decoded index.
	 * Returns false and queues nothing when the step leaves the choice range or no command exists
	 * for the target choice.
	 */
	public boolean set(String strKey, String type, Object val, LinkedList ex) {
		
		int idx = findIndex(strKey);
		if (idx == -1) {
			return false;
		}
		int tmp = 0;
		
		MTChoiceInfo inf = (MTChoiceInfo) infos[idx];
		int len = inf.choices.length;
		

		int v = actualIndexInfosVals[idx];
		if (type.equalsIgnoreCase("SET")) {
			tmp = ((Integer) val).intValue();
			if (tmp < 0 || tmp >= len) {
				return false;
			}
		} else if (type.equalsIgnoreCase("inc")) {
			if (v + 1 >= len) {
				return false;
			}
			tmp = v + 1;
		} else if (type.equalsIgnoreCase("dec")) {
			if (( v - 1) < 0) {
				return false;
			}
			tmp = v-1;
		} else {
			return false;
		}
		
		ServiceCommand c = findCommand(idx, tmp);
		if (c == null) {
			return false;
		} else {
			// The command's byte array is passed on as is and placed at the head of the caller's
			// queue.
			MessageKey m = new MessageKey(strKeys[idx], c.densiteV);
			ex.addFirst(m);
			return true;
		}
	}
	
	/**
	 * Returns the first matching index, or -1 when none matches; strKey must not be null.
	 */
	private int findIndex(String strKey) {
		int index = -1;
		for (int i = 0; i < strKeys.length; i++) {
			if (strKey.equals(strKeys[i])) {
				index = i;
				break;
			}
		}
		return index;
	}	
	public boolean getLastValSent(HashMap exchangeMap, String key) {
		int idx = findIndex(key);
		if (idx == -1) {
			return false;
		}
		// Reports the last decoded index, the same value getLastValReceived returns.
		exchangeMap.put(key, new MTParameter(new Integer(actualIndexInfosVals[idx]), 
													1, 
													true, 
													1));
		return true;
	}
	public int getLastValReceived(int idx) {
		return actualIndexInfosVals[idx];
	}
	public int getLastValReceived(String key) {
		int idx = findIndex(key);
		if (idx == -1) {
			return -1;
		}
		return actualIndexInfosVals[idx];
	}
	public void activate(int idx, boolean b, HashMap exchangeMap) {
	}
	public void setRelation(int idx, ServiceParamInfoRelation_I rel) {
	}
	public int getOpCode_G() {
		return opCode_G;
	}
	public int getOpCode_S() {
		return opCode_S;
	}
	public String[][] getStrKeys() {
		String[][] ret = new String[1][strKeys.length];
		ret[0] = strKeys;
		return ret;
	}
	public void setService(MTDensiteCardService service) {
		this.service = service;
	}
	

	}
