/*
 * Holds the state of one program in a stream: identifiers and PIDs as strings, status values,
 * per-check log ids and tables of components. Most fields pair with a change bit. The PID setters
 * raise that bit in the inherited hasChanged mask only when the stored value really changes. copy
 * moves the base fields first and then each instance field of this class, and the copy constructor
 * relies on it.
 */
package com.briberia.icontrol.asi;

import java.util.Hashtable;

import org.apache.log4j.Logger;

public class ProgramData extends Data 
{
	private final static Logger g_Log = Logger.getLogger(
			ProgramData.class);
	
	public ProgramData ()
	{
		super ();
	}
	
	public ProgramData (ProgramData prgmData)
	{
		copy (prgmData);
	}
	
	public void copy (Data data)
	{
		super.copy (data);
		
		// The argument must be a ProgramData; any other Data subtype makes this cast throw
		// ClassCastException.
		ProgramData prgmData = (ProgramData) data;
		
		m_HasRTPStream = prgmData.m_HasRTPStream;
		
		id = prgmData.id;
		sid = prgmData.sid;
		pmtPid = prgmData.pmtPid;
		pcrPid = prgmData.pcrPid;
		name = prgmData.name;
		type = prgmData.type;
		
		pmtStatus = prgmData.pmtStatus;
		
		nbError = prgmData.nbError;
		isPresent = prgmData.isPresent;
		multiplex = prgmData.multiplex;
		repetition = prgmData.repetition;
		syntax = prgmData.syntax;
		timing = prgmData.timing;
		rate = prgmData.rate;
		pcrStatus = prgmData.pcrStatus;
		
		ptsStatus = prgmData.ptsStatus;
		
		multiplexLogId = prgmData.multiplexLogId;
		repetitionLogId = prgmData.repetitionLogId;
		syntaxLogId = prgmData.syntaxLogId;
		timingLogId = prgmData.timingLogId;
		pcrLogId = prgmData.pcrLogId;
		ptsLogId = prgmData.ptsLogId;
		absenceLogId = prgmData.absenceLogId;
		
		// The three tables are shared by reference, not duplicated, so entries added through the
		// copy also appear in the source.
		m_VideoDataList = prgmData.m_VideoDataList;
		m_AudioDataList = prgmData.m_AudioDataList;
		m_Components = prgmData.m_Components;
		programInfoLength = prgmData.programInfoLength;
	}
	
	public String toString ()
	{
		return super.toString () +
				"\nID = " + id + "\n" +
				"ProgramNumber = " + sid + "\n" +
				"NAME = " + name + "\n" +
				"TYPE = " + type + "\n" +
				"PMT STATUS = " + pmtStatus + "\n" + 
				"PMT PID = " + pmtPid + "\n" +
				"PCR PID = " + pcrPid + "\n" +
				"NBERROR = " + nbError + "\n" +
				"ISPRESENT = " + isPresent;
	}
	
	public final void setPMTPId (int pid)
	{
		// The int is turned into a decimal string so it can be compared with pmtPid. An equal
		// value leaves the change bit alone, but the debug log is written on every call.
		String pidStr = Integer.toString (pid);
		
		if (!pmtPid.equals (pidStr))
		{
			pmtPid = pidStr;
			setChanged (true, PMTPID);
		}
		
		g_Log.debug ("setPMTPId: pmtPid=" + pmtPid);
	}
	
	public final void setPCRPId (String pidStr)
	{
		// pidStr must not be null, since equals is called on it; an equal value skips setting
		// PCRPID.
		if (!pidStr.equals (pcrPid))
		{
			pcrPid = pidStr;
			setChanged (true, PCRPID);
		}
		
		g_Log.debug ("setPCRPId: pcrPid=" + pcrPid);
	}
	
	public final void setPCRPId (int pid)
	{
		setPCRPId (Integer.toString (pid));
	}
	
	/** Stream Name. */
	public String id = "";
	/**
	 * Static initializers run in source order, so each flag takes the next bit: ID = 1, SID = 2,
	 * PMTPID = 4, and so on up to PTS = 1 << 15. Moving or inserting a flag shifts every later
	 * value.
	 */
	private static int NUM_FLAGS = 0;
	public final static long ID = BIT_FLAG << NUM_FLAGS++;
	
	/** Program Number (a.k.a SID). */
	public String sid = "";
	public final static long SID = BIT_FLAG << NUM_FLAGS++;
	
	/** PMT PID. */
	public String pmtPid = "";
	public final static long PMTPID = BIT_FLAG << NUM_FLAGS++;
	
	/** PCR Pid. */
	public String pcrPid = "";
	public final static long PCRPID = BIT_FLAG << NUM_FLAGS++;
	
	/** Virtual Channel Name. */
	public String name = "";
	public final static long NAME= BIT_FLAG << NUM_FLAGS++;
	
	/** Program type. */
	public String type = "";
	public final static long TYPE = BIT_FLAG << NUM_FLAGS++;
	
	public int pmtStatus = 4;
	public final static long PMT_STATUS = BIT_FLAG << NUM_FLAGS++;
	
	public String nbError = "";
	public final static long NBERROR = BIT_FLAG << NUM_FLAGS++;
	
	public String isPresent = "";
	public final static long ISPRESENT = BIT_FLAG << NUM_FLAGS++;
	
	public String multiplex = "3,0";
	public final static long MULTIPLEX = BIT_FLAG << NUM_FLAGS++;

	public String repetition = "3,0";
	public final static long REPETITION = BIT_FLAG << NUM_FLAGS++;

	public String syntax = "3,0";
	public final static long SYNTAX = BIT_FLAG << NUM_FLAGS++;

	public String timing = "3,0";
	public final static long TIMING = BIT_FLAG << NUM_FLAGS++;

	public String rate = "";
	public final static long RATE = BIT_FLAG << NUM_FLAGS++;
	
	public int pcrStatus = -1;
	public final static long PCR = BIT_FLAG << NUM_FLAGS++;
	
	public int ptsStatus = -1;
	public final static long PTS = BIT_FLAG << NUM_FLAGS++;
	
	/**
	 * These log ids have no change bit of their own.
	 */
	public String multiplexLogId = "";
	public String repetitionLogId = "";
	public String syntaxLogId = "";
	public String timingLogId = "";
	public String pcrLogId = "";
	public String ptsLogId = "";
	public String absenceLogId = "";
	
	public Hashtable m_VideoDataList = new Hashtable ();
	public Hashtable m_AudioDataList = new Hashtable ();
	public Hashtable m_Components = new Hashtable ();
	public boolean m_HasRTPStream = true;
	public int programInfoLength = -1;
}
