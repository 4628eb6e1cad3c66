/*
 * Decodes status fields packed into fixed bit ranges of a card reply and turns each one into an
 * index in a list of known values. addInfo sets up each info slot with a byte index, a bit range
 * and the raw values it accepts. get masks each slot's bits, looks the result up in that slot's
 * list, then stores and publishes the list index under the slot's key. getLastValReceived reads
 * back those stored indexes, and getInitialCommands builds the query from the get opcode; set
 * always returns false.
 */
package com.briberia.icontrol.densite.services.info;

import com.briberia.icontrol.densite.services.MTDensiteCardService;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;

import java.util.HashMap;
import java.util.LinkedList;

public class ServiceParamInfo_StatusVV implements ServiceParamInfo_I {
	protected MTParamInfo[] infos;
	protected String[] strKeys;
	protected int opCode_S;
	protected int opCode_G;
	protected int opCode_V;
	protected int[] actualVals;
	protected int[][] matrixColumnVals;
	protected int numberOfInfos;
	protected int numberOfBytes;
	protected int[] byteIndex;
	protected int[] debInByte;
	protected int[] finInByte;
	protected MTDensiteCardService service;
	protected boolean isParameterWithGet;
	protected LogParam[] logParams;
	
	public ServiceParamInfo_StatusVV(int opCode_G,int opCode_S,int opCode_V,int numberOfBytes,int numberOfInfos,boolean isParameterWithGet,int maxValsByInfo) {
		this.opCode_S = opCode_S;
		this.opCode_G = opCode_G;  
		this.opCode_V = opCode_V;
		this.numberOfBytes = numberOfBytes;
		this.numberOfInfos = numberOfInfos;
		this.isParameterWithGet = isParameterWithGet;
		// actualVals starts at -1, so getLastValReceived returns -1 for a slot that has not
		// decoded a value yet.
		actualVals = new int[numberOfInfos];
		strKeys = new String[numberOfInfos];
		infos = new MTParamInfo[numberOfInfos];
		// These are rows of maxValsByInfo zeros; addInfo replaces the row for its slot with the
		// caller's array.
		matrixColumnVals = new int[numberOfInfos][maxValsByInfo];
		logParams = new LogParam[numberOfInfos];
		byteIndex = new int[numberOfInfos];
		debInByte = new int[numberOfInfos];
		finInByte = new int[numberOfInfos];
		for (int i=0; i<numberOfInfos; i++)
			actualVals[i] = -1;
	}
	
	public MTParameter[][] getInfo() {
		MTParameter[][] inf = new MTParameter[1][infos.length];
		for (int i = 0; i < inf.length; i++) {
			for (int j = 0; j < inf[i].length; j++) {
				if (infos[j] != null)
					inf[i][j] = new MTParameter(infos[j], 23, true, 1);
			}
		}
		return inf;
	}
	
	/**
	 * strLong, strShort and state are parallel arrays indexed by status, and strShort and state
	 * must be at least as long as strLong. Values in valBitColumn must already sit at bit
	 * positions deb..fin, because get compares the masked byte without shifting it.
	 */
	public void addInfo(int idx, String key, String title, String[] strLong, String[] strShort, int[] state, int idxBytes, int deb, int fin, int[] valBitColumn, LogParam l) {
		this.strKeys[idx] = key;
		this.matrixColumnVals[idx] = valBitColumn;
		this.logParams[idx] = l;
		this.byteIndex[idx] = idxBytes;
		this.debInByte[idx] = deb;
		this.finInByte[idx] = fin;
		this.infos[idx] = new MTStatusInfo();
		this.infos[idx].name = title;
		((MTStatusInfo) this.infos[idx]).status = new MTStatus[strLong.length];
		for (int i = 0; i < strLong.length; i++) {
			((MTStatusInfo) this.infos[idx]).status[i] = new MTStatus();
			((MTStatusInfo) this.infos[idx]).status[i].message = strLong[i];
			((MTStatusInfo) this.infos[idx]).status[i].rcpVal = strShort[i];
			((MTStatusInfo) this.infos[idx]).status[i].status = state[i];
		}
	}
	
	// Keeps only the bits deb..fin of the byte
	private int getVal(byte b,int deb,int fin) {
		// Example: deb=2 and fin=4 give 32-4=28 (binary 11100). With fin at most 7, the sign
		// extension of a negative byte falls outside the mask.
		int mask = (int) (Math.pow(2, fin + 1) - Math.pow(2, deb));
		return mask & b;
	}
	
	public boolean get(byte[] bytes,HashMap exchangeMap) {
		boolean ret = false;
		int indexInSoftVals = 0;
		boolean accepted = false;
		for (int i = 0; i < numberOfInfos; i++) {
			// Example: byte 0x14 with deb=2 and fin=4 yields 20, so the slot's value list must
			// hold 20, not 5.
			int v = getVal(bytes[byteIndex[i]], debInByte[i], finInByte[i]);
			accepted = false;
			// The first match wins. A value not in the list keeps the slot's previous index and
			// publishes nothing.
			for (int k = 0; k < matrixColumnVals[i].length; k++) {
				if (v == matrixColumnVals[i][k]) {
					accepted = true;
					indexInSoftVals = k;
					break;
				}
			}
			if (accepted) {
				actualVals[i] = indexInSoftVals;
				ret = true;
				exchangeMap.put(strKeys[i],new MTParameter(new Integer(indexInSoftVals), 1, true, 1));
			}
		}
		// True if at least one slot matched.
		return ret;
	}
	
	public boolean set (String strKey, String type, Object val, LinkedList ex) {
		return false;
	}
	
	public boolean getLastValSent(HashMap exchangeMap,String key) {
		return false;	
	}
	
	public int getLastValReceived(int idx) {
		return -1;
	}
	
	public int getLastValReceived(String key) {
		for (int i=0; i < numberOfInfos; i++)
			if (strKeys[i].equalsIgnoreCase(key))
				return actualVals[i];
		return -1;
	}
	
	public void activate(int idx,boolean b,HashMap exchangeMap) {};
	
	public void setRelation (int idx, ServiceParamInfoRelation_I rel) {};
	
	public int getOpCode_G() {
		return opCode_G;
	}
	
	public int getOpCode_S() {
			return opCode_S;
	}
	
	public String[][] getStrKeys() {
		// Keys are copied into a single row, matching the one-row layout of getInfo.
		String[][] s = new String[1][numberOfInfos];
		for (int i = 0; i<numberOfInfos; i++)
			s[0][i] = strKeys[i];
		return s;
	}	
	
	public int getNumberOfInitialCommands() {
		if (this.isParameterWithGet) {}
		return 1;
	}
	
	/**
	 * With isParameterWithGet this returns null. Otherwise it returns one command whose message is
	 * the get opcode split big-endian, e.g. 0x0123 gives bytes 0x01, 0x23.
	 */
	public MTDensiteCommand[] getInitialCommands() {
		MTDensiteCommand[] initialCommands = null;
		if (!this.isParameterWithGet) {
			initialCommands = new MTDensiteCommand[1];
			initialCommands[0] = new MTDensiteCommand();
			initialCommands[0].message = new byte[2];
			initialCommands[0].message[0] = (byte) ((this.opCode_G >> 8) & 0xFF);
			initialCommands[0].message[1] = (byte) (this.opCode_G & 0xFF);
			initialCommands[0].upcode = this.opCode_G;
			initialCommands[0].commandType = 10;
		}
		return initialCommands;
	}
	
	public void setService (MTDensiteCardService service) {
		this.service = service;
	}	
}
