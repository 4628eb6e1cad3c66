/*
 * Connects a parameter proxy to a JPEGPlayer2. processUpdate routes each changed parameter ID:
 * frame bytes go straight to the player, and enable or RTSP URL changes become activate or
 * desactivate requests. A size change restarts the player, and a parser reset is forwarded. A
 * worker thread, started in the constructor, waits on sync and carries out the start and stop
 * requests, then tears the player down once killIt clears activated. setProxy must be called
 * before any update, because the update methods use proxy without a null check.
 */
package com.briberia.icontrol.beans.player;

import com.briberia.icontrol.beans.MultipleProxyProcessor;
import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.MTParameter;

import java.beans.PropertyVetoException;
import java.rmi.RemoteException;
import java.util.Hashtable;

import org.apache.log4j.Logger;

public class PlayerProxyProcessor implements MultipleProxyProcessor, Runnable {

	private static final Logger log = Logger.getLogger(PlayerProxyProcessor.class);
	 
	MTGenericAccess proxy;
	private String paramID;
	/**
	 * The enable, URL and size IDs given here are replaced by the constructor, and the parser IDs
	 * by their setters.
	 */
	private String paramID_Enable = "ThumbE";
	private String paramID_RtspString = "ThumbRtspString";
	private String paramID_Taille = "Taille";
	private String paramID_ParserType = "parser";
	private String paramID_ResetParser = "rstparser";
	
	/**
	 * Starts at -1, so the first enable value read, 0 or 1, always counts as a change.
	 */
	int plEnabled = -1;
	
	boolean activated = true;
	String url;
	JPEGPlayer2 pl;
	/**
	 * Set only when activateVideo returns without throwing, and stopPlayer acts only while it is
	 * set.
	 */
	boolean playerStarted = false;
	PlayerStateListener pstateLisner;
	/**
	 * Makes processAllData run its full pass a single time.
	 */
	private boolean allDone;
	
	/**
	 * Requests set under sync by updateEnable and cleared by run after it has acted on them.
	 */
	boolean activate, desactivate;

	public PlayerProxyProcessor(JPEGPlayer2 pl, 
			String paramID, String paramID_Enable,
			String paramID_RtspString, 
			String paramID_Taille) {
		this.pl = pl;
		this.paramID = paramID;
		this.paramID_Enable = paramID_Enable;
		this.paramID_RtspString = paramID_RtspString;
		this.paramID_Taille = paramID_Taille;

		// Field initialisers, sync included, have already run, so the worker can lock on sync at
		// once and simply waits until a request or a kill arrives.
		new Thread(this, "PlayerProxyProcessor").start();
	}
	
	public void setParserTypeID(String id) {
		this.paramID_ParserType = id;
	}
	

	
	public void setParserResetID(String id) {
		this.paramID_ResetParser = id;
	}
	
	public void setPlayerStateListener(PlayerStateListener pstateLisner) {
		this.pstateLisner = pstateLisner;
		if (pl != null) {
			pl.setPlayerStateListener(this.pstateLisner);
		}
	}
	
	public void showVITC(boolean vitc) {
		pl.showVITC(vitc);
	}

	/**
	 * The IDs are fixed by the constructor, so both setters always refuse with a veto and both
	 * getters return null.
	 */
	public void setParamID(String paramID) throws PropertyVetoException {
		throw new PropertyVetoException(null, null);
	}
	public void setParamIDInfo(String paramID) throws PropertyVetoException {
		throw new PropertyVetoException(null, null);
	}
	public String getParamID() {
		return null;
	}
	public String getParamIDInfo() {
		return null;
	}
	
	private void updateValue() {
		log.debug("updateValue");
		  MTParameter param = null;
		try {
			param = (MTParameter)proxy.getParameter(paramID);
			
	        if (param != null) {
	            pl.newData((byte[])(byte[])param.getValue());
	        }
		} catch (RemoteException ex) {
			log.error("updateValue", ex);
		}
      
	}
	
	private void updateParserVersion() {
		  MTParameter param= null;
		try {
			param = (MTParameter)proxy.getParameter(paramID_ParserType);
			if (param != null) {
				// A negative value leaves the player's parser type unchanged.
				int paserVersion = (int)(Integer)param.getValue();
				if (paserVersion >= 0)
					pl.setParserType(paserVersion);
			}
		} catch (RemoteException ex1) {
			log.error("updateParserVersion", ex1);

		}
	}
	
	private void updateEnable() {
		  MTParameter param = null;
		try {
			param = (MTParameter)proxy.getParameter(paramID_Enable);
			
	        if (param != null) {
	        	int v = (Integer)param.getValue();
	        	// Acts only on a change. A 1 is stored only once a URL is available, so a later
	        	// enable or URL update requests the start.
	        	if (plEnabled != v) {
	        		if (v == 1) {
			            param = (MTParameter)proxy.getParameter(paramID_RtspString);
			        	if (param != null && param.getValue() != null
			        			&& ((String)param.getValue()).length() > 0) {
			        		plEnabled = v;
			        		url = (String)param.getValue();
			        		// Activation is not notified, so the worker picks it up on its next
			        		// 300 ms wait timeout, while desactivate below calls notify to wake it
			        		// at once.
			        		synchronized(sync) {
			        			activate = true;
			        		}
			        	}
	        		} else {
	        			// A disable is stored straight away, with no URL needed.
	        			plEnabled = v;
	    	        	synchronized(sync) {
	    	        		desactivate = true;
	    	        		sync.notify();
	    	        	}
	        		}
	        	}
	        }
		} catch (RemoteException ex3) {
			log.error("updateEnable", ex3);
		}
	}
	
	private void updateTaille() {
        MTParameter param = null;
		try {
			param = (MTParameter)proxy.getParameter(paramID_Taille);
		} catch (RemoteException ex4) {
			log.error("updateTaille", ex4);
		}
		restartPlayer();
	}
	
	
	
	/**
	 * Runs under sync so it cannot interleave with run's start and stop. Only a created video with
	 * plEnabled 1 is stopped and started again with the last URL, and every branch leaves
	 * videoCreated false.
	 */
	public void restartPlayer() {
		synchronized(sync) {
			if (pl.videoCreated) {
				if (plEnabled == 1) {
					stopPlayer();
					pl.videoCreated = false;
					startPlayer();
				} else {
					pl.videoCreated = false;
				}
			} else {
				pl.videoCreated = false;
			}
		}
	}
	
	private void startPlayer() {
		log.debug("startPlayer - "+url);
    	try {
    		pl.activateVideo(url);
    		playerStarted = true;
    	} catch (Exception e) {
    		log.error("startPlayer", e);
    	}
    }
	
	private void stopPlayer() {
		if (playerStarted) {
			log.info("stopPlayer");
			playerStarted = false;
			pl.stop();
			pl.stopVideo();
			pl.clearImage();
		}
	}
	

	public boolean isProxyRequired() {
		return true;
	}


	public Hashtable getBeans() {
		return null;
	}
	
  public void setProxy(MTGenericAccess proxy) {
	this.proxy = proxy;
  }

  /**
   * A null ID in processUpdate means a full refresh: enable state first, then parser version.
   */
  public void processAllData() {
	if (allDone) {
		return;
	}
	allDone = true;
	processUpdate(null);
  }


/**
 * The first matching ID wins, and unknown IDs are ignored. A URL change goes through updateEnable,
 * which re-reads both the enable flag and the URL.
 */
public void processUpdate(String id) {
	if (id != null) {
		if (id.equals(paramID)) {
			updateValue();
		} else if (id.equals(paramID_Enable) || id.equals(paramID_RtspString)) {
			updateEnable();
		} else if (id.equals(paramID_Taille)) {
			updateTaille();
		} else if (id.equals(paramID_ResetParser)) {
			pl.resetParser();
		}
		
	} else {
		updateEnable();
		updateParserVersion();
	}
}


/**
 * No notify is sent, so run notices the kill within one 300 ms wait.
 */
public void killIt() {
	synchronized(sync) {
		activated = false;
	}
}

public void getInitialVal() {
	
}

public boolean isActive() {
	return true;
}
public void setBeanEnabled(boolean t) {
	
}


Object sync = new Object();

/**
 * The sync monitor is held for the whole loop except while waiting, so startPlayer runs under it.
 * If both requests are set, activate is handled first and desactivate on the next pass, because
 * the inner wait is skipped while it remains set.
 */
public void run() {
	try {
    	synchronized(sync) {
    		while (activated) {
    			while (!activate && !desactivate && activated) {
    				sync.wait(300);
    			}
    			if (!activated) {
    				break;
    			}
    			if (activate) {
					pl.setRetryConnectionEnabled(true);

        			startPlayer();	        			
	        		activate = false;
    			} else if (desactivate) {
					pl.setRetryConnectionEnabled(false);
					pl.stopVideo();
					pl.clearImage();
		        	desactivate = false;
    			}
    		}
    	}
	} catch (Exception e) {
	}
	// Reached after a kill, or after an exception ends the loop: it stops the player, kills its
	// threads and drops the references.
	try {
		log.info("run - kill all threads");
		stopPlayer();
		pl.killAllThreads();
		pl = null;
		pstateLisner = null;
		proxy = null;
	} catch (Exception e) {
		log.error("run", e);
	}

}
}
