/*
 * Holds one or more numeric slider values of a card, decodes them from replies and encodes user
 * changes into messages. If optionByteVal[0] is -1 the group is one value filling the whole reply;
 * otherwise the first byte selects which slider the remaining bytes belong to. get records the
 * received value in actualVals and keeps sendVals, the last requested value, in step with the
 * device unless a change is still waiting for its echo. set applies SET, inc, dec or LOCK to
 * sendVals, queues the encoded message at the front of the caller's list and moves a locked
 * partner slider by the same difference.
 */
package com.briberia.icontrol.densite.services.info;

import com.briberia.icontrol.densite.services.MTDensiteCardService;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;

import java.util.HashMap;
import java.util.LinkedList;

public class ServiceParamSliderInfo_Single implements ServiceParamInfo_I {
	protected boolean[] dynamicInfo;
	protected MTSliderInfo[] infos;
	protected String[] strKeys;
	protected int opCode_S;
	protected int opCode_G;
	protected int opCode_V;
	protected int[] actualVals;
	protected int[] optionByteVal;
	protected int[] percent;
	protected MTDensiteCardService service;
	protected int numberOfInfo;
	protected int numberOfBytes;
	protected int[] hardMins;
	protected int[] hardMaxs;
	protected int[] sendVals;
	protected int[] oredWith;
	protected int valToSend;
	protected boolean locked;
	protected int diff;
	protected boolean[] sent;
	protected boolean[] active;
	int OR = 1;
	/**
	 * Each slider may have a link to a partner slider; when the link's lock value (actualVal) is
	 * 1, set moves the partner too.
	 */
	Lock[] locks;
	
	public ServiceParamSliderInfo_Single (int opCode_G,int opCode_S,int opCode_V,int numberOfInfo,int numberOfBytes) {
		this.numberOfBytes = numberOfBytes;
		this.numberOfInfo = numberOfInfo;
		this.opCode_S = opCode_S;
		this.opCode_G = opCode_G;
		this.opCode_V = opCode_V;
		optionByteVal = new int[numberOfInfo];
		actualVals = new int[numberOfInfo];
		strKeys = new String[numberOfInfo];
		infos = new MTSliderInfo[numberOfInfo];
		hardMins = new int[numberOfInfo];
		hardMaxs = new int[numberOfInfo];
		sendVals = new int[numberOfInfo];
		oredWith = new int[numberOfInfo];
		locks = new Lock[numberOfInfo];
		// sent[i] is true from a set until the reply that echoes sendVals[i]; while it is true,
		// get leaves sendVals[i] alone.
		this.sent = new boolean[numberOfInfo];
		this.active = new boolean[numberOfInfo];
		
		percent = new int[numberOfInfo];
	}
	
	public MTParameter[][] getInfo() {
		MTParameter[][] inf = new MTParameter[1][numberOfInfo];
		for (int i = 0; i < numberOfInfo; i++) {
			infos[i].isActive = active[i];
			inf[0][i] = new MTParameter(infos[i], 21, active[i], 2);
		}
		return inf;
	}
	
	/**
	 * An idx beyond numberOfInfo is ignored. softMin and softMax only go to the display info, and
	 * set bounds values by 0 and hardMax, not hardMin. state 1 marks the display info active, but
	 * active[idx] starts true here and getInfo overwrites isActive from it.
	 */
	public void addInfo(int idx, String key, String title, int hardMin, int hardMax, double softMin, double softMax, double step, int fstep, double nominal, String unit, int state, int optionByteV, int _oredWith) {
		if (idx >= numberOfInfo)
			return;
		this.strKeys[idx] = key;
		this.optionByteVal[idx] = optionByteV;
		this.actualVals[idx] = -1;
		this.infos[idx] = new MTSliderInfo(title, softMin, softMax, step, fstep, nominal, unit);
		this.infos[idx].isActive = (state == 1);
		this.hardMins[idx] = hardMin;
		this.hardMaxs[idx] = hardMax;
		this.sendVals[idx] = -1;
		this.oredWith[idx] = _oredWith;
		this.sent[idx] = false;
		this.active[idx] = true;
		// Largest step allowed for one inc/dec: 5% of the hard range
		this.percent[idx] = (hardMax - hardMin) / 20;
	}
	
	public boolean get(byte[] bytes, HashMap exchangeMap) {
		boolean ret = false;
		if (optionByteVal[0] == -1) {
			// Bytes are read big-endian and unsigned; e.g. 0x01, 0x2C give 300.
			int val = bytes[0] < 0 ? (256 + bytes[0]) : (int) bytes[0];
			for (int i = 1; i < numberOfBytes; i++) {
				val = (val << 8) | (bytes[i] & 0xFF);	
			}
			ret = true;
			this.actualVals[0] = val;
			// The first reply sets sendVals, since -1 means nothing has been requested yet.
			if (this.sendVals[0] == -1)
				this.sendVals[0] = this.actualVals[0];
			// An echo equal to the pending request ends the wait. While nothing is pending,
			// sendVals follows the device, so the next inc or dec starts from the real value.
			if (this.sent[0] && this.sendVals[0] == this.actualVals[0])
				this.sent[0] = false;
			if (!this.sent[0] && this.sendVals[0] != this.actualVals[0])
				this.sendVals[0] = this.actualVals[0];
			exchangeMap.put(strKeys[0], new MTParameter(new Integer(this.actualVals[0]), 1, true, 1));
		} else {
			int idx = 0;
			int b = bytes[0] < 0 ? (256 + bytes[0]) : (int) bytes[0];
			// The first byte is masked with oredWith[0] before matching, so extra bits in it do
			// not hide the option. If no slider matches, idx stays 0; if several match, the last
			// one wins.
			b = oredWith[0] & b;
			for (int i = 0; i < numberOfInfo; i++) {
				if (optionByteVal[i] == b)
						idx = i;
			}
			// The value starts after the option byte.
			int val = bytes[1] < 0 ? (256 + bytes[1]) : (int) bytes[1];
			for (int i = 2; i < numberOfBytes; i++) {
				val = (val << 8) | (bytes[i] & 0xFF);	
			}
			ret = true;
			this.actualVals[idx] = val;
			if (this.sendVals[idx] == -1)
				this.sendVals[idx] = this.actualVals[idx];
			if (this.sent[idx] && this.sendVals[idx] == this.actualVals[idx])
				this.sent[idx] = false;
			if (!this.sent[idx] && this.sendVals[idx] != this.actualVals[idx])
				this.sendVals[idx] = this.actualVals[idx];
			exchangeMap.put(strKeys[idx], new MTParameter(new Integer(this.actualVals[idx]), 1, true, 1));
		}
		return ret;
	}
	
	public boolean set (String strKey,String type,Object val,LinkedList ex) {
		int diff = 0;
		int index = -1;
		// Keys are compared case-sensitively here.
		for (int i = 0; i < strKeys.length; i++) {
			if (strKey.equals(strKeys[i])) {
				index = i;
				break;
			}
		}
		if (index == -1)
			return false;
		byte[] x = null;
		int tmp = ((Integer) val).intValue();
		if (type.equalsIgnoreCase("SET")) {
			// SET rejects a repeat of the current request or a value outside 0..hardMax, and then
			// sends nothing.
			if (tmp == sendVals[index])
				return false;
			if (tmp < 0 || tmp > hardMaxs[index])
				return false;
			diff = tmp - sendVals[index];
			sendVals[index] = tmp;
		} else if (type.equalsIgnoreCase("inc")) {
			// Example: percent 50, sendVals 980, hardMax 1000 and inc 80. The step is clipped to
			// 50, then the total is clipped to 1000, so diff is 20.
			tmp = tmp > percent[index] ? percent[index] : tmp;
			if (sendVals[index] + tmp > hardMaxs[index]) {
				diff = hardMaxs[index] - sendVals[index];
				sendVals[index] = hardMaxs[index];
			} else {
				diff = tmp;
				sendVals[index] += tmp;
			}
		} else if (type.equalsIgnoreCase("dec")) {
			tmp = tmp > percent[index] ? percent[index] : tmp;
			// dec stops at 0, and diff records the change actually made.
			if (sendVals[index] - tmp < 0) {
				diff = 0 - sendVals[index];
				sendVals[index] = 0;
			} else {
				diff = -tmp;
				sendVals[index] -= tmp;
			}
		} else if (type.equalsIgnoreCase("LOCK")) {
			// LOCK moves by the partner's diff, clamped to 0..hardMax, and leaves diff at 0. The
			// check below excludes LOCK, so the partner's change does not pass on any further.
			if (sendVals[index] + tmp > hardMaxs[index])
				sendVals[index] = hardMaxs[index];
			else if (sendVals[index] + tmp < 0)
				sendVals[index] = 0;
			else
				sendVals[index] += tmp;
		} else
			return false;
		if (optionByteVal[0] == -1) {
			x = new byte[this.numberOfBytes];
			int mult = 255;
			int t = 0;
			for (int i = 0; i < this.numberOfBytes; i++) {
				// Encodes big-endian, taking byte i from bits 8i..8i+7. Example: numberOfBytes 2
				// and value 300 give x[1]=44 and x[0]=1.
				t = sendVals[index] & mult;
				t = t >> i * 8;
				x[this.numberOfBytes - i - 1] = (byte) t;
				mult = mult * 256;
			}
			sent[0] = true;
		} else {
			x = new byte[this.numberOfBytes];
			// The first byte names the slider, and the remaining numberOfBytes-1 bytes hold the
			// value big-endian.
			x[0] = (byte) optionByteVal[index];
			int mult = 255;
			int t = 0;
			for (int i = 1; i < this.numberOfBytes; i++) {
				t = sendVals[index] & mult;
				t = t >> (i - 1) * 8;
				x[this.numberOfBytes - i] = (byte) t;
				mult = mult * 256;
			}
			sent[index] = true;
		}
		// A locked partner's message, queued afterwards with addFirst, ends up ahead of this one
		// in ex.
		ex.addFirst(new MessageKey(strKey, x));
		
		// A locked partner slider follows by the same difference
		if (!type.equalsIgnoreCase("LOCK") && locks[index] != null && locks[index].lock.actualVal == 1) {
			ServiceParamSliderInfo_Single other = locks[index].getOther(this, index);
			int otherIndex = locks[index].getOtherIndex(this, index);
			other.set(other.strKeys[otherIndex], "LOCK", new Integer(diff), ex);
		}
		return true;
	}
	
	public int getOpCode_G() {
		return opCode_G;
	}
	
	public int getOpCode_S() {
		return opCode_S;
	}
	
	public String[][] getStrKeys() {
		String[][] ret = new String[1][strKeys.length];
		// The returned row is the internal array itself, not a copy.
		ret[0] = strKeys;
		return ret;
	}
	
	public int getNumberOfInitialCommands() {
		return this.numberOfInfo;
	}

	/**
	 * A single-value group needs one two-byte query holding the get opcode. An option group needs
	 * one three-byte query per slider, ending with that slider's option byte.
	 */
	public MTDensiteCommand[] getInitialCommands() {
		MTDensiteCommand[] initialCommands = null;
		if (this.optionByteVal[0] == -1) {
			initialCommands = new MTDensiteCommand[1];
			initialCommands[0] = new MTDensiteCommand();
			initialCommands[0].message = new byte[2];
			initialCommands[0].message[0] = (byte) ((this.opCode_G >> 8) & 0xFF);
			initialCommands[0].message[1] = (byte) (this.opCode_G & 0xFF);
			initialCommands[0].upcode = this.opCode_G;
			initialCommands[0].commandType = 10;
		} else {
			initialCommands = new MTDensiteCommand[this.numberOfInfo];
			for (int i = 0; i < numberOfInfo; i++) {
				initialCommands[i] = new MTDensiteCommand();
				initialCommands[i].message = new byte[3];
				initialCommands[i].message[0] = (byte) ((this.opCode_G >> 8) & 0xFF);
				initialCommands[i].message[1] = (byte) (this.opCode_G & 0xFF);
				initialCommands[i].message[2] = (byte) (this.optionByteVal[i] & 0xFF);
				initialCommands[i].upcode = this.opCode_G;
				initialCommands[i].commandType = 10;
			}
		}
		return initialCommands;
	}

	public void setService(MTDensiteCardService service) {
		this.service = service;
	}
	
	/**
	 * Publishes the requested value (sendVals) for key. In option mode it returns true even when
	 * no key matches, and then publishes nothing.
	 */
	public boolean getLastValSent(HashMap exchangeMap,String key) {
		if (this.optionByteVal[0] != -1) {
			for (int i=0; i < this.numberOfInfo; i++)
				if (this.strKeys[i].equals(key)) {
					exchangeMap.put(strKeys[i], new MTParameter(new Integer(sendVals[i]), 1, true, 1));
					return true;
				} 
			return true;
		}
		exchangeMap.put(strKeys[0], new MTParameter(new Integer(sendVals[0]), 1, true, 1));
		return true;
	}		

	public int getLastValReceived(int idx) {
		if (this.optionByteVal[0] == -1) 
			return this.actualVals[0];
		else
			return this.actualVals[idx];
	}
	
	public int getLastValReceived(String key) {
		if (this.optionByteVal[0] == -1) 
			return this.actualVals[0];
		else {
			for (int i=0; i < this.numberOfInfo; i++) {
				if (this.strKeys[i].equals(key))
					return this.actualVals[i];
			}
		}
		return -1;
	}
	
	/**
	 * b is inverted: true deactivates the slider and false activates it. The updated display info
	 * is published under the key plus "_INFO".
	 */
	public void activate(int idx,boolean b,HashMap exchangeMap) {
		if (this.optionByteVal[0] == -1) {
			this.active[0] = !b;
			this.infos[0].isActive = !b;
			exchangeMap.put(this.strKeys[0] + "_INFO", new MTParameter(infos[idx], 21, !b, 2));
		} else {
			this.active[idx] = !b;
			this.infos[idx].isActive = !b;
			exchangeMap.put(this.strKeys[idx] + "_INFO", new MTParameter(infos[idx], 21, !b, 2));
		}
	}
	
	public void setRelation (int idx, ServiceParamInfoRelation_I rel) {};

}
