/*
 * Holds the readings and alarm settings of one stereo audio input: per-side peak, VU, silence and
 * overload values, shared phase, mono and compensation settings, and a set of error flags. A
 * caller builds it with a type value from IC_EventDef. One of the setIndexation overloads must run
 * before equals, hashCode or toString, because all three read mEventKey. The per-side getters pick
 * the left field only for IC_EventDef.LEFT and read the right field for any other side value. The
 * three ParameterInfo objects describe the VU, peak and phase parameters, and setParameterInfo can
 * replace each one by type.
 */
package com.briberia.icontrol.service;

import com.briberia.icontrol.generalAVInterfaces.AudioSetInterface2;

import java.io.Serializable;

public class AudioSet implements AudioSetInterface2, Serializable
{
    private static final long serialVersionUID = 1L;
    /**
     * Identity key built by setIndexation as INPUT, AUDIO, mType, 0, then either one index or the
     * video, group and AES numbers. It stays null until one overload has run.
     */
    public int[] mEventKey;
    public ParameterInfo mVUInfo;
    public ParameterInfo mPeakInfo;
    public ParameterInfo mPhaseInfo;
    /**
     * Left and right reading pairs returned by getPeak and getVU.
     */
    public int mPeakL;
    public int mPeakR;
    public int mPhase;
    public int mVuL;
    public int mVuR;
    /**
     * Per-side alarm settings, each pair read through a getter whose side argument chooses the L
     * field only for IC_EventDef.LEFT.
     */
    public int mSilenceDurationL;
    public int mSilenceDurationR;
    public int mSilenceThresholdL;
    public int mSilenceThresholdR;
    public int mOverLoadDurationL;
    public int mOverLoadDurationR;
    public int mOverLoadThresholdL;
    public int mOverLoadThresholdR;
    public int mCompensationValue;
    public boolean mCompensationType = false; //false: master , true: single   
    public int mMonoDuration;
    public int mOutOfPhaseDuration;
    public int mOutOfPhaseSensitivity;
    public int mGain;
    public int mType;
    public int mAudioCalibrationMode;
    public boolean mInput16AsRefClock;
    public int mPeakReleaseTime;
    public int mPeakDetectionMode;
    /**
     * Consulted only when mType is EMBEDDED; every other type reports VU and phase as valid
     * whatever this holds.
     */
    public boolean mVuPhaseValid;
    /**
     * Error flags packed by getAudioState: the first three exist once per side, the other nine are
     * shared by both sides.
     */
    public int generalErrorL;
    public int silenceL;
    public int overLoadL;
    public int generalErrorR;
    public int silenceR;
    public int overLoadR;
    public int mono;
    public int outOfPhase;
    public int lossOfAudio;
    public int generalAES;
    public int noLock;
    public int bitPhase;
    public int parity;
    public int validity;
    public int nonAudio;


    /**
     * Each instance gets its own parameter descriptions, VU and peak with the unit dBfs and phase
     * with none; mEventKey is left null here.
     */
    public AudioSet(int iType)
    {
        mType = iType;
        int[] lVUID = {IC_EventDef.VU};
        int[] lPeakID = {IC_EventDef.LEVEL};
        int[] lPhaseID = {IC_EventDef.PHASE};

        mVUInfo = new ParameterInfoRange(lVUID, "dBfs", 63.0, 0.0, 1, 1.0, 0.0);
        mPeakInfo = new ParameterInfoRange(lPeakID, "dBfs", 63.0, 0.0, 1, 1.0, 0.0);
        mPhaseInfo = new ParameterInfoRange(lPhaseID, "", 0.0, 15.0, 1, 1.0, 0.0);
    }

    public int[] getEventKey()
    {
        return mEventKey;
    }

    public boolean isVuPhaseValid()
    {
        boolean lRetVal = true;

        if (mType == IC_EventDef.EMBEDDED)
        {
            lRetVal = mVuPhaseValid;
        }
        return lRetVal;
    }

    public int getPhase()
    {
        return mPhase;
    }

    public int getSilenceDuration(int iSide)
    {
        if (iSide == IC_EventDef.LEFT)
        {
            return mSilenceDurationL;
        }

        return mSilenceDurationR;
    }

    public int getSilenceThreshold(int iSide)
    {
        if (iSide == IC_EventDef.LEFT)
        {
            return mSilenceThresholdL;
        }

        return mSilenceThresholdR;
    }

    public int getOverLoadDuration(int iSide)
    {
        if (iSide == IC_EventDef.LEFT)
        {
            return mOverLoadDurationL;
        }

        return mOverLoadDurationR;
    }

    public int getOverLoadThreshold(int iSide)
    {
        if (iSide == IC_EventDef.LEFT)
        {
            return mOverLoadThresholdL;
        }

        return mOverLoadThresholdR;
    }

    public int getAudioCalibrationValue()
    {
        return mCompensationValue;
    }

    public boolean hasMasterSetting()
    {
        return !mCompensationType;
    }

    /**
     * Returns the smallest multiple of 6 not below -iOperationLevel, capped at 30, and returns 0
     * at once for levels above 12. For -10: 10>0 gives 6, 10>6 gives 12, 10>12 fails, so 12. For
     * -40 the loop still adds at 24 and stops at 30. Zero, or a positive level up to 12, fails the
     * first test and gives 0.
     */
    public static int chooseOptimalHardwareGain(int iOperationLevel)
    {
        if (iOperationLevel > 12)
        {
            return 0;
        }
        int lGain = 0;
        while (lGain <= 24)
        {
            if (-iOperationLevel > lGain)
            {
                lGain += 6;
            }
            else
            {
                break;
            }
        }
        return lGain;
    }

    public int getVU(int iSide)
    {
        if (iSide == IC_EventDef.LEFT)
        {
            return mVuL;
        }

        return mVuR;
    }

    public int getPeak(int iSide)
    {
        if (iSide == IC_EventDef.LEFT)
        {
            return mPeakL;
        }

        return mPeakR;
    }

    /**
     * Types other than VU, LEVEL and PHASE are ignored, leaving all three descriptions unchanged.
     */
    public void setParameterInfo(int iType, ParameterInfo iParameterInfo)
    {
        if (iType == IC_EventDef.VU)
        {
            mVUInfo = iParameterInfo;
        }
        else if (iType == IC_EventDef.LEVEL)
        {
            mPeakInfo = iParameterInfo;
        }
        else if (iType == IC_EventDef.PHASE)
        {
            mPhaseInfo = iParameterInfo;
        }
    }

    /**
     * Any type other than VU or LEVEL, unknown ones included, yields the phase description.
     */
    public ParameterInfo getParameterInfo(int iType)
    {
        if (iType == IC_EventDef.VU)
        {
            return mVUInfo;
        }
        if (iType == IC_EventDef.LEVEL)
        {
            return mPeakInfo;
        }

        return mPhaseInfo;
    }

    public int getGain()
    {
        return 0;
    }

    public int getType()
    {
        return mType;
    }

    public int getPeakReleaseTime()
    {
        return mPeakReleaseTime;
    }

    public int getPeakDetectionMode()
    {
        return mPeakDetectionMode;
    }

    public boolean isInput16AsRefClock()
    {
        return mInput16AsRefClock;
    }

    /**
     * Builds a new 12-element array on each call. Positions 0 to 2 hold the chosen side's general
     * error, silence and overload flags; positions 3 to 11 hold the shared flags, in the same
     * order in both branches.
     */
    public int[] getAudioState(int iSide)
    {
        if (iSide == IC_EventDef.LEFT)
        {
            int[] lError =  { generalErrorL, silenceL, overLoadL, generalAES, noLock, bitPhase, parity, validity,
                    nonAudio, lossOfAudio, outOfPhase, mono };
            return lError; 
        }
        else
        {
            int[] rError =  { generalErrorR, silenceR, overLoadR, generalAES, noLock, bitPhase, parity, validity,
                    nonAudio, lossOfAudio, outOfPhase, mono };
            return rError;
        }
    }

    public int getOutOfPhaseDuration()
    {
        return mOutOfPhaseDuration;
    }

    public int getOutOfPhaseSensitivity()
    {
        return mOutOfPhaseSensitivity;
    }

    public int getMonoDuration()
    {
        return mMonoDuration;
    }

    /**
     * Five-element key for a set addressed by one index, kept at position 4, where toString reads
     * it for AUDIOCARD. Replaces any earlier key.
     */
    public void setIndexation(int iIndex)
    {
        mEventKey = new int[5];
        mEventKey[0] = IC_EventDef.INPUT;
        mEventKey[1] = IC_EventDef.AUDIO;
        mEventKey[2] = mType;
        mEventKey[3] = 0;
        mEventKey[4] = iIndex;
    }

    /**
     * Seven-element key for a set addressed by video, group and AES numbers at positions 4 to 6,
     * which toString reads for EMBEDDED.
     */
    public void setIndexation(int iVideo, int iGroup, int iAES)
    {
        mEventKey = new int[7];
        mEventKey[0] = IC_EventDef.INPUT;
        mEventKey[1] = IC_EventDef.AUDIO;
        mEventKey[2] = mType;
        mEventKey[3] = 0;
        mEventKey[4] = iVideo;
        mEventKey[5] = iGroup;
        mEventKey[6] = iAES;
    }
    
    /**
     * Two sets are equal when their types and every key element match. Keys of different length
     * never match, and readings and settings are not compared.
     */
    @Override
    public final boolean equals(Object iAudioSet)
    {
        if (!(iAudioSet instanceof AudioSet))
        {
            return false;
        }
        AudioSet lTemp = (AudioSet) iAudioSet;
        if (lTemp == null)
        {
        	return false;
        }
        
        if (mType != lTemp.getType())
        {
            return false;
        }
        int[] lEventKey = lTemp.getEventKey();
        if (mEventKey.length != lEventKey.length)
        {
            return false;
        }
        for(int i=0; i<mEventKey.length; i++)
        {
            if (mEventKey[i] != lEventKey[i])
            {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Joins the key elements with underscores, e.g. {50000,15000,15085,0,3} becomes
     * "_50000_15000_15085_0_3", and hashes that string. Sets that are equal have equal keys and so
     * equal hashes.
     */
    @Override
    public final int hashCode()
    {
        String hash = "";
        for(int i=0; i<mEventKey.length; i++)
        {
            hash += "_" + mEventKey[i];
        }
        return hash.hashCode();
    }
    
    /**
     * AUDIOCARD reads key position 4 and EMBEDDED reads positions 4 to 6, so the key must come
     * from the matching setIndexation overload. Type 100090 adds only a label, and any other type
     * prints only the readings.
     */
    public String toString() 
    {
    	String lString = "AudioSet - ";
    	if (mType == IC_EventDef.AUDIOCARD)
    	{
    		lString += "AUDIOCARD - ";
        	lString += "Index: " + mEventKey[4];
    	}
    	else if (mType == IC_EventDef.EMBEDDED)
    	{
    		lString += "EMBEDDED - ";
        	lString += "Video: " + mEventKey[4] + " Group: " + mEventKey[5] + " Aes: " + mEventKey[6];
    	}
    	else if (mType == 100090)
    	{
    		lString += "STREAMING -";
    	}
    	lString += " phase: " + mPhase + " LPeak: " + mPeakL + " RPeak: " + mPeakR + " LVU: " + mVuL + " RVU: " + mVuR;
    	return lString;
    }
}
