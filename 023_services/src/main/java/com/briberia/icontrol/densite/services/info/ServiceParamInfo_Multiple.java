/*
 * Abstract base for parameters arranged as a two-dimensional grid of keys, where the first index
 * picks a group and the second picks a parameter within it. It resolves a string key to its grid
 * position and hands the change to the subclass's set(idx, idy, ...). It also answers opcode, key
 * and initial-command queries, while subclasses build the info table and decode replies.
 */
package com.briberia.icontrol.densite.services.info;

import com.briberia.icontrol.densite.services.MTDensiteCardService;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;

import java.util.HashMap;
import java.util.LinkedList;

public abstract class ServiceParamInfo_Multiple implements ServiceParamInfo_I {

	protected MTParamInfo[][] infos;
	protected String[][] strKeys;
	protected int opCode_S;
	protected int opCode_G;
	protected int opCode_V;
	
	protected int[][] actualVals;
	
	protected int[][] optionByteVal;
	
	protected int[][] indexByteColumns;

	
	protected int[][][] matrixColumnVals;
		
	protected int[] numberOfInfoSet;

	protected int[] numberOfBytesSet;
	
	protected MTDensiteCardService service;
	
	protected LogParam[][] logParams;
	protected boolean[] dynamicInfo;

	public abstract MTParameter[][] getInfo();

	public boolean set(String strKey, String type, Object val, LinkedList ex) {
		int idx = -1;
		int idy = -1;
		boolean cont = true;
		// Rows may be ragged and may hold null slots, which are skipped. The first match in
		// row-major order wins, and cont stops the outer loop once it is found.
		for (int i = 0; i < strKeys.length && cont; i++) {
			for (int j = 0; j < strKeys[i].length; j++) {
				if ((strKeys[i][j] != null) && (strKeys[i][j].equals(strKey))) {
					idx = i;
					idy = j;
					cont = false;
					break;
				}
			}
		}
		if (idx == -1 || idy == -1) {
			return false;
		}
		// Only reached when both coordinates were found, so the subclass always receives a valid
		// grid position.
		return set(idx, idy, type, val, ex);
	}
	
	
	public abstract boolean set(int idx, int idy, String type, Object val, LinkedList ex);

	public abstract boolean get(byte[] bytes, HashMap exchangeMap);
	
	public int getOpCode_G() {
		return opCode_G;
	}
	public int getOpCode_S() {
		return opCode_S;
	}
	public String[][] getStrKeys() {
		// Returns the grid itself, so the caller shares it with this object.
		return strKeys;
	}
	public int getNumberOfInitialCommands() {
		return 1;
	}
	public MTDensiteCommand[] getInitialCommands() {
		MTDensiteCommand[] initialCommands = new MTDensiteCommand[1];
		initialCommands[0] = new MTDensiteCommand();
		// One read request that carries only the big-endian get opcode.
		initialCommands[0].message = new byte[] {(byte)((opCode_G & 0xFF00) >> 8), (byte)(opCode_G & 0xFF)};
		initialCommands[0].upcode = opCode_G;
		initialCommands[0].commandType = 10;
		return initialCommands;
	}
	public void setService(MTDensiteCardService service) {
		this.service = service;
	}

	protected int findIndex(String strKey) {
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
