/*
 * Maps a set of choice parameters onto card bytes, where each parameter owns one bit column across
 * the reply bytes. addInfo fills the per-index arrays, and getInfo then exposes each entry as a
 * choice parameter. get rebuilds every parameter's number from a reply, looks it up in that
 * parameter's column table and records the matching choice index in actualVals. set turns a
 * requested, incremented or decremented choice index back into a message whose second byte is the
 * table entry, and queues it. The last received and last queued indices are kept per parameter for
 * later reads.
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

public class ServiceParamInfo_ChoiceGetHsetV implements ServiceParamInfo_I {

	protected MTParamInfo[] infos;
	protected String[] strKeys;
	protected int opCode_S;
	protected int opCode_G;
	protected int opCode_V;
	
	/**
	 * Last choice index decoded by get for each parameter; it stays -1 until a reply matches, so a
	 * first "inc" yields choice 0.
	 */
	protected int[] actualVals;
	
	/**
	 * Choice index most recently queued by set for each parameter, reported by getLastValSent.
	 */
	protected int[] sendVals;
	
	/**
	 * First byte of each parameter's set message.
	 */
	protected int[] optionByteVal;
	
	/**
	 * Bit position, within every received byte, that holds this parameter's column.
	 */
	protected int[] indexByteColumns;

	
	/**
	 * Per parameter, the decoded column value for each choice, indexed by choice; get searches it
	 * and set reads the entry for the target choice.
	 */
	protected int[][] matrixColumnVals;
		
	protected int numberOfInfo;
	
	/**
	 * numberOfBytesGet is how many reply bytes form one column; numberOfBytesSet is the length of
	 * each set message and must be at least 2.
	 */
	protected int numberOfBytes, numberOfBytesGet, numberOfBytesSet;
	
	protected int totalX, totalY;
	
	protected MTDensiteCardService service;
	
	protected boolean isParameterWithGet;
	protected LogParam[] logParams;
	protected boolean[] active;
	
	public ServiceParamInfo_ChoiceGetHsetV(	int opCode_G,
											int opCode_S,
											int opCode_V,
											int numberOfInfos,
											int numberOfBytesGet,
											int numberOfBytesSet,
											int numbreOfValsByColumn,
											boolean isParameterWithGet	

											) {
		this.numberOfInfo = numberOfInfos;
		this.opCode_S = opCode_S;
		this.opCode_G = opCode_G;
		this.opCode_V = opCode_V;
		this.numberOfBytesSet = numberOfBytesSet;
		this.numberOfBytesGet = numberOfBytesGet;
		this.isParameterWithGet = isParameterWithGet;
		
		// Every per-parameter array is sized by numberOfInfos here, and each index stays empty
		// until addInfo fills it.
		actualVals = new int[numberOfInfo];
		strKeys = new String[numberOfInfo];
		infos = new MTParamInfo[numberOfInfo];
		indexByteColumns = new int[numberOfInfo];
		optionByteVal = new int[numberOfInfo];
		matrixColumnVals = new int[numberOfInfo][numbreOfValsByColumn];
		logParams = new LogParam[numberOfInfo];
		sendVals = new int[this.numberOfInfo];
		active = new boolean[this.numberOfInfo];
	}
	
	/**
	 * Every index must have been filled by addInfo first, because infos[i] is dereferenced; the
	 * active flag is copied onto the info before it is wrapped.
	 */
	public MTParameter[][] getInfo() {
		MTParameter[][] inf = new MTParameter[1][infos.length];
		for (int i = 0; i < numberOfInfo; i++) {
			infos[i].isActive = active[i];
			inf[0][i] = new MTParameter(infos[i], 22, active[i], 2); 	
		}
		return inf;
	}

	public void addInfo(int idx, String key, String title, String[] strLong, String[] strShort,
								  int[] state, int optionByteV, int indexByteColumn, int[] valBitColumn, LogParam l) {
		strKeys[idx] = key;
		optionByteVal[idx] = optionByteV;
		indexByteColumns[idx] = indexByteColumn;
		// The caller's table replaces the preallocated row, so its length decides how many decoded
		// values get can accept.
		matrixColumnVals[idx] = valBitColumn;
		logParams[idx] = l;
		actualVals[idx] = -1;
		infos[idx] = new MTChoiceInfo();
		infos[idx].name = title;
		((MTChoiceInfo) infos[idx]).choices = new MTChoice[strLong.length];
		// strShort and state must be at least as long as strLong; a state of 1 marks a choice as
		// active.
		for (int i = 0; i < strLong.length; i++) {
			((MTChoiceInfo) infos[idx]).choices[i] = new MTChoice();
			((MTChoiceInfo) infos[idx]).choices[i].label = strLong[i];
			((MTChoiceInfo) infos[idx]).choices[i].rcpVal = strShort[i];
			((MTChoiceInfo) infos[idx]).choices[i].active = state[i] == 1;
		}
		active[idx] = true;

	}
	
	/**
	 * Returns true when at least one parameter decoded to a value in its table. A parameter whose
	 * value is not in the table keeps its previous index and is left out of exchangeMap.
	 */
	public boolean get(byte[] bytes, HashMap exchangeMap) {
		boolean ret = false;
		boolean accepted;
		int mul = 1;
		for (int i = 0; i < numberOfInfo; i++) {
			accepted = false;
			int val = 0;
			// Build the value from this info's column bit in each received byte, first byte most significant
			mul = mul << indexByteColumns[i];
			for (int j = 0; j < numberOfBytesGet; j++) {
				if ((bytes[j]&mul) != 0) {
					// Example: numberOfBytesGet 3 and column 2 give mul 4; bytes {0x04, 0x00,
					// 0x04} have that bit set in bytes 0 and 2, so val is 4 + 1 = 5.
					val += (int)Math.pow(2, (numberOfBytesGet-(j+1)));
				}
			}
			int indexInSoftVals = 0;
			// The first matching entry wins, so a duplicate table value decodes to the lower
			// choice index.
			for (int k = 0; k < matrixColumnVals[i].length; k++) {
				if (val == matrixColumnVals[i][k]) {
					accepted = true;
					indexInSoftVals = k;
					break;
				}
			}
			// mul is reset here, so the next parameter's shift starts from bit 0 rather than from
			// this parameter's bit.
			mul = 1;
			if (accepted) {
				actualVals[i] = indexInSoftVals;
				ret = true;
				exchangeMap.put(strKeys[i], new MTParameter(new Integer(indexInSoftVals), 1, 
																	true, 1));						
			}
		}
		return ret;
	}

	/**
	 * SET takes an Integer choice index, while inc and dec step from the last decoded index. Any
	 * step outside the choice range returns false and queues nothing.
	 */
	public boolean set(String strKey, String type, Object val, LinkedList ex) {
		int idx = findIndex(strKey);
		if (idx == -1) {
			return false;
		}
		int v = actualVals[idx]; 
		int tmp;
		
		MTChoiceInfo inf = (MTChoiceInfo) infos[idx];
		int len = inf.choices.length;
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

		// Recorded as soon as the message is built, before any reply confirms it.
		sendVals[idx] = tmp;
		byte[] x = new byte[this.numberOfBytesSet];
		
		int bytesVal = matrixColumnVals[idx][tmp];
		// Example: optionByteV 0x11, table {0, 1, 3} and target choice 2 give the message {0x11,
		// 0x03}; any further bytes stay zero.
		x[0] = (byte) (optionByteVal[idx]);
		x[1] = (byte) (bytesVal);
		MessageKey m = new MessageKey(strKeys[idx], x);
		// addFirst places this message at the head of the caller's queue.
		ex.addFirst(m);
		return true;
	}
	
	public boolean getLastValSent(HashMap exchangeMap, String key) {
		int idx = findIndex(key);
		if (idx == -1) {
			return false;
		}
		exchangeMap.put(key, 
				new MTParameter(new Integer(sendVals[idx]), 1, true, 1));
		return true;
	}
	
	public int getLastValReceived(int idx) {
		return actualVals[idx];
	}
	
	public int getLastValReceived(String key) {
		int idx = findIndex(key);
		if (idx == -1) {
			return -1;
		}
		return actualVals[idx];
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
		// The key array itself becomes the single row, so changes made through the result also
		// change strKeys.
		ret[0] = strKeys;
		return ret;
	}
	public int getNumberOfInitialCommands() {
		return 1;
	}
	public MTDensiteCommand[] getInitialCommands() {
		MTDensiteCommand[] initialCommands = new MTDensiteCommand[1];
		initialCommands[0] = new MTDensiteCommand();
		// The get opcode is sent big-endian: 0x0123 becomes the bytes 0x01, 0x23.
		initialCommands[0].message = new byte[] {(byte)((opCode_G & 0xFF00) >> 8), (byte)(opCode_G & 0xFF)};
		initialCommands[0].upcode = opCode_G;
		initialCommands[0].commandType = 10;
		return initialCommands;
	}
	public void setService(MTDensiteCardService service) {
		this.service = service;
	}

	/**
	 * Linear search that returns the first matching index, or -1 when no key matches; strKey must
	 * not be null.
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
}
