package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.densite.interfaces.ParameterConstantsHelper;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.interfaces.XVP3901_0102Interface;
import com.briberia.icontrol.densite.services.commonparams.AGCClass;
import com.briberia.icontrol.densite.services.commonparams.AudioDownmixClass;
import com.briberia.icontrol.densite.services.commonparams.AudioDynamicProcClass;
import com.briberia.icontrol.densite.services.commonparams.AudioProcClass;
import com.briberia.icontrol.densite.services.commonparams.DSP700Class;
import com.briberia.icontrol.densite.services.commonparams.DolbyD_EncoderClass;
import com.briberia.icontrol.densite.services.commonparams.DolbyDecoderClass;
import com.briberia.icontrol.densite.services.commonparams.DolbyE_EncoderClass;
import com.briberia.icontrol.densite.services.commonparams.GenericParamClassOwner;
import com.briberia.icontrol.densite.services.commonparams.LoudnessParamClass;
import com.briberia.icontrol.densite.services.commonparams.MetadataGeneratorClass;
import com.briberia.icontrol.densite.services.commonparams.MixerParamClass;
import com.briberia.icontrol.densite.services.commonparams.RALMClass;
import com.briberia.icontrol.densite.services.commonparams.ThumbnailClass;
import com.briberia.icontrol.densite.services.commonparams.VideoMetadataClass;
import com.briberia.icontrol.densite.services.commonparams.VideoTimingClass;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTProfileData;
import com.briberia.icontrol.service.ServiceAlarmGroup;
import com.briberia.icontrol.service.ServiceParameterToleranceGroup;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;
import com.briberia.icontrol.service.cardcontrol.ServiceConstants;
import com.briberia.streaming.tools.MTRawDataProducer;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Card service that writes profiles and tracks Dolby delay and lipsync status. Profile writes
 * block the calling thread until ackReception or nackReception clears the wait flag, or until the
 * wait times out.
 */
public abstract class MTDensiteService_3981 extends MTDensiteCardService2
    implements XVP1801_0073Interface, XVP3901_0102Interface, 
                       GenericParamClassOwner, VideoTimingClass.VideoTimingClassOwner, AudioProcClass.AudioProcClassOwner,
                       MixerParamClass.MixerParamClassOwner, AudioDownmixClass.AudioDownmixClassOwner,
                       MetadataGeneratorClass.MetadataGeneratorClassOwner,
                       DolbyDecoderClass.DolbyDecoderClassOwner, DolbyE_EncoderClass.DolbyE_EncoderClassOwner, DolbyD_EncoderClass.DolbyD_EncoderClassOwner,
                       DSP700Class.DSP700ClassOwner, AGCClass.AGCClassOwner,
                       AudioDynamicProcClass.AudioDynamicProcClassOwner,
                       MTRawDataProducer, ThumbnailClass.ThumbnailClassOwner, RALMClass.RALMClassOwner, VideoMetadataClass.VideoMetadataClassOwner,
                       LoudnessParamClass.LoudnessParamClassOwner

{
    protected int in1Format = -10;
    protected AudioProcClass audioProcClass;

    protected AudioDynamicProcClass dynaProcClass = new AudioDynamicProcClass(this, 32);
    private byte[] dolbyDelayBytes;
    protected int dolbyAlignmentCount;
    protected String[] oldDolbyEOffsetStr;
    private boolean waitForWritingProfile;
    private Object waitWritingProfileObject = new Object();
    private boolean writeProfileFailed;

    // this is for the cp200 messages
    private static DecimalFormat dlbyDelayFormatter;

    private byte[] lipsyncMsg;
    private int lipSyncMode = -1;
    private int [] lipSyncRemote = new int[16];

    /**
     * Sends one profile and then waits for the card to reply. The wait flag and the longer receive
     * timeout are set before anything is sent, so a fast reply is not lost. Every path restores
     * TIMEOUT_ON_RECEIVE to 3000.
     */
    private void setProfileData(MTProfileData newData)
    {
        byte[] toWriteCmdBytes;
        TIMEOUT_ON_RECEIVE = 15000;
        writeProfileFailed = false;
        waitForWritingProfile = true;
        int aId = newData.presetID;
        if ( aId >= 1000 && aId <= 1011 )
        {
            byte[] userSay = (byte[])newData.data;
            toWriteCmdBytes = new byte[userSay.length + 3];
            toWriteCmdBytes[0] = 18;
            toWriteCmdBytes[1] = (byte)0xE2;
            // Preset 1000 maps to 0x10, 1011 maps to 0x11, and 1001 to 1010 map to 0 to 9. For
            // example, 1005 is sent as 4.
            toWriteCmdBytes[2] = (aId == 1000) ? (byte)0x10 : ( (aId == 1011) ? (byte)0x11 : (aId == 1012) ? (byte)0xff : (byte)(aId-1001));
            System.arraycopy(userSay, 0, toWriteCmdBytes, 3, userSay.length);
            TIMEOUT_ON_RECEIVE = 15000;
            writeProfileFailed = false;
            waitForWritingProfile = true;
            dynaProcClass.initMajorLoad();
            setCommand(4834, toWriteCmdBytes, "PROFILE_SET", false);
        } else
        {
            if ( newData.presetID.equals(MTProfileData.ALL_PROFILE) )
            {
                // All profile
                dynaProcClass.initMajorLoad();
                // If the restore point is not sent, the flag is cleared so the wait loop below
                // ends at once. This path is not marked as failed.
                if ( !doSetRestorePoint((List)newData.data) )
                {
                    waitForWritingProfile = false;
                }
            } else
            {
                byte[] toWriteParameters = (byte[])newData.data;
                if ( newData.presetID.equals(MTProfileData.CURRENT_PROFILE) )
                {
                    toWriteCmdBytes = new byte[toWriteParameters.length + 4];
                    toWriteCmdBytes[0] = 0x00;
                    toWriteCmdBytes[1] = 0x16;
                    toWriteCmdBytes[2] = 0x00;
                    // The current profile uses a 4-byte header whose last byte is the memory block
                    // id from getMembockID. Subclasses may override that id.
                    toWriteCmdBytes[3] = getMembockID();
                    System.arraycopy(toWriteParameters, 0, toWriteCmdBytes, 4, toWriteParameters.length);
                } else
                {
                    toWriteCmdBytes = new byte[toWriteParameters.length + 3];
                    toWriteCmdBytes[0] = 0x11;
                    toWriteCmdBytes[1] = (byte)0x37;

                    if ( newData.presetID.equals(MTProfileData.USER1_PROFILE) )
                        toWriteCmdBytes[2] = 0;
                    else if ( newData.presetID.equals(MTProfileData.USER2_PROFILE) )
                        toWriteCmdBytes[2] = 1;
                    else if ( newData.presetID.equals(MTProfileData.USER3_PROFILE) )
                        toWriteCmdBytes[2] = 2;
                    else if ( newData.presetID.equals(MTProfileData.USER4_PROFILE) )
                        toWriteCmdBytes[2] = 3;
                    else if ( newData.presetID.equals(MTProfileData.USER5_PROFILE) )
                        toWriteCmdBytes[2] = 4;
                    else
                    {
                        // An unknown preset sends nothing. It is reported as a failed write
                        // straight away, without waiting.
                        TIMEOUT_ON_RECEIVE = 3000;
                        waitForWritingProfile = false;
                        writeProfileFailed = true;
                        return;
                    }
                    System.arraycopy(toWriteParameters, 0, toWriteCmdBytes, 3, toWriteParameters.length);
                }
                dynaProcClass.initMajorLoad();
                if ( newData.presetID.equals(MTProfileData.CURRENT_PROFILE) )
                    setCommand(0x16, toWriteCmdBytes, "PROFILE_SET", false);
                else
                    setCommand(0x1137, toWriteCmdBytes, "PROFILE_SET", false);
            }
        }

        // now wait for response
        int counter = 0;
        synchronized(waitWritingProfileObject)
        {
            // The loop waits at most 30 times for 500 ms each, about 15 s, which matches the
            // raised receive timeout. Leaving early depends on the wait flag being cleared under
            // this same lock.
            while ( waitForWritingProfile && counter++ < 30 )
            {
                try {
                    waitWritingProfileObject.wait(500);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            
            TIMEOUT_ON_RECEIVE = 3000;
            // If the flag is still set, no ack or nack arrived in time. Extra parameters are
            // written only after a reply, and only for the current or all-profile write.
            if ( waitForWritingProfile )
                writeProfileFailed = true;
            else
            {
                // we should also write extra parameters
                if ( newData.parameters != null && (newData.presetID.equals(MTProfileData.CURRENT_PROFILE) ||
                        newData.presetID.equals(MTProfileData.ALL_PROFILE)))
                    setExtraProfileParameters(newData.parameters);
            }
        }
    }

    /**
     * Memory block id placed in the current-profile header.
     */
    protected byte getMembockID()
    {
        return 78;
    }

    // check the parameters and write them
    private void setExtraProfileParameters(HashMap parms)
    {
        String key;
        Iterator iter = parms.keySet().iterator();
        while ( iter.hasNext() )
        {
            key = (String)iter.next();
            if(key.equals("vThumb_M"))
                setThumbnail_Copy((byte[])parms.get(key));
            else if (key.equals("aMeter_E"))
                setMeter_Copy((byte[]) parms.get(key));
            else if ( key.equals("dServiceAlarmGroup") )
            {
                ServiceAlarmGroup sag = (ServiceAlarmGroup)parms.get(key);
                copyAlarmGroup(sag, null);
            } else if (key.equals("TOLERANCE_CONFIG"))
            {
                if ( tolerHandler != null )
                {
                    ServiceParameterToleranceGroup g = (ServiceParameterToleranceGroup)parms.get(key);
                    copyTolerance(g, null);
                }
            }
        }
    }


    /**
     * A reply ends a pending profile wait. Replies that come when no write is waiting change
     * nothing.
     */
    protected void ackReception()
    {
        synchronized(waitWritingProfileObject)
        {
            if ( waitForWritingProfile ) {
                TIMEOUT_ON_RECEIVE = 3000;
                waitForWritingProfile = false;
            }
        }
    }

    /**
     * A nack also ends the wait, so the write is not marked as failed. It also clears the nack
     * flag.
     */
    protected void nackReception()
    {
        synchronized(waitWritingProfileObject)
        {
            if ( waitForWritingProfile ) {
                TIMEOUT_ON_RECEIVE = 3000;
                waitForWritingProfile = false;
                nack = false;
            }
        }
    }

    /**
     * The command is the 2-byte header 0x10 0x02 followed by the value bytes.
     */
    private void setThumbnail_Copy(byte[] value)
    {
        byte[] msg = new byte[value.length + 2];
        msg[0] = 0x10;
        msg[1] = 0x02;
        msg[4] = 0x01;
        System.arraycopy(value, 0, msg, 2, value.length);
        setCommand(0x1002, msg, "vThumb_M", false);

    }
    /**
     * The command is the 2-byte header 0x10 0xA2 followed by the value bytes.
     */
    private void setMeter_Copy(byte[] value)
    {
        byte[] msg = new byte[value.length + 2];
        msg[0] = 0x10;
        msg[1] = (byte)0xA2;
        System.arraycopy(value, 0, msg, 2, value.length);
        setCommand(0x10A2, msg, "aMeter_E", false);
    }

    protected void checkConflictMessage(Map exMap)
    {
    }


    /**
     * Starts every slot as an empty string. The first processed value, either a delay or "N/A",
     * therefore always counts as a change and gets reported.
     */
    protected void initDolbyEOffsetStr(int dolbyAlignmentCount)
    {
        oldDolbyEOffsetStr = new String[dolbyAlignmentCount];
        for ( int i = 0; i < dolbyAlignmentCount; i++ )
        {
            oldDolbyEOffsetStr[i] = "";
        }
    }

    /**
     * process the dolby delay values
     * @param exMap map receiving the changed delay strings
     */
    private void rcp200_processDolbyDelayValues(Map exMap)
    {
        try {
            if ( audioProcClass == null )
                return;
            int[] chPcmStatus = audioProcClass.getAllChannelTypes();
            // Two bytes are read per pair, so the 16-byte minimum covers at most 8 pairs.
            // dolbyAlignmentCount must not exceed 8 and must match the size used in
            // initDolbyEOffsetStr.
            if ( in1Format == -1 || dolbyDelayBytes == null || dolbyDelayBytes.length < 16 || chPcmStatus == null )
                return;

            final double sPerLine;
            int samples, lines;
            double msec;

            boolean is60Hz = ParameterConstantsHelper.isForced60Hz(in1Format);
            String[] dolbyEOffsetStr = new String[dolbyAlignmentCount];
            boolean isChanged = false;

            // These are samples per line at 48 kHz. For example, 3072 samples gives 1000 lines and
            // 64 ms at 50 Hz, but 1006 lines at 60 Hz.
            if ( is60Hz )
                sPerLine = 3.051; // 60 hz
            else
                sPerLine = 3.072; // 50 hz

            for ( int i = 0; i < dolbyAlignmentCount; i++)
            {
                // Only the first channel of each pair is checked, at index 2*i. A value of 3 means
                // Dolby.
                if ( chPcmStatus[2*i] == 3 ) // dolby
                {
                    samples = (dolbyDelayBytes[2*i] << 8) | (dolbyDelayBytes[2*i+1] & 0xff);
                    lines = (int)((double)samples / sPerLine);
                    msec = (double)samples / 48.0;
                    dolbyEOffsetStr[i] = new StringBuffer().append(lines).append(" lines (").
                            append(dlbyDelayFormatter.format(msec)).append(" ms)").toString();
                } else
                    dolbyEOffsetStr[i] = "N/A";
                if ( ! dolbyEOffsetStr[i].equals(oldDolbyEOffsetStr[i]) )
                {
                    // update for later
                    oldDolbyEOffsetStr[i] = dolbyEOffsetStr[i];
                    isChanged = true;
                }

            }
            // The whole array is sent even when only one entry changed.
            if ( isChanged )
                exMap.put("dDolbyDelayStr", new MTParameter(dolbyEOffsetStr, 1, true, 1));
        }
        catch (Exception e) { log.error("rcp200_processDolbyDelayValues", e); }
    }

    /**
     * Replaces the labels of choices 1 to 5 with names[0] to names[4], so names needs at least 5
     * entries. Choice 0 keeps its label. The same parameter object is published under all four
     * keys.
     */
    private void updateAGCCurrentNames(Map exMap, String[] names)
    {
        MTParameter p=(MTParameter)getParameters().get(XVP1801_0073Interface.AGC_CURRENT_PRESET_INFO[0]);
        MTChoiceInfo chInfo=(MTChoiceInfo)p.getValue();

        for( int i=0; i<5; i++ ) {
            chInfo.choices[i+1].label=names[i];
        }
        exMap.put(XVP1801_0073Interface.AGC_CURRENT_PRESET_INFO[0], p);
        exMap.put(XVP1801_0073Interface.AGC_CURRENT_PRESET_INFO[1], p);
        exMap.put(XVP1801_0073Interface.AGC_CURRENT_PRESET_INFO[2], p);
        exMap.put(XVP1801_0073Interface.AGC_CURRENT_PRESET_INFO[3], p);
    }

    // parses the lipsync status: mode, remote enables and the four zone values
    private boolean _1751(byte[] cmd, Map exMap)
    {
        if ( cmd.length >= 11 )
        {
            // This copy is the base for every lipsync write, so no write can happen before one
            // status message has been received.
            lipsyncMsg = cmd;
            int tmp = cmd[0] & 1;
            // lipSyncMode starts at -1, so the first status always reports the mode. The remote
            // array starts at 0, so at first only enabled channels are reported.
            if (  lipSyncMode != tmp )
            {
                lipSyncMode = tmp;
                exMap.put("dLipsyncMode", ServiceConstants.IntegerParams[lipSyncMode]);
            }

            for ( int i = 0; i < 8; i++ )
            {
                tmp = (cmd[2] >> i) & 1;
                if ( lipSyncRemote[i] != tmp )
                {
                    lipSyncRemote[i] = tmp;
                    exMap.put(LIPSYNC_AUD_REMOTE_ENABLE[i], ServiceConstants.IntegerParams[lipSyncRemote[i]]);
                }
                tmp = (cmd[1] >> i) & 1;
                int idxCh = i+8;
                if ( lipSyncRemote[i+8] != tmp )
                {
                    lipSyncRemote[i+8] = tmp;
                    exMap.put(LIPSYNC_AUD_REMOTE_ENABLE[idxCh], ServiceConstants.IntegerParams[lipSyncRemote[idxCh]]);
                }
            }

            int[] lipsync = new int[] { mergeBytes(cmd[3], cmd[4]), mergeBytes(cmd[5], cmd[6]),
                           mergeBytes(cmd[7], cmd[8]), mergeBytes(cmd[9], cmd[10]) };
            exMap.put("ZoneLipsync1", new MTParameter(lipsync, 1, true, 1));

        }
        return true;
    }

    public void setLipsyncZone1(java.lang.String dataName, Object val)
    {
        setLipsyncZone("ZoneLipsync1", dataName, val);
    }

    /**
     * The write echoes the last status behind the header 0x17 0x52. The zone values start at
     * status byte 3, which is msg offset 5. val must hold at least 4 ints.
     */
    private void setLipsyncZone(String name, String dataName, Object val)
    {
        byte[] msg = new byte[lipsyncMsg.length + 2];
        msg[0] = 0x17;
        msg[1] = 0x52;
        System.arraycopy(lipsyncMsg, 0, msg, 2, lipsyncMsg.length);

        int[] tmp = (int[])val;
        for (int idx = 0; idx < 4; idx++) {
            splitInto2Bytes(tmp[idx], msg, 5+idx*2);
        }

        setCommand(0x1752, msg, name, false);
    }

    /**
     * Joins two bytes as an unsigned big-endian value in the range 0 to 65535. For example, 0x12
     * and 0x34 give 4660, and 0xFF and 0xFF give 65535 rather than -1.
     */
    private int mergeBytes(byte a, byte b)
    {
        return (((a & 0xff) << 8) | (b & 0xff)) & 0xffff;
    }

    /**
     * Writes the value big-endian, with the high byte at idx and the low byte at idx+1. For
     * example, 0x1234 gives 0x12 then 0x34. Only the low 16 bits are kept.
     */
    private static void splitInto2Bytes(final int tmp, final byte[] msg, final int idx)
    {
        msg[1+idx] = (byte)(tmp & 0xff);
        msg[idx] = (byte)((tmp >> 8) & 0xff);
    }

    public void set_LIPSYNC_MODE(String dataName, Object val)
    {
        // A result of Integer.MAX_VALUE means nothing is sent.
        int v = DensiteByteParser.getNewIntVal(dataName, ((Integer)val).intValue(), lipSyncMode, 0,1);
        if ( v == Integer.MAX_VALUE ) return;
        int countOfEnabledChannels = 0;
        for ( int i = 0; i < lipSyncRemote.length; i++) {
            if (lipSyncRemote[i] ==1) countOfEnabledChannels ++;
        }

        byte[] msg = new byte[lipsyncMsg.length + 2];
        msg[0] = 0x17;
        msg[1] = 0x52;
        System.arraycopy(lipsyncMsg, 0, msg, 2, lipsyncMsg.length);
        // This replaces the whole first status byte. Bit 7 is set again only for mode 1 while at
        // least one remote channel is enabled.
        msg[2] = (byte)v;
        if (v == 1 && countOfEnabledChannels > 0)
        {
            // at least one channel is enabled: set the audio enable bit as well
            msg[2] = DensiteByteParser.insertBitInByte(msg[2], 1, 7);
        }
        setCommand(0x1752, msg, "dLipsyncMode", false);
    }

    public void set_LIPSYNC_AUD_REMOTE_ENABLE_0(java.lang.String dataName, java.lang.Object val)
    {
        set_LIPSYNC_AUD_REMOTE_ENABLE(0, dataName, val);
    }

    public void set_LIPSYNC_AUD_REMOTE_ENABLE_1(java.lang.String dataName, java.lang.Object val)
    {
        set_LIPSYNC_AUD_REMOTE_ENABLE(1, dataName, val);
    }

    public void set_LIPSYNC_AUD_REMOTE_ENABLE_2(java.lang.String dataName, java.lang.Object val)
    {
        set_LIPSYNC_AUD_REMOTE_ENABLE(2, dataName, val);
    }

    public void set_LIPSYNC_AUD_REMOTE_ENABLE_3(java.lang.String dataName, java.lang.Object val)
    {
        set_LIPSYNC_AUD_REMOTE_ENABLE(3, dataName, val);
    }

    public void set_LIPSYNC_AUD_REMOTE_ENABLE_4(java.lang.String dataName, java.lang.Object val)
    {
        set_LIPSYNC_AUD_REMOTE_ENABLE(4, dataName, val);
    }

    public void set_LIPSYNC_AUD_REMOTE_ENABLE_5(java.lang.String dataName, java.lang.Object val)
    {
        set_LIPSYNC_AUD_REMOTE_ENABLE(5, dataName, val);
    }

    public void set_LIPSYNC_AUD_REMOTE_ENABLE_6(java.lang.String dataName, java.lang.Object val)
    {
        set_LIPSYNC_AUD_REMOTE_ENABLE(6, dataName, val);
    }

    public void set_LIPSYNC_AUD_REMOTE_ENABLE_7(java.lang.String dataName, java.lang.Object val)
    {
        set_LIPSYNC_AUD_REMOTE_ENABLE(7, dataName, val);
    }

    public void set_LIPSYNC_AUD_REMOTE_ENABLE_8(java.lang.String dataName, java.lang.Object val)
    {
        set_LIPSYNC_AUD_REMOTE_ENABLE(8, dataName, val);
    }

    public void set_LIPSYNC_AUD_REMOTE_ENABLE_9(java.lang.String dataName, java.lang.Object val)
    {
        set_LIPSYNC_AUD_REMOTE_ENABLE(9, dataName, val);
    }

    public void set_LIPSYNC_AUD_REMOTE_ENABLE_10(java.lang.String dataName, java.lang.Object val)
    {
        set_LIPSYNC_AUD_REMOTE_ENABLE(10, dataName, val);
    }

    public void set_LIPSYNC_AUD_REMOTE_ENABLE_11(java.lang.String dataName, java.lang.Object val)
    {
        set_LIPSYNC_AUD_REMOTE_ENABLE(11, dataName, val);
    }

    public void set_LIPSYNC_AUD_REMOTE_ENABLE_12(java.lang.String dataName, java.lang.Object val)
    {
        set_LIPSYNC_AUD_REMOTE_ENABLE(12, dataName, val);
    }

    public void set_LIPSYNC_AUD_REMOTE_ENABLE_13(java.lang.String dataName, java.lang.Object val)
    {
        set_LIPSYNC_AUD_REMOTE_ENABLE(13, dataName, val);
    }

    public void set_LIPSYNC_AUD_REMOTE_ENABLE_14(java.lang.String dataName, java.lang.Object val)
    {
        set_LIPSYNC_AUD_REMOTE_ENABLE(14, dataName, val);
    }

    public void set_LIPSYNC_AUD_REMOTE_ENABLE_15(java.lang.String dataName, java.lang.Object val)
    {
        set_LIPSYNC_AUD_REMOTE_ENABLE(15, dataName, val);
    }

    /**
     * Channels 0 to 7 live in msg[4], which is status byte 2. Channels 8 to 15 live in msg[3],
     * which is status byte 1. This matches the parsing in _1751.
     */
    private void set_LIPSYNC_AUD_REMOTE_ENABLE(int ch, String dataName, Object val)
    {
        int v = DensiteByteParser.getNewIntVal(dataName, ((Integer)val).intValue(), lipSyncRemote[ch], 0,1);
        if ( v == Integer.MAX_VALUE ) return;

        byte[] msg = new byte[lipsyncMsg.length + 2];
        msg[0] = 0x17;
        msg[1] = 0x52;
        System.arraycopy(lipsyncMsg, 0, msg, 2, lipsyncMsg.length);

        // The count is taken from the cached state before the change. Turning off the only enabled
        // channel clears bit 7, and any other change sets it.
        int countOfEnabledChannels = 0;
        for ( int i = 0; i < lipSyncRemote.length; i++) {
            if (lipSyncRemote[i] ==1) countOfEnabledChannels ++;
        }

        if ( v == 0 && countOfEnabledChannels == 1 )
            msg[2] = DensiteByteParser.insertBitInByte(msg[2], 0, 7);
        else
            msg[2] = DensiteByteParser.insertBitInByte(msg[2], 1, 7);

        int byteIdx;
        int bitIndex;

        if ( ch < 8 )
        {
            byteIdx = 4;
            bitIndex = ch;
        } else
        {
            byteIdx = 3;
            bitIndex = ch-8;
        }
        msg[byteIdx] = DensiteByteParser.insertBitInByte(msg[byteIdx], v, bitIndex);
        setCommand(0x1752, msg, LIPSYNC_AUD_REMOTE_ENABLE[ch], false);
    }
    
    public Object setGenericParam(Object userData, Object fieldData)
    {
        return null;
    }
    
    public Object getGenericParam(Object userData)
    {
        return null;
    }
}
