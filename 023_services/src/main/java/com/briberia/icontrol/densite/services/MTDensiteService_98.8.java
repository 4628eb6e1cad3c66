package com.briberia.icontrol.densite.services;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.services.commonparams.ThumbnailMediaControl;
import com.briberia.icontrol.densite.services.relation.msb.MSBRelationInterface;
import com.briberia.icontrol.service.IC_StringKeys;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.GenericControlParameterListener;
import com.briberia.icontrol.service.cardcontrol.RGBGenericProcampListener;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.streaming.tools.MTAudioMeterDataStream;
import com.briberia.streaming.tools.MTRawDataProducer;
import com.briberia.streaming.tools.MTRtpTransmitter;
import java.util.HashMap;
import java.util.Map;

public class MTDensiteService_98 extends MTDensiteCardService2
    implements 
    XVP1801_0073Interface,
    MSBRelationInterface,
    RGBGenericProcampListener,
    MTRawDataProducer,
    MSBAdapterParent,
    GenericControlParameterListener
{
    private static MTChoice[] abusSel_V         =new MTChoice[] { new MTChoice(LEX.GenericKeys[121], null, true)};
    private static MTChoice[] abusSel_V_A1      =new MTChoice[] { new MTChoice(LEX.GenericKeys[121], null, true),
                                                                          new MTChoice(LEX.GenericKeys[119], null, true)
                                                                        };
    private static MTChoice[] abusSel_V_A1_A2   =new MTChoice[] { new MTChoice(LEX.GenericKeys[121], null, true),
                                                                          new MTChoice(LEX.GenericKeys[119], null, true),
                                                                          new MTChoice(LEX.GenericKeys[120], null, true)
                                                                        };    

    private MTAudioMeterDataStream[] meterStream=new MTAudioMeterDataStream[4];
    private MTRtpTransmitter[] transmitter=new MTRtpTransmitter[4];
    private boolean[] tramitterStarted=new boolean[] {false,false,false,false};
    private int meterFreqVal=-1;
    private int[] meterStatus=new int[] {-1,-1,-1,-1};
    private int freqMillis;
    private String[] audioTokens;
    
    private byte[] meterBytes;
    private HashMap dataToSave=new HashMap();
    
//-------- THUMBNAIL ----------
    private ThumbnailMediaControl mediaControl=new ThumbnailMediaControl();
    private byte[] thBytes;
    private int thumbnailEnabled=-1;
    private int format=-1;
    private int  quality=-1;
    private int  rate=-1;
    private int header_W=-1;

    
//-------- AUDIO ------------    
    
    private int cardSystem=-1;
    /**
     * -1 means the value has not been received from the card yet.
     */
    private int[] abusPres=new int[]{-1,-1,-1,-1};
    
    private int srcType=-1;
    private int maxAbusValue;

    int[] mix_mode_HD=new int[]{-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1}; 
    int[] mix_aBus_HD=new int[]{-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1}; 
    int[] mix_aCh_HD =new int[]{-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
    int[] mix_bBus_HD=new int[]{-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1}; 
    int[] mix_bCh_HD =new int[]{-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
    private byte[][] audMixer_Bytes =new byte[12][14];
    
    
    private int aud_option=-1;

    /**
     * Starts at -10, below every level the status code tests for.
     */
    private int[] aes_status=new int[]{-10,-10,-10,-10};
    private int[] chSilDet=new int[] {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
    private int[] chPcmStatus=new int[] {-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1};
    
    private int[] alarmsVals=new int[51];
    
    
    
    private void refreshMixerSrcChannels_A(Map exMap, int pair)
    {
        // Does nothing until the mixer data and the card system have both been received.
        if(mix_mode_HD[0]==-1 || srcType==-1)
            return;
        
        byte[] m=audMixer_Bytes[pair];
        int[] idx=new int[]{pair*2,pair*2+1};
        int[] idxByte=new int[] {1,8};
        for(int i=0;i<2;i++)
        {
            // The low 2 bits give the source bus, and the next byte gives its channel. For pair 3,
            // bytes 1 and 2 feed channel 6 and bytes 8 and 9 feed channel 7.
            int src=m[idxByte[i]]&3;
            int ch=m[idxByte[i]+1];
        
            if(srcType==0)
            {
                // A source outside the list for the current srcType is ignored, and the stored bus
                // and channel stay as they were.
                checkMixerSrcChannel_A(idx[i], src, ch, new int[]{0}, new int[]{15}, exMap);
            }
            else
            if(srcType==1)
            {
                checkMixerSrcChannel_A(idx[i], src, ch, new int[]{0,1}, new int[]{15,15}, exMap);
            }
            else
            if(srcType==3)
            {
                checkMixerSrcChannel_A(idx[i], src, ch, new int[]{0,1,2}, new int[]{15,15,15}, exMap);
            }
        }
    }    
    
    private void  checkMixerSrcChannel_A(int idxCh, int srcVal, int chVal, int[] srcVals, int[] chMax, Map exMap)
    {
        for(int i=0;i<srcVals.length;i++)
        {
            if(srcVal==srcVals[i])
            {
                if(mix_aBus_HD[idxCh]!=srcVal)
                {
                    mix_aBus_HD[idxCh]=srcVal;
                    // chMax of 8 selects the 8-entry channel list, and any other value selects the
                    // 16-entry list.
                    checkForChannelInfo_A(idxCh, (chMax[i]==8)?channelSel_8:channelSel_16, exMap);
                    exMap.put(AUD_ABUS_SEL_SRC_A_KEYS[idxCh], ServiceConstants.IntegerParams[srcVal]);
                }

                // The channel is clamped before it is stored and used to index IntegerParams, so
                // an out-of-range byte from the card becomes 0 or 15.
                chVal=checkRange(chVal, 0, chMax[i]);

                if(mix_aCh_HD[idxCh]!=chVal)
                {
                    mix_aCh_HD[idxCh]=chVal;
                    exMap.put(AUD_CH_SEL_SRC_A_KEYS[idxCh], ServiceConstants.IntegerParams[chVal]);
                }
                return;
            }
        }
    }        

    private void checkForChannelInfo_A(int ch, MTChoice[] nChoices, Map exMap)
    {
        MTParameter param=(MTParameter)parameters.get(AUD_CH_SEL_SRC_A_KEYS_I[ch]);
        MTChoiceInfo chInfo=(MTChoiceInfo)param.getValue();
        
        // The list is replaced only when its length differs. A list of the same length with
        // different labels is kept.
        if(chInfo.choices.length!=nChoices.length)
        {
            chInfo.choices=nChoices;
            exMap.put(AUD_CH_SEL_SRC_A_KEYS_I[ch], param);
        }
    }    

//----------------------    
    
    private void refreshMixerSrcChannels_B(Map exMap, int pair)
    {
        if(mix_mode_HD[0]==-1 || srcType==-1)
            return;
        
        byte[] m=audMixer_Bytes[pair];
        int[] idx=new int[]{pair*2,pair*2+1};
        int[] idxByte=new int[] {4,11};
        for(int i=0;i<2;i++)
        {
            // Same layout as the A side, but the B sources sit at bytes 4 and 11, with their
            // channels right after.
            int src=m[idxByte[i]]&3;
            int ch=m[idxByte[i]+1];
        
            if(srcType==0)
            {
                checkMixerSrcChannel_B(idx[i], src, ch, new int[]{0}, new int[]{15}, exMap);
            }
            else
            if(srcType==1)
            {
                checkMixerSrcChannel_B(idx[i], src, ch, new int[]{0,1}, new int[]{15,15}, exMap);
            }
            else
            if(srcType==3)
            {
                checkMixerSrcChannel_B(idx[i], src, ch, new int[]{0,1,2}, new int[]{15,15,15}, exMap);
            }
        }
    }    
    
    private void  checkMixerSrcChannel_B(int idxCh, int srcVal, int chVal, int[] srcVals, int[] chMax, Map exMap)
    {
        for(int i=0;i<srcVals.length;i++)
        {
            if(srcVal==srcVals[i])
            {
                if(mix_bBus_HD[idxCh]!=srcVal)
                {
                    mix_bBus_HD[idxCh]=srcVal;
                    checkForChannelInfo_B(idxCh, (chMax[i]==8)?channelSel_8:channelSel_16, exMap);
                    exMap.put(AUD_ABUS_SEL_SRC_B_KEYS[idxCh], ServiceConstants.IntegerParams[srcVal]);
                }

                chVal=checkRange(chVal, 0, chMax[i]);

                if(mix_bCh_HD[idxCh]!=chVal)
                {
                    mix_bCh_HD[idxCh]=chVal;
                    exMap.put(AUD_CH_SEL_SRC_B_KEYS[idxCh], ServiceConstants.IntegerParams[chVal]);
                }
                return;
            }
        }
    }        

    private void checkForChannelInfo_B(int ch, MTChoice[] nChoices, Map exMap)
    {
        MTParameter param=(MTParameter)parameters.get(AUD_CH_SEL_SRC_B_KEYS_I[ch]);
        MTChoiceInfo chInfo=(MTChoiceInfo)param.getValue();
        
        if(chInfo.choices.length!=nChoices.length)
        {
            chInfo.choices=nChoices;
            exMap.put(AUD_CH_SEL_SRC_B_KEYS_I[ch], param);
        }
    }    
    
    
    
    
    
//--------------------------------------
    protected boolean processCardSystemDep(Map exMap)
    {
        // Returns false until both the bus presence and the card system have arrived. A cardSystem
        // of 0 allows only V, 1 adds A1, and any other value adds A1 and A2.
        if(abusPres[0]==-1 || cardSystem==-1) return false;
        
        MTChoice[] abusSel;
        
        if(cardSystem==0)
        {
            abusSel=abusSel_V;
            srcType=0 ;
            maxAbusValue=0;
        }
        else
        if(cardSystem==1)
        {
            abusSel=abusSel_V_A1;
            srcType=1 ;
            maxAbusValue=1;
        }
        else
        {
            abusSel=abusSel_V_A1_A2;
            srcType=3 ;
            maxAbusValue=2;
        }
        
        boolean updateChoices=false;
        MTParameter param=(MTParameter) parameters.get(AUD_ABUS_SEL_SRC_A_KEYS_I[0]);
        MTChoiceInfo chInfo=(MTChoiceInfo) param.getValue();
        
        // Only the first A-bus parameter is compared. All 24 A and 24 B selectors get the same
        // list, so one check stands for all of them.
        if(chInfo.choices.length==abusSel.length)
        {
            for(int i=0;i<chInfo.choices.length;i++ )
            {
                if(!chInfo.choices[i].label.equals(abusSel[i].label))
                {
                    updateChoices=true;
                    break;
                }
            }
        }
        else
            updateChoices=true;

        if(updateChoices)
        {
            for(int i=0;i<24;i++)
            {
                param=(MTParameter) parameters.get(AUD_ABUS_SEL_SRC_A_KEYS_I[i]);                
                chInfo=(MTChoiceInfo) param.getValue();
                chInfo.choices=abusSel;
                exMap.put(AUD_ABUS_SEL_SRC_A_KEYS_I[i], param);
                // A selected bus that no longer exists in the shorter list is reset to 0 and
                // reported. A value of -1 is left as is.
                if(mix_aBus_HD[i]>=chInfo.choices.length)
                {
                    mix_aBus_HD[i]=0;
                    exMap.put(AUD_ABUS_SEL_SRC_A_KEYS[i], ServiceConstants.IntegerParams[0]);
                }

                param=(MTParameter) parameters.get(AUD_ABUS_SEL_SRC_B_KEYS_I[i]);                
                chInfo=(MTChoiceInfo) param.getValue();
                chInfo.choices=abusSel;
                exMap.put(AUD_ABUS_SEL_SRC_B_KEYS_I[i], param);
                if(mix_bBus_HD[i]>=chInfo.choices.length)
                {
                    mix_bBus_HD[i]=0;
                    exMap.put(AUD_ABUS_SEL_SRC_B_KEYS[i], ServiceConstants.IntegerParams[0]);
                }                
            }        
        }

        // Runs after the choice lists are set, so every channel is checked again against the
        // srcType that was just chosen.
        for(int  pair=0;pair<12;pair++)
        {
            refreshMixerSrcChannels_A(exMap, pair);    
            refreshMixerSrcChannels_B(exMap, pair);    
        }
        
        return true;
    }
    
    private void checkCardSystemStatus(Map exMap)
    {
        
    }
    
    
   

    private void processGlobalAudioStatus(Map exMap)
    {
        if(!allDataReady)
            return;

        // Priority order: the alarm at index 8, then disabled audio, then any group at level 3,
        // then level 2 (AES first), then all groups at 0, and otherwise OK.
        if(alarmsVals[8]==1)
        {
            sendDashboardStatus(3,0,"Card System Mismatch", "aAudioStatus_INFO", exMap, null);
            return;
        }        
        
        if(aud_option==0 && cardSystem==0)
        {
            sendDashboardStatus(0,1,"Audio Control Disabled", "aAudioStatus_INFO", exMap, null);
            return;
        }
        
        
        int st=-1;
        int mxAES=0;
        int mxSil=0;
        int mxPcm=0;
        // st is not reset between the three loops, so mxSil is the highest of the AES and silence
        // values and mxPcm is the highest of all three groups. Only the first 16 of the 32 silence
        // entries are examined.
        for(int i=0;i<4;i++)
        {
            if(aes_status[i]>st)
                st=aes_status[i];
        }
        if(st>=3)
        {
            sendDashboardStatus(3,1,"AES (s) Absent", "aAudioStatus_INFO", exMap, null);
            return;
        }
        mxAES=st;
        
        for(int i=0;i<16;i++)
        {
            if(chSilDet[i]>st)
                st=chSilDet[i];
        }
        if(st>=3)
        {
            sendDashboardStatus(3,1,"CH(s) Silence", "aAudioStatus_INFO", exMap, null);
            return;
        }
        mxSil=st;
        
        
        for(int i=0;i<16;i++)
        {
            if(chPcmStatus[i]>st)
                st=chPcmStatus[i];
        }
        if(st>=3)
        {
            sendDashboardStatus(3,1,"CH(s) Non PCM Detected", "aAudioStatus_INFO", exMap, null);
            return;
        }
        mxPcm=st;
        
        
        if(mxAES==2 || mxSil==2 || mxPcm==2)
        {
            if(mxAES==2)  
                sendDashboardStatus(2,1,"AES (s) Absent", "aAudioStatus_INFO", exMap, null);
            else            
            if(mxSil==2)   
                sendDashboardStatus(2,1,"CH(s) Silence", "aAudioStatus_INFO", exMap, null);
            else            
            if(mxPcm==2)   
                sendDashboardStatus(2,1,"CH(s) Non PCM Detected", "aAudioStatus_INFO", exMap, null);
            return;
        }
        
        
        // A result below 0 in every group, for example before any status arrives, also ends in
        // "Audio OK".
        if(mxAES==0 && mxSil==0 && mxPcm==0)
        {
            sendDashboardStatus(0,1,"All Audio Disabled", "aAudioStatus_INFO", exMap, null);
            return;
        }
        
        sendDashboardStatus(1,1,"Audio OK", "aAudioStatus_INFO", exMap, null);
    }
    
  
    
    
    private boolean _1001(byte[] m, HashMap exMap)
    {
        // Only a 4-byte thumbnail payload is accepted. It holds mode, format, quality and rate.
        if(m.length!=4)
            return false;
        
        boolean changed=false;
        thBytes=m;
        // thBytes aliases the caller's array, so clearing bit 7 also changes m. The rate is kept
        // in the range 0..127.
        thBytes[3]=(byte) (thBytes[3]&127);
       
        try
        {
            if(thumbnailEnabled!=thBytes[0])
            {
                thumbnailEnabled=thBytes[0];
                exMap.put("vThumb_M", ServiceConstants.IntegerParams[thumbnailEnabled]);
                changed=true;
                
                // Mode 2 deactivates choices 0 and 2 of the format list. Only choice 0 is compared
                // because both are always switched together.
                boolean enableSmallLarge=(thumbnailEnabled==2)?false:true;
                MTParameter p=(MTParameter) parameters.get("vThumb_F_INFO");
                if(p!=null && p.getValue()!=null)
                {
                    MTChoiceInfo info=(MTChoiceInfo) p.getValue();
                    
                    if(info.choices[0].active!=enableSmallLarge)
                    {
                        info.choices[0].active=enableSmallLarge;
                        info.choices[2].active=enableSmallLarge;
                        exMap.put("vThumb_F_INFO", p);
                    }
                }
            }
            
            if(format!=thBytes[1])
            {
                // The first format value does not stop the media control. A later change does, so
                // the setStarted(true) below can report a new start and the JPEG header is fetched
                // again.
                if(format!=-1)
                    mediaControl.setStarted(false);
                    
                format=thBytes[1];
                exMap.put("vThumb_F", ServiceConstants.IntegerParams[format]);
                changed=true;
            }
            
            if(quality!=thBytes[2])
            {
                quality=thBytes[2];
                exMap.put("vThumb_Q", ServiceConstants.IntegerParams[quality]);
                changed=true;
            }            
            
            if(rate!=thBytes[3])
            {
                rate=thBytes[3];
                exMap.put("vThumb_R", ServiceConstants.IntegerParams[rate]);
                changed=true;
            }            
            
            // When setStarted(true) returns true, the cached header width is reset before the
            // header is requested.
            if(thumbnailEnabled!=0 && mediaControl.setStarted(true))
            {
                header_W=-1;
                getJPEGHeader();
            }
            
            if(changed)
                saveThumbnailData();
            
        }catch(Exception  eX)
        {
            log.error("_1001", eX);
        }
        
        return changed;
    }
    
    
    private boolean _10A1(byte[] m, HashMap exMap)
    {
        this.meterBytes=m;
        boolean isChanged=false;
        for(int i=0;i<4;i++)
        {
            // Bit 7 set means the meter is on, and the low nibble plus one becomes its status. For
            // example 0x83 gives 4 and 0x05 gives 0. getMeterByte does the reverse.
            int tmp=(m[i]&0x80)==0?0:(m[i]&0xf)+1;
            
            if(meterStatus[i]!=tmp)
            {
                // Moving between two nonzero statuses only updates the value. The transmitter is
                // started or stopped only when the meter goes to or from 0, or on the first value
                // after -1.
                if(meterStatus[i]!=0 && tmp!=0 && meterStatus[i]!=-1)
                    meterStatus[i]=tmp;
                else
                {
                    meterStatus[i]=tmp;
                    processAlmActivation(i);
                                                
                }
                
                exMap.put(IC_StringKeys.METER_ENABLED[i], ServiceConstants.IntegerParams[meterStatus[i]]);
                isChanged=true;
            }
        }
        
        
        // Maps the card's interval byte back to the UI selection: 10 or less gives 2, 11 to 15
        // gives 1, and anything higher gives 0. This is the inverse of getSetFreq (20, 15, 10).
        int v=m[4];
        if(v<=10)
            v=2;
        else
        if(v<=15)
            v=1;
        else
            v=0;
        
        if(meterFreqVal!=v)
        {
            meterFreqVal=v;
            isChanged=true;
            exMap.put("aMeter_freq", new MTParameter(new Integer(meterFreqVal), 1, true, 1));
        }
        
        updateRalmTiming();
        
        // Values are persisted only after all data is ready. Earlier changes still go into exMap
        // but are not saved.
        if(isChanged && allDataReady)
        {
            for(int i=0;i<4;i++)
            {
                dataToSave.put(IC_StringKeys.METER_ENABLED[i], new Integer(meterStatus[i]));
            }
            dataToSave.put("aMeter_freq", new Integer(meterFreqVal));            
            
            saveData();
        }
        return isChanged;
    }
    
    
    private void processAlmActivation(int idx)
    {
        try
        {
            if(meterStatus[idx]==0)
            {
                // A transition from -1 to 0 finds no transmitter, so nothing is stopped.
                if(transmitter[idx]!=null)
                {
                    transmitter[idx].stop();
                    transmitter[idx].dispose();
                    transmitter[idx]=null;
                    tramitterStarted[idx]=false;
                }
            }
            else
            {
                // Each activation creates a new stream and transmitter from audioTokens[idx], so
                // the tokens must be set first. Failures are printed and not passed to the caller.
                meterStream[idx]=new MTAudioMeterDataStream(this);
                transmitter[idx]=MTRtpTransmitter.newInstance(audioTokens[idx], meterStream[idx]);
                transmitter[idx].init();
                transmitter[idx].start();
                tramitterStarted[idx]=true;
            }
        }catch(Exception x)
        {
            x.printStackTrace();
        }
    }
    
    private void updateRalmTiming()
    {
        if(meterBytes!=null)
        {
            // freqMillis is the interval byte times one field period. For example 15 gives 250 ms
            // when is60HzIn() is true and 300 ms otherwise.
            if(is60HzIn())
                freqMillis=(int)(meterBytes[4]*16.67);
            else
                freqMillis=(int)(meterBytes[4]*20.0);
        }
    }
    
    public void setMeterE_0(String type, Object val)
    {
        setMeterEnable(0,type, val);
    }
    
    public void setMeterE_1(String type, Object val)
    {
        setMeterEnable(1,type, val);
    }    
    
    public void setMeterE_2(String type, Object val)
    {
        setMeterEnable(2,type, val);
    }
    
    public void setMeterE_3(String type, Object val)
    {
        setMeterEnable(3,type, val);
    }    
    
    
    
    
    private void setMeterEnable(int idx, String key, Object val)
    {
        // The type is always passed as "SET". Integer.MAX_VALUE is treated as nothing to send, and
        // the enable value is limited to 0..12.
        int v=DensiteByteParser.getNewIntVal("SET", ((Integer)val).intValue() , meterStatus[idx], 0, 12);
        if(v==Integer.MAX_VALUE) return;
        
        byte[] msg=new byte[7];
        msg[0]=0x10;
        msg[1]=(byte)0xa2;
        // Resends the last 4258 payload with one part changed, so meterBytes must already have
        // been received by _10A1 and be at most 5 bytes long. It holds 4 meter bytes and the
        // interval byte in msg[2..6].
        System.arraycopy(meterBytes, 0, msg, 2, meterBytes.length);
        // Only the addressed meter's byte is replaced, so the other meters and the interval go
        // back to the card unchanged.
        msg[2+idx]=getMeterByte(v);
        // 4258 is 0x10A2, the same value as the two header bytes in msg[0] and msg[1].
        setCommand(4258, msg, key, false);       
    }
    
    /**
     * Builds the full message from the arguments and not from meterBytes, so meterEn needs 4
     * entries.
     */
    private void activateMeter(int[] meterEn, int meterFr)
    {
        meterFr=getSetFreq(meterFr);
        
        byte[] msg=new byte[7];
        msg[0]=0x10;
        msg[1]=(byte)0xa2;
        
        for(int i=0;i<4;i++)
            msg[2+i]=getMeterByte(meterEn[i]);
        
        msg[6]=(byte)meterFr;
        setCommand(4258, msg, "aMeter_E", false);
    }       
    
    private byte getMeterByte(int meterEn)
    {
        if(meterEn==0)
            return 0;
        
        // For example, status 4 is sent as 0x83.
        return (byte)(0x80 | (meterEn-1));
    }
    
    
    private void setMeterFreq(String type,  Object val)
    {
        int v=DensiteByteParser.getNewIntVal(type, ((Integer)val).intValue() , meterFreqVal, 0, 2);
        if(v==Integer.MAX_VALUE) return;
        
        v=getSetFreq(v);
        
        byte[] msg=new byte[7];
        msg[0]=0x10;
        msg[1]=(byte)0xa2;
        System.arraycopy(meterBytes, 0, msg, 2, meterBytes.length);
        msg[6]=(byte)v;
        setCommand(4258, msg, "aMeter_freq", false);        
    }
    
    private int getSetFreq(int soft)
    {
        // maps the UI selection (0..2) to the value written to the card
        if(soft==0)
            return 20;
        if(soft==1)
            return 15;
        
        return 10;
    }
    
}
