package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.service.MTParameter;
import java.util.HashMap;
import java.util.Vector;

public class ImagingService_0116 extends MTGenImagingService implements QDC801i_0116Interface {
	
	private HashMap componentInfo = new HashMap();
	private boolean outputWndChanged = true;
	/**
	 * Bit mask of output-window values written by this service and awaiting their read-back. 1 is
	 * width, 4 is horizontal position and 8 is vertical position. Each getter clears its bit once
	 * the hardware returns the written value.
	 */
	private int srvModifiedOutWnd = 0;
	private int outputAr = 1;
	
	private int inHCrop = 0;
	private int inVCrop = 0;
	private int inPosX = 0;
	private int inPosY = 0;
	private int outPosX = 0;
	private int outPosY = 0;
	private int outWidth = 0;                        // horizontal and vertical Window Size  
	private int outHeight = 0;
	private double letterBox = 0.0;
	
	private int maxOutWidth = 45;
	private int maxOutHeight = 72;
	
	/**
	 * Lock fields are 1 when locked and 0 when unlocked. Anamorphism starts locked.
	 */
	private int hCropLock = 0;                    // lock attributes
	private int vCropLock = 0;
	private int letterBoxLock = 0;
	private int anamorphismLock = 1;
	private int panCentered = 1;
	private int tiltCentered = 1;
	private int keepOutCentered = 1;
	
	// scratch buffer, swapped with one of the lastOut* arrays when it is compacted
	private int tempArray[] = new int[30];
	/**
	 * lastOutWidth, lastOutPosX and lastOutPosY each hold at most 30 pending values. Their
	 * next-index fields give the count in use.
	 */
	private int lastOutWidth[] = new int[30];    // last 30 values for outWidth
	private int nextIndexOutWidth = 0;            // pointer to the next free position   
	private int lastOutPosX[] = new int[30];        
	private int nextIndexOutPosX = 0;            // pointer to the next free position 
	private int lastOutPosY[] = new int[30];        
	private int nextIndexOutPosY = 0;            // pointer 
	
	private boolean allDataInProgress = false;
	private Sync sync = new Sync();
	
	private void setPanCenter(String rcvdOCN, Object rcvdValue, Object serviceReferenced) {
		int oldValue = panCentered;
		// The new value is stored before the comparison. An unchanged value therefore falls
		// through to the INC/DEC handling below.
		panCentered = ((Integer) rcvdValue).intValue();
		// We have a state change
		if (panCentered != oldValue) {
			ServiceStateTable.clear();
			ServiceStateTable.put("vCenterPanIn", getParam("vCenterPanIn"));
			if (panCentered == 1) {
				// go back to center position
				centerInput(64);
				ServiceStateTable.put("vHPositionIn", 
					new MTParameter(new Integer(inPosX), 1, true, 2));
				ServiceStateTable.put("vRedrawIn", 
					new MTParameter(new Integer(0), 1, true, 2));
				ServiceStateTable.put("vRedrawOut", 
					new MTParameter(new Integer(0), 1, true, 2));
				setInputWnd(64);
			}
			notifyProxyListeners();
		}
		// no state change: INC re-centers, DEC releases the center
		else if ((rcvdOCN.compareTo("INC") == 0) && (panCentered == 0)) {
			panCentered = 1; // return to state
			
			ServiceStateTable.clear();
			ServiceStateTable.put("vCenterPanIn", getParam("vCenterPanIn"));
			if (panCentered == 1) {
				// go back to center position
				centerInput(64);
				ServiceStateTable.put("vHPositionIn", 
					new MTParameter(new Integer(inPosX), 1, true, 2));
				ServiceStateTable.put("vRedrawIn", 
					new MTParameter(new Integer(0), 1, true, 2));
				ServiceStateTable.put("vRedrawOut", 
					new MTParameter(new Integer(0), 1, true, 2));
				setInputWnd(64);
			}
			notifyProxyListeners();
		}
		else if ((rcvdOCN.compareTo("DEC") == 0) && (panCentered == 1)) {
			panCentered = 0; // change state
			
			ServiceStateTable.clear();
			ServiceStateTable.put("vCenterPanIn", getParam("vCenterPanIn"));
			notifyProxyListeners();
		}
	}
	
	private Object getTiltCenter(Object serviceReferenced) {
		return new MTParameter(new Integer(tiltCentered), 1, true, 2);
	}
	
	private void setTiltCenter(String rcvCmd, Object rcvdValue, Object serviceReferenced) {
		int oldValue = tiltCentered;
		tiltCentered = ((Integer) rcvdValue).intValue();
		// We have a state change
		if (tiltCentered != oldValue) {
			ServiceStateTable.clear();
			ServiceStateTable.put("vCenterTiltIn", getParam("vCenterTiltIn"));
			if (tiltCentered == 1) {
				// go back to center position
				centerInput(128);
				ServiceStateTable.put("vVPositionIn", 
					new MTParameter(new Integer(inPosY), 1, true, 2));
				ServiceStateTable.put("vRedrawIn", 
					new MTParameter(new Integer(0), 1, true, 2));
				ServiceStateTable.put("vRedrawOut", 
					new MTParameter(new Integer(0), 1, true, 2));
				setInputWnd(128);
			}
			notifyProxyListeners();
		}
		// no state change: INC re-centers, DEC releases the center
		else if ((rcvCmd.compareTo("INC") == 0) && (tiltCentered == 0)) {
			tiltCentered = 1; // return to state
			
			ServiceStateTable.clear();
			ServiceStateTable.put("vCenterTiltIn", getParam("vCenterTiltIn"));
			if (tiltCentered == 1) {
				// go back to center position
				centerInput(128);
				ServiceStateTable.put("vVPositionIn", 
					new MTParameter(new Integer(inPosY), 1, true, 2));
				ServiceStateTable.put("vRedrawIn", 
					new MTParameter(new Integer(0), 1, true, 2));
				ServiceStateTable.put("vRedrawOut", 
					new MTParameter(new Integer(0), 1, true, 2));
				setInputWnd(128);
			}
			notifyProxyListeners();
		}
		else if ((rcvCmd.compareTo("DEC") == 0) && (tiltCentered == 1)) {
			tiltCentered = 0; // change state
			
			ServiceStateTable.clear();
			ServiceStateTable.put("vCenterTiltIn", getParam("vCenterTiltIn"));
			notifyProxyListeners();
		}
	}
	
	private Object getLetterBox(Object serviceReferenced) {
		return new MTParameter(new Double(computeLetterBox(outWidth, outHeight)*100.0), 3, 
				(letterBoxLock != 1), 2);
	}
	
	private void setLetterBox(String rcvdOCN, Object rcvdValue, Object serviceReferenced) {
		if (letterBoxLock == 1) {
			return;
		}
		// With outputAr equal to 1, letter box requests are ignored.
		if (outputAr == 1) {
			return;
		}
		synchronized (this) {
			int trialValue = outHeight;

			if ( rcvdOCN.compareTo("SET") == 0 ) {
				// Clients work in percent. For example, 25.0 becomes 0.25 before it is converted
				// to an output height.
				trialValue = computeOutHeightFromLetterBox(((Double)rcvdValue).doubleValue()/100.0);
			}
			else if ( rcvdOCN.compareTo("INC") == 0 ) {
				// INC and DEC move the output height by one hardware step, not by one percent.
				trialValue++;
			}
			else if (rcvdOCN.compareTo("DEC") == 0) {
				trialValue--;
			}
			else {
				return;
			}
			// An out-of-range request is answered with the stored letterBox, not a recomputed one,
			// so the client's control snaps back.
			if ((trialValue < 0) || (trialValue > maxOutHeight)) {
				// out of range: send the current letter box back to the client
				ServiceStateTable.clear();
				ServiceStateTable.put("vLetterBoxOut", new MTParameter(new Double(letterBox*100.0), 
						3, 
						(letterBoxLock != 1), 2));
				notifyProxyListeners();
				return;
			}
			updateClientValues(computeSystemReaction(2048, trialValue, false), true);
		}
	}
	
	private Object getLBoxLock(Object serviceReferenced) {
		return new MTParameter(new Integer(letterBoxLock), 1, true, 2);
	}
	
	/**
	 * Locking the letter box releases both crop locks and the anamorphism lock, so only one of
	 * these is held at a time. Unlocking (0) only stores the field and sends nothing.
	 */
	private void setLBoxLock(String rcvCmd, Object rcvdValue, Object serviceReferenced) {
		letterBoxLock = ((Integer)rcvdValue).intValue();
		if (letterBoxLock == 1) {
			synchronized (this) {
				ServiceStateTable.clear();
				changeLockState("vLockLetterBoxOut", 
						"vLockLetterBoxOut_INFO", "vLetterBoxOut_INFO", 
						letterBoxLock, ServiceStateTable);
				hCropLock = changeLockState("vLockHcropIn", 
						"vLockHcropIn_INFO", "vHCropIn_INFO", 
						0, ServiceStateTable);
				vCropLock = changeLockState("vLockVcropIn", 
						"vLockVcropIn_INFO", "vVCropIn_INFO",
						0, ServiceStateTable);
				anamorphismLock = changeLockState("vLockAnamorphism", 
						"vLockAnamorphism_INFO", "vAnamorphism_INFO",
						0, ServiceStateTable);
				notifyProxyListeners();
			}
		}
	}
	
	private Object getAnamorph(Object serviceReferenced) {
		double wi = hardwareToPercent(256, inHCrop);
		double hi = hardwareToPercent(512, inVCrop);
		double wo = hardwareToPercent(1, outWidth);
		double ho = hardwareToPercent(2, outHeight);
		return new MTParameter(new Double(computeAnamorphism(wi, hi, wo, ho)*100.0), 3, 
				(anamorphismLock != 1), 2);
	}
	
	private void setAnamorph(String rcvdOCN, Object rcvdValue, Object serviceReferenced) {
		if (anamorphismLock == 1) {
			return;
		}
		synchronized (this) {
			try {
				Vector msgPair;
				if (rcvdOCN.compareTo("SET") == 0 ) {
					msgPair = computeSystemReaction(rcvdOCN, 
						((Double)rcvdValue).doubleValue()/100.0);
					updateClientValues(msgPair, true);
				}
				else if ( rcvdOCN.compareTo("INC") == 0 ) {
					// INC and DEC pass a step of 1.0 rather than a percent value.
					msgPair = computeSystemReaction(rcvdOCN, 1.0);
					updateClientValues(msgPair, true);
				}
				else if ( rcvdOCN.compareTo("DEC") == 0 ) {
					msgPair = computeSystemReaction(rcvdOCN, 1.0);
					updateClientValues(msgPair, true);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private Object getAnamorLock(Object serviceReferenced) {
		return new MTParameter(new Integer(anamorphismLock), 1, true, 2);
	}
	
	/**
	 * Same scheme as setLBoxLock: locking anamorphism releases the other three locks, and
	 * unlocking sends nothing.
	 */
	private void setAnamorLock(String rcvCmd, Object rcvdValue, Object serviceReferenced) {
		anamorphismLock = ((Integer)rcvdValue).intValue();
		if (anamorphismLock == 1) {
			synchronized (this) {
				ServiceStateTable.clear();
				anamorphismLock = 1;
				changeLockState("vLockAnamorphism", 
						"vLockAnamorphism_INFO", "vAnamorphism_INFO", 
						anamorphismLock, ServiceStateTable);
				hCropLock = changeLockState("vLockHcropIn", 
						"vLockHcropIn_INFO", "vHCropIn_INFO", 
						0, ServiceStateTable);
				vCropLock = changeLockState("vLockVcropIn", 
						"vLockVcropIn_INFO", "vVCropIn_INFO", 
						0, ServiceStateTable);
				letterBoxLock = changeLockState("vLockLetterBoxOut", 
						"vLockLetterBoxOut_INFO", "vLetterBoxOut_INFO",
						0, ServiceStateTable);
				notifyProxyListeners();
			}
		}
	}
	
	/**
	 * Unlike the setters, this neither clears ServiceStateTable nor notifies. The caller must do
	 * both.
	 */
	private void lockAnamorphism() {
		synchronized (this) {
			anamorphismLock = 1;
			changeLockState("vLockAnamorphism", 
					"vLockAnamorphism_INFO", "vAnamorphism_INFO", 
					anamorphismLock, ServiceStateTable);
			hCropLock = changeLockState("vLockHcropIn", 
					"vLockHcropIn_INFO", "vHCropIn_INFO", 
					0, ServiceStateTable);
			vCropLock = changeLockState("vLockVcropIn", 
					"vLockVcropIn_INFO", "vVCropIn_INFO", 
					0, ServiceStateTable);
			letterBoxLock = changeLockState("vLockLetterBoxOut", 
					"vLockLetterBoxOut_INFO", "vLetterBoxOut_INFO",
					0, ServiceStateTable);
		}
	}
	
	// each time the value of a lock state changes (locked=1 unlocked=0) this method is called
	// in order to update the lock state variables.
	private int changeLockState(String variableName, String infoList, String valueList, 
			int state, HashMap svrStateTbl) {
		synchronized (this) {
			MTParameter lockParam = (MTParameter)componentInfo.get(infoList);
			MTParameter levelParam = (MTParameter)componentInfo.get(valueList);
			// Entries are only added to the table when the enabled state actually flips. The info
			// and value parameters are enabled exactly when state is 0, that is unlocked.
			// componentInfo must already hold both named parameters.
			if (lockParam.isEnabled() != (state == 0)) {
				lockParam.setEnabled(state == 0);
				levelParam.setEnabled(state == 0);
				if (svrStateTbl != null) {
					MTParameter lockState = new MTParameter(new Integer(state), 1, true, 2);
					svrStateTbl.put(infoList, lockParam);
					svrStateTbl.put(variableName, lockState);
					svrStateTbl.put(valueList, levelParam);
				}
			}
			// vAspectRatioLock reports which lock is held: 0 for either crop lock, 1 for the
			// letter box and 2 for any other name.
			if (state == 1) {
				if ((variableName.equals("vLockHcropIn")) || (variableName.equals("vLockVcropIn"))) {
					svrStateTbl.put("vAspectRatioLock", new MTParameter(new Integer(0), 1, true, 2));
				}
				else if (variableName.equals("vLockLetterBoxOut")) {
					svrStateTbl.put("vAspectRatioLock", new MTParameter(new Integer(1), 1, true, 2));
				}
				else {
					svrStateTbl.put("vAspectRatioLock", new MTParameter(new Integer(2), 1, true, 2));
				}
			}
		}
		// The state passed in is returned as is, so callers can assign it to their lock field in
		// the same statement.
		return state;
	}
	
	private Object getOutPosX(Object serviceReferenced) { 
		MTParameter mtp = null;
		pItem libPItem = (pItem) serviceReferenced;
		try {
			int x =	doGet(libPItem.page, libPItem.lsb, libPItem.msb, libPItem.min, libPItem.max);
			// While all data is being read, the raw value is passed through. outPosX and the
			// pending list are left as they are.
			if (allDataInProgress == true) {
				mtp = new MTParameter(new Integer(x), 1, true, 2);
			}
			else if (((srvModifiedOutWnd & 4) != 0) && (outPosX == x)) {
				nextIndexOutPosX = 0;
				srvModifiedOutWnd &= ~(4);
				mtp = new MTParameter(new Integer(outPosX), 1, true, 2);
			}
			else if ((srvModifiedOutWnd & 4) == 0) { // unsolicited message
				// A change is only reported as a move, which re-evaluates centering and asks for a
				// redraw, once all pages have arrived. Before that the value is only stored.
				if ((outPosX != x) && (sync.allPageArrived == true)) {
					keepOutCentered = isOutputCentered(outWidth, x, 4) ? 1 : 0;
					ServiceStateTable.put("vCenterOut", new MTParameter(new Integer(keepOutCentered), 
							1, true, 2));
					ServiceStateTable.put("vRedrawOut", new MTParameter(new Integer(0), 
							1, true, 2));
					outPosX = x;
					mtp = new MTParameter(new Integer(x), 1, true, 2);
				}
				else {
					outPosX = x;
					mtp = new MTParameter(new Integer(x), 1, true, 2);
				}
			}
			else {
				// Echo of a value this service wrote. lastOutPosX holds values sent but not yet
				// read back. A match drops that entry and every older one, because j restarts at
				// 0. Only the newer entries are copied to the front of tempArray. For example,
				// pending [10,12,14] with x=12 leaves [14] and nextIndexOutPosX=1. The two arrays
				// are then swapped, so lastOutPosX stays the compacted list.
				boolean found = false;
				int i = 0, j = 0;
				for(; i<nextIndexOutPosX; i++){
					if(lastOutPosX[i] == x && !found) {
						j = 0; // write the array from the beginning
						found = true;
					}
					else
						tempArray[j++] = lastOutPosX[i];
				}
				// An unknown value means the hardware moved on its own. The pending list is
				// emptied and the value is taken as the new position.
				if (!found) { // no one not yet notified to the client!
					nextIndexOutPosX = 0;
					keepOutCentered = isOutputCentered(outWidth, x, 4) ? 1 : 0;
					ServiceStateTable.put("vCenterOut", new MTParameter(new Integer(keepOutCentered), 
							1, true, 2));
					ServiceStateTable.put("vRedrawOut", new MTParameter(new Integer(0), 
							1, true, 2));
					outPosX = x;
					mtp = new MTParameter(new Integer(x), 1, true, 2);
				}
				else { // one arrived, the rest (j) must be copied into the array
					nextIndexOutPosX = j;
				}
				int []tmp = lastOutPosX;
				lastOutPosX = tempArray;
				tempArray = tmp;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return mtp;
	}
	
	private void setOutPosX(String rcvdOCN, Object rcvdValue, Object serviceReferenced) {
		if (rcvdOCN.compareTo("SET") == 0 ) {
			outPosX = ((Integer)rcvdValue).intValue();
		}
		else if(rcvdOCN.compareTo("INC") == 0) {
			outPosX++;
		}
		else if(rcvdOCN.compareTo("DEC") == 0) {
			outPosX--;
		}
		else {
			return;
		}
		// Adjust first, so that the reported vHPositionOut is the adjusted value.
		adjustOutSizePos(4);
		// Moving the output by hand ends keep-centered mode.
		if(keepOutCentered == 1){
			setOutCenter("SET", new Integer(0), null);
		}
		ServiceStateTable.clear();
		ServiceStateTable.put("vHPositionOut", new MTParameter(new Integer(outPosX), 
				1, true, 2));
		ServiceStateTable.put("vRedrawOut", new MTParameter(new Integer(0), 
				1, true, 2));
		notifyProxyListeners();
		// Bit 4 matches the flag that getOutPosX clears on read-back.
		setOutputWnd(4);
	}
	
	private Object getOutPosY(Object serviceReferenced) { 
		MTParameter mtp = null;
		pItem libPItem = (pItem) serviceReferenced;
		try {
			int y =	doGet(libPItem.page, libPItem.lsb, libPItem.msb, libPItem.min, libPItem.max);
			if (allDataInProgress == true) {
				mtp = new MTParameter(new Integer(y), 1, true, 2);
			}
			else if (((srvModifiedOutWnd & 8) != 0) && (outPosY == y)) {
				nextIndexOutPosY = 0;
				srvModifiedOutWnd &= ~(8);
				mtp = new MTParameter(new Integer(outPosY), 1, true, 2);
			}
			else if ((srvModifiedOutWnd & 8) == 0) { // unsolicited message
				if ((outPosY != y) && (sync.allPageArrived == true)) {
					keepOutCentered = isOutputCentered(outHeight, y, 8) ? 1 : 0;
					ServiceStateTable.put("vCenterOut", new MTParameter(new Integer(keepOutCentered), 
							1, true, 2));
					ServiceStateTable.put("vRedrawOut", new MTParameter(new Integer(0), 
							1, true, 2));
					outPosY = y;
					mtp = new MTParameter(new Integer(y), 1, true, 2);
				}
				else {
					outPosY = y;
					mtp = new MTParameter(new Integer(y), 1, true, 2);
				}
			}
			else {
				int i = 0;
				boolean found = false;
				int j = 0;
				for ( ; i<nextIndexOutPosY; i++){
					if(lastOutPosY[i] == y && !found) {
						j = 0; // write the array from the beginning
						found = true;
					}
					else
						tempArray[j++] = lastOutPosY[i];
				}
				if (!found) { // no one not yet notified to the client!
					nextIndexOutPosY = 0;
					keepOutCentered = isOutputCentered(outHeight, y, 8) ? 1 : 0;
					ServiceStateTable.put("vCenterOut", new MTParameter(new Integer(keepOutCentered), 
							1, true, 2));
					ServiceStateTable.put("vRedrawOut", new MTParameter(new Integer(0), 
							1, true, 2));
					outPosY = y;
					mtp = new MTParameter(new Integer(y), 1, true, 2);
				}
				else { // one arrived, the rest (j) must be copied into the array
					nextIndexOutPosY = j;
				}
				int []tmp = lastOutPosY;
				lastOutPosY = tempArray;
				tempArray = tmp;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return mtp;
	}
	
	private void setOutPosY(String rcvdOCN, Object rcvdValue, Object serviceReferenced) {
		if (rcvdOCN.compareTo("SET") == 0 ) {
			outPosY = ((Integer)rcvdValue).intValue();
		}
		else if(rcvdOCN.compareTo("INC") == 0) {
			outPosY++;
		}
		else if(rcvdOCN.compareTo("DEC") == 0) {
			outPosY--;
		}
		else {
			return;
		}
		adjustOutSizePos(8);
		if(keepOutCentered == 1){
			setOutCenter("SET", new Integer(0), null);
		}
		ServiceStateTable.clear();
		ServiceStateTable.put("vVPositionOut", new MTParameter(new Integer(outPosY), 
				1, true, 2));
		ServiceStateTable.put("vRedrawOut", new MTParameter(new Integer(0), 
				1, true, 2));
		notifyProxyListeners();
		setOutputWnd(8);
	}
	
	private Object getOutWidth(Object serviceReferenced) {
		MTParameter mtp = null;
		pItem libPItem = (pItem) serviceReferenced;
		try {
			int w = doGet(libPItem.page, libPItem.lsb, libPItem.msb, libPItem.min, libPItem.max);
			if (allDataInProgress == true) {
				// Clients see the width inverted. With maxOutWidth 45, a hardware width of 5 is
				// reported as 40.
				mtp = new MTParameter(new Integer(maxOutWidth - w), 
						1, true, 2);
			}
			else if (((srvModifiedOutWnd & 1) != 0) && (outWidth == w)) {
				nextIndexOutWidth = 0;
				srvModifiedOutWnd &= ~(1);
			}
			else if ((srvModifiedOutWnd & 1) == 0) { // unsolicited message
				// An unsolicited change reaches clients through updateClientValues. mtp stays null
				// and outWidth is not assigned here.
				if ((outWidth != w) && (sync.allPageArrived == true)) {
					keepOutCentered = isOutputCentered(w, outPosX, 4) ? 1 : 0;
					ServiceStateTable.put("vCenterOut", new MTParameter(new Integer(keepOutCentered), 
							1, true, 2));
					updateClientValues(computeSystemReaction(1, w, true), false);
				}
				else {
					mtp = new MTParameter(new Integer(maxOutWidth - w), 
							1, true, 2);
					outWidth = w;
				}
			}
			else {
				// Same compaction as getOutPosX. It works on lastOutWidth and shares the same
				// tempArray, so each list must stay within 30 entries.
				boolean found = false;
				int i = 0, j = 0;
				for (; i < nextIndexOutWidth; i++) {
					if (lastOutWidth[i] == w && !found) {
						j = 0; // write the array from the beginning
						found = true;
					}
					else
						tempArray[j++] = lastOutWidth[i];
				}
				if (!found) { // no one not yet notified to the client!
					nextIndexOutWidth = 0;
					keepOutCentered = isOutputCentered(w, outPosX, 4) ? 1 : 0;
					ServiceStateTable.put("vCenterOut", new MTParameter(new Integer(keepOutCentered), 
							1, true, 2));
					updateClientValues(computeSystemReaction(1, w, true), false);
				}
				else { // one arrived, the rest (j) must be copied into the array
					nextIndexOutWidth = j;
				}
				int []tmp = lastOutWidth;
				lastOutWidth = tempArray;
				tempArray = tmp;
			}
			outputWndChanged = true;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return mtp;
	}
	
	private void setOutWidth(String rcvdOCN, Object rcvdValue, Object serviceReferenced) {
		synchronized (this) {
			int trialValue = outWidth;
			if (rcvdOCN.compareTo("SET") == 0) {
				// Undo the client inversion. Because of it, INC shrinks the hardware value and DEC
				// grows it.
				trialValue = maxOutWidth - ((Integer)rcvdValue).intValue();
			}
			else {
				if (rcvdOCN.compareTo("INC") == 0) {
					trialValue--;
				}
				else if(rcvdOCN.compareTo("DEC") == 0) {
					trialValue++;
				}
				else {
					return;
				}
			}
			Vector msgPair;
			// Trial values outside 0..maxOutWidth are dropped without any reply to the client.
			if ((trialValue < 0) || (trialValue > maxOutWidth)) {
				return;
			}
			msgPair = computeSystemReaction(1, trialValue, true);
			updateClientValues(msgPair, true);
		}
	}
	
}
