package com.briberia.icontrol.imaging.services;

import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Parameter handlers are looked up by name through reflection, so every get or set function named
 * by a pItem must be declared in this class itself with the exact signature used below.
 */
public class ImagingService_0116 extends MTGenImagingService implements QDC801i_0116Interface {
	/**
	 * Four parameter groups. Lookups scan them in index order, so a key present in two groups
	 * resolves to the lower index.
	 */
	private HashMap[] params = new HashMap[4];
	private HashMap componentInfo = new HashMap();
	private HashMap virtualParam = new HashMap();

	private boolean inputFormatChanged = true;
	private boolean inVCropChanged = true;
	private boolean outputMaskChanged = true;
	private boolean refPresenceChanged = true;
	private boolean ccPresenceChanged = true;
	private boolean tcPresenceChanged = true;
	private boolean audioPresenceChanged = true;

	private int srvModifiedInWnd = 0;
	private int inputFormat = 0;
	private int inVCrop = 0;
	private int inPosY = 0;
	private int audioPresence = 0;
	private int maxInVcrop = 0; // Allowed [ 0 ... maxInVcrop ]
	private int vCropLock = 0;
	private int tiltCentered = 1;
	private int refPresence = 0;
	private int errorStatus = -1;
	private int warningStatus = -1;
	/**
	 * Scratch buffer for rebuilding lastInVCrop. The two arrays are swapped after each rebuild, so
	 * both must keep the same length.
	 */
	private int[] tempArray = new int[30];
	private int[] lastInVCrop = new int[30];
	/**
	 * Number of valid entries at the front of lastInVCrop.
	 */
	private int nextIndexInVCrop = 0;
	private boolean allDataInProgress = false;
	/* logID's */
	private OverallStatusSupportedAlarm logID_Input_Err, logID_Ref_Mismatch,
			logID_Ref_Present, logID_AsyncRefInput, logID_LocalConfig, logID_Test,
			logID_CarrierDetect, logID_AncCCPresence, logID_AncTCPresence, logID_GpiPresence,
			logID_AudioPresence1, logID_AudioPresence2, logID_AudioPresence3,
			logID_AudioPresence4;

	private Sync sync = new Sync();
	private boolean setDone = false;
	private boolean saveNeeded = false;

	public Object getParameter(Object key) {
		// Answered before taking the lock, so this key never waits on a running set.
		if (key.equals("dServiceAlarmGroup")) {
			return alarmGrp;
		}
		synchronized (this) {
			return getParam(key);
		}
	}

	/**
	 * First match wins, in this order: the four groups, then virtualParam, then componentInfo.
	 * componentInfo entries are returned as stored, not read from the device.
	 */
	private Object getParam(Object key) {
		pItem item = null;
		if (key instanceof String) {
			for (int i = 0; i < 4; i++) {
				if (params[i].containsKey(key)) {
					item = (pItem) params[i].get(key);
					return invokeGetMethod(item);
				}
			}
			if (virtualParam.containsKey(key)) {
				item = (pItem) virtualParam.get(key);
				return invokeGetMethod(item);
			}
			if (componentInfo.containsKey(key)) {
				return componentInfo.get(key);
			}
		}
		return null;
	}

	private Object invokeGetMethod(pItem item) {
		if ((null != item) && (null != item.getfunc)) {
			try {
				Class[] paramType = { Class.forName("java.lang.Object") };
				Object[] paramValue = { item };
				Method method = getClass().getDeclaredMethod(item.getfunc,
						paramType);
				if (null == method) {
					return null;
				} else {
					Object object = method.invoke(this, paramValue);
					return object;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public void setParameter(Object key, String type, Object val) {
		// Alarm and reference configuration commands are handled outside the lock and never reach
		// the queue logic below.
		if (checkAlarmConfigCommands(key, val)) {
			return;
		} else if (checkRefConfigCommand(key, val)) {
			return;
		} else {
			synchronized (this) {
				// Cleared first so addCommandInQueue cannot flush while this set is still running.
				setDone = false;
				if (key instanceof String) {
					if (((String) key).equalsIgnoreCase("dSaveConfig")) {
						// A save is skipped unless some set handler has run since the flag was
						// raised.
						if (!saveNeeded)
							return;
					}
					if (type.compareTo("SET") != 0) { // for non-SET commands,
														// skip parameters whose
														// _INFO marks them
														// inactive
						try {
							MTParameter param = ((MTParameter) componentInfo
									.get((String) key + "_INFO"));
							if (param != null) {
								MTParamInfo info = (MTParamInfo) param.getValue();
								if (!info.isActive) {
									return;
								}
							}
						} catch (Exception e) {
							// ignore a missing or unreadable _INFO
						}
					}
					for (int i = 0; i < 4; i++) {
						if (params[i].containsKey(key)) {
							pItem item = (pItem) params[i].get(key);
							invokeSetMethod(type, val, item);
							setDone = true;
							addCommandInQueue(null);
							return;
						}
					}
					// Virtual parameters still fall through to the queue flush below, as do keys
					// found nowhere.
					if (virtualParam.containsKey(key)) {
						pItem item = (pItem) virtualParam.get(key);
						invokeSetMethod(type, val, item);
					}
				}
				setDone = true;
				addCommandInQueue(null);
			} // synchronized
		}
	}

	protected void addCommandInQueue(GenCommand update) {
		if (update != null)
			acc_commands.add(update);
		// The first queued command's page is forwarded only after a set has finished and while
		// block is raised. Forwarding clears block.
		if (setDone) {
			if (block) {
				// forward other commands to the board
				if (acc_commands.size() > 0) {
					process(((GenCommand) acc_commands.get(0)).page);
					block = false;
				}
			}
		}
	}

	private void invokeSetMethod(String type, Object val, pItem item) {
		if ((null != item) && (null != item.setfunc)) {
			try {
				Class[] paramType = { Class.forName("java.lang.String"),
						Class.forName("java.lang.Object"),
						Class.forName("java.lang.Object") };
				Object[] paramValue = { type, val, item };
				Method method = getClass().getDeclaredMethod(item.setfunc,
						paramType);
				if (null != method) {
					// This is raised before the handler runs, so a handler that throws still marks
					// the configuration as needing a save.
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
			if (errorStatus != stat) {
				errorStatus = stat;
			}
			return new MTParameter(new Integer(stat), 1, true, 2);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	private Object getWarning(Object item) {
		pItem pi = (pItem) item;
		try {
			int stat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			// A warning is also reported when bit 25 of page 0 is set.
			stat |= doGet(0, 25, 25, 0, 1);
			if (warningStatus != stat) {
				warningStatus = stat;
			}
			return new MTParameter(new Integer(stat), 1, true, 2);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	private Object getGenInt(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			Integer i = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min,
					pi.max));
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
			// SET writes the given value as is. INC and DEC read the current device value and are
			// written as SET. A step past item.max or item.min is dropped, and so is any unknown
			// type.
			if (type.compareTo("SET") == 0) {
				i = ((Integer) val).intValue();
				doSet(item.key, type, item.page, item.min, item.max, i,
						item.lsb, item.msb, item.wb);
				return;
			} else if (type.compareTo("INC") == 0) {
				i = doGet(item.page, item.lsb, item.msb, item.min, item.max);
				i++;
				if (i > item.max)
					return;
				else {
					doSet(item.key, "SET", item.page, item.min, item.max, i,
							item.lsb, item.msb, item.wb);
				}
				return;
			} else if (type.compareTo("DEC") == 0) {
				i = doGet(item.page, item.lsb, item.msb, item.min, item.max);
				i--;
				if (i < item.min) {
					return;
				} else {
					doSet(item.key, "SET", item.page, item.min, item.max, i,
							item.lsb, item.msb, item.wb);
					return;
				}
			}
		} catch (Exception e) {
		}
	}

	private Object getInputFmt(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			inputFormat = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			// Format codes above 13 are reported as 0.
			if (inputFormat > 13) {
				inputFormat = 0;
			}
			ret = new MTParameter(new Integer(inputFormat), 1,
					true, 2);
			inputFormatChanged = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	private boolean isNtscFormat(int format) {
		// Formats 0 to 6 count as NTSC. Anything higher does not.
		if (format <= 6) {
			return true;
		} else {
			return false;
		}
	}

	private Object getInputError(Object object) {
		MTParameter ret = null;
		pItem item = (pItem) object;
		try {
			Integer i = new Integer(doGet(item.page, item.lsb, item.msb,
					item.min, item.max));
			ret = new MTParameter(i, 1, true, 2);
			dispatchAlarm(logID_Input_Err, i.intValue());

			// Any read of the input error also resets both redraw flags to 0.
			ServiceStateTable.put("vRedrawIn", new MTParameter(new Integer(0),
					1, true, 2));
			ServiceStateTable.put("vRedrawOut", new MTParameter(new Integer(0),
					1, true, 2));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	private Object getCarrDetect(Object object) {
		MTParameter ret = null;
		pItem item = (pItem) object;
		try {
			Integer i = new Integer(doGet(item.page, item.lsb, item.msb,
					item.min, item.max));
			ret = new MTParameter(i, 1, true, 2);

			dispatchAlarm(logID_CarrierDetect, (i.intValue() == 0) ? 1 : 0);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	private Object getInputStatus(Object object) {
		MTParameter ret = null;
		pItem item = (pItem) object;
		try {
			int i = doGet(item.page, item.lsb, item.msb, item.min, item.max);
			// The low nibble is the format and the higher bits are the error. The result is
			// format*2, plus 1 on error. For example 0x23 gives format 3 with an error, so the
			// result is 7.
			int fmt = i & 0x0F;
			int err = i >> 4;
			if (fmt > 13) {
				fmt = 0;
			}
			if (err == 0) {
				ret = new MTParameter(new Integer(fmt * 2),
						1, true, 2);
			} else {
				ret = new MTParameter(new Integer(fmt * 2 + 1),
						1, true, 2);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	private Object getRefPresent(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min,
					pi.max));
			ret = new MTParameter(tmp, 1, true, 2);
			dispatchAlarm(logID_Ref_Present, (tmp.intValue() == 0) ? 1 : 0);
			refPresence = tmp.intValue();
			refPresenceChanged = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	private Object getRefError(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min,
					pi.max));
			ret = new MTParameter(tmp, 1, true, 2);
			dispatchAlarm(logID_Ref_Mismatch, tmp.intValue());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	private Object getRefStatus(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			int i = doGet(pi.page, pi.lsb, pi.msb, pi.min, pi.max);
			// Raw 1 maps to 0, raw 2 or 3 maps to 2, and anything else maps to 1.
			if (i == 1) {
				ret = new MTParameter(new Integer(0),
						1, true, 2);
			} else if ((i == 2) || (i == 3)) {
				ret = new MTParameter(new Integer(2),
						1, true, 2);
			} else {
				ret = new MTParameter(new Integer(1),
						1, true, 2);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	private Object getAsynRef(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min,
					pi.max));
			ret = new MTParameter(tmp, 1, true, 2);
			dispatchAlarm(logID_AsyncRefInput, tmp.intValue());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	private Object getAccPres(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min,
					pi.max));
			ret = new MTParameter(tmp, 1, true, 2);
			ccPresenceChanged = true;

			// A presence of 0 raises the alarm. The other presence readers below use the same
			// inversion.
			dispatchAlarm(logID_AncCCPresence, (tmp.intValue() == 0) ? 1 : 0);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	private Object getAtcPres(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min,
					pi.max));
			ret = new MTParameter(tmp, 1, true, 2);
			tcPresenceChanged = true;

			dispatchAlarm(logID_AncTCPresence, (tmp.intValue() == 0) ? 1 : 0);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	private Object getGpiPres(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min,
					pi.max));
			ret = new MTParameter(tmp, 1, true, 2);

			// Only a raw value of exactly 1 clears this alarm. Any other value raises it.
			dispatchAlarm(logID_GpiPresence, (tmp.intValue() == 1) ? 0 : 1);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	private Object getUmidPres(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min,
					pi.max));
			ret = new MTParameter(tmp, 1, true, 2);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	private Object getAudioPres1(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min,
					pi.max));
			ret = new MTParameter(tmp, 1, true, 2);
			audioPresenceChanged = true;

			if (tmp.intValue() == 1) {
				// Channels 1 to 4 own bits 0x01, 0x02, 0x04 and 0x08 of audioPresence. Each reader
				// touches only its own bit.
				audioPresence |= 0x01;
			} else {
				audioPresence &= (~0x01);
			}
			dispatchAlarm(logID_AudioPresence1, (tmp.intValue() == 0) ? 1 : 0);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	private Object getAudioPres2(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min,
					pi.max));
			ret = new MTParameter(tmp, 1, true, 2);
			audioPresenceChanged = true;

			if (tmp.intValue() == 1) {
				audioPresence |= 0x02;
			} else {
				audioPresence &= (~0x02);
			}
			dispatchAlarm(logID_AudioPresence2, (tmp.intValue() == 0) ? 1 : 0);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	private Object getAudioPres3(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min,
					pi.max));
			ret = new MTParameter(tmp, 1, true, 2);
			audioPresenceChanged = true;

			if (tmp.intValue() == 1) {
				audioPresence |= 0x04;
			} else {
				audioPresence &= (~0x04);
			}
			dispatchAlarm(logID_AudioPresence3, (tmp.intValue() == 0) ? 1 : 0);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	private Object getAudioPres4(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min,
					pi.max));
			ret = new MTParameter(tmp, 1, true, 2);
			audioPresenceChanged = true;

			if (tmp.intValue() == 1) {
				audioPresence |= 0x08;
			} else {
				audioPresence &= (~0x08);
			}
			dispatchAlarm(logID_AudioPresence4, (tmp.intValue() == 0) ? 1 : 0);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	private Object getLocalCfg(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min,
					pi.max));
			ret = new MTParameter(tmp, 1, true, 2);
			dispatchAlarm(logID_LocalConfig, tmp.intValue());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	private Object getTest(Object item) {
		MTParameter ret = null;
		pItem pi = (pItem) item;
		try {
			Integer tmp = new Integer(doGet(pi.page, pi.lsb, pi.msb, pi.min,
					pi.max));
			ret = new MTParameter(tmp, 1, true, 2);
			dispatchAlarm(logID_Test, tmp.intValue());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	private Object getMask(Object object) {
		// The flag is set even when the read that follows fails.
		outputMaskChanged = true;
		return getGenInt(object);
	}

	private Object getInVCrop(Object object) {
		MTParameter ret = null;
		pItem item = (pItem) object;
		try {
			int v = doGet(item.page, item.lsb, item.msb, item.min, item.max);

			// While all data is loading, the device value is passed through without touching the
			// pending-value window.
			if (allDataInProgress) {
				ret = new MTParameter(new Integer(v), 1,
						true, 2);
			} else {
				// simplest case UI and src in sync with BE
				if ((srvModifiedInWnd & 16) != 0 && inVCrop == v) {
					nextIndexInVCrop = 0;
					srvModifiedInWnd &= ~16;
				}
				// starts a new WND:
				// save the "good" value arrived
				// send command to cls
				else if ((srvModifiedInWnd & 16) == 0) {
					// A change from elsewhere is propagated only once all pages have arrived.
					// Until then the device value is simply cached and returned.
					if (v != inVCrop && sync.allPageArrived == true) {
						if (!isInputCentered(v, inPosY, 128)) {
							this.tiltCentered = 0;
						} else {
							this.tiltCentered = 1;
						}
						ServiceStateTable.put("vCenterTiltIn", new MTParameter(
								new Integer(tiltCentered),
								1, true, 2));
						// In this branch and the pending branch, ret stays null, so the caller
						// gets no value for this read.
						updateClientValues(computeSystemReaction(16, v, true), false);
					} else {
						inVCrop = v;
						ret = new MTParameter(new Integer(v),
								1, true, 2);
					}
				}
				// a pending WND is in progress
				else {
					boolean found = false;
					int j = 0;
					// The first pending entry equal to v is removed, along with every entry queued
					// before it. Only later entries are kept. For example, pending [3,5,7] with
					// v=5 leaves [7].
					for (int i = 0; i < nextIndexInVCrop; i++) {
						if (lastInVCrop[i] == v && !found) {
							j = 0;
							found = true;
						} else {
							tempArray[j++] = lastInVCrop[i];
						}
					}
					// value not found in pending values:
					// presumably someone else has changed the value
					if (!found) {
						nextIndexInVCrop = 0;
						if (!isInputCentered(v, inPosY, 128)) {
							this.tiltCentered = 0;
						} else {
							this.tiltCentered = 1;
						}
						ServiceStateTable.put("vCenterTiltIn", new MTParameter(
								new Integer(tiltCentered),
								1, true, 2));
						updateClientValues(computeSystemReaction(16, v, true), false);
					} else {
						nextIndexInVCrop = j;
					}
					// The buffers are swapped rather than copied, so tempArray always holds the
					// stale list afterwards.
					int[] tmp = lastInVCrop;
					lastInVCrop = tempArray;
					tempArray = tmp;
				}
			}

			inVCropChanged = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ret;
	}

	private void setInVCrop(String type, Object val, Object item) {
		// While the crop is locked, every set type is ignored.
		if (vCropLock == 1) {
			return;
		}
		synchronized (this) {
			// INC and DEC step from the cached inVCrop, not from a fresh device read.
			int trialValue = inVCrop;
			if (type.compareTo("SET") == 0) {
				trialValue = ((Integer) val).intValue();
			} else if (type.compareTo("INC") == 0) {
				trialValue++;
			} else if (type.compareTo("DEC") == 0) {
				trialValue--;
			} else {
				return;
			}
			// Values outside 0 to maxInVcrop are dropped without notice.
			if (trialValue >= 0 && trialValue <= maxInVcrop) {
				updateClientValues(computeSystemReaction(16, trialValue, false),
						true);
			}
		} // synchronized
	}

}
