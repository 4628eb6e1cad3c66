package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.FRS1101_0048Interface;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param_Listener;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.tools.vbi.LightCCParserAlarmListener;
import com.briberia.icontrol.tools.vbi.XDSListener;
import com.briberia.streaming.tools.MTRawDataProducer;

public class MTDensiteService_48 extends MTDensiteCardService2 implements FRS1101_0048Interface, RGBGenericProcampListener, GenericControlParameterListener, MSBRelationInterface, Thumbnail_LineGrabber_Param_Listener, MTRawDataProducer, LightCCParserAlarmListener, XDSListener  {

	private int			test_val			= -1;
	private int			vbiMode_val			= -1;
	private int			rcpLine				= 0;
	/**
	 * One value per VBI line; vbiProcbytes packs them two bits each, four per byte.
	 */
	private int[]		vbiLineVals			= new int[17];
	private byte[]		vbiProcbytes		= new byte[5];
	private byte[]      timingBytes;
	private int			frameDelay_val		= -1;
	private int			refOrigin_val		= -1;
	private int			ursFormat_val		= -1;
	private int			freezeMode_val		= -1;
	private int			userMode			= 0;
	private int[]		audProc_mutes		= {-1,-1,-1,-1,-1,-1,-1,-1};
	private int[]		audProc_inverts		= {-1,-1,-1,-1,-1,-1,-1,-1};
	private int[]		audProc_locks		= {-1,-1,-1,-1};
	private int[]		grp_deembed			= {-1,-1};
	private int[]		grp_embed			= {-1,-1};
	private int[]		audTest				= {-1,-1,-1,-1};
	
	
	private GenericControlParameterClass hueParameter, blackParameter, hTimingParameter, vTimingParameter;
	private GenericControlParameterClass[] audLevelsParameters  = new GenericControlParameterClass[8];
	private GenericControlParameterClass[] audFixedDelayCoarseParameters = new GenericControlParameterClass[8];
	private GenericControlParameterClass[] audFixedDelayFineParameters = new GenericControlParameterClass[8];
	private GenericControlParameterClass noSignalDelayParameter;
	private GenericControlParameterClass[] mix_aLevelParameters = new GenericControlParameterClass[8];
	private GenericControlParameterClass[] mix_bLevelParameters = new GenericControlParameterClass[8];
	
	
	Thumbnail_LineGrabber_Param lgth =  new Thumbnail_LineGrabber_Param(1);
	
	
	byte[][] audProcBytes = new byte[8][8];
	byte[] noSignalByte;
	byte[][] audMixBytes = new byte[8][10];
	
	private boolean isLoaded;
	private long lastLoadTime;
	
	
	/**
	 * Returns {group, index} for the first key array containing key, searched in this order, or
	 * null if none does.
	 */
	private int[] findMixParam(String key) {
		for (int i = 0; i < AUD_OP_MODE_KEYS.length; i++) {
			if (key.equals(AUD_OP_MODE_KEYS[i])) return new int[] { 0, i };
		}
		for (int i = 0; i < AUD_ABUS_SEL_SRC_A_KEYS.length; i++) {
			if (key.equals(AUD_ABUS_SEL_SRC_A_KEYS[i])) return new int[] { 1, i };
		}
		for (int i = 0; i < AUD_CH_SEL_SRC_A_KEYS.length; i++) {
			if (key.equals(AUD_CH_SEL_SRC_A_KEYS[i])) return new int[] { 2, i };
		}
		for (int i = 0; i < AUD_LVL_SRC_A_KEYS.length; i++) {
			if (key.equals(AUD_LVL_SRC_A_KEYS[i])) return new int[] { 3, i };
		}
		for (int i = 0; i < AUD_ABUS_SEL_SRC_B_KEYS.length; i++) {
			if (key.equals(AUD_ABUS_SEL_SRC_B_KEYS[i])) return new int[] { 4, i };
		}
		for (int i = 0; i < AUD_CH_SEL_SRC_B_KEYS.length; i++) {
			if (key.equals(AUD_CH_SEL_SRC_B_KEYS[i])) return new int[] { 5, i };
		}
		for (int i = 0; i < AUD_LVL_SRC_B_KEYS.length; i++) {
			if (key.equals(AUD_LVL_SRC_B_KEYS[i])) return new int[] { 6, i };
		}
		for (int i = 0; i < AUD_MUTE_MIX_KEYS.length; i++) {
			if (key.equals(AUD_MUTE_MIX_KEYS[i])) return new int[] { 7, i };
		}
		for (int i = 0; i < AUD_LEVEL_SUM_KEYS.length; i++) {
			if (key.equals(AUD_LEVEL_SUM_KEYS[i])) return new int[] { 8, i };
		}
		return null;
	}
	
	public void setAudTest_0(String type, Object val) {
        setAudTest(0, type, val);
    }

	public void setAudTest_1(String type, Object val) {
        setAudTest(1, type, val);
    }

	public void setAudTest_2(String type, Object val) {
        setAudTest(2, type, val);
    }

	public void setAudTest_3(String type, Object val) {
        setAudTest(3, type, val);
    }

	private void setAudTest(int idx, String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),audTest[idx],0,1);
		if(v == Integer.MAX_VALUE){
			return;
		}
		byte[] msg = new byte[6];
		msg[0] = (byte)0x11;
		msg[1] = (byte)'N';
		// The message always carries all four test states: the changed slot takes v and the others
		// resend the cached audTest values.
		msg[2] = (byte)(idx == 0 ? v : audTest[0]);
		msg[3] = (byte)(idx == 1 ? v : audTest[1]);
		msg[4] = (byte)(idx == 2 ? v : audTest[2]);
		msg[5] = (byte)(idx == 3 ? v : audTest[3]);
		setCommand(4430,msg,AUDIO_TEST_KEYS[idx],false);
	}
	
	/**
	 * The two mux groups may not hold the same nonzero value, though both may be 0. A SET onto the
	 * other group's value returns -1. An inc or dec that collides steps once more from the
	 * collided value, or returns -1 if already at 4 or 0. Other types return the colliding value
	 * as is.
	 */
	private int getMuxVal(String type, int newVal, int myVal, int otherVal) {
		int v = DensiteByteParser.getNewIntVal(type,newVal,myVal,0,4);
		if(v == 0) return v;		
		if (v == otherVal) {
			if (type.equals("SET")) {
				return -1;
			} else if(type.equalsIgnoreCase("inc")){
				if(v < 4){
					v = DensiteByteParser.getNewIntVal(type,newVal,v,0,4);
				} else {
					return -1;
				}
			} else if(type.equalsIgnoreCase("dec")){
				if(v > 0 ){
					v = DensiteByteParser.getNewIntVal(type,newVal,v,0,4);
				} else {
					return -1;
				}
			}
		}
		return v;
	}
	
	public void setMux_0(String type, Object val) {
        setMux(0, type, val);
    }

	public void setMux_1(String type, Object val) {
        setMux(1, type, val);
    }

	private void setMux(int idx, String type, Object val) {
		int v;
		if (idx == 0) {
			v = getMuxVal(type, (Integer)val, grp_embed[0], grp_embed[1]);
		} else {
			v = getMuxVal(type, (Integer)val, grp_embed[1], grp_embed[0]);
		}
		if(v == -1 || v == Integer.MAX_VALUE) {
			return;
		}
		byte[] msg = new byte[4];
		msg[0] = (byte)0x11;
		msg[1] = (byte)'E';
		// Both group selections travel together, so the untouched group resends its cached value.
		msg[2] = (byte)(idx == 0 ? v : grp_embed[0]);
		msg[3] = (byte)(idx == 1 ? v : grp_embed[1]);
		setCommand(4421,msg,(idx == 0 ? "aGrpToMux1" : "aGrpToMux2"),false);
	}
	
	/**
	 * Returns {group, index} with the groups numbered 0..5 as handled in setAudioProcParam, or
	 * null when key is unknown.
	 */
	private int[] findInAudProc(String key) {
		for (int i = 0; i < AUDIO_LVL_KEYS.length; i++) {
			if (key.equals(AUDIO_LVL_KEYS[i])) return new int[] { 0, i };
		}
		for (int i = 0; i < AUDIO_MUTE_KEYS.length; i++) {
			if (key.equals(AUDIO_MUTE_KEYS[i])) return new int[] { 1, i };
		}
		for (int i = 0; i < AUDIO_PHASE_KEYS.length; i++) {
			if (key.equals(AUDIO_PHASE_KEYS[i])) return new int[] { 2, i };
		}
		for (int i = 0; i < AUDIO_DLY_C_KEYS.length; i++) {
			if (key.equals(AUDIO_DLY_C_KEYS[i])) return new int[] { 3, i };
		}
		for (int i = 0; i < AUDIO_DLY_F_KEYS.length; i++) {
			if (key.equals(AUDIO_DLY_F_KEYS[i])) return new int[] { 4, i };
		}
		for (int i = 0; i < AUDIO_LOCK_KEYS.length; i++) {
			if (key.equals(AUDIO_LOCK_KEYS[i])) return new int[] { 5, i };
		}
		return null;
	}

	/**
	 * audParam comes from findInAudProc. Levels and delays are routed through their parameter
	 * objects, while mute, invert and lock are written straight into audProcBytes and sent.
	 */
	private void setAudioProcParam(String key, int[] audParam, String type, int val) {
		int v = 0;
		switch (audParam[0]) {
		case 0:
			audLevelsParameters[audParam[1]].setParameterValue(type, val);
			break;
		case 1:
			v = DensiteByteParser.getNewIntVal(type,val,audProc_mutes[audParam[1]],0,1);
			if(v == Integer.MAX_VALUE){
				return;
			}
			audProcBytes[audParam[1]][2] = (byte)v;
			sendAudProcCommand(audParam[1], key);

			break;
		case 2:
			v = DensiteByteParser.getNewIntVal(type,val,audProc_inverts[audParam[1]],0,1);
			if(v == Integer.MAX_VALUE){
				return;
			}
			audProcBytes[audParam[1]][3] = (byte)v;
			sendAudProcCommand(audParam[1], key);
			break;
		case 3:
			audFixedDelayCoarseParameters[audParam[1]].setParameterValue(type, val);
			break;
		case 4:
			audFixedDelayFineParameters[audParam[1]].setParameterValue(type, val);
			break;
		case 5:
			// one lock per channel pair, stored on the pair's first channel
			v = DensiteByteParser.getNewIntVal(type,val,audProc_locks[audParam[1]],0,1);
			if(v == Integer.MAX_VALUE){
				return;
			}
			// For example, pair 1 writes channel 2's row.
			audProcBytes[audParam[1] * 2][7] = (byte)v;
			sendAudProcCommand(audParam[1] * 2, key);
			break;
		}
	}
	
    public void setDemux_0(String type, Object val) {
        setDemux(0, type, val);
    }

	public void setDemux_1(String type, Object val) {
        setDemux(1, type, val);
    }

	private void setDemux(int idx, String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),grp_deembed[idx],0,3);
		if(v == Integer.MAX_VALUE){
			return;
		}
		byte[] msg = new byte[4];
		msg[0] = (byte)0x11;
		msg[1] = (byte)'H';
		// Both demux selections travel together, so the untouched group resends its cached value.
		msg[2] = (byte)(idx == 0 ? v : grp_deembed[0]);
		msg[3] = (byte)(idx == 1 ? v : grp_deembed[1]);
		setCommand(4424,msg,(idx == 0 ? "aGrpToDeMux1" : "aGrpToDeMux2"),false);
	}
	
	public void setBlankingMode(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),vbiMode_val,0,3);
		if(v == Integer.MAX_VALUE){
			return;
		}
		sendVBIMessage(v);
	}
	
	public void setVBI_RCP(String type, Object val) {
		// Edits the line chosen by rcpLine and resends all line bytes with the current blanking
		// mode.
		int v = DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),vbiLineVals[rcpLine],0,2);
		if(v == Integer.MAX_VALUE){
			return;
		}
    	int idxByte = rcpLine / 5;
    	int idxInByte = rcpLine % 4;
    	if (updateByte(idxByte, idxInByte, v)){
			sendVBIMessage(vbiMode_val);
		}
    }
	
	public void setVBI_iControl(String type, Object val) {
    	int[] vals = (int[]) (int[]) val;
    	// Bytes are filled from the end, four lines per byte. Line 5 goes to byte 3, slot 1, and
    	// line 0 to byte 4, slot 0.
    	int idxByte = 4 - vals[0] / 4;
    	int idxInByte = vals[0] % 4;
    	// vals holds the line number first and its new value second.
    	if (updateByte(idxByte, idxInByte, vals[1])){
			sendVBIMessage(vbiMode_val);
		}
    }
	
	// each VBI line takes two bits: low bit set for value 1, high bit set for values >= 2
	private boolean updateByte(int idxByte, int idxInByte, int val){
    	// Each slot is two bits at 2*idxInByte: value 0 gives 00, 1 sets the low bit, 2 or more
    	// sets only the high bit. For slot 2, bits 4 and 5 are written.
    	vbiProcbytes[idxByte] = DensiteByteParser.insertBitInByte(vbiProcbytes[idxByte], (val==1 ? 1 : 0), 2* idxInByte);
    	vbiProcbytes[idxByte] = DensiteByteParser.insertBitInByte(vbiProcbytes[idxByte], (val < 2 ? 0 : 1), 1+ 2*idxInByte);
    	return true;
		
	}
	
	private void sendVBIMessage(int mode){	
		byte[] msg = new byte[8];
		msg[0] = (byte)0x11;
		msg[1] = (byte)'2';
		msg[2] = (byte)mode;
		msg[3] = vbiProcbytes[0]; 
		msg[4] = vbiProcbytes[1];
		msg[5] = vbiProcbytes[2]; 
		msg[6] = vbiProcbytes[3];
		msg[7] = vbiProcbytes[4];

		setCommand(4402,msg,"vVbiLineData",false);
	}
	
	public void setGBRValues(int g, int b, int r){
		byte[] msg = new byte[8];
		byte[] x = new byte[2];
		// Gains go out offset by 800 as signed 16-bit values. For example, g=1000 gives 200, sent
		// as 0x00 0xC8, and g=700 gives -100, sent as 0xFF 0x9C.
		setBytes(g-800, x);
		msg[2] = x[0];
		msg[3] = x[1];
		setBytes(b-800, x);
		msg[4] = x[0];
		msg[5] = x[1];
		setBytes(r-800, x);
		msg[6] = x[0];
		msg[7] = x[1];
		msg[0] = (byte)0x11;
		msg[1] = (byte)2;
		setCommand(4354,msg,"VID_GAINS",false);
	}
	
	private void setBytes(int val, byte[] b){
		// High byte first, and only the low 16 bits of val survive.
		b[0] = (byte) ((val >> 8) & 0xff);
	    b[1] = (byte) (val & 0xff);
	}
	
	public void setTest(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),test_val,0,1);
		if(v == Integer.MAX_VALUE){
			return;
		}
		byte[] msg = new byte[3];
		msg[0] = (byte)0x11;
		msg[1] = (byte)' ';
		msg[2] = (byte)v;
		setCommand(4384,msg,"vTest",false);		
	}
	
	//option keys
	
    public void setOptionKey_0(String type, Object val) {
        setOptionKey(0,val,type,"dScopeKey");
    }

    public void setOptionKey_1(String type, Object val) {
        setOptionKey(1,val,type,"dVidOptionKeys");
    }

    public void setOptionKey_2(String type, Object val) {
        setOptionKey(2,val,type,"dAudOptionKeys");
    }

    public void setOptionKey_3(String type, Object val) {
        setOptionKey(3,val,type,"dProbeKeys");
    }

    private void setOptionKey(int option, Object val, String type, String key) {
		String v = (String)val;
		// Only an 8-character hex string is sent, as four bytes: "1A2B3C4D" gives 0x1A 0x2B 0x3C
		// 0x4D. Other lengths are silently ignored, and non-hex text throws from Integer.decode.
		if(v.length()==8){
			byte[] msg = new byte[7];
			msg[0] = (byte)0x01;
			msg[1] = (byte)0x08;
			msg[2] = (byte)option;
			for(int i = 0 ; i < 4 ; i++){
				msg[3+i] = (byte)(Integer.decode("0x"+v.substring(i*2,(i*2)+2))).intValue();
			}
			setCommand(264,msg,key,false);
		}
	}
	
	
    public void cancelOption3(String type, Object val) {
        cancelKey(3,type,"dProbeKeys");
    }

	private void cancelKey(int option, String type, String key) {
		// Same layout as setOptionKey, with all four key bytes zeroed.
		byte[] msg = new byte[7];
		msg[0] = (byte)0x01;
		msg[1] = (byte)0x08;
		msg[2] = (byte)option;
		msg[3] = (byte)0x00;
		msg[4] = (byte)0x00;
		msg[5] = (byte)0x00;
		msg[6] = (byte)0x00;
		setCommand(264,msg,key,false);
	}
	
	
	
	public void setFrameDelay(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),frameDelay_val,0,2);
		if(v == Integer.MAX_VALUE){
			return;
		}
		timingBytes[0] = (byte)v;
		sendTiming("vFrameDelayTiming");
	}
	
	public void setRefOrigin(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),refOrigin_val,0,3);
		if(v == Integer.MAX_VALUE){
			return;
		}
		byte[] msg = new byte[3];
		msg[0] = (byte)0x11;
		msg[1] = (byte)'&';
		msg[2] = (byte)v;
		setCommand(4390,msg,"avRefOrigin",false);		
	}
	
	public void setURS(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),ursFormat_val,0,2);
		if(v == Integer.MAX_VALUE){
			return;
		}
		byte[] msg = new byte[3];
		msg[0] = (byte)0x11;
		msg[1] = (byte)')';
		msg[2] = (byte)v;
		setCommand(4393,msg,"dUrsType",false);
	}

	public void setThumbnail_0(String type, Object val) {
        this.lgth.setThmbnailCommand(0, val, type, "vThumb_M");
    }
	
	public void setThumbnail_1(String type, Object val) {
        this.lgth.setThmbnailCommand(1, val, type, "vThumb_F");
    }

	public void setThumbnail_2(String type, Object val) {
        this.lgth.setThmbnailCommand(2, val, type, "vThumb_Q");
    }

	public void setThumbnail_3(String type, Object val) {
        this.lgth.setThmbnailCommand(3, val, type, "vThumb_R");
    }
	
	public void setFreeze(String type, Object val) {
		int v = DensiteByteParser.getNewIntVal(type,((Integer)val).intValue(),freezeMode_val,0,2);
		if(v == Integer.MAX_VALUE){
			return;
		}
		byte[] msg = new byte[3];
		msg[0] = (byte)0x11;
		msg[1] = (byte)'#';
		msg[2] = (byte)v;
		setCommand(4387,msg,"vFrzType",false);
	}
	
	/**
	 * timingBytes holds frame delay at 0, vertical timing at 1-2 and horizontal at 3-4. It must be
	 * assigned before any timing setter runs, since nothing here allocates it.
	 */
	private void sendTiming(String key){
		byte[] msg = new byte[7];
		msg[0] = (byte)0x11;
		msg[1] = (byte)26;
		msg[2] = timingBytes[0];
		msg[3] = timingBytes[1];
		msg[4] = timingBytes[2];
		msg[5] = timingBytes[3];
		msg[6] = timingBytes[4];
		setCommand(4378,msg,key,false);
	}
	
	/**
	 * Only bytes 1..7 of the channel's row are sent: level, mute, invert, coarse delay high and
	 * low, fine delay, lock. Byte 0 is never sent.
	 */
	private void sendAudProcCommand(int ch, String key) {
		byte[] msg = new byte[11];
		msg[0] = (byte)0x11;
		msg[1] = (byte)'B';
		msg[2] = (byte)ch;
		for(int i=0;i<7;i++) {
			msg[3+i] = audProcBytes[ch][1+i];
		}
		setCommand(4418,msg,key,false);
	}
	
	/**
	 * Sources are matched by identity in this order, and a source matching none of them is
	 * ignored.
	 */
	public void setParameterValue(GenericControlParameterClass source, int val) {
		if(source == hueParameter){
			
			byte[] x = new byte[2];
			// Hue is offset by 180 before encoding, so val=90 gives -90, sent as 0xFF 0xA6.
			setBytes(val-180, x);
			byte[] msg = new byte[4];
			msg[0] = (byte)0x11;
			msg[1] = (byte)5;
			msg[2] = x[0];
			msg[3] = x[1];
			setCommand(4357,msg,"vHue",false);
			
		} else if(source == blackParameter){
			
			byte[] msg = new byte[3];
			msg[0] = (byte)0x11;
			msg[1] = (byte)8;
			// Black is offset by 100 and sent in one byte.
			msg[2] = (byte)((val-100));
			setCommand(4360,msg,"vSetup",false);

		} else if(source == hTimingParameter){
			byte[] x = new byte[2];
			setBytes(val, x);
			timingBytes[3] = x[0];
			timingBytes[4] = x[1];
			sendTiming("vHTiming");
		} else if(source == vTimingParameter){
			byte[] x = new byte[2];
			setBytes(val, x);
			timingBytes[1] = x[0];
			timingBytes[2] = x[1];
			sendTiming("vVTiming");			
		} else if (source == noSignalDelayParameter) {
			byte[] msg = new byte[4];
			msg[0] = (byte)0x11;
			msg[1] = (byte)'K';
			msg[2] = noSignalByte[0];
			// The delay goes out one higher than val, alongside the cached noSignalByte[0].
			msg[3] = (byte)(val+1);
			setCommand(4427,msg,"aNSAlarmDelay",false);
		} else {		
			int idx = -1;
			for(int i = 0 ; i < audLevelsParameters.length ; i++){
				if(audLevelsParameters[i] == source){
					idx = i;
					break;
				}
			}
			
			if(idx != -1){
				audProcBytes[idx][1] = (byte)val;
				// During setTolerTargetInProgress a level change also clears the channel's lock
				// byte.
				if (setTolerTargetInProgress)
					audProcBytes[idx][7] = 0;
				sendAudProcCommand(idx,AUDIO_LVL_KEYS[idx]);
				return;
			}
			for(int i = 0 ; i < audFixedDelayCoarseParameters.length ; i++){
				if(audFixedDelayCoarseParameters[i] == source){
					idx = i;
					break;
				}
			}
			if(idx != -1){
				byte[] x = new byte[2];
				setBytes(val, x);
				audProcBytes[idx][4] = x[0];
				audProcBytes[idx][5] = x[1];
				sendAudProcCommand(idx, AUDIO_DLY_C_KEYS[idx]);
				return;
			}
			
			for(int i = 0 ; i < audFixedDelayFineParameters.length ; i++){
				if(audFixedDelayFineParameters[i] == source){
					idx = i;
					break;
				}
			}
			if(idx != -1){
				audProcBytes[idx][6] = (byte)val;
				sendAudProcCommand(idx, AUDIO_DLY_F_KEYS[idx]);
				return;
			}
			
			for(int i = 0 ; i < mix_aLevelParameters.length ; i++){
				if(mix_aLevelParameters[i] == source){
					idx = i;
					break;
				}
			}
			if(idx != -1){
				// Mix levels are offset by 96, so val=96 sends 0.
				audMixBytes[idx][4] = (byte)(val-96);
				sendMixCommand(idx, AUD_LVL_SRC_A_KEYS[idx]);
				return;
			}
			
			for(int i = 0 ; i < mix_bLevelParameters.length ; i++){
				if(mix_bLevelParameters[i] == source){
					idx = i;
					break;
				}
			}
			if(idx != -1){
				audMixBytes[idx][7] = (byte)(val-96);
				sendMixCommand(idx, AUD_LVL_SRC_B_KEYS[idx]);
				return;
			}
			return;
		}
	}

	public void loadConfig(String type, Object val) {
		// val must be an Integer, or the cast throws.
		int v = ((Integer)val).intValue();
		// Only 0 or 1 is accepted, and only SET or INC triggers a load.
		if(v <  0 || v > 1){
			return;
		}
		if(type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")){
			long t = System.currentTimeMillis();
			// ignore repeated load requests within one second
			if( (t - lastLoadTime) < 1000) {
				return;
			}
			lastLoadTime = t;
			// isLoaded is true only while the state table entry is published and listeners
			// notified. It is cleared once the command is queued.
			isLoaded = true;
			synchronized(ServiceStateTable){
				ServiceStateTable.put("dLoadConfig", getLoad_V(null));
			}
			notifyProxyListeners();
			byte[] msg = new byte[3];
			msg[0] = (byte)0x11;
			msg[1] = (byte)0x33;
			msg[2] = (byte)userMode;
			setCommand(4403,msg,"dLoadConfig",false);
			isLoaded = false;
			waitAndSendNo("dLoadConfig");
		}
	}
	
	
	
	
}
