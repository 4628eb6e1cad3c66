package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.DEC1002_0056Interface;
import com.briberia.icontrol.densite.services.commonparams.Thumbnail_LineGrabber_Param_Listener;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.LumaChromaProcampListener;
import com.briberia.icontrol.tools.timer.MillisCountTimerClient;
import com.briberia.icontrol.tools.vbi.LightCCParserAlarmListener;
import com.briberia.icontrol.tools.vbi.XDSListener;
import com.briberia.streaming.tools.MTRawDataProducer;

/**
 * Builds control messages for the card. Each message starts with two header bytes, and the int
 * given to setCommand is those two bytes read as one number: 0x11,0x51 gives 4433 and 0x01,0x08
 * gives 264.
 */
public class MTDensiteService_56 extends MTDensiteCardService2 implements DEC1002_0056Interface, LumaChromaProcampListener,
    GenericControlParameterListener, MSBRelationInterface, Thumbnail_LineGrabber_Param_Listener,
    MillisCountTimerClient, MTRawDataProducer, LightCCParserAlarmListener, XDSListener{



    private int pedestal_type = -1;
    private int test_val = -1;
    private int vbiMode_val = -1;

    private int rcpLine = 0; //line indicator combo index

    /**
     * The VBI fields below are four 2-bit slots per byte, so 20 slots in 5 bytes; sendVBIMessage
     * sends all five bytes each time.
     */
    private int [] vbiLineVals = new int[17];
    private byte [] vbiProcbytes = new byte[5];
    /**
     * Shared by the frame delay and the H and V timing setters: [0] is frame delay, [1..2] is V
     * timing and [3..4] is H timing. Each setter rewrites only its own part, then sendTiming sends
     * all five bytes.
     */
    private byte [] timingBytes = new byte[5] ;

    private int frameDelay_val = -1;
    private int refOrigin_val = -1;
    private int ursFormat_val = -1;
    private int freezeMode_val = -1;
    private int userMode = 0;

    private int [] grp_embed = {-1,-1};
    private int [] audTest = {-1,-1,-1,-1};
    private int outFormat = -1;
    private int opMode = -1;

    private GenericControlParameterClass hueParameter;
    private GenericControlParameterClass blackParameter;
    private GenericControlParameterClass hTimingParameter;
    private GenericControlParameterClass vTimingParameter;

    private GenericControlParameterClass [] mix_aLevelParameters = new GenericControlParameterClass[8];
    private GenericControlParameterClass [] mix_bLevelParameters = new GenericControlParameterClass[8];
    private GenericControlParameterClass pedestalParameter;

    /**
     * One row per mix channel. Index 0 is never sent; bytes 1..9 go out in that order after the
     * channel number.
     */
    byte [][] audMixBytes = new byte[8][10];


    int [] mix_mode = {-1,-1,-1,-1,-1,-1,-1,-1};
    int [] mix_aBus = {-1,-1,-1,-1,-1,-1,-1,-1};
    int [] mix_aCh = {-1,-1,-1,-1,-1,-1,-1,-1};
    int [] mix_bBus = {-1,-1,-1,-1,-1,-1,-1,-1};
    int [] mix_bCh = {-1,-1,-1,-1,-1,-1,-1,-1};
    int [] mix_mute = {-1,-1,-1,-1,-1,-1,-1,-1};
    int [] mix_mixLvl = {-1,-1,-1,-1,-1,-1,-1,-1};

    private boolean isLoaded;

    private long lastLoadTime;

    protected int serviceVersion = -1;

    private int minDelayMin = -1;

    protected int VBI_MODE_MAX;

    private int maxMixChannels;

    /**
     * audParam is {field, channel} from findMixParam. Integer.MAX_VALUE from getNewIntVal means
     * nothing is sent.
     */
    private void setMixParam(String key, int [] audParam, String type, int val){
        int v = 0;
        switch (audParam[0]){
            case 0:
                v = DensiteByteParser.getNewIntVal(type, val, mix_mode[audParam[1]], 0, 3);
                if(v == Integer.MAX_VALUE)return;
                audMixBytes[audParam[1]][1] = (byte)v;
                sendMixCommand(audParam[1], key);
            break;
            case 1:
                v = DensiteByteParser.getNewIntVal(type, val, mix_aBus[audParam[1]], 0, 1);
                if(v == Integer.MAX_VALUE)return;
                 // Bus is stored one above the index, so 0..1 is sent as 1..2.
                 audMixBytes[audParam[1]][2] = (byte)(v + 1);
                sendMixCommand(audParam[1], key);
            break;
            case 2:
                v = DensiteByteParser.getNewIntVal(type, val, mix_aCh[audParam[1]], 0, maxMixChannels);
                if(v == Integer.MAX_VALUE)return;
                 audMixBytes[audParam[1]][3] = (byte)v;
                sendMixCommand(audParam[1], key);
            break;
            case 3:
                // The level goes through its parameter object. Bytes 4 and 7 are written only by
                // the level branch of setParameterValue(source, val).
                mix_aLevelParameters[audParam[1]].setParameterValue(type, val);
            break;
            case 4:
                v = DensiteByteParser.getNewIntVal(type, val, mix_bBus[audParam[1]], 0, 1);
                if(v == Integer.MAX_VALUE)return;
                 audMixBytes[audParam[1]][5] = (byte)(v + 1);
                sendMixCommand(audParam[1], key);
            break;
            case 5:
                v = DensiteByteParser.getNewIntVal(type, val, mix_bCh[audParam[1]], 0, maxMixChannels);
                if(v == Integer.MAX_VALUE)return;
                 audMixBytes[audParam[1]][6] = (byte)v;
                sendMixCommand(audParam[1], key);
            break;
            case 6:
                mix_bLevelParameters[audParam[1]].setParameterValue(type, val);
            break;
            case 7:
                v = DensiteByteParser.getNewIntVal(type, val, mix_mute[audParam[1]], 0, 1);
                if(v == Integer.MAX_VALUE)return;
                 audMixBytes[audParam[1]][8] = (byte)v;
                sendMixCommand(audParam[1], key);
            break;
            case 8:
                v = DensiteByteParser.getNewIntVal(type, val, mix_mixLvl[audParam[1]], 0, 3);
                if(v == Integer.MAX_VALUE)return;
                 audMixBytes[audParam[1]][9] = (byte)v;
                sendMixCommand(audParam[1], key);
            break;
        }
    }

    private void sendMixCommand(int ch, String key){
        byte [] msg = new byte[12];
        msg[0] = 0x11;
        msg[1] = 0x51;
        msg[2] = (byte)ch;
        for(int i = 0; i < 9; i++){
            msg[3+i] = audMixBytes[ch][1 + i];
        }
        setCommand(4433, msg, key, false);
    }

    /**
     * Field codes 0..8 must match the cases in setMixParam. Returns null for an unknown key.
     */
    private int[] findMixParam(String key){
        for(int i = 0; i < AUD_OP_MODE_KEYS.length; i++){
            if(key.equals(AUD_OP_MODE_KEYS[i]))return new int[]{0,i};
        }
        for(int i = 0; i < AUD_ABUS_SEL_SRC_A_KEYS.length; i++){
            if(key.equals(AUD_ABUS_SEL_SRC_A_KEYS[i]))return new int[]{1,i};
        }
        for(int i = 0; i < AUD_CH_SEL_SRC_A_KEYS.length; i++){
            if(key.equals(AUD_CH_SEL_SRC_A_KEYS[i]))return new int[]{2,i};
        }
        for(int i = 0; i < AUD_LVL_SRC_A_KEYS.length; i++){
            if(key.equals(AUD_LVL_SRC_A_KEYS[i]))return new int[]{3,i};
        }
        for(int i = 0; i < AUD_ABUS_SEL_SRC_B_KEYS.length; i++){
            if(key.equals(AUD_ABUS_SEL_SRC_B_KEYS[i]))return new int[]{4,i};
        }
        for(int i = 0; i < AUD_CH_SEL_SRC_B_KEYS.length; i++){
            if(key.equals(AUD_CH_SEL_SRC_B_KEYS[i]))return new int[]{5,i};
        }
        for(int i = 0; i < AUD_LVL_SRC_B_KEYS.length; i++){
            if(key.equals(AUD_LVL_SRC_B_KEYS[i]))return new int[]{6,i};
        }
        for(int i = 0; i < AUD_MUTE_MIX_KEYS.length; i++){
            if(key.equals(AUD_MUTE_MIX_KEYS[i]))return new int[]{7,i};
        }
        for(int i = 0; i < AUD_LEVEL_SUM_KEYS.length; i++){
            if(key.equals(AUD_LEVEL_SUM_KEYS[i]))return new int[]{8,i};
        }
        return null;
    }

    public void setSrcType(String type, Object val){
        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), opMode, 0, 2);
        if(v == Integer.MAX_VALUE)return;
        byte [] msg = new byte[3];
        msg[0] = 0x11;
        msg[1] = 0x65;
        msg[2] = (byte)v;
        setCommand(4453, msg, "vSourceType", false);
    }

    public void setOutputFormat(String type, Object val){
        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), outFormat, 0, 6);
        if(v == Integer.MAX_VALUE)return;
        byte [] msg = new byte[3];
        msg[0] = 0x11;
        msg[1] = 0x62;
        msg[2] = (byte)v;
        setCommand(4450, msg, "vFormatEncoderForced", false);
    }

    public void setAudTest_0(String type, Object val){
        setAudTest(0, type, val);
    }

    public void setAudTest_1(String type, Object val){
        setAudTest(1, type, val);
    }

    public void setAudTest_2(String type, Object val){
        setAudTest(2, type, val);
    }

    public void setAudTest_3(String type, Object val){
        setAudTest(3, type, val);
    }




    private void setAudTest(int idx, String type, Object val){
        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), audTest[idx], 0, 1);
        if(v == Integer.MAX_VALUE)return;
        byte [] msg = new byte[6];
        msg[0] = 0x11;
        msg[1] = 0x4e;
        // The message carries all four test flags, so the three unchanged ones are resent from
        // audTest.
        msg[2] = (byte)(idx == 0 ? v : audTest[0]);
        msg[3] = (byte)(idx == 1 ? v : audTest[1]);
        msg[4] = (byte)(idx == 2 ? v : audTest[2]);
        msg[5] = (byte)(idx == 3 ? v : audTest[3]);
        setCommand(4430, msg, AUDIO_TEST_KEYS[idx], false);
    }

    /**
     * Two groups may not share a mux value, except 0, which both may hold. A clashing SET is
     * refused with -1. A clashing inc or dec applies the step again from the clashing value, and
     * gives -1 at the 0..4 limits.
     */
    private int getMuxVal(String type, int newVal, int myVal, int otherVal){
        int v = DensiteByteParser.getNewIntVal(type, newVal, myVal , 0, 4);
        if(v == 0)return v;
        if(v == otherVal){
            if(type.equals("SET"))return -1;
            if(type.equalsIgnoreCase("inc")){
                if(v < 4)return DensiteByteParser.getNewIntVal(type, newVal, v, 0, 4);
                    else return -1;
            }
            if(type.equalsIgnoreCase("dec")){
                if(v > 0)return DensiteByteParser.getNewIntVal(type, newVal, v , 0, 4);
                    else return -1;
            }
        }
        return v;
    }

    public void setMux_0(String type, Object val){
        setMux(0, type, val);
    }

    public void setMux_1(String type, Object val){
        setMux(1, type, val);
    }

    private void setMux(int idx, String type, Object val){
        int v;
        if(idx == 0) v = getMuxVal(type, ((Integer) val).intValue(), grp_embed[0], grp_embed[1]);
            else  v = getMuxVal(type, ((Integer) val).intValue(), grp_embed[1], grp_embed[0]);
        if(v == -1 || v == Integer.MAX_VALUE)return;

        byte [] msg = new byte[4];
        msg[0] = 0x11;
        msg[1] = 0x45;
        // Both mux values are always sent together, so the unchanged one is taken from grp_embed.
        msg[2] = (byte)(idx == 0 ? v : grp_embed[0]);
        msg[3] = (byte)(idx == 1 ? v : grp_embed[1]);
        setCommand(4421, msg, idx == 0 ? "aGrpToMux1" : "aGrpToMux2", false);
    }


    public void setBlankingMode(String type, Object val){
        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), vbiMode_val, 0, VBI_MODE_MAX);
        if(v == Integer.MAX_VALUE)return;
        v = setVBIModeVal(v);
        sendVBIMessage(v);
    }

    protected int setVBIModeVal(int mode){
        // Mode 3 is sent as 4. Subclasses may override this mapping.
        if(mode == 3)mode = 4;
        return mode;
    }

    private void setVBI_RCP(String type, Object val){
        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), vbiLineVals[rcpLine], 0, 2);
        if(v == Integer.MAX_VALUE)return;
        // Byte index and slot are worked out here by /5 and %4, unlike setVBI_iControl, which uses
        // /4 and %4.
        int idxByte = rcpLine / 5;
        int idxInByte = (rcpLine) % 4;
        if(updateByte(idxByte, idxInByte, v))sendVBIMessage((vbiMode_val == 3 ? 4 : vbiMode_val));
    }

    public void setVBI_iControl(String type, Object val){

        int [] vals = (int[]) val;
        // Slots run backwards through the bytes. For vals[0] = 5 this gives byte 3, slot 1 (bits 2
        // and 3). vals[0] must be 0..19, since 20 or more gives a negative byte index.
        int idxByte = 4 - vals[0]/4;
        int idxInByte = vals[0]%4;
        if(updateByte(idxByte, idxInByte, vals[1]))sendVBIMessage(setVBIModeVal(vbiMode_val));
    }

    private boolean updateByte(int idxByte, int idxInByte, int val){
        // val 0..3 is stored as two bits: the low bit is set for 1 or 3 and the high bit for 2 or
        // 3. For val 2 in slot 1, bit 2 is cleared and bit 3 is set. This always returns true.
        vbiProcbytes[idxByte] = DensiteByteParser.insertBitInByte(vbiProcbytes[idxByte], (val == 1 || val == 3) ? 1 : 0, idxInByte * 2);
        vbiProcbytes[idxByte] = DensiteByteParser.insertBitInByte(vbiProcbytes[idxByte], (val < 2) ? 0 : 1, 1 + idxInByte * 2);

        return true;
    }

    private void sendVBIMessage(int mode){

        byte [] msg = new byte[8];
        msg[0] = 0x11;
        msg[1] = 0x32;
        msg[2] = (byte)mode;
        msg[3] = vbiProcbytes[0];
        msg[4] = vbiProcbytes[1];
        msg[5] = vbiProcbytes[2];
        msg[6] = vbiProcbytes[3];
        msg[7] = vbiProcbytes[4];
        setCommand(4402, msg, "vVbiLineData", false);
    }



    public void setLumaChromaValues(int g, int b){
        byte [] msg = new byte[6];
        byte [] x = new byte[2];
        // x is reused, so its gain bytes must be copied into msg before the second setBytes call
        // overwrites them. For g = 1000 the value sent is 200, as 0x00, 0xC8.
        setBytes(g - 800, x);
        msg[2] = x[0];
        msg[3] = x[1];
        setBytes(b - 800, x);
        msg[4] = x[0];
        msg[5] = x[1];
        msg[0] = 0x11;
        msg[1] = 0x02;
        setCommand(4354, msg, "VID_GAINS", false);
    }

    /**
     * Writes the low 16 bits, high byte first. Negative values come out in two's complement, so -1
     * gives 0xFF, 0xFF.
     */
    protected void setBytes(int val, byte [] b){
        b[0] = (byte)((val >> 8) & 0xff);
        b[1] = (byte)(val & 0xff);
    }


    public void setTest(String type, Object val){
        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), test_val, 0, 1);
        if(v == Integer.MAX_VALUE)return;
        byte [] msg = new byte[3];
        msg[0] = 0x11;
        msg[1] = 0x20;
        msg[2] = (byte)v;
        setCommand(4384, msg, "vTest", false);
    }

    private void setOptionKey(int option, Object val, String type, String key){
        String v = (String) val;
        // Only an 8-character hex string is accepted; any other length sends nothing. "0A1B2C3D"
        // becomes 0x0A,0x1B,0x2C,0x3D. Pairs above 7F wrap to negative bytes, and a non-hex pair
        // throws NumberFormatException.
        if(v.length() == 8){
            byte [] msg = new byte[7];
            msg[0] = 0x01;
            msg[1] = 0x08;
            msg[2] = (byte)option;
            for(int i = 0; i < 4; i++){

                msg[3+i] = (byte)Integer.decode(new StringBuffer().append("0x").append(v.substring(i * 2, (i * 2) + 2)).toString()).intValue();
            }
            setCommand(264, msg, key, false);
        }
    }

    /**
     * Sends the same option command with four zero key bytes.
     */
    private void cancelKey(int option, Object val, String type, String key){
        byte [] msg = new byte[7];
        msg[0] = 0x01;
        msg[1] = 0x08;
        msg[2] = (byte)option;
        msg[3] = 0;
        msg[4] = 0;
        msg[5] = 0;
        msg[6] = 0;
        setCommand(264, msg, key, false);

    }

    public void setFrameDelay(String type, Object val){
        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), frameDelay_val, 0, 2);
        if(v == Integer.MAX_VALUE)return;
        timingBytes[0] = (byte)v;
        sendTiming("vFrameDelayTiming");
    }


    public void setRefOrigin(String type, Object val){
        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), refOrigin_val, 0, 3);
        if(v == Integer.MAX_VALUE)return;
        byte [] msg = new byte[3];
        msg[0] = 0x11;
        msg[1] = 0x26;
        msg[2] = (byte)v;
        setCommand(4390, msg, "avRefOrigin", false);
    }


    public void setURS(String type, Object val){
        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), ursFormat_val, 0, 2);
        if(v == Integer.MAX_VALUE)return;
        byte [] msg = new byte[3];
        msg[0] = 0x11;
        msg[1] = 0x29;
        msg[2] = (byte)v;
        setCommand(4393, msg, "dUrsType", false);
    }

    public void setFreeze(String type, Object val){
        // Freeze allows value 3 only when serviceVersion is 2 or more; otherwise the range is
        // 0..2.
        int v = DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), freezeMode_val, 0, serviceVersion >= 2 ? 3 : 2);
        if(v == Integer.MAX_VALUE)return;
        byte [] msg = new byte[3];
        msg[0] = 0x11;
        msg[1] = 0x23;
        msg[2] = (byte)v;
        setCommand(4387, msg, "vFrzType", false);
    }


	private void sendTiming(String key){
		byte [] msg = new byte[7];
		msg[0] = 0x11;
		msg[1] = 0x1a;
		msg[2] = timingBytes[0];
		msg[3] = timingBytes[1];
		msg[4] = timingBytes[2];
		msg[5] = timingBytes[3];
		msg[6] = timingBytes[4];
		setCommand(4378, msg, key, false);
	}

    public void setParameterValue(GenericControlParameterClass source, int val){
        if(source == hueParameter){
            byte [] x = new byte[2];
            // Hue is offset by 40 and sent as two bytes, so val 0 gives -40, which is 0xFF, 0xD8.
            setBytes(val - 40, x);
            byte [] msg = new byte [4];
            msg[0] = 0x11;
            msg[1] = 0x05;
            msg[2] = x[0];
            msg[3] = x[1];
            setCommand(4357, msg, "vHue", false);
        } else if(source == blackParameter){
            byte [] msg = new byte [3];
            msg[0] = 0x11;
            msg[1] = 0x08;
            // Black is offset by 64 and sent as a single byte.
            msg[2] = (byte)(val - 64);
            setCommand(4360, msg, "vSetup", false);
        } else if(source == hTimingParameter){
            byte [] x = new byte[2];
            // The H timing value is shifted by minDelayMin before it is stored.
            setBytes(val + minDelayMin, x);
            timingBytes[3] = x[0];
            timingBytes[4] = x[1];
            sendTiming("vHTiming");
        } else if(source == vTimingParameter){
            byte [] x = new byte[2];
            setBytes(val, x);
            timingBytes[1] = x[0];
            timingBytes[2] = x[1];
            sendTiming("vVTiming");
        } else if(source == pedestalParameter){
            int add = 0;
            // The pedestal offset depends on pedestal_type: 10 for types 13 and 15, and 27 for any
            // other type.
            if(pedestal_type == 13 || pedestal_type == 15){
                add = 10;
            } else add = 27;
            byte [] msg = new byte [3];
            msg[0] = 0x11;
            msg[1] = 0x6e;
            msg[2] = (byte)(val - add);
            setCommand(4462, msg, "vPedestal", false);
        } else {
            int idx = -1;
            for(int i = 0; i < mix_aLevelParameters.length; i++){
                if(mix_aLevelParameters[i] == source){
                    idx = i;
                    break;
                }
            }
            if(idx != -1){
                // Mix levels are offset by 96, so val 96 is sent as 0.
                audMixBytes[idx][4] = (byte)(val - 96);
                sendMixCommand(idx, AUD_LVL_SRC_A_KEYS[idx]);
                return;
            }
            for(int i = 0; i < mix_bLevelParameters.length; i++){
                if(mix_bLevelParameters[i] == source){
                    idx = i;
                    break;
                }
            }

            if(idx != -1){
                audMixBytes[idx][7] = (byte)(val - 96);
                sendMixCommand(idx, AUD_LVL_SRC_B_KEYS[idx]);
            }
        }
    }

    public void loadConfig(String type, Object val){
        int v = ((Integer)val).intValue();
        // Only 0 or 1 is accepted, and only SET or INC starts a load.
        if(!(v >= 0 && v <= 1))return;
        if(type.equalsIgnoreCase("SET") || type.equalsIgnoreCase("INC")){
            long t = System.currentTimeMillis();
            // Loads less than 1000 ms apart are ignored.
            if((t - lastLoadTime) < 1000)return;
            lastLoadTime = t;
            // isLoaded is true only around the table update and the proxy notification, so the
            // value stored and pushed is read while it is set.
            isLoaded = true;
			synchronized (ServiceStateTable) {
				ServiceStateTable.put("dLoadConfig",getLoad_V(null));
			}
			notifyProxyListeners();

            byte [] msg = new byte[3];
            msg[0] = 0x11;
            msg[1] = 0x33;
            msg[2] = (byte)userMode;
            setCommand(4403, msg, "dLoadConfig", false);
            isLoaded = false;
            waitAndSendNo("dLoadConfig");
        }
    }
}
