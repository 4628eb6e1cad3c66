package com.briberia.icontrol.imaging.services;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Imaging service: update, get and set handlers for the imaging parameters,
 * including the aspect ratio, crop, position, letterbox and timing controls.
 */
public class ImagingService_0117 extends MTGenImagingService implements QDC801i_0116Interface {

	private HashMap params[] = new HashMap[4];

	private HashMap componentInfo = new HashMap();

	private HashMap virtualParam = new HashMap();

	private boolean inputFormatChanged = true;

	/**
	 * 1.0 keeps the anamorphism slider disabled.
	 */
	private double ratio = 1.0;

	private int outputAr = 1;

	private int inputFormat = 0;

	private int inHCrop = 0;

	private int inVCrop = 0;

	private int outWidth = 0;

	private int outHeight = 0;

	private int tcInsertionLine = 10;

	private int maxTcInsertionLine = 20;

	private int inVcropStep = 2;

	private int inYposStep = 2;

	private int inHcropStep = 4;

	private double letterBox = 0.0;

	private int outVmax = 576;

	private int inHmax = 1920;

	private int inVmax = 1;

	private int maxOutHeight = 72;

	private int maxInHcrop = 0;

	private int maxInVcrop = 0;

	private double minOutWidth = 0.75;

	private double minOutHeight = 0.75;

	private double minInWidth = 0.75;

	private double minInHeight = 0.75;

	private int anamorphismLock = 1;

	private int refPresence = 0;

	/**
	 * -1 until the first read.
	 */
	private int errorStatus = -1;

	private int warningStatus = -1;

	private boolean setDone = false;

	private boolean saveNeeded = false;

	/**
	 * Update TC Insertion line option 
	 *
	 * @param updateSvrStateTbl
	 * @return int
	 */
	private int updateTcInsertLine(boolean updateSvrStateTbl) {
		MTParameter param = (MTParameter) (componentInfo.get("dRCP_LineSelect_INFO"));
		MTChoiceInfo chInfo = (MTChoiceInfo) param.getValue();
		String[] chLabels = null;

		// The labels are swapped only when the first label shows the other standard's set is
		// loaded, so repeated calls keep the existing MTChoice objects.
		if (isNtscFormat(inputFormat) && !chInfo.choices[0].label.equals(TC_INSERT_LINE_525_I[0]))
			chLabels = TC_INSERT_LINE_525_I;
		else if (!isNtscFormat(inputFormat) && !chInfo.choices[0].label.equals(TC_INSERT_LINE_625_I[0]))
			chLabels = TC_INSERT_LINE_625_I;

		if (chLabels != null) {
			MTChoice[] choice = new MTChoice[chLabels.length];
			for (int i = 0; i < chLabels.length; i++)
				choice[i] = new MTChoice(chLabels[i], "", true); // MTChoice(String
																	// label,
																	// String
																	// code,
																	// boolean
																	// active)
			chInfo.choices = choice;
		}

		param.setEnabled(true);

		if (updateSvrStateTbl)
			ServiceStateTable.put("dRCP_LineSelect_INFO", param);

		return 1;
	}

	/**
	 * Update TC Duplicate option
	 *
	 * @param updateSvrStateTbl
	 * @return int
	 */
	private int updateTcDuplicate(boolean updateSvrStateTbl) {
		MTParameter param = (MTParameter) (componentInfo.get("dTCDuplicate_INFO"));
		MTChoiceInfo chInfo = (MTChoiceInfo) param.getValue();
		// This returns 2 when the choice list is rebuilt and 1 otherwise.
		int updated = 2; // updated flag and counter, decremented if the
						 // choices do not need to be updated.

		if (tcInsertionLine > (maxTcInsertionLine - 2) && chInfo.choices[0].label.equals(TC_DUPLICATE_I[0])) {
			chInfo.choices = new MTChoice[1];
			chInfo.choices[0] = new MTChoice("N/A", "", true);
		} else if (tcInsertionLine <= (maxTcInsertionLine - 2) && !chInfo.choices[0].label.equals(TC_DUPLICATE_I[0])) {
			chInfo.choices = new MTChoice[2];
			chInfo.choices[0] = new MTChoice(TC_DUPLICATE_I[0], "", true);
			chInfo.choices[1] = new MTChoice(TC_DUPLICATE_I[1], "", true);
		} else
			updated--;

		param.setEnabled(true);
		if (updateSvrStateTbl && updated > 0) {
			ServiceStateTable.put("dTCDuplicate_INFO", param);
			ServiceStateTable.put("dTCDuplicate", getParam("dTCDuplicate"));
		}
		return updated;
	}

	/**
	 * Update Aspect Ratio Preset Information
	 *
	 * @param updateSvrStateTbl
	 * @return int
	 */
	private int updateArcPresetInfo(boolean updateSvrStateTbl) {
		int updated = 0;

		MTParameter param = (MTParameter) componentInfo.get("dRCP_PresetSelect_INFO");
		MTChoiceInfo chInfo = (MTChoiceInfo) param.getValue();

		// Only outputAr 0 or 1 changes anything; other values return 0.
		if (outputAr == 0) {
			if (!param.isEnabled()) {
				param.setEnabled(true);
				chInfo.isActive = true;
				updated++;
			}
		} else if (outputAr == 1) {
			if (param.isEnabled()) {
				param.setEnabled(false);
				chInfo.isActive = false;
				updated++;
			}
		}

		if (updated != 0 && updateSvrStateTbl)
			ServiceStateTable.put("dRCP_PresetSelect_INFO", param);

		return updated;
	}

	/**
	 * Update Aspect Ratio Lock Information
	 *
	 * @param updateSvrStateTbl
	 * @return int
	 */
	private int updateRcpLockInfo(boolean updateSvrStateTbl) {
		int updated = 1;

		MTParameter param = (MTParameter) componentInfo.get("vAspectRatioLock_INFO");
		MTChoiceInfo chInfo = (MTChoiceInfo) param.getValue();

		if ((outputAr == 1) && (chInfo.isActive == true))
			chInfo.isActive = false;
		else if ((outputAr == 0) && (chInfo.isActive == false))
			chInfo.isActive = true;
		else
			updated = 0;

		if (updated != 0 && updateSvrStateTbl)
			ServiceStateTable.put("vAspectRatioLock_INFO", param);

		return updated;
	}

	/**
	 * Update Anamorphism Information
	 *
	 * @param updateSvrStateTbl
	 * @return int
	 */
	private int updateAnamorphismInfo(boolean updateSvrStateTbl) {
		int updated = 0;

		MTParameter param = (MTParameter) componentInfo.get("vAnamorphism_INFO");
		MTSliderInfo sldr = (MTSliderInfo) param.getValue();

		// With ratio 1.0 and all minimums at 0.75, anaMin = 100 * (1 - 1/0.5625) = -77.8 and
		// anaMax = 100 * (1 - 0.5625) = 43.75.
		double anaMin = 100 * (1 - ratio * (1 / (minInHeight * minOutWidth)));
		double anaMax = 100 * (1 - (ratio * minInWidth * minOutHeight));

		if (sldr.min != anaMin || sldr.max != anaMax) {
			sldr.min = anaMin;
			sldr.max = anaMax;
			updated++;
		}

		// Enabling also needs anamorphismLock == 0, but a ratio of exactly 1 disables the slider
		// regardless of the lock.
		updated++; // anamorphism is either greyed & reset or not.
		if (ratio == 1 && param.isEnabled() == true)
			param.setEnabled(false);
		else if (ratio != 1 && param.isEnabled() == false && anamorphismLock == 0)
			param.setEnabled(true);
		else
			updated--;

		if (updated != 0 && updateSvrStateTbl)
			ServiceStateTable.put("vAnamorphism_INFO", param);

		return updated;
	}

	/**
	 * Update Input Horizontal Crop Information
	 *
	 * @param updateSvrStateTbl
	 * @return int
	 */
	private int updateInHCropInfo(boolean updateSvrStateTbl) {
		int updated = 0;

		MTParameter param = (MTParameter) componentInfo.get("vHCropIn_INFO");
		MTSliderInfo sldr = (MTSliderInfo) param.getValue();

		// With maxInHcrop 10, inHcropStep 4 and inHmax 1920, max = 10*4*100/1920 = 2.08% and step
		// = 0.208%.
		if (sldr.max != (((maxInHcrop * inHcropStep) * 100.0) / inHmax)) {
			sldr.max = ((maxInHcrop * inHcropStep) * 100.0) / inHmax;
			updated = 1;
		}

		if (sldr.step != ((inHcropStep * 100.0) / inHmax)) {
			sldr.step = (inHcropStep * 100.0) / inHmax;
			updated = 1;
		}

		if (updated == 1 && updateSvrStateTbl)
			ServiceStateTable.put("vHCropIn_INFO", param);

		return updated;
	}

	/**
	 * Update Input Vertical Crop Information
	 *
	 * @param updateSvrStateTbl
	 * @return int
	 */
	private int updateInVCropInfo(boolean updateSvrStateTbl) {
		int updated = 0;

		MTParameter param = (MTParameter) (componentInfo.get("vVCropIn_INFO"));
		MTSliderInfo sldr = (MTSliderInfo) param.getValue();

		// inVmax divides both values, so a zero gives infinite or NaN slider values rather than an
		// exception.
		if ((sldr.max != ((maxInVcrop * inVcropStep) * 100.0) / inVmax)
				|| (sldr.step != (inVcropStep * 100.0) / inVmax)) {
			sldr.max = ((maxInVcrop * inVcropStep) * 100.0) / inVmax;
			sldr.step = ((inVcropStep * 100.0) / inVmax);
			updated = 1;
		}

		if (updated == 1 && updateSvrStateTbl)
			ServiceStateTable.put("vVCropIn_INFO", param);

		return updated;
	}

	/**
	 * Update Input Y Position Information
	 *
	 * @param updateSvrStateTbl
	 * @return int
	 */
	private int updateInPosYInfo(boolean updateSvrStateTbl) {
		int updated = 0;

		MTParameter param = (MTParameter) componentInfo.get("vVPositionIn_INFO");
		MTSliderInfo sldr = (MTSliderInfo) param.getValue();

		// The position range follows the applied crop, e.g. inVCrop 5 with inVcropStep 2 gives a
		// max of 10. A range of 0 greys out the slider.
		if (sldr.max != (inVCrop * inVcropStep)) {
			sldr.max = (inVCrop * inVcropStep);
			updated++;
		}

		if (sldr.step != inYposStep) {
			sldr.step = inYposStep;
			updated++;
		}

		if (sldr.max == 0 && param.isEnabled() == true) {
			param.setEnabled(false);
			sldr.isActive = false;
			updated++;
		} else if (sldr.max != 0 && param.isEnabled() == false) {
			param.setEnabled(true);
			sldr.isActive = true;
			updated++;
		}

		if (updated != 0 && updateSvrStateTbl)
			ServiceStateTable.put("vVPositionIn_INFO", param);

		return updated;
	}

	/**
	 * Update Input X Position Information
	 *
	 * @param updateSvrStateTbl
	 * @return int
	 */
	private int updateInPosXInfo(boolean updateSvrStateTbl) {
		int updated = 0;

		MTParameter param = (MTParameter) componentInfo.get("vHPositionIn_INFO");
		MTSliderInfo sldr = (MTSliderInfo) param.getValue();

		if (sldr.max != (inHCrop * inHcropStep)) {
			sldr.max = (inHCrop * inHcropStep);
			updated++;
		}

		if (sldr.max == 0 && param.isEnabled() == true) {
			param.setEnabled(false);
			sldr.isActive = false;
			updated++;
		} else if (sldr.max != 0 && param.isEnabled() == false) {
			param.setEnabled(true);
			sldr.isActive = true;
			updated++;
		}

		if (updated != 0 && updateSvrStateTbl)
			ServiceStateTable.put("vHPositionIn_INFO", param);

		return updated;
	}

	/**
	 * Update Timing Horizontal Information
	 *
	 * @param updateSvrStateTbl
	 * @return int
	 */
	private int updateTimingHorInfo(boolean updateSvrStateTbl) {
		int updated = 1;

		MTParameter param = (MTParameter) componentInfo.get("vHTiming_INFO");
		MTSliderInfo sldr = (MTSliderInfo) param.getValue();

		// The literals in the comparisons and the assignments must stay identical, or every call
		// would report a change.
		if (isNtscFormat(inputFormat) && sldr.max != 63.455)
			sldr.max = 63.455;
		else if (!isNtscFormat(inputFormat) && sldr.max != 63.824999999999996)
			sldr.max = 63.824999999999996;
		else
			updated = 0;

		if (updated == 1 && updateSvrStateTbl)
			ServiceStateTable.put("vHTiming_INFO", param);

		return updated;
	}

	/**
	 * Update Fine Timing Information
	 *
	 * @param updateSvrStateTbl
	 * @return int
	 */
	private int updateFineTimingInfo(boolean updateSvrStateTbl) {
		int updated = 0;

		MTParameter param = (MTParameter) componentInfo.get("vFineTiming_INFO");
		MTParamInfo info = (MTParamInfo) param.getValue();

		// A refPresence value other than 0 or 1 leaves the state unchanged.
		if (refPresence == 1 && param.isEnabled() == false) {
			param.setEnabled(true);
			info.isActive = true;
			updated = 1;
		} else if (refPresence == 0 && param.isEnabled() == true) {
			param.setEnabled(false);
			info.isActive = false;
			updated++;
		}

		if (updated != 0 && updateSvrStateTbl)
			ServiceStateTable.put("vFineTiming_INFO", param);

		return updated;
	}

	/**
	 * Update Composite Color Framing Information
	 *
	 * @param updateSvrStateTbl
	 * @return int
	 */
	private int updateCompColorFramingInfo(boolean updateSvrStateTbl) {
		int updated = 1;
		MTParameter param = (MTParameter) componentInfo.get("vColorFraming_INFO");
		MTChoiceInfo choice = (MTChoiceInfo) param.getValue();

		// At least four choices are assumed. Choices 2 and 3 are switched together, but only
		// choice 2 is checked.
		if (isNtscFormat(inputFormat) && choice.choices[2].active == true) {
			choice.choices[2].active = false;
			choice.choices[3].active = false;
		} else if (!isNtscFormat(inputFormat) && choice.choices[2].active == false) {
			choice.choices[2].active = true;
			choice.choices[3].active = true;
		} else
			updated = 0;

		if (updated == 1 && updateSvrStateTbl)
			ServiceStateTable.put("vColorFraming_INFO", param);

		return updated;
	}

	/**
	 * Update Film Mode Information
	 *
	 * @param updateSvrStateTbl
	 * @return int
	 */
	private int updateFilmModeInfo(boolean updateSvrStateTbl) {
		int updated = 1;

		MTParameter param = (MTParameter) componentInfo.get("vFilmMode_INFO");

		// Film mode is enabled only for input formats 2 and 3.
		if ((inputFormat == 3 || inputFormat == 2) && param.isEnabled() == false)
			param.setEnabled(true);
		else if ((inputFormat == 3 || inputFormat == 2) == false && param.isEnabled() == true)
			param.setEnabled(false);
		else
			updated = 0;

		if (updated == 1 && updateSvrStateTbl)
			ServiceStateTable.put("vFilmMode_INFO", param);

		return updated;
	}

	/**
	 * Update Output Position Information
	 *
	 * @param updateSvrStateTbl
	 * @return int
	 */
	private int updateOutPosInfo(boolean updateSvrStateTbl) {
		int updated = 0;

		// update height slider info
		MTParameter pH = (MTParameter) componentInfo.get("vHeightOut_INFO");
		MTSliderInfo sldrH = (MTSliderInfo) pH.getValue();
		// With outVmax 576 and maxOutHeight 72, the height slider spans 432..576. In this method a
		// change is counted only when it is also pushed to the state table.
		if (sldrH.min != (outVmax - 2 * maxOutHeight) || sldrH.max != outVmax) {
			sldrH.min = outVmax - 2 * maxOutHeight;
			sldrH.max = outVmax;
			if (updateSvrStateTbl) {
				ServiceStateTable.put("vHeightOut_INFO", pH);
				updated++;
			}
		}

		// update horizontal position slider info
		MTParameter pX = (MTParameter) componentInfo.get("vHPositionOut_INFO");
		MTSliderInfo sldrX = (MTSliderInfo) pX.getValue();
		// A zero output width or height gives a max of 0 and greys out the matching position
		// slider.
		if (sldrX.min != 0 || sldrX.max != (4 * outWidth)) {
			sldrX.min = 0;
			sldrX.max = (4 * outWidth);
			if (sldrX.max == 0)
				sldrX.isActive = false;
			else
				sldrX.isActive = true;
			if (updateSvrStateTbl) {
				ServiceStateTable.put("vHPositionOut_INFO", pX);
				updated++;
			}
		}

		// update vertical position slider info
		MTParameter pY = (MTParameter) componentInfo.get("vVPositionOut_INFO");
		MTSliderInfo sldrY = (MTSliderInfo) pY.getValue();
		if (sldrY.min != 0 || sldrY.max != (outHeight * 2)) {
			sldrY.min = 0;
			sldrY.max = (outHeight * 2);
			if (sldrY.max == 0)
				sldrY.isActive = false;
			else
				sldrY.isActive = true;
			if (updateSvrStateTbl) {
				ServiceStateTable.put("vVPositionOut_INFO", pY);
				updated++;
			}
		}

		return updated;
	}

	/**
	 * Updates Letter Box Information
	 *
	 * @param updateSvrStateTbl
	 * @return int
	 */
	private int updateRcpLetterBox(boolean updateSvrStateTbl) {
		// updated = 0 => letterbox neither greyed nor reset
		// updated = 1 => letterbox greyed or reset

		MTParameter param = (MTParameter) componentInfo.get("vLetterBoxOut_INFO");
		MTSliderInfo sldr = (MTSliderInfo) param.getValue();
		int updated = 1;

		if (outputAr == 1 && sldr.isActive)
			sldr.isActive = false;
		else if ((outputAr == 0) && (sldr.isActive == false))
			sldr.isActive = true;
		else
			updated = 0;

		if (updated > 0 && updateSvrStateTbl)
			ServiceStateTable.put("vLetterBoxOut_INFO", param);

		return updated;
	}

	/**
	 * Updates Letter Box Out Information
	 *
	 * @param updateSvrStateTbl
	 * @return int
	 */
	private int updateLetterBox(boolean updateSvrStateTbl) {
		// update vLetterBoxOut_INFO with the letterbox maximum
		MTParameter param = (MTParameter) componentInfo.get("vLetterBoxOut_INFO");
		MTSliderInfo sldr = (MTSliderInfo) param.getValue();
		int updated = 0;
		// With outWidth 18: wo = 1 - 72/720 = 0.9, so the slider max is 100 * (0.9 - 0.75) = 15.
		double wo = 1 - ((double) (outWidth * 4) / 720);

		if (sldr.max != 100 * (wo - minOutHeight)) {
			sldr.max = 100 * (wo - minOutHeight);
			if (updateSvrStateTbl)
				ServiceStateTable.put("vLetterBoxOut_INFO", param);
			updated++;
		}

		// reset vLetterBoxOut & update vLetterBoxOut_INFO if needed
		// if vLetterBoxOut > vLetterBoxOutMax ==> reset vLetterBoxOut to
		// vLetterBoxOutMax
		if ((letterBox * 100) > sldr.max) {
			letterBox = (sldr.max / 100);
			if (letterBox < 0)
				letterBox = 0;
			if (updateSvrStateTbl)
				ServiceStateTable.put("vLetterBoxOut", new MTParameter(new Double(letterBox * 100),
						3, true, 2));
			updated++;
		}

		return 0;
	}

	public Object getParameter(Object key) {

		// The alarm group is returned without taking the lock.
		if (key.equals("dServiceAlarmGroup"))
			return alarmGrp; // just return the group
		else {
			synchronized (this) {
				return getParam(key);
			}
		}
	}

	/**
	 * Lookup order is params[0..3], then virtualParam, then componentInfo, whose entries are
	 * returned as the stored objects. Keys that are not Strings give null. Every params entry must
	 * be non-null before this is called.
	 */
	private Object getParam(Object key) {

		pItem item = null;
		Object o = null;

		if (key instanceof String) {
			for (int i = 0; i < 4; i++) {
				if (params[i].containsKey(key)) {
					item = (pItem) params[i].get(key);
					o = invokeGetMethod(item);
					return o;
				}
			}

			if (virtualParam.containsKey(key)) {
				item = (pItem) virtualParam.get(key);
				o = invokeGetMethod(item);
				return o;
			}

			if (componentInfo.containsKey(key)) {
				return componentInfo.get(key);
			}
		}
		return null;
	}

	private Object invokeGetMethod(pItem item) {
		if (null != item && null != item.getfunc) {
			try {
				Object[] paramValue = { item };
				Class[] paramType = { Class.forName("java.lang.Object") };

				// Getters are found by name on the runtime class only, with one Object parameter.
				// Any lookup or invoke failure is printed and yields null, the same as an unknown
				// key.
				Method method = this.getClass().getDeclaredMethod(item.getfunc, paramType);

				if (null != method)
					return method.invoke(this, paramValue);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return null;
	}

	/**
	 * Alarm and reference commands are handled before taking the lock and never mark the config
	 * dirty. Every return inside the lock that happens before setDone is set back to true leaves
	 * it false, so that call does not flush a blocked command queue.
	 */
	public void setParameter(Object key, String type, Object val) {
		if (checkAlarmConfigCommands(key, val))
			return;
		if (checkRefConfigCommand(key, val))
			return;
		synchronized (this) {
			setDone = false;
			pItem item = null;

			if (key instanceof String) {
				/*
				 * Skip saving the config if nothing has changed it
				 */
				if (((String) key).equalsIgnoreCase("dSaveConfig") && !saveNeeded)
					return;
				/*
				 * Check if the parameter is active before setting
				 */
				if (type.compareTo("SET") != 0) {
					try {
						MTParameter param = (MTParameter) componentInfo.get((String) key + "_INFO");

						if (param != null) {
							MTParamInfo info = (MTParamInfo) param.getValue();
							if (!info.isActive) {

								return;
							}
						}
					} catch (Exception ex) {
					}
				}

				// The four tables are searched in index order and the first match wins. A key
				// found here is never looked up in virtualParam.
				for (int i = 0; i < 4; i++) {
					if (params[i].containsKey(key)) {
						item = (pItem) params[i].get(key);
						invokeSetMethod(type, val, item);
						setDone = true;
						addCommandInQueue(null);
						return;
					}
				}

				if (virtualParam.containsKey(key)) {
					item = (pItem) virtualParam.get(key);
					invokeSetMethod(type, val, item);
				}
			}

			setDone = true;
			addCommandInQueue(null);
			return;
		}
	}

	/**
	 * A null update queues nothing and only triggers the flush. A flush processes just the page of
	 * the first queued command, then clears block.
	 */
	protected void addCommandInQueue(GenCommand update) {
		if (update != null)
			acc_commands.add(update);

		/*
		 * execute the commands in the queue if it was blocked and the set
		 * method is complete. Otherwise the command queue will be executed
		 * next time.
		 */
		if (setDone && block) {
			if (acc_commands.size() > 0) {
				process(((GenCommand) acc_commands.get(0)).page);
				block = false;
			}
		}
	}

	private void invokeSetMethod(String type, Object val, pItem item) {
		if (null != item && null != item.setfunc) {
			try {
				Object[] paramValue = { type, val, item };
				Class[] paramType = { Class.forName("java.lang.String"), Class.forName("java.lang.Object"),
						Class.forName("java.lang.Object") };

				// The setter is found by name on the runtime class with the signature (String,
				// Object, Object). A missing method or any failure is printed and ignored.
				Method method = this.getClass().getDeclaredMethod(item.setfunc, paramType);
				if (null != method) {
					// saveNeeded is raised before the setter runs, so a setter that throws still
					// makes the next dSaveConfig write.
					saveNeeded = true;
					method.invoke(this, paramValue);
				}
			} catch (Exception exc) {
				exc.printStackTrace();
			}
		}
	}

	private Object getError(Object item) {
		pItem pi = (pItem) item;
		try {
			int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			if (errorStatus != stat)
				errorStatus = stat;

			return new MTParameter(new Integer(stat), 1, true, 2);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	private Object getWarning(Object item) {
		pItem pi = (pItem) item;
		try {
			int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);

			// A second register is ORed in, so a warning from either read is reported.
			stat = stat | doGet(0, 25, 25, 0, 1);

			if (warningStatus != stat)
				warningStatus = stat;

			return new MTParameter(new Integer(stat), 1, true, 2);
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		}
	}

	private Object getGenInt(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			Integer i = new Integer(((int) doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max)));
			ret = new MTParameter(i, 1, true, 2);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return ret;
	}

	private void setGenInt(String type, Object val, Object object) {
		pItem item = (pItem) object;

		int i = 1;
		try {
			if (type.compareTo("SET") == 0) {
				i = ((Integer) val).intValue();
				doSet(item.key, type, item.page, item.min, item.max, i, item.lsb, item.msb, item.wb);
			} else {
				// INC and DEC read the current value and stop at max or min without wrapping. The
				// new value is always written as a SET. Other types are ignored.
				if (type.compareTo("INC") == 0) {
					i = doGet(item.page, item.lsb, item.msb, item.min, item.max);
					i++;
					if (i > item.max)
						return;
					doSet(item.key, "SET", item.page, item.min, item.max, i, item.lsb, item.msb, item.wb);
				} else {
					if (type.compareTo("DEC") != 0)
						return;
					i = doGet(item.page, item.lsb, item.msb, item.min, item.max);
					i--;
					if (i < item.min)
						return;
					doSet(item.key, "SET", item.page, item.min, item.max, i, item.lsb, item.msb, item.wb);
				}
			}
		} catch (Exception e) {
			return;
		}

		return;
	}

	private Object getInputFmt(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;

		try {
			inputFormat = ((int) doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max));
			// Values above 13 fall back to 0. inputFormatChanged is raised on every successful
			// read, even when the value is the same.
			if (inputFormat > 13)
				inputFormat = 0;

			ret = new MTParameter(new Integer(inputFormat), 1, true, 2);
			inputFormatChanged = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return ret;
	}

	/*
	 * auxiliary function
	 */

	private boolean isNtscFormat(int format) {
		// Formats 0..6, including the fallback 0 and any negative value, count as NTSC.
		if (format <= 6)
			return true;
		return false;
	}

}
