package com.briberia.icontrol.asi;

public class IOData extends Data 
{
	private static final long serialVersionUID = 2368645810154413510L;
	
	
	public IOData ()
	{
		super ();
	}
	
	/**
	 * A negative failure keeps the failure part already stored, e.g. "2,5" with (3, -1) becomes
	 * "3,5". An identical string leaves the change bit untouched.
	 */
	public void setPriority1State(int priorityState, int failure)
	{
		if (failure < 0)
		{
			failure = getFailure(pr1Status);
		}
		String newPr1Status = priorityState + "," + failure;
		if (newPr1Status.equals(pr1Status))
		{
			return;
		}
		pr1Status = newPr1Status;
		setChanged (true, PR1_STATUS);
	}
	
	/**
	 * Same rules as setPriority1State, applied to pr2Status and PR2_STATUS.
	 */
	public void setPriority2State(int priorityState, int failure)
	{
		if (failure < 0)
		{
			failure = getFailure(pr2Status);
		}
		String newPr2Status = priorityState + "," + failure;
		if (newPr2Status.equals(pr2Status))
		{
			return;
		}
		pr2Status = newPr2Status;
		setChanged (true, PR2_STATUS);
	}

	/**
	 * Same rules as setPriority1State, applied to pr3Status and PR3_STATUS.
	 */
	public void setPriority3State(int priorityState, int failure)
	{
		if (failure < 0)
		{
			failure = getFailure(pr3Status);
		}
		String newPr3Status = priorityState + "," + failure;
		if (newPr3Status.equals(pr3Status))
		{
			return;
		}
		pr3Status = newPr3Status;
		setChanged (true, PR3_STATUS);
	}
	
	/** Failure part of a "state,failure" status (0 if not available). */
	private int getFailure(String prStatus)
	{
		// prStatus must be non-null, since split runs outside the try. "" yields one element, so
		// index 1 throws and 0 is returned.
		String[] prStatusArray = prStatus.split(",");
		int failure = 0;
		try
		{
			failure = Integer.parseInt(prStatusArray[1]);
		}
		catch (Exception e)
		{
		
		}
		return failure;
	}
	
	/**
	 * Assigns every field directly instead of using Data(Data). A new field must be added here or
	 * it is lost by makeClone.
	 */
	public IOData (IOData ioData)
	{
		// inherited
		hasChanged = ioData.hasChanged;
		logId = ioData.logId;
		
		// IO Data
		ioType = ioData.ioType;
		pr1Status = ioData.pr1Status;
		pr2Status = ioData.pr2Status;
		pr3Status = ioData.pr3Status;
		otherStatus = ioData.otherStatus;
		analysisType = ioData.analysisType;
		carrierStatus = ioData.carrierStatus;
		dataStatus = ioData.dataStatus;
		syncStatus = ioData.syncStatus;
		packetSize = ioData.packetSize;
		transRate = ioData.transRate;
		tsId = ioData.tsId;
		name = ioData.name;
		iolabel = ioData.iolabel;

		// Interface specific data stuff
		if (ioData.interfaceData != null)
		{
			try
			{
				// Deep copy of the interface part. If cloning fails, the copy keeps null rather
				// than sharing the original.
				interfaceData = ioData.interfaceData.makeClone ();
			}
			catch (Exception e)
			{
				// Leave it as null otherwise
			}
		}
	}
	
	public Data makeClone () throws CloneNotSupportedException
	{
		return new IOData (this); 
	}
	
	public String toString ()
	{
		return "IO_TYPE = " + ioType + "\n" +
				"NAME = " + name + "\n" +
				"PR1_STATUS = " + pr1Status + "\n" +
				"PR2_STATUS = " + pr2Status + "\n" +
				"PR3_STATUS = " + pr3Status + "\n" +
				"OTHER_STATUS = " + otherStatus + "\n" +
				"ANALYSIS_TYPE = " + analysisType + "\n" +
				"CARRIER_STATUS = " + carrierStatus + "\n" +
				"DATA_STATUS = " + dataStatus + "\n" +
				"SYNC_STATUS = " + syncStatus + "\n" +
				"PACKET_SIZE = " + packetSize + "\n" +
				"TRANS_RATE = " + transRate + "\n" +
				"TS_ID = " + tsId + "\n" +
				"IO_LABEL = " + iolabel + "\n"; 
	}
	
	/** I/O type. */
	public String ioType = "";
	/**
	 * IOData change bits run from 1 to 14. Each setter must pass its own constant to setChanged.
	 */
	public final static long IO_TYPE = BIT_FLAG << 1;
	
	/** PRIORITY LEVEL 1 status as "state,failure". */
	public String pr1Status = "";
	public final static long PR1_STATUS = BIT_FLAG << 2;
	
	/** PRIORITY LEVEL 2 status as "state,failure". */
	public String pr2Status = "";
	public final static long PR2_STATUS = BIT_FLAG << 3;
	
	/** PRIORITY LEVEL 3 status as "state,failure". */
	public String pr3Status = "";
	public final static long PR3_STATUS = BIT_FLAG << 4;
	
	/** OTHER STATUS. */
	public String otherStatus = "";
	public final static long OTHER_STATUS = BIT_FLAG << 5;
	
	/** ANALYSIS TYPE. */
	public String analysisType = "";
	public final static long ANALYSIS_TYPE = BIT_FLAG << 6;
	
	/** CARRIER STATUS 4, 2 ou 1. */
	public int carrierStatus = 4;
	public final static long CARRIER_STATUS = BIT_FLAG << 7;
	
	/** DATA STATUS 4, 2 ou 1. */
	public int dataStatus = 4;
	public final static long DATA_STATUS = BIT_FLAG << 8;
	
	/** SYNC STATUS 4, 2 ou 1. */
	public int syncStatus = 4;
	public final static long SYNC_STATUS = BIT_FLAG << 9;
	
	/** PACKET SIZE 188 ou 204. */
	public int packetSize = -1;
	public final static long PACKET_SIZE = BIT_FLAG << 10;
	
	/** DATA TRANSMISSION RATE. */
	public int transRate = -1;
	public final static long TRANS_RATE = BIT_FLAG << 11;

	/** Default value used to indicate the TS Id is not yet known. */
	public final static int UNKNOWN_TS_ID = -1;  
	
	/** Transport Stream Id associated with this IO. */
	public int tsId = UNKNOWN_TS_ID;
	public final static long TS_ID = BIT_FLAG << 12;
	
	/** Name of the IO. */
	public String name = "";
	public final static long NAME = BIT_FLAG << 13;
	
	/** IO label. */
	public String iolabel = "";
	public final static long IO_LABEL = BIT_FLAG << 14;
	
	
	/** Interface specific data belonging to the IOData object. */ 
	public Data interfaceData = null;
	
}
