/*
 * Serialises start and stop requests for a JPEGPlayer2 onto one worker thread. Callers put START
 * or STOP codes into an MTQueue, and the thread started in the constructor takes them one at a
 * time in run and starts or stops the player in that order. playerON records whether the last
 * start got through activateVideo without an exception. After killIt, run leaves its loop, stops
 * the player, kills its threads and drops the references.
 */
package com.briberia.icontrol.beans.player;

import com.briberia.icontrol.tools.MTQueue;

import org.apache.log4j.Logger;

public class PlayerController implements Runnable
{
    private static final Logger log = Logger.getLogger(PlayerController.class);

    /**
     * Written by killIt on the caller's thread and read by the worker loop, hence volatile.
     */
    private volatile boolean activated = true;
    
    private String url;
    private JPEGPlayer2 pl;
    /**
     * Set only on the worker thread: true after a start that did not throw, false after a stop.
     */
    private boolean playerON;
    MTQueue queue = new MTQueue();

    /**
     * Command codes carried through the queue; run ignores any other value.
     */
    final static int START = 100;
    final static int STOP  = 101;

    public PlayerController(JPEGPlayer2 pl) {
        this.pl = pl;
        new Thread(this, "PlayerController").start();
    }
    /**
     * Method use to hide/display player text info
     * @param b true/false
     **/
    public void setDisplayTextEnabled(boolean b) {
    }

    public void setRtspString(String url) {
        this.url = url;
    }

     public void setParserVersion(int version) {
        if (version >= 0)
           pl.setParserType(version);
     }

     public void resetParser() {
        pl.resetParser();
    }

    public void setPlayerStateListener(PlayerStateListener pstateLisner) {
         if (pl != null)
             pl.setPlayerStateListener(pstateLisner);
    }

    public void showVITC(boolean vitc) {
        pl.showVITC(vitc);
    }

    public void setCCData(byte[] data) {
        pl.newData(data);
    }

    public void sizeChanged() {
        restartPlayer();
    }

    /**
     * Queues STOP then START, so the worker performs a full stop before the new start; does
     * nothing unless the last start succeeded.
     */
    public void restartPlayer() {
        if (playerON) {
            stopJpegPlayer();
            startJpegPlayer();
        }
    }

    public void startJpegPlayer() {
        try {
            queue.send(new Integer(START));
        }
        catch(Exception e){}
    }

    public void stopJpegPlayer() {
        try {
           queue.send(new Integer(STOP));
        }
        catch(Exception e){}
    }

    /**
     * playerON is left unchanged when activateVideo throws, so restartPlayer will not try to
     * restart a player that never came up.
     */
    private void startPlayer() {
        try {
            log.info("startPlayer - " +url);
            pl.activateVideo(url);
            playerON = true;
        }
        catch(Exception e) {
            log.error("startPlayer",e);
        }
    }

    private void stopPlayer() {
        log.info("stopPlayer - " +url);
        pl.stop();
        pl.stopVideo();
        pl.clearImage();
        playerON = false;
    }

    /**
     * The loop checks activated each time a get returns or fails, so it leaves after its current
     * step.
     */
    public void killIt() {
        activated = false;
        try {
            queue.close();
        }
        catch(Exception e) {
            log.error("killIt",e);
        }
    }

    public void run() {
        Integer x = null;
        while (activated) {
            try {
                x = (Integer) queue.get();
            }
            catch(Exception e){}
            if (x != null) {
                switch (x.intValue()) {
                // Connection retries are turned on before a start and off before a stop, so a
                // stopped player does not reconnect.
                case START:
                        pl.setRetryConnectionEnabled(true);
                        startPlayer();
                        break;
                case STOP:
                        pl.setRetryConnectionEnabled(false);
                        stopPlayer();
                        break;
                }
            }
        }
        // Final teardown runs once, after the loop, on the worker thread.
        try {
            log.info("run - KILL PLAYER");
            pl.setRetryConnectionEnabled(false);
            stopPlayer();
            pl.killAllThreads();
            pl.pstateLisner = null;
            pl              = null;
        }
        catch(Exception e){log.error("run",e);}
    }
}
