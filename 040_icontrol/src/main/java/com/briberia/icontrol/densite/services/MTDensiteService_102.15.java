package com.briberia.icontrol.densite.services;

import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.interfaces.XVP3901_0102Interface;
import com.briberia.icontrol.densite.services.commonparams.GenericParamClassOwner;
import com.briberia.icontrol.densite.services.commonparams.ThumbnailMediaControl;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.ServiceAlarmHandler;
import com.briberia.icontrol.service.alarm.DensiteGPISupportedAlarm;
import com.briberia.icontrol.service.alarm.StatusLogAlarm;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.icontrol.tools.arc.AR_ConverterListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.Map;

public class MTDensiteService_102 extends MTDensiteCardService2 implements
		XVP1801_0073Interface,
		MSBRelationInterface,
		RGBGenericProcampListener,
		MTRawDataProducer,
		MSBAdapterParent,
        GenericControlParameterListener,
        AR_ConverterListener,
        MillisCountTimerClient,
		DynamicProcClass.DynamicProcClassOwner,
        XVP3901_0102Interface, GenericParamClassOwner {

	private ThumbnailMediaControl[]					mediaControls				= new ThumbnailMediaControl[2];             
	
	/**
	 * Index 0 is the HD/main thumbnail and index 1 is the SD thumbnail. -1 means the header must
	 * be read again.
	 */
	private int[]					header_W					= new int[] { -1, -1 };
	private boolean[]				playerStarting				= new boolean[] { false, false };
	int								aud_option					= -1;
	private int						keyFill_option				= -1;
	private int						option_iap					= -1;
	private int						option_loudness				= -1;
	private int						opt_agc						= -1;
	private int						in1Format						= -1;
	private byte[]					inStatusBytes;

	private double					aspectRatio					= -1d;
	private double					aspectRatio_SD				= -1d;
	private int						outFormat					= -1;
	private int						tcDetectLine_SD				= -1;
	private int						tcDetectLine_HD				= -1;
	private int						outAspectRatio				= -1;
	private int						refOrigin_val				= -1;
	private int						refOrigin_used				= -1;
	private DensiteGPISupportedAlarm[] alarms;
	private int[]					alarmsVals;
	private StatusLogAlarm			refTextAlarm;
	private int						refOK						= -1;
	private int						cardModel					= -1;
	/**
	 * Per thumbnail, 1 is idle and 0 means an aspect-ratio change is in progress.
	 */
	private int[]					thBusyState					= new int[] { 1, 1 };
	private int						phase;
	private XVP3901_AGC				agcHandler;

	private void processTimecode2Info(Map exMap) {
		// Waits for phase 1 and for both the input format and the HD detect line to be known.
		// Input formats 0 and 1 count as SD.
		if(phase >= 1 && in1Format != -1 && tcDetectLine_HD != -1) {
			boolean isSDIn = (in1Format <= 1);
			boolean b = isSDIn && tcDetectLine_HD != 0;
			changeParameterInfo(exMap, "vTcDetectLine2_HD_INFO", b, null);
			changeParameterInfo(exMap, "vTCInsert2_HD_INFO", b, null);
			changeParameterInfo(exMap, "vTcDetectLine2_SD_INFO", isSDIn && tcDetectLine_SD != 0, null);

		}		
	}
	
	/**
	 * Does nothing until the status bytes and the reference origin are known and alarm 11 is no
	 * longer -2. Status st is 3 when the reference is missing, 0 when the input is used or the
	 * format is out of range, and 1 otherwise.
	 */
	private void checkReference(Map exMap) {
		if(inStatusBytes == null || refOrigin_val == -1 || alarmsVals[11] == -2)
			return;
		
		String x = null;
		int st = 1;
		if(alarmsVals[11] == 1) {
			x = "Missing"; st = 3;
		} else {
			int tmp = inStatusBytes[2];
            // Codes 13 and 14 are folded onto 6 and 7, so that every accepted code is a valid
            // index 0 to 7 into REF_PRESENCE_STR.
            if (tmp == 13) {
                tmp = 6;
            } else if (tmp == 14) {
                tmp = 7;
            }

			if(tmp >= 0 && tmp <= 7) {
				// With origin 0, the origin actually in use (refOrigin_used) picks the text. With
				// other origins, the configured origin picks it.
				if(refOrigin_val == 0) {
					if(refOrigin_used == 0) {
						x = new StringBuffer().append("External Used, Format: ").append(XVP3911_ToolClass.REF_PRESENCE_STR[tmp]).toString();
					} else {
						if(refOrigin_used == 1) {
							x = new StringBuffer().append("URS Used, Format: ").append(XVP3911_ToolClass.REF_PRESENCE_STR[tmp]).toString();
						} else {
							x = new StringBuffer().append("Input Used, Format: ").append(XVP3911_ToolClass.REF_PRESENCE_STR[tmp]).toString();
							st = 0;
						}
					}
				} else {
					if(refOrigin_val == 1) {
						x = new StringBuffer().append("External, Format: ").append(XVP3911_ToolClass.REF_PRESENCE_STR[tmp]).toString();
					} else {
						if(refOrigin_val == 2) {
							x = new StringBuffer().append("URS, Format: ").append(XVP3911_ToolClass.REF_PRESENCE_STR[tmp]).toString();
						} else {
							x = new StringBuffer().append("Input, Format: ").append(XVP3911_ToolClass.REF_PRESENCE_STR[tmp]).toString();
							st = 0;
						}
					}
				}
			} else {
				if(refOrigin_val == 0) {
					x = LEX.GenericKeys[154]; st = 0;
				} else {
					x = LEX.GenericKeys[154]; st = 0;
				}
			}
		}

		MTParameter p = (MTParameter) parameters.get("avRefFormat_INFO");
		if(p != null) {
			MTStatusInfo stInfo = (MTStatusInfo) p.getValue();
			if(stInfo.status[0].status != st || !stInfo.status[0].message.equals(x)) {
				// The text alarm is dispatched only when the message changes. A change of status
				// alone updates the parameter without an alarm.
				if(!stInfo.status[0].message.equals(x))
					dispatchAlarm(refTextAlarm, x);
				stInfo.status[0].status = st;
				stInfo.status[0].message = x;
				exMap.put("avRefFormat_INFO", p);
			}
		}
		
		if(refOK != st) {
			refOK = st;
			// refOK is used as an index into IntegerParams, so st must stay within that table.
			exMap.put("avRefPres", ServiceConstants.IntegerParams[refOK]);
		}
		checkTimingValue(exMap);
	}

    private void updateAspectRatio(Map exMap) {
		if(in1Format == -1 || outFormat == -1)
			return;

        // Only model 0 drives the HD and SD thumbnails separately. Every other model shares
        // channel 0 through the single-channel path.
        if (cardModel == 0) {
            double tmp = getHDApectRatio();
            if (aspectRatio != tmp) {
                aspectRatio = tmp;
                // Clearing the cached header width forces it to be read again after the ratio
                // changes.
                header_W[0] = -1;
                processAspectRatio();
            }
        } else
            updateAspectRatio_singleChannel(exMap);

        updateModelSpecificParameters(exMap);
    }

	/**
	 * Requires every Dolby and SDID parameter key to be in parameters, or a NullPointerException
	 * is thrown. Model 0 enables all of them. Model 2 enables the SD or the HD set to match input
	 * 1. Other models are left as they are.
	 */
	private void updateModelSpecificParameters(Map exMap) {
		MTParameter p = (MTParameter) parameters.get(METADATA_CONFIG_EMBED_INFO[0]);
		MTChoiceInfo ch = (MTChoiceInfo) p.getValue();
		MTParameter p2 = (MTParameter) parameters.get(METADATA_CONFIG_EMBED_INFO[2]);
		MTChoiceInfo ch2 = (MTChoiceInfo) p2.getValue();
		if(cardModel == 0) { // enable both dolby options
			boolean enableAll = false;

			if(!p.isEnabled()) {
				enableAll = true;
				p.setEnabled(true);
				ch.isActive = true;
				exMap.put(METADATA_CONFIG_EMBED_INFO[0], p);
				// The same parameter object is published under both keys of the pair, so the two
				// entries cannot diverge.
				exMap.put(METADATA_CONFIG_EMBED_INFO[1], p);
			}

			if(!p2.isEnabled()) {
				enableAll = true;
				p2.setEnabled(true);
				ch2.isActive = true;
				exMap.put(METADATA_CONFIG_EMBED_INFO[2], p2);
				exMap.put(METADATA_CONFIG_EMBED_INFO[3], p2);
			}

			if(enableAll) {
				p = (MTParameter) parameters.get("aDolbyLineInsert_HD_INFO");
				ch = (MTChoiceInfo) p.getValue();
				p.setEnabled(true);
				ch.isActive = true;
				exMap.put("aDolbyLineInsert_HD_INFO", p);
				exMap.put("aDolbyLineInsert_HD2_INFO", p);

				p = (MTParameter) parameters.get("aDolbyLineInsert_SD_INFO");
				ch = (MTChoiceInfo) p.getValue();
				p.setEnabled(true);
				ch.isActive = true;
				exMap.put("aDolbyLineInsert_SD_INFO", p);
				exMap.put("aDolbyLineInsert_SD2_INFO", p);

				p = (MTParameter) parameters.get(METADATA_CONFIG_SDID_INFO[0]);
				ch = (MTChoiceInfo) p.getValue();
				p.setEnabled(true);
				ch.isActive = true;
				exMap.put(METADATA_CONFIG_SDID_INFO[0], p);

				p = (MTParameter) parameters.get(METADATA_CONFIG_SDID_INFO[1]);
				ch = (MTChoiceInfo) p.getValue();
				p.setEnabled(true);
				ch.isActive = true;
				exMap.put(METADATA_CONFIG_SDID_INFO[1], p);

				p = (MTParameter) parameters.get(METADATA_CONFIG_SDID_INFO[2]);
				ch = (MTChoiceInfo) p.getValue();
				p.setEnabled(true);
				ch.isActive = true;
				exMap.put(METADATA_CONFIG_SDID_INFO[2], p);

				p = (MTParameter) parameters.get(METADATA_CONFIG_SDID_INFO[3]);
				ch = (MTChoiceInfo) p.getValue();
				p.setEnabled(true);
				ch.isActive = true;
				exMap.put(METADATA_CONFIG_SDID_INFO[3], p);
			}
		} else { 
			if(cardModel == 2) { // disable either HD or SD dolby depending on in1 format
				// The isEnabled test makes the switch run only on an SD/HD transition, so
				// unchanged input adds nothing to exMap.
				if(in1Format <= 1 && p.isEnabled()/* this last condition means something has changed */) { // SD IN, enable SD dolby opt
					p.setEnabled(false);
					ch.isActive = false;
					p2.setEnabled(true);
					ch2.isActive = true;
					exMap.put(METADATA_CONFIG_EMBED_INFO[0], p);
					exMap.put(METADATA_CONFIG_EMBED_INFO[1], p);
					exMap.put(METADATA_CONFIG_EMBED_INFO[2], p2);
					exMap.put(METADATA_CONFIG_EMBED_INFO[3], p2);

					p = (MTParameter) parameters.get("aDolbyLineInsert_HD_INFO");
					ch = (MTChoiceInfo) p.getValue();
					p.setEnabled(false);
					ch.isActive = false;
					exMap.put("aDolbyLineInsert_HD_INFO", p);
					exMap.put("aDolbyLineInsert_HD2_INFO", p);

					p = (MTParameter) parameters.get("aDolbyLineInsert_SD_INFO");
					ch = (MTChoiceInfo) p.getValue();
					p.setEnabled(true);
					ch.isActive = true;
					exMap.put("aDolbyLineInsert_SD_INFO", p);
					exMap.put("aDolbyLineInsert_SD2_INFO", p);

					p = (MTParameter) parameters.get(METADATA_CONFIG_SDID_INFO[0]);
					ch = (MTChoiceInfo) p.getValue();
					p.setEnabled(false);
					ch.isActive = false;
					exMap.put(METADATA_CONFIG_SDID_INFO[0], p);

					p = (MTParameter) parameters.get(METADATA_CONFIG_SDID_INFO[1]);
					ch = (MTChoiceInfo) p.getValue();
					p.setEnabled(false);
					ch.isActive = false;
					exMap.put(METADATA_CONFIG_SDID_INFO[1], p);
	
					p = (MTParameter) parameters.get(METADATA_CONFIG_SDID_INFO[2]);
					ch = (MTChoiceInfo) p.getValue();
					p.setEnabled(true);
					ch.isActive = true;
					exMap.put(METADATA_CONFIG_SDID_INFO[2], p);
	
					p = (MTParameter) parameters.get(METADATA_CONFIG_SDID_INFO[3]);
					ch = (MTChoiceInfo) p.getValue();
					p.setEnabled(true);
					ch.isActive = true;
					exMap.put(METADATA_CONFIG_SDID_INFO[3], p);
				} else if(in1Format > 1 && p2.isEnabled()/* this last condition means something has changed */) { // HD IN, enable HD dolby opt
				
					p.setEnabled(true);
					ch.isActive = true;
					p2.setEnabled(false);
					ch2.isActive = false;
					exMap.put(METADATA_CONFIG_EMBED_INFO[0], p);
					exMap.put(METADATA_CONFIG_EMBED_INFO[1], p);
					exMap.put(METADATA_CONFIG_EMBED_INFO[2], p2);
					exMap.put(METADATA_CONFIG_EMBED_INFO[3], p2);

					p = (MTParameter) parameters.get("aDolbyLineInsert_HD_INFO");
					ch = (MTChoiceInfo) p.getValue();
					p.setEnabled(true);
					ch.isActive = true;
					exMap.put("aDolbyLineInsert_HD_INFO", p);
					exMap.put("aDolbyLineInsert_HD2_INFO", p);

					p = (MTParameter) parameters.get("aDolbyLineInsert_SD_INFO");
					ch = (MTChoiceInfo) p.getValue();
					p.setEnabled(false);
					ch.isActive = false;
					exMap.put("aDolbyLineInsert_SD_INFO", p);
					exMap.put("aDolbyLineInsert_SD2_INFO", p);

					p = (MTParameter) parameters.get(METADATA_CONFIG_SDID_INFO[0]);
					ch = (MTChoiceInfo) p.getValue();
					p.setEnabled(true);
					ch.isActive = true;
					exMap.put(METADATA_CONFIG_SDID_INFO[0], p);

					p = (MTParameter) parameters.get(METADATA_CONFIG_SDID_INFO[1]);
					ch = (MTChoiceInfo) p.getValue();
					p.setEnabled(true);
					ch.isActive = true;
					exMap.put(METADATA_CONFIG_SDID_INFO[1], p);
	
					p = (MTParameter) parameters.get(METADATA_CONFIG_SDID_INFO[2]);
					ch = (MTChoiceInfo) p.getValue();
					p.setEnabled(false);
					ch.isActive = false;
					exMap.put(METADATA_CONFIG_SDID_INFO[2], p);
	
					p = (MTParameter) parameters.get(METADATA_CONFIG_SDID_INFO[3]);
					ch = (MTChoiceInfo) p.getValue();
					p.setEnabled(false);
					ch.isActive = false;
					exMap.put(METADATA_CONFIG_SDID_INFO[3], p);
				}
			}
		}
	}
	
	private void updateAspectRatio_SD(Map exMap) {
		if(in1Format == -1 || outAspectRatio == -1)
			return;
		if(cardModel == 0) {
			double tmp = getSDApectRatio();
			if(tmp != -1d && aspectRatio_SD != tmp) {
				aspectRatio_SD = tmp;
				header_W[1] = -1;
				processAspectRatio_SD();
			}
		} else
			updateAspectRatio_singleChannel(exMap);
	}
	
	private double getHDApectRatio() {
		return outFormat == 1 ? 1.0457516339869282 : 1.25;
	}
	
	/**
	 * The ratio depends on the parity of in1Format and on whether the output aspect ratio is 0.
	 */
	private double getSDApectRatio() {
		if(in1Format % 2 == 0) {
			if(outAspectRatio == 0)
				return 0.9090909090909091;
			return 1.1590909090909092;
		} else {
			if(outAspectRatio == 0)
				return 1.0909090909090908;
			return 1.3409090909090908;
		}
	}

	/**
	 * Model 2 follows input 1 (format 1 or lower is SD). Models 1 and 3 use the HD ratio and model
	 * 4 the SD ratio. Any other model leaves tmp at -1 and nothing changes.
	 */
	private void updateAspectRatio_singleChannel(Map exMap) {
		double tmp = -1d;

		if(cardModel == 2) { // SD or HD ratio depending on in1 format
			if(in1Format <= 1)
				tmp = getSDApectRatio();
			else
				tmp = getHDApectRatio();
		} else if(cardModel == 3 || cardModel == 1)
			tmp = getHDApectRatio();
		else if(cardModel == 4)
			tmp = getSDApectRatio();

		if(tmp == -1)
			return;
		
		if(aspectRatio != tmp) {
			aspectRatio = tmp;
			header_W[0] = -1;
			processAspectRatio();
		}
	}
	
	/**
	 * Marks thumbnail 0 busy and publishes the state before the slow aspect-ratio call runs on a
	 * pool thread. The exception is caught, so the busy flag is always restored and the JPEG
	 * header is always requested afterwards.
	 */
	private void processAspectRatio() {	
		playerStarting[0] = true;
		thBusyState[0] = 0;
		synchronized (ServiceStateTable) {
			ServiceStateTable.put("thDynaState", new MTParameter(thBusyState, 1, true, 1));
		}
		notifyProxy();

		ThreadPool.start(new Runnable() {
			public void run() {
				try {
					mediaControls[0].setAspectRatio(aspectRatio);
				} catch (Exception ex) {
					log.error("updateAspectRatio", ex);
				}
				thBusyState[0] = 1;
				synchronized (ServiceStateTable) {
					ServiceStateTable.put("thDynaState", new MTParameter(thBusyState, 1, true, 1));
				}
				notifyProxy();
				
				playerStarting[0] = false;
				getJPEGHeader(0);
			} 
		}, "processAspectRatio");
	}

	private void processAspectRatio_SD() {	
		playerStarting[1] = true;
		thBusyState[1] = 0;
		synchronized (ServiceStateTable) {
			ServiceStateTable.put("thDynaState", new MTParameter(thBusyState, 1, true, 1));
		}
		notifyProxy();

		ThreadPool.start(new Runnable() {
			public void run() {
				try {
					mediaControls[1].setAspectRatio(aspectRatio_SD);
				} catch (Exception ex) {
					log.error("updateAspectRatio", ex);
				}
				thBusyState[1] = 1;
				synchronized (ServiceStateTable) {
					ServiceStateTable.put("thDynaState", new MTParameter(thBusyState, 1, true, 1));
				}
				notifyProxy();
				
				playerStarting[1] = false;
				getJPEGHeader(1);
			} 
		}, "processAspectRatio");
	}

    /**
     * Decodes the option bits of m[0]: bit 0 is audio, bit 1 key/fill, bit 2 IAP and bit 3
     * loudness. Bits 5 to 7 of m[0] and bit 0 of m[1] give the AGC option. An entry is added to
     * exMap only when a value differs from the cached one, and the first message always differs
     * because the caches start at -1. Always returns true.
     */
    private boolean _10B1(byte[] m, Map exMap){
    	
    	int val;
    	val = m[0] & 0x01;
		if(aud_option != val) {
			aud_option = val;
			exMap.put("dAudOptionStatus", ServiceConstants.IntegerParams[aud_option]);
			
			// Alarms 23 to 26 are reset only after all data is ready. The state table is cleared
			// after the listeners are notified, so the reset commands are not sent again later.
			if(allDataReady) {
				// reset alarms 23 to 26
				alarmCommandList.clear();
				for(int i = 23; i < 27; i++)
					alarmCommandList.add(alarms[i].getServiceAlarmCommand(false));
				synchronized (ServiceStateTable) {
					ServiceAlarmHandler.addServiceAlarmCommandToMap(alarmCommandList,
							ServiceStateTable);
				}
				notifyProxyListeners();
				ServiceStateTable.clear();
			}
			
			refreshAudioStatus(exMap);
			changeParameterInfo(exMap, "aIODemux_INFO", aud_option == 1, null);
			checkAudioOption(exMap);
			refreshDownMixStatusBytes(exMap);
	    }
		
		val = (m[0] >> 01) & 0x01;
		if(keyFill_option != val) {
			keyFill_option = val;
			exMap.put("dKeyFillOptionStatus", ServiceConstants.IntegerParams[val]);

			MTChoiceInfo chInf = new MTChoiceInfo();
			chInf.name = "Input 2 Mode";
			// The Key / Fill choice exists only when the key/fill option bit is set, so the choice
			// list has 3 entries instead of 2.
			chInf.choices = new MTChoice[val == 1 ? 3 : 2];
			chInf.choices[0] = new MTChoice("2x1 Switch", "2x1", true);
			chInf.choices[1] = new MTChoice("Failover", "FAIL", true);
			if(val == 1)
				chInf.choices[2] = new MTChoice("Key / Fill", "FILL", true);
			exMap.put("dInput2Mode_INFO", new MTParameter(chInf, 22, true, 2));
		}
		
		val = (m[0] >> 02) & 0x01;
		if(option_iap != val) {
			option_iap = val;
			exMap.put("dIAPStatus", ServiceConstants.IntegerParams[option_iap]);
		}
		
		val = (m[0] >> 03) & 0x01;
		if(option_loudness != val) {
			option_loudness = val;
			exMap.put("dLoudOptStatus", ServiceConstants.IntegerParams[option_loudness]);
		}

		// A one-byte message leaves the AGC option unchanged.
		if(m.length >= 2) {
			// the highest set option bit selects the AGC option value
			if(((m[1] & 0x01) == 1))
				val = 4;
			else if((m[0] >> 7 & 0x01) == 1)
				val = 3;
			else if(((m[0] >> 6) & 0x01) == 1)
				val = 2;
			else if(((m[0] >> 5) & 0x01) == 1)
				val = 0;
			else
				val = 6;
			
			if(opt_agc != val) {
				opt_agc = val;
				exMap.put("dALCOptStatus", ServiceConstants.IntegerParams[opt_agc]);
				if(agcHandler != null)
					agcHandler.setOption(opt_agc, exMap);
			}
		}
    	return true;
    } 

	public void setAudioKey(String type, Object val) {
		setKey("dAudOptionKeys", 0, val);
	}
	
	public void setFullKey(String type, Object val) {
		setKey("dFullptionKeys", 4, val);
	}

	public void setKeyFillKey(String type, Object val) {
		setKey("dKeyFillOptionKeys", 1, val);
	}
	public void setIAPKey(String type, Object val) {
		setKey("dIAPKeys", 2, val);
	}
	public void setLoudnessKey(String type, Object val) {
		setKey("dLoudOptKeys", 3, val);
	}
	public void setALCKey(String type, Object val) {
		setKey("dALCOptKeys", 5, val);
	}

    /**
     * Sends only when the key is exactly 8 characters; any other length is silently dropped. The
     * value must be a String, or the cast throws. Each pair of characters is parsed as hex, so a
     * non-hex character makes Integer.decode throw. Example: "0A1B2C3D" with idx 2 gives the
     * message {1, 8, 2, 0x0A, 0x1B, 0x2C, 0x3D}.
     */
    private void setKey(String key, int idx, Object val) {
    	String v = (String)val;
    	if(v.length() == 8) {
    		byte[] msg = new byte[7];
	    	msg[0] = 1; msg[1] = 8; msg[2] = (byte)idx;
	    	for(int i = 0; i < 4; i++) // 8 hex digits into 4 bytes, most significant first
				msg[3 + i] = (byte) ((Integer.decode(
							new StringBuffer().append("0x").append(v.substring(i * 2, i * 2+2)).toString())).intValue());
	    	setCommand(0x108, msg, key, false);
	    }
	}
}
