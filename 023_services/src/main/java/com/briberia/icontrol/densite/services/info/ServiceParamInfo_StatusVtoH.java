/*
 * Decodes a grid of status fields in which a leading option byte selects a row and each column's
 * value is read vertically, one bit from each of several bytes. addInfo fills one cell (row idx,
 * column idy) with its key, the row's option byte, the bit position of its column and the raw
 * values it accepts. get finds the row whose option byte equals the first reply byte, builds each
 * column's value across the vertical bytes, maps it to an index in the cell's list and publishes
 * that index under the cell's key. getInitialCommands queries either every row by its option byte
 * or the whole group at once; set always returns false.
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

public class ServiceParamInfo_StatusVtoH implements ServiceParamInfo_I {
	protected MTParamInfo[][] infos;
	protected String[][] strKeys;
	protected int opCode_S;
	protected int opCode_G;
	protected int opCode_V;
	protected int[][] actualVals;
	protected int[] optionByteVal;
	protected int[][] indexByteColumns;
	protected int[][][] matrixColumnVals;
	protected int numberOfInfo;
	protected int numberOfBytes;
	protected int numberOfBytesH;
	protected int numberOfBytesV;
	protected int totalX;
	protected int totalY;
	protected MTDensiteCardService service;
	protected boolean isParameterWithGet;
	protected LogParam[][] logParams;
	
	public ServiceParamInfo_StatusVtoH(int opCode_G,int opCode_S,int opCode_V,int tX,int tY,int numberOfBytesH,int numberOfBytesV,boolean isParameterWithGet) {
		this.totalX = tX;
		this.totalY = tY;
		this.numberOfInfo = tX * tY;
		this.opCode_S = opCode_S;
		this.opCode_G = opCode_G;
		this.opCode_V = opCode_V;
		this.numberOfBytesH = numberOfBytesH;
		this.numberOfBytesV = numberOfBytesV;
		// In a reply the vertical bytes start at offset numberOfBytesH.
		this.numberOfBytes = numberOfBytesH + numberOfBytesV;
		this.isParameterWithGet = isParameterWithGet;
		actualVals = new int[totalX][totalY];
		strKeys = new String[totalX][totalY];
		infos = new MTParamInfo[totalX][totalY];
		indexByteColumns = new int[totalX][totalY];
		optionByteVal = new int[totalX];
		// There is one slot per possible vertical value, 2^numberOfBytesV; addInfo replaces each
		// cell's array with the caller's.
		matrixColumnVals = new int[totalX][totalY][(int) Math.pow(2,numberOfBytesV)];
		logParams = new LogParam[totalX][totalY];
	}
	
	public MTParameter[][] getInfo() {
		MTParameter[][] inf = new MTParameter[infos.length][infos[0].length];
		for (int i = 0; i < inf.length; i++) {
			for (int j = 0; j < inf[i].length; j++) {
				if (infos[i][j] != null)
					inf[i][j] = new MTParameter(infos[i][j], 23, true, 1);
			}
		}
		return inf;
	}
	
	public void addInfo(int idx, int idy, String key, String title, String[] strLong, String[] strShort, int[] state, int optionByteV,int indexByteColumn, int[] valBitColumn, LogParam l) {
		this.strKeys[idx][idy] = key;
		// The option byte belongs to the whole row, so the last addInfo call for a row sets it for
		// all of that row's cells.
		this.optionByteVal[idx] = optionByteV;
		this.indexByteColumns[idx][idy] = indexByteColumn;
		this.matrixColumnVals[idx][idy] = valBitColumn;
		this.logParams[idx][idy] = l;
		this.infos[idx][idy] = new MTStatusInfo();
		this.infos[idx][idy].name = title;
		((MTStatusInfo) this.infos[idx][idy]).status = new MTStatus[strLong.length];
		for (int i = 0; i < strLong.length; i++) {
			((MTStatusInfo) this.infos[idx][idy]).status[i] = new MTStatus();
			((MTStatusInfo) this.infos[idx][idy]).status[i].message = strLong[i];
			((MTStatusInfo) this.infos[idx][idy]).status[i].rcpVal = strShort[i];
			((MTStatusInfo) this.infos[idx][idy]).status[i].status = state[i];
		}
	}
	
	public boolean get(byte[] bytes,HashMap exchangeMap) {
		int idx = -1;
		for (int i = 0; i < totalX; i++) {
			// bytes[0] and the option values are compared as unsigned bytes (0..255).
			if ((bytes[0] & 0xFF) == (optionByteVal[i] & 0xFF)) {
				idx = i;
				break;
			}
		}
		// A reply whose first byte matches no row changes nothing and returns false.
		if (idx == -1)
			return false;
		boolean ret = false;
		int indexInSoftVals = 0;
		int mul = 1;
		boolean accepted = false;
		for (int i = 0; i < totalY; i++) {
			int val = 0;
			// mul selects the column's bit. It is reset to 1 after each column, so the shifts do
			// not build up across columns.
			mul = mul << indexByteColumns[idx][i];
			// Builds the value from the column bit of each vertical byte
			for (int j = 0; j < numberOfBytesV; j++) {
				if ((bytes[j + numberOfBytesH] & mul) != 0) {
					// The first vertical byte gives the highest bit. Example: with
					// numberOfBytesV=2 and column bit 3 (mul=8), the bit set in the first vertical
					// byte and clear in the second gives val=2.
					val += (int) Math.pow(2, numberOfBytesV - (j + 1));
				}
			}
			accepted = false;
			// The first match wins. An unmatched column keeps its previous index and publishes
			// nothing.
			for (int k = 0; k < matrixColumnVals[idx][i].length; k++) {
				if (val == matrixColumnVals[idx][i][k]) {
					accepted = true;
					indexInSoftVals = k;
					break;
				}
			}
			mul = 1;
			if (accepted) {
				actualVals[idx][i] = indexInSoftVals;
				ret = true;
				exchangeMap.put(strKeys[idx][i],new MTParameter(new Integer(indexInSoftVals), 1, true, 1));
			}
		}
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
	
	/**
	 * Returns the stored index of the first cell, scanning row by row, whose key matches ignoring
	 * case, or -1 if none does.
	 */
	public int getLastValReceived(String key) {
		for (int i=0; i < totalX; i++)
			for (int j=0; j < totalY; j++)
				if (strKeys[i][j].equalsIgnoreCase(key))
					return actualVals[i][j];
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
		// Returns the internal array itself, laid out by row and column like getInfo.
		return strKeys;
	}	
	
	public int getNumberOfInitialCommands() {
		if (this.isParameterWithGet) {
			return this.totalX;
		} 
		return 1;
	}
	
	public MTDensiteCommand[] getInitialCommands() {
		MTDensiteCommand[] initialCommands = null;
		// With isParameterWithGet there is one three-byte query per row: the get opcode's high
		// byte, its low byte, then that row's option byte. Otherwise there is a single two-byte
		// query.
		if (this.isParameterWithGet) {
			initialCommands = new MTDensiteCommand[this.totalX];
			for (int i=0; i<this.totalX; i++) {
				initialCommands[i] = new MTDensiteCommand();
				initialCommands[i].message = new byte[3];
				initialCommands[i].message[0] = (byte) ((this.opCode_G >> 8) & 0xFF);
				initialCommands[i].message[1] = (byte) (this.opCode_G & 0xFF);
				initialCommands[i].message[2] = (byte) (this.optionByteVal[i] & 0xFF);
				initialCommands[i].upcode = this.opCode_G;
				initialCommands[i].commandType = 10;
			}
		} else {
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
