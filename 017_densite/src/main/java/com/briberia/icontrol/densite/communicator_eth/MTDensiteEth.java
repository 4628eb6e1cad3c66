/*
 * Keeps a TCP link to a frame controller on port 5100 and moves messages between it and an
 * MTDensiteFrame through queues. A keep-alive thread drives the link: it opens the connection
 * through mainInit, creates the frame services and starts a request thread and a receive thread,
 * then probes the controller when no traffic arrives and resets the link or the controller after
 * repeated timeouts. The request thread wraps queued commands into checksummed packets, and splits
 * long commands into acknowledged segments. The receive thread expects a DEV_ID first, then
 * decodes packets, joins segmented replies and rebuilds raw streams (thumbnails, audio, line data,
 * transport-stream chunks) before passing them to the frame. StateManager serializes standby,
 * online, reset and remove commands and retries one that was refused while connecting or
 * resetting.
 */
package com.briberia.icontrol.densite.communicator_eth;

import com.briberia.icontrol.densite.services.MTDensiteFrame;
import com.briberia.icontrol.densite.tools.DensiteBitRate;
import com.briberia.icontrol.densite.tools.MTDensiteMW;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.device.AlarmPublisher;
import com.briberia.icontrol.tools.MTQueue;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.NoRouteToHostException;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class MTDensiteEth 
{
	private static final Logger log = Logger.getLogger(MTDensiteEth.class);

	/************* New iControl architecture features *****************/
	
	protected static boolean isSolo = Boolean.getBoolean("icontrol.solo");
	/**
	 * Both flags are read once, when the class loads; checkRawDataRouting looks at isSolo first,
	 * so stealing the raw pipe only matters when solo mode is off.
	 */
	protected static boolean isStealRawPipe = Boolean.getBoolean("icontrol.densite.stealrawpipe");
	
	
	/************ New iControl architecture features END **************/

	////////////////////
	// Opcodes

	public static final int LINE_SDI = 0x00010000;

	/**
	 * Command type given to a finished audio stream before it goes to the frame queue.
	 */
	public static final int MP3 = 0x004D5033;

	/**
	 * Command type given to a rebuilt thumbnail image, single-channel or per-channel.
	 */
	public static final int JPEG = 0x49504547; /* jpeg stream */

	/**
	 * Command type given to joined raw data of type 0x03.
	 */
	public static final int LINE_ANALOG = 0x4C494E45; /* line scope */

	/**
	 * Command type given to each raw chunk of type 0x0E after its sequence check in composeMPEG4N.
	 */
	public static final int MPEG_TS = 0x4D505453; /* Transport Stream MPEG */

	/**
	 * Milliseconds the keep-alive thread waits for traffic once connected and DEV_ID has arrived,
	 * before it probes the controller.
	 */
	public static final int KEEP_ALIVE = 3000;
	
	/**
	 * Wait used while the port 5100 connection is not open; each expiry counts toward a controller
	 * reset.
	 */
	public static final int DISCO_TIME = 5000; //when device not initiated
	
	/**
	 * Wait used while connected without a DEV_ID, and for the first wait after the controller was
	 * reset through port 5110.
	 */
	public static final int DEVID_TIME = 10000; //when not received dev id

	/**
	 * Second controller port used only by resetTargetConnection to make the controller restart its
	 * link.
	 */
	public static final int RESET_CONNECTION_PORT = 5110;

	/**
	 * With counter set to 1 on the first probe, a second probe is sent on the next timeout and the
	 * third timeout resets the target, so two unanswered probes end the connection.
	 */
	public static final int KEEP_ALIVE_RETRIES = 2;

	/**
	 * Size of each slot's per-channel header table; composeHeaderN rejects channel numbers above
	 * this.
	 */
	public static final int MAX_INPUTS = 40;

	public static final int TYPE_HEADER_N = 11;

	public static final int TYPE_JPEG_N = 12;

	public static final int TYPE_LINESCOPE_N = 13;

	public static final int TYPE_MP3_N = 14;

	public static final int TYPE_MPEG4_N = 14;

	/**
	 * Failed attempts (timeout or NACK) per segment before sendBigPacket drops the whole command.
	 */
	private static final int MAX_BIG_PACKET_TRANSMISSION = 3;

	/**
	 * Controller kind taken from bytes 6 and 7 of the DEV_ID packet; CPU_ETH_2 when they are FF
	 * FD.
	 */
	private static final int CPU_ETH = 0;

	private static final int CPU_ETH_2 = 1;

	/**
	 * Set by ReceiveTask on DEV_ID; updateFrame only treats routing-config replies specially when
	 * it is CPU_ETH_2.
	 */
	private int cpu_eth_type;

	/**
	 * Filled from the <ip> tag; host used for both controller ports and part of thread names, log
	 * lines and the log file name.
	 */
	String ip = "";

	/**
	 * Filled from the <primaryIP> tag; getUsedIP only uses it for a secondary server and only when
	 * longer than seven characters.
	 */
	String used_ip = "";

	/**
	 * Input side of the port 5100 socket; only ReceiveTask reads it, and closing it in resetTarget
	 * ends that thread's read loop.
	 */
	InputStream socketReader; 

	/**
	 * Output side of the port 5100 socket; RequestTask writes every packet here.
	 */
	OutputStream out;

	/**
	 * Created in initMainObjects; the keep-alive probe and the routing-config commands call its
	 * processRequest directly, so it must exist before those run.
	 */
	RequestTask request;

	ReceiveTask update;

	KeepAliveTask keep_alive;

	/**
	 * Frame services for the current connection; null while disconnected, and frameQueueMessage
	 * drops messages then.
	 */
	MTDensiteFrame df;

	/**
	 * Input of RequestTask: MTDensiteMW commands to send, the string STOP, or a String[]
	 * CLEAN_SLOT request.
	 */
	MTQueue q_request = new MTQueue();

	/**
	 * Input of KeepAliveTask: a reply MTDensiteMW, "RESET" for any traffic, "ETH_DEV_ID", or
	 * "STOP".
	 */
	MTQueue q_keep_alive = new MTQueue();

	/**
	 * Output toward MTDensiteFrame; recreated for each connection and set to null by
	 * stopCommunicator.
	 */
	MTQueue frame_queue;

	volatile boolean main_run = true;

	/**
	 * True while the port 5100 socket is open; resetTarget clears it, and KeepAliveTask reconnects
	 * while it is false.
	 */
	volatile boolean init = false;

	/**
	 * True from discover until stop or reset; startCommunicator refuses to start a second
	 * KeepAliveTask while it is set.
	 */
	volatile boolean stop_start = false;

	/**
	 * Set when the first packet on a new connection is a DEV_ID; until then KeepAliveTask waits
	 * DEVID_TIME and resets instead of probing.
	 */
	volatile boolean eth_dev_id = false;

	volatile boolean job_done = true;

	/**
	 * Last command message built by decode before it went to updateFrame.
	 */
	MTDensiteMW temp_mw;

	Socket socket = null;

	int connectRetrys = 0;	

	// RAW DATA processing section
	int bytesToReceive = 0;

	/**
	 * True once an opcode 43 packet announced a raw payload; decode then treats the next
	 * bytesToReceive bytes as payload, not as a packet.
	 */
	boolean rawDataIsNext = false;

	int cnn = 0;

	/**
	 * True while sendBigPacket waits for an answer from monopol_slot; decode then hands that
	 * slot's ACK to RequestTask instead of the frame.
	 */
	volatile boolean monopol = false;

	/**
	 * -10 marks no segmented send in progress, since real slots are 1 to 21.
	 */
	int monopol_slot = -10;

	/**
	 * Eight VITC bytes from a type 0x02 chunk followed by the two end bytes; appended to the next
	 * single-channel thumbnail when vitcON is set.
	 */
	byte[] vitcTmp = new byte[10];

	boolean vitcON = false;

        /**
         * Bytes read since the last bit-rate report; calculateBitRate resets it with the start
         * time.
         */
        private int totalByteCountReceived = 0;
        private long totalByteCount_StartTime;
        /**
         * Default frame name, replaced by the <name> tag; used in the queue name and alarm URI.
         */
        String frameName = "densite";
        /**
         * Replaced by the <serverType> tag; the value "secondary" changes how getUsedIP picks the
         * address.
         */
        String serverType="standalone";
        MTDensiteEthListener connectionListener = null;
        /**
         * Value passed to the listener: 0 while disconnected, 1 when the socket is open, 2 when
         * streaming is not routed here, 4 when solo mode could not turn routing off.
         */
        private int connectionStatus = 0;
        /**
         * Minimum milliseconds between single-packet writes that ask to be throttled.
         */
        private int WAIT_BETWEEN_MESSAGES = 22;
        /**
         * Consecutive failed attempts for the current segment; the wait before a resend grows with
         * it.
         */
        private int bigPacketNackCounter;
        /**
         * Address byte taken from byte 1 of the DEV_ID packet; the first byte of a routing-config
         * reply is compared with it to tell whether raw data is routed to this connection.
         */
        int destination;

	/*
	 * if someone wants to restart or stop or start the communicator he will use 
	 * the next methods from state manager
	 */

	public StateManager stateManager = new StateManager();
	
	/**
	 * Consecutive routing checks that found the routing wrong; the third one stops retrying and
	 * resets it to 0.
	 */
	public int counterRawDataDisabled = 0;

        FileWriter testLogFile = null;
        /**
         * Appending writer for the per-connection test log; stays null if the file could not be
         * opened, which turns testlog into a no-op.
         */
        BufferedWriter bw = null;
        String path = "C:/pw_test/";
        DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss,SSS");
        /**
         * Starts at -1 so the first notifyListener call always logs the status.
         */
        private int prevConnectionStatus = -1;

	// Used for generating a Health Monitoring alarm for the Rawdata(Streaming Data)
	// variables: rawDataAlarmDesc, rawData_alarm_text, prev_rawData_alarm_text,
	// rawData_alarm_level, prev_rawData_alarm_level
	String rawData_alarm_text = "";
	String prev_rawData_alarm_text = "";
	byte rawData_alarm_level = 40;
	/**
	 * Previous alarm text and level; updateRawDataGsmAlarm sends an alarm only when the new pair
	 * differs from these.
	 */
	byte prev_rawData_alarm_level = 40;
	AlarmDescriptor rawDataAlarmDesc = null;

	/**
	 * Per-slot MPEG state indexed by slot minus one, filled lazily when an opcode 43 packet names
	 * the slot.
	 */
	MTDensiteEth.MPEG4Acc[] mpeg4_acc = new MPEG4Acc[21];
        
        /**
         * Makes the log directory with a single mkdir and opens an appending file named after the
         * ip field; any IOException is swallowed and leaves bw null.
         */
        private void createLogFile(String _ip)
        {
                try{
                        File f = new File(path);
                        if(!f.exists())
                        {
                                f.mkdir();
                        }
                        bw = new BufferedWriter(new FileWriter(path+ip+".log",true));
                } catch(IOException e1){}
        }

        /**
         * Writes one timestamped line and flushes at once, so the file stays current if the
         * process stops; IOExceptions are ignored.
         */
        private void testlog(String s)
        {
                try{
                        if(bw!=null){
                                Date now = new Date();
                                String timestamp = dateFormat.format(now);
                                bw.write(timestamp+": "+s);
                                bw.newLine();
                                bw.flush();
                        }
                } catch (IOException e){}
        }

        /**
         * Reports the current status right away, so a listener added late still learns the state.
         */
        public void setMTDensiteEthListener(MTDensiteEthListener connectionListener)
        {
                this.connectionListener = connectionListener;
                notifyListener();
        }

	/**
	 * Logs only when the status changed, but calls the listener on every call, so listeners can
	 * see repeated equal values.
	 */
	private void notifyListener() 
        {
                if(prevConnectionStatus != connectionStatus)
                {
                    prevConnectionStatus = connectionStatus;
                    if(connectionStatus==0)
                        testlog("connectionStatus = OFF");
                    else if(connectionStatus==1)
                        testlog("connectionStatus = ON");
                }
                if(connectionListener != null){
                    connectionListener.connectionStatus(ip,connectionStatus);
                }
	}

        /**
         * Takes the text between <tag> and </tag> for ip, primaryIP, name and serverType; a
         * missing tag leaves the field unchanged and a null id changes nothing. Example:
         * "<name>A</name>" gives begin 0, start 0+4+2 = 6, end 7, so frameName becomes "A".
         */
        public void parseIdentification(String id) {
                String dataName;
                int beginIndex;
                int endIndex;

                dataName = "ip";
                if (id == null)
                 return;

                beginIndex = id.indexOf("<"+dataName+">");
                endIndex = id.indexOf("</"+dataName+">");
                if ((beginIndex != -1) && (endIndex != -1))
                {
                  // Adding the tag length plus 2 skips the opening '<' and '>' around the tag
                  // name.
                  this.ip = id.substring(beginIndex + dataName.length() + 2, endIndex);
                }

                dataName = "primaryIP";
                if (id == null)
                 return;

                beginIndex = id.indexOf("<"+dataName+">");
                endIndex = id.indexOf("</"+dataName+">");
                if ((beginIndex != -1) && (endIndex != -1))
                {
                  this.used_ip = id.substring(beginIndex + dataName.length() + 2, endIndex);
                }

                dataName="name";
                if (id == null)
                return;

                beginIndex = id.indexOf("<" + dataName + ">");
                endIndex = id.indexOf("</" + dataName + ">");
                if ((beginIndex != -1) && (endIndex != -1))
              {
                this.frameName = id.substring(
                  beginIndex + dataName.length() + 2, endIndex);
              }

                dataName="serverType";
                if (id == null)
                return;

                beginIndex = id.indexOf("<" + dataName + ">");
                endIndex = id.indexOf("</" + dataName + ">");
                if ((beginIndex != -1) && (endIndex != -1))
                {
	              this.serverType = id.substring(
	                       beginIndex + dataName.length() + 2, endIndex);
	            }

  }

        public String getFrameName(){
                return frameName;
        }


	/**
	 * Only parses the identification and opens the log; no connection is made until discover
	 * starts the keep-alive thread.
	 */
	public MTDensiteEth(String identif) {
		log.info("<init> - identification ss: "+identif);
                parseIdentification(identif);
                createLogFile(this.ip);
	}

	/**
	 * Sets stop_start before the thread exists so a concurrent startCommunicator is refused; the
	 * new thread makes the first connection itself through mainInit.
	 */
	public void discover() {
	  stop_start = true;
	  try 
	  {
	    keep_alive = new KeepAliveTask();
	    keep_alive.start();

	  } catch (Exception exc) {
	    log.error("discover - Error starting the keep alive task for " + this.ip, exc);
	  }
	}

	/**
	 * Moves the state to CONNECTING, then ONLINE or STANDBY; each changeState may run a command
	 * that StateManager held back while connecting.
	 */
	public void mainInit()
	{
	  if (isValid(this.ip)) {
	    this.stateManager.changeState(StateManager.CONNECTING);
	    this.init = initConnection();
	    if (this.init)
	    {
	      initMainObjects();
	      this.stateManager.changeState(StateManager.ONLINE);
	    } else
	    {
	      this.stateManager.changeState(StateManager.STANDBY);
	    }
	  }
	}

	/**
	 * Reports status 0 before connecting and 1 after the streams are taken; in solo mode it pauses
	 * 100 ms before that report. Any failure closes what was opened, reports 0 and returns false
	 * so mainInit falls back to STANDBY.
	 */
	protected boolean initConnection()
	{
 	  try
	  {
	    this.connectionStatus = 0;
	    notifyListener();
	    socket = new Socket(this.ip, 5100);
	    socketReader = socket.getInputStream();
	    out = socket.getOutputStream();

	    this.connectionStatus = 1;
	    if (isSolo)
	    	Thread.sleep(100);
	    notifyListener();
	    log.warn("initConnection - socket 5100 created");
	    return true;

	  } catch (NoRouteToHostException exc) {
	    log.error("initConnection - port 5100 error 1", exc);
	  } catch (UnknownHostException exc) {
	    log.error("initConnection - port 5100 error 2", exc);
	  } catch (BindException exc) {
	    log.error("initConnection - Bind exception, port 5100 error 3");
	  } catch (ConnectException exc) {
	    log.error("initConnection - Connect exception, port 5100 error 4");
	  } catch (IOException exc) {
	    log.error("initConnection - port 5100 error 5", exc);
	  } catch (Exception exc) {
	    log.error("initConnection - port 5100 error 6", exc);
	  }

	  // Each close has its own try so one failure does not keep the others from running.
	  if (socket != null) {
	    try {
	      socket.shutdownInput();
	    } catch (IOException e) {
	      log.error("initConnection - port 5100- shutdown", e);
	    }
	    try {
	      if (socketReader != null) {
	        socketReader.close();
	      }
	    } catch (IOException e1) {
	      log.error("initConnection - port 5100 - close socketReader");
	    }
	    try {
	      if (out != null) {
	        out.close();
	      }
	    } catch (IOException e2) {
	      log.error("initConnection - port 5100 - out.close");
	    }
	    try {
	      socket.close();
	    } catch (IOException e3) {
	      log.error("initConnection - port 5100 - socket close");
	    }
	  }
	  else
	  {
	    log.error("initConnection - port 5100 - socket is null");
	  }

	  this.connectionStatus = 0;
	  notifyListener();
	  return false;
	}

	/**
	 * Releases the frame services and the alarm descriptor; df is set to null first time through,
	 * so a second call does nothing.
	 */
	private void cleanUp() {
		if (df != null) {
			df.cleanUp();
			df = null;
			removeRawDataGsmAlarm();
		}
	}

	/**
	 * Messages are dropped while there is no frame or queue, for example between resetTarget and
	 * the next initMainObjects.
	 */
	private void frameQueueMessage(Object msg) {
		if (df != null && frame_queue != null)
			frame_queue.send(msg);
	}

	protected boolean isValid(String ip) {
		return true;
	}

	/**
	 * Runs only while connected. It clears the flags first, stops RequestTask, closes the socket
	 * so ReceiveTask's read fails and that thread ends, and stops the frame. KeepAliveTask keeps
	 * running and reconnects through mainInit on its next timeout.
	 */
	public void resetTarget() {
		if (init) { //if not initConnection yet, then return
			log.warn("resetTarget - executing ... for "+this.ip);
			init = false;
			eth_dev_id = false;

			try {
				// Clearing first puts STOP at the head, so RequestTask stops without sending stale
				// commands to a closed stream.
				q_request.clear();
				q_request.send("STOP");
			} catch (Exception exc) {
				log.error("resetTarget - error on sending STOP to q_request for "+this.ip, exc);
			}
			try {
				if (socket != null) {
					socket.shutdownInput();
				}
			} catch (Exception exc) {
				log.error("resetTarget - error on socket.shutDownInput{} for "+this.ip, exc);
			}
			try {
				if (socketReader != null) {
					socketReader.close();
				}
			} catch (Exception exc) {
				log
						.error(
								"resetTarget - error on closing socket's InpusStream for "+this.ip,
								exc);
			}
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception exc) {
				log
						.error(
								"resetTarget - error on closing socket's OutputStream for "+this.ip,
								exc);
			}
			try {
				if (socket != null) {
					socket.close();
					log.warn("resetTarget - Socket on port 5100 closed for "+this.ip);
				}
			} catch (Exception exc) {
				log
						.error(
								"resetTarget - error on closing socket o port 5100 for "+this.ip,
								exc);
			}
			try {
				log
						.info("resetTarget - sending STOP_ALL to frame_queue; DF should receive it for "+this.ip);
				if (df != null && frame_queue != null) {
					frame_queue.clear();
					frame_queue.send("STOP_ALL");
				}
			} catch (Exception exc) {
				log.error("resetTarget - error on sending STOP_ALL to frame_queue for "+this.ip, exc);
			}

			this.connectionStatus = 0;
			notifyListener();
		        cleanUp();
		}else{
                        log.warn("resetTarget NOT EXECUTING- init=FALSE ... for "+this.ip);
                }

	}

	/**
	 * Creates the frame before RequestTask because RequestTask passes each request to
	 * df.analyseRequest; ReceiveTask is only started when the input stream exists. The queue name
	 * joins the used address, the frame name and a fixed suffix.
	 */
	public void initMainObjects() {
		try {
			String destination = getUsedIP();
			String dest = destination+'_'+this.frameName+"_"+"Densite";
			frame_queue = new MTQueue();
			df = new MTDensiteFrame(q_request, frame_queue, dest,this.frameName,destination);
			df.setFrameName(this.frameName);

			df.initMainComponents();
			createRawDataGsmAlarm();
		} catch (Exception exc) {
			log.error("initMainObjects - init MTDensiteFrame failed", exc);
		}

		try {
			request = new RequestTask();
			request.start();
		} catch (Exception exc) {
			log.error("initMainObjects - init RequestTask failed", exc);
		}

		try {
			if (socketReader != null) {
				update = new ReceiveTask();
				update.start();
			}
		} catch (Exception exc) {
			log.error("initMainObjects - init ReceiveTask failed", exc);
		}

	}

	/**
	 * Command type 17 goes to the keep-alive queue, where any MTDensiteMW ends the pending probe.
	 * A CPU_ETH_2 message from slot 21 with command type 4149 (0x1035) is a routing-config reply
	 * and is checked here instead of going to the frame. Everything else goes to the frame and
	 * restarts the keep-alive wait.
	 */
	protected void updateFrame(MTDensiteMW mw) {
		if (mw.getCommandType() == 17) {
			q_keep_alive.send(mw);
		} else if (cpu_eth_type == CPU_ETH_2
				&& mw.getSource() == 21
				&& mw.getCommandType() == 4149) {
			log.warn("msg RAW_DATA_ROUTING_CONFIG received, state="
					+ mw.getMessage()[1]);
			showMessage("1035", mw.getMessage());
			checkRawDataRouting(mw);
			q_keep_alive.send("RESET");
		} else {
			frameQueueMessage(mw);
			q_keep_alive.send("RESET");
		}
	}

	/*
	 * stop communicator (current connection and current framework) 
	 */
	public synchronized void stopCommunicator(boolean standby) {
		// The keep-alive thread is stopped before resetTarget so it cannot reconnect after the
		// socket closes.
		if (stop_start) {
			log.warn("stopCommunicator - stopping communicator for "+this.ip);
			try {
				keep_alive.resetTask();
				keep_alive.interrupt();
				q_keep_alive.send("STOP");
				if (df != null && frame_queue != null) {
					  frame_queue.clear();
					  frame_queue.send("STOP_ALL");
				}
			} catch (Exception exc) {
				log.error("stopCommunicator - 1 for "+this.ip, exc);
			}
			try {
				resetTarget();
			} catch (Exception exc) {
				log.error("stopCommunicator - 2 for "+this.ip, exc);
			}
		}

		// Runs even when nothing was started, so the instance always ends disconnected and in
		// STANDBY.
		this.connectionStatus = 0;
		notifyListener();  

		//clean up the densite frames and services
		frame_queue = null;
		cleanUp();
		stop_start = false;
		// Entering STANDBY may at once run a command StateManager had held back.
		stateManager.changeState(StateManager.STANDBY);
	}

	/*
	 * reset the densite frame - close / open the tcp/ip network connection
	 */
	public synchronized void resetCommunicator() {
		log.warn("resetCommunicator");
		// Remembers whether the communicator was running so it is restarted only in that case.
		boolean last_stop_start = stop_start;
		try {
		stateManager.changeState(StateManager.RESETTING);
		  
		// Same teardown as stopCommunicator, then a 2 s pause before the controller reset.
		if (stop_start) {
		  stop_start = false;
		  try {
		    keep_alive.resetTask();
		    keep_alive.interrupt();
		    q_keep_alive.send("STOP");


		    if (df != null && frame_queue != null) {
		      frame_queue.clear();
		      frame_queue.send("STOP_ALL");
		    }
		  }
		  catch (Exception exc) {
		    log.error("resetCommunicator - stoping keepAliveTask for" + this.ip, exc);
		  }

			try {
				resetTarget();
			} catch (Exception exc) {
				log.error("resetCommunicator - executing resetTarget for"+this.ip,exc);
			}
			try {
			  Thread.sleep(2000);
			} catch (Exception e) {
				log.error("resetCommunicator - for "+this.ip, e);
			}
		}
		
		log.warn("resetCommunicator - calling resetTargetConnection() for "+this.ip);
		  
		// The controller is reset through port 5110 even when nothing was running, followed by a
		// 10 s wait before any reconnect.
		resetTargetConnection();
		  
		try {
		  Thread.sleep(10000);
		} catch (Exception e) {
			log.error("resetCommunicator - for "+this.ip, e);
		}
		  
		// Restart only when it was running before; otherwise it stays in STANDBY.
		if (last_stop_start)
		{
		  log.warn(" resetCommunicator - calling discover() to create and start KeepAliveTask for "+this.ip);
		  try {
			stateManager.changeState(StateManager.CONNECTING);
			discover();
		  }catch(Exception exc)
		  {
			log.error("resetCommunicator - error creating, starting KeepAliveTask for "+this.ip, exc);
			stateManager.changeState(StateManager.STANDBY);
		  }
		}else
			  stateManager.changeState(StateManager.STANDBY);
		
		} catch (Exception ex) {
	    log.error("resetCommunicator - Not able to reset the densite frame for "+this.ip, ex);
		  // On an unexpected error the state goes back to what the remembered running flag
		  // suggests.
		  stateManager.changeState(last_stop_start?StateManager.ONLINE:StateManager.STANDBY);
		}
	}

	public synchronized void startCommunicator() {
		try {
			// stop_start being false means no KeepAliveTask is running for this instance.
			if (stop_start == false) {
			  log.warn("startCommunicator - accepted for "+this.ip);
			  discover();
			}else{
			  log.warn("stARTCommunicator - rejected: already started for "+this.ip);
			}
		} catch (Exception exc) {
			log.error("startCommunicator - for "+this.ip, exc);
		}
	}

	/**
	 * Connects to port 5110, waits up to 10 s for a DEV_ID, answers it, then reads and drops
	 * whatever follows. Returns true only when all of this ran without an exception; a read
	 * timeout returns false. The socket and streams are always closed before returning.
	 */
	public boolean resetTargetConnection() {
		byte[] readBuffer = new byte[1000];

		int readBytesAvail = 0;

		int i, tt, tmpcount = 0;

		boolean jobdone = false;

		Socket resetSocket = null;
		
		InputStream r_in = null;
		
		OutputStream r_out = null;
		
		byte[] res = null;
		
		try {
			log.warn("resetTargetConnection - Connecting to port "+ RESET_CONNECTION_PORT + " for "+this.ip);
			
			resetSocket = new Socket(this.ip, RESET_CONNECTION_PORT);
			
			r_in = resetSocket.getInputStream();
			r_out = resetSocket.getOutputStream();
			
			resetSocket.setSoTimeout(10000);

			log.info("resetTargetConnection - Waiting for the DEV_ID message from the controller on port "
							+ RESET_CONNECTION_PORT + " for "+this.ip);

			// Reads at most 100 bytes at offset 0; the DEV_ID test uses the same byte positions as
			// ReceiveTask.run.
			tmpcount = r_in.read(readBuffer, readBytesAvail, 100);
			if (tmpcount > 0) {
				if (readBuffer[0] == 2 && readBuffer[2] == 0x15
						&& readBuffer[4] == 0x00 && readBuffer[5] == 0x13) {
					log
	                .warn("resetTargetConnection - DEV_ID from port "
	                             + RESET_CONNECTION_PORT
	                             + " received; sending ACK on port "
	                             + RESET_CONNECTION_PORT + " for "+this.ip);

					// Same framing as sendPacket: STX, destination 0x15, source 0x19, length 2,
					// opcode 0x0000, checksum. Check: 0x02+0x15+0x19+0x02+0x00+0x00 = 2+21+25+2 =
					// 50 = 0x32.
					res = new byte[] {0x02, 0x15, 0x19, 0x02, 0x00, 0x00, 0x32};
					r_out.write(res);
				}
				else
				{
					log
	                .error("resetTargetConnection - Something else received instead DEV_ID from port "
	                         + RESET_CONNECTION_PORT + " for "+this.ip);
				}
			}
			else
			{
	            log
	                 .error("resetTargetConnection - Didn't receive DEV_ID after connecting to port "
	                     + RESET_CONNECTION_PORT + " for "+this.ip);  
	       }
			

			// Up to ten reads 50 ms apart, stopping on end of stream; a read timeout here throws
			// and makes the result false.
			for (i = 0; i < 10; i++) {
				tt = r_in.read(readBuffer, readBytesAvail, 100);
				Thread.sleep(50);
				if (tt == -1) {
					break;
				}
			}

			jobdone = true;
		} catch (SocketException ex1) {
			log
					.error(
							"resetTargetConnection - port "
									+ RESET_CONNECTION_PORT
									+ " setSoTimeout? error for "+this.ip, ex1);
		}catch (SocketTimeoutException ex2) {
			log
					.error(
							"resetTargetConnection - timeout waiting DEV_ID from "
									+ RESET_CONNECTION_PORT + " for "+this.ip, ex2);
		}catch (Exception exc) {
		    log.error("resetTargetConnection - exception for "+this.ip, exc);
		}

		// Cleanup runs on every path, success or error.
		try {
			if (resetSocket != null) {
				resetSocket.shutdownInput();
			}
		} catch (Exception exc) {
			log.error("resetTargetConnection - err. closing "+RESET_CONNECTION_PORT+" input for "+this.ip, exc);
		}
		try {
			if (r_in != null)
				r_in.close();
		} catch (Exception exc) {
			log.error("resetTargetConnection - err. closing "+RESET_CONNECTION_PORT+" r_in for "+this.ip, exc);
		}
		try {
			if (r_out != null)
				r_out.close();
		} catch (Exception exc) {
			log.error("resetTargetConnection - err. closing "+RESET_CONNECTION_PORT+" r_out for "+this.ip, exc);
		}
		try {
			if (resetSocket != null){
				resetSocket.close();
				log.error("resetTargetConnection - closing socket on "+RESET_CONNECTION_PORT+" for "+this.ip);
			}
		} catch (Exception exc) {
			log.error("resetTargetConnection - err. closing "+RESET_CONNECTION_PORT+" socket for "+this.ip, exc);
		}
		resetSocket = null;
		r_in = null;
		r_out = null;

		return jobdone;
	}

	/**
	 * The icontrol.longid.prefix property overrides everything. A secondary server uses used_ip
	 * when longer than seven characters, else the icontrol.server.hostname property, else the
	 * local address; other servers use the property, else the local address. A failed local lookup
	 * gives "unknown_server".
	 */
	public String getUsedIP() {
            String prefix = System.getProperty("icontrol.longid.prefix");
             if(prefix != null){
             return prefix;
          }
		String tmp = System.getProperty("icontrol.server.hostname");

		if ((this.serverType != null) && this.serverType.equals("secondary")) {
			try {
				if (((this.used_ip != null) && (this.used_ip.length() > 7))) {
					return this.used_ip;
				}
				if (tmp != null) {
					return tmp;
				}
				return InetAddress.getLocalHost().getHostAddress();
			} catch (Exception exc) {
				log.error("getUsedIP - secondary", exc);
				return "unknown_server";
			}
		} else {
			if (tmp != null) {
				return tmp;
			}
			try {
				return InetAddress.getLocalHost().getHostAddress();
			} catch (Exception exc) {
				log.error("getUsedIP - not secondary", exc);
				return "unknown_server";
			}
		}

	}

	/**
	 * Accepts the four command names in any case, but only while StateManager is neither resetting
	 * nor connecting.
	 */
	public boolean stateChangeIsValid(String command) {
		return (((command.equalsIgnoreCase("standby")) ||
				(command.equalsIgnoreCase("online")) ||
				(command.equalsIgnoreCase("remove")) || 
				(command.equalsIgnoreCase("reset")))&&
				(this.stateManager.currentState != StateManager.RESETTING) &&  
				(this.stateManager.currentState != StateManager.CONNECTING));
	}

        /**
	 * debug purpose
	 */
	protected void showMessage(String op, byte[] b) {
		// Logs each byte as unsigned hex, signed value and binary, one line per byte.
		for (int i = 0; i < b.length; i++)
			log.info("\t "+op + "[ " + i + " ] "
					+ Integer.toHexString(b[i] & 0xff) + " \t intValue "
					+ b[i] + " bits " + Integer.toBinaryString(b[i] & 0xff));
	}

	// ---------------------------------------------------------------
	// -----------New iControl architecture methods-------------------
	// ---------------------------------------------------------------
	
	protected MTDensiteMW cmd_GET_RAW_DATA_ROUTING_CONFIG() {
		// Routing-config query: opcode bytes 0x10 0x34 sent to address 0x15, the address the
		// DEV_ID comes from.
		MTDensiteMW mw = new MTDensiteMW();
		mw.setToken("raw_routing");
		mw.setDestination((byte) 0x15);

		byte[] cmd = { 0x10, 0x34 };
		mw.setMessage(cmd);
		return mw;
	}

	protected void getRawDataRoutingConfig() {
		log
				.warn("getRawDataRoutingConfig - sending cmd_GET_RAW_DATA_ROUTING_CONFIG to CPU-ETH2 controller");
		// Goes straight to RequestTask, skipping q_request and df.analyseRequest; it is called
		// from ReceiveTask, which initMainObjects starts after RequestTask.
		request.processRequest(cmd_GET_RAW_DATA_ROUTING_CONFIG());
	}

	/**
	 * In a reply, byte 0 is the address raw data is routed to and byte 1 its state. If it is
	 * routed to this connection and enabled, disable is sent again after 2 s; counts 1 and 2
	 * retry, count 3 gives up, sets status 4 and resets the count.
	 */
	protected void checkRawDataRouting_isSolo(MTDensiteMW mw) {
		if (mw.getMessage()[0] == destination && mw.getMessage()[1] == 1) {
			counterRawDataDisabled++;
			if(counterRawDataDisabled < 3){
				log.error("checkRawDataRouting - iControl Solo, RAW DATA is routed for this connection; Will send again commad to disable RAW DATA");
			    
				new Thread(new Runnable()
				{
					public void run()
					{
						try 
					    {
					        Thread.sleep(2000);
					        disableRawDataRouting();
					    }catch(Exception exc)
					    {
					    	log.error("checkRawDataRouting", exc);
					    }
					}
				}).start();
			}else{
				log.error("checkRawDataRouting - iControl Solo FAILED to disable raw data routing.");
				counterRawDataDisabled = 0;
                connectionStatus = 4;
                notifyListener();

			}
		} else{
			log.warn("checkRawDataRouting - iControl Solo OK, RAW DATA routing is disabled");
			counterRawDataDisabled = 0;
		}
	}
	
	/**
	 * Raw data counts as not available when another address has it enabled, or this address has it
	 * disabled; that sets status 2 and an alarm at level 20. Any other pair, for example another
	 * address with state 0, counts as available at level 10. No retry is made because this mode
	 * already forced routing.
	 */
	protected void checkRawDataRouting_RawPipeSteal(MTDensiteMW mw) {
		rawData_alarm_text = "";
		rawData_alarm_level = 40;
		
		if ((mw.getMessage()[0] != destination && mw.getMessage()[1] == 1)
				|| (mw.getMessage()[0] == destination && mw.getMessage()[1] == 0)) {
			this.connectionStatus = 2;
        	notifyListener();
			rawData_alarm_text = "Streaming not available";
			rawData_alarm_level = 20;		
		} else {	
			counterRawDataDisabled = 0;
			rawData_alarm_text = "Streaming available";
			rawData_alarm_level = 10;
			log.warn("checkRawDataRouting - OK,  RAW DATA is routed for this connection");
		}
		log.warn("Streaming Data Status alarm : "+rawData_alarm_text);
		updateRawDataGsmAlarm(rawData_alarm_level, rawData_alarm_text);
	}
	
	/**
	 * Same test as the steal mode, but a wrong routing triggers a reconnect from a new thread:
	 * standby, 5 s pause, online. Counts 1 and 2 reconnect; count 3 gives up with status 2 and an
	 * alarm at level 20. The count is a field, so it survives those reconnects.
	 */
	protected void checkRawDataRouting_NoRawPipeSteal(MTDensiteMW mw) {
		rawData_alarm_text = "";
		rawData_alarm_level = 40;
		//in case it is not routed, will close current connection and try again to connect
		if ((mw.getMessage()[0] != destination && mw.getMessage()[1] == 1)
				|| (mw.getMessage()[0] == destination && mw.getMessage()[1] == 0)) {
			counterRawDataDisabled++;
			if(counterRawDataDisabled < 3){
				log.error("checkRawDataRouting - RAW DATA is not routed for this connection; Will close current connection and retry again to connect");
			    
				new Thread(new Runnable()
				{
					public void run()
					{
						try 
					    {
							stateManager.standby();
					        Thread.sleep(5000);
					        stateManager.online();
					    }catch(Exception exc)
					    {
					    	log.error("checkRawDataRouting", exc);
					    }
					}
				}).start();
			}
			else{
				counterRawDataDisabled = 0;
				this.connectionStatus = 2;
            	notifyListener();
				rawData_alarm_text = "Streaming not available";
				rawData_alarm_level = 20;
			}
			
		} else {
			counterRawDataDisabled = 0;
			rawData_alarm_text = "Streaming available";
			rawData_alarm_level = 10;

			log.warn("checkRawDataRouting - OK,  RAW DATA is routed for this connection");
		}
		log.warn("Streaming Data Status alarm : "+rawData_alarm_text);
		updateRawDataGsmAlarm(rawData_alarm_level, rawData_alarm_text);
	}
	
	/**
	 * Solo mode wins over the steal flag; each branch ends by updating the streaming alarm, except
	 * solo mode.
	 */
	protected void checkRawDataRouting(MTDensiteMW mw) {
		if(isSolo){
			checkRawDataRouting_isSolo(mw);
		}
		else{
			if(isStealRawPipe)
				checkRawDataRouting_RawPipeSteal(mw);
			else
				checkRawDataRouting_NoRawPipeSteal(mw);
		}
	}
	
	protected void disableRawDataRouting() {
		log.warn("disableRawDataRouting - sending cmd_SET_RAW_DATA_ROUTING_CONFIG to CPU-ETH2 controller to disable raw data routing.");
		// enable 0 and force 0: asks the controller to stop routing raw data here.
		setRawDataRoutingConfig((byte) 0, (byte) 0);
	}

	protected void enableRawDataRouting() {
		log.warn("enableRawDataRouting - sending cmd_SET_RAW_DATA_ROUTING_CONFIG to CPU-ETH2 controller to force raw data routing.");
		// enable 1 and force 1: takes raw routing for this connection even if another one has it.
		setRawDataRoutingConfig((byte) 1, (byte) 1);
	}
	
	/** 
	 * MSG RAW_DATA_ROUTING_CONFIG
	  opcode 16 52 for get or 16 54 for set, followed by:
	  enable 1 to receive raw data
	  force 1 to force raw data routing
	 */
	protected void setRawDataRoutingConfig(byte enable, byte force) {
		MTDensiteMW mw = new MTDensiteMW();
		mw.setToken("set_raw_routing");
		mw.setDestination((byte) 0x15);

		// Four bytes fit one packet: opcode 0x10 0x36, enable, force; sent directly through
		// RequestTask like the query.
		byte[] cmd = { 0x10, 0x36, enable, force };
		mw.setMessage(cmd);
		request.processRequest(mw);
	}

	/**
	 * create one health monitoring alarm
	 * 
	 */
	private void createRawDataGsmAlarm() {

		// The alarm URI is built from the used address and frame name, and the descriptor id adds
		// "@dStreamingDataStatus"; on a URI syntax error nothing is registered and the descriptor
		// stays null.
		String usedIP = getUsedIP();
		String uri = "health://" + usedIP + "/densite/" + this.getFrameName();
		String[] directory = {"Health monitoring",
				"Densite frame " + this.getFrameName() + " on " + usedIP };
		rawDataAlarmDesc = null;
		try {
			rawDataAlarmDesc = new AlarmDescriptorImpl( new URI( uri + "@dStreamingDataStatus"),
					"Streaming Data Status", directory, "MTDensiteEth",
					new URI( uri ), (byte) 5);
		} catch (URISyntaxException e1) {
			log.error("discover - creating streaming data alarm descriptor", e1);
			 return;
		}
		AlarmPublisher.getInstance().getLocalAlarmRegistry().addAlarmDescriptors(new AlarmDescriptor[] { rawDataAlarmDesc });
	}

	/**
	 * Resets the previous text to null and the levels to 40, so the next update after a reconnect
	 * always counts as a change.
	 */
	public void removeRawDataGsmAlarm() {
		if (rawDataAlarmDesc != null) {
			AlarmPublisher.getInstance().getLocalAlarmRegistry()
					.removeAlarmDescriptors(new AlarmDescriptor[] { rawDataAlarmDesc });
		}
		rawData_alarm_text = null;
		prev_rawData_alarm_text = null;
		rawData_alarm_level = 40;
		prev_rawData_alarm_level = 40;
	}

	/**
	 * Sends an alarm only when the text or level differs from the previous pair; the alarm carries
	 * the old and new level. Example: after creation, ("Streaming available", 10) against ("", 40)
	 * differs, so an alarm from 40 to 10 is sent, and repeating it sends nothing.
	 */
	public void updateRawDataGsmAlarm(byte alarm_level, String alarm_text) 
	{
		Alarm alarm;

		if (!((alarm_text.equals(prev_rawData_alarm_text)) 	&& (alarm_level == prev_rawData_alarm_level))) {
			alarm = new AlarmImpl(rawDataAlarmDesc,
									prev_rawData_alarm_level, 
									alarm_level, 
									alarm_text, 
									System.currentTimeMillis());
			prev_rawData_alarm_text = rawData_alarm_text;
			prev_rawData_alarm_level = rawData_alarm_level;

			try {
				AlarmPublisher.getInstance().getLocalAlarmRegistry().dispatchAlarms(new Alarm[] { alarm });
			} catch (Exception ex) 
			{
				log.error("updateStreamingDataGsmAlarm", ex);
			}
		}
	}

	// ---------------------------------------------------------------
	// -----------New iControl architecture methods END---------------
	// ---------------------------------------------------------------

	

	public class StateManager 
	{
		/**
		 * Every command and every state change locks this object; since the communicator methods
		 * run inside it, a second command waits for the first to finish.
		 */
		Object SYNC_OBJECT = new Object();
		/**
		 * Holds a command refused while connecting or resetting; checkWaitingCommand retries it on
		 * the next state change.
		 */
		int currentCommand = COMM_CMD_NONE;
		int currentState = STANDBY;
		/**
		 * Indexed by the state constants below, so their values must stay 0 to 3.
		 */
		String[] stateName = { "standby", "connecting", "online", "resetting"};

		static final int STANDBY = 0;
		static final int CONNECTING = 1;
		static final int ONLINE = 2;
		static final int RESETTING = 3;
		
		static final int COMM_CMD_NONE = 0;
		static final int COMM_CMD_STANDBY = 1;
		static final int COMM_CMD_ONLINE = 2;
		static final int COMM_CMD_RESET = 3;
		static final int COMM_CMD_REMOVE = 4;
		
		/**
		 * Unlike online, start does not look at the current state; startCommunicator's own
		 * stop_start test is the only guard.
		 */
		public void start()
		{
			synchronized (SYNC_OBJECT)
			{
				log.debug("*** StateManager - TRY CMD <start>, currentState="+stateName[currentState]);
				currentCommand = COMM_CMD_ONLINE;
				log.debug("*** StateManager - ACCEPTED CMD <start>");
				startCommunicator();
				currentCommand = COMM_CMD_NONE;
			}
		}
		
		/**
		 * While connecting or resetting the command stays pending as COMM_CMD_STANDBY instead of
		 * being dropped.
		 */
		public void standby()
		{
			synchronized (SYNC_OBJECT)
			{
				log.debug("*** StateManager - TRY CMD <standby>, currentState=" + stateName[currentState]);
				currentCommand = COMM_CMD_STANDBY;
				if((currentState != RESETTING) &&  (currentState != CONNECTING))
				{
					log.debug("*** StateManager - ACCEPTED CMD <standby>");
					currentCommand = COMM_CMD_NONE;
					stopCommunicator(true);
				}
			}
		}
		
		/**
		 * Already online clears the request; a busy state keeps it pending for
		 * checkWaitingCommand.
		 */
		public void online()
		{
			synchronized (SYNC_OBJECT)
			{
				log.debug("*** StateManager - TRY CMD <online>, currentState=" + stateName[currentState]);
				currentCommand = COMM_CMD_ONLINE;
				if(currentState == ONLINE)
					currentCommand = COMM_CMD_NONE;
				else if((currentState != RESETTING) &&  (currentState != CONNECTING))
				{
					log.debug("*** StateManager - ACCEPTED CMD <online>");
					currentCommand = COMM_CMD_NONE;
					startCommunicator();
				}
			}
		}
		
		/**
		 * Refused while busy, like standby; the accepted reset runs resetCommunicator, which holds
		 * the lock for at least 10 s.
		 */
		public void reset()
		{
			synchronized (SYNC_OBJECT)
			{
				log.debug("*** StateManager - TRY CMD <reset>, currentState=" + stateName[currentState]);
				currentCommand = COMM_CMD_RESET;
				if((currentState != RESETTING) &&  (currentState != CONNECTING))
				{
					log.debug("*** StateManager - ACCEPTED CMD <reset>");
					currentCommand = COMM_CMD_NONE;
					resetCommunicator();
				}
			}
		}
		
		/**
		 * Same as standby except stopCommunicator gets false; kept pending while busy.
		 */
		public void remove()
		{
			synchronized (SYNC_OBJECT)
			{
				log.debug("*** StateManager - TRY CMD <remove>, currentState="+stateName[currentState]);
				currentCommand = COMM_CMD_REMOVE;
				if((currentState != RESETTING) &&  (currentState != CONNECTING))
				{
					log.debug("*** StateManager - ACCEPTED CMD <remove>");
					currentCommand = COMM_CMD_NONE;
					stopCommunicator(false);
				}
			}
		}
		
		/**
		 * Only a real change triggers the retry, so setting the same state twice does not rerun a
		 * pending command.
		 */
		public void changeState(int newState)
		{
			synchronized (SYNC_OBJECT)
			{
				if(currentState != newState)
				{	
					currentState = newState;
					log.debug("*** StateManager - CHANGE-STATE-TO: " + stateName[currentState]);
					checkWaitingCommand();
				}
			}
		}
		
		/**
		 * Java monitors are reentrant, so a retried command can call changeState again on this
		 * thread and nest another check.
		 */
		public void checkWaitingCommand()
		{
			synchronized (SYNC_OBJECT)
			{
				switch(currentCommand)
				{
					case COMM_CMD_NONE:
					{
						log.debug("*** StateManager - NO RETRY CMD");
						break;
					}
					case COMM_CMD_STANDBY:
					{
						log.debug("*** StateManager - RETRY CMD <standby>");
						if((currentState != RESETTING) &&  (currentState != CONNECTING))
						{
							log.debug("*** StateManager - ACCEPTED RETRY CMD <standby>");
							currentCommand = COMM_CMD_NONE;
							stopCommunicator(true);
						}
						break;
					}
					case COMM_CMD_ONLINE:
					{
						log.debug("*** StateManager - RETRY CMD <online>");
						if(currentState != ONLINE)
						{
							if((currentState != RESETTING) &&  (currentState != CONNECTING))
							{	
								log.debug("*** StateManager - ACCEPTED RETRY CMD <online>");
								currentCommand = COMM_CMD_NONE;
								startCommunicator();
							}
						}
						break;
					}
					case COMM_CMD_RESET:
					{
						log.debug("*** StateManager - RETRY CMD <reset>");
						if((currentState != RESETTING) &&  (currentState != CONNECTING))
						{
							log.debug("*** StateManager - ACCEPTED RETRY CMD <reset>");
							currentCommand = COMM_CMD_NONE;
							resetCommunicator();
						}
						break;
					}
					case COMM_CMD_REMOVE:
					{
						log.debug("*** StateManager - RETRY CMD <remove>");
						if((currentState != RESETTING) &&  (currentState != CONNECTING))
						{
							log.debug("*** StateManager - ACCEPTED RETRY CMD <remove>");
							currentCommand = COMM_CMD_NONE;
							stopCommunicator(false);
						}
						break;
					}
					default: 
					{ 
						currentCommand = COMM_CMD_NONE;
						break; 
					}
				}
			}
		}
	}

	class KeepAliveTask extends Thread {

		/**
		 * Cleared by resetTask; the loop also ends when "STOP" arrives on the queue.
		 */
		protected volatile boolean keep_running = true;

		/**
		 * Keep-alive command built once by initKeepAliveMessage and resent for every probe.
		 */
		MTDensiteMW mw = null;

		/**
		 * True while a probe is waiting for a reply; any message or traffic notice clears it.
		 */
		volatile boolean lock = false;

		/**
		 * Probes sent in the current unanswered round; compared with KEEP_ALIVE_RETRIES.
		 */
		int counter = 0;
		
		/**
		 * Consecutive timeouts while not connected; the eighth resets the controller instead of
		 * another connect attempt.
		 */
		int counterNotInit = 0;

		int timeout = KEEP_ALIVE;

		/**
		 * Set after a controller reset so the next wait is the longer DEVID_TIME, once.
		 */
		boolean frameResetted = false;

		public KeepAliveTask() {
			super("MTDensiteEth.KeepAliveTask for "+ip);
		}

		/**
		 * The first mainInit opens the connection and starts the other threads; afterwards the
		 * loop only waits on q_keep_alive and reacts to silence.
		 */
		public void run() {
			log.info("KeepAliveTask.run - starting...");

			q_keep_alive.clear();

			mainInit();

			initKeepAliveMessage();

			while (keep_running) {
				try {
					// Example: after a controller reset the wait is 10000 ms, while connected
					// without DEV_ID 10000 ms, connected with DEV_ID 3000 ms, and disconnected
					// 5000 ms.
					timeout = KEEP_ALIVE;
					if (frameResetted) {
						timeout = DEVID_TIME;
						frameResetted = false;

					} else if (init) {
						if (!eth_dev_id) {
							timeout = DEVID_TIME;
						}

					} else {
						timeout = DISCO_TIME;
					}

					// when the queue is empty it is null:
					Object tmp = q_keep_alive.get(timeout);

					// A null result means no message or traffic notice arrived within the wait.
					if (tmp == null) { // queue exp
						if (!lock) {
							if (!init) {
								counterNotInit++;
								// Timeouts 1 to 7 retry mainInit, one per 5 s wait; the eighth
								// resets the controller through port 5110 and starts the count
								// again.
								if (counterNotInit < 8) {
								  log
								    .error("KeepAliveTask.run - TIMEOUT waiting message at queue q_keep_alive and !init: calling mainInit() retries="
								               + counterNotInit);
								  mainInit();
								  continue;
							}
	
							log.error("KeepAliveTask.run - TIMEOUT waiting message at queue q_keep_alive and !init: calling resetTargetConnection()- will reset the controller");
							counterNotInit = 0;
							resetTargetConnection();
							frameResetted = true;
							continue;
							} else {
								
								// A live link with no traffic gets a probe; counter 1 marks the
								// first of the allowed probes.
								if (eth_dev_id) {
									if (log.isDebugEnabled())
										log.debug("KeepAliveTask.run - testing communication with controller: sending GET_COMM_STATE");
									sendKeepAliveMessage();
									counter = 1;
									counterNotInit = 0;
								} else {
									// No DEV_ID within 10 s closes the connection; the next
									// timeout sees init false and reconnects.
									log
	                  .warn("KeepAliveTask.run - TIMEOUT waiting message DEV_ID from controller, connection to port 5100 is inited, calling resetTarget() to close communication");
									try {
										resetTarget();
									} catch (Exception e) {
										log.error("KeepAliveTask.run - resetTarget",e);
									}
								}
							}
						} else { // it is locked
							// Still no reply after a probe: resend once more, then reset the
							// target and reconnect at once.
							if (counter < KEEP_ALIVE_RETRIES) {
								log
										.warn("KeepAliveTask.run - TIMEOUT waiting communication test message response COMM_STATE from controller, send again GET_COMM_STATE, timeout="
														+ timeout);
								sendKeepAliveMessage();
								counter++;
							} else {
								log
										.warn("KeepAliveTask.run - TIMEOUT waiting communication test message response COMM_STATE from controller, will restart communication and services for this frame, timeout="
														+ timeout);
								resetTarget();
								counter = 0;
								lock = false;
								mainInit();
							}
						}
					} else {
						// Any arrival proves the link, so it also clears the not-connected count;
						// since ReceiveTask sends "RESET" for most packets, ordinary traffic
						// counts as a reply.
						counterNotInit = 0;
						if (tmp instanceof MTDensiteMW) {
							lock = false;
							counter = 0;
						} else if (tmp instanceof String) {
							if ("RESET".equals((String) tmp)) {
								lock = false;
								counter = 0;
							} else if ("ETH_DEV_ID".equals((String) tmp)) {
								lock = false;
								counter = 0;
							} else if ("STOP".equals((String) tmp)) { 
								log
										.warn("KeepAliveTask.run - msg STOP received - now stopping");
								break;
							}
						}
					}

				} catch (Exception exc) {

					// Exceptions are logged and the loop keeps running, so only resetTask or
					// "STOP" ends the thread.
					log.error("KeepAliveTask.run", exc);
				}
			}
			log.warn("KeepAliveTask.run - stopped");
		}

		protected void sendKeepAliveMessage() {
			// Set before sending so a reply that arrives quickly still finds the probe marked as
			// pending.
			lock = true;

			request.processRequest(mw);

		}

		protected void initKeepAliveMessage() {
			if (mw == null) {
				mw = new MTDensiteMW();
				mw.setToken("keep_alive");
				// Keep-alive command: two opcode bytes 0x00 0x10 to address 0x15.
				mw.setDestination((byte) 0x15);

				byte[] cmd = { 0x00, 0x10 };
				mw.setMessage(cmd);
			}
		}

		public void resetTask() {
			log.debug("KeepAliveTask.resetTask - called: keep_running flag set to FALSE");
			keep_running = false;
		}
	}

	class RequestTask extends Thread {

		/**
		 * Handshake between sendBigPacket on this thread and decode on ReceiveTask, used to wait
		 * for each segment's ACK or NACK.
		 */
		LockObject lock = new LockObject();
		Object WAIT_OBJECT = new Object();
		/**
		 * Time of the last throttled write; read and written only under WAIT_OBJECT.
		 */
		long lastSendTime;

		public RequestTask() {
			super("MTDensiteEth.RequestTask for "+ip);

		}

		/**
		 * Each command is first given to df.analyseRequest, which decides whether it is sent; if
		 * that throws, proc stays true and the command is sent anyway. An exception from the queue
		 * itself resets the target and ends the thread.
		 */
		public void run() {
			log.warn("RequestTask.run - starting...");

			// Drops commands left from an earlier connection before the first read.
			q_request.clear(); // delete old queue

			boolean exc_flag = false;

			while (true) {
				exc_flag = false;
				try {
					Object data = q_request.get();

					if ((data != null) && (data instanceof MTDensiteMW)) {
						boolean proc = true;
						try {
							verifyClearHeaderCommand((MTDensiteMW) data);
							proc = df.analyseRequest((MTDensiteMW) data);
						} catch (Exception e) {
							log.error("RequestTask.run - df.analyseRequest", e);
						}

						if (proc) {
							processRequest(data);
						}

					} else if (data instanceof String) {
						String cc = (String) data;
						if ("STOP".equals(cc)) {
							log.warn("RequestTask.run - received STOP: will stop");
							break;
						}

					} else if (data instanceof String[]) {
						// A String[] is a CLEAN_SLOT request handled by cleanSlot, not a command.
						cleanSlot((String[]) data);
					}
					else {
						log.error("RequestTask.run - received data null or not MW: ignore this msg");
					}
				} catch (Exception exc) {
					log.error("RequestTask.run - exception: will stop", exc);
					exc_flag = true;
				}
				if (exc_flag) {
					log.warn("RequestTask.run - stopping: calling resetTarget");
					resetTarget();
					break;
				}
			}
			log.warn("RequestTask.run - stopped");
		}

		/**
		 * Synchronized because this thread, the keep-alive thread and the receive thread all send
		 * through it, and packets must not interleave on the stream.
		 */
		protected synchronized void processRequest(Object data) {
			MTDensiteMW mw = (MTDensiteMW) data;
			sendPacket(mw.getMessage(), mw.getDestination(), mw.getWaitType());
		}

		/**
		 * Packet layout: STX 0x02, destination, source 0x19, length, command bytes, then the low 8
		 * bits of the sum of all earlier bytes. Example: keep-alive 00 10 to 0x15 gives 02 15 19
		 * 02 00 10 and checksum 2+21+25+2+0+16 = 66 = 0x42. Up to 59 command bytes fit the 64-byte
		 * buffer; longer commands are segmented.
		 */
		protected void sendPacket(byte[] iCommand, int destination, int waitType) {
			byte[] lPacketP = new byte[64];
			int lIndex = 0;
			int len = iCommand.length;

			if (len <= 59) {
				// create * One Length * Packet
				lPacketP[lIndex++] = 0x02; // stx
				lPacketP[lIndex++] = (byte) destination;
				lPacketP[lIndex++] = 0x19; // source PC
				int lLenght = len;
				lPacketP[lIndex++] = (byte) lLenght;

				// Command is inserted
				for (int i = 0; i < lLenght; i++) {
					lPacketP[lIndex++] = (byte) (iCommand[i] & 0x00FF);
				}
				// Checksum adding
				byte lSum = 0x00;
				int lChecksumIndex = lIndex;
				for (int i = 0; i < lChecksumIndex; i++) {
					lSum += lPacketP[i];
					lSum = (byte) (lSum & 0xFF);
				}
				lPacketP[lIndex++] = (byte) (lSum & 0x00FF);
				try {
					// Only wait type 0 is throttled; other values are written at once.
					if (waitType == 0) {
						checkWait();
					}
					out.write(lPacketP, 0, lIndex);
				} catch (Exception exc) {
					log.error("RequestTask.sendPacket - write error", exc);
				}
			} else {
				// create Multiple Length Packet
				sendBigPacket(iCommand, destination);
			}
			// Flushed after both single and segmented sends; a write or flush error is only
			// logged.
			try {
				out.flush();
			} catch (Exception exc) {
				log.error("RequestTask.sendPacket - flush", exc);
			}
		}

		/**
		 * Waits out the rest of the gap since the last throttled write. Example: the last write
		 * was 10 ms ago, so it waits 22 - 10 = 12 ms. Nothing notifies WAIT_OBJECT, so the wait
		 * acts as a timed sleep.
		 */
		private void checkWait() {
			synchronized (WAIT_OBJECT) {

				long tmp = System.currentTimeMillis();

				if ((tmp - lastSendTime) >= WAIT_BETWEEN_MESSAGES) {
					lastSendTime = tmp;

				} else {
					try {
						WAIT_OBJECT.wait(WAIT_BETWEEN_MESSAGES
								- (tmp - lastSendTime));
					} catch (Exception e) {
						log.error("RequestTask.checkWait", e);
					}

					lastSendTime = System.currentTimeMillis();
					
				}
			}
		}

		/**
		 * Each segment repeats the two opcode bytes and carries up to 57 further bytes; non-final
		 * segments set 0x40 in the length byte, the bit decode reads as "more". Example: a
		 * 100-byte command gives a 59-length segment with bytes 2..58, then a final 43-length
		 * segment with the remaining 41 bytes.
		 */
		protected void sendBigPacket(byte[] iCommand, int destination) {

			int len = iCommand.length;

			int cmd_index = 2;

			boolean last = false;
			while (!last) {
				int lIndex = 0;
				int lLenght;
				if ((len - cmd_index) > 57) {
					lLenght = 59;
				} else {
					last = true;
					lLenght = len - cmd_index + 2;
				}

				// Five extra bytes: STX, destination, source, length and checksum.
				byte[] lPacketP = new byte[lLenght + 5];

				lPacketP[lIndex++] = 0x02; // stx
				lPacketP[lIndex++] = (byte) destination;
				lPacketP[lIndex++] = 0x19; // source PC

				if (!last) // is not last packet
				{
					lPacketP[lIndex] = (byte) lLenght;
					lPacketP[lIndex++] |= 0x40;
				} else {
					lPacketP[lIndex++] = (byte) lLenght;
				}

				// write the command opcode
				lPacketP[lIndex++] = (byte) (iCommand[0] & 0x00FF);
				lPacketP[lIndex++] = (byte) (iCommand[1] & 0x00FF);

				// Command is inserted
				for (int i = 0; i < lLenght - 2; i++) {
					lPacketP[lIndex++] = (byte) (iCommand[i + cmd_index] & 0x00FF);
				}
				cmd_index += lLenght - 2;

				// Checksum adding
				byte lSum = 0x00;
				int lChecksumIndex = lIndex;
				for (int i = 0; i < lChecksumIndex; i++) {
					lSum += lPacketP[i];
					lSum = (byte) (lSum & 0xFF);
				}
				lPacketP[lIndex++] = (byte) (lSum & 0x00FF);
				try {
					// Set before writing so decode already routes this slot's ACK to response
					// instead of the frame.
					monopol = true;
					monopol_slot = destination;
					while (true) {
						// Armed before writing so an answer that arrives before lock() is called
						// is not lost: answered is then already true and lock() returns without
						// waiting.
						lock.arm();
						out.write(lPacketP, 0, lIndex);

						// True means no ACK within 2 s or a NACK. Failures 1 and 2 sleep 100 and
						// 200 ms and resend; failure 3 sleeps 300 ms and falls through to the
						// abort below.
						if (lock.lock(2000)) {

							try {
								bigPacketNackCounter++;
								Thread.sleep(100 * bigPacketNackCounter);
							} catch (Exception e) {
								log.error("RequestTask.sendBigPacket",e);
							}

							if (bigPacketNackCounter < MAX_BIG_PACKET_TRANSMISSION) {
								continue;
							}
						}else
						{
							// The final ACK never reached the frame, because decode gave it to
							// response, so an ACK message with the slot as source is built and
							// passed on here.
							bigPacketNackCounter = 0;
							if (last)
							{
								MTDensiteMW mw = new MTDensiteMW();
								mw.setSource((byte)monopol_slot);
								byte[] msg = {0,0};
								mw.setMessage(msg);
								mw.setCommandType(0);//ACK
								updateFrame(mw);
								q_keep_alive.send("RESET");
								monopol = false;
								monopol_slot = -10;
							}
					    }

						if (bigPacketNackCounter == MAX_BIG_PACKET_TRANSMISSION) {
							  monopol = false;
							  monopol_slot = -10;
							  log.info("RequestTask.sendBigPacket - thread wait time expired: abort sending message to Densite frame");
							  return;
						}
						break;
					}

				} catch (Exception exc) {
					log.error("RequestTask.sendBigPacket - exception", exc);
				}
			}
		}

		/**
		 * Only logs the slot of a command starting FF FD; the message itself is unchanged.
		 */
		private void verifyClearHeaderCommand(MTDensiteMW message) {
			byte[] msg = message.getMessage();

			if ((msg.length > 2) && (msg[0] == (byte) 0xFF)
					&& (msg[1] == (byte) 0xFD)) {
				if (log.isDebugEnabled())
					log.debug("RequestTask.verifyClearHeaderCommand - Clear Header command received for slot "
							+ msg[2]);
			}
		}

		/**
		 * 0 is an ACK from decode and marks success; any other value is a NACK and marks failure.
		 */
		public void response(int t) {
			if (t == 0) {
				lock.unlock();
			} else {
				lock.unlock_();
			}
		}

		/**
		 * timeout true means failure; arm sets it so a wait that ends with no answer reports
		 * failure.
		 */
		class LockObject {
			volatile boolean timeout = false;
			boolean answered = false;

			public final synchronized void arm() {
				answered = false;
				timeout = true;
			}

			/**
			 * Waits only if no answer has arrived since arm, and clears answered so the next
			 * segment starts fresh.
			 */
			public final synchronized boolean lock(int time)
					throws InterruptedException {
				if (!answered)
					wait(time);
				answered = false;
				return timeout;
			}

			public final synchronized void unlock() {
				timeout = false;
				answered = true;
				notify();
				return;
			}

			public final synchronized void unlock_() {
				timeout = true;
				answered = true;
				notify();
				return;
			}
		}

	}

	class ReceiveTask extends Thread {

		protected boolean task_run = true;

		/**
		 * Reads of up to max bytes are appended at readBytesAvail; the compaction in run keeps the
		 * buffer from filling.
		 */
		byte[] readBuffer = new byte[12800];

		/**
		 * Count of valid bytes in readBuffer; set back to 0 whenever decode reports everything
		 * consumed.
		 */
		int readBytesAvail = 0;

		int byteCount = 0;

		/**
		 * Offset of the next unparsed byte; decode moves it forward and sets it to 0 when it
		 * consumes everything.
		 */
		int startByte = 0;
		
		boolean constructing = false;
		
		/**
		 * Source slot (1 to 21) of the last opcode 43 packet; all raw payload handlers index their
		 * tables with it minus one.
		 */
		int activeRawSlot=-1;

		/**
		 * Per-slot thumbnail state indexed by slot minus one, created lazily when an opcode 43
		 * packet names the slot.
		 */
		ThumbnailAcc[] acs = new ThumbnailAcc[21];

		DataAcc[] data_acc = new DataAcc[21];

		/**
		 * Created for all 21 slots only after a valid DEV_ID; decode and cleanSlot rely on them
		 * being there.
		 */
		SegmentedAcc[] segmented_acc = new SegmentedAcc[21];		
		
		/**
		 * Largest single read, and the fill level above which run compacts the buffer.
		 */
		int max = 4096;
		double fr = 0.0;
		double br = 0.0;
		boolean invalidRawData = false;
		
                /**
                 * Sends a DensiteBitRate with the elapsed milliseconds and byte count once at
                 * least one second has passed. Example: 250000 bytes after 1020 ms gives one
                 * report of (1020, 250000), then both counters restart.
                 */
                private void calculateBitRate(int tmpcount)
                {
                        totalByteCountReceived += tmpcount;
                        long now = System.currentTimeMillis();
                        int diff = (int)(now - totalByteCount_StartTime);
                       

                        if(diff >= 1000)
                        {
                                frameQueueMessage(new DensiteBitRate(diff,totalByteCountReceived));
                                totalByteCountReceived = 0;
                                totalByteCount_StartTime = now;
                        }      

               }
		
		/**
		 * Resets the raw-data fields on the outer object so state left from an earlier connection
		 * does not confuse the new decoder.
		 */
		public ReceiveTask() {
			super("MTDensiteEth.ReceiveTask for "+ip);
			bytesToReceive = 0;
			rawDataIsNext = false;
			monopol = false;
			monopol_slot = -10;
			vitcON = false;
			totalByteCountReceived = 0;
			totalByteCount_StartTime = System.currentTimeMillis();
		}

		/**
		 * The first read of up to 21 bytes must be a DEV_ID: STX, source 0x15, opcode 0x0013.
		 * Those bytes are not added to readBytesAvail, so decode never sees them. Anything else
		 * triggers a full reset through StateManager and ends the thread.
		 */
		public void run() {
			log.info("ReceiveTask.run - starting...");

			synchronized (this) {
				try {
					int tmpcount = socketReader.read(readBuffer, readBytesAvail,
							21);
					log.info("ReceiveTask.run - Read first data + "
							+ tmpcount);

					if (readBuffer[startByte] == 0x02
							&& readBuffer[startByte + 2] == 0x15
							&& readBuffer[startByte + 4] == 0x00
							&& readBuffer[startByte + 5] == 0x13) {
						if (readBuffer[startByte + 6] == (byte) 0xFF
								&& readBuffer[startByte + 7] == (byte) 0xFD)
							cpu_eth_type = CPU_ETH_2;
						else 
							cpu_eth_type = CPU_ETH;
						
						// Byte 1 is the destination of the DEV_ID, this connection's address,
						// later compared with routing-config replies.
						destination = readBuffer[startByte + 1];
						log.warn("ReceiveTask.run - DEV_ID from controller received, destination="+destination);
						eth_dev_id = true;
						
						// On CPU_ETH_2 the routing command depends on the mode flags: solo
						// disables, steal forces, otherwise it only asks for the current routing.
						try{
		            		if (cpu_eth_type == CPU_ETH_2){
		            			if(isSolo)
		            				disableRawDataRouting();
		            			else if(isStealRawPipe)
		            			{
		            				log.info("Property 'icontrol.densite.stealrawpipe' is TRUE");
		            				enableRawDataRouting();
		            			}
		            			else
		            			{
		            				log.info("Property 'icontrol.densite.stealrawpipe' is FALSE");
		            				getRawDataRoutingConfig();
		            			}
		            			
		            			log.info("ReceiveTask.run - sending START_ETH2 to MTDensiteFrame's queue");
		            			frameQueueMessage("START_ETH2");
		            		}else{	
								log.info("ReceiveTask.run - sending START to MTDensiteFrame's queue");
		            			frameQueueMessage("START");
		            		}
		            	}catch (Exception exc) {
	        				log.error("ReceiveTask.run - err on sending START to frame_queue",exc);
	        			}
						
						try{
		            		// Ends the DEVID_TIME wait in KeepAliveTask; eth_dev_id, set above,
		            		// makes it start normal probing.
		            		q_keep_alive.send("ETH_DEV_ID");
		            	}catch (Exception exc) {
	        				log.error("ReceiveTask.run - error on sending ETH_DEV_ID to q_keepalive",exc);
	        			}

	        			for (int i = 0; i < 21; i++) {
							segmented_acc[i] = new SegmentedAcc(i);
						}

					} else {
						log.error("ReceiveTask.run - first message from frame after connection is not ETH DEV_ID; calling resetCommunicator()");
						if(stateManager != null)
		            			stateManager.reset();					
					    log.warn("ReceiveTask.run - stopped");
		                return;
					}

				} catch (Exception ex) {
					// Any exception during the DEV_ID read closes the connection and ends the
					// thread; KeepAliveTask reconnects later.
					log
							.error(
									"ReceiveTask.run - exception; stopping communication with frame, calling resetTarget()",
									ex);
					resetTarget();
					log.warn("ReceiveTask.run - stopped");
				    return;
				}

			}

			while (task_run) {
				try {
					// When more than max bytes are buffered, the unparsed tail moves to the front.
					// Example: 5000 bytes with startByte 4500 leaves 500 bytes at offset 0. If
					// startByte is 0 or past the end, the whole buffer and any raw-data state are
					// dropped.
					if (readBytesAvail > max) {
						if ((startByte > 0) && (readBytesAvail > startByte)) {
							byte[] tmp = new byte[readBytesAvail - startByte];
							System.arraycopy(readBuffer, startByte, tmp, 0,
									(readBytesAvail - startByte));
							System.arraycopy(tmp, 0, readBuffer, 0, tmp.length);
							readBytesAvail = readBytesAvail - startByte;
							startByte = 0;
							// If still above max, decode runs once more before the next read.
							if (readBytesAvail > max)
								if (decode()) {
									readBytesAvail = 0;
								}
						} else {
							readBytesAvail = 0;
							startByte = 0;
							rawDataIsNext = false;
							invalidRawData = false;
							log.warn("ReceiveTask.run - message indexing error - bad reference to first byte message or bad message length");
						}
					}
					int tmpcount = socketReader.read(readBuffer, readBytesAvail,
							max);
					// true from decode means every byte was used, so filling starts again at 0;
					// false keeps the partial message for the next read.
					if (tmpcount != -1) {
                                                calculateBitRate(tmpcount);
						readBytesAvail += tmpcount;
						if (decode()) {
							readBytesAvail = 0;
						}
					} else {
						log.error("ReceiveTask.run - read count = -1 (EOF); thread forced to stop");
						break;
					}

				} catch (Exception exc) {
					log
							.error("ReceiveTask.run - thread exception; thread forced to stop");
					break;
				}
			}
			
			// When the read loop ends while still started, the connection is closed so
			// KeepAliveTask reconnects.
			if (stop_start)
			{
			  log.warn("ReceiveTask.run - thread stopping, calling resetTarget() to close current connection and stop services");
			  resetTarget();
			}
			
			log.warn("ReceiveTask.run - stopped");
		}

		/**
		 * Joins the active slot's chunks, header first, into one JPEG; when vitcON is set the 10
		 * VITC and end bytes go at the end. The accumulator is cleared in finally, even when an
		 * exception stops the build.
		 */
		protected void showThumbnail() {

			try {
				Object[] xx = acs[activeRawSlot - 1].thumbnail_acc.toArray();
				int total_len = 0;
				for (int i = 0; i < xx.length; i++) {
					if (xx[i] instanceof byte[]) {
						byte[] t = (byte[]) xx[i];
						total_len += t.length;
					}
				}
				byte[] image_buf;
				if(vitcON){
					image_buf = new byte[total_len+10];
					System.arraycopy(vitcTmp, 0, image_buf, total_len, 10);
					vitcON = false;
				}else{
					image_buf = new byte[total_len];
				}

				int index = 0;
				for (int i = 0; i < xx.length; i++) {
					if (xx[i] instanceof byte[]) {
						byte[] t = (byte[]) xx[i];
						System.arraycopy(t, 0, image_buf, index, t.length);
						index += t.length;
					}
				}

				MTDensiteMW cc = new MTDensiteMW();
				cc.setSource((byte) activeRawSlot);
				int opcode = JPEG;
				cc.setCommandType(opcode);
				cc.setMessage(image_buf);
				q_keep_alive.send("RESET");
				updateFrame(cc);
			} finally {
				acs[activeRawSlot - 1].thumbnail_acc.clear();
			}
		}

		/**
		 * Builds a per-channel image from the stored header and the chunks. The last chunk's final
		 * two bytes (its last byte carries the channel) are moved behind a JPEG end marker FF D9,
		 * and another FF D9 follows. Example: last chunk a b c x y becomes a b c FF D9 x y FF D9,
		 * so the buffer holds four bytes more than the inputs.
		 */
		protected void showThumbnailN(int slot, int channel) {

			try {
				int index, total_len = 0;
				//size of header
				total_len = acs[slot].headerN[channel].length;

				Object[] xx = acs[slot].thumbnail_acc.toArray();

				for (int i = 0; i < xx.length; i++) {
					if (xx[i] instanceof byte[]) {
						byte[] t = (byte[]) xx[i];
						total_len += t.length;
					}
				}

				byte[] image_buf = new byte[total_len+4];
				
				index = 0;
				System.arraycopy(acs[slot].headerN[channel], 0, image_buf, 0,
						acs[slot].headerN[channel].length);
				index += acs[slot].headerN[channel].length;

				for (int i = 0; i < xx.length-1; i++) {
					if (xx[i] instanceof byte[]) {
						byte[] t = (byte[]) xx[i];
						System.arraycopy(t, 0, image_buf, index, t.length);
						index += t.length;
					}
				}
				
				if (xx[xx.length-1] instanceof byte[]) {
					byte[] t = (byte[]) xx[xx.length-1];
					if (log.isDebugEnabled())
						log.debug("ReceiveTask.showThumbnailN - last JPEG chunk size="+t.length+" chanel="+t[t.length-1]);
					if(t.length >= 3){
						System.arraycopy(t, 0, image_buf, index, t.length-2);
						index += t.length-2;
						image_buf[index++]=(byte)0xFF;
						image_buf[index++]=(byte)0xD9;
						image_buf[index++]=t[t.length-2];
						image_buf[index++]=t[t.length-1];
						image_buf[index++]=(byte)0xFF;
						image_buf[index]=(byte)0xD9;
						
					}else if(t.length == 2){
							image_buf[index++]=(byte)0xFF;
							image_buf[index++]=(byte)0xD9;
							image_buf[index++]=t[t.length-2];
							image_buf[index++]=t[t.length-1];
							image_buf[index++]=(byte)0xFF;
							image_buf[index]=(byte)0xD9;
					}else if(t.length == 1){
							// With a one-byte last chunk the byte before it is moved too, so the
							// same six-byte ending still fits the four extra bytes.
							byte ar = image_buf[index-1];
							image_buf[index-1]=(byte)0xFF;
							image_buf[index++]=(byte)0xD9;
							image_buf[index++]=ar;
							image_buf[index++]=t[0];
							image_buf[index++]=(byte)0xFF;
							image_buf[index]=(byte)0xD9;
					}else{
						acs[slot].thumbnail_acc.clear();	
						return;
					}
				}
					

				MTDensiteMW cc = new MTDensiteMW();
				cc.setSource((byte) (slot+1));
				int opcode = JPEG;
				cc.setCommandType(opcode);
				cc.setMessage(image_buf);
				q_keep_alive.send("RESET");
				updateFrame(cc);
			} finally {
				acs[slot].thumbnail_acc.clear();
			}
		}

		/**
		 * Audio is passed on as one chunk; only a final type-5 chunk reaches here, so earlier
		 * chunks are not kept.
		 */
		protected void sendMP3Stream(byte[] audio_buf) {
			MTDensiteMW cc = new MTDensiteMW();
			cc.setSource((byte) activeRawSlot);
			cc.setCommandType(MP3);
			cc.setMessage(audio_buf);
			q_keep_alive.send("RESET");
			updateFrame(cc);
		}

		/**
		 * Gives the payload the caller's command type, tags it with the active slot and passes it
		 * to updateFrame like the other streams.
		 */
		protected void sendDataStream(byte[] data_buf,int key) {
			MTDensiteMW cc = new MTDensiteMW();
			cc.setSource((byte) activeRawSlot);
			cc.setCommandType(key);
			cc.setMessage(data_buf);
			q_keep_alive.send("RESET");
			updateFrame(cc);
		}

		/**
		 * Concatenates the byte arrays in list order and skips other element types; an empty list
		 * gives a zero-length array.
		 */
		protected byte[] convert(List dat) {

			Object[] xx = dat.toArray();
			int total_len = 0;
			for (int i = 0; i < xx.length; i++) {
				if (xx[i] instanceof byte[]) {
					byte[] t = (byte[]) xx[i];
					total_len += t.length;
				}
			}
			byte[] dat_buf = new byte[total_len];

			int index = 0;
			for (int i = 0; i < xx.length; i++) {
				if (xx[i] instanceof byte[]) {
					byte[] t = (byte[]) xx[i];
					System.arraycopy(t, 0, dat_buf, index, t.length);
					index += t.length;
				}
			}
			return dat_buf;
		}

		/**
		 * Handles one sub-record from a type 0x0A container; as in a raw payload, the last two
		 * bytes are type and sequence. Here a header can arrive in pieces, which gather in tmp
		 * until sequence 0xFF.
		 */
		protected void extract(byte[] data) {
			// now analise sub raw data
			
			if (data.length < 2)
				return;
			
			byte[] tmp = new byte[data.length - 2];

			System.arraycopy(data, 0, tmp, 0, data.length - 2);

			int len = data.length;

			int type = data[len - 2] & 0x00FF;
			int seq = data[len - 1] & 0x00FF;
			
			if (type == 0
					|| type == 1 
					|| type == 2 ) {

				if (type == 0) { //HEADER received
					acs[activeRawSlot - 1].tmp.add(tmp);
					if (seq == 0xFF) {
						if (log.isDebugEnabled())
							log
									.debug("ReceiveTask.extract - received JPEG header for slot: "
											+ activeRawSlot);
						acs[activeRawSlot - 1].completeTheHeader();
						acs[activeRawSlot - 1].tmp.clear();
					}
					return;
				} 

				// Image data is collected only when a header is known; otherwise the last chunk
				// asks the slot to send its header again.
				if (acs[activeRawSlot - 1].header != null) {

					if (acs[activeRawSlot - 1].thumbnail_acc.size() == 0) {
						acs[activeRawSlot - 1].thumbnail_acc
								.add(acs[activeRawSlot - 1].header);
					}

					if (type == 1) { 
						// Sequence 0 starts a new image: an accumulator holding more than the
						// header is reset to just the header.
						if (seq == 0) {
							if (acs[activeRawSlot - 1].thumbnail_acc.size() > 1) {
								acs[activeRawSlot - 1].thumbnail_acc.clear();
								acs[activeRawSlot - 1].thumbnail_acc
										.add(acs[activeRawSlot - 1].header);
							}
							acs[activeRawSlot - 1].thumbnail_acc.add(tmp);
						} else if ((seq >= 10) && (seq != 0xFF)) {
							if (acs[activeRawSlot - 1].thumbnail_acc.size() != 0) {
								acs[activeRawSlot - 1].thumbnail_acc.add(tmp);
							}
						} else if (seq == 0xFF) {
							acs[activeRawSlot - 1].thumbnail_acc.add(tmp);
							vitcON=false;
							showThumbnail(); 
						}
					} else if(type == 2){
						if (seq == 0xFF){
							// The last eight bytes of the final type-2 chunk are VITC data; the
							// rest is image data.
							if(tmp.length >= 8){
								byte[] tmp1 = new byte[tmp.length-8];
								System.arraycopy(tmp, 0, tmp1, 0, tmp1.length);
								System.arraycopy(tmp, tmp1.length, vitcTmp, 0, 8);
								acs[activeRawSlot -1].thumbnail_acc.add(tmp1);
							}
							vitcTmp[8]=(byte)0xFF;
							vitcTmp[9]=(byte)0xD9;
							vitcON=true;
							showThumbnail();							
						}
					}
				} else {
					if (seq == 0xFF) // header not present
						getHeader(activeRawSlot);
				}

			} else if (type == 5) {
				if (seq == 0xFF) // if last packet send the stream
					sendMP3Stream(tmp);
			} else if (type == 6) {
				// Sequence 0 clears old data for the slot and is then stored as the first chunk by
				// the else branch.
				if (seq == 0) {// clear data buffers for this input
					data_acc[activeRawSlot - 1].data_acc.clear();
				}
				if (seq == 0xFF) { // all data packets received
					if (data_acc[activeRawSlot - 1].data_acc.size() > 0) { 
						data_acc[activeRawSlot - 1].data_acc.add(tmp);
						byte[] tmp_x = convert(data_acc[activeRawSlot - 1].data_acc);
						sendDataStream(tmp_x,LINE_SDI);
						data_acc[activeRawSlot - 1].data_acc.clear();

					} else {
						sendDataStream(tmp,LINE_SDI);
					}
				} else {
					data_acc[activeRawSlot - 1].data_acc.add(tmp);
				}
			}
		}
		

		/**
		 * Asks the slot, through the frame services, to resend its header: opcode bytes 0x10 0x03
		 * addressed to the slot.
		 */
		void getHeader(int slot) {
			// send a message to controller to send again the header info.
			if (log.isDebugEnabled())
				log.debug("ReceiveTask.getHeader - Retry sending header for slot "
						+ slot);
			byte[] msg = new byte[2];
			msg[0] = 0x10;
			msg[1] = 0x03;
			MTDensiteMW mw = new MTDensiteMW();
			mw.setToken("getHeader");
			mw.setDestination((byte) slot);
			mw.setMessage(msg);
			df.sendMessageToDevice(mw);
		}

		void getHeaderN(int slot, int channel) {
			// send a message to controller to send again the header info.
			if (log.isDebugEnabled())
				log.debug("ReceiveTask.getHeaderN - Retry sending header for slot "
							   + slot +
							"  channel "+channel);
			// Same request as getHeader with the channel number added as a third byte.
			byte[] msg = new byte[3];
			msg[0] = 0x10;
			msg[1] = 0x03;
			msg[2] = (byte) channel;
			MTDensiteMW mw = new MTDensiteMW();
			mw.setToken("getHeader");
			mw.setDestination((byte) slot);
			mw.setMessage(msg);
			df.sendMessageToDevice(mw);
		}

		/**
		 * The payload starts at startByte and is bytesToReceive long; its last two bytes give type
		 * and sequence. decode makes sure the length is at least 2 and that activeRawSlot is valid
		 * before calling this.
		 */
		void decodeRawData()
		{
			byte[] tmp = new byte[bytesToReceive - 2];
			System.arraycopy(readBuffer, startByte, tmp, 0,	bytesToReceive-2);
			int type = readBuffer[startByte + bytesToReceive - 2] & 0x00FF;
			int seq  = readBuffer[startByte + bytesToReceive - 1] & 0x00FF;
			// Type 0x0E chunks go one by one to composeMPEG4N without being joined.
			if (type == 0x0E) { 
				composeMPEG4N(tmp,seq,activeRawSlot);
				
			} else if (type == 0x00
					|| type == 0x01 
					|| type == 0x02) { // 0->thumbnail header, 1->thumbnail data, 2->vitc data
				
				if (type == 0x00) {
					if (log.isDebugEnabled())
						log.debug("ReceiveTask.decodeRawData - JPEG HEADER received FOR SLOT "+ activeRawSlot);
					// A new header replaces the old one and drops any partly built image for the
					// slot.
					acs[activeRawSlot - 1].header = tmp;
					acs[activeRawSlot - 1].thumbnail_acc.clear();
					
				} else {
					if (acs[activeRawSlot - 1].header != null) {
						if ((type == 0x01)) {
							// Sequence 0 starts a new image; an accumulator holding only the
							// header is kept, anything more is cleared and restarted with the
							// header.
							if (seq == 0) {
								if (acs[activeRawSlot - 1].thumbnail_acc
										.size() > 1)
									acs[activeRawSlot - 1].thumbnail_acc
											.clear();
								if (acs[activeRawSlot - 1].thumbnail_acc
										.size() == 0)
									acs[activeRawSlot - 1].thumbnail_acc
											.add(acs[activeRawSlot - 1].header);
								acs[activeRawSlot - 1].thumbnail_acc.add(tmp);

							} else if ((seq >= 0x10) && (seq != 0xFF)) {
								
								int size = acs[activeRawSlot - 1].thumbnail_acc
										.size();
								if (size != 0) {
									acs[activeRawSlot - 1].thumbnail_acc.add(tmp);
								}
							} else if (seq == 0xFF) {

								if (acs[activeRawSlot - 1].thumbnail_acc
										.size() == 0) {
									acs[activeRawSlot - 1].thumbnail_acc
											.add(acs[activeRawSlot - 1].header);
								}
								
								acs[activeRawSlot - 1].thumbnail_acc.add(tmp);
								vitcON=false;
								showThumbnail(); 
							}
						}
						else if(type == 0x02){
							if (seq == 0xFF){
								// The final VITC chunk's last eight bytes go to vitcTmp; the rest
								// is the last image part.
								if(tmp.length >= 8){
									byte[] tmp1 = new byte[tmp.length-8];
									System.arraycopy(tmp, 0, tmp1, 0, tmp1.length);
									System.arraycopy(tmp, tmp1.length, vitcTmp, 0, 8);
									if (acs[activeRawSlot - 1].thumbnail_acc
											.size() == 0) {
										acs[activeRawSlot - 1].thumbnail_acc
												.add(acs[activeRawSlot - 1].header);
									}
									acs[activeRawSlot -1].thumbnail_acc.add(tmp1);									
								}
								
								vitcTmp[8]=(byte)0xFF;
								vitcTmp[9]=(byte)0xD9;
								vitcON=true;
								showThumbnail();							
							}
						}
					
					} else {
						if (seq == 0xFF) // header not present
							getHeader(activeRawSlot);
					}
				}
				
			 } else if (type == 0x05) {   
					if (seq == 0xFF) // if last packet send the stream
						sendMP3Stream(tmp);
				} else if (type == 0x03) { // LINE_ANALOG
					// Line data gathers across chunks and is joined on the final chunk; a single
					// final chunk is sent as it is.
					if (seq == 0xFF) {// if last packet send the stream
						if (data_acc[activeRawSlot - 1].data_acc.size() > 0) { 
							data_acc[activeRawSlot - 1].data_acc.add(tmp);
							byte[] tmp_x = convert(data_acc[activeRawSlot - 1].data_acc);
							sendDataStream(tmp_x,LINE_ANALOG);
							data_acc[activeRawSlot - 1].data_acc.clear();

						} else {
							sendDataStream(tmp,LINE_ANALOG);
						}
					} else {
						data_acc[activeRawSlot - 1].data_acc.add(tmp);
					}
				} else if (type == 0x04) {
					if (seq == 0xFF) {// if last packet send the stream
						sendDataStream(tmp,0x54434F50);
					}
				} else if (type == 0x06) { // data
					if (seq == 0xFF) {// if last packet send the stream
						if (data_acc[activeRawSlot - 1].data_acc.size() > 0) { 
							data_acc[activeRawSlot - 1].data_acc.add(tmp);
							byte[] tmp_x = convert(data_acc[activeRawSlot - 1].data_acc);
							sendDataStream(tmp_x,LINE_SDI);
							data_acc[activeRawSlot - 1].data_acc.clear();

						} else {
							sendDataStream(tmp,LINE_SDI);
						}
					} else {
						data_acc[activeRawSlot - 1].data_acc.add(tmp);
					}
				} else if (type == 0x0A) { //SUB RAW DATA
					if (seq == 0xFF) {
						int index=0;
						// Each sub-record is a two-byte big-endian length followed by that many
						// bytes. Example: 00 03 a b c gives length 0*256+3 = 3, body a b c, and
						// index 5; a length past the end stops the loop.
						while(index+1 < tmp.length){
							int tmp_len = tmp[index] & 0x00FF;
							tmp_len *= 256;
							tmp_len += tmp[index+1] & 0x00FF;
							if(tmp_len > tmp.length- index - 2)
								break;
							index+=2;
							byte[] cc = new byte[tmp_len];
							System.arraycopy(tmp,index,cc,0,tmp_len);
							index+=tmp_len;
							extract(cc);
						}
					}
				} else if (type == 0x0b) { //Header N 
					composeHeaderN(tmp,seq);
				} else if (type == 0x0C) { //Thumbnail N
					composeJpegN(tmp,seq);
				}

			}
		
		/**
		 * Walks the buffer from startByte. Returns false when a message is incomplete, keeping
		 * startByte on it, and true when everything was used or junk was found, with startByte
		 * back at 0. Example: ACK 02 19 15 02 00 00 plus checksum has nb 2, so 7 bytes are used
		 * and the message body is empty.
		 */
		protected boolean decode() {

			while(startByte < readBytesAvail){
				
				if(rawDataIsNext)
				{
					// The whole announced payload must be buffered before it is handled; otherwise
					// decode waits for the next read.
					if((startByte+bytesToReceive) <= readBytesAvail){ //all message received
						rawDataIsNext = false;
						// A payload shorter than 2 bytes has no type and sequence and is skipped.
						if(bytesToReceive < 2){//no data received
							if(log.isDebugEnabled())
								log.debug("ReceiveTask.decode - WARN bytes received < 2");
							startByte+=bytesToReceive;
							invalidRawData = false;
							continue;
						}else{
							// Payload for a slot outside 1 to 21 is skipped without decoding.
							if(invalidRawData){
								invalidRawData = false;
								startByte += bytesToReceive; 
								continue;
							}
							decodeRawData();
							startByte+=bytesToReceive;
						}	
					}else{
						return false; // message not finished
					}
				}else{				
					if(readBuffer[startByte] == 0x02){
						
						// At least the four header bytes are needed to read the length byte.
						if((startByte + 4) > readBytesAvail) // not enough data
							return false;
	
						// Low six bits give the bytes after the header: two opcode bytes plus
						// data, so at most 63; bit 0x40 marks a non-final segment.
						int nb = readBuffer[startByte + 3] & 0x3F;
						if((startByte + nb + 5) > readBytesAvail) //message not enough
							return false;
						// A length below 2 cannot hold an opcode and is treated as corruption: the
						// rest of the buffer is dropped.
						if(nb < 2){
							startByte = 0;
							return true;
						}
	
						int more = readBuffer[startByte + 3] & 0x40;
	
						int source = readBuffer[startByte + 2];
						
						byte destination = readBuffer[startByte + 1];
						int opcode = readBuffer[startByte + 4] & 0x00FF;
						opcode <<= 8;
						opcode += readBuffer[startByte + 5] & 0x00FF;
						byte[] message = new byte[nb-2];
						
						System.arraycopy(readBuffer, startByte+6, message, 0, nb-2);
						
						if (more != 0x40) {
							if (opcode == 0) { // ACK
								
									// While sendBigPacket waits on this slot, its ACK goes only to
									// the waiting thread; sendBigPacket sends its own ACK to the
									// frame after the final segment.
									if (sourceIsValid(source)) {
										MTDensiteMW cc = setMessageWrapper((byte)source,destination,opcode,message);
										if(monopol && monopol_slot == cc.getSource()){
											request.response(0);
										}else{
											updateFrame(cc);
										}
									}
									q_keep_alive.send("RESET");
							} else if (opcode == 1) {// NACK
								if (log.isDebugEnabled())
								log.debug("ReceiveTask.decode - NACK " +readBuffer[startByte + 6]+ " received from slot "
									+ readBuffer[startByte + 2]);
								
								// A NACK always reaches the frame, with the NACK code byte as
								// command object, and also ends the wait of a segmented send to
								// that slot.
								if (sourceIsValid(source)) {
									MTDensiteMW cc = setMessageWrapper((byte)source,destination,opcode,message);
									cc.setCommandObject(new Byte(readBuffer[startByte + 6]));
									updateFrame(cc);
									
									if(monopol && monopol_slot == cc.getSource()){
											request.response(1);
									} 
								}
								q_keep_alive.send("RESET");
							} else if (opcode == 43)// raw data - indicates that
													// raw data follows
							{
								// Payload length is the big-endian value of the first two data
								// bytes. Example: 01 2C gives 300; the payload follows right after
								// this packet's checksum.
								bytesToReceive = readBuffer[startByte + 6] & 0x00FF;
								bytesToReceive <<= 8;
								bytesToReceive += readBuffer[startByte + 7] & 0x00FF;
								activeRawSlot=source;
								
								// Per-slot accumulators are created on the first payload announced
								// for the slot; an invalid slot only marks the payload to be
								// skipped.
								if(sourceIsValid(activeRawSlot)){
									if ((acs[activeRawSlot - 1]) == null) {
										acs[activeRawSlot - 1] = new ThumbnailAcc();
									}
	
									if ((data_acc[activeRawSlot - 1]) == null) {
										data_acc[activeRawSlot - 1] = new DataAcc();
									}
									
									if (mpeg4_acc[activeRawSlot - 1] == null) {
										mpeg4_acc[activeRawSlot - 1] = new MPEG4Acc();
									}
									
								}else{
									invalidRawData = true;
								}
								
								rawDataIsNext = true;
								
							} else { //COMMANDS_MODE and SEGMENTED MESSAGE
								// A final packet joins a pending segmented message with the same
								// opcode; otherwise it goes to the frame alone. Either way
								// keep-alive is told traffic arrived.
								if (sourceIsValid(source)) {
									if (segmented_acc[source-1].isConstructing() && segmented_acc[source-1].getOpcode() == opcode) {
										byte[] all_message = segmented_acc[source-1].addLastMsg(opcode, message);
										if(all_message != null){
											temp_mw = setMessageWrapper((byte)source, destination,opcode, all_message);
											updateFrame(temp_mw);
										}
									}else{
										temp_mw = setMessageWrapper((byte)source, destination,opcode, message);
										updateFrame(temp_mw);
									}
								}
								q_keep_alive.send("RESET");
							}
						} else { // more - 1 segmented packet - must collects all
							// Non-final segments only build up; nothing reaches the frame until
							// the final one.
							if (sourceIsValid(source)) {
								segmented_acc[source-1].addFirstOrInnerMsg(opcode,message);
							}
							q_keep_alive.send("RESET");
						}
							
						// Skips four header bytes, nb bytes and the checksum.
						startByte += nb + 5;
					}else{
						// A byte other than STX where a packet should begin drops the rest of the
						// buffer.
						startByte = 0;
						return true; //this junk to the end - start new
					}
				}
			}
			startByte = 0;
			return true; //all bytes processed
		}
		
		/**
		 * Slots 1 to 21 match the 21-element tables, which are indexed by slot minus one.
		 */
		private boolean sourceIsValid(int src){
			return (src > 0 && src <= 21);
		}

		/**
		 * The channel is the byte just before type and sequence, the last byte of msg, and is
		 * stored without it at index channel minus one. Only a final sequence is accepted; a
		 * channel above 40 is rejected, and channel 0 throws and is logged.
		 */
		private void composeHeaderN(byte[] msg, int seq){
			try{
				if (seq == 0xFF) // packet last
				{
					int ch = readBuffer[startByte + bytesToReceive - 3] & 0x00FF;
					if(ch > 40){
						log.error("ReceiveTask.composeHeaderN - channel number out of range:"+ch);
						return;
					}
					if (log.isDebugEnabled())
						log.debug("ReceiveTask.composeHeaderN - received - SIZE="+msg.length+" FOR SLOT "+activeRawSlot+" INPUT NR "+ch);
					acs[activeRawSlot - 1].headerN[ch-1] = new byte[msg.length-1];//- byte is channel number
					System.arraycopy(msg, 0, acs[activeRawSlot - 1].headerN[ch-1], 0,msg.length-1);
					acs[activeRawSlot - 1].thumbnail_acc.clear();
				}else{
					log.error("ReceiveTask.composeHeaderN - bad end sequence: "+seq);
				}
			}catch (Exception e) {
				log.error("ReceiveTask.composeHeaderN", e);
			}
		}
		
		/**
		 * Sequence 0 starts a new image; every chunk is stored, and on 0xFF the channel is read
		 * from the last byte. A known header builds the image; otherwise the chunks are dropped
		 * and the header is requested.
		 */
		private void composeJpegN(byte[] msg, int seq)
		{
			try{
				
				if(seq == 0){
					if(acs[activeRawSlot - 1].thumbnail_acc.size() > 0)
						acs[activeRawSlot - 1].thumbnail_acc.clear();
				}
				acs[activeRawSlot - 1].thumbnail_acc.add(msg);
				if (seq == 0xFF) // packet last
				{	
					int ch = msg[msg.length-1] & 0x00FF;
					if (log.isDebugEnabled())
						log.debug("ReceiveTask.composeJpegN - THUBNAIL_N chunk seq FF from slot:"+activeRawSlot+" channel:"+ch);
					
					if(acs[activeRawSlot - 1].headerN[ch-1] != null){
						showThumbnailN(activeRawSlot - 1,ch-1);
					}else{
						if (log.isDebugEnabled())
							log.debug("ReceiveTask.composeJpegN - HEADER_N absent for slot:"+activeRawSlot+" channel:"+ch);
						acs[activeRawSlot - 1].thumbnail_acc.clear();
						getHeaderN(activeRawSlot, ch);
					}
				}
			}catch (Exception e) {
				log.error("ReceiveTask.composeJpegN", e);
			}
		}

		/**
		 * header and thumbnail_acc serve single-channel thumbnails, where the header is the first
		 * list element; headerN holds one header per channel, and tmp gathers header pieces from
		 * sub-records.
		 */
		class ThumbnailAcc {
			byte[] header;

			byte[][] headerN = new byte[MAX_INPUTS][];
			
			List tmp = new ArrayList();

			List thumbnail_acc = new ArrayList();

			public void completeTheHeader() {
				header = convert(tmp);
			}

			public void cleanHeader() {
				header = null;
			}
			
			public void cleanHeaderN() {
				for(int i=0;i<MAX_INPUTS;i++)
					headerN[i] = null;
			}
		}

		class DataAcc {
			List data_acc = new ArrayList();

		}

		/**
		 * One per slot; the lock is needed because decode uses it on the receive thread while
		 * cleanSlot clears it from the request thread.
		 */
		class SegmentedAcc{
			List segm_acc = new ArrayList();
			boolean constructing = false;
			
			int opcode = -1;
			
			int slot = -1;
			
			Object lock = new Object();

			/**
			 * Slot here is zero-based; log lines show slot+1 to match the packet source.
			 */
			public SegmentedAcc(int _slot)
			{
			  slot = _slot;
			}

			public int getSize(){
				synchronized(lock){
				  return segm_acc.size();
				}
			}

			public boolean isConstructing(){
				synchronized(lock){
					return constructing;
				}
			}

			public int getOpcode(){
				synchronized(lock){
					return opcode;
				}
			}

			public void addFirstMsg(int _opcode,Object _msg){
				synchronized(lock){
					segm_acc.clear();
					opcode = _opcode;
					segm_acc.add(_msg);
					constructing=true;
				}
			}
			
			/**
			 * builds the message depending on the current size of the accumulator
			 * @param _opcode
			 * @param _msg
			 */
			public void addFirstOrInnerMsg(int _opcode,Object _msg){
				// The first non-final packet starts a message; later ones must carry the same
				// opcode. A mismatch abandons the message and also drops that packet, so the next
				// non-final packet starts fresh.
				synchronized(lock){
					if(!(_msg instanceof byte[])) return;
					if(!constructing){
						if (log.isDebugEnabled())
						log.debug("ReceiveTask.decode - >>>> we received from frame the first packet of a segmented message size: "+((byte[])_msg).length+"source: "+(slot+1));
						segm_acc.clear();
						opcode = _opcode;
						segm_acc.add(_msg);
						constructing=true;
					}else{
						if (log.isDebugEnabled())
							log.debug("ReceiveTask.decode - >>>> we received from frame one inner packet of a segmented message size: "+((byte[])_msg).length+ "source: "+(slot+1));
						if(opcode == _opcode && segm_acc.size() > 0)
							segm_acc.add(_msg);
						else{
							segm_acc.clear();
							opcode = -1;
							constructing = false;
						}
					}
				}
			}
			
			/**
			 * Returns the joined message when a message with the same opcode is pending, otherwise
			 * null; either way the accumulator is left empty.
			 */
			public byte[] addLastMsg(int _opcode,Object _msg){
				synchronized(lock){
					if (log.isDebugEnabled())
						log.debug("ReceiveTask.decode - >>>> we received from frame last packet of a segmented message size: "+((byte[])_msg).length+"source: "+(slot+1));
					byte[] all_message = null; 
					if(opcode == _opcode && segm_acc.size() > 0){
						segm_acc.add(_msg);
						all_message = convert(segm_acc);
						segm_acc.clear();
						constructing=false;
						opcode=-1;
					}
					else{
						segm_acc.clear();
						constructing=false;
						opcode=-1;
					}
					return all_message;
				}
			}
			public void clear(){
				synchronized(lock){
					segm_acc.clear();
					opcode = -1;
					constructing=false;
				}
			}
			
		}

		private void composeMPEG4N(byte[] msg, int sequence, int slot)
		{
			int len = msg.length;
			if (len < 2)
				return;
			int msg_crc = ((msg[len-2] & 0xFF) << 8) | (msg[len-1] & 0xFF);
			
			long calc_crc=0;
			
			for(int i=0;i<len-2;i++)
				calc_crc+=(msg[i] & 0xFF);
			
			calc_crc = (~calc_crc + 1) & 0xFFFF;
			
			// prevSequenceNumber -1 means no chunk yet, so the first chunk is never flagged.
			int prevSeqNr = mpeg4_acc[slot-1].prevSequenceNumber;
			
			if(mpeg4_acc[slot-1] != null)
			{
				// Sequence numbers must step by one modulo 256 (255 is followed by 0); on a gap
				// the chunk's first byte is set to 0xFF before it is passed on.
				if( prevSeqNr != -1 && ((prevSeqNr + 1)%256) != sequence) 
				{
					log.warn("composeMPEG4N - bad SEQUENCE!, prev="+prevSeqNr+" curent="+sequence);
					msg[0]=(byte)-1;
					System.out.println("composeMPEG4N - bad SEQUENCE!, prev="+prevSeqNr+" curent="+sequence);
				}
				mpeg4_acc[slot-1].prevSequenceNumber=sequence;
				
			}
			MTDensiteMW cc = new MTDensiteMW();
			cc.setSource((byte) slot);
			cc.setCommandType(MPEG_TS);
			cc.setMessage(msg);
			
			q_keep_alive.send("RESET");
			updateFrame(cc);
		}
		
		/**
		 * Builds a message carrying the packet's source, destination, opcode as command type and
		 * data bytes.
		 */
		private MTDensiteMW setMessageWrapper(byte _source, byte _destination, int _opcode, byte[] _message){
			MTDensiteMW mw = new MTDensiteMW();
			mw.setSource(_source);
			mw.setDestination(_destination);
			mw.setCommandType(_opcode);
			mw.setMessage(_message);
			return mw;
		}
	}
	
	/**
	 * Expects {"CLEAN_SLOT", n} with n zero-based from 0 to 20 and clears that slot's segment
	 * accumulator; a non-numeric n is caught and logged.
	 */
	private void cleanSlot(String[] _data){
		try{
			int slotNr = Integer.parseInt(_data[1]);
			if("CLEAN_SLOT".equals(_data[0]) && (slotNr >= 0 && slotNr <= 20)){
				log.warn("RequestTask.run - received CLEAN_SLOT "+(slotNr+1));
				if(update != null){
					update.segmented_acc[slotNr].clear();
				}
			}
		}catch (Exception e) {
			log.error("clearSlot - ",e);
		}
	}

	/************************* MPEG 4 *****************************/
	class MPEG4Acc
	{
		List tmp = new ArrayList();
		List mpeg4_acc = new ArrayList();
		
		/**
		 * Last sequence number seen for the slot, -1 until its first chunk.
		 */
		int prevSequenceNumber = -1;
		int bitCountReceived = 0;
                int msgCountReceived = 0;
		long countStartTime = 0;
	}
	/************************* MPEG 4 END *****************************/
}
