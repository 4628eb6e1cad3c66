/*
 * Extends the inherited rate record with a PID type code, per-check state integers, variability
 * figures and several booleans. The copy constructor copies the parent part through super, then
 * assigns the listed fields one by one. The two-argument form also derives a percentage of a given
 * stream bit rate. setPidType keeps the inherited name in step with the type through
 * getPidTypeName.
 */
package com.briberia.icontrol.asi;

public class PidRateData extends RateData
{
	//	PID types
	public static final int UNKNOWN_PID    = 0;
	/**
	 * Codes 1 to 7 map to fixed names in getPidTypeName; 0 and any other value fall to the unknown
	 * case.
	 */
	public static final int PAT_PID        = 1;
	public static final int PMT_PID        = 2;
	public static final int VIDEO_PID      = 3;
	public static final int AUDIO_PID      = 4;
	public static final int DATA_PID       = 5;
	public static final int ECM_PID		   = 6;
	public static final int EMM_PID		   = 7;
	
	
	public int pidType = UNKNOWN_PID;
	
	public boolean recordRates = false;
		
	public boolean isScrambled = false;	// True when the stream is scrambled
	
	public boolean unreferencePidTest      = false;
	public boolean pidUnrefrenced 		   = false;
	
	public PidRateData ()
	{
		super ();
	}
	
	public PidRateData (PidRateData pidRD)
	{
		// RateData copies its own fields first; only the fields assigned below are copied here, so
		// a new field in this class needs its own line to take part in copies.
		super (pidRD);
		
		pidType = pidRD.pidType;
		
		anyPidState            	= pidRD.anyPidState;
		pcrArrivalState        	= pidRD.pcrArrivalState;
		pcrDiscontinuityState  	= pidRD.pcrDiscontinuityState;
		accuracyState          	= pidRD.accuracyState;
		pcrJitterState         	= pidRD.pcrJitterState;
		pcrOffsetState         	= pidRD.pcrOffsetState;
		pcrDriftRateState		= pidRD.pcrDriftRateState;
		ptsRepititionState		= pidRD.ptsRepititionState;
		
		missingPidState 		= pidRD.missingPidState;
		unrefrencedPidState		= pidRD.unrefrencedPidState;
		continuityState        	= pidRD.continuityState;
		
		discontinuityState     = pidRD.discontinuityState;
		variability            = pidRD.variability;
		variabilityLimit       = pidRD.variabilityLimit;
		forceListPresence	   = pidRD.forceListPresence;
		isdbtLayer	   = pidRD.isdbtLayer;
		dsmccDdbMaxSecRiState = pidRD.dsmccDdbMaxSecRiState;
		meanPidBitRate	   = pidRD.meanPidBitRate;
	}
	
	public PidRateData (PidRateData pidRD, int tsBitRate)
	{
		this (pidRD);
		
		this.pidType = pidRD.pidType;
		// Scales to hundredths of a percent: current 2,000,000 over tsBitRate 38,000,000 gives
		// 0.0526 × 10000 = 526 after the cast truncates. The division is done in float, so a zero
		// tsBitRate does not throw; the cast turns a positive infinity into Integer.MAX_VALUE and
		// 0/0 into 0.
		percentage = (int)(((float)current / tsBitRate) * 10000.0F);
		
		
	}
	
	public void setPidType(int pidType)
	{
		this.pidType = pidType;
		// The name is replaced only for a known code; for any other code getPidTypeName returns
		// the current name, so the name stays as it was.
		this.name = getPidTypeName();
	}
	
	public String getPidTypeName()
	{
		switch (this.pidType)
		{
			case PAT_PID: 	
				return "PAT";
			case PMT_PID: 	
				return "PMT";
			case VIDEO_PID: 
				return "Video";
			case AUDIO_PID:
				return "Audio";
			case DATA_PID: 
				return "Data";
			case ECM_PID:	
				return "ECM";
			case EMM_PID:	
				return "EMM";
		}
		// For an unrecognised code such as 42, this getter resets pidType to UNKNOWN_PID as a side
		// effect and returns the existing name unchanged.
		this.pidType = PidRateData.UNKNOWN_PID;
		return this.name;
	}
	
	public String toString2 ()
	{
		return super.toString2 () + "\n" +
			   "RecordRates=" + recordRates + "\n" +
			   "IsScrambled=" + isScrambled + "\n" +
			   "UnreferencePidTest=" + unreferencePidTest + "\n" +
			   "PID Unrefrenced=" + pidUnrefrenced + "\n" +
		       "AnyPidState=" + anyPidState + "\n" +
		       "PCR ArrivalState=" + pcrArrivalState + "\n" +
		       "PCR DiscontinuityState=" + pcrDiscontinuityState + "\n" +
		       "AccuracyState=" + accuracyState + "\n" +
		       "PCR JitterState=" + pcrJitterState + "\n" +
		       "PCR OffsetState=" + pcrOffsetState + "\n" +
		       "PCR DriftRateState=" + pcrDriftRateState + "\n" +
		       "PTS RepititionState=" + ptsRepititionState + "\n" +
		       "MissingPidState=" + missingPidState + "\n" +
		       "UnrefrencedPidState=" + unrefrencedPidState + "\n" +
		       "ContinuityState=" + continuityState + "\n" +
		       "DiscontinuityState=" + discontinuityState + "\n" +
		       "Variability=" + variability + "\n" +
		       "VariabilityLimit=" + variabilityLimit + "\n" +
		       "ForceListPresence=" + forceListPresence + "\n" +
		       "ISDBT Layer=" + isdbtLayer + "\n" +
		       "DSMCC DDB MaxSecRiState=" + dsmccDdbMaxSecRiState + "\n" +
		       "Mean PID BitRate=" + meanPidBitRate;
	}
	
	/**
	 * These state fields start at -1 until other code sets them; each one must be listed in the
	 * copy constructor and in toString2 to be copied and shown.
	 */
	public int anyPidState                 = -1;
	public int pcrArrivalState             = -1;
	public int pcrDiscontinuityState       = -1;
	public int accuracyState               = -1;
	public int pcrJitterState              = -1;
	public int pcrOffsetState              = -1;
	public int pcrDriftRateState		   = -1;
	public int ptsRepititionState		   = -1;
	
	/** Missing Pid State value. */
	public int missingPidState = -1;

	/** Unrefrenced Pid State value. */
	public int unrefrencedPidState = -1;

	public int continuityState 			   = -1;
	
	public int discontinuityState          = -1;
	public double variability              = -1d;
	/** Variability BitRate limit. */
	public double variabilityLimit = -1d;
	
	/** Variability "Force List" flag. */
	public boolean forceListPresence = false;
	
	/** ISDBT layer flag. */
	public boolean isdbtLayer = false;
	
	/** DSMCC DDB Maximum time between related DDB messages State value. */
	public int dsmccDdbMaxSecRiState = -1;

	/** Mean BitRate of the PID Data. */
	public int meanPidBitRate = -1;
}
