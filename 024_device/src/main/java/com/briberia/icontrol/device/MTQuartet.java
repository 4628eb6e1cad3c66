/*
 * Frame variant of type 2 with four slots numbered 0 to 3, added after the base constructor has
 * already started its refQueue thread.
 */
package com.briberia.icontrol.device;

import com.briberia.icontrol.log.MTSpaceWriter;
import com.briberia.icontrol.tools.MTMessageWrapper;
import com.briberia.icontrol.tools.MTWriter;

public class MTQuartet extends MTFrame {
	
	public MTQuartet(MTMessageWrapper _mw, String _comName, MTSpaceWriter _space, String _ip, MTWriter _incom_w) {
		super(_mw, _comName, _space, _ip, _incom_w);
		for (int i = 0; i<4; i++) {
			vectSlots.addElement(new MTSlot(i));
		}
		// Type 2 makes getTokenHead use the QUARTET label in every token this frame builds.
		iFrameType = 2;
	}
	
	public MTQuartet(String _comName, String _ip, int frameAddress) {
		super(_comName, _ip, frameAddress);
		for (int i = 0; i<4; i++) {
			vectSlots.addElement(new MTSlot(i));
		}
		iFrameType = 2;
	}
}
