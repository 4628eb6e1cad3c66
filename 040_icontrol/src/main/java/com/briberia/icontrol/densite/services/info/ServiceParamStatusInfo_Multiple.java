package com.briberia.icontrol.densite.services.info;

import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Paremeter status info class for multiple information for one request
 *
 */
public class ServiceParamStatusInfo_Multiple extends ServiceParamInfo_Multiple {
	/**
	 * Creates a new object of the information.
	 * @param opCode_G opCode
	 * @param opCode_S opCode into command to send
	 * @param opCode_V opCode into command to receive
	 * @param numberOfInfoSet number of information represented as a vector with its size equal to the number of opCodes
	 * and the values are the total number of information in each one of them
	 * @param numberOfBytesSet number of bytes used by each opCode
	 */
	public ServiceParamStatusInfo_Multiple(int opCode_G, int opCode_S, int opCode_V, int[] numberOfInfoSet, int[] numberOfBytesSet) { 
		// Both arrays are stored as given and indexed by command: numberOfInfoSet[i] items share
		// numberOfBytesSet[i] bytes of the reply.
		this.numberOfInfoSet = numberOfInfoSet;
		this.numberOfBytesSet = numberOfBytesSet;
		
		this.opCode_S = opCode_S;
		this.opCode_G = opCode_G;
		this.opCode_V = opCode_V;
		
		// get the biggest size of info to allow a correct matrix creantion
		int maxNumberOfInfo = 0;
		// Rows are padded to the widest command so the arrays stay rectangular; counts {3,5} give
		// 2 rows of 5 columns, with cells past 3 in row 0 left empty.
		for (int i=0; i<numberOfInfoSet.length; i++)
			if (maxNumberOfInfo < numberOfInfoSet[i]) maxNumberOfInfo = numberOfInfoSet[i];
		// get the biggest size of bytes to allow a correct matrix creantion
		int maxNumberOfBytes = 0;
		for (int i=0; i<numberOfBytesSet.length; i++)
			if (maxNumberOfBytes < numberOfBytesSet[i]) maxNumberOfBytes = numberOfBytesSet[i];
		
		// take to all the actualVals to the initial value (that never will be one of the values accepted)
		actualVals = new int[numberOfInfoSet.length][maxNumberOfInfo];
		// -1 means nothing received yet; stored values are indexes into the accepted list, which
		// start at 0, so -1 never matches one.
		for (int i=0; i<numberOfInfoSet.length; i++)
			for (int j=0; j<maxNumberOfInfo; j++)
				actualVals[i][j] = -1;
		// creates each of the arrays based on the number of information set
		optionByteVal = new int[numberOfInfoSet.length][maxNumberOfInfo];
		strKeys = new String[numberOfInfoSet.length][maxNumberOfInfo];
		this.infos = new MTStatusInfo[numberOfInfoSet.length][maxNumberOfInfo];
		for (int i=0; i<infos.length; i++)
			for (int j=0; j<infos[i].length; j++)
				infos[i][j] = null;
		for (int i=0; i<infos.length; i++)
			for (int j=0; j<infos[i].length; j++)
				strKeys[i][j] = null;
		indexByteColumns = new int[numberOfInfoSet.length][maxNumberOfInfo];
		// The width 2^maxNumberOfBytes - 1 (3 for 2 bytes) only fills the row; addInfo puts the
		// caller's own array in place, so its length is what counts.
		matrixColumnVals = new int[numberOfInfoSet.length][maxNumberOfInfo][(int)Math.pow(2, maxNumberOfBytes)-1];
		logParams = new LogParam[numberOfInfoSet.length][maxNumberOfInfo];
	}
	/**
	 * Gets the parameter's information.
	 * @return the parameter's information.
	 */
	public MTParameter[][] getInfo() {
		// Sizes come from row 0, so at least one command is needed; cells never set by addInfo
		// stay null in the result.
		MTParameter[][] inf =  new MTParameter[infos.length][infos[0].length];
		// it is a matrix because it has numberOfInfoSet.length rows, and maxNumberOfInfo columns, but all the row must be with the same size
		for (int i=0; i<inf.length; i++)
			for (int j=0; j<inf[i].length; j++)
				if (infos[i][j] != null)
					inf[i][j] = new MTParameter(infos[i][j], 23, true, 1);
		return inf;
	}
	/**
	 * Adds the inner masks to get the information contained on the parameter.
	 * @param idx index where the information will be stored
	 * @param idy index where the information will be stored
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
	public void addInfo(int idx, int idy, String key, String title, String[] strLong, String[] strShort, int[] state, int optionByteV, int indexByteColumn, int[] valBitColumn, LogParam logParam) {
		// idx must be below the number of commands and idy below the widest count; strShort and
		// state need at least as many entries as strLong.
		strKeys[idx][idy] = key;
		optionByteVal[idx][idy] = optionByteV;
		this.indexByteColumns[idx][idy] = indexByteColumn;
		this.matrixColumnVals[idx][idy] = valBitColumn;
		this.logParams[idx][idy] = logParam;
		
		infos[idx][idy] = new MTStatusInfo();		
		infos[idx][idy].name = title;
		((MTStatusInfo) infos[idx][idy]).status = new MTStatus[strLong.length];
		for (int i=0; i<strLong.length; i++) {
			((MTStatusInfo) infos[idx][idy]).status[i] = new MTStatus();
			((MTStatusInfo) infos[idx][idy]).status[i].message = strLong[i];
			((MTStatusInfo) infos[idx][idy]).status[i].rcpVal = strShort[i];
			((MTStatusInfo) infos[idx][idy]).status[i].status = state[i];
		}		
	}
	/**
	 * The mode is read from the first cell only: -1 there reads every item as one whole value,
	 * anything else reads one bit per byte for every item.
	 */
	public boolean get(byte[] bytes, HashMap exchangeMap) {
		if (indexByteColumns[0][0] == -1)
			return getSingle(bytes, exchangeMap);
		return getMultiple(bytes, exchangeMap);
	}
	boolean getSingle(byte[] bytes, HashMap exchangeMap) {
		boolean ret = false;
		int offset = 0;
		// set all the affected information
		for (int i=0; i<numberOfInfoSet.length; i++) {
			for (int j=0; j<numberOfInfoSet[i]; j++) {
				// Bytes join with the first byte most significant; two bytes 0x01, 0x02 give
				// 0x0102.
				int val = bytes[offset] & 0xFF;
				for (int k=1; k<numberOfBytesSet[i]; k++)
					val = (val<<8) | (bytes[offset+k] & 0xFF);
				// this information was changed, get the state of the station
				// check if the bits passed are equal on some of the values accepted
				boolean accepted = false;
				// The position of the match, not the raw value, is what gets stored and published.
				int indexInSoftVals = 0;
				for (int k=0; k<matrixColumnVals[i][j].length; k++)
					if (val == matrixColumnVals[i][j][k]) {
						indexInSoftVals = k;
						accepted = true;
						break;
					}
				
				if (accepted) {
					actualVals[i][j] = indexInSoftVals;
					ret = true;
					// An unmatched value changes neither the map nor the stored value.
					exchangeMap.put(strKeys[i][j], new MTParameter(new Integer(indexInSoftVals), 1, true, 1));
					if (logParams[i][j] != null && logParams[i][j].isConditionChanged(indexInSoftVals))
						service.checkMTLog(logParams[i][j].arList, logParams[i][j].getValToSend());
				}
			}
			// The offset moves once per command, so all items of a command read the same bytes;
			// sizes {2,1} put the second command at byte 2.
			offset += numberOfBytesSet[i];
		}
		return ret;
	}
	boolean getMultiple(byte[] bytes, HashMap exchangeMap) {
		boolean ret = false;
		int offset = 0;
		// set all the affected information
		for (int i=0; i<numberOfInfoSet.length; i++) {	// for each command
			for (int j=0; j<numberOfInfoSet[i]; j++) {	// for each message
				int val = 0;
				int mul = 1;
				// Picks bit indexByteColumns[i][j] of each byte; bit 2 gives mask 0x04.
				mul <<= indexByteColumns[i][j];
				// Each byte adds one bit, first byte highest; with 3 bytes and the bit set in
				// bytes 0 and 2, val is 4+1 = 5.
				for (int k=0; k<numberOfBytesSet[i]; k++)
					if ((bytes[offset+k] & mul) != 0)
						val += (int)Math.pow(2, numberOfBytesSet[i]-k-1);
				
				// this information was changed, get the state of the station
				// check if the bits passed are equal on some of the values accepted
				boolean accepted = false;
				int indexInSoftVals = -1;
				for (int k=0; k<matrixColumnVals[i][j].length; k++)
					if (val == matrixColumnVals[i][j][k]) {
						indexInSoftVals = k;
						accepted = true;
						break;
					}
				
				if (accepted) {
					actualVals[i][j] = indexInSoftVals;
					ret = true;
					exchangeMap.put(strKeys[i][j], new MTParameter(new Integer(indexInSoftVals), 1, true, 1));
					if (logParams[i][j] != null && logParams[i][j].isConditionChanged(indexInSoftVals))
						service.checkMTLog(logParams[i][j].arList, logParams[i][j].getValToSend());
				}
			}
			offset += numberOfBytesSet[i];
		}
		return ret;
	}
	/**
	 * Status info only reports values, so set never queues anything.
	 */
	public boolean set(int indexX, int indexY, String type, Object val, LinkedList exchangeList) { return false; }
	public boolean getLastValSent(HashMap exchangeMap, String key) { return true; }
	public int getLastValReceived(int idx) { return -1; }
	/**
	 * Gets the last value received at the given indexes.
	 * @param idx index
	 * @param idy second index
	 * @return int
	 */
	public int getLastValReceived(int idx, int idy) { return actualVals[idx][idy]; }
	/**
	 * In whole-value mode the first cell answers for any key; otherwise keys match ignoring case,
	 * and -1 means no key matched.
	 */
	public int getLastValReceived(String key) {
		if (indexByteColumns[0][0] == -1)
			return actualVals[0][0];
		for (int i=0; i<infos.length; i++)	// for each command
			for (int j=0; j<infos[i].length; j++)	// for each message
				if (strKeys[i][j] != null && strKeys[i][j].equalsIgnoreCase(key))
					return actualVals[i][j];
		return -1;
	}
	public void activate(int idx, boolean flag, HashMap exchangeMap) {}
	public void setRelation(int idx, ServiceParamInfoRelation_I rel) {}
}
