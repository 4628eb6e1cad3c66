package com.briberia.icontrol.imaging.services;
import com.briberia.icontrol.service.MTParameter;

public class ImagingService_0116 extends MTGenImagingService implements QDC801i_0116Interface {
	
	private boolean outputWndChanged = true;
	
	private boolean inputWndChanged = true;
	
	private int srvModifiedOutWnd = 0;
	
	private int srvModifiedInWnd = 0;
	
	private double ratio = 1.0;	// horiz/vert ratio
	
	private int inHCrop = 0;	// input horizontal crop
	
	private int inVCrop = 0;	// input vertical crop
	
	private int inPosX = 0;	// input horiz position
	
	private int inPosY = 0;	// input vert position
	
	private int outPosX = 0;	// output horiz position
	
	private int outPosY = 0;	// output vert position
	
	private int outWidth = 0;	// current output width
	
	private int currOutWidth = 0;
	
	private int outHeight = 0; // current output height
	
	private int currOutHeight = 0;
	
	private int stepOutPosY = 1;
	
	private double anamorphism = 0; // anamorphism
	
	/**
	 * These limits must fit the packed output register: width below 64, height below 128.
	 */
	private int maxOutWidth = 45;	// output max width
	
	private int maxOutHeight = 72;	// output max height
	
	private double minOutWidth = 0.75;	// minimum value of output width as percentage of full Screen
	
	private double minOutHeight = 0.75;	// minimum value of output height as percentage of full Screen
	
	private int keepOutCentered = 1;
	
	/**
	 * Scratch buffer swapped with lastOutHeight in getOutHeight. It must stay the same length as
	 * the pending lists.
	 */
	private int[] tempArray = new int[30];
	
	private int[] lastOutWidth = new int[30];	// last inserted in OutWidth in the HW.
	
	private int nextIndexOutWidth = 0;	// next free location in lastOutWidth
	
	private int[] lastOutHeight = new int[30];	// last inserted in OutHeight in the HW.
	
	private int nextIndexOutHeight = 0;	// next free location in lastOutHeight
	
	private int[] lastOutPosX = new int[30];	// last inserted in OutPosX in the HW.
	
	private int nextIndexOutPosX = 0;	// next free location in lastOutPosX
	
	private int[] lastOutPosY = new int[30];	// last inserted in OutPosY in the HW.
	
	private int nextIndexOutPosY = 0;	// next free location in lastOutPosY
	
	private int[] lastInPosX = new int[30];	// last inserted in InPosX in the HW.
	
	private int nextIndexInPosX = 0;	// next free location in lastInPosX
	
	private int[] lastInPosY = new int[30];	// last inserted in inPosY in the HW.
	
	private int nextIndexInPosY = 0;	// next free location inlastInPosY
	
	private int[] lastInHCrop = new int[30];	// last inserted in InHCrop in the HW.
	
	private int nextIndexInHCrop = 0;	// next free location in lastInHCrop
	
	private int[] lastInVCrop = new int[30];	// last inserted in InVCrop in the HW.
	
	private int nextIndexInVCrop = 0;	// next free location in lastInVCrop
	
	private boolean allDataInProgress = false;
	
	/*
	 * Tells whether all pages have arrived
	 */
	private Sync sync = new Sync();
	
	private Object getOutHeight(Object object) {
		MTParameter ret = null;
		
		pItem item = (pItem) object;
		
		try {
			int h = doGet(item.page, item.lsb, item.msb, item.min, item.max);
			
			/* MANAGE GETOUTHEIGHTALL */
			if (allDataInProgress) {
				// Clients see the height inverted as maxOutHeight minus the hardware value; with
				// maxOutHeight 72, hardware 22 shows as 50. During a full read the cache is left
				// as it is.
				ret = new MTParameter(new Integer(maxOutHeight - h), 1, true, 2);
			} else if ((srvModifiedOutWnd & 0x02) != 0 && outHeight == h) {
				// reset last changed
				nextIndexOutHeight = 0;
				srvModifiedOutWnd &= (~0x02);
			} else if ((srvModifiedOutWnd & 0x02) == 0) {
				// With no write of ours pending, a different height after all pages have arrived
				// is an external change, so centering and the system reaction are recomputed.
				// Otherwise only the cache is updated.
				if (outHeight != h && sync.allPageArrived) {
					/*
					 * center action
					 */
					if (!isOutputCentered(h, outPosY, 0x08)) {
						keepOutCentered = 0;
					} else {
						keepOutCentered = 1;
					}
					
					ServiceStateTable.put("vCenterOut", new MTParameter(new Integer(keepOutCentered),
						1, true, 2));
					/*
					 * update if is the case (info message -> error in hw)
					 */
					updateClientValues(computeSystemReaction(0x02, h, true), false);
				} else {
					/*
					 * Update cache only
					 */
					int maxOutHeight = this.maxOutHeight;
					outHeight = h;
					ret = new MTParameter(new Integer(maxOutHeight - h), 1, true, 2);
				}
			} else {
				// handle info message
				
				boolean found = false;
				int j = 0;
				// Looks for h among values this service sent that the hardware has not yet
				// confirmed. On the first match the entries before it are dropped (j restarts at
				// 0) and the entries after it are kept in order, including later copies of h.
				for (int i = 0; i < nextIndexOutHeight; i++) {
					if (lastOutHeight[i] == h && !found) {
						/* reset */
						j = 0;
						found = true;
					} else {
						tempArray[j++] = lastOutHeight[i];
					}
				}
				
				// h is finally to the system
				if (!found) {
					/* reset last changed */
					nextIndexOutHeight = 0;
					
					/*
					 * center action
					 */
					if (!isOutputCentered(h, outPosY, 0x08)) {
						keepOutCentered = 0;
					} else {
						keepOutCentered = 1;
					}
					
					ServiceStateTable.put("vCenterOut", new MTParameter(new Integer(keepOutCentered),
						1, true, 2));
					/*
					 * update if is the case (info message -> error in hw)
					 */
					updateClientValues(computeSystemReaction(0x02, h, true), false);
				} else {
					nextIndexOutHeight = j;
				}
				
				/*
				 * swap lastOutHeight with tempArray
				 */
				int[] tmp = lastOutHeight;
				lastOutHeight = tempArray;
				tempArray = tmp;
			}
			
			// Set after every successful read, whichever branch ran.
			outputWndChanged = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return ret;
	}
	
	private void setOutHeight(String type, Object val, Object item) {
		synchronized (this) {
			int trialValue = outHeight;
			
			if (type.compareTo("SET") == 0) {
				
				// Inverse of the mapping in getOutHeight, so INC on the client value lowers the
				// hardware value and DEC raises it. Unknown types and results outside
				// 0..maxOutHeight are dropped without a write.
				trialValue = maxOutHeight - ((Integer)val).intValue();
				
			} else if (type.compareTo("INC") == 0) {
				trialValue--;
			} else if (type.compareTo("DEC") == 0) {
				trialValue++;
			} else {
				return;
			}
			
			/* compute correct values to send in HW */
			if (trialValue >= 0 && trialValue <= maxOutHeight) {
				updateClientValues(computeSystemReaction(0x02, trialValue, true), true);
			}
		}
	}
	
	private void setXYSize(String type, Object val, Object item) {
		double wi_b = hardwareToPercent(0x100, inHCrop);
		double hi_b = hardwareToPercent(0x200, inVCrop);
		double wo_b = hardwareToPercent(0x01, outWidth);
		double ho_b = hardwareToPercent(0x02, outHeight);
		int oldWidth = outWidth;
		int oldHeight = outHeight;
		
		double wo_max = 1.;
		double ho_max = 1.;
		if (wo_b >= ho_b) {
			ho_max = computeOutHeight(wi_b, hi_b, wo_max, anamorphism);
		} else {
			wo_max = computeOutWidth(wi_b, hi_b, ho_max, anamorphism);
		}
		
		if (wo_max > 1) {
			wo_max = 1.;
		}
		
		if (ho_max > 1) {
			ho_max = 1.;
		}
		
		int minHeight = percentToHardware(0x02, ho_max);
		
		double wo_min = minOutWidth;
		double ho_min = minOutHeight;
		
		if (wo_b <= ho_b) {
			ho_min = computeOutHeight(wi_b, hi_b, wo_min, anamorphism);
		}
		
		if (ho_min < minOutHeight) {
			ho_min = minOutHeight;
		}
		
		// minHeight comes from the largest size ho_max and maxHeight from the smallest ho_min. The
		// clamp below bounds correctly only if percentToHardware falls as the percentage grows.
		int maxHeight = percentToHardware(0x02, ho_min);
		// Steps the height one unit at a time until rounding yields a different width, so both
		// sides move together at the aspect of the maximum size. Stops once the height leaves
		// 0..maxOutHeight; any type other than INC or DEC returns before anything changes.
		while (oldWidth == outWidth) {
			if (type.compareTo("INC") == 0) {
				outHeight--;
			} else if (type.compareTo("DEC") == 0) {
				outHeight++;
			} else {
				return; // ignore
			}
			
			if (outHeight < 0 || outHeight > maxOutHeight) {
				break;
			}
			
			// find out width percentage
			double ho_a = hardwareToPercent(0x02, outHeight);
			// Keeps width proportional to height: with wo_max 1, ho_max 0.75 and ho_a 0.6 the
			// width fraction is 0.8.
			double wo_a = wo_max * ho_a / ho_max;
			outWidth = percentToHardware(0x01, wo_a);
			
			adjustOutSizePos(0x01);
			
		}
		
		if (outHeight < minHeight) {
			outHeight = minHeight;
		} else if (outHeight > maxHeight) {
			outHeight = maxHeight;
		}
		
		/* compute correct values to send in HW */
		if (oldWidth != outWidth || oldHeight != outHeight) {
			updateClientValues(forceSystemReaction(16384), true);
		} else {
			outWidth = oldWidth;
			outHeight = oldHeight;
		}
	}
	
	private void setMaximize(String type, Object val, Object item) {
		synchronized (this) {
			double wi_b = hardwareToPercent(0x100, inHCrop);
			double hi_b = hardwareToPercent(0x200, inVCrop);
			double wo_b = hardwareToPercent(0x01, outWidth);
			double ho_b = hardwareToPercent(0x02, outHeight);
			// The currently larger side is pinned at full screen and the other is derived from the
			// input aspect and anamorphism. Both are then capped at 1.
			double wo_a = 1.;
			double ho_a = 1.;
			if (wo_b >= ho_b) {
				ho_a = computeOutHeight(wi_b, hi_b, wo_a, anamorphism);
			} else {
				wo_a = computeOutWidth(wi_b, hi_b, ho_a, anamorphism);
			}
			
			if (wo_a > 1) {
				wo_a = 1.;
			}
			
			if (ho_a > 1) {
				ho_a = 1.;
			}
			
			int oldHeight = outHeight;
			int oldWidth = outWidth;
			
			outHeight = percentToHardware(0x02, ho_a);
			outWidth = percentToHardware(0x01, wo_a);
			
			if (outWidth != oldWidth || outHeight != oldHeight) {
				updateClientValues(forceSystemReaction(4096), true);
			}
		}
	}
	
	private void setMinimize(String type, Object val, Object item) {
		synchronized (this) {
			double wi_b = hardwareToPercent(0x100, inHCrop);
			double hi_b = hardwareToPercent(0x200, inVCrop);
			double wo_b = hardwareToPercent(0x01, outWidth);
			double ho_b = hardwareToPercent(0x02, outHeight);
			
			double wo_a = minOutWidth;
			double ho_a = minOutHeight;
			// The currently smaller side starts at its minimum fraction and the other is derived
			// from it. Both are then raised to at least the minimum fractions, so neither side
			// drops below 0.75 of full screen.
			if (wo_b <= ho_b) {
				ho_a = computeOutHeight(wi_b, hi_b, wo_a, anamorphism);
			} else {
				wo_a = computeOutWidth(wi_b, hi_b, ho_a, anamorphism);
			}
			
			if (wo_a < minOutWidth) {
				wo_a = minOutWidth;
			}
			
			if (ho_a < minOutHeight) {
				ho_a = minOutHeight;
			}
			
			int oldHeight = outHeight;
			int oldWidth = outWidth;
			
			outHeight = percentToHardware(0x02, ho_a);
			outWidth = percentToHardware(0x01, wo_a);
			if (outWidth != oldWidth || outHeight != oldHeight) {
				updateClientValues(forceSystemReaction(4096), true);
			}
		}
	}
	
	/**
	 * Clamps each selected field to its range and returns the bits of the fields that had to be
	 * clamped. Positions run from 0 to twice the size, so a position equal to the size is
	 * centered.
	 */
	private int adjustOutSizePos(int which) {
		int ret = which;
		
		/* check if operation was done in manner to not change spontaneuosly */
		if ((which & 0x01) != 0) {
			if (outWidth < 0) {
				outWidth = 0;
			} else if (outWidth > maxOutWidth) {
				outWidth = maxOutWidth;
			} else {
				ret &= (~0x01);
			}
		}
		
		if ((which & 0x02) != 0) {
			if (outHeight < 0) {
				outHeight = 0;
			} else if (outHeight > maxOutHeight) {
				outHeight = maxOutHeight;
			} else {
				ret &= (~0x02);
			}
		}
		
		if ((which & 0x04) != 0) {
			if (outPosX < 0) {
				outPosX = 0;
			} else if (outPosX > 2 * outWidth) {
				outPosX = 2 * outWidth;
			} else {
				ret &= (~0x04);
			}
		}
		
		if ((which & 0x08) != 0) {
			if (outPosY < 0) {
				outPosY = 0;
			} else if (outPosY > outHeight * 2) {
				outPosY = outHeight * 2;
			} else {
				ret &= (~0x08);
			}
		}
		
		return ret;
	}
	
	/**
	 * Moves the output position to follow a size change, using currOutWidth and currOutHeight, the
	 * size last written by setOutputWnd. Always returns which unchanged.
	 */
	private int adjustOutPosAfterResizing(int which) {
		int ret = which;
		
		int absDiff;
		
		if ((which & 0x04) != 0) {
			outPosX -= currOutWidth - outWidth;
			adjustOutSizePos(0x04);
		}
		
		if ((which & 0x08) != 0) {
			absDiff = Math.abs(currOutHeight - outHeight);
			
			// A one-unit height change moves the vertical position only when the new height is
			// even. Larger changes move it by half the difference, e.g. 40 to 36 lowers outPosY by
			// 2.
			if (absDiff == 1 && outHeight % 2 == 0) {
				outPosY -= currOutHeight - outHeight;
				adjustOutSizePos(0x08);
			} else if (absDiff > 1) {
				outPosY -= (currOutHeight - outHeight) / 2;
				adjustOutSizePos(0x08);
			}
		}
		
		return ret;
	}
	
	private int validInputPosition(int which) {
		if ((which & 0x40) != 0) {
			if (inPosX < 0) {
				inPosX = 0;
			} else if (inPosX > 2 * inHCrop) {
				inPosX = 2 * inHCrop;
			} else {
				which &= (~0x40);
			}
		}
		
		if ((which & 0x80) != 0) {
			if (inPosY < 0) {
				inPosY = 0;
			} else if (inPosY > 2 * inVCrop) {
				inPosY = 2 * inVCrop;
			} else {
				which &= (~0x80);
			}
		}
		
		return which;
	}
	
	private Object getOutCenter(Object object) {
		return new MTParameter(new Integer(keepOutCentered), 1, true, 2);
	}
	
	private void setOutCenter(String type, Object val, Object item) {
		// SET acts only when the value differs. INC only turns centering on from off and DEC only
		// turns it off; turning it off leaves the position where it is.
		if (type.compareTo("SET") == 0) {
			int value = ((Integer)val).intValue();
			
			if (value != keepOutCentered) {
				keepOutCentered = value;
				
				// The table is cleared so that only the entries put here go out with the
				// notification.
				ServiceStateTable.clear();
				ServiceStateTable.put("vCenterOut", new MTParameter(new Integer(keepOutCentered),
					1, true, 2));
				
				// center action only if keepOutCentered is ON
				if (keepOutCentered == 1) {
					int which = centerOutput(0x0C);
					
					// notify the new values
					ServiceStateTable.put("vHPositionOut", new MTParameter(new Integer(outPosX), 1, true,
						2));
					ServiceStateTable.put("vVPositionOut", new MTParameter(new Integer(outPosY), 1, true,
						2));
					// need to be last parameter
					ServiceStateTable.put("vRedrawOut",
						new MTParameter(new Integer(0), 1, true, 2));
					
					// notify the listeners
					notifyProxyListeners();
					
					// set position in HW
					setOutputWnd(which);
				} else {
					// notify the listeners
					notifyProxyListeners();
				}
			}
		} else if (type.compareTo("INC") == 0 && keepOutCentered == 0) {
			keepOutCentered = 1;
			
			ServiceStateTable.clear();
			ServiceStateTable.put("vCenterOut", new MTParameter(new Integer(keepOutCentered), 1, true,
				2));
			
			// center action only if keepOutCentered is ON
			if (keepOutCentered == 1) {
				int which = centerOutput(0x0C);
				
				// notify the new values
				ServiceStateTable.put("vHPositionOut", new MTParameter(new Integer(outPosX), 1, true,
					2));
				ServiceStateTable.put("vVPositionOut", new MTParameter(new Integer(outPosY), 1, true,
					2));
				// need to be last parameter
				ServiceStateTable.put("vRedrawOut", new MTParameter(new Integer(0), 1, true,
					2));
				
				// notify the listeners
				notifyProxyListeners();
				
				// set position in HW
				setOutputWnd(which);
			} else {
				// notify the listeners
				notifyProxyListeners();
			}
		} else if (type.compareTo("DEC") == 0 && keepOutCentered == 1) {
			keepOutCentered = 0;
			
			ServiceStateTable.clear();
			ServiceStateTable.put("vCenterOut", new MTParameter(new Integer(keepOutCentered), 1, true,
				2));
			
			// notify the listeners
			notifyProxyListeners();
		}
	}
	
	/**
	 * Returns only the bits of positions that actually moved. The vertical center is outHeight /
	 * stepOutPosY, which equals outHeight while stepOutPosY is 1.
	 */
	private int centerOutput(int which) {
		int ret = 0;
		
		// try to center process
		if ((which & 0x04) != 0) {
			if (outPosX != outWidth) {
				outPosX = outWidth;
				ret |= 0x04;
			}
		}
		
		if ((which & 0x08) != 0) {
			if (outPosY != outHeight / stepOutPosY) {
				outPosY = outHeight / stepOutPosY;
				ret |= 0x08;
			}
		}
		
		return ret;
	}
	
	private boolean isOutputCentered(int size, int pos, int which) {
		if ((which & 0x04) != 0) {
			if (pos == size) {
				return true;
			}
		}
		
		if ((which & 0x08) != 0) {
			if (pos == size / stepOutPosY) {
				return true;
			}
		}
		
		return false;
	}

	private int centerInput(int which) {
		if ((which & 0x40) != 0) {
			inPosX = inHCrop;
		}
		
		if ((which & 0x80) != 0) {
			inPosY = inVCrop;
		}
		
		return which;
	}
	
	/**
	 * Both bits compare pos against the same crop, so the caller must pass the crop that matches
	 * the bit.
	 */
	private boolean isInputCentered(int crop, int pos, int which) {
		if ((which & 0x40) != 0) {
			if (pos == crop) {
				return true;
			}
		}
		
		if ((which & 0x80) != 0) {
			if (pos == crop) {
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Records each selected field in its pending list unless it repeats the last entry;
	 * getOutHeight matches readbacks against these lists. Indices wrap at the array length. The
	 * register is written even when which is 0.
	 */
	private void setOutputWnd(int which) {
		srvModifiedOutWnd |= which;
		
		// Output width
		if ((which & 0x01) != 0) {
			if (nextIndexOutWidth != 0) {
				if (outWidth != lastOutWidth[nextIndexOutWidth - 1]) {
					lastOutWidth[nextIndexOutWidth] = outWidth;
					nextIndexOutWidth++;
					nextIndexOutWidth %= lastOutWidth.length;
				}
			} else {
				lastOutWidth[nextIndexOutWidth] = outWidth;
				nextIndexOutWidth++;
				nextIndexOutWidth %= lastOutWidth.length;
			}
		}
		
		// Output Height
		if ((which & 0x02) != 0) {
			if (nextIndexOutHeight != 0) {
				if (outHeight != lastOutHeight[nextIndexOutHeight - 1]) {
					lastOutHeight[nextIndexOutHeight] = outHeight;
					nextIndexOutHeight++;
					nextIndexOutHeight %= lastOutHeight.length;
				}
			} else {
				lastOutHeight[nextIndexOutHeight] = outHeight;
				nextIndexOutHeight++;
				nextIndexOutHeight %= lastOutHeight.length;
			}
		}
		
		// Output PosX
		if ((which & 0x04) != 0) {
			if (nextIndexOutPosX != 0) {
				if (outPosX != lastOutPosX[nextIndexOutPosX - 1]) {
					lastOutPosX[nextIndexOutPosX] = outPosX;
					nextIndexOutPosX++;
					nextIndexOutPosX %= lastOutPosX.length;
				}
			} else {
				lastOutPosX[nextIndexOutPosX] = outPosX;
				nextIndexOutPosX++;
				nextIndexOutPosX %= lastOutPosX.length;
			}
		}
		
		// Output PosY
		if ((which & 0x08) != 0) {
			if (nextIndexOutPosY != 0) {
				if (outPosY != lastOutPosY[nextIndexOutPosY - 1]) {
					lastOutPosY[nextIndexOutPosY] = outPosY;
					nextIndexOutPosY++;
					nextIndexOutPosY %= lastOutPosY.length;
				}
			} else {
				lastOutPosY[nextIndexOutPosY] = outPosY;
				nextIndexOutPosY++;
				nextIndexOutPosY %= lastOutPosY.length;
			}
		}
		
		// pack width, horiz position, height and vert position into one register value
		int all = outWidth;
		all |= outPosX << 6;
		all |= outHeight << 13;
		all |= outPosY << 20;
		
		currOutWidth = outWidth;
		currOutHeight = outHeight;
		doSet("vRedrawOut", "SET", 0, 0, 268435455, all,
			0x25, 0x40, new int[] {
			0x24,
		});
	}

	private void setInputWnd(int which) {
		int wx, wy;
		
		srvModifiedInWnd |= which;
		
		if ((which & 0x40) != 0 || (which & 0x20) != 0) { // HCrop  or InPosX
			if ((which & 0x40) != 0) {
				if (nextIndexInPosX != 0) {
					if (inPosX != lastInPosX[nextIndexInPosX - 1]) {
						lastInPosX[nextIndexInPosX] = inPosX;
						nextIndexInPosX++;
						nextIndexInPosX %= lastInPosX.length;
					}
				} else {
					lastInPosX[nextIndexInPosX] = inPosX;
					nextIndexInPosX++;
					nextIndexInPosX %= lastInPosX.length;
				}
			}
			
			if ((which & 0x20) != 0) {
				if (nextIndexInHCrop != 0) {
					if (inHCrop != lastInHCrop[nextIndexInHCrop - 1]) {
						lastInHCrop[nextIndexInHCrop] = inHCrop;
						nextIndexInHCrop++;
						nextIndexInHCrop %= lastInHCrop.length;
					}
				} else {
					lastInHCrop[nextIndexInHCrop] = inHCrop;
					nextIndexInHCrop++;
					nextIndexInHCrop %= lastInHCrop.length;
				}
			}
			
			// Horizontal crop takes bits 0-6 and position bits 7-14. The packed value stays within
			// 32767 only while the crop is below 128 and the position below 256.
			wx = inHCrop;
			wx |= inPosX << 7;
			
			doSet("inputWnd1", "SET", 0, 0, 32767, wx,
				65,
				79, new int[] {
				0x24,
			}, true, true);
			
		}
		
		if ((which & 0x80) != 0 || (which & 0x10) != 0) { // VCrop or InPosY
			if ((which & 0x80) != 0) {
				if (nextIndexInPosY != 0) {
					if (inPosY != lastInPosY[nextIndexInPosY - 1]) {
						lastInPosY[nextIndexInPosY] = inPosY;
						nextIndexInPosY++;
						nextIndexInPosY %= lastInPosY.length;
					}
				} else {
					lastInPosY[nextIndexInPosY] = inPosY;
					nextIndexInPosY++;
					nextIndexInPosY %= lastInPosY.length;
				}
			}
			
			if ((which & 0x10) != 0) {
				if (nextIndexInVCrop != 0) {
					if (inVCrop != lastInVCrop[nextIndexInVCrop - 1]) {
						lastInVCrop[nextIndexInVCrop] = inVCrop;
						nextIndexInVCrop++;
						nextIndexInVCrop %= lastInVCrop.length;
					}
				} else {
					lastInVCrop[nextIndexInVCrop] = inVCrop;
					nextIndexInVCrop++;
					nextIndexInVCrop %= lastInVCrop.length;
				}
			}
			
			// Vertical crop takes the low byte and position the high byte. Both must stay below
			// 256 to fit in 65535.
			wy = inVCrop;
			wy |= inPosY << 8;
			
			doSet("inputWnd2", "SET", 1, 0, 65535, wy,
				24,
				39, new int[] {
				23,
			}, true, true);
		}
		
		inputWndChanged = true;
	}


	/**
	 * Computes the output width from the input size, the output height and the anamorphism.
	 */
	private double computeOutWidth(double wi, double hi, double ho, double ana) {
		// A zero hi or an anamorphism of 1 gives an infinite width, which callers cap at 1. A zero
		// wi with a zero hi gives NaN, which the caps do not catch.
		return ratio * wi * ho / (hi * (1. - ana));
	}
	
	/**
	 * From height_out = (height_in * width_out * (1-anamorphism))/(ratio * width_in)
	 * get the output height
	 */
	private double computeOutHeight(double wi, double hi, double wo, double ana) {
		return hi * wo * (1. - ana) / (wi * ratio);
	}
	
	/**
	 * Return the input width that gives the anamorphism
	 *
	 * @return the input width to pass to the hardware layer
	 */
	private double computeInWidth(double hi, double wo, double ho, double ana) {
		/* an = 1 - ((ratio * wi * ho) / (hi * wo)) */
		return hi * wo * (1 - ana) / (ho * ratio);
	}
	
	/**
	 * Return the input height that gives the anamorphism
	 *
	 * @return the input height to pass to the hardware layer
	 */
	private double computeInHeight(double wi, double wo, double ho, double ana) {
		/* an = 1 - ((ratio * wi * ho) / (hi * wo)) */
		return wi * ho * ratio / (wo * (1 - ana));
	}
	
	/**
	 * Compute the anamorphism from the base unit value
	 * @return The anamorphism
	 */
	private double computeAnamorphism(double wi, double hi, double wo, double ho) {
		/* an = 1 - ((ratio * wi * ho) / (hi * wo)) */
		return 1. - (wi * ho * ratio / (hi * wo));
	}
	
	/**
	 * Compute the anamorphism from the current input and output window
	 *
	 * @return The anamorphism
	 */
	private double computeAnamorphism() {
		double wi = hardwareToPercent(0x100, inHCrop);
		double hi = hardwareToPercent(0x200, inVCrop);
		double wo = hardwareToPercent(0x01, outWidth);
		double ho = hardwareToPercent(0x02, outHeight);
		// With ratio 1, wi 1, hi 1, wo 1 and ho 0.75 give 1 - 0.75 = 0.25.
		return 1. - (wi * ho * ratio / (hi * wo));
	}
}
