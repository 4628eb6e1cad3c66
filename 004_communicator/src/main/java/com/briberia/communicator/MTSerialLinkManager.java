/*
 * Runs a serial-line master that turns queued client commands into framed requests for device
 * frame types 1 to 4, sends them on a serial port and hands the replies back as message wrappers.
 * A single worker thread in run() drains the priority, normal and repetition lists obtained from
 * MTIncomingMessageDispatch. For each message, parseMessage picks a do*Command routine by command
 * type, and that routine builds request bytes through imagingPutCommand and exchanges them through
 * imagingFormatSend, which blocks on syncObject until the port listener signals arriving data.
 * Results go out through MTOutgoingMessageDispatch, and per-frame tables of selected page, bit
 * count and setup time are shared by all routines so page selections can be skipped and a reset
 * device can be reprogrammed. online() and standby() toggle the standby flag the worker waits on;
 * in solo mode they also open and close the port.
 */
package com.briberia.communicator;

import com.briberia.icontrol.gsm.device.SimpleAlarm;
import com.briberia.icontrol.security.PrivilegeManager;
import com.briberia.icontrol.tools.Log4JHelper;
import com.briberia.icontrol.tools.MTMessageWrapper;
import com.briberia.icontrol.tools.MTQueue;
import com.briberia.icontrol.tools.PropertiesHelper;
import com.briberia.icontrol.tools.ServerPrivilegeManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.security.PrivilegedAction;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;
import java.util.TooManyListenersException;

import javax.comm.CommPortIdentifier;
import javax.comm.NoSuchPortException;
import javax.comm.PortInUseException;
import javax.comm.SerialPort;
import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;
import javax.comm.UnsupportedCommOperationException;

import org.apache.log4j.Logger;

/**
 * MTSerialLinkManager
 *
 */
public class MTSerialLinkManager implements Runnable, SerialPortEventListener, MTControl_I
{
    static {
        // on vérifie que les properties iControl sont initialisées.
        PropertiesHelper.load();
    }

	private static final Logger log = Logger.getLogger(MTSerialLinkManager.class);

	Thread thread;
	MTQueue queue;
	SerialPort serialPort;
	CommPortIdentifier portId;
	/**
	 * Shared reply buffer: imagingFormatSend fills it from index 0 for each exchange, so only one
	 * exchange may be in progress at a time; READ_BUFFER_SIZE caps every read into it.
	 */
	byte[] readBuffer;
    /**
     * Number of bytes currently held in readBuffer for the reply being read; reset to zero before
     * every send.
     */
    int readBytesAvail;
    /**
     * Total length the current reply should have, computed from its length byte plus 3 (STX,
     * length byte and checksum).
     */
    int byteCount;

    // time in millis when the last command was sent
    long msgSentTime;

	/**
	 * Assigned only by startSerialCommunication; in solo mode they stay unset until the port is
	 * opened, and imagingFormatSend reads and writes through them directly.
	 */
	public InputStream inputStream;
	public OutputStream outputStream;

	/**
	 * Timeouts in milliseconds passed to syncObject.lock; each one bounds a single wait for the
	 * next data event, not the whole reply. LONG_TIMEOUT also bounds how long opening the port
	 * waits; the discovery timeouts apply to the get-all-id command, the longer one for frame type
	 * 2.
	 */
	public static final int LONG_TIMEOUT = 1000;
	public static final int SYMPHONIE_DISCOVERY_TIMEOUT = 200;
	public static final int QUARTET_DISCOVERY_TIMEOUT = 350;

    // size of the serial read buffer
    private static final int READ_BUFFER_SIZE = 512;

    // delay in ms before a clear reset in solo mode
    private static int RESET_DELAY = 600;

	int count = 0;
	/**
	 * Set only around the get-all-states send for frame types 3 and 4; while true, serialEvent
	 * sleeps 40 ms before signalling data. NoWaitSerialEventHandler, used in solo mode, ignores
	 * it.
	 */
	boolean poll = false;
	/**
	 * Written by online() and standby() on other threads and read by the worker between messages,
	 * hence volatile; while true the worker blocks on runningLock.
	 */
	volatile boolean standby = false;
	/**
	 * Retry ceilings: MAX_RETRYS_FOR_GET and MAX_RETRYS_FOR_SET bound the read and write loops of
	 * doSetCommand, MAX_RETRY the other command, page and reset loops. A loop stops once its
	 * counter exceeds the ceiling, so MAX_RETRY = 20 allows 21 sends.
	 */
	int MAX_RETRYS_FOR_GET = 5;
	int MAX_RETRYS_FOR_SET = 10;
	int MAX_RETRY = 20;

    /**
     * Handshake between the serial listener thread, which calls unlock on each data event, and the
     * worker, which calls lock(timeout) while waiting for reply bytes.
     */
    MTSyncObject syncObject = new MTSyncObject();
	/**
	 * Monitor the worker waits on during standby; online() notifies it.
	 */
	Object runningLock = new Object();

    /**
     * Properties file main reads to copy icontrol.client.discovery.host into the system
     * properties.
     */
    public static String icontrol_conf_file = "/usr/local/iControl/bin/conf/icontrol_properties.lst";

    /**
     * Health alarm for this process: error while the constructor runs, then warning in standby or
     * normal when active, switched again by online() and standby(), and removed by the shutdown
     * hook. Stays null if its URI cannot be built.
     */
    private SimpleAlarm processAlarm = null;
    /**
     * Set from the icontrol.solo system property. Solo mode opens the port only when active, uses
     * the no-delay listener, waits RESET_DELAY before resets, adds dummy writes after page
     * selection and tolerates stray zero bytes around replies.
     */
    private boolean isSolo = false;
    /**
     * True only while the port was opened by the solo path in the constructor or online(); isReady
     * reports it in solo mode and stopSerialCommunication closes the port only when it is set.
     */
    private boolean portRunning = false;

	/**
	 * Per-device tables indexed [frame address][slot] for types 3 and 4 (16 x 18) and type 2 (16 x
	 * 4), and [frame address] for type 1 (16). doSetupCommand records bit counts and setup times
	 * here so doClearReset can reprogram them after a reset, and doGetAllStatesCommand sends the
	 * type 2 bit counts with every request.
	 */
	private int[][] setupTimeQuartet2;
	private int[][] numBitsQuartet2;
	private int[][] setupTimeSymphonie;
	private int[][] numBitsSymphonie;
	private int[][] setupTimeQuartet;
	private int[][] numBitsQuartet;
	private int[] setupTimeSolo;
	private int[] numBitsSolo;
	/**
	 * Page currently selected on each device, same indexing as above; -1 means unknown, so the
	 * next doSetPage always sends a page-select command. doSetCommand and doSetPage update these
	 * tables.
	 */
	private int[][] curPageQuartet2;
	private int[][] curPageSymphonie;
	private int[][] curPageQuartet;
	private int[] curPageSolo;

	/**
	 * Input lists taken from the incoming dispatch; run() always empties the priority list before
	 * the normal list and the normal list before the repetition list.
	 */
	private MTRepetitionList lnkMTRepetitionList;
	private MTNormalList lnkMTNormalList;
	private MTNormalList lnkMTPriorityList;

	/**
	 * The outgoing dispatch receives each response wrapper; commService is given this object as
	 * its MTControl_I and reports the standby state and the port name and IP in use.
	 */
	private MTOutgoingMessageDispatch lnkMTOutgoingMessageDispatch;
	private MTIncomingMessageDispatch lnkMTIncomingMessageDispatch;
	private MTCommService commService;

	/**
	 * The service starter's form: a service line's protocol names the port.
	 */
	public MTSerialLinkManager(String comPort, String serviceName) {
		this(comPort);
	}

	/**
	 * Builds the manager and starts its worker, in this order: read solo settings, create the
	 * health alarm in error state and its shutdown hook, create the queue and the three input
	 * lists, open the port (non-solo only), allocate the device tables, create commService and the
	 * outgoing dispatch, open the port in solo mode if commService is not in standby, then start
	 * the worker and set the alarm to warning or normal.
	 */
	public MTSerialLinkManager(String comPort) {
        // RESET_DELAY is static, so a value from icontrol.solo.reset.delay applies to every
        // instance; without the property the delay stays 600 ms.
        if (Boolean.getBoolean("icontrol.solo")) {
            isSolo = true;
            Integer resetDelay = Integer.getInteger("icontrol.solo.reset.delay");
            if (resetDelay != null) {
                RESET_DELAY = resetDelay.intValue();
                log.info("<init> - reset delay = "+RESET_DELAY);
            }
        }

        URI alarmURI = null;
        // Alarm name prefix: icontrol.longid.prefix, else icontrol.server.hostname, else the local
        // host name, else "localhost" when that lookup fails.
        String prefix = System.getProperty("icontrol.longid.prefix");
        if (prefix == null) {
            prefix = System.getProperty("icontrol.server.hostname");
            if (prefix == null) {
                try {
                    prefix = InetAddress.getLocalHost().getHostName();
                } catch (UnknownHostException uhex) {
                    prefix = "localhost";
                }
            }
        }
        try {
            alarmURI = new URI("health://manager/"+prefix+"_Imaging_"+comPort);
            processAlarm = new SimpleAlarm(alarmURI,
                "Imaging Manager on "+prefix+" port "+comPort,
                new String[] {"Health monitoring","Managers"}, "Imaging Manager",
                new URI("health://manager"));
        }
        catch (URISyntaxException e) {
            log.error("creating process alarm",e);
        }
        // Error state marks the manager as not yet running; the end of the constructor moves it to
        // warning or normal.
        if (processAlarm!=null)
            processAlarm.error();

        try {
            // The hook only removes the alarm; it does not close the serial port.
            Runtime.getRuntime().addShutdownHook(new Thread("MTSerialLinkManager shutdown hook") {
                public void run() {
                    log.info("SHUTDOWN HOOK : " + new Date());
                    if (processAlarm != null)
                        processAlarm.remove();
                }
            });
        } catch (Exception exc) {
            log.error("<init> shutdown hook", exc);
        }

		// Created here but started only at the end, once the lists, tables, commService and
		// outgoing dispatch exist, because run() uses all of them.
		thread = new Thread(this, "MTSerialLinkManager");
		thread.setPriority(Thread.MAX_PRIORITY);

	  	// The same queue feeds the incoming dispatch here and the outgoing dispatch below; the
	  	// three input lists are obtained from the incoming dispatch.
	  	queue = new MTQueue();
      	lnkMTIncomingMessageDispatch = new MTIncomingMessageDispatch(queue);
      	lnkMTRepetitionList = lnkMTIncomingMessageDispatch.getRepetitionList();
      	lnkMTNormalList = lnkMTIncomingMessageDispatch.getNormalList();
      	lnkMTPriorityList = lnkMTIncomingMessageDispatch.getPriorityList();

        // Outside solo mode a port that cannot be opened ends the process with exit status -1,
        // before any tables or the worker exist.
        if (!isSolo) {
            // when not in solo mode the serial port is always started
		    try {
			    startSerialCommunication(comPort);
		    } catch (CommInitException exc) {
			    log.error("<init>", exc);
			    System.exit(-1);
		    }
        }
		// The listener touches only syncObject, so events arriving before this point only set its
		// pending flag; the first exchange then reads whatever is available and keeps waiting for
		// 7 bytes.
		readBuffer = new byte [READ_BUFFER_SIZE];
		setupTimeSymphonie = new int [16][18];
		numBitsSymphonie = new int [16][18];
		setupTimeQuartet2 = new int [16][18];
		numBitsQuartet2 = new int [16][18];
		setupTimeQuartet = new int [16][4];
		numBitsQuartet = new int [16][4];
		setupTimeSolo = new int [16];
		numBitsSolo = new int [16];

		curPageSymphonie = new int [16][18];
		curPageQuartet2 = new int [16][18];
		curPageQuartet = new int [16][4];
		curPageSolo = new int [16];
		//initial value = force set page command on next get/set
		for (int i=0; i<16; i++) {
			// Zero in the bit-count and setup-time tables means not configured; doClearReset sends
			// 0xFF for such slots when reprogramming.
			for (int j=0; j<18; j++) {
				setupTimeSymphonie[i][j] = 0;
				numBitsSymphonie[i][j] = 0;
				curPageSymphonie[i][j] =-1;
			}
			for (int j=0; j<18; j++) {
				setupTimeQuartet2[i][j] = 0;
				numBitsQuartet2[i][j]=0;
				curPageQuartet2[i][j] =-1;
			}
			// Quartet bit counts start at 12 per slot, so before any setup command a
			// get-all-states request asks for 12 bits (2 bytes) from each of the four slots.
			for (int j=0; j<4; j++) {
				curPageQuartet[i][j] =-1;
				numBitsQuartet[i][j]=12;
			}
			curPageSolo[i] =-1;
		}

		// initilize commService object
		try {
	  		// commService receives this object and the alarm URI; its standby answer decides
	  		// whether the solo port is opened here. Any exception in this block is logged and
	  		// construction still goes on to start the worker.
	  		commService = new MTCommService(comPort, this, alarmURI);
	      	lnkMTOutgoingMessageDispatch = new MTOutgoingMessageDispatch(queue, commService.getUsedComName(), true, commService.getUsedIp());
            standby = commService.isStandby();
            // In solo mode a port that fails to open puts both the manager and commService into
            // standby instead of exiting.
            if (isSolo && !standby) {
                try {
                    startSerialCommunication(comPort);
                    portRunning = true;
                }
                catch (CommInitException exc) {
                    // keep standby if the serial port can't be initialized
                    log.error("startSerialCommunication - ", exc);
                    standby = true;
                    portRunning = false;
                    commService.setStandby();
                }
            }
	  	} catch (Exception exc) {
	  		log.error("<init> - Could not initialize comm service", exc);
        }
		thread.start();
        // The final alarm state follows the standby flag as it stands after the commService setup.
        if (processAlarm != null) {
            if (standby)
                processAlarm.warning();
            else
                processAlarm.normal();
        }
	}

    /**
     * Opens and configures the named port. Every failure up to and including listener registration
     * is logged and raised as CommInitException, while flow-control and line-parameter failures
     * are only logged.
     */
    protected void startSerialCommunication(String comPort) throws CommInitException {
        try {
            // For device paths a stale lock file is deleted first; example: /dev/ttyS0 gives the
            // substring from the first 't', ttyS0, so /var/lock/LCK..ttyS0 is removed. Failures
            // here are logged and ignored.
            if (comPort.startsWith("/dev/")) {
                String ends = comPort.substring(comPort.indexOf('t'));
                String filename = "/var/lock/LCK.."+ends;
                log.info("startSerialCommunication - deleting "+filename);
                File fd = new File(filename);
                fd.delete();
            }
        } catch (Exception exc) {
            log.error("startSerialCommunication", exc);
        }

        log.info("startSerialCommunication - Connecting on "+comPort+"...");
        try {
            portId = CommPortIdentifier.getPortIdentifier(comPort);
        }
        catch (NoSuchPortException e) {
            log.error("startSerialCommunication - "+comPort+" is not an available port.",e);
            throw new CommInitException();
        }
        try {
            serialPort = (SerialPort)portId.open("IControl", LONG_TIMEOUT);
        }
        catch (PortInUseException e) {
            log.error("startSerialCommunication - Unable to open "+comPort+ ".  (This port is already in use.)",e);
            serialPort = null;
          throw new CommInitException();
        }
        try {
            inputStream = serialPort.getInputStream();
        }
        catch (IOException e) {
            log.error("startSerialCommunication - Unable to get read access on "+comPort,e);
         throw new CommInitException();
        }
        try {
            outputStream = serialPort.getOutputStream();
        }
        catch (IOException e) {
            log.error("startSerialCommunication - Unable to get write access on "+comPort,e);
            throw new CommInitException();
        }

        try {
            outputStream.flush();
        }
        catch (IOException e) {
            log.error("startSerialCommunication - Unable to flush the output stream",e);
            throw new CommInitException();
        }
        // Non-solo mode registers this object, whose handler can add the 40 ms poll delay; solo
        // mode registers a NoWaitSerialEventHandler kept in the static eventHandler field. A
        // second registration on the same port raises TooManyListenersException.
        if (!isSolo) {
            log.info("startSerialCommunication - Using default handler with delay");
            try {
                serialPort.addEventListener(this);
            }
            catch (TooManyListenersException e) {
                log.error("startSerialCommunication - Too many listeners on this port",e);
                throw new CommInitException();
            }
        }
        else {
            log.info("startSerialCommunication - Using solo handler with no delay");
            try {
                eventHandler = new NoWaitSerialEventHandler();
                serialPort.addEventListener(eventHandler);
            }
            catch (TooManyListenersException e) {
                log.error("startSerialCommunication - Too many listeners on this port",e);
                throw new CommInitException();
            }
        }

        // Data-available events drive syncObject.unlock and so wake imagingFormatSend; the extra
        // framing and overrun events in solo mode are only logged.
        serialPort.notifyOnDataAvailable(true);
        if (isSolo) {
            serialPort.notifyOnFramingError(true);
            serialPort.notifyOnOverrunError(true);
        }

        try {
            serialPort.setFlowControlMode(SerialPort.FLOWCONTROL_NONE);
            serialPort.setRTS(true);
            serialPort.setDTR(true);
        }
        catch (UnsupportedCommOperationException ucoe) {
            log.error("startSerialCommunication - Flow control parameter setting failed.",ucoe);
        }

        try {
            // Line settings: 38400 baud, 8 data bits, 1 stop bit, no parity.
            serialPort.setSerialPortParams(38400, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
        }
        catch (UnsupportedCommOperationException e) {
            log.error("startSerialCommunication - setSerialPortsParams failed",e);
        }
        log.info("startSerialCommunication - Connection OK.");
    }

    /**
     * Closes the port only if the solo path opened it; portRunning is cleared either way.
     */
    protected void stopSerialCommunication() {
        if (serialPort!=null && portRunning) {
            serialPort.removeEventListener();
            close();
        }
        portRunning = false;
    }

	/**
	 * Sends the bit count (opcode 02 01) and then the setup time (02 03) to one device, each as a
	 * one-byte payload in cmdBfr[7], then records both in the table for the frame type. Each phase
	 * retries until rc is 0 or 10000, calls doClearReset on 10006 and forces 10000 after more than
	 * MAX_RETRY failures; the second phase runs even when the first gave up.
	 */
	protected MTMessageWrapper doSetupCommand(MTMessageWrapper mtmw) {
		byte [] cmdBfr = new byte[16];
		int rc;
		int retry;

		retry = 0;

		do {
			// 1 --- Send the number of bits
			cmdBfr[5] = 0x02;
			cmdBfr[6] = 0x01;
			cmdBfr[7] = (byte)mtmw.getNumberOfBits();
			// Length 6 counts bytes cmdBfr[2] to cmdBfr[7]; opcode byte 0x01 is not 0x02, so
			// imagingPutCommand does not overwrite cmdBfr[7] with the wrapper's bit count for
			// frame types 1 and 2.
			rc = imagingPutCommand(6, false, cmdBfr, mtmw, LONG_TIMEOUT);
			if ((rc == 0) || (rc == 10000))
				break;
			if (rc == 10006)
				doClearReset(mtmw);

			if (rc != 0) {
				retry++;
				if (retry > MAX_RETRY) {
					rc = 10000;
					break;
				}
			}
		} while (rc != 0);

		// Send the setup time
		retry = 0;
		do {
			// 2 --- Send the setup time
			cmdBfr[5] = 0x02;
			cmdBfr[6] = 0x03;
			cmdBfr[7] = (byte)mtmw.getSetupTime();
			rc = imagingPutCommand(6, false, cmdBfr, mtmw, LONG_TIMEOUT);
			if ((rc == 0) || (rc == 10000))
				break;
			if (rc == 10006)
				doClearReset(mtmw);

			if (rc != 0) {
				retry++;
				if (retry > MAX_RETRY) {
					rc = 10000;
					break;
				}
			}
		} while (rc != 0);

		// Command type 10000 tells the receiver that the device did not answer; only the
		// setup-time phase's final rc decides it.
		if (rc == 10000)
			mtmw.setCommandType(10000);

		// The tables are updated whatever rc was, so a later doClearReset reprograms these values.
		// addr must be 0-15 and slot within the type's range (0-17, or 0-3 for type 2), otherwise
		// the array access throws and run() logs the exception.
		int type = mtmw.getFrameType();
		int addr = mtmw.getFrameAddress();
		int slot = mtmw.getSlotAddress();
		if (type == 3) { // Symphonie
			setupTimeSymphonie[addr][slot] = mtmw.getSetupTime();
			numBitsSymphonie[addr][slot] = mtmw.getNumberOfBits();
		}
		else if (type == 4) { // Quartet2
			setupTimeQuartet2[addr][slot] = mtmw.getSetupTime();
			numBitsQuartet2[addr][slot] = mtmw.getNumberOfBits();
		}
		else if (type == 2) { // Quartet
			setupTimeQuartet[addr][slot] = mtmw.getSetupTime();
			numBitsQuartet[addr][slot] = mtmw.getNumberOfBits();
		}
        else if (type == 1) { // Solo
			setupTimeSolo[addr] = mtmw.getSetupTime();
			numBitsSolo[addr] = mtmw.getNumberOfBits();
		}

		return(mtmw);
	}

	/**
	 * Reads the selected page of one device: selects the wrapper's page, sends opcode 01 02 so the
	 * reply data replaces the wrapper's message, then selects page 0 again. The page helpers send
	 * through their own temporary wrappers, so their replies do not overwrite the data read here.
	 */
	protected MTMessageWrapper doGetCommand(MTMessageWrapper mtmw) {
		byte [] cmdBfr = new byte[16];
		int rc;
		int retry;

		// set page
		rc = doSetPage(mtmw, false);
		retry = 0;
		if (rc == 0) {
			// Runs only after a successful page select. The post-increment test allows up to 12
			// sends, and on exhaustion rc keeps the last error code instead of 10000.
			do {
				cmdBfr[5] = 0x01;
				cmdBfr[6] = 0x02;
				rc = imagingPutCommand(5, false, cmdBfr, mtmw, LONG_TIMEOUT);
				if ((rc == 0) || (rc == 10000))
					break;
				if (rc == 10006)
					doClearReset(mtmw);
			} while ((retry++ <= 10) && (rc != 0));
		}

		if (rc==10000)
			mtmw.setCommandType(10000);

		// A non-zero rc from page selection or the read nulls the message; the page-0 restore
		// below still runs and nulls it too if it fails. When page 0 is already cached as
		// selected, that restore sends nothing.
		if (rc!=0)
			mtmw.setMessage(null);
		// clear page
		rc = doSetPage(mtmw, true);
		if (rc!=0)
			mtmw.setMessage(null);

		return(mtmw);
	}

	/**
	 * Writes the wrapper's message to one device and, unless getRetry() is -1, reads it back, then
	 * optionally collects a modified extra page and page 0 into extraPages. No page-select is sent
	 * before the write; afterwards the cache records the wrapper's page as selected. Returns early
	 * with a null message when the write or read-back runs out of retries, and without touching
	 * page 0 when isReturnToPageZero is false.
	 */
	protected MTMessageWrapper doSetCommand(MTMessageWrapper mtmw) {
		byte [] cmdBfr = new byte[128];
		int rc = 0;
		if (rc == 0) {
			// Send the data
  	  		int setRetryCount = 0;
			do {
  	    		cmdBfr[5] = 0x02;
  	    		cmdBfr[6] = 0x02;
				// copyFlag appends the message after the header. Example for frame type 2 with a
				// two-byte message: imagingPutCommand adds the bit count at cmdBfr[7] (length 6),
				// copies the message to cmdBfr[8..9] (length 8), and imagingFormatSend puts the
				// checksum at cmdBfr[10] and writes 11 bytes.
				rc = imagingPutCommand(5, true, cmdBfr, mtmw, LONG_TIMEOUT);
				if ((rc == 0) || (rc == 10000))
					break;
				if (rc == 10006) {
                    log.debug("doSetCommand - doClearReset");
					doClearReset(mtmw);
				}
				if (rc != 0) {
					try {
                        log.error("doSetCommand - ERROR while trying to set "+rc);
						Thread.sleep(15);
					}
					catch (InterruptedException e) {
                        log.warn("doSetCommand - interrupted",e);
					}
					// The counter is checked after each failure, so at most 11 writes are sent, 15
					// ms apart.
					if (++setRetryCount > MAX_RETRYS_FOR_SET) {
						mtmw.setMessage(null);
                        log.error("doSetCommand - too many retries for set ("+setRetryCount+"); returning");
						return(mtmw);
					}
				}
			} while (rc != 0);
		}

		// Frame type 1 pages are not recorded here; only doSetPage keeps curPageSolo.
		if (mtmw.getFrameType() == 3)
			curPageSymphonie[mtmw.getFrameAddress()][mtmw.getSlotAddress()] = mtmw.getPageNumber();
		else if (mtmw.getFrameType() == 4)
			curPageQuartet2[mtmw.getFrameAddress()][mtmw.getSlotAddress()] = mtmw.getPageNumber();
		else if (mtmw.getFrameType() == 2)
			curPageQuartet[mtmw.getFrameAddress()][mtmw.getSlotAddress()] = mtmw.getPageNumber();

        // For types other than 3 and 4 a dummy write follows, and its rc decides whether the
        // read-back runs.
        if (mtmw.getFrameType() != 3 && mtmw.getFrameType() != 4)
			// "dummy write"
			rc = dummyWrite(mtmw);

		try {
			Thread.sleep(80);
		}
		catch (InterruptedException e) {
            log.warn("doSetCommand - interrupted",e);
		}
  	  	int retryCount = 0;
		// read back the data
		if (mtmw.getRetry() != -1) {
			if (rc == 0) {
				do {
		    		cmdBfr[5] = 0x01;
		    		cmdBfr[6] = 0x02;
					rc = imagingPutCommand(5, false, cmdBfr, mtmw, LONG_TIMEOUT);
					if ((rc == 0) || (rc == 10000))
						break;
					if (rc == 10006)
						doClearReset(mtmw);
					log.warn("doSetCommand - error while trying to get "+rc);
  	  	    		// Exceeding MAX_RETRYS_FOR_GET here breaks out with retryCount 6, which the
  	  	    		// check below turns into a null message and an early return.
  	  	    		if (++retryCount > MAX_RETRYS_FOR_GET) {
	 		    		break;
  	  	    		}
					try {
						Thread.sleep(25);
					}
					catch (InterruptedException e) {
                        log.warn("doSetCommand - interrupted",e);
					}
				} while (rc != 0);
			}
			if (retryCount > MAX_RETRYS_FOR_GET) {
				mtmw.setMessage(null);
				log.warn("doSetCommand - too many retries ("+retryCount+") for get, returning");
				return(mtmw);
			}
		}


		// Without isReturnToPageZero the written page stays selected and no extra pages are read.
		if (!mtmw.isReturnToPageZero)
			return(mtmw);

		retryCount = 0;

		// A missing answer only marks the command type; page 0 is still selected below. Extra
		// pages are read only when returnPageModified is set and the one-page exception is off.
		if (rc == 10000) {
			mtmw.setCommandType(10000);
		} else if (!mtmw.getOnePageException() && mtmw.returnPageModified) {
			byte[] data = mtmw.getMessage();
			// create a temporary message wrapper and a list of extra pages
			mtmw.extraPages = new ArrayList<>();
			MTMessageWrapper temp_mw = new MTMessageWrapper();
			temp_mw.setOnePageException(false);
			temp_mw.setFrameAddress(mtmw.getFrameAddress());
			temp_mw.setFrameType(mtmw.getFrameType());
			temp_mw.setSlotAddress(mtmw.getSlotAddress());
			temp_mw.setSetupTime(mtmw.getSetupTime());
			temp_mw.setNumberOfBits(mtmw.getNumberOfBits());
			temp_mw.setNumberOfPages(mtmw.getNumberOfPages());
			boolean extra = false;
			// Flags in the read-back data select one extra page, checked in this order: bit 0x20
			// of byte 1 gives page 1, bit 0x40 of byte 2 page 2, bit 0x80 of byte 2 page 3; only
			// the first match is read. The data needs at least three bytes, and with getRetry() of
			// -1 these bits come from the written message.
			if ((data[1] & 0x20) == 0x20) {
				temp_mw.setPageNumber(1);
				extra = true;
			} else if ((data[2] & 0x40) == 0x40) {
				temp_mw.setPageNumber(2);
				extra = true;
			} else if ((data[2] & 0x80) == 0x80) {
				temp_mw.setPageNumber(3);
				extra = true;
			}
			// The extra page is selected and read through temp_mw, so its reply lands there and is
			// appended to the new extraPages list while the wrapper's own message keeps the
			// read-back data. Up to 6 reads; on 10000 nothing is added.
			if (extra) {
				rc = doSetPage(temp_mw, false);
				try {
					Thread.sleep(80);
				}
				catch (InterruptedException e) {
                    log.warn("doSetCommand - interrupted",e);
				}

				do {
					cmdBfr[5] = 0x01;
					cmdBfr[6] = 0x02;
					rc = imagingPutCommand(5, false, cmdBfr, temp_mw, LONG_TIMEOUT);
					if ((rc != 0) && (rc != 10000)) {
						if (rc == 10006)
							doClearReset(mtmw);
                        log.error("doSetCommand - ERROR while trying to get modified page page "+rc);
						if (++retryCount > MAX_RETRYS_FOR_GET)
							break;
						continue;
					}
					if (rc != 10000) {
						mtmw.extraPages.add(temp_mw.getMessage());
					}
					break;
				} while (true);
			}
		}
		// set page zero
		rc = doSetPage(mtmw, true);
		// The rc of the page-0 selection above is not checked. When the written page was not 0 and
		// returnPageZero is set, page 0 is read through a fresh wrapper and appended after any
		// extra page, creating the list if the modified-page branch did not.
		if (mtmw.getPageNumber() != 0 && mtmw.returnPageZero) {
			try {
				Thread.sleep(80);
			}
			catch (Exception exc) {
                log.warn("doSetCommand - interrupted",exc);
			}
			MTMessageWrapper temp_mw = new MTMessageWrapper();
			temp_mw.setOnePageException(false);
			temp_mw.setFrameAddress(mtmw.getFrameAddress());
			temp_mw.setFrameType(mtmw.getFrameType());
			temp_mw.setSlotAddress(mtmw.getSlotAddress());
			temp_mw.setSetupTime(mtmw.getSetupTime());
			temp_mw.setNumberOfBits(mtmw.getNumberOfBits());
			temp_mw.setNumberOfPages(mtmw.getNumberOfPages());
			temp_mw.setPageNumber(0);
			retryCount = 0;

			do {
				cmdBfr[5] = 0x01;
				cmdBfr[6] = 0x02;
				rc = imagingPutCommand(5, false, cmdBfr, temp_mw, LONG_TIMEOUT);
				if ((rc != 0) && (rc != 10000)) {
					if (rc == 10006)
						doClearReset(mtmw);
                    log.error("doSetCommand - error while trying to get last get "+rc);
					if (++retryCount > MAX_RETRYS_FOR_GET)
						break;
					continue;
				}
				if (rc != 10000) {
					if (mtmw.extraPages == null) {
						mtmw.extraPages = new ArrayList<>(1);
					}
					mtmw.extraPages.add(temp_mw.getMessage());
				}
				break;
			} while (true);
		}
        log.info("doSetCommand - end of set : "+System.currentTimeMillis());
		return(mtmw);
	}

	/**
	 * Sends the get-ID request (01 01); the reply data, if any, replaces the wrapper's message.
	 * Retries as the setup phases do but also stops on 10005, and every non-zero result, 10005
	 * included, marks the command type 10000. Finally drops repetition-list entries matching the
	 * token and "?".
	 */
	protected MTMessageWrapper doGetIdCommand(MTMessageWrapper mtmw) {
		// GET ID
		byte [] cmdBfr = new byte[128];
		int retry;

		retry = 0;
		int rc;
		do {
			// 1 --- Send the get ID command
			cmdBfr[5] = 0x01;
			cmdBfr[6] = 0x01;
			rc = imagingPutCommand(5, false, cmdBfr, mtmw, LONG_TIMEOUT);
			if ((rc == 0) || (rc == 10005) || (rc == 10000))
				break;
			if (rc == 10006)
				doClearReset(mtmw);
			if (rc != 0) {
				retry++;
				if (retry > MAX_RETRY) {
					rc = 10000;
					break;
				}
			}
		} while (rc != 0);

		if(rc != 0)
 			mtmw.setCommandType(10000);
		lnkMTRepetitionList.removeMessages(mtmw.getToken(),"?");
		return(mtmw);
	}

	/**
	 * Same exchange as doGetIdCommand with opcode 03 03. The 8-byte buffer fits exactly: length 5
	 * covers cmdBfr[2..6] and the checksum goes to cmdBfr[7]. Afterwards the returned wrapper's
	 * slot address is set to 0x10.
	 */
	protected MTMessageWrapper doGetVersionCommand(MTMessageWrapper mtmw) {
		// GET version
		byte [] cmdBfr = new byte[8];
		int retry;

		retry = 0;
		int rc;
		do {
			// 1 --- Send the get version command
			cmdBfr[5] = 0x03;
			cmdBfr[6] = 0x03;
			rc = imagingPutCommand(5, false, cmdBfr, mtmw, LONG_TIMEOUT);
			if ((rc == 0) || (rc == 10005) || (rc == 10000))
				break;
			if (rc == 10006)
				doClearReset(mtmw);
			if (rc != 0) {
				retry++;
				if (retry > MAX_RETRY) {
					rc = 10000;
					break;
				}
			}
		} while (rc != 0);

		if(rc != 0)
 			mtmw.setCommandType(10000);
		lnkMTRepetitionList.removeMessages(mtmw.getToken(),"?");
		mtmw.setSlotAddress(0x10);
		return(mtmw);
	}

	/**
	 * Sends opcode 01 81 with a shorter per-wait timeout: 200 ms, or 350 ms for frame type 2. The
	 * loop ends only with rc 0 or 10000, the latter after MAX_RETRY failures or a timeout, and
	 * 10000 marks the command type.
	 */
	protected MTMessageWrapper doGetAllIdCommand(MTMessageWrapper mtmw) {
		// GET ALL ID
		byte [] cmdBfr = new byte[128];
		int retry;

		retry = 0;
		int rc;
		do {
			// 1 --- Send the get all id command
			cmdBfr[5] = 0x01;
			cmdBfr[6] = (byte)0x81;
			int timeout = SYMPHONIE_DISCOVERY_TIMEOUT;
			if (mtmw.getFrameType() == 2)
				timeout = QUARTET_DISCOVERY_TIMEOUT;
			rc = imagingPutCommand(5, false, cmdBfr, mtmw, timeout);
			if ((rc == 0) || (rc == 10000))
				break;
			if (rc == 10006)
				doClearReset(mtmw);
			if (rc != 0) {
				retry++;
				if (retry > MAX_RETRY) {
					rc = 10000;
					break;
				}
			}
		} while (rc != 0);
 		if (rc == 10000)
 			mtmw.setCommandType(10000);
		lnkMTRepetitionList.removeMessages(mtmw.getToken(),"?");
		return(mtmw);
	}

	/**
	 * Reads the state images of a whole frame with opcode 01 82. Frame types 3 and 4 return the
	 * device reply as is, with poll set during the send. Every other frame type goes through the
	 * type 2 path: the four slot bit counts from numBitsQuartet are sent as payload and the
	 * concatenated reply is rewritten into a per-slot layout.
	 */
	protected MTMessageWrapper doGetAllStatesCommand(MTMessageWrapper mtmw) {
		// GET ALL STATES
		byte[] cmdBfr = new byte[128];
		byte []translatedMsg = new byte[64];
		int rc;
		int retry;
		if (mtmw.getFrameType() == 3) {
			retry = 0;
			do {
				// 1 --- Send the get all states command
				cmdBfr[5] = 0x01;
				cmdBfr[6] = (byte)0x82;
				cmdBfr[4] = (byte)0xFF;
				// While poll is true the default listener sleeps 40 ms before each wake-up of the
				// sender.
				poll = true;
				rc = imagingPutCommand(5, false, cmdBfr, mtmw, LONG_TIMEOUT);
				poll = false;
				if ((rc == 0) || (rc == 10000))
					break;
				if (rc == 10006)
					doClearReset(mtmw);
				if (rc != 0) {
					retry++;
					if (retry > MAX_RETRY) {
						rc = 10000;
						break;
					}
				}
			} while (rc != 0);
	 		if (rc == 10000)
			 	mtmw.setCommandType(10000);
		}
		else if (mtmw.getFrameType() == 4) {
			retry = 0;
			do {
				// 1 --- Send the get all states command
				cmdBfr[5] = 0x01;
				cmdBfr[6] = (byte)0x82;
				cmdBfr[4] = (byte)0xFF;
				poll = true;
				rc = imagingPutCommand(5, false, cmdBfr, mtmw, LONG_TIMEOUT);
				poll = false;
				if ((rc == 0) || (rc == 10000))
					break;
				if (rc == 10006)
					doClearReset(mtmw);
				if (rc != 0) {
					retry++;
					if (retry > MAX_RETRY) {
						rc = 10000;
						break;
					}
				}
			} while (rc != 0);
			if ( rc == 10000)
			 	mtmw.setCommandType(10000);
		}
		else {
			// frame must be 0-15 to index numBitsQuartet. The payload cmdBfr[7..10] holds the bit
			// counts of slots 0 to 3, giving length 9; opcode 0x82 is not 0x02, so
			// imagingPutCommand adds no further bit count.
			int frame = mtmw.getFrameAddress();
			retry = 0;
			while (true) {
				// 1 --- Send the get all states command with the number of bits of each slot
				cmdBfr[5] = 0x01;
				cmdBfr[6] = (byte)0x82;

				cmdBfr[7] = (byte)numBitsQuartet[frame][0];
		 		cmdBfr[8] = (byte)numBitsQuartet[frame][1];
		 		cmdBfr[9] = (byte)numBitsQuartet[frame][2];
				cmdBfr[10] = (byte)numBitsQuartet[frame][3];

			  	rc = imagingPutCommand(9, false, cmdBfr, mtmw, LONG_TIMEOUT);
				// Failures retry through continue; after more than MAX_RETRY failures rc becomes
				// 10000, which marks the command type and ends the loop.
				if ((rc != 0) && (rc != 10000)) {
					if (rc == 10006)
						doClearReset(mtmw);
					retry++;
					if (retry > MAX_RETRY)
						rc = 10000;
					else
						continue;
				}
		 		if (rc == 10000) {
		 			mtmw.setCommandType(10000);
		 			break;
		 		}

				byte[] fromQuartet = mtmw.getMessage();

				// Translation: byte 0 counts configured slots, then each slot with a non-zero bit
				// count adds its index, its byte length and that many image bytes taken in order
				// from the reply. Example: bit counts {12, 0, 8, 0} and reply bytes a b c give 2,
				// 0, 2, a, b, 2, 1, c, followed by zeros up to the 64-byte length of
				// translatedMsg. Slots with a zero count consume no reply bytes.
				int m = 0;
				int n = 1;
		 		translatedMsg[0] = 0;
		 		for (int i=0; i<4; i++) {
		 			if (numBitsQuartet[frame][i] != 0) {
			 			translatedMsg[0]++; // n.of slots
			 			translatedMsg[n++] = (byte)i;
			 			translatedMsg[n++] = (byte)bitsToBytes(numBitsQuartet[frame][i]);
			 			for (int j=0; j<bitsToBytes(numBitsQuartet[frame][i]); j++) {
			 				translatedMsg[n++] = fromQuartet[m++];
			 			}
		 			}
		 		}
		 		// substitute the message wrapper images with the converted one
		 		mtmw.setMessage(translatedMsg);
				break;
			}
		}

		// With a comparator and a message present, or without either, the outcome is the same:
		// repetition-list entries matching the token and "?" are removed and the command type is
		// kept.
		byte [] tmpCmp = mtmw.getComparator();
		byte [] tmpMsg = mtmw.getMessage();
		if (  ( tmpCmp !=null )&& (tmpMsg != null) ) {
			boolean notEqual = false;
			int i = 0;
			int count1 = tmpMsg.length;
			int count2 = tmpCmp.length;
			if (count1==count2) {
				for (i=0; i< count1; i++) {
					if (tmpCmp[i] != tmpMsg[i]) {
						notEqual = true;
						break;
					}
				}
			}
			// always treated as changed
			notEqual=true;
			if (notEqual == false) {
				// No new images (aka states!)
				mtmw.setCommandType(10007);
			}
			else {
				// remove any old similar request (previous to be updated one)
				lnkMTRepetitionList.removeMessages(mtmw.getToken(),"?");
			}
		}
		else
			// remove any old similar request (previous to be updated one)
			lnkMTRepetitionList.removeMessages(mtmw.getToken(),"?");

		return(mtmw);
	}

	/**
	 * Recovers a device that answered with status 10006 and restores its configuration. All sends
	 * use a temporary wrapper with the same type, frame, slot and page, so replies never overwrite
	 * the caller's message. Frame types 3 and 4 get the reset (01 81), then the 18 slot bit counts
	 * (02 04) and setup times (02 05) from the tables, each step only after the previous one
	 * returned 0; type 2 gets only the reset, 100 ms apart per try; type 1 repeats a get-ID (01
	 * 01) 10 ms apart, with no retry ceiling.
	 */
	protected void doClearReset(MTMessageWrapper mtmw) {
        byte [] cmdBfr = new byte[128];
        int rc = -1;

	  	int type = mtmw.getFrameType();
	  	int addr = mtmw.getFrameAddress();
	  	int slot = mtmw.getSlotAddress();
	  	int page = mtmw.getPageNumber();

	  	MTMessageWrapper tmpmw = new MTMessageWrapper();
	  	tmpmw.setFrameType(type);
	  	tmpmw.setFrameAddress(addr);
	  	tmpmw.setSlotAddress(slot);
	  	tmpmw.setPageNumber(page);

	  	// Solo mode pauses RESET_DELAY ms (600 by default) before the first reset command.
	  	if (isSolo) {
			try{
				Thread.sleep(RESET_DELAY);
		    } catch(InterruptedException exc) {
                log.error("doClearReset - ",exc);
		    }
	  	}
	  	// Inner loops end only with rc 0 or 10000, and none of them reacts to 10006, so a reset
	  	// never triggers another doClearReset.
	  	do {
	  		if (type == 3) {
	  			int retry = 0; // preventing infinite retries
	  			do {
	        		// 1 --- Send the reset command
	        		cmdBfr[5] = 0x01;
	        		cmdBfr[6] = (byte)0x81;
	    			rc = imagingPutCommand(5, false, cmdBfr, tmpmw, LONG_TIMEOUT);
	    			if (rc == 10000)
	    				break;
	    			if (rc != 0) {
	    				retry++;
	    				if (retry > MAX_RETRY) {
	    					rc = 10000;
	    					break;
	    				}
	    			}
	       	  	} while (rc != 0);
				retry = 0;
	       	  	if (rc == 0) {
	       	  		do {
	        			// 2 --- Reprogram the bits numbers
	        			cmdBfr[5] = 0x02;
	        			cmdBfr[6] = 0x04;
	        			// The payload cmdBfr[7..24] carries one value per slot 0 to 17, 0xFF for
	        			// slots with no recorded value; length 23 is the 5 header bytes plus 18.
	        			// addr must be 0-15.
	        			for (int i=0; i<18; i++) {
	        				if (numBitsSymphonie[addr][i] != 0)
	        					cmdBfr[i+7] = (byte)numBitsSymphonie[addr][i];
	        				else
	        					cmdBfr[i+7] = (byte)0xFF;
	        			}
	    				rc = imagingPutCommand(23, false, cmdBfr, tmpmw, LONG_TIMEOUT);
	    				if (rc == 10000)
	    					break;
	    				if (rc != 0) {
	    					retry++;
	    					if (retry > MAX_RETRY) {
	    						rc = 10000;
	    						break;
	    					}
	    				}
	        		} while (rc != 0);
	       	  	}
	       	  	if (rc == 0) {
					retry = 0;
					do {
	   	        		// 3 --- Reprogram the setup times
	           			cmdBfr[5] = 0x02;
	   	    			cmdBfr[6] = 0x05;
	           			for (int i=0; i<18; i++) {
	        				if (setupTimeSymphonie[addr][i] != 0)
	        					cmdBfr[i+7] = (byte)setupTimeSymphonie[addr][i];
	        				else
	        					cmdBfr[i+7] = (byte)0xFF;
	        			}
	    				rc = imagingPutCommand(23, false, cmdBfr, tmpmw, LONG_TIMEOUT);
	    				if (rc == 10000)
	    					break;
	    				if (rc != 0) {
	    					retry++;
	    					if (retry > MAX_RETRY) {
	    						rc = 10000;
	    						break;
	    					}
	    				}
	       	  		} while (rc != 0);
	    		}
	  		}
	  		if (type == 4) {
	  			int retry = 0; // preventing infinite retries
	  			do {
	        		// 1 --- Send the reset command
	        		cmdBfr[5] = 0x01;
	        		cmdBfr[6] = (byte)0x81;
	    			rc = imagingPutCommand(5, false, cmdBfr, tmpmw, LONG_TIMEOUT);
	    			if (rc == 10000)
	    				break;
	    			if (rc != 0) {
	    				retry++;
	    				if (retry > MAX_RETRY) {
	    					rc = 10000;
	    					break;
	    				}
	    			}
	       	  	} while (rc != 0);
				retry = 0;
	       	  	if (rc == 0) {
	       	  		do {
	        			// 2 --- Reprogram the bits numbers
	        			cmdBfr[5] = 0x02;
	        			cmdBfr[6] = 0x04;
	        			for (int i=0; i<18; i++) {
	        				if (numBitsQuartet2[addr][i] != 0)
	        					cmdBfr[i+7] = (byte)numBitsQuartet2[addr][i];
	        				else
	        					cmdBfr[i+7] = (byte)0xFF;
	        			}
	    				rc = imagingPutCommand(23, false, cmdBfr, tmpmw, LONG_TIMEOUT);
	    				if (rc == 10000)
	    					break;
	    				if (rc != 0) {
	    					retry++;
	    					if (retry > MAX_RETRY) {
	    						rc = 10000;
	    						break;
	    					}
	    				}
	        		} while (rc != 0);
	       	  	}
	       	  	if (rc == 0) {
					retry = 0;
					do {
	   	        		// 3 --- Reprogram the setup times
	           			cmdBfr[5] = 0x02;
	   	    			cmdBfr[6] = 0x05;
	           			for (int i=0; i<18; i++) {
	        				if (setupTimeQuartet2[addr][i] != 0)
	        					cmdBfr[i+7] = (byte)setupTimeQuartet2[addr][i];
	        				else
	        					cmdBfr[i+7] = (byte)0xFF;
	        			}
	    				rc = imagingPutCommand(23, false, cmdBfr, tmpmw, LONG_TIMEOUT);
	    				if (rc == 10000)
	    					break;
	    				if (rc != 0) {
	    					retry++;
	    					if (retry > MAX_RETRY) {
	    						rc = 10000;
	    						break;
	    					}
	    				}
	       	  		} while (rc != 0);
	    		}
	  		}

	  		else if (type == 2) {
				// Frame type 2 gets only the reset; its bit counts travel with each get-all-states
				// request instead.
				int retry = 0; // preventing infinite retries
				do {
	        		// 1 --- Send the reset command
	        		cmdBfr[5] = 0x01;
	        		cmdBfr[6] = (byte)0x81;
		 			rc = imagingPutCommand(5, false, cmdBfr, tmpmw, LONG_TIMEOUT);
					if (rc == 10000)
						break;
					try {
						Thread.sleep(100);
					}
					catch (InterruptedException e) {
                        log.warn("doClearReset - interrupted",e);
					}
					if (rc != 0) {
						retry++;
						if (retry > MAX_RETRY) {
							rc = 10000;
							break;
						}
					}
	        	} while (rc != 0);
	  		}
	  		else if (type == 1) {
			    // Frame type 1 is recovered by repeating a get-ID until it returns 0 or the wait
			    // times out with 10000.
			    do {
	        		// 1 --- send a get ID command
	        		cmdBfr[5] = 0x01;
	        		cmdBfr[6] = (byte)0x01;
		 			rc = imagingPutCommand(5, false, cmdBfr, tmpmw, LONG_TIMEOUT);
					if (rc == 10000)
						break;

					try {
						Thread.sleep(10);
					}
					catch (InterruptedException e) {
                        log.warn("doClearReset - interrupted",e);
					}
	        	} while (rc != 0);
	  		}

	  	} while ((rc != 0) && (rc != 10000) && (type >= 1) && (type <= 4));
	}

	/**
	 * Selects page mtmw.getPageNumber(), or page 0 when firstPage is true, and returns 0 or the rc
	 * of the last send. Nothing is sent when the one-page exception is set or the cache already
	 * holds that page. The cache is updated only after a 0 result; after more than MAX_RETRY
	 * failures rc is 10000 and the cache keeps its old value.
	 */
	private int doSetPage(MTMessageWrapper mtmw, boolean firstPage) {
	  	byte[] cmdBfr = new byte[128];
	  	byte[] msgBfr = new byte[10];
	  	int newPage =-1;

	  	int type = mtmw.getFrameType();
	  	int addr = mtmw.getFrameAddress();
	  	int slot = mtmw.getSlotAddress();

	  	if (mtmw.getOnePageException())
	  		return 0;

	  	int page;
		if (!firstPage)
	  		page = mtmw.getPageNumber();
	  	else
	  		page = 0;

	  	if(	type == 3) {
	  		if (page == curPageSymphonie[addr][slot])
	  			// the correct page is already selected
	  			return 0;
	  	}
	  	else if(	type == 4) {
	  		if (page == curPageQuartet2[addr][slot])
	  			// the correct page is already selected
	  			return 0;
	  	}
	  	else if(	type == 2) {
	  		if (page == curPageQuartet[addr][slot])
	  			// the correct page is already selected
	  			return 0;
	  	}
	  	else if( type == 1) {
	  		if (page == curPageSolo[addr])
	  			// the correct page is already selected
	  			return 0;
	  	}


		int rc;
		int retry = 0; // preventing infinite retries
		do {
	  		// Set page
      		cmdBfr[5] = 0x02;
      		cmdBfr[6] = 0x02;
		 	msgBfr[0] = (byte)0x00;
	  		// Page encoding in msgBfr[1]: bit 4 is always set, bits 5-7 carry the page's low three
	  		// bits, and for pages 8 and up bits 2-3 carry page bits 3-4. Examples: page 3 gives
	  		// 0x10 | 0x60 = 0x70; page 10 gives 0x40 | 0x10 | 0x04 = 0x54. Page bits above bit 4
	  		// are dropped.
	  		if (page < 0x08)
      			msgBfr[1] = (byte)(0x10 | ((page & 0x07) << 5));
      		else
      			msgBfr[1] = (byte)(((page & 0x07) << 5) | 0x10 | ((page & 0x18) >> 1));
	  		msgBfr[2] = 0x00;
	  		msgBfr[3] = 0x00;
	  		msgBfr[4] = 0x00;
	  		msgBfr[5] = 0x00;
	  		msgBfr[6] = 0x00;
	  		msgBfr[7] = 0x00;
	  		msgBfr[8] = 0x00;
	  		msgBfr[9] = 0x00;

			// The 10-byte buffer is appended with copyFlag, giving length 15, or 16 for frame
			// types 1 and 2 where the bit count is inserted at cmdBfr[7]. A fresh wrapper per try
			// keeps the reply away from mtmw; a 10006 answer resets the device addressed by mtmw.
			MTMessageWrapper tmpmw = new MTMessageWrapper();
			tmpmw.setFrameType(type);
			tmpmw.setFrameAddress(addr);
			tmpmw.setSlotAddress(slot);
			tmpmw.setPageNumber(page);
			tmpmw.setNumberOfBits(mtmw.getNumberOfBits());
			tmpmw.setMessage(msgBfr);

			rc = imagingPutCommand(5, true, cmdBfr, tmpmw, LONG_TIMEOUT);
			if (rc == 10000)
				break;
			if (rc == 10006)
				doClearReset(mtmw);
			if (rc != 0) {
				retry++;
				if (retry > MAX_RETRY) {
					rc = 10000;
					break;
				}
			}
			// newPage is set only when the try did not hit 10000, and the cache below uses it only
			// when rc is 0.
			newPage = page;
	  	} while (rc != 0);
	  	if (rc == 0) {
	  		if(	type == 3) {
	    		curPageSymphonie[addr][slot] = newPage;
	  		}
	  		else if(	type == 4) {
	    		curPageQuartet2[addr][slot] = newPage;
	  		}
	  		else if( type == 2) {
	  			curPageQuartet[addr][slot] = newPage;
	  		}
	  		else if( type == 1) {
	  			curPageSolo[addr] = newPage;
	  		}
	  	}

        // In solo mode frame types other than 3 and 4 also get a dummy write whenever a
        // page-select was sent; its rc replaces the page-select rc.
        if (isSolo && (mtmw.getFrameType() != 3) && (mtmw.getFrameType() != 4))
			// "dummy write"
			rc = dummyWrite(mtmw);

	  	return rc;
	}

    /**
     * Sends opcode 02 02 with copyFlag false, so the request carries only the header and, for
     * frame types 1 and 2, the bit count that imagingPutCommand inserts at cmdBfr[7]. The reply
     * lands in a temporary wrapper. Retries like doSetPage, reacting to 10006 with doClearReset,
     * and returns 0 or 10000.
     */
    private int dummyWrite(MTMessageWrapper mtmw) {
        // Dummy messagewrapper and messagebuffer
        byte[] cmdBfr = new byte[128];
        byte[] msgBfr = new byte[10];
        int rc;

        int type = mtmw.getFrameType();
        int addr = mtmw.getFrameAddress();
        int slot = mtmw.getSlotAddress();

		// dummy set command
		int retry = 0;
		do {
      		cmdBfr[5] = 0x02;
      		cmdBfr[6] = 0x02;
	  		msgBfr[0] = (byte)0x00;
	  		msgBfr[1] = (byte)0x00;
	  		msgBfr[2] = 0x00;
	  		msgBfr[3] = 0x00;
	  		msgBfr[4] = 0x00;
	  		msgBfr[5] = 0x00;
	  		msgBfr[6] = 0x00;
	  		msgBfr[7] = 0x00;
	  		msgBfr[8] = 0x00;
	  		msgBfr[9] = 0x00;

			MTMessageWrapper tmpmw = new MTMessageWrapper();
			tmpmw.setFrameType(type);
			tmpmw.setFrameAddress(addr);
			tmpmw.setSlotAddress(slot);
			tmpmw.setNumberOfBits(mtmw.getNumberOfBits());
			rc = imagingPutCommand(5, false, cmdBfr, tmpmw, LONG_TIMEOUT);
			if (rc == 10000)
	  			break;
			if (rc == 10006)
				doClearReset(mtmw);
			if (rc != 0) {
				retry++;
				if (retry > MAX_RETRY) {
					rc = 10000;
					break;
				}
			}
		} while (rc != 0);

		return rc;
	}

	/**
	 * Fills the request header and length byte, then hands off to imagingFormatSend. length counts
	 * bytes from cmdBfr[2] to the end of the opcode and payload written by the caller, and the
	 * buffer needs room for length + 3 bytes (STX, length byte, checksum). For frame types outside
	 * 1 to 4, cmdBfr[2..4] are left as the caller set them.
	 */
	private int imagingPutCommand(int length, boolean copyFlag, byte[] cmdBfr, MTMessageWrapper mtmw, int timeout) {
		int rc = 0;

		//cmdBfr[0] is always STX, cmdBfr[1] holds the length, the command starts at cmdBfr[2]

		int ft = mtmw.getFrameType();
		cmdBfr[0] = 0x02;
		// Frame types 3 and 4: a type code, then the frame address and slot address as plain
		// bytes.
		if (ft == 3) {
	  		cmdBfr[2] = 0x02;
	  		cmdBfr[3] = (byte)mtmw.getFrameAddress();
	  		cmdBfr[4] = (byte) mtmw.getSlotAddress();
	  	}
	  	else if (ft == 4) {
	  		cmdBfr[2] = 0x04;
	  		cmdBfr[3] = (byte)mtmw.getFrameAddress();
	  		cmdBfr[4] = (byte) mtmw.getSlotAddress();
	  	}
	  	else if (ft == 2) {
  			// Frame types 1 and 2 share 01 80. The address byte for type 2 packs 0x40, the frame
  			// address in the low nibble and the slot in bits 4-5; example: frame 5, slot 2 gives
  			// 0x40 | 0x05 | 0x20 = 0x65. Frame type 1 uses the frame address alone.
  			cmdBfr[2] = (byte)0x01;
	  		cmdBfr[3] = (byte)0x80;
	  		cmdBfr[4] = (byte)(0x40 | mtmw.getFrameAddress() | (mtmw.getSlotAddress()<<4));
      		// For write opcodes (byte 6 is 0x02) the bit count is inserted at cmdBfr[7] and
      		// counted in length, which shifts any copied message to start at cmdBfr[8].
      		if (cmdBfr[6] == 0x02) {
      			cmdBfr[7] = (byte)mtmw.getNumberOfBits();
      			length++;
      		}
	  	}
	  	else if (ft == 1) {
  			cmdBfr[2] = (byte)0x01;
	  		cmdBfr[3] = (byte)0x80;
	  		cmdBfr[4] = (byte)(mtmw.getFrameAddress());
      		if (cmdBfr[6] == 0x02) {
      			cmdBfr[7] = (byte)mtmw.getNumberOfBits();
      			length++;
      		}
	  	}


  		// The message is copied right after the current end, at cmdBfr[length + 2]; it must be
  		// non-null here.
  		if (copyFlag) {
  			byte [] tmp = mtmw.getMessage();
  			int tmpLen = tmp.length;
  			for (int i=0; i<tmpLen; i++)
  				cmdBfr[i+length+2] = tmp[i];
  			length+=tmpLen;
  		}

	 	// Stored as a single byte, so the total length must fit both the buffer and one byte.
	 	cmdBfr[1] = (byte)length;

	  	rc = imagingFormatSend(cmdBfr, mtmw, timeout);
        return rc;
	}

	// returns 0 when OK, 10000 when there is no response, the error code otherwise
	private int imagingFormatSend(byte[] cmdBfr, MTMessageWrapper mtmw, int timeout) {
	    // Appends the checksum, discards stale input, writes the request and collects one reply
	    // into readBuffer. Reply layout: STX, length byte, length bytes starting with header bytes
	    // 2-4, status opcode at bytes 5-6, data from byte 6, checksum last. Status pairs map to
	    // codes 02 01 to 10001, 02 02 to 10002, 02 03 to 10003, 03 01 to 10004, 03 02 to 10005 and
	    // 04 to 10006; address mismatch, bad checksum or a missing STX also give 10002.
	    int rc = 0;
	    int len = cmdBfr[1];
	    int i = len+2;

	    // checksum
	    cmdBfr[i] = 0;
	    // The checksum is the byte-wise sum, wrapping at 8 bits, of cmdBfr[2] through cmdBfr[len +
	    // 1], stored at cmdBfr[len + 2]. Example: bytes 02 03 04 01 02 sum to 0x0C.
	    for (int j=0; j<len; j++)
	      cmdBfr[i] += cmdBfr[j+2];

	    // Reset before the send; the reply is always read into readBuffer from index 0.
	    readBytesAvail = 0;
        // drop any bytes left over before sending
        try {
            // Bytes left from an earlier late reply are skipped so they are not taken as this
            // reply; in solo mode a single leftover byte is skipped without a debug line.
            if (inputStream.available()>0) {
                int k = inputStream.available();
                if (log.isDebugEnabled() && !(isSolo && k==1)) // no warning about 1 extra byte on the solo
                    log.debug("Skipping "+k);
                inputStream.skip(k);
            }
        }
        catch (IOException e) {
            log.error("imagingFormatSend",e);
        }

	    try {
	    	// A write failure is only logged; the wait below then ends with 10000 if nothing
	    	// arrives.
	    	outputStream.write(cmdBfr, 0, i+1);
	    }
	    catch (IOException e)  {
            log.error("imagingFormatSend",e);
	    }

        msgSentTime = System.currentTimeMillis();

	    // First wait for at least 7 bytes. lock returns false once a data event has been recorded,
	    // even one that came before the call, and the available bytes are then appended, capped at
	    // the room left in readBuffer; true means no event was recorded during the wait and the
	    // exchange ends with 10000. An interrupt is logged and the wait repeats.
	    while (readBytesAvail < 7) {
			try {
	      		if (!syncObject.lock(timeout)) {
                    try {
                        int availCount = inputStream.available();
                        // read no more than the room left in the buffer
                        int readCount = (availCount <= READ_BUFFER_SIZE-readBytesAvail) ? availCount : READ_BUFFER_SIZE-readBytesAvail;
                        int tmpcount = inputStream.read(readBuffer, readBytesAvail, readCount);
                        readBytesAvail += tmpcount;
                    }
                    catch (IOException e) {
                        log.error("imagingFormatSend - ",e);
                    }
	      		}
                else
	      			return 10000;
	      	} catch (InterruptedException e) {
              log.warn("imagingFormatSend - interrupted",e);
	      	}
	    }

		// Solo mode: one or two zero bytes in front of STX are shifted out of the buffer.
		if (readBuffer[0] == 0x00 && isSolo) {
            // drop leading zero bytes before the STX
            if (readBuffer[1]==2) {
                System.arraycopy(readBuffer, 1, readBuffer,0,readBytesAvail-1);
                readBytesAvail--;
            }
            else if (readBuffer[1]==0x00 && readBuffer[2]==2) {
                System.arraycopy(readBuffer, 2, readBuffer,0,readBytesAvail-2);
                readBytesAvail-=2;
            }
		}

	    if (readBuffer[0] == 0x02) {
			// The full reply length is the unsigned length byte plus STX, length byte and
			// checksum. Example: length byte 6 gives 9 bytes, with data in readBuffer[6..7] and
			// the checksum in readBuffer[8]. The same wait-and-read step repeats until that many
			// bytes are buffered.
			byteCount = (readBuffer[1] & 0xFF) + 3;
	    	while (readBytesAvail < byteCount) {
				try {
		      		if (!syncObject.lock(timeout)) {
                        try {
                            int availCount = inputStream.available();
                            // read no more than the room left in the buffer
                            int readCount = (availCount <= READ_BUFFER_SIZE-readBytesAvail) ? availCount : READ_BUFFER_SIZE-readBytesAvail;
                            int tmpcount = inputStream.read(readBuffer, readBytesAvail, readCount);
                            readBytesAvail += tmpcount;
                        }
                        catch (IOException e) {
                            log.error("imagingFormatSend", e);
                        }
		      		}
		      		else
		      			return 10000;
		      	} catch (InterruptedException e) {
                    log.warn("imagingFormatSend - interrupted",e);
		      	}
				continue;
	    	}
	    	// A status opcode in bytes 5-6 becomes an error code and skips the data handling
	    	// below; callers treat 10006 as the cue to run doClearReset.
	    	if (readBuffer[5] == 0x02) {
	    		if (readBuffer[6] == 0x01)
	    			rc = 10001;
	    		else if (readBuffer[6] == 0x02)
	    			rc = 10002;
	    		else if (readBuffer[6] == 0x03)
	    			rc = 10003;
	    	}
	    	else if (readBuffer[5] == 0x03) {
	    		if (readBuffer[6] == 0x01)
	    			rc = 10004;
	    		else if (readBuffer[6] == 0x02)
	    			rc = 10005;
	    	}
	    	else if (readBuffer[5] == 0x04) {
	    		rc = 10006;
	    	}

		    // Data is extracted only for replies of at least 7 bytes (8 for frame type 2) with no
		    // status code; a shorter reply returns 0 and leaves the wrapper's message as it was.
		    int min;
		    if (mtmw.getFrameType() == 2)
		    	min = 8;
		    else
		    	min = 7;
		    if ((byteCount >= min) && (rc == 0)) {

	    		// Data is bytes 6 to byteCount-2, that is byteCount-7 bytes, and replaces the
	    		// wrapper's message only after the address and checksum checks pass.
	    		byte[] tmpArray = new byte[byteCount-7];
	    		System.arraycopy(readBuffer, 6, tmpArray, 0, byteCount-7);

	    		// Address check: when byte 2 is 0x02 or 0x04, byte 3 must equal the frame address;
	    		// otherwise only its low nibble must match.
	    		if (	((readBuffer[2] == 0x04) && (readBuffer[3] != mtmw.getFrameAddress()))
	    		     || (	(readBuffer[2] == 0x02) && (readBuffer[3] != mtmw.getFrameAddress()))
	    		     || (	(readBuffer[2] != 0x02) && ((readBuffer[3] & 15) != mtmw.getFrameAddress()))
	    		   ) {
                    log.error("I've asked a question to "+mtmw.getFrameAddress()+" and I've got response from frame "
                        +(readBuffer[3] & 0x0f));
	    			rc = 10002;
	    			StringBuffer debugOut = new StringBuffer();
	    			for (int ii=0; ii<(readBuffer[1] + 3); ii++)
	    				debugOut.append(Integer.toHexString(readBuffer[ii] & 0xFF) + " ");
	                log.error(debugOut);
	    		}
	    		else {
                    // The checksum is recomputed over the dataLen bytes from index 2, the same sum
                    // rule used for requests, and compared with the last byte.
                    int dataLen = readBuffer[1] & 0xFF;
                    byte checksum = 0;
	    			for (int j=0; j<dataLen; j++)
	    				checksum += readBuffer[j+2];
                    if (checksum != readBuffer[byteCount-1]) {
	    				StringBuffer debugOut = new StringBuffer();
                        log.error("imagingFormatSend - checksum error ! " + checksum + " " + readBuffer[byteCount-1]);
	    				for (int ii=0; ii<(readBuffer[1] + 3); ii++)
	    					debugOut.append(Integer.toHexString(readBuffer[ii] & 0xFF)+ ' ');
	                    log.error(debugOut);
	    				rc = 10002;
                    }
					else {
						mtmw.setMessage(tmpArray);
	    			}
			    }
		    }
            // Bytes beyond byteCount are only logged and then ignored, and readBytesAvail is reset
            // on the next send; in solo mode a single extra zero byte is accepted silently.
            if (readBytesAvail>byteCount) {
                if (isSolo && (readBytesAvail-byteCount)==1) {
                   if (readBuffer[readBytesAvail-1]!=0)
                       log.error("Received an extra byte which is not a BREAK: "+ Integer.toHexString(readBuffer[readBytesAvail-1]));
                }
                else
                   log.error("Received extra bytes: "+(readBytesAvail-byteCount));
                log.error("    FrameAddress:Slot   " + mtmw.getFrameAddress()+":"+mtmw.getSlotAddress());
            }
            if (readBytesAvail >= READ_BUFFER_SIZE) {
                log.error("Read buffer overflow MMM ");
                log.error("    FrameAddress:Slot   " + mtmw.getFrameAddress()+":"+mtmw.getSlotAddress());
            }
		    return rc;
	  	}
	  	else {
            // No STX at the start: the first 43 buffered bytes are logged and the exchange counts
            // as 10002.
            log.error("Not STX.");
		  	StringBuffer debugOut = new StringBuffer();
		  	for (int ii=0; ii<43; ii++)
		  		debugOut.append(Integer.toHexString(readBuffer[ii] & 0xFF) + ' ');
            log.error(debugOut);
		  	return 10002;
	  	}
	}

	// SerialPortEventListener implementation
	public void serialEvent(SerialPortEvent event) {
		// Default listener: line errors are only logged, and data events wake the waiting sender
		// through syncObject, after a 40 ms sleep while poll is set.
		switch (event.getEventType()) {
			case SerialPortEvent.OE:
                log.warn("serialEvent - overrun error.");
				break;
			case SerialPortEvent.FE:
                log.warn("serialEvent - framing error.");
				break;
			case SerialPortEvent.PE:
                log.warn("serialEvent - parity error.");
				break;
			case SerialPortEvent.BI:
                log.warn("serialEvent - break error.");
				break;
			case SerialPortEvent.DATA_AVAILABLE:

				if (poll) {
					try {
						Thread.sleep(40);
					} catch(InterruptedException exc) {
                        log.warn("serialEvent - interrupted",exc);
					}
				}
	            syncObject.unlock();
				break;
		}
	}

	/**
	 * Dispatches on command type: 7 get ID, 4 get all IDs, 5 get all states, 2 get, 3 set, 1
	 * setup, 8 get version. Each handler returns the wrapper it was given, updated; any other type
	 * yields a new wrapper with message type 6.
	 */
	protected MTMessageWrapper parseMessage(MTMessageWrapper mtmw) {
		// this method "translates" a command issued from the client
		// into an imaging instruction
		MTMessageWrapper respMw;

		switch(mtmw.getCommandType()) {
			case 7:
			respMw = doGetIdCommand(mtmw);
			break;
			case 4:
			respMw = doGetAllIdCommand(mtmw);
			break;
			case 5:
			respMw = doGetAllStatesCommand(mtmw);
			break;
			case 2:
			respMw = doGetCommand(mtmw);
			break;
			case 3:
			respMw = doSetCommand(mtmw);
			break;
			case 1:
			respMw = doSetupCommand(mtmw);
			break;
            case 8:
            respMw = doGetVersionCommand(mtmw);
            break;
			default:
			respMw = new MTMessageWrapper();
			respMw.setMessageType(6);
			break;
		}
		return respMw;
	}

	/**
	 * Worker loop. After each handled message it restarts from the priority list, so a priority
	 * message waits at most for the message being handled. Exceptions from a handler or the
	 * dispatch are logged and the loop goes on.
	 */
	public void run() {
		// here a command is "picked" from the queue list: basically,
		// the manager deals with command pendent from the client. these
		// commands are moved in a table and "run" by the threaded
		// manager along with repetition commands.
		MTMessageWrapper mtmw, tmpMw, respMw;
		int type;

		while (true) {
			//--- 1 --- manage the priority list
			if (!standby) {
				mtmw = lnkMTPriorityList.nextMessage();
				if (mtmw != null) {
					try {
						respMw = parseMessage(mtmw);
						if (respMw != null) {
							lnkMTOutgoingMessageDispatch.forwardMessage(respMw);
						}
					}
					catch (Exception ex) {
                        log.error("run",ex);
					}
					continue;
				}

				//--- 2 --- manage the normal list
				mtmw = lnkMTNormalList.nextMessage();
				if (mtmw != null) {
					try {
						respMw = parseMessage(mtmw);
						if (respMw != null) {
							lnkMTOutgoingMessageDispatch.forwardMessage(respMw);
						}
					}
					catch (Exception ex) {
                        log.error("run",ex);
					}
					continue;
				}

				//--- 3 --- get the repetition MTMessageWrapper
				mtmw = lnkMTRepetitionList.nextMessage();
				// Repetition results are forwarded unless the handler set command type 10007; then
				// the wrapper gets its original command type back and nothing is sent.
				if (mtmw != null) {
					try {
						type = mtmw.getCommandType();
						MTMessageWrapper tmpMw1 = parseMessage(mtmw);
						tmpMw = tmpMw1;
						if(tmpMw != null) {
							if(tmpMw.getCommandType() != 10007) {
								lnkMTOutgoingMessageDispatch.forwardMessage(tmpMw);
							}
							else {
								tmpMw.setCommandType(type);
							}
						}
					}
					catch (Exception ex) {
                        log.error("run",ex);
					}
					continue;
				}

	   	      	// small break to avoid hight cpu consumption
				try {
			   		// All lists empty: sleep 20 ms before polling again.
			   		Thread.sleep(20);
				}
				catch (Exception exc) {
                    log.warn("run - interrupted",exc);
				}
			}
			else {
	   			try {
                    // Standby: the worker sleeps on runningLock, and the while re-checks the flag,
                    // so a notify from online() that left standby set puts it back to waiting.
                    synchronized (runningLock) {
			   			while (standby)
			   				runningLock.wait();
                    }
	   			}
				catch (Exception exc) {
                    log.error("run - locking row",exc);
				}
			}
		}
	}

	/**
	 * Rounds up: 12 bits give 2 bytes, 8 give 1, 0 gives 0.
	 */
	private int bitsToBytes(int bits) {
		return(int)java.lang.Math.ceil((double)bits/(double)(8));
	}

	/**
	 * Entry point: args[0] is the port (default /dev/ttyS0), args[1] an optional log4j
	 * configuration file. Copies icontrol.client.discovery.host from icontrol_conf_file into the
	 * system properties, configures logging, installs a ServerPrivilegeManager and builds the
	 * manager inside a privileged login action. If login throws, security is disabled and the
	 * action runs directly, so the manager starts either way.
	 */
	public static void main(String[] args) {

        String commDevice;
        String log4jConfigFile = null;
        if (args.length > 0) {
            commDevice = args[0];
            if (args.length > 1)
                log4jConfigFile = args[1];
        }
        else
            commDevice = "/dev/ttyS0";

        // initialize the GSM_LOCATION
        try {
            Properties tmp = new Properties();
            File gsmfile = new File(icontrol_conf_file);
            if (gsmfile.exists()) {
                try {
                    FileInputStream fr = new FileInputStream(gsmfile);
                    tmp.load(fr);
                    fr.close();
                    if (tmp.containsKey("icontrol.client.discovery.host")) {
                        String hst = tmp.getProperty("icontrol.client.discovery.host");
                        System.setProperty("icontrol.client.discovery.host", hst);
                        log.info("main - The gsm location was initialized with "+hst);
                    }
                }
                catch (Exception exc) {
                    log.error("main - icontrol properties exception ",exc);
                }
            }
        }
        catch(Exception exc) {
            log.error("main - init gsm location exception",exc);
        }

        try {
            Log4JHelper.configure(log4jConfigFile);
            Log4JHelper.redirectStandardOutputs();
        } catch (Exception exc) {
            log.error(" main - ", exc);
        }

        PrivilegeManager.initProperties(null);
        ServerPrivilegeManager pm = new ServerPrivilegeManager();
        PrivilegeManager.setInstance(pm);

        final String fCommDevice = commDevice;
        PrivilegedAction action = new PrivilegedAction() {
            public Object run() {
                PrivilegeManager pm = PrivilegeManager.getInstance();
                log.info("main - Logged in as user "+pm.getUID());
                new MTSerialLinkManager(fCommDevice);
                return null;
            }
        };
        try {
            pm.login(action, null);
        } catch (Exception le) {
            log.error("main - Could not login", le);
        	log.error("Will start the server anyway, but with security disabled");
        	PrivilegeManager.getInstance().enableSecurity(false);
        	action.run();
        }
    }

    /**
     * Leaves standby: empties the repetition and priority lists (the normal list is left as is),
     * starts the outgoing dispatch and clears the standby flag. In solo mode it first reopens the
     * port under commService's port name and stays in standby if that fails. The worker is
     * notified and the alarm set to normal in both cases.
     */
    public synchronized void online() {
	    log.info("online");

        // clear all messages
        lnkMTRepetitionList.removeMessages("*", null);
        lnkMTPriorityList.removeMessages("*", null);

        lnkMTOutgoingMessageDispatch.startAll();
        if (!isSolo) {
            // for normal operations, the port is always running
            standby = false;
        }
        else {
            try {
                startSerialCommunication(commService.getUsedComName());
                portRunning = true;
                standby = false;
            }
            catch (CommInitException exc) {
                // keep standby mode
                log.error("online - could not restart serial communication on "+commService.getUsedComName(), exc);
            }
        }

	    synchronized (runningLock) {
	        runningLock.notify();
	    }
        if (processAlarm != null)
            processAlarm.normal();
    }

    /**
     * Enters standby: empties the repetition and priority lists, stops the outgoing dispatch and
     * sets the flag the worker checks between messages; in solo mode the port is also closed.
     * Synchronized with online() so the two never interleave.
     */
    public synchronized void standby() {
	    log.info("standby");

        // clear all messages
        lnkMTRepetitionList.removeMessages("*", null);
        lnkMTPriorityList.removeMessages("*", null);

        lnkMTOutgoingMessageDispatch.stopAll();

	    standby = true;
        if (isSolo)
            stopSerialCommunication();
        if (processAlarm != null)
            processAlarm.warning();
	}

	/**
	 * Closes the port; stopSerialCommunication calls it after removing the listener.
	 */
	private synchronized void close() {
	    log.info("close");
		serialPort.close();
	}

    /**
     * Only in standby does it pass commService's current port name and IP to the outgoing
     * dispatch.
     */
    public synchronized void updateRuntimeParams()
    {
        if (standby)
            lnkMTOutgoingMessageDispatch.setUsedParams(commService.getUsedComName(), commService.getUsedIp());
    }

    /**
     * Solo mode reports whether the port is open; otherwise the port was opened at construction
     * and the manager always reports ready.
     */
    public synchronized boolean isReady() {
        if (isSolo)
            return portRunning;
        else
            return true;
    }

    /**
     * Solo-mode listener: same logging as serialEvent, but data events wake the sender at once,
     * with no poll delay.
     */
    private class NoWaitSerialEventHandler implements SerialPortEventListener {

        public void serialEvent(SerialPortEvent event) {
            switch (event.getEventType()) {
                case SerialPortEvent.OE:
                    log.warn("serialEvent - overrun error.");
                    break;
                case SerialPortEvent.FE:
                    log.warn("serialEvent - framing error.");
                    break;
                case SerialPortEvent.PE:
                    log.warn("serialEvent - parity error.");
                    break;
                case SerialPortEvent.BI:
                    log.warn("serialEvent - break error.");
                    break;
                case SerialPortEvent.DATA_AVAILABLE:
                    syncObject.unlock();
                    break;
            }
        }
    }

    /**
     * Holds the solo listener registered by the latest startSerialCommunication; static, so shared
     * by all instances.
     */
    private static NoWaitSerialEventHandler eventHandler = null;

    /**
     * One-slot signal between the listener and the sender. timeout stays true until unlock records
     * a data event, and lock(time) consumes that record, so one event reported before the sender
     * starts waiting is not lost, while several events before one lock collapse into one.
     */
    class MTSyncObject {
        boolean timeout = true;
        boolean locked = false;

        /**
         * Waits up to time ms only if no event is pending; returns true for no event, false for an
         * event, and re-arms the flag for the next call.
         */
        public final synchronized boolean lock(int time) throws InterruptedException {
            locked = true;
            if (timeout)
                wait(time);
            boolean result = timeout;
            timeout = true;
            return result;
        }

        /**
         * Blocks until unlock clears locked, with no time limit.
         */
        public final synchronized void lock() throws InterruptedException {
            locked = true;
            while (locked) {
                wait();
            }
        }

        /**
         * Records an event and wakes one waiting thread.
         */
        public final synchronized void unlock() {
            locked = false;
            timeout = false;
            notify();
        }
    }

    /**
     * Raised by startSerialCommunication; outside solo mode the constructor exits the process on
     * it, while the solo paths fall back to standby.
     */
    protected class CommInitException extends Exception {
       private static final long serialVersionUID = 4986876208418175987L;
    }
}
