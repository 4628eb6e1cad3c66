package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.UAP1781_0042Interface;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterClass;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.util.Map;

public class MTDensiteService_80 extends MTDensiteCardService2 implements UAP1781_0042Interface, GenericControlParameterListener, MSBRelationInterface, MSBAdapterParent, MTRawDataProducer {
    static final String [] CS_AUDIO_VALS;
    static final String [] CS_AUDIO_VALS_2;
    static final String [] CS_AUDIO_VALS_RCP;
    static final String [] CS_AUDIO_VALS_RCP_2;
    
    /**
     * Stays -1 until set, and -1 counts as a version below 300 in every check.
     */
    protected int serviceVersion = -1;
    
    // PCM
    private int pcmCodingMode = -1;
    
    // Dolby
    private int dolbeCardInstalled = -1;
    /**
     * Nine entries; the ninth selects the AC3 assignment row in updateAC3EncShufflerInputs.
     */
    private int[] progCodingMode = new int[] {-1, -1, -1, -1, -1, -1, -1, -1, -1};
    
    // Dolby Up Mix
    private int dupUpMixCurrentProc = -1;
    
    // Dolby Encoder
    
    /** Version number of the external module firmware. */
    private int extModuleVersionNumber = -1;
    
    // Output Fade
    
    private int[] outFade_selChannels = new int [] {-1, -1, -1, -1, -1, -1, -1, -1};
    private int outFade_mode = -1;
    private int outFade_speed = -1;
    private int outFade_inputSel = -1;    
    private GenericControlParameterClass outFade_attenuation;
    private byte [] outFadeBytes;
    
    // for the AC3 Encoder Shuffler
    private int ac3EncProgInStatus = -1;
    private int deEncProgInStatus = -1;
    
    // for the Dolby DEnc control
    private int cat559D_encoderStatus = -1;
    private int cat559D_bitstreamStatus = -1;
    
    /**
     * Cached from the last configuration report. The setters rebuild the whole message from these
     * fields, so they must hold the card's current values.
     */
    private int cat559D_encoderMode = -1;
    private int cat559D_streamNumber = -1;
    private int cat559D_bitstreamFormat = -1;
    private int cat559D_dataRate = -1;
    private int cat559D_metaSource = -1;
    private int cat559D_reversionMode = -1;
    private int cat559D_encoderLatency = -1;
    
    private int[] cat559D_inSel = new int [] {-1, -1, -1, -1, -1, -1, -1, -1};
    private int cat559D_outSel = -1;
    private byte [] cat559D_IOSelBytes;
    
    //SLE preset controls
    private int mdPreset_in = 0;
    private int mdPreset_load = 0;
    private int mdPreset_save = 0;
    
    // Bit depth of the 559E module; selects which Dolby program assignment table is used.
    private int cat559E_bitDepth = -1;
    
    private int factoryParams = 0;
    private int factoryAlarms = 0;
    
    protected void fillSpecificInfos(Map x)
    {
        // first the input channels
        MTChoice[] dnMixChChoices=new MTChoice[16];

        // One array of 16 channel choices is shared by every downmix and upmix input parameter, so
        // a change to it shows in all of them.
        for(int i=0;i<16;i++)
            dnMixChChoices[i]=new MTChoice("CH "+(i+1),"CH"+(i+1),true);

        fillInputChannelsInfos(dnMixChChoices, x);

        MTChoiceInfo chInf = new MTChoiceInfo();
        chInf.name="Primary";
        chInf.choices=new MTChoice[3];
        chInf.choices[0]=new MTChoice("RS-422","422",true);
        chInf.choices[1]=new MTChoice("Decoder","DEC",true);
        chInf.choices[2]=new MTChoice("A-BUS","ABUS",true);

        x.put("dMDCfgInput_INFO", new MTParameter(chInf,22,true,2));

        chInf = new MTChoiceInfo();
        chInf.name="Backup";
        chInf.choices=new MTChoice[17];
        chInf.choices[0]=new MTChoice("RS-422","422",true);
        chInf.choices[1]=new MTChoice("Decoder","DEC",true);
        chInf.choices[2]=new MTChoice("A-BUS","ABUS",true);
        chInf.choices[3]=new MTChoice("Generator","GEN",true);
        chInf.choices[4]=new MTChoice("Last Valid","Last",true);
        chInf.choices[5]=new MTChoice("Blank","BLNK",true);

        // USER 1 to USER 10 fill indices 6 to 15, leaving index 16 for Factory.
        for(int i=6,j=1;i<16;i++,j++)
            chInf.choices[i]=new MTChoice("USER "+j,"US"+j,true);

        chInf.choices[16]=new MTChoice("Factory","FACT",true);

        x.put("dMDCfgBackup_INFO", new MTParameter(chInf,22,true,2));

    }
    
    protected void fillInputChannelsInfos(MTChoice[] dnMixChChoices, Map x)
    {
        MTChoiceInfo chInf = new MTChoiceInfo();
        chInf.name="Left";
        chInf.choices=dnMixChChoices;

        x.put("dDnMixInLeft_INFO", new MTParameter(chInf,22,true,2));

        chInf = new MTChoiceInfo();
        chInf.name="Right";
        chInf.choices=dnMixChChoices;

        x.put("dDnMixInRight_INFO", new MTParameter(chInf,22,true,2));

        chInf = new MTChoiceInfo();
        chInf.name="Center";
        chInf.choices=dnMixChChoices;

        x.put("dDnMixInCenter_INFO", new MTParameter(chInf,22,true,2));

        chInf = new MTChoiceInfo();
        chInf.name="LFE";
        chInf.choices=dnMixChChoices;

        x.put("dDnMixInLFE_INFO", new MTParameter(chInf,22,true,2));

        chInf = new MTChoiceInfo();
        chInf.name="Ls";
        chInf.choices=dnMixChChoices;

        x.put("dDnMixInLs_INFO", new MTParameter(chInf,22,true,2));

        chInf = new MTChoiceInfo();
        chInf.name="Rs";
        chInf.choices=dnMixChChoices;

        x.put("dDnMixInRs_INFO", new MTParameter(chInf,22,true,2));

        chInf = new MTChoiceInfo();
        chInf.name="Left Source";
        chInf.choices=dnMixChChoices;

        x.put("aUpMixSrcL_INFO", new MTParameter(chInf,22,true,2));

        chInf = new MTChoiceInfo();
        chInf.name="Right Source";
        chInf.choices=dnMixChChoices;

        x.put("aUpMixSrcR_INFO", new MTParameter(chInf,22,true,2));

        
        //bus 
    
        chInf=new MTChoiceInfo();
        chInf.name=LEX.GenericTitles[185];

        // versions before 300 offer six choices, later ones seven
        chInf.choices=new MTChoice[(serviceVersion<300)?6:7];
        
        // we need to assign manually the html and rcp values as they are not exactly the same
        for(int i=0;i<chInf.choices.length;i++)
        {
            // The first arrays need at least six entries and the "_2" arrays at least seven,
            // matching the choice count above.
            if(serviceVersion<300)
                chInf.choices[i]=new MTChoice(CS_AUDIO_VALS[i], CS_AUDIO_VALS_RCP[i], true);
            else
                chInf.choices[i]=new MTChoice(CS_AUDIO_VALS_2[i], CS_AUDIO_VALS_RCP_2[i], true);
        }
        
        MTParameter param = new MTParameter(chInf,22,true,2);
        x.put("aBusOUTCfg_INFO", param);
        
        // Delay slider from 0 to 47 in steps of 1.
        MTSliderInfo slInfoDelayF=new MTSliderInfo(LEX.GenericTitles[75],
                0.0,47.0,1.0, 3, 0.0,
                LEX.GenericUnits[8]);
        x.put("dMDCfgDelaySample_INFO", new MTParameter(slInfoDelayF,21,true,2));

        //SLE Preset
        x.put("dMDCfgInputPreset", new MTParameter(new Integer(mdPreset_in), 1, true, 1));
        x.put("dMDCfgLoadPreset", new MTParameter(new Integer(mdPreset_load), 1, true, 1));
        x.put("dMDCfgSavePreset", new MTParameter(new Integer(mdPreset_save), 1, true, 1));

        //SLE Factory
        x.put("dFactoryParam", new MTParameter(new Integer(factoryParams), 1, true, 2));
        x.put("dFactoryAlarm", new MTParameter(new Integer(factoryAlarms), 1, true, 2));
    }
    
    //------------------------- PCM
    
    private void processPcmBSMode_INFO(Map exMap)
    {
        MTParameter p=(MTParameter)parameters.get("dPCMBitStreamMode_INFO");
        MTChoiceInfo chInfo=(MTChoiceInfo)p.getValue();
        // Mode 0 offers the first seven bit stream modes. Any other mode gets an eighth slot,
        // filled only for modes 1 and 2, from entries 8 and 9 of BIT_STREAM_MODE_VALS.
        chInfo.choices=new MTChoice[(pcmCodingMode==0)?7:8];
        for(int i=0;i<=6;i++)
            chInfo.choices[i]=new MTChoice(BIT_STREAM_MODE_VALS[i], null, true);
        
        if(pcmCodingMode==1)
            chInfo.choices[7]=new MTChoice(BIT_STREAM_MODE_VALS[8], null, true);
        else if(pcmCodingMode==2)
            chInfo.choices[7]=new MTChoice(BIT_STREAM_MODE_VALS[9], null, true);
        exMap.put("dPCMBitStreamMode_INFO", p);
    }
    
    //------------------------- Dolby Up Mix

    /** 
     * Potentially updates the data related to the Dolby Up Mix current processing.
     * @return true if a param has been changed and was put in the output map.
     */
    private boolean _1601(byte [] data, Map exMap)
    {
        // Returns true only when the processing value changes, and only then are the dependent DUP
        // parameters refreshed.
        int tmp=checkRange(data[0], 0, 3);
        
        if(dupUpMixCurrentProc!=tmp)
        {
            dupUpMixCurrentProc=tmp;
            exMap.put("dDUPCurrentProc", new MTParameter(new Integer(tmp), 1, true, 1));
            updateDUP701_Dependencies(exMap);
            return true;
        }
        
        return false;
    }
    
    //------------------------- Dolby Encoder
        
    /**
     * Updates the status of the CAT 559 D Dolby encoder.
     * @param data status bytes
     * @param exMap the output parameter map where parameters changed now will be put
     */
    private boolean _1459(byte[] data, Map exMap)
    {
        int tmp=checkRange(data[0], 0, 2);
        if(cat559D_encoderStatus!=tmp)
        {
            cat559D_encoderStatus=tmp;
            exMap.put("dDolbyDEncEncoderStatus", new MTParameter(new Integer(tmp), 1, true, 1));            
        }
        
        tmp=checkRange(data[3], 0, 4);
        if(cat559D_bitstreamStatus!=tmp)
        {
            cat559D_bitstreamStatus=tmp;
            exMap.put("dDolbyDEncBitstreamStatus", new MTParameter(new Integer(tmp), 1, true, 1));            
        }
        
        // Returns true whether or not a value changed. data[1] and data[2] are not read.
        return true;
    } 
    
    /**
     * Updates the configuration of the CAT 559 D Dolby encoder.
     * @param data configuration bytes
     * @param exMap the output parameter map where parameters changed now will be put
     */
    private boolean _1456(byte[] data, Map exMap)
    {
        int tmp=checkRange(data[0], 0, 7);
        if(cat559D_encoderMode!=tmp)
        {
            cat559D_encoderMode=tmp;
            exMap.put("dDolbyDEncEncoderMode", new MTParameter(new Integer(tmp), 1, true, 2));            
        }
        
        tmp=checkRange((data[1]>>1)&0x07, 0, 6);
        if(cat559D_streamNumber!=tmp)
        {
            cat559D_streamNumber=tmp;
            exMap.put("dDolbyDEncStreamNumber", new MTParameter(new Integer(tmp), 1, true, 2));            
        }
        
        tmp=checkRange((data[1]>>4)&0x03, 0, 2);
        if(cat559D_bitstreamFormat!=tmp)
        {
            cat559D_bitstreamFormat=tmp;
            exMap.put("dDolbyDEncBitstreamFormat", new MTParameter(new Integer(tmp), 1, true, 2));            
        }
        
        tmp=checkRange((int)data[2], 0, 17);
        if(cat559D_dataRate!=tmp)
        {
            cat559D_dataRate=tmp;
            exMap.put("dDolbyDEncDataRate", new MTParameter(new Integer(tmp), 1, true, 2));            
        }
        
        // eight possible metadata sources
        tmp=checkRange((int)(data[3]&0x0F), 0, 7);
        if(cat559D_metaSource!=tmp)
        {
            cat559D_metaSource=tmp;
            exMap.put("dDolbyDEncMetaSource", new MTParameter(new Integer(tmp), 1, true, 2));            
            // The shuffler labels depend on the meta source through the program number, so they
            // are rebuilt whenever it changes.
            updateAC3EncShufflerInputs(exMap);
        }
        
        // Reversion mode is a single bit, so it needs no range check.
        tmp=((int)(data[3])>>4)&0x01;
        if(cat559D_reversionMode!=tmp)
        {
            cat559D_reversionMode=tmp;
            exMap.put("dDolbyDEncMetaReversionMode", new MTParameter(new Integer(tmp), 1, true, 2));            
        }
        
        // Latency is a big-endian 16-bit value made of data[4] (high) and data[5] (low), masked so
        // negative bytes do not sign-extend.
        tmp=(0xFF&((int)(data[4])))<<8;
        tmp=tmp|(0xFF&((int)(data[5])));
        
        if(cat559D_encoderLatency!=tmp)
        {
            cat559D_encoderLatency=tmp;
            // The card reports the latency with an offset of 150, so the parameter shows the raw
            // value minus 150; for example bytes 0x00, 0xC8 give 200, published as 50. The raw
            // value is what stays cached, because setCAT559_D_CONFIG resends it unchanged.
            exMap.put("dDolbyDEncEncoderLatency", new MTParameter(new Integer(tmp-150), 1, true, 2));            
        }
        
        return true;
    }
    
    /** 
     * Set the dolby encoder configuration of the CAT 559 D Dolby encoder.
     * 
     * @param idx index of the byte to change
     * @param val value to set for the byte at position index
     * @param key the key under which the param has been retrieved
     */
    private void setCAT559_D_CONFIG(int idx, int val, String key)
    {
        // Every config command resends all six config bytes, rebuilt from the cached fields in the
        // same layout _1456 parses: data[n] goes to msg[n+2]. Only the byte selected by idx is
        // replaced.
        byte [] msg=new byte[8];
        msg[0]=0x14;
        msg[1]=(byte)0x57;
        
        msg[2]=(byte)cat559D_encoderMode;
        // Stream number sits in bits 1 to 3 and bitstream format in bits 4 to 5, matching the
        // shifts used when parsing data[1].
        msg[3]=(byte)(((cat559D_streamNumber<<1) | (cat559D_bitstreamFormat<<4))&0xFF);
        msg[4]=(byte)cat559D_dataRate;
        msg[5]=(byte)((cat559D_metaSource | (cat559D_reversionMode<<4))&0xFF);
        msg[6]=(byte)((cat559D_encoderLatency>>8)&0xFF);
        msg[7]=(byte)(cat559D_encoderLatency&0xFF);
        
        // Latency spans two bytes, high then low, so idx 6 writes msg[6] and msg[7].
        if(idx==6)
        {
            msg[idx]=(byte)((val>>8)&0xFF);
            msg[idx+1]=(byte)(val&0xFF);
        }
        else
            msg[idx]=(byte)val;
        
        // 5207 is 0x1457, the same value as the two header bytes in msg[0] and msg[1].
        setCommand(5207,msg,key,false);
    }
    
    public void setCAT559_D_EncoderMode(String type, Object val)
    {
        int v=DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), 
                cat559D_encoderMode, 0, 7);
        // Integer.MAX_VALUE from getNewIntVal means there is no new value to apply, so no command
        // is sent.
        if(v==Integer.MAX_VALUE)
            return;
        
        setCAT559_D_CONFIG(2,v,"dDolbyDEncEncoderMode");
    }
    
    public void setCAT559_D_StreamNumber(String type, Object val)
    {
        int v=DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), 
                cat559D_streamNumber, 0, 6);
        if(v==Integer.MAX_VALUE)
            return;
        
        // Stream number and bitstream format share one byte, so the cached format is merged back
        // in. Otherwise the command would clear it on the card.
        v=(v<<1) | (cat559D_bitstreamFormat<<4);
        
        setCAT559_D_CONFIG(3,v,"dDolbyDEncStreamNumber");
    }
    
    public void setCAT559_D_BitstreamFormat(String type, Object val)
    {
        int v=DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), 
                cat559D_bitstreamFormat, 0, 2);
        if(v==Integer.MAX_VALUE)
            return;
        
        // The cached stream number is merged back in so that only the format bits change.
        v=(cat559D_streamNumber<<1) | (v<<4);
        
        setCAT559_D_CONFIG(3,v,"dDolbyDEncBitstreamFormat");
    }
    
    public void setCAT559_D_DataRate(String type, Object val)
    {
        int v=DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), 
                cat559D_dataRate, 0, 17);
        if(v==Integer.MAX_VALUE)
            return;
        
        setCAT559_D_CONFIG(4,v,"dDolbyDEncDataRate");
    }
    
    public void setCAT559_D_MetaSource(String type, Object val)
    {
        int v=DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), 
                cat559D_metaSource, 0, 7);
        if(v==Integer.MAX_VALUE)
            return;
        
        // Meta source (low nibble) and reversion mode (bit 4) share one byte, so the cached
        // reversion mode is kept.
        v=v | (cat559D_reversionMode<<4);
        
        setCAT559_D_CONFIG(5,v,"dDolbyDEncMetaSource");
    }
    
    public void setCAT559_D_ReversionMode(String type, Object val)
    {
        int v=DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), 
                cat559D_reversionMode, 0, 7);
        if(v==Integer.MAX_VALUE)
            return;
        
        // The cached meta source is kept in the low nibble.
        v=cat559D_metaSource | (v<<4);
        
        setCAT559_D_CONFIG(5,v,"dDolbyDEncMetaReversionMode");
    }
    
    public void setCAT559_D_EncoderLatency(String type, Object val)
    {
        // Latency changes are dropped unless the external module firmware is at least 1019. While
        // extModuleVersionNumber is still -1, every request is ignored.
        if(extModuleVersionNumber<1019)
            return;
        
        // The user value gets the 150 offset back before the range check, so the accepted user
        // range is 0 to 150 (raw 150 to 300).
        int v=DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue()+150, 
                cat559D_encoderLatency, 150, 300);
        if(v==Integer.MAX_VALUE)
            return;
        
        setCAT559_D_CONFIG(6,v,"dDolbyDEncEncoderLatency");
    }
    
    /**
     * Updates the input and output channel selection of the CAT 559 D Dolby encoder.
     * @param data selection bytes, two inputs per byte followed by the output selection
     * @param exMap the output parameter map where parameters changed now will be put
     */
    private boolean _144E(byte[] data, Map exMap)
    {
        // The reported bytes are kept so the in/out setters can resend every selection they are
        // not changing.
        cat559D_IOSelBytes=data;
        
        int tmp;
        
        // Four bytes times two nibbles give the eight input selections; j is the channel index of
        // the low nibble.
        for(int i=0,j=0;i<4;i++,j+=2)
        {
            tmp=data[i]&0x000F;
            if(cat559D_inSel[j]!=tmp)
            {
                cat559D_inSel[j]=tmp;
                exMap.put(DOLBYD_ENC_IN_SEL_SRC[j], new MTParameter(new Integer(tmp), 1, true, 2));            
            }
            
            tmp=(data[i]>>4)&0x000F;
            if(cat559D_inSel[j+1]!=tmp)
            {
                cat559D_inSel[j+1]=tmp;
                exMap.put(DOLBYD_ENC_IN_SEL_SRC[j+1], new MTParameter(new Integer(tmp), 1, true, 2));            
            }
        } 
        
        // Only the low three bits carry the output selection, giving 0 to 7.
        tmp=data[4]&0x0007;
        if(cat559D_outSel!=tmp)
        {
            cat559D_outSel=tmp;
            exMap.put("dDolbyDEncOutSelCh", new MTParameter(new Integer(tmp), 1, true, 2));            
        } 
        
        return true;
    }
    
    public void setCAT559_D_InSel_1(String type, Object val)
    {
        setCAT559_D_InSel(0, type, val);
    }
    
    public void setCAT559_D_InSel_2(String type, Object val)
    {
        setCAT559_D_InSel(1, type, val);
    }
    
    public void setCAT559_D_InSel_3(String type, Object val)
    {
        setCAT559_D_InSel(2, type, val);
    }
    
    public void setCAT559_D_InSel_4(String type, Object val)
    {
        setCAT559_D_InSel(3, type, val);
    }
    
    public void setCAT559_D_InSel_5(String type, Object val)
    {
        setCAT559_D_InSel(4, type, val);
    }
    
    public void setCAT559_D_InSel_6(String type, Object val)
    {
        setCAT559_D_InSel(5, type, val);
    }
    
    public void setCAT559_D_InSel_7(String type, Object val)
    {
        setCAT559_D_InSel(6, type, val);
    }
    
    public void setCAT559_D_InSel_8(String type, Object val)
    {
        setCAT559_D_InSel(7, type, val);
    }
    
    /** 
     * set the input selection for the inputs of a module. 
     * Only used with the Dolby CAT 559 D encoder.
     * @param ch the channel (0-7)
     * @param type any string supported by the Miranda protocol
     */
    private void setCAT559_D_InSel(int ch, String type, Object val)
    {
        int v=DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), 
                cat559D_inSel[ch], 0, 15);
        if(v==Integer.MAX_VALUE)
            return;
        
        // two channels share one byte: even channels in the low nibble, odd ones in the high nibble
        if((ch%2)==0)
            v=v | (cat559D_inSel[ch+1]<<4);
        else
            v=cat559D_inSel[ch-1] | (v<<4);
        
        byte [] msg = new byte[7];
        msg[0]=0x14;
        msg[1]=0x4F;
        // The command starts from the last bytes reported by _144E. It needs that report first,
        // because arraycopy throws on a null source. The report must also be at most five bytes
        // long to fit after the two header bytes.
        System.arraycopy(cat559D_IOSelBytes, 0, msg, 2, cat559D_IOSelBytes.length);
        // Channels map two per byte: ch 5 lands in msg[2 + 5/2] = msg[4].
        msg[2+(ch/2)]=(byte)v;
        
        // 5199 is 0x144F, the same value as the two header bytes in msg[0] and msg[1].
        setCommand(5199,msg,DOLBYD_ENC_IN_SEL_SRC[ch],false);
    }
    
    /**
     * set the output selection for the encoder.
     * Only used with the Dolby CAT 559 D encoder.
     */
    public void setCAT559_D_OutSel(String type, Object val)
    {
        int v=DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue(), 
                cat559D_outSel, 0, 7);
        if(v==Integer.MAX_VALUE)
            return;
        
        byte [] msg = new byte[7];
        msg[0]=0x14;
        msg[1]=0x4F;
        System.arraycopy(cat559D_IOSelBytes, 0, msg, 2, cat559D_IOSelBytes.length);
        // msg[6] carries the fifth reported byte, the output selection.
        msg[6]=(byte)v;
        setCommand(5199, msg, "dDolbyDEncOutSelCh", false);
    }
    
    /**
     * Update the labels for the AC3 Encoder Shuffler, in the case some embedded Dolby program
     * are present in the input program (as it will define the possible shuffling). Also update 
     * the enabled states of the input channels as they may need to be disabled depending on the 
     * program type.
     * @param exMap the outMap to put the parameters in.
     */
    private void updateAC3EncShufflerInputs(Map exMap)
    {
        // pre-3.00 doesn't need to be updated more than it already was done before.
        // Also if no card is present, no need to update more either
        // 2 is the numerical value of the AC3 encoder.
        if(serviceVersion<300 || !allDataReady || dolbeCardInstalled!=2)
            return;
        
        String [] res = new String [6];
        
        // number of valid embedded Dolby E programs present
        int validProg=LEX.VALID_PROGRAMS[ac3EncProgInStatus];
        
        // The program number is the meta source plus one, falling back to 1 when that exceeds the
        // number of valid programs. For example, meta source 3 with 2 valid programs gives 1, and
        // meta source 1 with 4 valid programs gives 2.
        int usedProg=((cat559D_metaSource+1)>validProg)?1:(cat559D_metaSource+1);
        
        String txt;
        boolean enable;
        for(int i=0;i<6;i++)
        {
            // The assignment table row is chosen by the ninth entry of progCodingMode.
            txt= LEX.DOLBY_AC3_ASSIGNMENTS[progCodingMode[8]][i];
            enable=!txt.equalsIgnoreCase("None");
            // Enabled entries are prefixed with the program number; "None" entries are shown as
            // they are and disable that input.
            res[i]= enable?(usedProg+txt):txt;
            
            changeParam(exMap, DOLBYD_ENC_IN_SEL_SRC_I[i], enable, null);
        }
        
        exMap.put("dDolbyEncInSelLabels", new MTParameter(res, 1, true, 1));
    }
    
    /**
     * Update the labels for the Dolby E Encoder Shuffler, in the case some embedded Dolby 
     * programs are present in the input program (as it will define the possible shuffling). Also 
     * update the enabled states of the input channels as they may need to be disabled depending on
     * the program type.
     * @param exMap the outMap to put the parameters in.
     */
    private void updateDolbyEEncShufflerInputs(Map exMap)
    {
        // pre-3.00 doesn't need to be updated more than it already was done before.
        // Also if no card is present, no need to update more either
        // 3 is the numerical value of the Dolby E encoder.
        if(serviceVersion<300 || !allDataReady || dolbeCardInstalled!=3)
            return;
        
        String [] res = new String [8];
        // A bit depth of 0 uses the default table; any other value, including -1, uses the 16-bit
        // table.
        String [][] prog=(cat559E_bitDepth==0)?LEX.DOLBY_PROGRAM_ASSIGNMENTS:LEX.DOLBY_PROGRAM_ASSIGNMENTS_16BITS;
        String txt;
        boolean enable;
        for(int i=0;i<8;i++)
        {
            txt=prog[deEncProgInStatus][i];
            enable=!txt.equalsIgnoreCase("None");
            res[i]=txt;
            
            changeParam(exMap, DOLBYD_ENC_IN_SEL_SRC_I[i], enable, null);
        }
        
        exMap.put("dDolbyEEncInSelLabels", new MTParameter(res, 1, true, 1));
    }
       
    //------------------------- Output Fade
    
    /** 
     * Updates the data related to the output fade feature.
     * @return always true
     */
    private boolean _1144(byte [] data, Map exMap)
    {
        // The raw bytes are kept for later use by the output fade setters.
        outFadeBytes=data;
        
        int tmp;
        for(int i = 0;i<8;i++)
        {
            // Bit i of data[1] is the selection flag of output channel i.
            tmp=((data[1]&(1<<i))==0)?0:1;
            if(outFade_selChannels[i]!=tmp)
            {
                outFade_selChannels[i]=tmp;
                exMap.put(OUT_FADE_OUT_SEL_CH[i], new MTParameter(new Integer(tmp), 1, true, 2));
            }
            
        }
        
        tmp=data[2]&0x0003;
        tmp=checkRange(tmp, 0, 2);
        
        // the card's values 0 and 1 are swapped in the parameter
        if(tmp==0)
            tmp=1;
        else if(tmp==1)
            tmp=0;
        
        if(outFade_mode!=tmp)
        {
            outFade_mode=tmp;
            exMap.put("aOutFadeMode", new MTParameter(new Integer(tmp), 1, true, 2));
        }
        
        // Speed is a big-endian 16-bit value, limited to 1 to 1000 and published minus one, so 0
        // to 999. For example, 0x01, 0xF4 gives 500, shown as 499.
        tmp=((data[3]&0xFF)<<8)|(data[4]&0xFF);
        tmp=checkRange(tmp, 1, 1000);        
        if(outFade_speed!=tmp)
        {
            outFade_speed=tmp;
            exMap.put("aOutFadeSpeed", new MTParameter(new Integer(tmp-1), 1, true, 2));
        }
        
        tmp=data[5]&0x0001;
        if(outFade_inputSel!=tmp)
        {
            outFade_inputSel=tmp;
            exMap.put("aOutFadeInputSel", new MTParameter(new Integer(tmp), 1, true, 2));
        }
        
        tmp=outFade_attenuation.getParameterValue(checkRange(data[6], 0, 96));
        if(tmp!=Integer.MAX_VALUE)
        {
            // Attenuation is published inverted: 90 from the card becomes 6. Integer.MAX_VALUE is
            // taken as no change, and nothing is published.
            exMap.put("aOutFadeAttenuation", new MTParameter(new Integer(96-tmp), 1, true, 2));
        }
        
        return true;
    }
    
    public void setOutFadeSelCh_1(String type, Object val)
    {
        setOutFadeSelCh(0, type, val);
    }
    
    public void setOutFadeSelCh_2(String type, Object val)
    {
        setOutFadeSelCh(1, type, val);
    }
    
    public void setOutFadeSelCh_3(String type, Object val)
    {
        setOutFadeSelCh(2, type, val);
    }
    
}
