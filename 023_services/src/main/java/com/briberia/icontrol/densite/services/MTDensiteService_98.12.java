package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.streaming.tools.MTRawDataProducer;

/**
 * Card service that keeps a 12x14 byte image of the audio mixer settings for 24 channels and sends
 * one pair's row whenever a bus, channel or level of source A or B changes. Every setter casts obj
 * to Integer, so a null or non-Integer value throws before anything is written.
 */
public class MTDensiteService_98 extends MTDensiteCardService2
         implements XVP1801_0073Interface, MSBRelationInterface, RGBGenericProcampListener, MTRawDataProducer, MSBAdapterParent, GenericControlParameterListener {

    /**
     * Selects the channel mapping in getMixerSrcHardValue. -1 matches no case there, which gives
     * source 0 and the channel as given.
     */
    private int srcType=-1;
    /**
     * Upper bound handed to getNewIntVal for both bus selections. While it holds its default 0,
     * the range passed is 0 to 0.
     */
    private int maxAbusValue;
    
    /**
     * One entry per channel 0 to 23, all starting at -1. The bus arrays supply the current value
     * to getNewIntVal. The channel arrays are copied into the command bytes, where -1 becomes
     * 0xFF.
     */
    int [] mix_aBus_HD = new int [] {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};    
    int [] mix_aCh_HD = new int [] {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
    int [] mix_bBus_HD = new int [] {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
    int [] mix_bCh_HD = new int [] {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};

    /**
     * Only channels 18 to 23 have A bus setters in this class, and each passes its own channel
     * number to setMixAbusA.
     */
    @Override
    public void setMixAbusA_18(String val_type, Object obj) { setMixAbusA(18, val_type, obj); }

    @Override
    public void setMixAbusA_19(String val_type, Object obj) {  setMixAbusA(19, val_type, obj); }

    @Override
    public void setMixAbusA_20(String val_type, Object obj) {  setMixAbusA(20, val_type, obj); }

    @Override
    public void setMixAbusA_21(String val_type, Object obj) { setMixAbusA(21, val_type, obj); }

    @Override
    public void setMixAbusA_22(String val_type, Object obj) { setMixAbusA(22, val_type, obj); }

    @Override
    public void setMixAbusA_23(String val_type, Object obj) { setMixAbusA(23, val_type, obj); }
    
    /**
     * Writes the A bus for one channel and, in the next byte, that channel's stored A channel from
     * mix_aCh_HD. A bus change therefore also sends the channel beside it. Example: ch 19 is the
     * odd channel of pair 9 and writes bytes 8 and 9 of row 9. The send key is picked by pair, not
     * by channel.
     */
    private void setMixAbusA(int ch, String val_type, Object obj) {
    	int val = ((Integer)obj).intValue();
    	val = DensiteByteParser.getNewIntVal(val_type, val, mix_aBus_HD[ch], 0, maxAbusValue);
    	// Integer.MAX_VALUE signals that no new value results, so the row is left untouched and no
    	// command goes out.
    	if(val == Integer.MAX_VALUE) return;
    	                		
    	int pair=ch/2;
    	//abus_ch=0 -> idx=1,   abus_ch=1 -> idx=8
    	int idxByte = ((ch%2)==0) ? 1:8;
    	audMixer_Bytes[pair][idxByte]=(byte)val;
    	audMixer_Bytes[pair][idxByte+1]=(byte)mix_aCh_HD[ch];
    	sendAudMixerCommand(pair, AUD_ABUS_SEL_SRC_A_KEYS[pair]);
    }
    
    @Override
    public void setMixAbusB_0(String val_type, Object obj) { setMixAbusB(0, val_type, obj); }

    @Override
    public void setMixAbusB_1(String val_type, Object obj) {  setMixAbusB(1, val_type, obj); }

    @Override
    public void setMixAbusB_2(String val_type, Object obj) {  setMixAbusB(2, val_type, obj); }

    @Override
    public void setMixAbusB_3(String val_type, Object obj) { setMixAbusB(3, val_type, obj); }

    @Override
    public void setMixAbusB_4(String val_type, Object obj) { setMixAbusB(4, val_type, obj); }

    @Override
    public void setMixAbusB_5(String val_type, Object obj) {  setMixAbusB(5, val_type, obj); }

    @Override
    public void setMixAbusB_6(String val_type, Object obj) {  setMixAbusB(6, val_type, obj); }

    @Override
    public void setMixAbusB_7(String val_type, Object obj) {  setMixAbusB(7, val_type, obj); }

    @Override
    public void setMixAbusB_8(String val_type, Object obj) { setMixAbusB(8, val_type, obj); }

    @Override
    public void setMixAbusB_9(String val_type, Object obj) {  setMixAbusB(9, val_type, obj); }

    @Override
    public void setMixAbusB_10(String val_type, Object obj) {  setMixAbusB(10, val_type, obj); }

    @Override
    public void setMixAbusB_11(String val_type, Object obj) {  setMixAbusB(11, val_type, obj); }

    @Override
    public void setMixAbusB_12(String val_type, Object obj) { setMixAbusB(12, val_type, obj); }

    @Override
    public void setMixAbusB_13(String val_type, Object obj) {  setMixAbusB(13, val_type, obj); }

    @Override
    public void setMixAbusB_14(String val_type, Object obj) {  setMixAbusB(14, val_type, obj); }

    @Override
    public void setMixAbusB_15(String val_type, Object obj) {  setMixAbusB(15, val_type, obj); }

    @Override
    public void setMixAbusB_16(String val_type, Object obj) { setMixAbusB(16, val_type, obj); }

    @Override
    public void setMixAbusB_17(String val_type, Object obj) {  setMixAbusB(17, val_type, obj); }

    @Override
    public void setMixAbusB_18(String val_type, Object obj) {  setMixAbusB(18, val_type, obj); }

    @Override
    public void setMixAbusB_19(String val_type, Object obj) {  setMixAbusB(19, val_type, obj); }

    @Override
    public void setMixAbusB_20(String val_type, Object obj) { setMixAbusB(20, val_type, obj); }

    @Override
    public void setMixAbusB_21(String val_type, Object obj) {  setMixAbusB(21, val_type, obj); }

    @Override
    public void setMixAbusB_22(String val_type, Object obj) {  setMixAbusB(22, val_type, obj); }

    @Override
    public void setMixAbusB_23(String val_type, Object obj) {  setMixAbusB(23, val_type, obj); }

    
    /**
     * Writes the B bus at byte 4 or 11, followed by the stored channel from mix_bCh_HD. ch 0
     * writes bytes 4 and 5 of row 0, and ch 23 writes bytes 11 and 12 of row 11. Unlike
     * setMixAbusA, the send key is picked by channel.
     */
    private void setMixAbusB(int ch, String val_type, Object obj) {
    	int val = ((Integer)obj).intValue();
    	val = DensiteByteParser.getNewIntVal(val_type, val, mix_bBus_HD[ch], 0, maxAbusValue);
    	if(val == Integer.MAX_VALUE) return;
    	
		int pair=ch/2;
		//0 => idx=4,   1->idx=11
		//ACHTUNG: gleich CH-NUMMER + vorige Zeile!!!
		int idxByte = ((ch%2)==0) ? 4:11;
		
		audMixer_Bytes[pair][idxByte]=(byte)val;
		audMixer_Bytes[pair][idxByte+1]=(byte)mix_bCh_HD[ch];
		sendAudMixerCommand(pair, AUD_ABUS_SEL_SRC_B_KEYS[ch]);
    }

    
    @Override
    public void setMixChA_0(String val_type, Object obj) { setMixChA(0, val_type, obj); }

    @Override
    public void setMixChA_1(String val_type, Object obj) {  setMixChA(1, val_type, obj); }

    @Override
    public void setMixChA_2(String val_type, Object obj) {  setMixChA(2, val_type, obj); }

    @Override
    public void setMixChA_3(String val_type, Object obj) { setMixChA(3, val_type, obj); }

    @Override
    public void setMixChA_4(String val_type, Object obj) { setMixChA(4, val_type, obj); }

    @Override
    public void setMixChA_5(String val_type, Object obj) {  setMixChA(5, val_type, obj); }

    @Override
    public void setMixChA_6(String val_type, Object obj) {  setMixChA(6, val_type, obj); }

    @Override
    public void setMixChA_7(String val_type, Object obj) {  setMixChA(7, val_type, obj); }

    @Override
    public void setMixChA_8(String val_type, Object obj) { setMixChA(8, val_type, obj); }

    @Override
    public void setMixChA_9(String val_type, Object obj) {  setMixChA(9, val_type, obj); }

    @Override
    public void setMixChA_10(String val_type, Object obj) {  setMixChA(10, val_type, obj); }

    @Override
    public void setMixChA_11(String val_type, Object obj) {  setMixChA(11, val_type, obj); }

    @Override
    public void setMixChA_12(String val_type, Object obj) { setMixChA(12, val_type, obj); }

    @Override
    public void setMixChA_13(String val_type, Object obj) {  setMixChA(13, val_type, obj); }

    @Override
    public void setMixChA_14(String val_type, Object obj) { setMixChA(14, val_type, obj); }

    @Override
    public void setMixChA_15(String val_type, Object obj) {  setMixChA(15, val_type, obj); }

    @Override
    public void setMixChA_16(String val_type, Object obj) { setMixChA(16, val_type, obj); }

    @Override
    public void setMixChA_17(String val_type, Object obj) {  setMixChA(17, val_type, obj); }

    @Override
    public void setMixChA_18(String val_type, Object obj) {  setMixChA(18, val_type, obj); }

    @Override
    public void setMixChA_19(String val_type, Object obj) {  setMixChA(19, val_type, obj); }

    @Override
    public void setMixChA_20(String val_type, Object obj) { setMixChA(20, val_type, obj); }

    @Override
    public void setMixChA_21(String val_type, Object obj) {  setMixChA(21, val_type, obj); }

    @Override
    public void setMixChA_22(String val_type, Object obj) {  setMixChA(22, val_type, obj); }

    @Override
    public void setMixChA_23(String val_type, Object obj) {  setMixChA(23, val_type, obj); }

    /**
     * Channel selections are limited to 0 to 15 and write only the single A channel byte, 2 for an
     * even ch and 9 for an odd one. For example, ch 6 writes byte 2 of row 3.
     */
    private void setMixChA(int ch, String val_type, Object obj) {
    	int val = ((Integer)obj).intValue();
    	
    	val = DensiteByteParser.getNewIntVal(val_type, val, mix_aCh_HD[ch], 0, 15);
    	if(val == Integer.MAX_VALUE) return;

    	int pair=ch/2;
    	int idxByte = ((ch%2)==0) ? 2:9;
		audMixer_Bytes[pair][idxByte]=(byte)val;
		sendAudMixerCommand(pair, AUD_CH_SEL_SRC_A_KEYS[ch]);
    }

    @Override
    public void setMixChB_0(String val_type, Object obj) { setMixChB(0, val_type, obj); }

    @Override
    public void setMixChB_1(String val_type, Object obj) {  setMixChB(1, val_type, obj); }

    @Override
    public void setMixChB_2(String val_type, Object obj) {  setMixChB(2, val_type, obj); }

    @Override
    public void setMixChB_3(String val_type, Object obj) { setMixChB(3, val_type, obj); }

    @Override
    public void setMixChB_4(String val_type, Object obj) { setMixChB(4, val_type, obj); }

    @Override
    public void setMixChB_5(String val_type, Object obj) {  setMixChB(5, val_type, obj); }

    @Override
    public void setMixChB_6(String val_type, Object obj) {  setMixChB(6, val_type, obj); }

    @Override
    public void setMixChB_7(String val_type, Object obj) {  setMixChB(7, val_type, obj); }

    @Override
    public void setMixChB_8(String val_type, Object obj) { setMixChB(8, val_type, obj); }

    @Override
    public void setMixChB_9(String val_type, Object obj) {  setMixChB(9, val_type, obj); }

    @Override
    public void setMixChB_10(String val_type, Object obj) {  setMixChB(10, val_type, obj); }

    @Override
    public void setMixChB_11(String val_type, Object obj) {  setMixChB(11, val_type, obj); }

    @Override
    public void setMixChB_12(String val_type, Object obj) { setMixChB(12, val_type, obj); }

    @Override
    public void setMixChB_13(String val_type, Object obj) {  setMixChB(13, val_type, obj); }

    @Override
    public void setMixChB_14(String val_type, Object obj) { setMixChB(14, val_type, obj); }

    @Override
    public void setMixChB_15(String val_type, Object obj) {  setMixChB(15, val_type, obj); }

    @Override
    public void setMixChB_16(String val_type, Object obj) { setMixChB(16, val_type, obj); }

    @Override
    public void setMixChB_17(String val_type, Object obj) {  setMixChB(17, val_type, obj); }

    @Override
    public void setMixChB_18(String val_type, Object obj) {  setMixChB(18, val_type, obj); }

    @Override
    public void setMixChB_19(String val_type, Object obj) {  setMixChB(19, val_type, obj); }

    @Override
    public void setMixChB_20(String val_type, Object obj) { setMixChB(20, val_type, obj); }

    @Override
    public void setMixChB_21(String val_type, Object obj) {  setMixChB(21, val_type, obj); }

    @Override
    public void setMixChB_22(String val_type, Object obj) {  setMixChB(22, val_type, obj); }

    @Override
    public void setMixChB_23(String val_type, Object obj) {  setMixChB(23, val_type, obj); }

    /**
     * Same as setMixChA for source B at byte 5 or 12, with the same 0 to 15 range.
     */
    private void setMixChB(int ch, String val_type, Object obj) {
        int val = ((Integer)obj).intValue();
        
        val = DensiteByteParser.getNewIntVal(val_type, val, mix_bCh_HD[ch], 0, 15);
        if(val == Integer.MAX_VALUE) return;
        
        int pair=ch/2;
        //0 => idx=5,   1->idx=12
        int idxByte = ((ch%2)==0) ? 5:12;
        audMixer_Bytes[pair][idxByte]=(byte)val;
        sendAudMixerCommand(pair, AUD_CH_SEL_SRC_B_KEYS[ch]);
    }
    
    /**
     * Die hardSrc und hardChannel berechnen in Abhängigkeit vom Schaltungstyp
     */
    private byte [] getMixerSrcHardValue(int src, int ch) {
        // Returns {hardware source, hardware channel}. When srcType matches none of 1 to 6,
        // including its initial -1, the result is source 0 with the channel unchanged. Example for
        // srcType 2: src 2 with ch 3 gives {1, 11}, and src 1 with ch 12 gives {1, 4}.
        int retSrc = 0;
        int retCH = ch;
        if(srcType==1) {
            // Any nonzero src, negative ones included, maps to hardware source 1, and the channel
            // passes through.
            retSrc = (src==0) ? 0 : 1;
            
        }else if(srcType==2) {
            retSrc = (src==0) ? 0 : 1;
            // Source 1 moves channels 8 and up down to 0 to 7, and source 2 moves 0 to 7 up to 8
            // to 15. A src above 2 still gets hardware source 1 but no channel shift.
            if(src==1&&ch>7) retCH = ch-8;
            if(src==2&&ch<8) retCH = ch+8;
            
        }else if(srcType==3) {
            // The hardware source comes from checkRange on src with bounds 0 and 2. The shift here
            // applies only above 8, so ch 8 passes through unchanged while ch 9 becomes 1.
            retSrc = checkRange(src, 0, 2);
            if(src!=0&&ch>8) retCH = ch-8;
            
        }else if(srcType==4) {
            // src 1 and 2 map to hardware source 1 and anything above 2 maps to 2. A src of 0 or
            // below stays 0.
            if(src==1 || src==2) {
                retSrc = 1;
            }else if(src>2) {
                retSrc = 2;
            }
            
            // src 3 shares source 1's shift, so with ch 10 both src 1 and src 3 give channel 2.
            // src 2 with ch 5 gives 13.
            if((src==1||src==3)&&ch>7) retCH = ch-8;
            if(src==2&&ch<8) retCH = ch+8;
            
        }else if(srcType==5) {
            // Here src 1 stays on hardware source 0 and only values above 1 map to 2. src 1 and 2
            // still shift channels above 7 down by 8, for example src 1 with ch 9 gives {0, 1}.
            if(src>1) retSrc=2;
            if((src==1||src==2)&&ch>7) retCH = ch-8;
            if(src==3&&ch<8) retCH = ch+8;
            
        }else if(srcType==6) {
            // src 1 and 2 map to source 1, and 3 and up map to source 2. Odd src values shift
            // channels above 7 down by 8, and src 2 and 4 shift channels below 8 up by 8, e.g. src
            // 4 with ch 6 gives {2, 14}.
            if(src>2) retSrc = 2;
            else if(src>0) retSrc = 1;
            
            if((src==1||src==3)&&ch>7) retCH = ch-8;
            if((src==2||src==4)&&ch<8) retCH = ch+8;
        }
        
        return new byte [] {(byte)retSrc, (byte)retCH};
    }
    
    /**
     * Each row holds the command bytes for one channel pair, so the 24 channels fill 12 rows. The
     * even channel of a pair uses bytes 1 to 6 (bus A, channel A, level A, bus B, channel B, level
     * B). The odd channel uses the same fields seven bytes later, bytes 8 to 13. The setters here
     * never write bytes 0 and 7. A setter changes only its own bytes of the row before calling
     * sendAudMixerCommand for that pair.
     */
    private byte[][] 	audMixer_Bytes = new byte[12][14]; //12x14 //12 mal dieselbe Befehl
    /**
     * Indexed by channel 0 to 23. Elements start null, so each must be created before its
     * setMixLevel setter runs or that call throws NullPointerException.
     */
    protected GenericControlParameterClass [] mix_aLevelParameters = new GenericControlParameterClass[24]; //A
    protected GenericControlParameterClass [] mix_bLevelParameters = new GenericControlParameterClass[24]; //B
    @Override
    public void setMixLevelA_0(String val_type, Object obj) { mix_aLevelParameters[0].setParameterValue(val_type, ((Integer)obj).intValue()); }
    @Override
    public void setMixLevelA_1(String val_type, Object obj) {  mix_aLevelParameters[1].setParameterValue(val_type, ((Integer)obj).intValue()); }
    @Override
    public void setMixLevelA_2(String val_type, Object obj) {  mix_aLevelParameters[2].setParameterValue(val_type, ((Integer)obj).intValue()); }
    @Override
    public void setMixLevelA_3(String val_type, Object obj) { mix_aLevelParameters[3].setParameterValue(val_type, ((Integer)obj).intValue()); }
    @Override
    public void setMixLevelA_4(String val_type, Object obj) { mix_aLevelParameters[4].setParameterValue(val_type, ((Integer)obj).intValue()); }
    @Override
    public void setMixLevelA_5(String val_type, Object obj) {  mix_aLevelParameters[5].setParameterValue(val_type, ((Integer)obj).intValue()); }
    @Override
    public void setMixLevelA_6(String val_type, Object obj) {  mix_aLevelParameters[6].setParameterValue(val_type, ((Integer)obj).intValue()); }
    @Override
    public void setMixLevelA_7(String val_type, Object obj) {  mix_aLevelParameters[7].setParameterValue(val_type, ((Integer)obj).intValue()); }
    @Override
    public void setMixLevelA_8(String val_type, Object obj) { mix_aLevelParameters[8].setParameterValue(val_type, ((Integer)obj).intValue()); }
    @Override
    public void setMixLevelA_9(String val_type, Object obj) {  mix_aLevelParameters[9].setParameterValue(val_type, ((Integer)obj).intValue()); }
    @Override
    public void setMixLevelA_10(String val_type, Object obj) {  mix_aLevelParameters[10].setParameterValue(val_type, ((Integer)obj).intValue()); }
    @Override
    public void setMixLevelA_11(String val_type, Object obj) {  mix_aLevelParameters[11].setParameterValue(val_type, ((Integer)obj).intValue()); }
    @Override
    public void setMixLevelA_12(String val_type, Object obj) { mix_aLevelParameters[12].setParameterValue(val_type, ((Integer)obj).intValue()); }
    @Override
    public void setMixLevelA_13(String val_type, Object obj) {  mix_aLevelParameters[13].setParameterValue(val_type, ((Integer)obj).intValue()); }
    @Override
    public void setMixLevelA_14(String val_type, Object obj) {  mix_aLevelParameters[14].setParameterValue(val_type, ((Integer)obj).intValue()); }
    @Override
    public void setMixLevelA_15(String val_type, Object obj) {  mix_aLevelParameters[15].setParameterValue(val_type, ((Integer)obj).intValue()); }
    @Override
    public void setMixLevelA_16(String val_type, Object obj) { mix_aLevelParameters[16].setParameterValue(val_type, ((Integer)obj).intValue()); }
    @Override
    public void setMixLevelA_17(String val_type, Object obj) {  mix_aLevelParameters[17].setParameterValue(val_type, ((Integer)obj).intValue()); }
    @Override
    public void setMixLevelA_18(String val_type, Object obj) {  mix_aLevelParameters[18].setParameterValue(val_type, ((Integer)obj).intValue()); }
    @Override
    public void setMixLevelA_19(String val_type, Object obj) {  mix_aLevelParameters[19].setParameterValue(val_type, ((Integer)obj).intValue()); }
    @Override
    public void setMixLevelA_20(String val_type, Object obj) { mix_aLevelParameters[20].setParameterValue(val_type, ((Integer)obj).intValue()); }
    @Override
    public void setMixLevelA_21(String val_type, Object obj) {  mix_aLevelParameters[21].setParameterValue(val_type, ((Integer)obj).intValue()); }
    @Override
    public void setMixLevelA_22(String val_type, Object obj) {  mix_aLevelParameters[22].setParameterValue(val_type, ((Integer)obj).intValue()); }
    @Override
    public void setMixLevelA_23(String val_type, Object obj) {  mix_aLevelParameters[23].setParameterValue(val_type, ((Integer)obj).intValue()); }

    /**
     * Writes level A at byte 3 or 10 of the pair's row with no range check of its own. The cast
     * keeps only the low 8 bits, so 300 would be stored as 44.
     */
    private void setAudioMixerLevelA(int ch, int val) {
        
        int pair=ch/2;
    	//0 => idx=3,   1->idx=10
    	int idxByte = ((ch%2)==0) ? 3:10;
    	
        audMixer_Bytes[pair][idxByte]=(byte)val;
        sendAudMixerCommand(pair, AUD_LVL_SRC_A_KEYS[ch]);
    }
    
    @Override
    public void setMixLevelB_0(String val_type, Object obj) { mix_bLevelParameters[0].setParameterValue(val_type, ((Integer)obj).intValue()); }
    @Override
    public void setMixLevelB_1(String val_type, Object obj) {  mix_bLevelParameters[1].setParameterValue(val_type, ((Integer)obj).intValue()); }
    @Override
    public void setMixLevelB_2(String val_type, Object obj) {  mix_bLevelParameters[2].setParameterValue(val_type, ((Integer)obj).intValue()); }
    @Override
    public void setMixLevelB_3(String val_type, Object obj) { mix_bLevelParameters[3].setParameterValue(val_type, ((Integer)obj).intValue()); }
    @Override
    public void setMixLevelB_4(String val_type, Object obj) { mix_bLevelParameters[4].setParameterValue(val_type, ((Integer)obj).intValue()); }
    @Override
    public void setMixLevelB_5(String val_type, Object obj) {  mix_bLevelParameters[5].setParameterValue(val_type, ((Integer)obj).intValue()); }
    @Override
    public void setMixLevelB_6(String val_type, Object obj) {  mix_bLevelParameters[6].setParameterValue(val_type, ((Integer)obj).intValue()); }
    @Override
    public void setMixLevelB_7(String val_type, Object obj) {  mix_bLevelParameters[7].setParameterValue(val_type, ((Integer)obj).intValue()); }
    @Override
    public void setMixLevelB_8(String val_type, Object obj) { mix_bLevelParameters[8].setParameterValue(val_type, ((Integer)obj).intValue()); }
    @Override
    public void setMixLevelB_9(String val_type, Object obj) {  mix_bLevelParameters[9].setParameterValue(val_type, ((Integer)obj).intValue()); }
    @Override
    public void setMixLevelB_10(String val_type, Object obj) {  mix_bLevelParameters[10].setParameterValue(val_type, ((Integer)obj).intValue()); }
    @Override
    public void setMixLevelB_11(String val_type, Object obj) {  mix_bLevelParameters[11].setParameterValue(val_type, ((Integer)obj).intValue()); }
    @Override
    public void setMixLevelB_12(String val_type, Object obj) { mix_bLevelParameters[12].setParameterValue(val_type, ((Integer)obj).intValue()); }
    @Override
    public void setMixLevelB_13(String val_type, Object obj) {  mix_bLevelParameters[13].setParameterValue(val_type, ((Integer)obj).intValue()); }
    @Override
    public void setMixLevelB_14(String val_type, Object obj) {  mix_bLevelParameters[14].setParameterValue(val_type, ((Integer)obj).intValue()); }
    @Override
    public void setMixLevelB_15(String val_type, Object obj) {  mix_bLevelParameters[15].setParameterValue(val_type, ((Integer)obj).intValue()); }
    @Override
    public void setMixLevelB_16(String val_type, Object obj) { mix_bLevelParameters[16].setParameterValue(val_type, ((Integer)obj).intValue()); }
    @Override
    public void setMixLevelB_17(String val_type, Object obj) {  mix_bLevelParameters[17].setParameterValue(val_type, ((Integer)obj).intValue()); }
    @Override
    public void setMixLevelB_18(String val_type, Object obj) {  mix_bLevelParameters[18].setParameterValue(val_type, ((Integer)obj).intValue()); }
    @Override
    public void setMixLevelB_19(String val_type, Object obj) {  mix_bLevelParameters[19].setParameterValue(val_type, ((Integer)obj).intValue()); }
    @Override
    public void setMixLevelB_20(String val_type, Object obj) { mix_bLevelParameters[20].setParameterValue(val_type, ((Integer)obj).intValue()); }
    @Override
    public void setMixLevelB_21(String val_type, Object obj) {  mix_bLevelParameters[21].setParameterValue(val_type, ((Integer)obj).intValue()); }
    @Override
    public void setMixLevelB_22(String val_type, Object obj) {  mix_bLevelParameters[22].setParameterValue(val_type, ((Integer)obj).intValue()); }
    @Override
    public void setMixLevelB_23(String val_type, Object obj) {  mix_bLevelParameters[23].setParameterValue(val_type, ((Integer)obj).intValue()); }
    
    /**
     * Level B counterpart at byte 6 or 13. For example, ch 13 writes byte 13 of row 6.
     */
    private void setAudioMixerLevelB(int ch, int val) {
    	int pair=ch/2;
    	//0 => idx=6,   1->idx=13
    	int idxByte = ((ch%2)==0) ? 6:13;
        
        audMixer_Bytes[pair][idxByte]=(byte)val;
        sendAudMixerCommand(pair, AUD_LVL_SRC_B_KEYS[ch]);
    }
    
    /**
     * Swap is set per pair, so there are 12 entries, 0 to 11, rather than 24.
     */
    @Override
    public void setMixSwap_0(String val_type, Object obj) {  setMixSwap(0, val_type, ((Integer)obj).intValue());  }
    @Override
    public void setMixSwap_1(String val_type, Object obj) {  setMixSwap(1, val_type, ((Integer)obj).intValue()); }
    @Override
    public void setMixSwap_2(String val_type, Object obj) {  setMixSwap(2, val_type, ((Integer)obj).intValue());  }
    @Override
    public void setMixSwap_3(String val_type, Object obj) {  setMixSwap(3, val_type, ((Integer)obj).intValue()); }
    @Override
    public void setMixSwap_4(String val_type, Object obj) {  setMixSwap(4, val_type, ((Integer)obj).intValue());  }
    @Override
    public void setMixSwap_5(String val_type, Object obj) {  setMixSwap(5, val_type, ((Integer)obj).intValue());  }
    @Override
    public void setMixSwap_6(String val_type, Object obj) {  setMixSwap(6, val_type, ((Integer)obj).intValue());  }
    @Override
    public void setMixSwap_7(String val_type, Object obj) {  setMixSwap(7, val_type, ((Integer)obj).intValue()); }
    @Override
    public void setMixSwap_8(String val_type, Object obj) {  setMixSwap(8, val_type, ((Integer)obj).intValue());  }
    @Override
    public void setMixSwap_9(String val_type, Object obj) {  setMixSwap(9, val_type, ((Integer)obj).intValue()); }
    @Override
    public void setMixSwap_10(String val_type, Object obj) {  setMixSwap(10, val_type, ((Integer)obj).intValue());  }
    @Override
    public void setMixSwap_11(String val_type, Object obj) {  setMixSwap(11, val_type, ((Integer)obj).intValue());  }

}
