package com.briberia.icontrol.densite.services.commonparams;

import com.briberia.icontrol.densite.interfaces.Metadata_Interface;
import com.briberia.icontrol.densite.interfaces.XVP1801_0073Interface;
import com.briberia.icontrol.densite.interfaces.XVP3901_0102Interface;
import com.briberia.icontrol.service.LEX;
import com.briberia.icontrol.service.MTChoice;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTParamInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MTSliderInfo;
import com.briberia.icontrol.service.MTStatus;
import com.briberia.icontrol.service.MTStatusInfo;
import com.briberia.icontrol.service.cardcontrol.DensiteByteParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Manages the loudness parameters: configuration, measure and alarms.
 */
public class LoudnessParamClass extends GenericParamClass implements XVP1801_0073Interface, XVP3901_0102Interface
{
	
    /**
     * A interfce to ease the usage of {@link LoudnessParamClass} from
     * other objects.
     */
    public interface LoudnessParamClassOwner extends GenericParamClassOwner
    {
        /**
         * Used to send a Loudness command.
         *
         * @param param is the object that send the command.
         * @param cmd is the array of bytes representing the message to send.
         * @param tag is an identifier for the callback and can be null.
         */
        public void setLoudnessCommand(GenericParamClass param, byte[] cmd, String tag);
    }
    
    /** Indicate the Dialnorm source. 0 : measurement - 1 : metadata. */
    protected int mDialNormSrc = -1;
    /**
     * Indicate the source of the measurement. 0 : Internal - 1 : LM100.
     */
    protected int mLoudnessMeasureSrc = -1;
    /** Indicate if follow input if available. */
    protected int mFollowInputMetaData = -1;
    /** Indicate the input path selected. */
    protected int mPathSel = -1;
    /** Indicate the gen path selected. */
    protected int mGeneratorSel = -1;
    /** Indicate if Loudness is Activated. */
    protected int mActivateLoudness = -1;
    /** Indicate the measurement state. 0 = run - 1 = pause. */
    protected int mMeasureState = -1;
    /** Indicate the reset command state. 0 = ok - 1 = reset. */
    protected int mResetCmd = -1;
    /** Indicate the measured loudness type. 0 = LEQ(A) - 1 = ITU-R BS1770. */
    protected int mLoudnessMeasureType = -1;
    /** Indicate the selected channels (ON | OFF). 32 values. */
    protected int[] mChanSelect = new int[32];
    /** Indicate the Input Program Selected. */
    protected int mInProgSel = -1;
    /** Indicate the Generator Program Selected. */
    protected int mGenProgSel = -1;
    /** The Measure Upper Limit. */
    protected int mMeasureUpperLim = -1;
    /** The Measure Lower Limit. */
    protected int mMeasureLowerLim = -1;
    /** The Valid range. */
    protected int mRange = -1;
    /** The Duration. */
    protected int mDuration = -1;
    /** The Loudness Measure byte array. */
    protected byte loudnessMesureBytes[] = null;
    /** The Loudness measure value. 0 to -63.75. */
    protected double mLoudnessMeasure = 1.0;
    /** The Range Alarm. */
    protected int mRangeAlarm = -1;
    /** The Threshold Upper alarm. */
    protected int mMeasureUpperLimAlarm = -1;
    /** The Thereshold Lower alarm. */
    protected int mMeasureLowerLimAlarm = -1;
    /** The Loudness configuration as received from the command. */
    protected byte[] mLoudnessConfig = new byte[11];
    /**
     * Indicate if the "Accept" parameter should be disable.
     */
    protected boolean mDisableAccept = false;
    
    
    /**
     * Indicate if only 1 path is used.
     */
    protected boolean onePathUsed;
    
    /**
     * Creates a LoudnessParamClass.
     * @param owner the owner of this class used for callback purpose.
     */
    public LoudnessParamClass(LoudnessParamClassOwner owner)
    {
        super(owner);
        
        initialize();
    }
    
    /**
     * Reinitialize the manager.
     */
    public void reinit()
    {
        initialize();
    }
    
    public void setOnePathUsed(boolean b)
    {
        onePathUsed = b;
    }
    
    /**
     * Initializes the different field.
     */
    protected void initialize()
    {
        // -1 marks "unknown", which differs from any decoded bit or byte, so the first message
        // after initialize reports every field. mLoudnessConfig and the last measure bytes are not
        // cleared.
        mDialNormSrc = -1;
        mLoudnessMeasureSrc = -1;
        mFollowInputMetaData = -1;
        mPathSel = -1;
        mGeneratorSel = -1;
        mActivateLoudness = -1;
        mMeasureState = -1;
        mResetCmd = -1;
        mLoudnessMeasureType = -1;
        
        for (int i = 0; i < 32; i++)
            mChanSelect[i] = -1;
        
        mInProgSel = -1;
        mGenProgSel = -1;
        mMeasureUpperLim = -1;
        mMeasureLowerLim = -1;
        mRange = -1;
        mDuration = -1;
        mLoudnessMeasure = 1.0;
        mRangeAlarm = -1;
        mMeasureUpperLimAlarm = -1;
        mMeasureLowerLimAlarm = -1;
    }
    
    /**
     * Sets the owner to null.
     */
    public void cleanUp()
    {
        // After this call, rcp200_updateLoudnessAccept and a pending accept timer can no longer
        // notify.
        owner = null;
    }
    
    /**
     * Creates the dialnorm and loudness parameter infos.
     *
     * @param exMap the map receiving the parameter infos.
     */
    public void dialNormParamInfo(HashMap exMap)
    {
        MTChoice[] choice = new MTChoice[2];
        MTChoiceInfo paramInfo;
        MTParamInfo info;
        MTSliderInfo slInfo;
        MTStatusInfo stInfo;
        MTStatus[] s;
        
        choice[0] = new MTChoice(LEX.GenericKeys[19], null, true);
        choice[1] = new MTChoice(LEX.GenericKeys[18], null, true);
        
        // load: aCfg-PathSel_INFO
        paramInfo = new MTChoiceInfo();
        paramInfo.name = "Input";
        // setOnePathUsed must be called before this method, because it decides whether the list
        // holds one choice or two. _1701 then forces the selection to 0 to match.
        paramInfo.choices = new MTChoice[onePathUsed ? 1 : 2];
        if (onePathUsed)
            paramInfo.choices[0] = new MTChoice("Path", null, true);
        else {
            paramInfo.choices[0] = new MTChoice("Path 1", null, true);
            paramInfo.choices[1] = new MTChoice("Path 2", null, true);
        } // else
        exMap.put("aCfg-PathSel_INFO", new MTParameter(paramInfo,
                      22, true, 2));
        
        // load: aCfg-GenSel_INFO
        paramInfo = new MTChoiceInfo();
        paramInfo.name = "Generator";
        paramInfo.choices = new MTChoice[onePathUsed ? 1 : 2];
        if (onePathUsed)
            paramInfo.choices[0] = new MTChoice("Generator", null, true);
        else {
            paramInfo.choices[0] = new MTChoice("Generator 1", null, true);
            paramInfo.choices[1] = new MTChoice("Generator 2", null, true);
        } // else
        exMap.put("aCfg-GenSel_INFO", new MTParameter(paramInfo,
                      22, true, 2));
        
        // load: aDialNormInProg-X_INFO and aDialNormGenProg-X_INFO
        for (int i = 0; i < 8; i++) {
            info = new MTParamInfo();
            info.name = Integer.toString(i + 1);
            exMap.put("aDialNormInProg-" + i + "_INFO", new MTParameter(info,
                      24, true, 2));
            exMap.put("aDialNormGenProg-" + i + "_INFO", new MTParameter(info,
                      24, true, 2));
        } // for
        
        // load: aDialnormIn_INFO
        info = new MTParamInfo("Dialnorm In");
        exMap.put("aDialnormIn_INFO", new MTParameter(info,
                      24, true, 1));
        
        // load: aDialnormCur_INFO
        info = new MTParamInfo("Dialnorm Cur");
        exMap.put("aDialnormCur_INFO", new MTParameter(info,
                      24, true, 1));
        
        // load: aLoudMsr_INFO
        info = new MTParamInfo("Measured");
        exMap.put("aLoudMsr_INFO",
                  new MTParameter(info, 24, true,
                                  1));
        
        // load: aLoudness_INFO
        info = new MTParamInfo("Loudness");
        exMap.put("aLoudness_INFO", new MTParameter(info, 24,
            true, 1));
        
        // load: aCfg-DialNormVal_INFO
        paramInfo = new MTChoiceInfo();
        paramInfo.name = "Select";
        paramInfo.choices = new MTChoice[2];
        paramInfo.choices[0] = new MTChoice("Measured Loudness", null, true);
        paramInfo.choices[1] = new MTChoice("Metadata Dialnorm", null, true);
		
        exMap.put("aCfg-DialNormVal_INFO", new MTParameter(paramInfo,
                      22, true, 2));
        
        // load: aLoudnessAccept_INFO
        paramInfo = new MTChoiceInfo();
        paramInfo.name = "Accept";
        paramInfo.choices = new MTChoice[2];
        paramInfo.choices[0] = new MTChoice("Accept", null, true);
        paramInfo.choices[1] = new MTChoice("Accept", null, true);
        exMap.put("aLoudnessAccept_INFO", new MTParameter(paramInfo,
                      22, true, 2));
        // The Accept value starts at 0. rcp200_updateLoudnessAccept pulses it to 1 for one second.
        exMap.put("aLoudnessAccept",
                  new MTParameter(new Integer(0), 1, true,
                                  2));
        
        // load: aCfg-LoudMsrSrc_INFO
        paramInfo = new MTChoiceInfo();
        paramInfo.name = "Loudness Val Src ";
        paramInfo.choices = new MTChoice[2];
        paramInfo.choices[0] = new MTChoice("Internal", null, true);
        paramInfo.choices[1] = new MTChoice("LM-100", null, true);
        // The LM-100 choice is listed but inactive, so only Internal can be picked from the GUI.
        paramInfo.choices[1].active = false;
        
        exMap.put("aCfg-LoudMsrSrc_INFO", new MTParameter(paramInfo,
                      22, true, 2));
        
        // load: aMsrUpperLim_INFO
        paramInfo = new MTChoiceInfo();
        paramInfo.name = "Measured Upper Limit ";
        // Index i is labelled -(i+1) dBFS, covering -1 to -31 dBFS. The card byte is index + 1.
        paramInfo.choices = new MTChoice[31];
        
        for (int i = 0; i < 31; i++) {
            paramInfo.choices[i] = new MTChoice("" + ( -(i + 1)) + " dBFS", null,
                                        true);
        } // for
        
        exMap.put("aMsrUpperLim_INFO", new MTParameter(paramInfo,
                      22, true, 2));
        
        // load: aMsrLowerLim_INFO
        paramInfo = new MTChoiceInfo();
        paramInfo.name = "Measured Lower Limit ";
        // The lower limit covers -1 to -45 dBFS, wider than the upper limit's -31.
        paramInfo.choices = new MTChoice[45];
        
        for (int i = 0; i < 45; i++) {
            paramInfo.choices[i] = new MTChoice(
                                           "" + ( -(i + 1)) + " dBFS", null,
                                           true);
        } // for
        
        exMap.put("aMsrLowerLim_INFO", new MTParameter(paramInfo,
                      22, true, 2));
        
        // load: aRange_INFO
        paramInfo = new MTChoiceInfo();
        paramInfo.name = "Valid Range vs Output";
        paramInfo.choices = new MTChoice[20];
        
        for (int i = 0; i < 20; i++) {
            paramInfo.choices[i] = new MTChoice("+/-" + (i + 1) + " dBFS", null,
                                        true);
        } // for
        
        exMap.put("aRange_INFO", new MTParameter(paramInfo,
                      22, true, 2));
        
        // load: aDuration_INFO
        slInfo = new MTSliderInfo("Duration", 0.0, 300.0, 1.0, 20, 0.0,
                                  LEX.GenericUnits[0]);
        exMap.put("aDuration_INFO", new MTParameter(slInfo, 21,
                      true, 1));
        
        // load: aRangeAla_INFO
        stInfo = new MTStatusInfo();
        stInfo.name = "";
        s = new MTStatus[2];
        s[1] = new MTStatus("Error", null, 3);
        s[0] = new MTStatus("OK", null, 1);
        stInfo.status = s;
        exMap.put("aRangeAla_INFO", new MTParameter(stInfo, 23,
                      true, 1));
        
        // load: aMsrUpperLimAla_INFO
        stInfo = new MTStatusInfo();
        stInfo.name = "";
        s = new MTStatus[2];
        s[1] = new MTStatus("Error", null, 3);
        s[0] = new MTStatus("OK", null, 1);
        stInfo.status = s;
        exMap.put("aMsrUpperLimAla_INFO", new MTParameter(stInfo,
                      23, true, 1));
        
        // load: aMsrLowerLimAla_INFO
        stInfo = new MTStatusInfo();
        stInfo.name = "";
        s = new MTStatus[2];
        s[1] = new MTStatus("Error", null, 3);
        s[0] = new MTStatus("OK", null, 1);
        stInfo.status = s;
        exMap.put("aMsrLowerLimAla_INFO", new MTParameter(stInfo,
                      23, true, 1));
        
        // load: aCfg-FollowIn_INFO
        paramInfo = new MTChoiceInfo();
        paramInfo.name = "Follow";
        // The Off/On choice array is shared with other lists.
        paramInfo.choices = choice;
        exMap.put("aCfg-FollowIn_INFO", new MTParameter(paramInfo,
                      22, true, 2));
        
        // load: aValAccepted
        exMap.put("aValAccepted", new MTParameter(new Boolean(true),
                      5, true, 2));
        
        // load: aDialNormInProgRCP_INFO - visible only on RCP200
        paramInfo = new MTChoiceInfo();
        paramInfo.name = "Program Select";
        // Sized by PROG_STR, but only the first 8 entries are filled. PROG_STR must hold at least
        // 8 strings, and any entries past 8 stay null.
        paramInfo.choices = new MTChoice[Metadata_Interface.PROG_STR.length];
        
        for (int i = 0; i < 8; i++) {
            paramInfo.choices[i] = new MTChoice(Metadata_Interface.PROG_STR[i],
                                        null, true);
        } // for
        
        exMap.put("aDialNormInProgRCP_INFO", new MTParameter(paramInfo,
                      22, true, 2));
        
        // load: aDialNormGenProgRCP_INFO - visible only on RCP200
        paramInfo = new MTChoiceInfo();
        paramInfo.name = "Program Select";
        paramInfo.choices = new MTChoice[Metadata_Interface.PROG_STR.length];
        
        for (int i = 0; i < 8; i++) {
            paramInfo.choices[i] = new MTChoice(Metadata_Interface.PROG_STR[i],
                                        null, true);
        } // for
        
        exMap.put("aDialNormGenProgRCP_INFO", new MTParameter(paramInfo,
                      22, true, 2));
    }
    
    /**
     * Creates the measurement and channel selection parameter infos.
     *
     * @param exMap the map receiving the parameter infos.
     */
    public void internalParamInfo(HashMap exMap)
    {
        MTChoice[] choice = new MTChoice[2];
        MTChoiceInfo info;
        
        choice[0] = new MTChoice(LEX.GenericKeys[19], null, true);
        choice[1] = new MTChoice(LEX.GenericKeys[18], null, true);
        
        // load: aMsr-aActivateLoud_INFO
        info = new MTChoiceInfo();
        info.name = "Measurement";
        info.choices = new MTChoice[2];
        info.choices = choice;
        exMap.put("aMsr-aActivateLoud_INFO", new MTParameter(info,
                      22, true, 2));
        
        // load: aMsr-LoudMsrType_INFO
        info = new MTChoiceInfo();
        info.name = "Type";
        info.choices = new MTChoice[2];
        info.choices[0] = new MTChoice("LEQ(A)", null, true);
        info.choices[1] = new MTChoice("ITU-R BS.1770", null, true);
        exMap.put("aMsr-LoudMsrType_INFO", new MTParameter(info,
                      22, true, 2));
        
        // load: aMsr-ResetCmd_INFO
        info = new MTChoiceInfo();
        info.name = "Reset";
        info.choices = new MTChoice[2];
        info.choices[0] = new MTChoice("Reset", null, true);
        info.choices[1] = new MTChoice("Reset...", null, true);
        exMap.put("aMsr-ResetCmd_INFO", new MTParameter(info,
                      22, true, 2));
        exMap.put("aMsr-ResetCmd",
                  new MTParameter(new Integer(0), 1, true,
                                  2));
        
        // load: aMsr-MsrState_INFO
        info = new MTChoiceInfo();
        info.name = "State";
        info.choices = new MTChoice[2];
        info.choices[0] = new MTChoice("Run", null, true);
        info.choices[1] = new MTChoice("Pause", null, true);
        exMap.put("aMsr-MsrState_INFO", new MTParameter(info,
                      22, true, 2));
        
        // load: the channel selection infos
        for (int i = 0; i < 32; i++) {
            info = new MTChoiceInfo();
            info.name = new StringBuffer().append("Ch ").append(i+1).toString();
            info.choices = choice;
            // The channel lists share one Off/On choice array. The value keys are "aChanSel-N",
            // which setChanSel parses back into a channel number.
            exMap.put(CHANNEL_SEL_LABELS_INFO[i], new MTParameter(info,
                          22, true, 2));
        } // for
    }
    
    /**
     * Manage a new Loudness received from the card.
     *
     * @param myBytes byte array representing the data received (should
     *        contains 1 byte)
     * @param exMap the notification parameters to send to the gui.
     *
     * @return boolean <code>true</code>.
     */
    public boolean _1705(byte[] myBytes, HashMap exMap)
    {
        // Only byte 0 is read, so the array must hold at least one byte. The reference itself is
        // kept, so processMesure can rebuild the text later when the type or activation changes.
        loudnessMesureBytes = myBytes;
        processMesure(exMap, false);
        return true;
    }
    
    /**
     * Manage a new Loudness received from the card.
     *
     * @param exMap the notification parameters to send to the gui.
     * @param forceIt if <code>true</code> force every parameters to be sent.
     */
    protected void processMesure(HashMap exMap, boolean forceIt)
    {
        // Nothing is shown until the type and the activation state are known, because both decide
        // the text: the unit comes from the type and "N/A" from the activation.
        if (loudnessMesureBytes == null || mLoudnessMeasureType == -1 ||
            mActivateLoudness == -1)
            return;
        
        final double INC = -1.0/4.0;
        String measure;
        
        // mMeasure
        double curMeasure = ((loudnessMesureBytes[0] >= 0
                              ?
                              (int) (loudnessMesureBytes[0])
                              :
                              loudnessMesureBytes[0] + 256) ) * INC;
        
        // The reset value 1.0 is never produced by the formula, whose results are always 0 or
        // below, so the first measure after initialize always counts as a change and "aLoudness"
        // is sent.
        if ((curMeasure != mLoudnessMeasure) || forceIt) {
            mLoudnessMeasure = curMeasure;
            
            measure = mActivateLoudness == 1
                ?
                new StringBuffer().append(Double.toString(mLoudnessMeasure))
                .append(getLoudnessUnit()).toString()
                :
                "N/A";
            exMap.put("aLoudness",
                      new MTParameter(measure, 4, true,
                                      2));
        } // if
        
        // "aLoudMsr" is rebuilt and sent on every call, changed or not, and always uses the dBFS
        // unit whatever the measure type.
        measure = mActivateLoudness == 1
            ?
            new StringBuffer().append(Double.toString(mLoudnessMeasure))
            .append(" dBFS").toString()
            :
            "N/A";
        
        exMap.put("aLoudMsr", new MTParameter(measure, 4, true,
                                        2));
    }
    
    /**
     * Special method which returns the display unit of the loudness
     * (used in several places in the program).
     *
     * @return the unit to display to the user (should be "dBFS" or "LKFS").
     */
    protected String getLoudnessUnit()
    {
        // Any type other than 0, including the unknown -1, displays LKFS.
        return (mLoudnessMeasureType == 0 ? " dBFS" : " LKFS");
    }
    
    /**
     * Manage a new Loudness Config received from the card.
     *
     * @param msg byte array representing the data received (should
     *        contains 11 bytes)
     * @param exMap the notification parameters to send to the gui.
     * @param in the input metadata, per path and program.
     * @param cur the generator metadata, per generator and program.
     *
     * @return boolean <code>true</code>.
     */
    public boolean _1701(byte[] msg, HashMap exMap,
                                    MetadataGeneratorClass.DolbyMetaSeg3[][] in,
                                    MetadataGeneratorClass.DolbyMetaSeg3[][] cur)
    {
        // The message must hold at least 11 bytes, since bytes 0 to 10 are read below. It must
        // hold no more than 11, since the copy goes into an 11-byte buffer. This copy is the base
        // that every setter edits and resends, so a setter sends the card's last reported settings
        // for every field it does not change.
        System.arraycopy(msg, 0, mLoudnessConfig, 0, msg.length);

        // Here is the parsing of the message, byte by byte.
        
        // # -------------------------------------------------------------------
        // # Byte 0 : Config-Block I
        // # -------------------------------------------------------------------
        // 0         Bit0:    DIALOGUE LEVEL SRC  Display
        int curDialNormSrc     = (msg[0] >> 0) & 1;
        
        if (curDialNormSrc != mDialNormSrc) {
            mDialNormSrc = curDialNormSrc;
            exMap.put("aCfg-DialNormVal", new MTParameter(new Integer(mDialNormSrc),
                                 1, true, 1));
        } // if
        
        // # -------------------------------------------------------------------
        // 1         Bit1:    LOUDNESS MEASURE SRC Display
        int curLoudnessSrc     = (msg[0] >> 1) & 1;
        
        if (curLoudnessSrc != mLoudnessMeasureSrc) {
            mLoudnessMeasureSrc = curLoudnessSrc;
            exMap.put("aCfg-LoudMsrSrc", new MTParameter(new Integer(mLoudnessMeasureSrc),
                                 1, true, 1));
        } // if
        
        // # -------------------------------------------------------------------
        // 4         Bit4:    FOLLOW INPUT SETTINGS Meta Display
        int curFollowInput     = (msg[0] >> 4) & 1;
        
        if (curFollowInput != mFollowInputMetaData) {
            mFollowInputMetaData = curFollowInput;
            exMap.put("aCfg-FollowIn", new MTParameter(new Integer(mFollowInputMetaData),
                                 1, true, 1));
            
            // The duplicate key carries the same value, so a second control can show the same
            // Follow state.
            exMap.put("aCfg-FollowInDup",
                      new MTParameter(new Integer(mFollowInputMetaData),
                                      1, true,
                                      1));
        } // if
        
        // # -------------------------------------------------------------------
        // # Byte 6 : Select Program
        // # -------------------------------------------------------------------
        // 0:3    Select which input Program Status Info to Display
        int curInProgSel = msg[6] & 0xf;
        
        if (mInProgSel != curInProgSel) {
            mInProgSel = curInProgSel;
            
            // The program buttons act as a radio group: the selected one is sent 1 and the other
            // seven are sent 0 in the same notification.
            exMap.put("aDialNormInProg-" + mInProgSel,
                                  new MTParameter(new Integer(1),
                                      1, true,
                                      1));
            
            for (int i = 0; i < 8; i++) {
                if (i != mInProgSel) {
                    exMap.put("aDialNormInProg-" + i,
                                  new MTParameter(new Integer(0),
                                      1, true,
                                      1));
                } // if
            } // for
            
            exMap.put("aDialNormInProgRCP", new MTParameter(new Integer(mInProgSel),
                                1, true, 1));
        } // if
        
        // # -------------------------------------------------------------------
        // # 4:7    Select which Generator Program Status Info to Display
        int curGenProgSel = (msg[6] >> 4);
        
        if (mGenProgSel != curGenProgSel) {
            mGenProgSel = curGenProgSel;
            
            exMap.put("aDialNormGenProg-" + mGenProgSel,
                                  new MTParameter(new Integer(1),
                                      1, true,
                                      1));
            
            for (int i = 0; i < 8; i++) {
                if (i != mGenProgSel) {
                    exMap.put("aDialNormGenProg-" + i,
                                  new MTParameter(new Integer(0),
                                      1, true,
                                      1));
                } // if
            } // for
            
            exMap.put("aDialNormGenProgRCP", new MTParameter(new Integer(mGenProgSel),
                                1, true, 1));
        } // if
        
        // # -------------------------------------------------------------------
        // # Byte 0 : Config-Block I
        // # -------------------------------------------------------------------
        
        // # 5        Bit5:    INPUT SELECT               0= PATH 1 1=PATH 2     R/W
        int curPathSel = (msg[0] >> 5) & 1;
		// With a single path, the list built in dialNormParamInfo has only one choice, so the
		// selection is forced to index 0 whatever the card reports.
		if (onePathUsed) curPathSel = 0;
        if (curPathSel != mPathSel) {
            mPathSel = curPathSel;
            exMap.put("aCfg-PathSel", new MTParameter(new Integer(mPathSel),
                                 1, true, 1));
            // Reads in[mPathSel][mInProgSel], so both arrays must cover the reported path and
            // program. The dialnorm is shown negated, so a stored 24 displays as "-24" followed by
            // the unit.
            exMap.put("aDialnormIn",
                new MTParameter(new StringBuffer().append(Integer.toString(-in[mPathSel][mInProgSel].mDialNorm))
                     .append(getLoudnessUnit()).toString(),
                     4, true, 1));
        } // if
        
        // # 6        Bit6:    GENERATOR SELECT           0= GEN 1 1= GEN 2    R/W
        int curGenSel = (msg[0] >> 6) & 1;
        if (onePathUsed) curGenSel = 0;
        if (curGenSel != mGeneratorSel) {
            mGeneratorSel = curGenSel;
            exMap.put("aCfg-GenSel", new MTParameter(new Integer(mGeneratorSel),
                                 1, true, 1));
            
            exMap.put("aDialnormCur",
                      new MTParameter(new StringBuffer().append(Integer.toString(-cur[mGeneratorSel][mGenProgSel].mDialNorm))
                           .append(getLoudnessUnit()).toString(),
                           4, true, 1));
        } // if
        
        // # -------------------------------------------------------------------
        // # Byte 1 : Control-Block I
        // 0          BOOL          1     Loudness Measurement
        //                                0 = disable 1 = enable
        int curActivateMeasure = ( (msg[1] >> 0) & 1);
        // A change of activation re-sends the loudness text, switching between a value and "N/A".
        // When activation and type both become known in the same message, this first call still
        // returns early, since the type is parsed below; the call after the type does the work.
        if (curActivateMeasure != mActivateLoudness) {
            mActivateLoudness = curActivateMeasure;
            exMap.put("aMsr-aActivateLoud", new MTParameter(new Integer(mActivateLoudness),
                                 1, true, 1));
            processMesure(exMap, true);
        } // if
        
        // 1          BOOL          1     Loudness Measurement Mode:
        //                                0 = RUN 1 = PAUSE
        int curMeasureState    = (msg[1] >> 1) & 1;
        if (curMeasureState != mMeasureState) {
            mMeasureState = curMeasureState;
            
            exMap.put("aMsr-MsrState", new MTParameter(new Integer(mMeasureState),
                                 1, true, 1));
            
        } // if
        
        // 2          BOOL          1     Reset Loudness Command
        //                                0 = OK       1 = RESET
        int curResetCmd        = (msg[1] >> 2) & 1;
        
        if (curResetCmd != mResetCmd) {
            mResetCmd = curResetCmd;
            
            if (mResetCmd == 1)
                exMap.put("aMsr-ResetCmd",
                          new MTParameter(new Integer(1),
                                          1, true,
                                          1));
            else
                exMap.put("aMsr-ResetCmd",
                          new MTParameter(new Integer(0),
                                          1, true,
                                          1));
        } // if
        
        // 4          BOOL          1     Loudness Measurement Type
        //                                0 = LEQ(A) 1 = ITU-R BS1770
        int curType            = (msg[1] >> 4) & 1;
        // A type change resends the loudness with the new unit, dBFS or LKFS.
        if (curType != mLoudnessMeasureType) {
            mLoudnessMeasureType = curType;
            
            exMap.put("aMsr-LoudMsrType", new MTParameter(new Integer(mLoudnessMeasureType),
                                 1, true, 1));
            
            processMesure(exMap, true);
        } // if
        
        // Channel Select ( 4 Bytes (Byte5 down to Byte2) )
        
        int byteIndex = 6;
        int[] bytex;
        bytex = new int[32];
        
        for (int i = 0; i < 32; i++) {
            if ( (i%8) == 0) byteIndex--;
            
            bytex[i] = (msg[byteIndex] &
                        ( (int) Math.pow(2, (i % 8)))) ==
                ( (int) Math.pow(2, (i % 8)))
                ? 1
                : 0;
            
            if (bytex[i] != mChanSelect[i]) {
                mChanSelect[i] = bytex[i];
                exMap.put("aChanSel-" + i,
                                  new MTParameter(new Integer(mChanSelect[i]),
                                      1, true,
                                      1));
            } // if
        } // for
        
        // Measured Upper Limit ( 1 Byte (Byte7) )
        int curThreshUpper     = msg[7];
        if (mMeasureUpperLim != curThreshUpper) {
            mMeasureUpperLim = curThreshUpper;
            
            exMap.put("aMsrUpperLim",
                                  new MTParameter(new Integer(
                                          mMeasureUpperLim - 1),
                                          1, true,
                                          1));
        } // if
        
        // Measured Lower Limit ( 1 Byte (Byte8) )
        int curThreshLower     = msg[8];
        if (mMeasureLowerLim != curThreshLower) {
            mMeasureLowerLim = curThreshLower;
            
            exMap.put("aMsrLowerLim",
                                  new MTParameter(new Integer(
                                          mMeasureLowerLim - 1),
                                      1, true,
                                      1));
        } // if
        
        // Valid Range ( 1 Byte (Byte9) )
        int curRange           = msg[9];
        if (mRange != curRange) {
            mRange = curRange;
            
            exMap.put("aRange",
                      new MTParameter(new Integer(mRange - 1),
                          1, true, 1));
        } // if
        
        // Duration ( 1 Byte (Byte10) ), values above 240 are in steps of 5
        int curDuration        = ( (msg[10] >= 0
                                    ?
                                    (int) (msg[10])
                                    :
                                    msg[10] + 256));
        
        if (curDuration > 240) {
            curDuration = ( (curDuration - 240) * 5) + 240;
        } // if
        
        if (mDuration != curDuration) {
            mDuration = curDuration;
            exMap.put("aDuration",
                      new MTParameter(new Integer(mDuration), 1, true,
                                      1));
        } // if
        
        return true;
    }
    
    /**
     * Updates the "Accept" button.
     *
     * The button is disabled when the "Follow Input" feature is ON with
     * the metadata dialnorm selected, or when the accept is otherwise
     * disabled.
     *
     * @param param the map containing all parameters to send to the GUI.
     * @param state DE state.
     */
    public void updateAcceptButton(Map param, Map state)
    {
        // load: aLoudnessAccept_INFO
        MTParameter p = (MTParameter) state.get("aLoudnessAccept_INFO");
        // Accept is disabled when the dialnorm follows input metadata, or when updateProgSel found
        // the selected program unavailable. The entry is put even when the info is absent, so the
        // map can receive null.
        boolean disable = (mFollowInputMetaData == 1 && mDialNormSrc == 1) ||
            mDisableAccept;
        if (p != null) p.setEnabled(!disable);
        param.put("aLoudnessAccept_INFO", p);
    }
    
    /**
     * Manages new Loudness Alarm(s) received from the card.
     *
     * @param myBytes byte array representing the data received.
     * @param exMap the notification parameters to send to the gui.
     *
     * @return boolean <code>true</code>.
     */
    public boolean _1707(byte[] myBytes, HashMap exMap)
    {
        // Parsing of the alarm bits
        
        int curRangeAlarm = (myBytes[0] >> 0) & 1; // mRangeAlarm, Bit-0
        
        // Alarm bits come from byte 0: bit 0 for range, bit 1 for upper limit, bit 2 for lower
        // limit. Only changes are sent, and the -1 reset value makes the first report always go
        // out.
        if (curRangeAlarm != mRangeAlarm) {
            mRangeAlarm = curRangeAlarm;
            
            exMap.put("aRangeAla", new MTParameter(new Integer(mRangeAlarm),
                                 1, true, 1));
        } // if
        
        int curThresUpperAlarm = (myBytes[0] >> 1) & 1; // mMeasureUpperLimAlarm, Bit-1
        
        if (curThresUpperAlarm != mMeasureUpperLimAlarm) {
            mMeasureUpperLimAlarm = curThresUpperAlarm;
            
            exMap.put("aMsrUpperLimAla",
                      new MTParameter(new Integer(mMeasureUpperLimAlarm),
                          1, true, 1));
        } // if
        
        int curThresLowerAlarm = (myBytes[0] >> 2) & 1; // mMeasureLowerLimAlarm, Bit-2
        
        if (curThresLowerAlarm != mMeasureLowerLimAlarm) {
            mMeasureLowerLimAlarm = curThresLowerAlarm;
            
            exMap.put("aMsrLowerLimAla",
                      new MTParameter(new Integer(mMeasureLowerLimAlarm),
                                      1, true,
                                      1));
        } // if
        
        return true;
    }
    
    // ACTUATORS - SETTING VALUES
    
    /**
     * Sends to the Loudness Configuration command.
     *
     * @param param is the parameter sending the message.
     * @param msg the byte array to send to the card.
     */
    protected void setLoudnessConfig(String param, ArrayList msg)
    {
        // Every configuration command is the two-byte header followed by all 11 cached config
        // bytes, 13 entries in all, even when a single bit changed.
        msg.add(new Byte(SET_LOUDNESS_CONFIG_BYTE[0]));
        msg.add(new Byte(SET_LOUDNESS_CONFIG_BYTE[1]));
        
        for (int i = 0; i < 11; i++)
            msg.add(new Byte(mLoudnessConfig[i]));
    }
    
    /**
     * Modifies the Configuration.
     *
     * @param param is the given parameter.
     * @param type the value type.
     * @param value the new parameter state.
     * @param msg the message to send to the card.
     */
    protected void setConfigSrc(String param, String type, Object value,
                                ArrayList msg)
    {
        // The value is one bit (0 or 1) and is written into byte 0 at the position that _1701
        // reads for the same parameter. A name that matches no branch still sends the unchanged
        // cached config.
        int tmp = ( (Integer) value).intValue();
        
        if (param.equals("aCfg-DialNormVal"))
            mLoudnessConfig[0] = DensiteByteParser.insertBitInByte(mLoudnessConfig[0], tmp, 0);
        
        else if (param.equals("aCfg-LoudMsrSrc"))
            mLoudnessConfig[0] = DensiteByteParser.insertBitInByte(mLoudnessConfig[0], tmp, 1);
        
        else if (param.equals("aCfg-FollowIn"))
            mLoudnessConfig[0] = DensiteByteParser.insertBitInByte(mLoudnessConfig[0], tmp, 4);
        
        else if (param.equals("aCfg-PathSel"))
            mLoudnessConfig[0] = DensiteByteParser.insertBitInByte(mLoudnessConfig[0], tmp, 5);
        
        else if (param.equals("aCfg-GenSel"))
            mLoudnessConfig[0] = DensiteByteParser.insertBitInByte(mLoudnessConfig[0], tmp, 6);
        
        setLoudnessConfig(param, msg);
    }
    
    /**
     * Modifies the measurements.
     *
     * @param param is the given parameter.
     * @param type the value type.
     * @param value the new parameter state.
     * @param msg the message to send to the card.
     */
    protected void setMeasure(String param, String type, Object value,
                              ArrayList msg)
    {
        // These bits go into byte 1 at the positions that _1701 reads them from: 0 activation, 1
        // run/pause, 2 reset, 4 type.
        int tmp = ( (Integer) value).intValue();
        
        if (param.equals("aMsr-aActivateLoud"))
            mLoudnessConfig[1] = DensiteByteParser.insertBitInByte(mLoudnessConfig[1], tmp, 0);
        
        else if (param.equals("aMsr-MsrState"))
            mLoudnessConfig[1] = DensiteByteParser.insertBitInByte(mLoudnessConfig[1], tmp, 1);
        
        else if (param.equals("aMsr-ResetCmd"))
            mLoudnessConfig[1] = DensiteByteParser.insertBitInByte(mLoudnessConfig[1], tmp, 2);
        
        else if (param.equals("aMsr-LoudMsrType"))
            mLoudnessConfig[1] = DensiteByteParser.insertBitInByte(mLoudnessConfig[1], tmp, 4);
        
        setLoudnessConfig(param, msg);
    }
    
    /**
     * Modifies the channels selection.
     *
     * @param param is the given parameter.
     * @param type the value type.
     * @param value the new parameter state.
     * @param msg the message to send to the card.
     */
    protected void setChanSel(String param, String type, Object value,
                              ArrayList msg)
    {
        // The channel number is taken from the name "aChanSel-N", not from the value, so the name
        // must carry exactly one dash.
        int ch = Integer.parseInt(param.split("-")[1]);
        int tmp = ( (Integer) value).intValue();
        int byteIdx = 5 - (ch/8);
        
        mLoudnessConfig[byteIdx] = DensiteByteParser.insertBitInByte(mLoudnessConfig[byteIdx],
                                                  tmp, (ch%8));
        setLoudnessConfig(param, msg);
    }
    
    /**
     * Sets the input selectionned program.
     *
     * @param param is the given parameter.
     * @param type the value type.
     * @param value the given program.
     * @param msg the message to send to the card.
     */
    protected void setInProgSel(String param, String type,
                                Object value, ArrayList msg)
    {
        // The program comes from the name "aDialNormInProg-N", and the value is not read. The high
        // nibble, which holds the generator program, is kept.
        int prog = Integer.parseInt(param.split("-")[1]);
        
        int genSel = ((int)mLoudnessConfig[6] & 0xf0);
        
        mLoudnessConfig[6] = (byte) (genSel | prog);
        
        setLoudnessConfig(param, msg);
    }
    
    /**
     * Sets the generator selected program.
     *
     * @param param is the given parameter.
     * @param type the value type.
     * @param value the given program.
     * @param msg the message to send to the card.
     */
    protected void setGenProgSel(String param, String type,
                                 Object value, ArrayList msg)
    {
        // The program comes from the name and is shifted into the high nibble. The low nibble,
        // which holds the input program, is kept.
        int prog = Integer.parseInt(param.split("-")[1]) << 4;
        
        int pathSel = ((int)mLoudnessConfig[6] & 0x0f);
        
        mLoudnessConfig[6] = (byte) (pathSel | prog);
        
        setLoudnessConfig(param, msg);
    }
    
    /**
     * Sets the input selectionned program when on a RCP200.
     *
     * @param param is the given parameter.
     * @param type the value type.
     * @param value the given program.
     * @param msg the message to send to the card.
     */
    protected void rcp200_setInProgSel(String param, String type,
                                       Object value, ArrayList msg)
    {
        
        // The RCP200 list sends the program as its choice index in the value. That index must fit
        // in four bits, since it is ORed into the low nibble without masking.
        int prog = ((Integer)value).intValue();
        
        int genSel = ((int)mLoudnessConfig[6] & 0xf0);
        
        mLoudnessConfig[6] = (byte) (genSel | prog);
        
        setLoudnessConfig(param, msg);
    }
    
    /**
     * Sets the generator selected program when on a RCP200.
     *
     * @param param is the given parameter.
     * @param type the value type.
     * @param value the given program.
     * @param msg the message to send to the card.
     */
    protected void rcp200_setGenProgSel(String param, String type,
                                        Object value, ArrayList msg)
    {
        // The value is shifted into the high nibble. It must be below 16 or it overflows the byte.
        int prog = ((Integer)value).intValue() << 4;
        
        int pathSel = ((int)mLoudnessConfig[6] & 0x0f);
        
        mLoudnessConfig[6] = (byte) (pathSel | prog);
        
        setLoudnessConfig(param, msg);
    }
    
    /**
     * Sets the measured upper limit.
     *
     * @param param is the given parameter.
     * @param type the value type.
     * @param value the given upper limit to set on the card.
     * @param msg the message to send to the card.
     */
    protected void setThreshUpper(String param, String type, Object value,
                                  ArrayList msg)
    {
        int tmp = ((Integer)value).intValue();
        
        // Keeps the upper limit byte at or below the lower one, so the upper limit is never
        // quieter than the lower. For example, with the lower byte at 24, a request for index 25
        // (byte 26) is stored as 23. This relies on mMeasureLowerLim already holding the card's
        // value.
        if ((tmp + 1) <= mMeasureLowerLim)
            mLoudnessConfig[7] = (byte) (tmp + 1);
        else
            mLoudnessConfig[7] = (byte)(mMeasureLowerLim - 1);
        
        setLoudnessConfig(param, msg);
    }
    
    /**
     * Sets the measured lower limit.
     *
     * @param param is the given parameter.
     * @param type the value type.
     * @param value the given lower limit to set on the card.
     * @param msg the message to send to the card.
     */
    protected void setThreshLower(String param, String type, Object value,
                                  ArrayList msg)
    {
        int tmp = ((Integer)value).intValue();
        
        // This is the mirror of setThreshUpper: the lower byte is kept at or above the upper byte,
        // and falls back to upper + 1 when a smaller value is asked for.
        if ((tmp+1) >= mMeasureUpperLim)
            mLoudnessConfig[8] = (byte) (tmp + 1);
        else
            mLoudnessConfig[8] = (byte)(mMeasureUpperLim + 1);
        
        setLoudnessConfig(param, msg);
    }
    
    /**
     * Sets the measured valid range.
     *
     * @param param is the given parameter.
     * @param type the value type.
     * @param value the given valid range to set on the card.
     * @param msg the message to send to the card.
     */
    protected void setRange(String param, String type, Object value,
                            ArrayList msg)
    {
        // The list index is stored plus one, so index 0 ("+/-1 dBFS") is sent as 1.
        mLoudnessConfig[9] = (byte)
            ( ( (Integer) value).intValue() + 1);
        
        setLoudnessConfig(param, msg);
    }
    
    /**
     * Sets the measured Duration.
     *
     * @param param is the given parameter.
     * @param type the value type.
     * @param value the given duration to set on the card.
     * @param msg the message to send to the card.
     */
    protected void setDuration(String param, String type, Object value,
                               ArrayList msg)
    {
        int tmp = ( (Integer) value).intValue();
        
        // This is the inverse of the duration decoding in _1701. Integer division drops anything
        // that is not a multiple of 5 above 240, so 300 encodes as 252 and 243 encodes as 240.
        if(tmp <= 240)
            mLoudnessConfig[10] = (byte) tmp;
        else
            mLoudnessConfig[10] = (byte)(((tmp - 240)/5) + 240);
        
        setLoudnessConfig(param, msg);
    }
    
    /**
     * Sends to the provided command the LOUDNESS ACCEPT parameter.
     *
     * @param msg the command to send to the card.
     */
    protected void setLoudnessAccept(ArrayList msg)
    {
        msg.add(new Byte(SET_LOUDNESS_ACCEPT_BYTE[0]));
        msg.add(new Byte(SET_LOUDNESS_ACCEPT_BYTE[1]));
        
        // Accept carries no payload after the two header bytes. The displayed value is pulsed
        // separately, without waiting for the card.
        rcp200_updateLoudnessAccept();
    }
    
    /**
     * Updates the 8 in and gen program state.
     *
     * @param progInSelMax is the maximum program avaialble for the
     *        input.
     * @param progCurSelMax is the maximum program available for the
     *        generator.
     * @param pres indicate the state of the input connection.
     * @param param a map containing button parameters.
     * @param state the map containing all parameters to send to the GUI.
     */
    public void updateProgSel(int[] progInSelMax, int[] progCurSelMax,
                              boolean[] pres, Map param, Map state)
    {
        
        // Does nothing until the path and generator selections are known and both program maxima
        // are non-negative, since the maxima index DE_ACTIVE_PROGRAMS.
        if (mPathSel < 0 || mGeneratorSel < 0 ||
            progInSelMax[mPathSel] < 0 || progCurSelMax[mGeneratorSel] < 0)
            return;

        MTParameter p;
        
        // A program button is enabled only below the active-program count. Input buttons also need
        // the input present, while generator buttons do not.
        for (int i = 0; i<8; i++) {
            p = (MTParameter) param.get("aDialNormInProg-" + i + "_INFO");
            if (p != null)
                p.setEnabled
                    (i < DE_ACTIVE_PROGRAMS[progInSelMax[mPathSel]] &&
                     pres[mPathSel]);
            state.put("aDialNormInProg-" + i + "_INFO", p);
            
            p = (MTParameter) param.get("aDialNormGenProg-" + i + "_INFO");
            if (p != null)
                p.setEnabled(i < DE_ACTIVE_PROGRAMS[progCurSelMax[mGeneratorSel]]);
            state.put("aDialNormGenProg-" + i + "_INFO", p);
        } // for
        
        // The input dialnorm state is left untouched, not disabled, when the input is absent.
        if (pres[mPathSel]) {
            p = (MTParameter) param.get("aDialnormIn_INFO");
            if (p != null)
                p.setEnabled(mInProgSel <
                             DE_ACTIVE_PROGRAMS[progInSelMax[mPathSel]]);
            state.put("aDialnormIn_INFO", p);
        } // if
        
        p = (MTParameter) param.get("aDialnormCur_INFO");
        
        if (p != null)
            p.setEnabled(mGenProgSel <
                         DE_ACTIVE_PROGRAMS[progCurSelMax[mGeneratorSel]]);
	
        state.put("aDialnormCur_INFO", p);
        
        // This flag feeds updateAcceptButton, so the Accept state reflects the last call to this
        // method. The generator check uses >= while the input check uses >.
        mDisableAccept = (
                          mGenProgSel >=
                          DE_ACTIVE_PROGRAMS[progCurSelMax[mGeneratorSel]]) ||
            (mDialNormSrc == 1 &&
             mInProgSel >
             DE_ACTIVE_PROGRAMS[progInSelMax[mPathSel]]);
        
        
        // RCP200: the same checks are applied to the program choice
        // lists, whose unavailable choices are set inactive.
        
        MTParameter p_rcp200;
        MTChoiceInfo chInfo;
        // The RCP200 lists must hold at least 8 choices, which dialNormParamInfo fills from
        // PROG_STR. Choices are set inactive here rather than the whole parameter disabled.
        p_rcp200 = (MTParameter) param.get( "aDialNormInProgRCP_INFO" );
        if ( p_rcp200 != null )
            {
                chInfo = (MTChoiceInfo)p_rcp200.getValue();
                for (int i = 0; i<8; i++)
                    chInfo.choices[i].
                        active =
                        (
                         i < DE_ACTIVE_PROGRAMS[progInSelMax[mPathSel]] &&
                         pres[mPathSel]);
                state.put( "aDialNormInProgRCP_INFO", p_rcp200 );
            } // if
        
        p_rcp200 = (MTParameter) param.get( "aDialNormGenProgRCP_INFO" );
        if ( p_rcp200 != null )
            {
                chInfo = ( MTChoiceInfo ) p_rcp200.getValue();
                for ( int i=0; i<8; i++ )
                    chInfo.choices[ i ].active =
                        ( i < DE_ACTIVE_PROGRAMS[ progCurSelMax[ mGeneratorSel ] ] );
                state.put( "aDialNormGenProgRCP_INFO", p_rcp200 );
            } // if
        
    }
    
    /**
     * Updates the METADATA input and gen dialnorm parameters.
     *
     * @param in the input metadata received by the card, from each
     *        input path.
     * @param cur the current metadata of the card, from each gen path.
     * @param progCurSelMax is the maximum program available for the
     *        generator.
     * @param pres indicate the connection statement.
     * @param map the map containing all parameters to send to the GUI.
     */
    public void updateDialNormInputAndGen(MetadataGeneratorClass.DolbyMetaSeg3[][] in,
                                          MetadataGeneratorClass.DolbyMetaSeg3[][] cur,
                                          int[] progCurSelMax, boolean[] pres,
                                          Map map)
    {
        // The displayed dialnorm is negated, for example a stored 27 shows "-27" plus the unit.
        // When the input is absent or the generator program is beyond the active count, "N/A" is
        // shown.
        if (mPathSel < 0 || mGeneratorSel < 0)
            return;
	
        if (pres[mPathSel])
            map.put("aDialnormIn",
                new MTParameter(new StringBuffer().append(Integer.toString(-in[mPathSel][mInProgSel].mDialNorm))
                     .append(getLoudnessUnit()).toString(),
                     4, true, 1));
        else
            map.put("aDialnormIn",
                    new MTParameter("N/A", 4, true,
                                    1));
        
        // Indexes cur by mGenProgSel only when that program is active on the selected generator.
        // The input text is always indexed by mInProgSel.
        if (progCurSelMax[mGeneratorSel] >= 0 &&
            mGenProgSel < DE_ACTIVE_PROGRAMS[progCurSelMax[mGeneratorSel]])
            map.put("aDialnormCur",
                    new MTParameter(new StringBuffer()
                         .append(Integer.toString(-cur[mGeneratorSel][mGenProgSel].mDialNorm))
                         .append(getLoudnessUnit()).toString(),
                         4, true, 1));
        else
            map.put("aDialnormCur",
                    new MTParameter("N/A", 4, true,
                                    1));
    }
    
    /**
     * Given a parameter command, modify it according to the
     * parameter properties.
     *
     * @param param the GUI parameter ID.
     * @param type the value type.
     * @param value the new parameter state.
     * @param msg the message to send to the card.
     *
     * @return the Loudness command to send to the card.
     */
    public int setParam(Object param, String type, Object value, ArrayList msg)
    {
        // Returns 5891 for Accept and 5890 for every configuration change. A name that matches
        // nothing returns -1 and leaves msg unchanged. Every config branch sends the whole cached
        // config block.
        int cmd = -1;
        
        if (param != null && (param instanceof String)) {
            String p = (String)param;
            
            // "aLoudnessAccept" is tested by equality before the prefix checks.
            if (p.equals("aLoudnessAccept")) {
                cmd = 5891;
                setLoudnessAccept(msg);
            } else if (p.startsWith("aCfg-")) {
                cmd = 5890;
                setConfigSrc(p, type, value, msg);
            } else if (p.startsWith("aMsr-")) {
                cmd = 5890;
                setMeasure(p, type, value, msg);
            } else if (p.startsWith("aChanSel-")) {
                cmd = 5890;
                setChanSel(p, type, value, msg);
            } else if (p.startsWith("aDialNormInProg-")) {
                cmd = 5890;
                setInProgSel(p, type, value, msg);
            } else if (p.startsWith("aDialNormGenProg-")) {
                cmd = 5890;
                setGenProgSel(p, type, value, msg);
            } else if (p.equals("aMsrUpperLim")) {
                cmd = 5890;
                setThreshUpper(p, type, value, msg);
            } else if (p.equals("aMsrLowerLim")) {
                cmd = 5890;
                setThreshLower(p, type, value, msg);
            } else if (p.equals("aRange")) {
                cmd = 5890;
                setRange(p, type, value, msg);
            } else if (p.equals("aDuration")) {
                cmd = 5890;
                setDuration(p, type, value, msg);
            } else if (p.equals("aDialNormInProgRCP")) {
                cmd = 5890;
                rcp200_setInProgSel(p, type, value, msg);
            } else if (p.equals("aDialNormGenProgRCP")) {
                cmd = 5890;
                rcp200_setGenProgSel(p, type, value, msg);
            } // if
        } // if
        
        return cmd;
    }
    
    
    /**
     * Updates the ACCEPT value: it is set to '1' at once, then
     * reset to '0' one second later.
     */
    protected void rcp200_updateLoudnessAccept()
    {
        // Needs a non-null owner. The pulse is 1 now and 0 after 1000 ms, and each press starts
        // its own Timer.
        Map p = new HashMap();
        p.put( "aLoudnessAccept", new MTParameter( new Integer(1),
                    						1, true, 1 ) );
        owner.notifyParameters( p );
        Timer myTimer = new Timer();
        myTimer.schedule( new rcp200_LoudnessValAccepted(), 1000L);
    }
        
    class rcp200_LoudnessValAccepted extends TimerTask
    {
        public void run()
        {
            Map p = new HashMap();
            p.put( "aLoudnessAccept", new MTParameter( new Integer(0),
                    1, true, 1 ) );
            // owner is read when the task fires, not when it is scheduled. If cleanUp runs within
            // that second, the field is null by then.
            owner.notifyParameters( p );
        }
    }
    
} // class LoudnessParamClass
