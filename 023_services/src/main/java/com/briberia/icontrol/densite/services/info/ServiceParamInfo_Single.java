/*
 * Abstract base for a flat list of parameters addressed by a single index. It resolves a string
 * key to that index and hands changes to the subclass's set(idx, ...). It also answers opcode, key
 * and initial-command queries and keeps a list of relations. processRelation, which subclasses
 * call, re-evaluates each relation and switches its target parameter on or off.
 */
package com.briberia.icontrol.densite.services.info;

import com.briberia.icontrol.densite.services.MTDensiteCardService;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Vector;

public abstract class ServiceParamInfo_Single implements ServiceParamInfo_I {

	protected boolean[] dynamicInfo;
	protected MTParamInfo[] infos;
	protected String[] strKeys;
	protected int opCode_S;
	protected int opCode_G;
	protected int opCode_V;
	
	protected int[] actualVals;
	
	protected int[] optionByteVal;
	
	protected int[] indexByteColumns;

	
	protected int[][] matrixColumnVals;
		
	protected int numberOfInfo;
	
	protected int numberOfBytes;
	

	protected int[] sendVals;
	
	protected MTDensiteCardService service;
	
	protected Vector relations;
	
	protected LogParam[] logParams;
	protected boolean[] active;
	
	
	public abstract MTParameter[][] getInfo();
	
	
	/**
	 * Returns the first matching index, or -1 when none matches. strKey must not be null, but null
	 * slots in strKeys are passed over.
	 */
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

	public boolean set(String strKey, String type, Object val, LinkedList ex) {
		int index = findIndex(strKey);
		if (index != -1) {
			return set(index, type, val, ex);
		}
		return false;
	}
	
	public abstract boolean set(int idx, String type, Object val, LinkedList ex);

	public abstract boolean get(byte[] bytes, HashMap exchangeMap);
	
	public int getOpCode_G() {
		return opCode_G;
	}
	public int getOpCode_S() {
		return opCode_S;
	}
	public String[][] getStrKeys() {
		// The key array is shared as the single row, not copied.
		String[][] ret = new String[1][strKeys.length];
		ret[0] = strKeys;
		return ret;
	}
			
	public int getNumberOfInitialCommands() {
		return 1;
	}
	public MTDensiteCommand[] getInitialCommands() {
		MTDensiteCommand[] initialCommands = new MTDensiteCommand[1];
		initialCommands[0] = new MTDensiteCommand();
		// The get opcode is split big-endian into a two-byte read request.
		initialCommands[0].message = new byte[] {(byte)((opCode_G & 0xFF00) >> 8),
																	(byte)(opCode_G & 0xFF)};
		initialCommands[0].upcode = opCode_G;
		initialCommands[0].commandType = 10;
		return initialCommands;
	}
	public void setService(MTDensiteCardService service) {
		this.service = service;
	}
	/**
	 * Relations go into one list for the whole object, which is created on first use;
	 * processRelation runs them in the order they were added.
	 */
	public void setRelation(int idx, ServiceParamInfoRelation_I rel) {
		if (relations == null) {
			relations = new Vector();
		}
		relations.add(rel);
	}
	protected void processRelation(HashMap exchangeMap) {
		if (relations != null) {
			for (int i = 0; i < relations.size(); i++) {
				ServiceParamInfoRelation_I inf = (ServiceParamInfoRelation_I) relations.get(i);
				// Each target receives its own index, the relation's current condition result and
				// the same exchangeMap that was passed in here.
				inf.getTargetInfo().activate(
						inf.getTargetIndex(), 
						inf.isConditionTrue(), 
						exchangeMap
				);
			}
		}
	}

}
