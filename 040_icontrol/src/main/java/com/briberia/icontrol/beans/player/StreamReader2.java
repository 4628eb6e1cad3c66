/*
 * Connects to an RTSP/RTP stream, feeds it into a JMF Processor and reports each stage to a
 * StreamReader2Listener. initConnection sets up an RTPManager on a random even local port and
 * starts the RTSP session. On the first NewReceiveStreamEvent, update points the target at the
 * server port, and startPlayerAsRtp takes the processor through configure, realize and prefetch.
 * Stage codes go into an MTQueue; the PlayerNotifier thread turns each one into a listener call
 * and stores its boolean answer in statusOK, and awaitStatus lets the setup thread read that
 * answer before going on. Failures call restart, which reconnects while the listener asks for it;
 * close tears down session, RTP manager and processor, while stop and killIt end the notifier.
 */
package com.briberia.icontrol.beans.player;

import com.briberia.icontrol.tools.MTQueue;
import com.briberia.streaming.tools.rtsp.RTSPManager;
import com.briberia.streaming.tools.rtsp.TrackInfo;

import java.io.IOException;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.concurrent.atomic.AtomicInteger;

import javax.media.ConfigureCompleteEvent;
import javax.media.Controller;
import javax.media.ControllerClosedEvent;
import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.Manager;
import javax.media.PrefetchCompleteEvent;
import javax.media.Processor;
import javax.media.RealizeCompleteEvent;
import javax.media.protocol.DataSource;
import javax.media.rtp.InvalidSessionAddressException;
import javax.media.rtp.RTPManager;
import javax.media.rtp.ReceiveStreamListener;
import javax.media.rtp.SessionAddress;
import javax.media.rtp.event.ActiveReceiveStreamEvent;
import javax.media.rtp.event.ByeEvent;
import javax.media.rtp.event.InactiveReceiveStreamEvent;
import javax.media.rtp.event.NewReceiveStreamEvent;
import javax.media.rtp.event.ReceiveStreamEvent;
import javax.media.rtp.event.StreamMappedEvent;

import org.apache.log4j.Logger;

public class StreamReader2 implements ControllerListener,
                                      ReceiveStreamListener {
    private static final Logger log = Logger.getLogger(StreamReader2.class);

    int state;

    /**
     * Stage codes sent through the queue; PlayerNotifier maps all but PREFETCHED to a listener
     * status call.
     */
    final static int IDLE             = 100;
    final static int CONN             = 101;
    final static int CONFIGURED       = 103;
    final static int REALIZED         = 104;
    final static int PREFETCHED       = 105;
    final static int CONN_FAILED      = 106;
    final static int CONN_RESTARTED   = 107;
    final static int EXITED           = 108;

    MTQueue queue = new MTQueue();
    PlayerNotifier notifier = new PlayerNotifier();

    private DataSource mDataSource = null;
    protected RTPManager      rtpManager = null;
    Processor                 processor;
    /**
     * -1 means no RTSP session is open; close acts only when a session id is stored.
     */
    private int               session         = -1;
    private SessionAddress destSessionAddress;
    private InetAddress       destInetAddress = null;
    /**
     * Set by close before it takes the lock, so stream events and processor setup already under
     * way stop early.
     */
    private boolean isClosing = false;
    /**
     * Set by controllerUpdate; close polls it after closing the processor.
     */
    private boolean receivedControllerClosedEvent = false;
    private StreamReader2Listener   listener;
    private String                  url;
    boolean stateTransOK = true;
    Object waitSync = new Object();

    /**
     * Set on the JMF event thread and polled by the setup loops in startPlayerAsRtp, hence
     * volatile.
     */
    volatile boolean configured  = false;
    volatile boolean realized    = false;
    volatile boolean prefetched  = false;
    /**
     * Cleared by stop or killIt; ends the notifier loop and any awaitStatus wait.
     */
    boolean  running = true;
    /**
     * Answer of the listener call for the most recently handled stage message.
     */
    boolean  statusOK = false;
    // Count of messages queued, and of messages the notifier has handled.
    private final AtomicInteger queued = new AtomicInteger();
    private volatile int delivered = 0;

    /**
     * The notifier runs before IDLE is queued, so the listener's first status call is idleStatus.
     */
    public StreamReader2(StreamReader2Listener listener) {
        notifier.start();
        this.listener = listener;
        addQueue(IDLE);
    }

   public void initConnection(String url) {
       this.url = url;
       initConnection();
   }

    /**
     * CONN is queued before any setup. If setup throws, CONN_FAILED is queued and the RTP manager
     * disposed, with no restart; a null manager queues EXITED instead.
     */
    private synchronized void initConnection() {
        log.debug("initConnection - Started");
        try {
            addQueue(CONN);
            isClosing = false;
            rtpManager =
                javax.media.rtp.RTPManager.newInstance();
            if (rtpManager != null) {
                session        = -1;
                // The port chosen by initRTSP also serves as the session id passed to RTSPManager
                // and later to removeSession.
                session = initRTSP(url);

                RTSPManager.getInstance().startSession(session);
                rtpManager.addReceiveStreamListener(this);
            }
            else
                addQueue(EXITED);
        }
        catch (Exception e){
            log.error("initConnection",e);
            addQueue(CONN_FAILED);
            try {
                closeRtpManager();
            }
            catch (Exception ce) {
                log.error("initConnection", ce);
            }
        }
        log.debug("initConnection - Ended");
    }

     /**
      * Synchronized like initConnection and close, so stream events are not handled while a
      * connection is being set up or torn down. Events with no stream or data source are dropped
      * before any type check.
      */
     public synchronized void update(ReceiveStreamEvent event) {
         log.debug("update - Started");
          if (event == null) {
              log.info("update - (ReceiveStreamEvent event)_Event is NULL");
              return;
          }
          if (event.getReceiveStream() == null) {
              log.warn("update - " +event.getClass().getName() +".getReceiveStream() is NULL");
              return;
          }
          if (event.getReceiveStream().getDataSource() == null) {
              log.info("update - event data source is NULL");
              return;
          }
          if (event instanceof StreamMappedEvent) {
              log.info("update - event instanceof StreamMappedEvent");
          }
         else if (event instanceof NewReceiveStreamEvent) {
          log.info("update - event instanceof NewReceiveStreamEvent ");
          if (!isClosing) {
              try {
                 TrackInfo[] allInfo = RTSPManager.getInstance().getTrackInfos(session);
                 if (allInfo != null) {
                      // The new target is added before the old one is removed. Example: init chose
                      // local port 8334, so the target was the server's address at port 8334; if
                      // the first track reports server port 6970, the target becomes that address
                      // at port 6970. Only the first track is used.
                      SessionAddress tmp = destSessionAddress;
                      int port = allInfo[0].getServerPort();
                      destSessionAddress = new SessionAddress( destInetAddress, port);
                      rtpManager.addTarget(destSessionAddress);
                      rtpManager.removeTarget(tmp,"Session Request Reply Received");

                      mDataSource = event.getReceiveStream().getDataSource();
                      startPlayerAsRtp();
                 }
                 else {
                     log.info("update - The track info is null");
                     // Missing track info counts as a failed connection and goes through restart.
                     restart();
                 }
              }
              catch (Exception e)
              {
                 log.error("update",e);
              }
             }
          }
         else if (event instanceof ByeEvent) {
              log.debug("update - event instanceof javax.media.rtp.event.ByeEvent");
          }
          else if (event instanceof InactiveReceiveStreamEvent) {
              log.debug("update - event instanceof javax.media.rtp.event.InactiveReceiveStreamEvent");
          }
          else if (event instanceof ActiveReceiveStreamEvent) {
              log.debug("update - event instanceof javax.media.rtp.event.ActiveReceiveStreamEvent");
          }
          else {
              log.warn("update - "+event.getClass().getName() +" not handled");
          }
          log.debug("update - Ended");
     }

    /**
     * One random port n serves both the local address and the first destination, until update
     * replaces the destination.
     */
    private int initRTSP(String url)
        throws UnknownHostException, IOException {

        destInetAddress = InetAddress.getByName(getIP(url));
        int n = getRandomPort();

        try {
            SessionAddress localSessionAddress =
                new SessionAddress(InetAddress.getLocalHost(), n);
            destSessionAddress =
                new SessionAddress( destInetAddress, n);
            rtpManager.initialize( localSessionAddress);
            rtpManager.addTarget(destSessionAddress);
        }
        catch ( InvalidSessionAddressException e) {
            // port already taken: retry with another random port
            return initRTSP(url);
        }
        return n;
    }

     /**
      * Runs inside update while holding the lock. Each JMF stage is started, its completion flag
      * polled, the stage queued, and then the listener's answer is awaited before the next stage
      * begins.
      */
     private void startPlayerAsRtp() {
          boolean done = false;
          try {
            mDataSource.connect();
            processor = javax.media.Manager.createProcessor(mDataSource);
            try {
                if (processor != null && !isClosing) {
                       processor.addControllerListener(this);
                       configured = false;
                       realized   = false;
                       prefetched = false;
                       
                       processor.configure();
                       // Polls every 500 ms until the completion event or the Configured state is
                       // seen, or the listener stops requiring reconnection.
                       while (!configured  && processor.getState() != Controller.Configured &&
                              required())
                          Thread.sleep(500);
                          
                       // This return leaves the method entirely, so the stop, close and restart
                       // block below is skipped.
                       if (!required())
                           return;

                       addQueue(CONFIGURED);
                       listener.configure(processor);
                       awaitStatus();
                       // statusOK now holds the listener's answer to CONFIGURED, since awaitStatus
                       // waited for that message to be handled.
                       if (!statusOK) return;

                       processor.realize();
                       while (!realized && required())
                          Thread.sleep(100);

                       if (!required())
                           return;

                       addQueue(REALIZED);
                       awaitStatus();
                       if (statusOK) {
                            processor.prefetch();
                            while (!prefetched && required())
                                  Thread.sleep(100);

                            if (!required())
                                return;

                            // PREFETCHED has no case in the notifier and is not awaited, so the
                            // statusOK read just below is still the answer to REALIZED.
                            addQueue(PREFETCHED);
                            listener.prefetch(processor);
                            if (statusOK) done = true;
                       }
                }
            } catch (Exception ignore) {
                log.warn("startPlayerAsRtp - ignored exception",ignore);
            }
            // Reached when a stage answer was false or an exception was ignored above. The
            // processor is then discarded and the connection restarted.
            if (! done) {
                processor.stop();
                processor.close();
                processor = null;
                restart();
            }
          }
          catch(Exception e){
             log.error("startPlayerAsRtp",e);
          }
    }

    /**
     * Result is even and at least 7100. Example: 1233 becomes 1234, which is below 7100, so 8334
     * is returned.
     */
    private int getRandomPort() {
        int n = (int) (Math.random() * 65536.0);
        if (n % 2 != 0) {
            n++;
        }
        if (n < 7100) {
            n += 7100;
        }
        return n;
    }

    private String getIP(String s) {
        try {
            s = "http" + s.substring(4);
            java.net.URL ip = new java.net.URL(s);
            return ip.getHost();
        } catch (Exception exception) {
        }
        return null;
    }

    /**
     * Two independent if chains, so each event is checked against both pairs of types.
     */
    public void controllerUpdate(ControllerEvent evt) {
          if (evt instanceof ConfigureCompleteEvent) {
              configured = true;
          } else if (evt instanceof RealizeCompleteEvent) {
              realized = true;
          }
          if (evt instanceof PrefetchCompleteEvent) {
              prefetched = true;
          } else if (evt instanceof ControllerClosedEvent){
              receivedControllerClosedEvent = true;
          }
    }

    /**
     * Acts only when a processor exists. It halts the processor and ends the notifier, but the
     * RTSP session stays open until close.
     */
    public void stop() {
      log.debug("stop - START");
      try {
        if (processor != null) {
              processor.stop();
              processor.deallocate();
              running = false;
              queue.close();
        }
        log.debug("stop - END");
      }
      catch(Exception e){
        log.error("stop",e);
      }
    }

    /**
     * isClosing is set outside the lock so a thread holding it in update or startPlayerAsRtp can
     * see it and return.
     */
    public void close () {
        isClosing = true;
        log.debug("close - synchronized");
        synchronized (this) {
            if (session != -1) {
               try {
                      log.debug("close - RTSPManager REMOVING SESSION BEGIN");
                      RTSPManager.getInstance().removeSession(session);
                      log.debug("close - removed session: "+session);
                      session = -1;
               }
               catch(IOException ioe){
                   log.error("close",ioe);
               }
               try {
                   closeRtpManager();
                   if (processor != null) {
                         processor.stop();
                         // Deallocation is done only once configuration completed.
                         if (configured) {
                            processor.deallocate();
                         }
                         Thread.yield();
                         // The listener is registered again and the flag reset just before close,
                         // so the ControllerClosedEvent from this close reaches controllerUpdate
                         // and an earlier one is not counted.
                         processor.addControllerListener(this);
                         receivedControllerClosedEvent = false;
                         processor.close();
                         // Polls every 100 ms until controllerUpdate records the closed event;
                         // interrupts are swallowed and the loop goes on.
                         while (!receivedControllerClosedEvent) {
                            try {
                               Thread.sleep(100);
                            }
                            catch (InterruptedException ie){};
                         }
                         processor.removeControllerListener(this);
                         processor = null;
                         mDataSource = null;
                         rtpManager  = null;
                   }
                  log.debug("close");
               }
               catch(Exception e){
                 log.error("close",e);
               }
            }
        }
        log.debug("close - Ended");
    }

    /**
     * Does nothing once rtpManager is null, so the failure path in initConnection and close can
     * both call it.
     */
    private void closeRtpManager() {
        if (rtpManager != null) {
              rtpManager.removeReceiveStreamListener(this);
              rtpManager.removeTargets("closing");
              rtpManager.dispose();
              rtpManager = null;
        }
    }

    private boolean required() {
        return listener.isRestartAfterConnectioFailed_Required();
    }

    /**
     * CONN_RESTARTED is always queued first. If the listener wants a reconnect, close and
     * initConnection follow, with a new random port and session; otherwise IDLE is queued.
     */
    public void restart() {
        addQueue(CONN_RESTARTED);
        if (listener.isRestartAfterConnectioFailed_Required())  {
              close();
              initConnection();
        }
        else
           addQueue(IDLE);
    }

    /**
     * The count rises only after send succeeds, so a failed send does not make awaitStatus wait
     * for a message that never arrives.
     */
    private void addQueue(int v) {
        try {
           queue.send(new Integer(v));
           queued.incrementAndGet();
        }
        
        catch(Exception e){}
    }

    // Waits until the notifier has handled every message queued so far.
    private void awaitStatus() throws InterruptedException {
        // Takes a snapshot of the count. Example: queued is 3 and delivered is 2, so it waits
        // until the notifier handles the third message. If running is cleared first, it returns
        // and statusOK may be stale.
        int target = queued.get();
        while (delivered < target && running)
            Thread.sleep(10);
    }

     public void killIt() {
        log.debug("killIt");
        try {
           running = false;
           queue.close();
        }
        catch(Exception e){
            log.error("killIt", e);
        }
    }

  /**
   * Sole writer of delivered; it counts every non-null message, including PREFETCHED, which has no
   * case and leaves statusOK unchanged.
   */
  class PlayerNotifier extends Thread {

         public PlayerNotifier() {
             super("StreamReader2.PlayerNotifier");
         }

         public void run() {
            Integer v = null;
            while (running) {
                try {
                    v = (Integer) queue.get();
                }
                catch(Exception e) {
                }
                
                if (v != null) {
                   switch(v.intValue()) {
                      case IDLE:
                              statusOK = listener.idleStatus();
                              break;
                              
                      case CONN:
                              statusOK = listener.connectionStatus();
                              break;
                              
                      case CONFIGURED:
                              statusOK = listener.configuredStatus();
                              break;
                              
                      case REALIZED:
                              statusOK = listener.realizedStatus();
                              break;
                              
                      case CONN_FAILED:
                              statusOK = listener.connectionFailedStatus();
                              break;

                      case CONN_RESTARTED:
                              statusOK = listener.restartedStatus();
                              break;

                      case EXITED:
                              statusOK = listener.exitedStatus();
                              break;
                   }
                   delivered++;
                }
            }
        }
    }
}
