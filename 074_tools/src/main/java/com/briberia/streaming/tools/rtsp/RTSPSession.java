/*
 * Wraps one RTSPClient in a state machine so a caller can initialise, start, pause, resume, check
 * and stop one RTSP streaming session. The public control methods are synchronized and hand off to
 * the currentState object. The protected methods each run the client through connect, one RTSP
 * command and usually close, then store the resulting state through setConnState. When a step
 * fails, the try helpers record a status, may pick a failure state and count the retry, and the do
 * methods close the client as far as they can. Callers poll requiresUpdate and update against the
 * times that setNextUpdate writes.
 */
package com.briberia.streaming.tools.rtsp;

import com.briberia.icontrol.tools.ConsoleChannel;
import com.briberia.streaming.tools.SdpFile;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.MalformedURLException;

import org.apache.log4j.Logger;

class RTSPSession
{
   /**
    * The Class is looked up by name and cached in the static rtspSessionClass. The later
    * declaration of that field has no initializer, so the value stored here is not overwritten.
    */
   private static final Logger logger = Logger.getLogger(RTSPSession.rtspSessionClass == null ? (RTSPSession.rtspSessionClass = classForName("com.briberia.streaming.tools.rtsp.RTSPSession")) : RTSPSession.rtspSessionClass);

   /**
    * Every message the session logs passes through this channel, so listeners added by
    * addConsoleListener receive them as well as the Logger.
    */
   private ConsoleChannel log = new ConsoleChannel(logger);

   /**
    * IDs are handed out from 66000 upward in the order sessions are built: the first session gets
    * 66000 and the next gets 66001. Holding the mutex while incrementing keeps two constructors
    * running at once from getting the same ID.
    */
   private static int        sessionIDCounter = 66000;
   private static Object     sessionIDCounterMutex = new Object();
   private int               sessionID = 0;
   /**
    * triggerSessionCheck sets this to true so that calling it again does not push the scheduled
    * check later. disableSessionCheck and a successful doSessionCheck set it back to false.
    */
   private boolean           sessionCheckEnabled = false;
   private AbstractRTSPSessionState currentState;
   /**
    * An absolute time in milliseconds, computed by setNextUpdate from the current time plus
    * nextIntervalUpdate.
    */
   protected long            nextScheduledUpdate = 0;

   private String myURL     = null;
   /**
    * isConnected and retries work as a pair so that a run of failures is logged only once. The
    * first failure logs and clears the flag, later failures are only counted, and the next success
    * logs the count and resets both.
    */
   private boolean isConnected = true;
   private int  retries = 0;
   
   private TrackInfo[] myTrackInfos = null;
   private Object trackInfosSync = new Object();
   private String myStatus    = null;
   private int myIndicator = 0;
   private RTSPClient myRtspClient = null;

   private final static int DEFAULT_INTERVAL_UPDATE  = 5000;   // 5 second wait
	/**
	 * 1073741823 ms is about 12.4 days, so an update scheduled with this interval is in effect
	 * never due.
	 */
	private final static int INFINITE_INTERVAL_UPDATE = 1073741823; // long wait
   private int              nextIntervalUpdate = INFINITE_INTERVAL_UPDATE;
   
	public void onConsoleEvent(int EventType, Object in_obj, Throwable in_trw){}
	/**
	 * The listener is added to both this session's channel and the client's, so it receives
	 * messages from both. myRtspClient is set in the constructor, so it is not null here.
	 */
	public void addConsoleListener(ConsoleChannel.ConsoleChannelListener in_Listener)
	{
		log.addConsoleListener(in_Listener);
		myRtspClient.addConsoleListener(in_Listener);
	}

   /**
    * The RTSPClient constructor may reject the URL with MalformedURLException. Every new session
    * starts IDLE, and setConnState renders its info at once.
    */
   public RTSPSession(String url, TrackSelector selector)
      throws MalformedURLException
   {
      // Generate a sessionID
      synchronized(sessionIDCounterMutex)
      {
	 sessionID = sessionIDCounter++;
      }
      
      this.myURL = url;

      this.myRtspClient = new RTSPClient(url, selector);
      
      // Assume for now we don't have a session
      setConnState(RTSPSessionState_IDLE.getInstance());
   }

   public SdpFile getSdpFile()
   {
      return myRtspClient.getSdpFile();
   }
   
   /**
    * @return session id
    */
   public int getSessionID()
   {
      return sessionID;
   }
   
   /**
    * Returns the unique session ID. equals is not overridden, so equality stays object identity,
    * which agrees with this hash.
    */
   public int hashCode()
   {
      return sessionID;
   }

   /**
    * Initializes a control session to this RTSP receiver.
    */
   public synchronized void initStreaming()
   {
      currentState.initStreaming(this);
   }

   /**
    * Starts a session with this RTSP receiver.
    */
   public synchronized void startStreaming()
   {
      currentState.startStreaming(this);
   }
      
   /**
    * Stops an active session with this RTSP receiver.
    */
   public synchronized void stopStreaming()
   {
      currentState.stopStreaming(this);
   }
   
   public synchronized void stopImmediate()
   {
      currentState.stopImmediate(this);
   }
   
   public synchronized void resumeStreaming()
   {
      currentState.resumeStreaming(this);
   }
   
   public synchronized void pauseStreaming()
   {
      currentState.pauseStreaming(this);
   }
   
   public synchronized boolean isStreaming()
   {
      return currentState.isStreaming();
   }
   
   public synchronized boolean isPaused()
   {
      return currentState.isPaused();
   }
   
   public synchronized boolean hasFailed()
   {
      return currentState.hasFailed();
   }
   /**
    * Changes of state are detected by comparing object references from before and after the
    * state's update runs. It returns true only when currentState now holds a different object.
    */
   public synchronized boolean update()
   {
      AbstractRTSPSessionState enteringState = currentState;
      currentState.update(this);
      
      // Return true if we have changed states and false otherwise.
      return (enteringState != currentState);
   }

   /**
    * An indication of whether this streaming session needs to be updated
    * right now or not
    * 
    * @return true if the session requires update
    */
   public synchronized boolean requiresUpdate()
   {
      return currentState.requiresUpdate(this);
   }

   public synchronized String getCurrentState()
   {
      return currentState.getStateName();
   }
   
   /**
    * Returns the same array reference stored by formatTrackInfo. It is null before that call and
    * after resetSession.
    */
   public TrackInfo[] getTrackInfos()
   {
   	synchronized(trackInfosSync)
   	{
   		return myTrackInfos;
   	}
   }
   
   public void setListenningPort(int index, int listenningPort)
   {
   	myRtspClient.setListenningPort(index, listenningPort);
   }
   
   public String getStatus()
   {
      return myStatus;
   }
   
   public int getIndicator()
   {
      return myIndicator;
   }

   public String getURL()
   {
      return myURL;
   }
   
   /**
    * getCurrentState is synchronized, so this call waits while another thread holds the session
    * lock.
    */
   public String toString()
   {
      return getClass().getName() + "[" + getURL() + ", " + getCurrentState() + ", " + getStatus() + ", " + myRtspClient + "]";
   }


   /**
    * Sets the interval to DEFAULT_INTERVAL_UPDATE for a single setNextUpdate call and then
    * restores the very long interval. If called at time T, the check is due at T+5000 and later
    * reschedules fall far in the future.
    */
   public void triggerSessionCheck()
   {
      if(!sessionCheckEnabled)
	 {
	 	nextIntervalUpdate = DEFAULT_INTERVAL_UPDATE;
	 	setNextUpdate();
      	nextIntervalUpdate = INFINITE_INTERVAL_UPDATE;
	 	sessionCheckEnabled = true;
      }
   }
   

   /**
    * Only the interval for future setNextUpdate calls is reset. Any nextScheduledUpdate already
    * stored is left unchanged.
    */
   public void disableSessionCheck()
   {
   	nextIntervalUpdate = INFINITE_INTERVAL_UPDATE;
      sessionCheckEnabled = false;
   }

   protected void setStatus(String status)
   {
      myStatus = status;
   }
   
   /**
    * If no status has been set yet, Java string concatenation gives the prefix followed by "null".
    */
   protected void prependStatus(String prefix)
   {
      myStatus = prefix + myStatus;
   }
   
   protected void setIndicator(int indicator)
   {
      myIndicator = indicator;
   }
   
   protected void setNextUpdate()
   {
      nextScheduledUpdate = System.currentTimeMillis() + nextIntervalUpdate;
		log.debug("RTSPSession.setNextUpdate[" + sessionID + "] - Update at: " + nextScheduledUpdate);
   }

   /**
    * Clearing the client's session ID lets initSession and doSessionStart pass their "already in
    * progress" check again.
    */
   protected void resetSession()
   {
      if(myRtspClient != null)
      {
       myRtspClient.setRtspSessionID(null);
      }
      
      myTrackInfos = null;
   }

   /**
    * Sets the current state and calls any appropriate post processing
    * 
    * @param _state changes the current state of the player
    */
   protected synchronized void setConnState(AbstractRTSPSessionState _state)
   {
      currentState = _state;
      currentState.renderSessionInfo(this);
   }
   
   /**
    * Runs connect and the init request, then moves to INIT. On failure the state is whatever the
    * try helper set, which is RTSP_ERROR or RETRY_STARTING. A ConnectException or a plain
    * IOException leaves the state unchanged. Unlike the other do methods, the success path makes
    * no tryClose call.
    */
   protected void initSession()
   {
      if(myURL == null)
      {
	 // A missing URL is the only check that returns right away. The later checks are if/else
	 // branches, so each call takes exactly one path.
	 myStatus = "No URL specified";
	 setConnState(RTSPSessionState_UNDEFINED_ERROR.getInstance());
	 return;
      }

      if(myRtspClient == null)
      {
	 myStatus = "No RTSP client?";
	 setConnState(RTSPSessionState_UNDEFINED_ERROR.getInstance());
      }
      else if(myRtspClient.getRtspSessionID() != null)
      {
	 myStatus = "Streaming session already in progress?";
	 setConnState(RTSPSessionState_UNDEFINED_ERROR.getInstance());
      }
      else
      {
	 try
	 {
	    
	    tryConnect();
	    tryInitStream();
	    setConnState(RTSPSessionState_INIT.getInstance());
	 }
	 catch(Exception e)
	 {
	    // Closing is done only as far as it can be: an error from close is dropped so that the
	    // original failure decides the outcome.
	    try
	    {
	       myRtspClient.close();
	    }
	    catch(Exception ee)
	    {
	       // Ignore this
	    }
	 }
      }
   }
   
   /**
    * Needs a client with no session ID. It connects, starts the stream, closes and only then moves
    * to STREAMING. Any exception stops the sequence, closes the client and turns off periodic
    * session checks.
    */
   protected void doSessionStart()
   {
      if(myURL == null)
      {
	 myStatus = "No URL specified";
	 setConnState(RTSPSessionState_UNDEFINED_ERROR.getInstance());
	 return;
      }

      if(myRtspClient == null)
      {
	 myStatus = "No RTSP client?";
	 setConnState(RTSPSessionState_UNDEFINED_ERROR.getInstance());
      }
      else if(myRtspClient.getRtspSessionID() != null)
      {
	 myStatus = "Streaming session already in progress?";
	 setConnState(RTSPSessionState_UNDEFINED_ERROR.getInstance());
      }
      else
      {
			logger.debug("RTSPSession.doSessionStart");
	 try
	 {
	    tryConnect();
	    tryStartStream();
	    // If close fails after a successful start, tryClose sets the status but not the state. The
	    // catch block then closes the client again and the earlier state stays in place.
	    tryClose();
	    setConnState(RTSPSessionState_STREAMING.getInstance());
	 }
	 catch(Exception e)
	 {
	    try
	    {
			log.error("doSessionStart - Exception:", e);
			myRtspClient.close();
	    }
	    catch(Exception ee)
	    {
	       // Ignore this
	    }
      
	    disableSessionCheck();
	 }
			logger.debug("RTSPSession.doSessionStart...done!");
      }
   }

   /**
    * The opposite precondition to start: a session ID must already exist. A successful connect,
    * stop and close returns the session to IDLE.
    */
   protected void doSessionStop()
   {
      if(myRtspClient == null)
      {
	 myStatus = "No RTSP client?";
	 setConnState(RTSPSessionState_UNDEFINED_ERROR.getInstance());
      }
      else if(myRtspClient.getRtspSessionID() == null)
      {
	 myStatus = "No streaming session in progress?";
	 setConnState(RTSPSessionState_UNDEFINED_ERROR.getInstance());
      }
      else
      {
			logger.debug("RTSPSession.doSessionStop");
	 try
	 {
	    tryConnect();
	    tryStopStream();
	    tryClose();
	    setConnState(RTSPSessionState_IDLE.getInstance());
	 }
	 catch(Exception e)
	 {
	    try
	    {
	       myRtspClient.close();
	    }
	    catch(Exception ee)
	    {
	       // Ignore this
	    }
      
	    disableSessionCheck();
	 }
			logger.debug("RTSPSession.doSessionStop...done!");
      }
   }

   /**
    * Checks a live session by sending play. Success clears sessionCheckEnabled so that a later
    * triggerSessionCheck can schedule a new check.
    */
   protected void doSessionCheck()
   {
      if(myRtspClient == null)
      {
	 myStatus = "No RTSP client?";
	 setConnState(RTSPSessionState_UNDEFINED_ERROR.getInstance());
      }
      else if(myRtspClient.getRtspSessionID() == null)
      {
	 myStatus = "No streaming session in progress?";
	 setConnState(RTSPSessionState_UNDEFINED_ERROR.getInstance());
      }
      else
      {
			logger.debug("RTSPSession.doSessionCheck");
	 try
	 {
	    tryConnect();
	    // A timeout here moves to MONITOR_TIME_OUT and a lost session moves to SESSION_LOST, both
	    // set inside tryPlayStream.
	    tryPlayStream();
	    tryClose();
	    sessionCheckEnabled = false;
	    setConnState(RTSPSessionState_STREAMING.getInstance());
	 }
	 catch(Exception e)
	 {
	    try
	    {
	       myRtspClient.close();
	    }
	    catch(Exception ee)
	    {
	       // Ignore this
	    }
      
	    disableSessionCheck();
	 }
	 // Runs whether the check succeeded or failed, so after a success the STREAMING info is
	 // rendered twice.
	 currentState.renderSessionInfo(this);
			logger.debug("RTSPSession.doSessionCheck...done!");
      }
   }

   /**
    * Works like doSessionStart but sends pause and moves to PAUSED on success.
    */
   protected void doSessionPause()
   {
      if(myRtspClient == null)
      {
	 myStatus = "No RTSP client?";
	 setConnState(RTSPSessionState_UNDEFINED_ERROR.getInstance());
      }
      else if(myRtspClient.getRtspSessionID() == null)
      {
	 myStatus = "No streaming session in progress?";
	 setConnState(RTSPSessionState_UNDEFINED_ERROR.getInstance());
      }
      else
      {
			logger.debug("RTSPSession.doSessionPause");
	 try
	 {
	    tryConnect();
	    tryPauseStream();
	    tryClose();
	    setConnState(RTSPSessionState_PAUSED.getInstance());
	 }
	 catch(Exception e)
	 {
	    try
	    {
	       myRtspClient.close();
	    }
	    catch(Exception ee)
	    {
	       // Ignore this
	    }
      
	    disableSessionCheck();
	 }
			logger.debug("RTSPSession.doSessionPause...done!");
      }
   }

   /**
    * Copies the client's selected tracks under the same lock that getTrackInfos uses.
    */
   protected void formatTrackInfo()
   {
      if(myRtspClient == null)
      {
	 myStatus = "No RTSP client?";
	 setConnState(RTSPSessionState_UNDEFINED_ERROR.getInstance());
      }
      else
      {
      	synchronized(trackInfosSync)
      	{
      		myTrackInfos = myRtspClient.getSelectedTracks();
      	}
      }
   }
   
   /**
    * ConnectException is a subclass of IOException, so it has to be caught first. Neither a
    * ConnectException nor any other IOException sets the status or the state here, and all three
    * exceptions are rethrown to the do method.
    */
   private void tryConnect()throws RTSPErrorException,ConnectException, IOException
   {
		try
      {
			myRtspClient.connect();
			// A success that comes after logged failures reports the retry count and resets it.
			if(!isConnected)
				isConnected("tryConnect");
		}
		catch(RTSPErrorException ree) 
		{
	   	// RTSP error has occurred
         	myStatus = ree.getMessage();
	  		setConnState(RTSPSessionState_RTSP_ERROR.getInstance());
	  		reeLogHandler(ree, "tryConnect");
         	throw ree;
      } 
      catch (ConnectException ce) 
      {
			// The connection failed
			ceLogHandler("tryConnect");
			throw ce;
      } 
      catch(IOException ioe) 
      {
         ioeLogHandler(ioe, "tryConnect");
			throw ioe;
		}
   }
 
   private void tryClose()throws IOException
   {
      try
      {
			myRtspClient.close();
			if(!isConnected)
				isConnected("tryClose");
		}
		catch(IOException ioe) 
		{
	   	myStatus = ioe.getMessage();
         ioeLogHandler(ioe, "tryClose");
         throw ioe;
      } 
   }
   
   /**
    * InterruptedIOException, which covers socket timeouts, is caught before IOException and sends
    * the session to RETRY_STARTING.
    */
   private void tryInitStream()throws IOException
   {
		try 
		{
			myRtspClient.initRTPstream();
			if(!isConnected)
				isConnected("tryInitStream");
		}
		catch(InterruptedIOException ie) 
		{
			// Streaming has timed out
			myStatus = ie.getMessage();
	   	setConnState(RTSPSessionState_RETRY_STARTING.getInstance());
	  		ieLogHandler(ie, "tryInitStream");
         throw ie;
      } 
      catch(RTSPErrorException ree) 
      {
	   	// RTSP error has occurred
         myStatus = ree.getMessage();
	   	setConnState(RTSPSessionState_RTSP_ERROR.getInstance());
	   	reeLogHandler(ree, "tryInitStream");
         throw ree;
      } 
      catch(IOException ioe) 
      {
         ioeLogHandler(ioe, "tryInitStream");
         throw ioe;
      } 
   }
   
   private void tryStartStream()throws IOException
   {
		try
		{
			myRtspClient.startRTPstream();
			if(!isConnected)
				isConnected("tryStartStream");
		}
		catch(InterruptedIOException ie) 
		{
	   	// Streaming has timed out
         myStatus = ie.getMessage();
	   	setConnState(RTSPSessionState_RETRY_STARTING.getInstance());
	   	ieLogHandler(ie, "tryStartStream");
         throw ie;
      } 
      catch(RTSPErrorException ree) 
      {
	   	// RTSP error has occurred
         myStatus = ree.getMessage();
	   	setConnState(RTSPSessionState_RTSP_ERROR.getInstance());
	   	reeLogHandler(ree, "tryStartStream");
         throw ree;
      } 
      catch(IOException ioe) 
      {
         ioeLogHandler(ioe, "tryStartStream");
         throw ioe;
      } 
   }
   
   /**
    * A timeout while stopping moves to RETRY_STOPPING, so the stop can be tried again instead of
    * ending in an error state.
    */
   private void tryStopStream()throws IOException
   {
		try
		{
			myRtspClient.stopRTPstream();
			if(!isConnected)
				isConnected("tryStopStream");
		}
		catch(InterruptedIOException ie) 
		{
	   	// Streaming has timed out
         myStatus = ie.getMessage();
	   	setConnState(RTSPSessionState_RETRY_STOPPING.getInstance());
	   	ieLogHandler(ie, "tryStopStream");
         throw ie;
      } 
      catch(RTSPErrorException ree) 
      {
	   	// RTSP error has occurred
         myStatus = ree.getMessage();
	   	setConnState(RTSPSessionState_RTSP_ERROR.getInstance());
	   	reeLogHandler(ree, "tryStopStream");
         throw ree;
      } 
      catch(IOException ioe) 
      {
         ioeLogHandler(ioe, "tryStopStream");
         throw ioe;
      } 
   }
   
   /**
    * RTSPSessionLostException extends RTSPErrorException, so its catch has to come first for
    * SESSION_LOST to be reachable.
    */
   private void tryPlayStream()throws IOException
   {
		try
		{
			myRtspClient.playRTPstream();
			if(!isConnected)
				isConnected("tryPlayStream");
		}
		catch(InterruptedIOException ie) 
		{
	   	// Streaming has timed out
         myStatus = ie.getMessage();
	   	setConnState(RTSPSessionState_MONITOR_TIME_OUT.getInstance());
	   	ieLogHandler(ie, "tryPlayStream");
         throw ie;
      } 
      catch(RTSPSessionLostException rsle) 
      {
         myStatus = rsle.getMessage();
	   	setConnState(RTSPSessionState_SESSION_LOST.getInstance());
	   	rsleLogHandler(rsle, "tryPlayStream");
         throw rsle;
      }
      catch(RTSPErrorException ree) 
      {
	   	// RTSP error has occurred
         myStatus = ree.getMessage();
	   	setConnState(RTSPSessionState_RTSP_ERROR.getInstance());
	   	reeLogHandler(ree, "tryPlayStream");
         throw ree;
      } 
      catch(IOException ioe) 
      {
         ioeLogHandler(ioe, "tryPlayStream");
         throw ioe;
      } 
   }
   
   private void tryPauseStream()throws IOException
   {
		try
		{
			myRtspClient.pauseRTPstream();
			if(!isConnected)
				isConnected("tryPauseStream");
		}
      catch(InterruptedIOException ie) 
      {
         // A fixed text is used as the status in place of the exception's message.
         myStatus = "Timeout on PAUSE command";
	   	setConnState(RTSPSessionState_MONITOR_TIME_OUT.getInstance());
	   	ieLogHandler(ie, "tryPauseStream");
         throw ie;
      } 
      catch(RTSPSessionLostException rsle) 
      {
         myStatus = rsle.getMessage();
	   	setConnState(RTSPSessionState_SESSION_LOST.getInstance());
	   	rsleLogHandler(rsle, "tryPauseStream");
         throw rsle;
      }
      catch(RTSPErrorException ree) 
      {
	   	// RTSP error has occurred
         myStatus = ree.getMessage();
	   	setConnState(RTSPSessionState_RTSP_ERROR.getInstance());
	   	reeLogHandler(ree, "tryPauseStream");
         throw ree;
      } 
      catch(IOException ioe) 
      {
         ioeLogHandler(ioe, "tryPauseStream");
         throw ioe;
      } 
   }
   
   
   /**
    * Every handler counts the failure. Only the first failure since the last success is logged,
    * because each handler clears isConnected after logging.
    */
   private void reeLogHandler(RTSPErrorException ree, String whichFunction)
   {
		retries++;
		if (isConnected)
		{
			log.warn(whichFunction +" - error in RTSPSession["+myURL+"]: " + ree.getMessage() + " will retry automatically");
			isConnected = false;
		}
	}

   
   private void ioeLogHandler(IOException ioe, String whichFunction)
   {
		retries++;
		if(isConnected)
		{
			log.error(whichFunction + " - RTSPSession["+myURL+"] IOException", ioe);
			log.error(whichFunction + " - Unable to establish connection with " + myURL + ".  Will retry automatically...");
			isConnected = false;
		}
	}

   private void ceLogHandler(String whichFunction)
   {
		retries++;
		if(isConnected)
		{
			log.error(whichFunction + " - Unable to establish connection with " + myURL + ".  Will retry automatically...");
			isConnected = false;
		}
	}
   
   private void rsleLogHandler(RTSPSessionLostException rsle, String whichFunction)
   {
		retries++;
		if(isConnected)
		{
			log.error(whichFunction + " - RTSPSession["+myURL+"] session lost", rsle);
			log.error(whichFunction + " - Unable to establish connection with " + myURL + ".  Will retry automatically...");
			isConnected = false;
		}
	}
   
   private void ieLogHandler(InterruptedIOException ie, String whichFunction)
   {
		retries++;
		if(isConnected)
		{
			log.error(whichFunction + " - RTSPSession["+myURL+"] timeout", ie);
			log.error(whichFunction + " - Unable to establish connection with " + myURL + ".  Will retry automatically...");
			isConnected = false;
		}
	}
   
   /**
    * Shares its name with the field it sets. It is called only when the flag is false, for example
    * after three failed steps it logs "after 3 retries" and resets the count to 0.
    */
   private void isConnected(String whichFunction)
   {
		log.info(whichFunction + " - Finally connected to " +myURL +" after " + retries +" retries");
		retries = 0;
		isConnected = true;
	}
   
	/**
	 * A missing class is rethrown as NoClassDefFoundError, keeping the ClassNotFoundException as
	 * its cause.
	 */
	static Class classForName(String className) {
	   try {
		   return Class.forName(className);
		} catch(ClassNotFoundException notFound) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(notFound);
		}
	}
	static Class rtspSessionClass;
}
