package com.briberia.streaming.tools;

/**
 * utility class that translates time into RTP timestamp
 */
public class StreamTimeStampCalculator
{
	// method of correction 
	// a frame arrives too late if the current time is more than one
	// frame interval past its theoretical timestamp.
	// when the count of growing delays reaches CONTINEOUS_RETARDED_FRAMES_DROP_ALL
	// the timestamp is reset to the current time
	
	private static final int CONTINEOUS_RETARDED_FRAMES_DROP_ALL = 5;
	
	// when correction mode is on and a frame arrives in time, correction mode is switched off
	
	private long lastTimeStamp;
	/**
	 * Frame interval in ms. It stays 0 until setFrameRate gets a positive rate, and while 0 every
	 * call returns the wall clock.
	 */
	private int delta;
	/**
	 * Number of whole intervals the previous late frame lagged behind. It is compared each time to
	 * tell whether lateness grows.
	 */
	int lastRetarededFrames;
	int retaredFramesCounter; // counter of frames arriving later and later
	boolean isCorrectionMode;
		
	/** Creates a new instance of StreamTimeStampCalculator */
	public StreamTimeStampCalculator() {}
	
	/**
	 * return the delta between 2 frames
	 * @return delta in ms
	 */
	public int getDelta()
	{
		return delta;	
	}
	
	/**
	 * sets the frame rate. Thiscalculator count RTP timestamp 
	 * based on frame rate and system time
	 * @param frameRate in frames/s
	 */
	public void setFrameRate(int frameRate)
	{
		if (frameRate > 0)
		{
			// Integer division truncates, e.g. 30 fps gives 33 ms. Rates above 1000 give 0.
			delta = 1000 / frameRate;
		}
	}
	
	/**
	 * required to reset time stamp
	 */
	public void initTimeStamp()
	{
		lastTimeStamp = 0;
	}
	
	private void correctionOK()
	{
		lastTimeStamp = 0;
		lastRetarededFrames = 0;
		retaredFramesCounter = 0;
		isCorrectionMode = false;
	}

	/**
	 * Timestamps are plain wall-clock milliseconds, with no scaling to an RTP clock rate.
	 */
	private  long getRTPTime(long t)
	{
		return t;
	}
	
	/**
	 * gets the next RTP timestamp taking into account if the last call was to late
	 * @return RTP timeStamp
	 */
	public long getNextTimeStamp()
	{
		long current = System.currentTimeMillis();
		
		// first call
		if (lastTimeStamp == 0  || delta == 0)
		{
			lastTimeStamp = current;
			 
			return getRTPTime(lastTimeStamp);
		}
		
		long c = lastTimeStamp + delta;
		

		int diff = 0;
	
	
		//	next theoretical time is earlier than now it means
		//  the frame arrives too late
		
		if (current > c)
		{
			diff = (int)(current - c);
			
			// Example: delta 40, last 1000, so c is 1040. At 1100 the diff is 60, more than one
			// interval, so 60/40 = 1 frame is counted as late.
			if (diff > delta)
			{
				
				if (!isCorrectionMode) isCorrectionMode = true;
				
				int retartedFrames = diff / delta ;
				
				// The counter rises only while lag keeps growing and falls (never below 0)
				// otherwise. Five net increases trigger a resync.
				if (retartedFrames > lastRetarededFrames)
				{	
					retaredFramesCounter++;
					
				}
				else
				{
					retaredFramesCounter--;
					if (retaredFramesCounter < 0) retaredFramesCounter = 0;
				}
				
				lastRetarededFrames = retartedFrames;
				
				if (retaredFramesCounter == CONTINEOUS_RETARDED_FRAMES_DROP_ALL)
				{
					initTimeStamp();
					correctionOK();
					return getRTPTime(current);
				}
				
			}
			else
			{
				// On time or under one interval late leaves correction mode. Only the counters
				// matter, since lastTimeStamp is set to c right after.
				if (isCorrectionMode) correctionOK();
			}
		}
		else
		{
			if (isCorrectionMode) correctionOK();
		}
		
		lastTimeStamp = c;
		 
		// standard case
		return getRTPTime(lastTimeStamp);
	}
}
