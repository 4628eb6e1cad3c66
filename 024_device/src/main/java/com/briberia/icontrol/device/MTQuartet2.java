/*
 * Frame variant of type 4 with eighteen slots numbered 0 to 17, added after the base constructor
 * has already started its refQueue thread.
 */
package com.briberia.icontrol.device;

import com.briberia.icontrol.log.MTSpaceWriter;
import com.briberia.icontrol.tools.MTMessageWrapper;
import com.briberia.icontrol.tools.MTWriter;

public class MTQuartet2 extends MTFrame {
	
	public MTQuartet2(MTMessageWrapper _mw, String _comName, MTSpaceWriter _space, String _ip, MTWriter _incom_w) {
		super(_mw, _comName, _space, _ip, _incom_w);
		for (int i = 0; i<18; i++) {
			vectSlots.addElement(new MTSlot(i));
		}
		iFrameType = 4;
	}
	
	public MTQuartet2(String _comName, String _ip, int _frameAddress) {
		super(_comName, _ip, _frameAddress);
		for (int i = 0; i<18; i++) {
			vectSlots.addElement(new MTSlot(i));
		}
		iFrameType = 4;
	}
	
	/**
	 * Returns a fixed 18 instead of counting vectSlots, which holds the same number once
	 * construction has finished.
	 */
	public int getNumOfSlots() {
		return 18;
	}
	
}
