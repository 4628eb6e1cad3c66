/*
 * Feeds parameter updates from an MTGenericAccess proxy into a JPEGPlayer2. processUpdate
 * dispatches on the parameter id: image data goes straight to the player, enable and URL changes
 * go through updateEnable, and a size change restarts the player. updateEnable does not start or
 * stop the player itself; it raises the activate or desactivate flag under sync. The thread
 * started in the constructor waits on sync, acts on those flags and clears them. The worker holds
 * sync except while waiting, so restartPlayer and killIt, which also lock sync, never run in the
 * middle of one of its steps. killIt clears activated; the worker then stops the player, kills its
 * threads and drops its references.
 */
package com.briberia.icontrol.beans.player;

import com.briberia.icontrol.beans.MultipleProxyProcessor;
import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.MTParameter;

import java.beans.PropertyVetoException;
import java.rmi.RemoteException;
import java.util.Hashtable;

import org.apache.log4j.Logger;

public class PlayerProxyProcessor implements MultipleProxyProcessor,
                                             Runnable {
    private static final Logger log = Logger.getLogger(PlayerProxyProcessor.class);
    
    MTGenericAccess proxy;
    
    private String paramID;
    /**
     * Default ids; the constructor replaces the enable, URL and size ids, and the parser ids have
     * setters.
     */
    private String paramID_Enable     = "ThumbE";
    private String paramID_RtspString = "ThumbRtspString";
    private String paramID_Taille     = "Taille";
    private String paramID_ParserType = "parser";
    private String paramID_ResetParser= "rstparser";

    /**
     * -1 means no enable value stored yet, so the first 0 or 1 read always counts as a change.
     */
    int plEnabled                  = -1;

    boolean activated              = true;
    String url;
    JPEGPlayer2 pl;
    boolean playerStarted          = false;
    PlayerStateListener pstateLisner;
    /**
     * Makes processAllData act only on its first call.
     */
    private boolean allDone;
    /**
     * Requests raised by updateEnable and cleared by the worker once it has acted; both are read
     * and written only under sync.
     */
    boolean activate;
    boolean desactivate;
    Object  sync                   = new Object();

    public PlayerProxyProcessor(JPEGPlayer2 pl,
                                String paramID,
                                String paramID_Enable,
                                String paramID_RtspString,
                                String paramID_Taille) {
         this.pl                = pl;
         this.paramID           = paramID;
         this.paramID_Enable    = paramID_Enable;
         this.paramID_RtspString= paramID_RtspString;
         this.paramID_Taille    = paramID_Taille;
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
         if (pl != null)
             pl.setPlayerStateListener(pstateLisner);
    }

    public void showVITC(boolean vitc) {
        pl.showVITC(vitc);
    }

    /**
     * Always refuses; the ids are fixed through the constructor and the parser setters.
     */
    public void setParamID(String paramID) throws java.beans.PropertyVetoException{
        throw new PropertyVetoException(null,null);
    }

    public void setParamIDInfo(String paramID) throws java.beans.PropertyVetoException{
        throw new PropertyVetoException(null,null);
    }

    public String getParamID(){return null;}
    public String getParamIDInfo(){return null;}

    /**
     * Passes the parameter's value, as a byte array, to the player; a missing parameter is
     * skipped.
     */
    private void updateValue() {
        log.debug("updateValue");
        MTParameter param = null;
        try {
          param = (MTParameter)proxy.getParameter(paramID);
          if (param  != null )
              pl.newData((byte[])param.getValue());
        }
        catch(RemoteException ex) {
          log.error("updateValue",ex);
        }
    }


    private void updateParserVersion() {
        MTParameter param = null;
        try {
          param = (MTParameter)proxy.getParameter(paramID_ParserType);
          if (param  != null ) {
              // A negative parser version is ignored, so the player keeps its current parser.
              int paserVersion = ((Integer)param.getValue()).intValue();
              if (paserVersion >= 0)
                  pl.setParserType(paserVersion);
          }
        }
        catch(RemoteException ex) {
          log.error("updateParserVersion",ex);
        }
    }

    private void updateEnable() {
        MTParameter param = null;
        try {
          param = (MTParameter)proxy.getParameter(paramID_Enable);
          if (param != null) {
              int v = ((Integer)param.getValue()).intValue();
              // Acts only when the value changes. A 1 is stored only once a URL is available, so
              // a later enable or URL update requests the start.
              if (plEnabled != v) {
                  // Example: enable becomes 1 while the URL is empty, so plEnabled stays
                  // unchanged; a later URL update with a non-empty string calls this again, finds
                  // 1 differs from the stored value and starts the player.
                  if (v == 1) {
                       param = (MTParameter)proxy.getParameter(paramID_RtspString);
                       if (param != null && param.getValue() != null
                               && ((String)param.getValue()).length() > 0) {
                           plEnabled = v;
                           url    = (String)param.getValue();
                           // No notify here; the worker sees activate at its next timed wake-up,
                           // at most 300 ms later.
                           synchronized(sync) {
                               activate = true;
                           }
                       }
                  }
                  else {
                      plEnabled = v;
                      // notify wakes the worker at once, so a disable takes effect without waiting
                      // for the timeout.
                      synchronized(sync) {
                             desactivate = true;
                             sync.notify();
                      }
                  }
              }
          }
        }
        catch(RemoteException ex) {
          log.error("updateEnable",ex);
        }
    }

    /**
     * The fetched size value is not used; any size update leads to a restart.
     */
    private void updateTaille() {
         MTParameter param = null;
         try {
           param = (MTParameter)proxy.getParameter(paramID_Taille);
         }
         catch(RemoteException ex) {
            log.error("updateTaille",ex);
         }
         restartPlayer();
    }

    /**
     * Restarts only when the player has created its video and enabling is on; in both cases
     * videoCreated is cleared.
     */
    public void restartPlayer() {
        synchronized(sync) {
            if (pl.videoCreated && plEnabled == 1) {
                stopPlayer();
                pl.videoCreated = false;
                startPlayer();
            }
            else
                pl.videoCreated = false;
        }
    }

    private void startPlayer() {
        log.debug("startPlayer - "+url);
        try {
            pl.activateVideo(url);
            playerStarted = true;
        }
        catch(Exception e) {
            log.error("startPlayer",e);
        }
    }

    /**
     * Guarded by playerStarted, so repeated calls stop the player only once.
     */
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

    public boolean isActive() {
        return true;
    }

    public void setBeanEnabled(boolean t) {
    }

    public java.util.Hashtable getBeans(){
        return null;
    }

    public void getInitialVal() {
    }

    public void setProxy(MTGenericAccess proxy) {
        this.proxy = proxy;
    }

    /**
     * Calling processUpdate with a null id reads enable and parser version, the full initial
     * state.
     */
    public void processAllData() {
        if(allDone)
          return;
        allDone = true;
        processUpdate(null);
    }

    public void processUpdate(String id) {
        // Ids are checked in this order, so if two configured ids are equal the earlier branch
        // wins.
        if (id != null) {
              if (id.equals(paramID))
                  updateValue();
              else if (id.equals(paramID_Enable) || id.equals(paramID_RtspString))
                  updateEnable();
              else if (id.equals(paramID_Taille))
                  updateTaille();
              else if (id.equals(paramID_ResetParser))
                  pl.resetParser();
        }
        else {
            updateEnable();
            updateParserVersion();
        }
    }

    /**
     * The worker notices the cleared flag within 300 ms, since its wait is timed.
     */
    public void killIt() {
        synchronized(sync) {
            activated = false;
        }
    }

   public void run() {
        try {
            synchronized(sync) {
                // The inner loop waits in 300 ms slices until a request arrives or activated is
                // cleared; wait releases sync meanwhile.
                while (activated) {
                    while (!activate && !desactivate && activated)
                        sync.wait(300);
                    if (activated) {
                        if (activate) {
                            pl.setRetryConnectionEnabled(true);
                            startPlayer();
                            activate   = false;
                        }
                        else if (desactivate) {
                            // Unlike stopPlayer, this path skips pl.stop and leaves playerStarted
                            // as it is.
                            pl.setRetryConnectionEnabled(false);
                            pl.stopVideo();
                            pl.clearImage();
                            desactivate   = false;
                        }
                    }
                    else
                       break;
                }
            }
        }
        catch(Exception e){
        }
        // Reached after killIt or when the wait is interrupted; the empty catch above sends an
        // interrupt straight here.
        try {
            log.info("run - kill all threads");
            stopPlayer();
            pl.killAllThreads();
            pl = null;
            pstateLisner = null;
            proxy        = null;
        }
        catch(Exception e){log.error("run",e);}
   }

}
