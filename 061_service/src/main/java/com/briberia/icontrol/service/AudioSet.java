/*
 * Holds one stereo pair's meter readings, alarm thresholds and status flags. Other code fills
 * these through the public fields, and they are read back through the AudioSetInterface2 getters.
 * Each side argument picks the left value when it equals 50145 and the right value otherwise.
 * setIndexation builds the event key that identifies the set, and equals, hashCode and toString
 * all read that key, so setIndexation must run before any of them.
 */
package com.briberia.icontrol.service;

import com.briberia.icontrol.generalAVInterfaces.AudioSetInterface2;

import java.io.Serializable;

public class AudioSet implements AudioSetInterface2, Serializable
{
	private static final long serialVersionUID = 1L;
	
	public ParameterInfo mVUInfo, mPeakInfo, mPhaseInfo;
	public int mPeakL, mPeakR;
	public int mPhase;
	public int mVuL, mVuR;

	public int mSilenceDurationL;
	public int mSilenceDurationR;
	public int mSilenceThresholdL;
	public int mSilenceThresholdR;
	
	public int mOverLoadDurationL;
	public int mOverLoadDurationR;
	public int mOverLoadThresholdL;
	public int mOverLoadThresholdR;
	
	public int mCompensationValue;
	public boolean mCompensationType = false; // Default is Master.
	public int mType;
	
	public int mMonoDuration;
	public int mOutOfPhaseDuration;
	public int mOutOfPhaseSensitivity;
	
	public int mGain;
	public int mAudioCalibrationMode;
	
	public boolean mInput16AsRefClock;
	public int mPeakReleaseTime;
	public int mPeakDetectionMode;
	
	public int[] mEventKey;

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

	public boolean mVuPhaseValid;

	/**
	 * Starts each of the three parameter infos with a one-element id array. setParameterInfo can
	 * later replace any of them.
	 */
	public AudioSet(int type) 
	{
		mType = type;
		int[] lVUID, lPeakID, lPhaseID;
		
		// VU, peak and phase parameter types
		lVUID = new int[1];lVUID[0] = 15070;
		lPeakID = new int[1]; lPeakID[0] = 50065;
		lPhaseID = new int[1]; lPhaseID[0] = 50090;
		
        mVUInfo = new ParameterInfoRange(lVUID, "dBfs", 63, 0, 1, 1, 0);
        mPeakInfo = new ParameterInfoRange(lPeakID, "dBfs", 63, 0, 1, 1, 0);
        mPhaseInfo = new ParameterInfoRange(lPhaseID, "", 0, 15, 1, 1, 0);
	}
	
	public int[] getEventKey() 
	{
		return mEventKey;
	}

	/**
	 * Defaults to true, so every type other than 15080 reports valid whatever mVuPhaseValid holds.
	 */
	public boolean isVuPhaseValid() 
	{
		boolean lRetVal = true;
		
		// Only embedded audio carries its own validity flag
		if (mType == 15080)
			lRetVal = mVuPhaseValid;
			
		return lRetVal;
	}

	public int getPhase()
	{
		return mPhase;
	}

	// 50145 selects the left side, anything else the right side
	public int getSilenceDuration(int side) 
	{
		if(side == 50145)
			return mSilenceDurationL;
		else
			return mSilenceDurationR;
	}

	public int getSilenceThreshold(int side) 
	{
		if(side == 50145)
			return mSilenceThresholdL;
		else
			return mSilenceThresholdR;
	}

	public int getOverLoadDuration(int side) 
	{
		if(side == 50145)
			return mOverLoadDurationL;
		else
			return mOverLoadDurationR;
	}

	public int getOverLoadThreshold(int side) 
	{
		if(side == 50145)
			return mOverLoadThresholdL;
		else
			return mOverLoadThresholdR;
	}

	public int getAudioCalibrationValue()
	{
		return mCompensationValue;
	}

	/**
	 * mCompensationType is false by default, which means master, so this returns true until the
	 * field is set to true.
	 */
	public boolean hasMasterSetting() 
	{
		return !mCompensationType;
	}

	public int getVU(int side)
	{
		if (side == 50145)
			return mVuL;
		else
			return mVuR;
	}

	public int getPeak(int side)
	{
		if (side == 50145)
			return mPeakL;
		else
			return mPeakR;
	}

	/**
	 * Type ids other than the three known ones are ignored here.
	 */
	public void setParameterInfo(int type, ParameterInfo parameterInfo)
	{
		if (type == 15070)
			mVUInfo = parameterInfo;
		else if (type == 50065)
			mPeakInfo = parameterInfo;
		else if (type == 50090)
			mPhaseInfo = parameterInfo;	
	}

	/**
	 * Unlike setParameterInfo, any unrecognised type falls through to the phase info.
	 */
	public ParameterInfo getParameterInfo(int type) 
	{
		if (type == 15070)
			return mVUInfo;
		else if (type == 50065)
			return mPeakInfo; 
		else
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
	 * Builds a fresh 12-element array on each call. The first three entries are this side's own
	 * error, silence and overload flags; the other nine are shared by both sides, in the same
	 * order.
	 */
	public int[] getAudioState(int side) 
	{
		int[] retVal;

		if (side == 50145) 
		{			
			int sError[] = {generalErrorL,silenceL,overLoadL,
					generalAES,noLock,bitPhase,parity,validity,nonAudio,
					lossOfAudio,outOfPhase,mono};
			retVal = sError;
		}
		else  
		{
			int sError[] = {generalErrorR,silenceR,overLoadR,
							generalAES,noLock,bitPhase,parity,validity,nonAudio,
							lossOfAudio,outOfPhase,mono};
			retVal = sError;
		}

		return retVal;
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
	 * Picks the first gain step from 0, 6, 12, 18 and 24 that is at least -operationLevel. For a
	 * level of -10, 10 is needed: 0 and 6 fail, so 12 is returned. Any level of 0 or above returns
	 * 0 at the first step. For a level below -24 the loop ends with availableGain at 30, and 30 is
	 * returned.
	 */
	public static int chooseOptimalHardwareGain(int operationLevel)
	{	
		if(operationLevel > 12)
		{
			return 0;
		}

		int availableGain;
		for(availableGain = 0; availableGain <= 24; availableGain += 6)
		{
			if(-operationLevel <= availableGain)
			{
				return availableGain;
			}
		}
	
		return availableGain;
	}
	
	
	/**
	 * Builds a five-entry key that ends in the video index. toString on a 15080 set reads entries
	 * 5 and 6, so that type needs the three-argument form.
	 */
	public void setIndexation(int video)
	{
		mEventKey = new int[5];
		mEventKey[0] = 50000;
		mEventKey[1] = 15000;
		mEventKey[2] = mType;
		mEventKey[3] = 0;
		mEventKey[4] = video;
	}

	/**
	 * Uses the same first five entries, then adds group and aes. equals compares lengths first, so
	 * a five-entry key never matches a seven-entry one.
	 */
	public void setIndexation(int video, int group, int aes)
	{
		mEventKey = new int[7];
		mEventKey[0] = 50000;
		mEventKey[1] = 15000;
		mEventKey[2] = mType;
		mEventKey[3] = 0;
		mEventKey[4] = video;
		mEventKey[5] = group;
		mEventKey[6] = aes;
	}
	
	/**
	 * Compares the type, then the event key element by element. The cast runs before the null
	 * check, so an argument that is not an AudioSet throws ClassCastException, while null returns
	 * false. A null mEventKey on either side throws NullPointerException.
	 */
	public final boolean equals(Object otherAudioSet) 
	{
		AudioSet lTemp = (AudioSet)otherAudioSet;	
		
		if (lTemp == null)
			return false;
		
		if (mType != lTemp.getType())
			return false;
		
		int[] lEventKey = lTemp.getEventKey();
		
		if (mEventKey.length != lEventKey.length)
			return false;
		
		for (int j=0;j<mEventKey.length;j++)
		{
			if (mEventKey[j] != lEventKey[j])
				return false;
		}
		
		return true;
	}
	
	/**
	 * Joins the key as "_50000_15000_..." and hashes that string, so sets that are equal under
	 * equals share a hash. The type is already key entry 2.
	 */
	public final int hashCode()
	{
		String hash = "";
		
		for (int j=0;j<mEventKey.length;j++)
			hash += "_" + mEventKey[j];
		
		return hash.hashCode();
	}
	
	/**
	 * An unrecognised type gets no label or index, only the meter values.
	 */
	public String toString() 
	{
		String lString = "AudioSet - ";
		
		if (mType == 15085)
		{
			lString += "AUDIOCARD - ";
			lString += "Index: " + mEventKey[4];
		}
		else if (mType == 15080)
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
