/*
 * Per-slot handler contract that MTProcessor drives: it routes device traffic by slot, uses
 * dueTime and isPolling to choose which due slot runs next, then calls execute.
 */
package com.briberia.icontrol.densite.services.roundrobin;

import com.briberia.icontrol.densite.tools.MTDensiteMW;

public interface MTTrafficControl {
	
	public boolean analyseRequest(MTDensiteMW mw);
	
	public void analyseResponse(MTDensiteMW mw);
	
	public byte getSlotNumber();
	
	public int getSlotType();
	
	public void execute();
	
	/**
	 * MTProcessor ignores a slot whose value here is 0, and treats it as due once the current time
	 * reaches this value in milliseconds.
	 */
	public long dueTime();
	
	public void test(int t);

	public void changeBandwidth(int newBandwidth);
	
	public void reserved_slot(byte slot);
	
	public void setToCurrentTime();
	
	/**
	 * Among due slots, MTProcessor runs ones returning true here before any others, oldest due
	 * time first.
	 */
	public boolean isPolling();
}
