package com.briberia.icontrol.densite.services.info;

import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Paremeter status info class for single information for one request
 *
 */
public class ServiceParamStatusInfo_Single extends ServiceParamInfo_Single {
	/**
	 * Shared by all items; holds the index of the latest match and only changes when a value is
	 * accepted.
	 */
	int indexInSoftVals = 0;
	/**
	 * Creates a new object of the information.
	 * @param opCode_G opCode
	 * @param opCode_S opCode into command to send
	 * @param opCode_V opCode into command to receive
	 * @param numberOfInfo total number of information
	 * @param numberOfBytes number of bytes of the value
	 */
	public ServiceParamStatusInfo_Single(int opCode_G, int opCode_S, int opCode_V, int numberOfInfo, int numberOfBytes) { 
		this.numberOfInfo = numberOfInfo;
		this.numberOfBytes = numberOfBytes;
		
		this.opCode_S = opCode_S;
		this.opCode_G = opCode_G;
		this.opCode_V = opCode_V;
		
		// take to all the item to the initial value (that never will be one of the values accepted)
		actualVals = new int[numberOfInfo];
		for (int i=0; i<numberOfInfo; i++)
			actualVals[i] = -1;
		// creates each of the arrays based on the number of information
		optionByteVal = new int[numberOfInfo];
		strKeys = new String[numberOfInfo];
		this.infos = new MTStatusInfo[numberOfInfo];
		indexByteColumns = new int[numberOfInfo];
		// The width 2^numberOfBytes - 1 only fills each row; addInfo puts the caller's array in
		// place.
		this.matrixColumnVals = new int[numberOfInfo][(int)Math.pow(2, numberOfBytes)-1];
		this.logParams = new LogParam[numberOfInfo];
	}
	public MTParameter[][] getInfo() {
		// One row of numberOfInfo entries, so callers can treat single and multiple infos alike.
		MTParameter[][] inf =  new MTParameter[1][infos.length];	// for compatibility with multiple standards...
		for (int i=0; i<numberOfInfo; i++)
			inf[0][i] = new MTParameter(infos[i], 23, true, 1);
		return inf;
	}
	/**
	 * Adds the inner masks to get the information contained on the parameter.
	 * @param idx index where the information will be stored
	 * @param key property key to be asociated to this information
	 * @param title title of the information
	 * @param strLong vector of long descriptions of this information
	 * @param strShort vector of short descriptions of this information
	 * @param state vector of integer values with the state represented on the information
	 * @param optionByteV option byte value
	 * @param indexByteColumn bit index inside each byte, or -1 to read the bytes as one value
	 * @param valBitColumn accepted values
	 * @param logParam log parameter, may be null
	 */
	public void addInfo(int idx, String key, String title, String[] strLong, String[] strShort, int[] state, int optionByteV, int indexByteColumn, int[] valBitColumn, LogParam logParam) {
		// start from 0
		if (idx >= numberOfInfo) return;
		
		// Calls with idx at or past numberOfInfo are dropped by the check above; strShort and
		// state need at least as many entries as strLong.
		strKeys[idx] = key;
		optionByteVal[idx] = optionByteV;
		this.indexByteColumns[idx] = indexByteColumn;
		this.matrixColumnVals[idx] = valBitColumn;
		this.logParams[idx] = logParam;
		
		infos[idx] = new MTStatusInfo();		
		infos[idx].name = title;
		((MTStatusInfo) infos[idx]).status = new MTStatus[strLong.length];
		for (int i=0; i<strLong.length; i++) {
			((MTStatusInfo) infos[idx]).status[i] = new MTStatus();
			((MTStatusInfo) infos[idx]).status[i].message = strLong[i];
			((MTStatusInfo) infos[idx]).status[i].rcpVal = strShort[i];
			((MTStatusInfo) infos[idx]).status[i].status = state[i];
		}		
	}
	public boolean get(byte[] bytes, HashMap exchangeMap) {
		if (indexByteColumns[0] == -1)
			return getSingle(bytes, exchangeMap);
		return getMultiple(bytes, exchangeMap);
	}
	boolean getSingle(byte[] bytes, HashMap exchangeMap) {
		// The first byte is taken as 0..255 and later bytes are masked with 0xFF, first byte
		// highest; 0xFF, 0x01 give 0xFF01 = 65281.
		int val = bytes[0]<0?256+bytes[0]:bytes[0];
		for (int i=1; i<numberOfBytes; i++)
			val = (val<<8) | bytes[i]&0xFF;
		// this information was changed, get the state of the station
		// check if the bits passed are equal on some of the values accepted
		boolean accepted = false;
		for (int k=0; k<matrixColumnVals[0].length; k++)
			if (val == this.matrixColumnVals[0][k]) {
				accepted = true;
				indexInSoftVals = k;
				break;
			}
		
		if (!accepted) return false;
		// Whole-value mode only ever fills item 0.
		this.actualVals[0] = indexInSoftVals;
		exchangeMap.put(strKeys[0], new MTParameter(new Integer(indexInSoftVals), 1, true, 1));
		// value before relation processing
		processRelation(exchangeMap);
		// The log check gets the raw value, not the index.
		if (logParams[0] != null)
			if (logParams[0].isConditionChanged(val))
				service.checkMTLog(logParams[0].arList, logParams[0].getValToSend());
		return true;
	}
	boolean getMultiple(byte[] bytes, HashMap exchangeMap) {
		boolean ret = false;
		int mul = 1;
		// set all the affected information
		for (int i=0; i<numberOfInfo; i++) {
			int val = 0;
			// The mask is shifted here and reset to 1 further down, so each item tests its own bit
			// instead of shifting on from the last item.
			mul <<= indexByteColumns[i];
			// Uses the whole array, not numberOfBytes; first byte highest, so 2 bytes with the bit
			// set only in byte 0 give 2.
			for (int j=0; j<bytes.length; j++)
				if ((bytes[j] & mul) != 0)
					val += (int)Math.pow(2, bytes.length-(j+1));
			// check if the bits passed are equal on some of the values accepted
			boolean accepted = false;
			for (int k=0; k<matrixColumnVals[i].length; k++)
				if (val == this.matrixColumnVals[i][k]) {
					accepted = true;
					indexInSoftVals = k;
					break;
				}
			mul = 1;
			if (accepted) {
				// this information was changed, get the state of the station
				this.actualVals[i] = indexInSoftVals;
				ret = true;
				exchangeMap.put(strKeys[i], new MTParameter(new Integer(indexInSoftVals), 1, true, 1));
				// value before relation processing
				processRelation(exchangeMap);
				if (logParams[i] != null)
					if (logParams[i].isConditionChanged(val))
						service.checkMTLog(logParams[i].arList, logParams[i].getValToSend());
			}
		}
		return ret;
	}
	public boolean set(int index, String type, Object val, LinkedList exchangeList) { return false; }
	public boolean getLastValSent(HashMap exchangeMap, String key) { return true; }
	public int getLastValReceived(int idx) {
		if (this.indexByteColumns[0] == -1)
			return this.actualVals[0];
		return this.actualVals[idx];
	}
	public int getLastValReceived(String key) {
		if (this.indexByteColumns[0] == -1)
			return this.actualVals[0];
		for (int i=0; i<numberOfInfo; i++)	// for each command and for each message
			if (strKeys[i].equals(key))
				return this.actualVals[i];
		return -1;
	}
	public void activate(int idx, boolean flag, HashMap exchangeMap) {}
}
