package com.briberia.icontrol.densite.stream;

import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.grabber.MTDataGrabber;
import com.briberia.icontrol.grabber.MTDataRequest;

import java.io.IOException;
import java.net.InetAddress;

import javax.media.ControllerClosedEvent;
import javax.media.ControllerEvent;
import javax.media.ControllerListener;
import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.NoProcessorException;
import javax.media.Processor;
import javax.media.protocol.ContentDescriptor;
import javax.media.protocol.DataSource;
import javax.media.rtp.RTPManager;
import javax.media.rtp.SendStream;
import javax.media.rtp.SessionAddress;

import org.apache.log4j.Logger;

/**
 * Serves as an RTP transmitter
 * Used to transmit video packets
 */
public class VideoTransmit implements MTDataRequest
{
  private final static Logger log = Logger.getLogger(VideoTransmit.class);

  /**
   * IP address of the server we are going to
   * trasnmit data
   */
  private String ipAddress;

  /**
   * Port number of the server
   */
  private String port;

  private Processor processor = null;
  private DataSource dataOutput = null;
  DataSource input_ds;
  RTPManager rtpManager = null;
  SendStream sendStream;
  MTDataGrabber dg;

  MTSdpFile sdp;

  /**
   * Private constructor
   * @param ipAddress String
   * @param port String
   * @param resourceName String
   */
  private VideoTransmit(String ipAddress, String port, String resourceName)
  {
    this.ipAddress = ipAddress;
    this.port = port;
    
    // Failures here are only logged, leaving rtpManager null.
    initRtpManager ();
    
    try {
      //create sdp file
      sdp = new MTSdpFile(Integer.parseInt(port), resourceName);
      sdp.create(); 
    }
    catch (Exception exc) {
      log.error("<init>", exc);
    }
    
  }

  /**
   * Explicit call to start the trasnmiter
   * @return String
   */
  public synchronized String start()
  {
    String result = createProcessor();
    if (result != null)
      return result;

    result = createTransmitter(ipAddress, port);
    // Null from createTransmitter means failure, so the processor is released.
    if (result == null)
    {
      processor.close();
      processor = null;
      return "Error cannot create a new transmiter";
    }

    processor.start();
    return null;
  }

  /**
   * Stop the tranmission
   */
  public void stop()
  {
    synchronized (this)
    {
      // Skipped when start never created a processor.
      if (processor != null)
      {
        processor.stop();
        processor.close();
        processor = null;
        sendStream.close ();
        sendStream = null;
      }

      // The sdp file is removed even when no processor was running.
      try {
        //remove sdp file
        sdp.delete();
        sdp = null;
      }
      catch (Exception exc) {
        log.error("stop", exc);
      }

    }
  }

  /**
   * Creates the data source and a configured, realized processor for it
   * @return null on success, otherwise an error message
   */
  private String createProcessor()
  {
    try
    {
      input_ds = new
          com.briberia.icontrol.densite.media.protocol.live.DataSource("video", this);
        input_ds.setLocator(new MediaLocator ("xxx"));
        input_ds.connect();
    }
    catch (Exception e)
    {
      return "Couldn't create DataSource";
    }

    // Try to create a processor to handle the input media locator
    try
    {
      processor = Manager.createProcessor(input_ds);
    }
    catch (NoProcessorException npe)
    {
      return "Couldn't create processor";
    }
    catch (IOException ioe)
    {
      return "IOException creating processor";
    }

    // Wait for it to configure
    boolean result = waitForState(processor, Processor.Configured);
    if (result == false)
      return "Couldn't configure processor";

    // Set the output content descriptor to RAW_RTP
    ContentDescriptor cd = new ContentDescriptor(ContentDescriptor.RAW_RTP);
    processor.setContentDescriptor(cd);

    // Realize the processor. This will internally create a flow
    // graph and attempt to create an output datasource for JPEG/RTP
    // video frames.
    result = waitForState(processor, Processor.Realized);
    if (result == false)
      return "Couldn't realize processor";

    // Get the output data source of the processor
    dataOutput = processor.getDataOutput();
    return null;
  }

  private void initRtpManager () {
    try {
      // Create an instance of RTP Manager
      rtpManager = RTPManager.newInstance();

      //Session opening
      SessionAddress localAddress = new SessionAddress();

      rtpManager.initialize(localAddress);
    }
    catch (Exception exc) {
      log.error("initRtpManager", exc);
    }
    
  }
    
  public void removeTransmitter (String _ip, String _port) {
    try {
      InetAddress _ipAddress = InetAddress.getByName(_ip);

      SessionAddress remoteAddress = new SessionAddress(_ipAddress,
          Integer.parseInt(_port));
      
      rtpManager.removeTarget(remoteAddress, "disconnect");    
      
    }
    catch (Exception exc) {
        log.error("removeTransmitter", exc);
      }
  }

  /**
   *
   * @return "OK" on success, null on failure
   */
  private String createTransmitter(String _ip, String _port)
  {
    try
    {
      log.info("createTransmitter - ip="+_ip+" port="+_port);
    
      InetAddress _ipAddress = InetAddress.getByName(_ip);

      SessionAddress remoteAddress = new SessionAddress(_ipAddress,
          Integer.parseInt(_port));
      
      // Each call adds another target to the same session.
      rtpManager.addTarget(remoteAddress);
      
      
      try
      {
        // Create a send stream for the RTP manager at the specified index
        // There's only one output track, so it is at index 0.
        if (sendStream == null) {
          sendStream = rtpManager.createSendStream(dataOutput, 0);
          sendStream.start();
        }
      }
      catch (Exception exc) {
        log.error("createTransmitter", exc);
        return null;
      }
      
      log.info("createTransmitter - done: ip="+_ip+" port="+_port);
      return "OK";
    }
    catch (Exception exc) {
        log.error("createTransmitter", exc);
        return null;
    }
  }

  private Integer stateLock = new Integer(0);
  private boolean failed = false;

  Integer getStateLock()
  {
    return stateLock;
  }

  void setFailed()
  {
    failed = true;
  }

  /**
   * Returns true once the processor reaches the state, false when it is closed or the wait is
   * interrupted.
   */
  private synchronized boolean waitForState(Processor p, int state)
  {
    p.addControllerListener(new StateListener());
    // Reset so an earlier failure does not end this wait.
    failed = false;

    // Call the required method on the processor
    if (state == Processor.Configured)
    {
      p.configure();
    }
    else if (state == Processor.Realized)
    {
      p.realize();
    }

    // Wait until we get an event that confirms the
    // success of the method, or a failure event.
    // See StateListener inner class
    synchronized (getStateLock())
    {
      // The listener wakes this on every event; the loop re-checks the state each time.
      while (p.getState() < state && !failed)
      {
        try
        {
          getStateLock().wait();
        }
        catch (InterruptedException ie)
        {
          return false;
        }
      }
    }

    if (failed)
      return false;
    else
      return true;
  }

  /**
   * A generic listener that tracks the Controller's state (i.e. Configured,
   * Realized, etc.)
   */
  class StateListener
      implements ControllerListener
  {

    /**
     * A ControllerClosedEvent marks failure; every event also wakes waitForState.
     */
    public void controllerUpdate(ControllerEvent ce)
    {

      // If there was an error during configure or
      // realize, the processor will be closed
      if (ce instanceof ControllerClosedEvent)
        setFailed();

      // All controller events, send a notification
      // to the waiting thread in waitForState method.
      synchronized (getStateLock())
      {
        getStateLock().notifyAll();
      }
    }
  }

  /**
   * Parameters come as port, ip, while the constructor takes ip, port. Returns before start has
   * run; start runs on a pool thread and its errors are only logged.
   */
  public static VideoTransmit initVideoTransmit(String port, String ip, String resourceName)
  {
    final VideoTransmit vt;

    vt = new VideoTransmit(ip, port, resourceName);

    Runnable r = new Runnable()
    {
      public void run()
      {
        String result = vt.start();
        if (result != null)
          log.error( "initVideoTransmit.<Runnable>.run - error: "+result);
      }
    };

    ThreadPool.start (r, "VideoTransmit - initVideoTransmit");

    return vt;
  }

  public void addDataListener (MTDataGrabber _dg) {
    dg = _dg;
  }

  /**
   * Passes each image to the registered grabber; any exception, including one raised before a
   * listener is registered, is logged.
   */
  public void updateData (byte [] _data) {
    try {
      dg.updateData(_data);
    }
    catch (Exception exc) {
      log.error("updateData", exc);
    }
  }

}
