package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.HLP1801_0114Interface;
import com.briberia.icontrol.densite.services.commonparams.ThumbnailMediaControl;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.densite.tools.MTDensiteCommand;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.alarm.OverallStatusSupportedAlarm;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.HashMap;
import java.util.Map;

/**
 * Card service for this card type. It decodes card replies into exMap parameters and alarms. It
 * keeps the last decoded value of each, so a parameter is put and an alarm dispatched only when
 * the value changes.
 */
public class MTDensiteService_114 extends MTDensiteCardService2 implements HLP1801_0114Interface, MSBRelationInterface, MSBAdapterParent, MTRawDataProducer {
	private boolean isMySlot = true;
	private int rearVal = -1;
  	private int[] inStatus = {-1,-1};
	private int[] inFormat = {-1,-1};
	private double[] aspectRatio = {-1,-1};
	private int inSelected = -1;
	private ThumbnailMediaControl[] mediaControls = new ThumbnailMediaControl[2];	
	private static int MAX_COUNTER_SCRAP_THUMBNAIL;
	private int[] header_W = {-1,-1};
	private int[] header_H = {0,0};
	private boolean[] playerStarting = {false,false};
	private int[] thBusyState = {1,1};
	static final int[][][] IDX_SILENCE;
	static final int[][] IDX_PCM;
	private byte[] audioStatusBytes;
	/**
	 * The -10 and -1 starting values differ from every decoded state, so the first decoded status
	 * is always reported.
	 */
	private int[][] grp_status = {{-10,-10,-10,-10},{-10,-10,-10,-10}};
	private int[][][] chSilDet = {{{-10,-10,-10,-10},{-10,-10,-10,-10},{-10,-10,-10,-10},{-10,-10,-10,-10}},
								  {{-10,-10,-10,-10},{-10,-10,-10,-10},{-10,-10,-10,-10},{-10,-10,-10,-10}}};
	private int[][][] chPcm = {{{-10,-10,-10,-10},{-10,-10,-10,-10},{-10,-10,-10,-10},{-10,-10,-10,-10}},
								  {{-10,-10,-10,-10},{-10,-10,-10,-10},{-10,-10,-10,-10},{-10,-10,-10,-10}}};								  
   private int[][][] audDet_val = {{{-1,-1,-1,-1},{-1,-1,-1,-1},{-1,-1,-1,-1},{-1,-1,-1,-1}},
								  {{-1,-1,-1,-1},{-1,-1,-1,-1},{-1,-1,-1,-1},{-1,-1,-1,-1}}};
   
   /**
    * Each input and audio group holds two 6-byte pair records: pair 0 at offset 0 and pair 1 at
    * offset 6.
    */
   private byte[][][] audProcBytes = new byte[2][4][12];
	private int[] probe_en = {-1,-1,-1,-1};
	
	AudioLipsync[] audioObjects;
	private byte[][] lastThumbnail = new byte[2][];
	private OverallStatusSupportedAlarm logID_NoSignal1;
	private OverallStatusSupportedAlarm logID_NoSignal2;
	private OverallStatusSupportedAlarm[] logID_vid1 = new OverallStatusSupportedAlarm[2];
	private OverallStatusSupportedAlarm[] logID_vid2 = new OverallStatusSupportedAlarm[2];
	/**
	 *  1st index is input #; 2nd is audio group # while 3rd is audio channel.
	 */
	private OverallStatusSupportedAlarm[][][] logID_Silence = new OverallStatusSupportedAlarm[2][4][4];
	
	private int[] probeStatus = {-10,-10,-10,-10};
	private byte[] statusBytes;
	
	
    @Override
	protected int getReceptionOpcode(int opc) {
		switch(opc) {
			case 0x08:
			return 0x09;
			case 0x1019:
			return 0x101A;
			case 0x1020:
			return 0x1021;
			case 0x1030:
			return 0x1031;
			case 0x1040:
			return 0x1041;
			case 0x1093:
			return 0x1094;
			case 0x1096:
			return 0x1097;
			case 0x10A0:
			return 0x10A1;
			case 0x1200:
			return 0x1202;
			case 0x1204:
			return 0x1206;
			case 0x1220:
			return 0x1221;
			case 0x1610:
			return 0x1611;
			case 0x1613:
			return 0x1614;
			case 0x1616:
			return 0x1617;
			case 0x1619:
			return 0x1620;
			}
		return -1;
    }

    private boolean _101A(byte[] m,Map exMap) {
		statusBytes = m;
		refreshProbingStatus(exMap);
		return true;
    }
    
    /**
     * Probe state is 3 when the owning input has no signal (inStatus >= 6) and 2 when the probe is
     * disabled. Otherwise it is 1 when its bit in statusBytes[0] is clear and 0 when set. Probes
     * 0-1 follow input 1 and probes 2-3 follow input 2. Probes are skipped while probe_en[0] is
     * still -1, but processVideoMessage always runs.
     */
    private void refreshProbingStatus(Map exMap) {	
    	if(probe_en[0]!=-1) {
     		for(int i=0;i<2;++i) {
		    	int tmp;
	    	    if(inStatus[0]>=6) {
	    	    	tmp = 3;
	    	    }
	    	    else {
	 	    		tmp = probe_en[i]==0?2:((statusBytes[0]>>i)&1)==0?1:0;
	    	    }
		    	if(probeStatus[i]!=tmp) {
		    		probeStatus[i] = tmp;
	 	    		exMap.put(PROBE_ST[i],ServiceConstants.IntegerParams[tmp]);
    				dispatchAlarm(logID_vid1[i],AUD_STAUS_ALARM[tmp]);
		    	}
	  		}
	     	for(int i=2;i<4;++i) {
		    	int tmp;
	    	    if(inStatus[1]>=6) {
	    	    	tmp = 3;
	    	    }
	    	    else {
	 	    		tmp = probe_en[i]==0?2:((statusBytes[0]>>i)&1)==0?1:0;
	    	    }
		    	if(probeStatus[i]!=tmp) {
		    		probeStatus[i] = tmp;
	 	    		exMap.put(PROBE_ST[i],ServiceConstants.IntegerParams[tmp]);
    				dispatchAlarm(logID_vid2[i-2],AUD_STAUS_ALARM[tmp]);
		    	}
	  		}
		}
		processVideoMessage(exMap);
    }
    
    private boolean getControlSlot(MTDensiteCommand message,HashMap exMap) {
    	isMySlot = message.message[0]==data.slot;
    	exMap.put("dTakeStreamCtrlSlot",new MTParameter(new Integer(message.message[0]),1,true,1));
	    exMap.put("dTakeStreamCtrl",new MTParameter(new Integer(isMySlot?1:0),1,true,1));
		return true;
    }

    private boolean _0009(MTDensiteCommand message,HashMap exMap) {
		// The rear type sits in the low two bits; 0 and 1 both report 0, 2 reports 1 and 3 reports
		// 2. The LED state comes from bits 3-4.
		rearVal = message.message[0]&3;
		exMap.put("dRearType",new MTParameter(new Integer(rearVal==0? 0:rearVal-1),1,true,1));
			
		checkLedAlarm(cardLedAlarm,getLedNativeValue((message.message[0]>>3)&3),exMap);
		
		return true;
    }


	private boolean _0104(MTDensiteCommand message, HashMap exMap) {
		final String[] x = DensiteByteParser.parseSerialNumber(message.message);
		if(x!=null) {
			// The serial number shows as x[0]x[1]-x[2]x[3]. A message that does not parse puts
			// nothing and returns false.
			exMap.put("serialNumber",new MTParameter(new StringBuffer().append(x[0]).append(x[1]).append("-").append(x[2]).append(x[3]).toString(), 1,true,1));
			return true;
		}
		return false;
	}

    private boolean _1031(byte[] m, Map exMap) {
		// Status bytes are at 0 and 2 and format bytes at 1 and 3, so this reply needs at least
		// four bytes.
		int tmp = getInStatus(m,0);
		if(inStatus[0]!=tmp) {
	    	inStatus[0] = tmp;
	    	exMap.put("vPresIn1",ServiceConstants.IntegerParams[tmp]);
	    	dispatchAlarm(logID_NoSignal1,tmp>=6? 1 : 0);
		}
		
		tmp = getInStatus(m,2);
		if(inStatus[1]!=tmp) {
	    	inStatus[1] = tmp;
	    	exMap.put("vPresIn2",ServiceConstants.IntegerParams[tmp]);
	    	dispatchAlarm(logID_NoSignal2,tmp>=6? 1 : 0);
		}
		
		if(allDataReady)
			processLipsyncMessage(exMap);
		
		// While either input has no signal, every lipsync status is forced to Integer.MIN_VALUE.
		// It is put only when it was not already that value.
		if(inStatus[0]>=6 || inStatus[1]>=6) {
			if(audioObjects!=null)
			for(int i=0;i<audioObjects.length;++i) {
				if(audioObjects[i].audParams[6]!=Integer.MIN_VALUE) {
					audioObjects[i].audParams[6] = Integer.MIN_VALUE;
					exMap.put(LIPSYNC_AUD_STATUS[i],new MTParameter(audioObjects[i].audParams,1,true,1));
				}
			}
		}
		
		tmp = checkRange(m[1],0,5);
		if(inFormat[0]!=tmp) {
	    	inFormat[0] = tmp;
			updateRalmTiming(0);
	    	exMap.put("vFormatInCh1",ServiceConstants.IntegerParams[tmp]); 
	    	double aspect = ASPECT_RATIO[tmp];
	    	if(aspectRatio[0]!=aspect) {
	    		aspectRatio[0] = aspect;
	    		// Setting header_W back to -1 restarts the thumbnail warm-up, so frames of the old
	    		// size are dropped and the new size is latched.
	    		header_W[0] = -1;
	    		processAspectRatio(0,exMap);
		  	}
		}
		
		tmp = checkRange(m[3],0,5);
		if(inFormat[1]!=tmp) {
		    inFormat[1] = tmp;
			updateRalmTiming(1);
		    exMap.put("vFormatInCh2",ServiceConstants.IntegerParams[tmp]); 
	    	double aspect = ASPECT_RATIO[tmp];
	    	if(aspectRatio[1]!=aspect) {
	    		aspectRatio[1] = aspect;
	    		header_W[1] = -1;
	    		processAspectRatio(1,exMap);
		  	}
		}
		
		return true;
    }
    
    /**
     * Returns 6 when bit 1 of m[idx] is clear and 7 when bit 0 is set; otherwise m[idx+1] clamped
     * to 0..5. Callers treat 6 and above as no signal.
     */
    private int getInStatus(byte[] m, int idx) {
		if(((m[idx]>>1)&1)==0)
	    	return 6;
		if((m[idx]&1)==1)
	    	return 7;
		return checkRange(m[idx+1],0,5);  
    }

    private boolean _1041(byte[] m,Map exMap) {
		final int tmp = (m[0]&1);
		if(inSelected!=tmp) {
			inSelected = tmp;
			exMap.put("dSrcSelIn",ServiceConstants.IntegerParams[tmp]);
		}
		
		return true;
    }
    
     private void setInSelected(String auId, Object val) {
    	final int v = DensiteByteParser.getNewIntVal(auId, ((Integer)val).intValue(), inSelected, 0, 1);

   		// Integer.MAX_VALUE means no new value, so nothing is sent.
   		if(v==Integer.MAX_VALUE)
    		return;
		
		byte[] msg = new byte[3];
	
		// The first two bytes repeat opcode 0x1042, high byte first.
		msg[0] = 0x10;
		msg[1] = 0x42;
		msg[2] = (byte)(v);
	
		setCommand(0x1042,msg,"dSrcSelIn",false);

    }
    
    private void setDecodingFilter(String auId, Object val) {
    	// intentionally does nothing
    }
    
    private boolean _1084(byte[] m, Map exMap) {   
    	audioStatusBytes = m;
		refreshAudioStaus(exMap);
		return true;
    }
    
    private void refreshAudioStaus(Map exMap) {
    	// Nothing runs until the status bytes and the rest of the card data have both arrived.
    	if(audioStatusBytes!=null && allDataReady)
			refreshAesGrpsStatus(exMap); 
    }
    
    /**
     * Group presence is 3 without input signal and 2 when disabled. Otherwise it is 1 or 0 from
     * audioStatusBytes[0]: bits 0-3 for input 1, bits 4-7 for input 2.
     */
    private void refreshAesGrpsStatus(Map exMap) {
 	     if(inStatus[0]>=6) {
	    	for(int i=0;i<4;++i) {
	    		if(grp_status[0][i]!=3) {
	    			grp_status[0][i] = 3;
	    			exMap.put(AUD_GRP_PRESENCE[0][i],ServiceConstants.IntegerParams[grp_status[0][i]]);
	    		}
	    	}
	    }
	    else {
	     	for(int i=0;i<4;++i) {
	     		if(isAudioAlarmGrpDisabled(0,i)) {
	    			if(grp_status[0][i]!=2) {
	    				grp_status[0][i] = 2;
			    		exMap.put(AUD_GRP_PRESENCE[0][i],ServiceConstants.IntegerParams[grp_status[0][i]]);	
	    			}
	    		}
	     		else {
		    		int tmp = ((audioStatusBytes[0]>>i)&1)==1? 1:0;
		    		if(grp_status[0][i]!=tmp) {
	    				grp_status[0][i] = tmp;
			    		exMap.put(AUD_GRP_PRESENCE[0][i],ServiceConstants.IntegerParams[grp_status[0][i]]);	
		    		}
	     		}
	    	}
	    }
 	     if(inStatus[1]>=6) {
	    	for(int i=0;i<4;++i) {
	    		if(grp_status[1][i]!=3) {
	    			grp_status[1][i] = 3;
	    			exMap.put(AUD_GRP_PRESENCE[1][i],ServiceConstants.IntegerParams[grp_status[1][i]]);
	    		}
	    	}
	    }
	    else {
	     	for(int i=0;i<4;++i) {
	     		if(isAudioAlarmGrpDisabled(1,i)) {
	    			if(grp_status[1][i]!=2) {
	    				grp_status[1][i] = 2;
			    		exMap.put(AUD_GRP_PRESENCE[1][i],ServiceConstants.IntegerParams[grp_status[1][i]]);	
	    			}
	     		}
	     		else {
	    			int tmp = ((audioStatusBytes[0]>>(4+i))&1)==1? 1:0;
		    		if(grp_status[1][i]!=tmp) {
	    				grp_status[1][i] = tmp;
			    		exMap.put(AUD_GRP_PRESENCE[1][i],ServiceConstants.IntegerParams[grp_status[1][i]]);	
		    		}
	    		}
	    	}
	    }
	 	// The channel checks must follow both group loops because they read grp_status. The 16
	 	// audio objects then process their alarms.
	 	checkAesStatus(0,0,exMap);
	 	checkAesStatus(0,1,exMap);
	 	checkAesStatus(0,2,exMap);
	 	checkAesStatus(0,3,exMap);
	 	checkAesStatus(1,0,exMap);
	 	checkAesStatus(1,1,exMap);
	 	checkAesStatus(1,2,exMap);
	 	checkAesStatus(1,3,exMap);
	 	
	 	//now processing results
	 	for(int i=0;i<16;++i)
	 		audioObjects[i].processAlarm(exMap);
	 	processLipsyncAlarmGroups(exMap);
    }
    
    private boolean isAudioAlarmGrpDisabled(int input, int grp) {
		return false;
    }
    
	/**
	 * For a present group, channel silence is 0 when its bit (idxBit+i of byte idxByte) is set and
	 * 1 when it is clear. It is 2 when detection is off (audDet_val 0).
	 */
	private void checkAesStatus(int input, int grp, Map exMap) {
		if(!allDataReady)
			return;
		int grpStatus = grp_status[input][grp];
		if(grpStatus==1) {
			int idxByte = IDX_SILENCE[input][grp][0];
			int idxBit = IDX_SILENCE[input][grp][1];
			for(int i=0;i<4;++i) {
					int tmp = ((audioStatusBytes[idxByte]>>(idxBit+i))&1)==1? 0:1;
					if(audDet_val[input][grp][i]==0)
						tmp = 2;
			    	if(chSilDet[input][grp][i]!=tmp) {
			    		chSilDet[input][grp][i] = tmp;
		   				exMap.put(AUD_SILENCE[input][grp][i],ServiceConstants.IntegerParams[tmp]);
				    	dispatchAlarm(logID_Silence[input][grp][i],AUD_STAUS_ALARM[tmp]);
			    	}
				}
			
			idxByte = IDX_PCM[input][grp]; 
			for(int i=0;i<4;++i) {
		    	// Each channel uses two bits; for example, channel 2 is at bits 4-5.
		    	int tmp = (audioStatusBytes[idxByte]>>(2*i))&3;
			    if(chPcm[input][grp][i]!=tmp) {
			    	chPcm[input][grp][i] = tmp;
		   			exMap.put(CHANNELS_PCM[input][grp][i],ServiceConstants.IntegerParams[tmp]);
			    }
			}
		}
		else {
			// An absent group (0) reports its channels as 3, the same as a lost input. A disabled
			// group (2) passes its 2 through.
			if(grpStatus==0) {
				grpStatus = 3;
			}
			
			for(int i=0;i<4;++i) {
				if(chSilDet[input][grp][i]!=grpStatus) {
					chSilDet[input][grp][i] = grpStatus;
		   			exMap.put(AUD_SILENCE[input][grp][i],ServiceConstants.IntegerParams[grpStatus]);
			    	dispatchAlarm(logID_Silence[input][grp][i],AUD_STAUS_ALARM[grpStatus]);
				}
			}
			
			// PCM is forced to 4 only for state 3; a disabled group keeps its last PCM values.
			if(grpStatus==3) {
				//forcing channel's PCM to N/A
				int pcmNA = 4;
				for(int i=0;i<4;++i) {
					if(chPcm[input][grp][i]!=pcmNA) {
						chPcm[input][grp][i] = pcmNA;
			   			exMap.put(CHANNELS_PCM[input][grp][i],ServiceConstants.IntegerParams[pcmNA]);
					}
				}
			}
		}
	}

	private boolean _1202(byte[] m,Map exMap) {
		// 48 bytes hold 8 pair records of 6 bytes, and any other length is rejected. Record i goes
		// to group i/2 at offset (i%2)*6. For example, i=5 reads bytes 30-35 into group 2 at
		// offset 6.
		if(m.length!=48)
			return false;
		for(int i=0;i<8;++i) {
			final int stIdxRead = i*6;
			final int grp = i/2;
			final int pair = i%2;
			final int stIdxWrite = pair*6;
			System.arraycopy(m,stIdxRead,audProcBytes[0][grp],stIdxWrite,6);
			processAudioProc(0,grp,pair,exMap);
		}
		return true;
    }
    
    private boolean _1206(byte[] m,Map exMap) {
		if(m.length!=48)
			return false;
		for(int i=0;i<8;++i) {
			final int stIdxRead = i*6;
			final int grp = i/2;
			final int pair = i%2;
			final int stIdxWrite = pair*6;
			System.arraycopy(m,stIdxRead,audProcBytes[1][grp],stIdxWrite,6);
			processAudioProc(1,grp,pair,exMap);
		}
		return true;
    }
    
	private boolean _1094(byte[] m, Map exMap) {
		// m[0] is a pair index 0-7 followed by 6 bytes. An index outside that range is ignored,
		// but the method still returns true.
		if(m[0]>=0 && m[0]<8) {
			final int grp = m[0]/2;
			final int pair = m[0]%2;
			final int stIdxWrite = pair*6;
			System.arraycopy(m,1,audProcBytes[0][grp],stIdxWrite,6);
			processAudioProc(0,grp,pair,exMap);
		}
		return true;
	}
	
	private boolean _1097(byte[] m, Map exMap) {
		if(m[0]>=0 && m[0]<8) {
			final int grp = m[0]/2;
			final int pair = m[0]%2;
			final int stIdxWrite = pair*6;
			System.arraycopy(m,1,audProcBytes[1][grp],stIdxWrite,6);
			processAudioProc(1,grp,pair,exMap);
		}
		return true;
	}

    protected boolean messageReceived(MTDensiteCommand message, HashMap exMap) {
			// Every handler runs under this lock, so cached state is updated by one message at a
			// time.
			synchronized(this) {
				switch(message.opcode) {
					case 0xFFFFFFFE:
					return getControlSlot(message,exMap);
					
					case 0x9:
					return _0009(message,exMap); 
					
					case 0x15:
					return _0015(message.message,exMap);
					
					case 0x121:
					return _0121(message.message,exMap);

					case 0x1001:
					return _1001(message.message,exMap);

					case 0x101A:
					return _101A(message.message,exMap);

					case 0x1021:
					return _1021(message.message,exMap);
										
					case 0x1031:
					return _1031(message.message,exMap);

					case 0x1041:
					return _1041(message.message,exMap);

					case 0x1084:
					return _1084(message.message,exMap);

					case 0x1094:
					return _1094(message.message,exMap);

					case 0x1097:
					return _1097(message.message,exMap);

					case 0x10A1:
					return _10A1(message.message,exMap);

					case 0x10A3:
					// Unlike the other cases, 0x10A3 breaks out and returns false.
					almData(message.message);
					break;

					case 0x1136:
					return _1136(message.message,exMap);
					
					case 0x1202:
		     		return _1202(message.message,exMap);
						
					case 0x1206:
					return _1206(message.message,exMap);
						
					case 0x1221:
					return _1221(message.message,exMap);
												
    				case 0x49504547: 	//probably a snapshot of thumbnail
    				final byte[] m = message.message;
    				int W,H;
    				
    				/**
    				 *	m[length-3] is the INPUT whom thumbnail relative to (1/2)
    				 */
    				final int sid = checkRange(m[m.length-3]-1,0,1);
    				
    				// The reference is stored before the size checks, and the header edits below
    				// change this same array.
    				lastThumbnail[sid] = m;
    				
					if(sid==0 || sid==1) {
					// Height is at bytes 163-164 and width at 165-166, both unsigned and high byte
					// first.
					H = (((m[163]&0xff)<<8)|(m[164]&0xff));
					W = (((m[165]&0xff)<<8)|(m[166]&0xff));
										
					// After a reset, header_W counts down by one per frame and each of those
					// frames is dropped, until it reaches -MAX_COUNTER_SCRAP_THUMBNAIL. The next
					// frame's size is then latched, and later frames of another size are dropped.
					// Starting from -1, this drops MAX_COUNTER_SCRAP_THUMBNAIL - 1 frames.
					if(header_W[sid]==-MAX_COUNTER_SCRAP_THUMBNAIL) {
						header_W[sid] = W;
						header_H[sid] = H;
					}
					else
					if(header_W[sid]<0) {
						--header_W[sid];
						break;
					}
					else {
						if(header_W[sid]!=W || header_H[sid]!=H)
							break;
					}
					
					// adjust the thumbnail size in the header to the input format
					if(inFormat[sid]>=4) {   						 
		    			// For formats 4-5, any width but 408 becomes 104 (if it was 102) or 200,
		    			// and a height of 60 becomes 56.
		    			if(W!=408) {
		    				if(W==102)
		    					W = 104;
		    				else
		    					W = 200;
		    				m[165] = (byte)((W>>8)&0xff);
		    				m[166] = (byte)(W&0xff);
		    				if(H==60) {
		    					H = 56;
		    					m[163] = (byte)((H>>8)&0xff);
		    					m[164] = (byte)(H&0xff);
		    				}
		  			  }
		   			 }
		   		 	else
		   		 	if(inFormat[sid]>=2 && H==67) {
		   			 		H = 64;
		    					m[163] = (byte)((H>>8)&0xff);
		    					m[164] = (byte)(H&0xff);
		   		 	}
					
				try {
				// A frame is passed on only when a media control exists, its player is not
				// starting and thBusyState is 1. A setData failure is logged so message handling
				// continues.
				if(mediaControls[sid]!=null && !playerStarting[sid] && thBusyState[sid]==1) {
				mediaControls[sid].setData(m);
				} 
			  } catch (Exception eX) {
				log.error(eX);
			  }
				
				}	
    				
				break;
				
				case 0x1603:
	 			return _1603(message.message,exMap);
    			
   				case 0x1602:
	 			return _1602(message.message,exMap);
    			
				case 0x1601:
	 			return _1601(message.message,exMap);
    			
    			case 0x1600:
	 			return _1600(message.message,exMap);
    							    			
   				case 0x1611:
	 			return _1611(message.message,exMap);
	 			
				case 0x1614:
	 			return _1614(message.message,exMap);
 			
				case 0x1617:
	 			return _1617(message.message,exMap);
 			
				case 0x1620:
	 			return _1620(message.message,exMap);

				}
				return false;
			} 
		}
}
