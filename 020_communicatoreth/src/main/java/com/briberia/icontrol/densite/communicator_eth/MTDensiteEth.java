/*
 * Opens a TCP link to a frame controller on port 5100, packs outgoing commands into checksummed
 * packets and parses the incoming byte stream into MTDensiteMW messages that reach an
 * MTDensiteFrame through a per-connection frame queue. discover() starts a KeepAliveTask, which
 * runs mainInit(); when the socket opens, initMainObjects() creates the MTDensiteFrame, a
 * RequestTask that drains q_request and writes packets, and a ReceiveTask that decodes replies,
 * raw data blocks and thumbnails and hands them to updateFrame(). Traffic posts RESET to
 * q_keep_alive; silence makes the keep-alive thread poll the controller, reconnect, or reset the
 * controller over port 5110. StateManager serializes standby, online, reset and remove requests
 * and replays one that arrives while connecting or resetting once the state changes. The threads
 * coordinate through the volatile flags init, eth_dev_id, stop_start and monopol.
 */
package com.briberia.icontrol.densite.communicator_eth;

import com.briberia.icontrol.densite.services.MTDensiteFrame;
import com.briberia.icontrol.densite.tools.DensiteBitRate;
import com.briberia.icontrol.densite.tools.MTDensiteMW;
import com.briberia.icontrol.tools.MTQueue;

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
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

public class MTDensiteEth {
	
	private static Logger log = Logger.getLogger(MTDensiteEth.class);
	
	/**
	 * Command-type values that ReceiveTask puts on the MTDensiteMW messages it builds from raw
	 * data blocks: LINE_SDI for type 6 data, MP3 for type 5 audio, JPEG for assembled thumbnails
	 * and LINE_ANALOG for type 3 data. All four exceed 0xFFFF, the largest two-byte opcode decode
	 * can produce, so they cannot collide with controller opcodes.
	 */
	public static final int LINE_SDI = 0x00010000;
	
	public static final int MP3 = 0x004D5033;
	
	public static final int JPEG = 0x49504547;

	public static final int LINE_ANALOG = 0x4C494E45;   //LINE

	/**
	 * Timeouts in milliseconds. KeepAliveTask waits KEEP_ALIVE on its queue while the link is up,
	 * DISCO_TIME while init is false, and DEVID_TIME until ReceiveTask has seen the DEV_ID packet
	 * or right after a controller reset; resetCommunicator also sleeps DEVID_TIME after resetting
	 * the controller.
	 */
	public static final int KEEP_ALIVE = 3000;
	
	public static final int DISCO_TIME = 5000;
	
	public static final int DEVID_TIME = 10000;
	
	/**
	 * Port that resetTargetConnection opens for a controller reset; the data connection itself
	 * uses port 5100.
	 */
	public static final int RESET_CONNECTION_PORT = 5110; 
	
	/**
	 * Polls sent without any answer before KeepAliveTask rebuilds the connection: the first poll
	 * sets counter to 1, two more timeouts resend it, and the timeout after the third poll
	 * triggers the reconnect.
	 */
	public static final int KEEP_ALIVE_RETRIES = 3;
	
	/**
	 * Channels per slot for per-channel thumbnails; composeHeaderN and composeJpegN accept channel
	 * numbers 1 to MAX_INPUTS and store channel ch at headerN[ch-1].
	 */
	public static final int MAX_INPUTS = 40;
	
	/**
	 * Raw block type codes, read from the second-to-last byte of a raw block; decodeRawData sends
	 * TYPE_HEADER_N blocks to composeHeaderN and TYPE_JPEG_N blocks to composeJpegN.
	 */
	public static final int TYPE_HEADER_N = 0x0b;
	
	public static final int TYPE_JPEG_N = 0x0c;
	
	public static final int TYPE_LINESCOPE_N = 0x0d;

	public static final int TYPE_MP3_N = 0x0e;
	
	/**
	 * Failed sends (timeout or NACK) of one big-packet segment that sendBigPacket tolerates; after
	 * the third failure the rest of the message is abandoned.
	 */
	private static final int MAX_BIG_PACKET_TRANSMISSION = 3;
	
	/**
	 * Controller variants. ReceiveTask sets cpu_eth_type from each DEV_ID packet, with bytes 6 and
	 * 7 equal to 0xFF 0xFD meaning CPU_ETH_2; for CPU_ETH_2 it requests the raw data routing
	 * config, and updateFrame checks the reply instead of forwarding it.
	 */
	private static final int CPU_ETH = 0;
	
	private static final int CPU_ETH_2 = 1;
	
	private int cpu_eth_type;
	
	/**
	 * Controller address used for ports 5100 and 5110, taken from the ip tag of the
	 * identification; used_ip holds the primaryIP tag, which getUsedIP prefers for a secondary
	 * server.
	 */
	String ip = "";

	String used_ip = "";
	
	InputStream socketReader;
	
	OutputStream out;
	
	//Small thread for sending requests to density
	RequestTask request;
	
	//Thread executed on receiving from density
	ReceiveTask update;
	
	//Keep alive thread
	KeepAliveTask keep_alive;
	
	//Queue for sending message to request thread
	MTQueue q_request = new MTQueue();
	
	//Queue for sending message to keep alive thread
	MTQueue q_keep_alive = new MTQueue();
	
	//Main thread running  
	volatile boolean main_run = true;
	
	//Flag that signal that initConnection succeed.
	volatile boolean init = false;
	
	// if true then start, stop otherwise
	volatile boolean stop_start = false;

	//indicator for successful dev id communication
	volatile boolean eth_dev_id = false;
	
	volatile boolean job_done = true;
	
	MTDensiteMW temp_mw;
	
	// Frame queue used to forward network message services.
	MTQueue frame_queue;

	//Socket on Port 5100
	Socket socket = null;
	
	// Number of retries
	int connectRetrys = 0;

	//required bytes in order to receive a complete message in ReceiveTask		
	int bytesToReceive = 0;
	
	/**
	 * Set by decode after a raw data announcement: the next bytesToReceive bytes of the stream are
	 * a raw block with no packet framing, and decode consumes them before looking for another
	 * start byte.
	 */
	boolean rawDataIsNext = false;
	
	int cnn = 0;
	
	/**
	 * While true, decode sends ACKs from monopol_slot to RequestTask.response instead of
	 * updateFrame, so sendBigPacket can wait for each segment's answer; -10 in monopol_slot means
	 * no slot, since valid sources are 1 to 21.
	 */
	volatile boolean monopol = false;
	
	int monopol_slot = -10;

	/**
	 * Trailer for the next plain thumbnail: a type 2 final chunk moves its last eight bytes here
	 * and indexes 8 and 9 get 0xFF 0xD9; showThumbnail appends all ten bytes only when vitcON is
	 * set and then clears the flag.
	 */
	byte[] vitcTmp = new byte[10];
	
	boolean vitcON = false;

	//Internal message receiverer for different services.
	MTDensiteFrame df;
	
	/**
	 * Bytes read since totalByteCount_StartTime; calculateBitRate reports and clears them roughly
	 * once a second. Both live in the outer object, and each new ReceiveTask restarts the window.
	 */
	private int totalByteCountReceived = 0;
	
	private long totalByteCount_StartTime;
	
	String frameName = "densite";
	
	String serverType = "standalone";
		
	/**
	 * Receives each connectionStatus change through notifyListener, on whichever thread made the
	 * change.
	 */
	MTDensiteEthListener connectionListener = null;
	
	/**
	 * Status passed to the listener: 0 while not connected, 1 once the port 5100 socket is open, 2
	 * when checkRawDataRouting stops retrying after repeated routing mismatches.
	 */
	private int connectionStatus = 0;
	
	//milliseconds
	private int WAIT_BETWEEN_MESSAGES = 22; 
	
	/**
	 * Consecutive failures of the current big-packet segment; the pause before a resend is 100 ms
	 * times this count, and it goes back to 0 after a confirmed segment or an abort.
	 */
	private int bigPacketNackCounter;
	
	/**
	 * Second byte of the DEV_ID packet, sign-extended from a byte; checkRawDataRouting compares it
	 * with the first byte of the routing config reply.
	 */
	int destination;
	
	public StateManager stateManager = new StateManager();
	
	/**
	 * Routing mismatches since the last give-up: the first two schedule a reconnect, the third
	 * resets the count to 0 and reports status 2 instead.
	 */
	public int counterRawDataDisabled = 0;

	/** Creates a new instance of MTDensiteEth */
	public MTDensiteEth(String identif)  {
		// Only the ip, primaryIP, name and serverType tags are read; no thread is started here,
		// that happens in discover().
		super();
		log.info("<init> - identification ss: " +identif);
		parseIdentification(identif);
	}
	
	/**
	 * The current status is pushed at once, so a listener attached after connecting still learns
	 * the state.
	 */
	public void setMTDensiteEthListener(MTDensiteEthListener connectionListener) {
		this.connectionListener = connectionListener;
		notifyListener();
	}
	
	private void notifyListener() {
		if(connectionListener!=null)
			connectionListener.connectionStatus(ip, connectionStatus);	
	}
	
	/**
	 * Method for parsing the identification string 
	 */
	public void parseIdentification(String id) {		
		// get ip
		String dataName="ip";
		// Each value is taken from the first tag pair found; it starts after the opening tag,
		// whose length is the tag name plus two. Example: "<name>F1</name>" gives begin 0, start
		// 0+4+2=6 and end 8, so frameName becomes "F1". A missing tag leaves the field at its
		// previous value, and a null id leaves all four unchanged.
		if(id == null)
			return;	
		int beginIndex = id.indexOf("<"+dataName+">");
		int endIndex = id.indexOf("</"+dataName+">");		
		if (beginIndex != -1 && endIndex != -1) 
			this.ip = id.substring(beginIndex+dataName.length()+2, endIndex);
		
		// get primaryIP
		dataName="primaryIP";
		if(id == null)
			return;	
		beginIndex = id.indexOf("<"+dataName+">");
		endIndex = id.indexOf("</"+dataName+">");		
		if (beginIndex != -1 && endIndex != -1) 
			this.used_ip = id.substring(beginIndex+dataName.length()+2, endIndex);
		
		// get frame name
		dataName="name";
		if(id == null)
			return;	
		beginIndex = id.indexOf("<"+dataName+">");
		endIndex = id.indexOf("</"+dataName+">");		
		if (beginIndex != -1 && endIndex != -1) 
			this.frameName = id.substring(beginIndex+dataName.length()+2, endIndex);
		
		// get server type
		dataName="serverType";
		if(id == null)
			return;	
		beginIndex = id.indexOf("<"+dataName+">");
		endIndex = id.indexOf("</"+dataName+">");		
		if (beginIndex != -1 && endIndex != -1) 
			this.serverType = id.substring(beginIndex+dataName.length()+2, endIndex);		
	
	}
	
	public String getFrameName(){
		return frameName;
	}
	
	
		   
	/**
	 * stop_start is set before the thread starts, so startCommunicator refuses a second start and
	 * stopCommunicator and resetCommunicator know there is a connection to tear down. Each call
	 * creates a new KeepAliveTask, which makes the first connection attempt itself.
	 */
	public void discover() { //for eth
		stop_start = true;
		try {
			keep_alive = new KeepAliveTask();
			keep_alive.start();
		} catch (Exception exc) {
			log.error("discover - Error starting the keep alive task for " + this.ip, exc); 	
		}
	}
	
	/**
	 * In this method, the initialization requests for density are handled.
	 * If the status is ok, all necessary components are activated
	 */
	public void mainInit(){
		// Called from KeepAliveTask. The CONNECTING state makes StateManager park incoming
		// commands while the blocking connect runs; the following change to ON_LINE or STAND_BY
		// lets checkWaitingCommand replay a parked command. The init flag also steers
		// KeepAliveTask's timeouts.
		if(isValid(this.ip)){
			stateManager.changeState(StateManager.CONNECTING);
			init = initConnection();
			if(init){
				initMainObjects();
				stateManager.changeState(StateManager.ON_LINE);
			}else{
				stateManager.changeState(StateManager.STAND_BY);
			}
		}
	}
	
	/*
	* initConnection
	* First, the socket is created to the transmitted IP address, then the
	* input and output stream are created.
	* The init flag is set to the appropriate return value.
	*/
	protected boolean initConnection(){		
		// Status 0 is reported before connecting and 1 on success. On failure the partly opened
		// socket and streams are shut down and closed, each step in its own try so a failing close
		// does not skip the others, then status 0 is reported again and false returned.
		try{
			connectionStatus = 0;
			notifyListener();
			// Blocking connect with no explicit timeout. The streams are shared: RequestTask and
			// KeepAliveTask write to out, ReceiveTask reads socketReader.
			socket = new Socket(ip,5100);
			socketReader=socket.getInputStream();
			out=socket.getOutputStream();
			connectionStatus = 1;
			notifyListener();
			log.warn("initConnection - socket 5100 created");
			return true;
		}catch(NoRouteToHostException exc) {
			log.error("initConnection - port 5100 error 1", exc);			
		}catch(UnknownHostException exc) {
			log.error("initConnection - port 5100 error 2", exc);
		}catch(BindException exc){
			log.error("initConnection - port 5100 error 3", exc);
		}catch(ConnectException exc) {
			log.error("initConnection - port 5100 error 4", exc);
		}catch(IOException exc) {
			log.error("initConnection - port 5100 error 5", exc);
		}
		catch(Exception e) { log.error("initConnection - port 5100 error 6", e); }
		if(socket != null){
			try{
				socket.shutdownInput();
			}catch(IOException ex){
				log.error("initConnection - port 5100- shutdown", ex); 
			}
			
			try{
				if(socketReader != null)
					socketReader.close();
			}catch(IOException ex){
				log.error("initConnection - port 5100 - close socketReader", ex);
			}
			
			try{
				if(out != null)
					out.close();
			}catch(IOException ex){
				log.error("initConnection - port 5100 - out", ex);
			}
			
			try{
				socket.close();
			}catch(IOException ex){
				log.error("initConnection - port 5100 - socket close", ex);
			}
		}
		else
			log.error("initConnection - port 5100 - socket is null");
		connectionStatus = 0;
		notifyListener();
		return false;
	}
	
	/**
	 * Removes references to allow gc
	 */
	private void cleanUp() {
		// Lets the MTDensiteFrame release its resources and drops the reference; frameQueueMessage
		// forwards nothing while df is null.
		if(df != null) {
			df.cleanUp();
			df = null;
		}
	}	
	
	/**
	 * This method sends all messages to the frame's queue.
	 */
	private void frameQueueMessage(Object msg) {
		// Messages are dropped while either the frame or its queue is missing, which is the case
		// before initMainObjects and after stopCommunicator or cleanUp.
		if(df != null && frame_queue != null) {
			frame_queue.send(msg);
		}
	}
	
	/*
	* isValid
	* is the IP-address
	*/
	protected boolean isValid(String ip) {
		return true;
	}	
	
	/**
	* This method resets the complete connection to the device
	*/	
	public void resetTarget() {
		
		// Guarded by init, so once it has run further calls do nothing until the next successful
		// initConnection. Clearing init and eth_dev_id makes KeepAliveTask use its longer timeouts
		// and call mainInit again; STOP ends RequestTask's loop, and closing the socket ends
		// ReceiveTask's blocking read. It is called from all three worker threads as well as from
		// the command methods.
		if (init) {
			log.warn("resetTarget - executing ... for " +this.ip);	
	
			init = false;	
		eth_dev_id = false;
	
		try{
			q_request.send("STOP");
		}		
	
		catch(Exception exc){
			log.error("resetTarget - error on sending STOP to q_request for " + this.ip, exc);
		}
		
		try {
					
			// Input is shut down before the streams and socket are closed; every close has its own
			// try so one failure does not keep the rest from running.
			if(socket != null)
				socket.shutdownInput();
		}catch(Exception exc) {
			log.error("resetTarget - error on socket.shutDownInput{} for " + this.ip, exc);
		}
		
		try {
			if(socketReader != null)
				socketReader.close();
		}catch(Exception exc) {
			log.error("resetTarget - error on closing socket's InpusStream for " + this.ip, exc);
		}
		
		try {
			if(out != null)
				out.close();
		}catch(Exception exc) {
			log.error("resetTarget - error on closing socket's OutputStream for " + this.ip, exc);
		}
		
		try{
			if(socket != null) {
				socket.close();
				log.warn("resetTarget - Socket on port 5100 closed for " + this.ip);
			}
		}catch(Exception exc){
			log.error("resetTarget - error on closing socket o port 5100 for " + this.ip, exc);
		}
		try {
			log.info("resetTarget - sending STOP_ALL to frame_queue; DF should receive it for " + this.ip);
			// STOP_ALL asks the MTDensiteFrame to stop its services; it has to be queued before
			// cleanUp, since frameQueueMessage forwards nothing once df is null.
			frameQueueMessage("STOP_ALL");
		}catch(Exception exc) {
			log.error("resetTarget - error on sending STOP_ALL to frame_queue for " + this.ip, exc);
		}
		connectionStatus = 0;
		notifyListener();		
		cleanUp();
		} else {
			log.warn("resetTarget NOT EXECUTING- init=FALSE ... for " +this.ip);	
		}
	}
	
	/**
	 * In this method, all new components are initialized
	 */
	public void initMainObjects(){
		
		//Create the new object MTDensiteFrame and start the RequestTask, which handles the configurations
		try{
			// A new frame queue and MTDensiteFrame are built for each successful connect. The
			// token joins the server address from getUsedIP, the frame name and a fixed suffix:
			// host "srv" and name "F1" give "srv_F1_Densite". The frame gets q_request, so
			// requests it produces reach RequestTask.
			String usedIP = getUsedIP();
			String frameToken = usedIP + '_' + frameName +"_Densite";
			frame_queue = new MTQueue();
			df = new MTDensiteFrame(q_request, frame_queue, frameToken, frameName, usedIP); //MTDensiteFrame is transmitted the queue, which is also fed in the RequestTask
			df.setFrameName(frameName);
			df.initMainComponents();
		}catch(Exception exc) {
			log.error("initMainObjects - init MTDensiteFrame failed", exc);
		}
		
		try{
			// RequestTask is started before ReceiveTask because ReceiveTask uses it for the
			// routing config request and for big-packet answers, and KeepAliveTask sends its polls
			// through it.
			request = new RequestTask();
			request.start();
		}catch(Exception exc){
			log.error("initMainObjects - init RequestTask failed", exc);
		}
		
		//Start the ReceiveTask if needed.
		try{
			// Without an input stream no ReceiveTask runs, and no DEV_ID can arrive to set
			// eth_dev_id.
			if(socketReader != null){
				update = new ReceiveTask();
				update.start();									
			}
		}catch(Exception exc){
			log.error("initMainObjects - init ReceiveTask failed", exc);
		}
	}	
	
	/**
	 * Communication state messages go to the keep alive queue, the raw data routing
	 * configuration is checked, all other messages are forwarded to the frame's queue
	 */	
	protected void updateFrame(MTDensiteMW mw){		
		
		// Command type 17 goes to q_keep_alive as the MTDensiteMW itself, which KeepAliveTask
		// counts as an answer to its poll; such messages are not forwarded to the frame. On
		// CPU_ETH_2 the routing config reply (opcode 0x1035 from source 0x15) is logged and
		// checked but not forwarded either. Everything else, including ACKs, NACKs and synthesized
		// raw-data messages, goes to the frame queue.
		if(mw.getCommandType()==17) {
			q_keep_alive.send(mw);	//resets keep alive timeout
		}else if (MTDensiteEth.CPU_ETH_2 == cpu_eth_type && mw.getSource() == 0x15 &&  mw.getCommandType() == 0x1035) {
			log.warn("msg RAW_DATA_ROUTING_CONFIG received, state=" + mw.getMessage()[1]);
			
			showMessage("1035",mw.getMessage());
			
			checkRawDataRouting(mw);		
			
			q_keep_alive.send("RESET"); 	//reset keepalive
		}	
		else{
			frameQueueMessage(mw);
			q_keep_alive.send("RESET"); 	//reset keepalive
		}		
	}
	
	
	/** Sending commands:
	 * this method used by StateManager only, can be called from different threads !!
	 */
	public synchronized void stopCommunicator(boolean standby) {
		
		// Synchronized with resetCommunicator and startCommunicator. If running, keep_running is
		// cleared, the keep-alive thread interrupted and sent STOP, the frame told to stop, and
		// resetTarget closes the link. The code after the if runs even when nothing was running,
		// so standby and remove end in STAND_BY with no frame queue and no frame.
		if (stop_start) {

			log.warn("stopCommunicator - stopping communicator for " + this.ip);
			
			try {
				keep_alive.resetTask();
				keep_alive.interrupt();
				q_keep_alive.send("STOP");
				frameQueueMessage("STOP_ALL");
			} catch (Exception exc) {
				log.error("stopCommunicator - 1 for " + this.ip, exc);
			}
						
			try {				
				resetTarget();						
			} catch (Exception exc) {
				log.error("stopCommunicator - 2 for " + this.ip, exc);
			}
		}
		connectionStatus = 0;
		notifyListener();	
		this.frame_queue = null;
		cleanUp();
		stop_start = false;
		stateManager.changeState(StateManager.STAND_BY);
	}
	
	/** Sending commands:
	 * this method used by StateManager only, can be called from different threads !!
	 */
	public synchronized void resetCommunicator() {
		
		log.warn("resetCommunicator");
		// The running flag is remembered so the communicator can be restarted afterwards. Order:
		// state RESETTING; if running, stop the keep-alive thread and the link, then wait 2 s;
		// reset the controller through port 5110; wait DEVID_TIME; finally discover() under
		// CONNECTING if it was running, else STAND_BY. The caller is blocked for at least about 10
		// s, 12 s when it was running.
		boolean last_stop_start = stop_start;
		
		try{
			
			stateManager.changeState(StateManager.RESETTING);
			if(stop_start) {
			
				stop_start = false;
				
				try {
					keep_alive.resetTask();
					keep_alive.interrupt();
					q_keep_alive.send("STOP");
					frameQueueMessage("STOP_ALL");
				} catch (Exception exc) {
					log.error("resetCommunicator - stoping keepAliveTask for" + ip, exc);
				}
				
				try {
					resetTarget();
				} catch (Exception exc) {
					log.error("resetCommunicator - executing resetTarget for" + ip, exc);
				}			
			
				try {
					Thread.sleep(2000);	
				} catch (Exception e) {
					log.error("resetCommunicator - for " + ip,e);
				}
			}
			
			log.warn("resetCommunicator - calling resetTargetConnection() for " + ip);
			
			resetTargetConnection();			
			
						
			try {
				Thread.sleep(DEVID_TIME);	
			} catch (Exception e) {
				log.error("resetCommunicator - for " + ip,e);
			}			
			if(last_stop_start) { //the target was operational before this reset
				log.warn(" resetCommunicator - calling discover() to create and start KeepAliveTask for " + ip);
					try {      				    
						stateManager.changeState(StateManager.CONNECTING);
						discover();
					} catch (Exception exc) {
						log.error("resetCommunicator - error creating, starting KeepAliveTask for " + ip, exc);
						stateManager.changeState(StateManager.STAND_BY);
					}
			}else{
				stateManager.changeState(StateManager.STAND_BY);
			}
		
		} catch(Exception ex) {
			log.error("resetCommunicator - Not able to reset the densite frame for " + ip, ex);	
			// If anything escapes the inner tries, the state falls back to ON_LINE or STAND_BY
			// according to the remembered flag, which also lets a parked command run.
			stateManager.changeState(last_stop_start?StateManager.ON_LINE:StateManager.STAND_BY);
		}		
	}
	
	/** Sending commands.
	 * It does not call StateManager!!
	 */
	public synchronized void startCommunicator() {
		// Not checked against StateManager's state; stop_start alone keeps a second KeepAliveTask
		// from being started.
		try {
			if(!stop_start) {	
				log.warn("startCommunicator - accepted for " + this.ip);
				discover();
			} else {
				log.warn("stARTCommunicator - rejected: already started for " + this.ip);
			}
		}catch(Exception exc) {
			log.error("startCommunicator - for " + this.ip, exc);
		}
	}
	
	/** Reset the target controller:
	 * connects to 5110, waits DEV_ID, answer with ACK and reads data (maybe DEV_ID  1,1 comes)
	 */
	public boolean resetTargetConnection() {
		
		// Opens port 5110, waits up to 10 s for a DEV_ID packet (start byte 2, source 0x15, opcode
		// bytes 0x00 0x13), answers with a fixed seven-byte reply, then reads and discards up to
		// ten more chunks 50 ms apart before closing everything. Returns true when this ran
		// without an exception, even if the first packet was something else; a timeout or connect
		// failure returns false.
		final byte CC = 2;
		
		byte[] readBuffer = new byte[1000]; 
		
		int readBytesAvail = 0;
		
		int tmpcount = 0;
		
		boolean jobdone = false;
		
		Socket resetSocket = null;
		
		InputStream r_in = null;
		
		OutputStream r_out = null;
		
		try{									
			
			log.warn("resetTargetConnection - Connecting to port " + RESET_CONNECTION_PORT + " for " + this.ip);
		
			resetSocket = new Socket(this.ip, RESET_CONNECTION_PORT);
			r_in = resetSocket.getInputStream();
			r_out = resetSocket.getOutputStream();

			resetSocket.setSoTimeout(10000);					
								
			//waiting until density answers with DEV ID , if not after 10 seconds, exception caught
			log.info("resetTargetConnection - Waiting for the DEV_ID message from the controller on port 5110 for " + ip ); 
								
			// One read of at most 100 bytes is expected to hold the DEV_ID packet, and only bytes
			// 0, 2, 4 and 5 are checked. With the 10 s read timeout set above, no data at all
			// raises SocketTimeoutException.
			tmpcount = r_in.read(readBuffer, readBytesAvail, 100);  
			if(tmpcount > 0){
				
				if(readBuffer[0] == CC && readBuffer[2] == 0x15 && readBuffer[4] == 0x00 && readBuffer[5] == 0x13){
					
					log.warn("resetTargetConnection - DEV_ID from port " + RESET_CONNECTION_PORT + " received; sending ACK on port " + RESET_CONNECTION_PORT + " for " + this.ip); 
					//write bytes ack
					byte[] rrr = {0x2,0x15,0x19,0x2,0x00,0x00,0x32};
					r_out.write(rrr);					
				}							
				else
					log.error("resetTargetConnection - Something else received instead DEV_ID from port " + RESET_CONNECTION_PORT + " for " + this.ip);										
			}				
			else				
				log.error("resetTargetConnection - Didn't receive DEV_ID after connecting to port " + RESET_CONNECTION_PORT + " for " + this.ip);			
			
			// Drains what the controller sends after the reply, possibly a second DEV_ID; -1 ends
			// the loop early, and a 10 s read timeout here also leaves jobdone false.
			for(int i=0; i < 10; i++){
				int tt = r_in.read(readBuffer, readBytesAvail, 100);							
				Thread.sleep(50);
			if(tt == -1)
					break;
			}							
			jobdone = true;
							
		}catch(SocketException ex1) {
			log.error("resetTargetConnection - port " + RESET_CONNECTION_PORT + " setSoTimeout? error for " + ip, ex1);			
		}catch(SocketTimeoutException ex2) {
			log.error("resetTargetConnection - timeout waiting DEV_ID from " + RESET_CONNECTION_PORT + " for " + ip, ex2);			
		}catch(Exception exc) {
			log.error("resetTargetConnection - exception for " + ip, exc);
		}
		
		// The cleanup mirrors initConnection: input shutdown, then the streams, then the socket,
		// each in its own try.
		try {
			if(resetSocket != null)
				resetSocket.shutdownInput();
		}catch(Exception exc) {
			log.error("resetTargetConnection - err. closing " + RESET_CONNECTION_PORT + " input for " + ip, exc);
		}	
		
		try {
			if(r_in != null)
				r_in.close();
		}catch(Exception exc) {
			log.error("resetTargetConnection - err. closing " + RESET_CONNECTION_PORT + " r_in for " + ip, exc);
		}		
		
		try {
			if(r_out != null)
				r_out.close();
		}catch(Exception exc) {
			log.error("resetTargetConnection - err. closing " + RESET_CONNECTION_PORT + " r_out for " + ip, exc);
		}	
		
		try {
			if(resetSocket != null){
				resetSocket.close();
				log.error("resetTargetConnection - closing socket on " + RESET_CONNECTION_PORT + " for " + ip);
			}
		}catch(Exception exc) {
			log.error("resetTargetConnection - err. closing " + RESET_CONNECTION_PORT + " socket for " + ip, exc);
		}
		resetSocket = null;
		r_in = null;
		r_out = null;
		return jobdone;			
	}

	/**
	 * Order: the icontrol.longid.prefix property; for serverType "secondary", used_ip if it has
	 * more than seven characters; then the icontrol.server.hostname property; then the local host
	 * address; "unknown_server" if that lookup throws. Example: a secondary server with primaryIP
	 * "abc" and neither property set gets the local host address.
	 */
	public String getUsedIP() {
		String prefix = System.getProperty("icontrol.longid.prefix");
		 
		if (prefix != null) {
			return prefix;
		}
			
		String tmp =System.getProperty("icontrol.server.hostname"); 
		if((serverType!=null) && serverType.equals("secondary"))
		{
			try {
				if(used_ip!=null && used_ip.length() > 7 ){	 
					return used_ip;
				}
				return ((tmp == null)?(InetAddress.getLocalHost().getHostAddress()):tmp);
			} catch(Exception exc) {
				log.error("getUsedIP - secondary",exc);
				return "unknown_server";
			}
		}else {
			if(tmp != null) {
				return tmp;
			}
			try {
				return InetAddress.getLocalHost().getHostAddress();
			} catch(Exception exc) {
				log.error("getUsedIP - not secondary",exc);
				return "unknown_server";
			}
		} 

	}
	/**
	 * calls the services methods, not allowed if resetting or connecting
	 */
	public boolean stateChangeIsValid(String command) {
		// The four command names are matched ignoring case; any other name, or any command while
		// RESETTING or CONNECTING, yields false. A null command throws NullPointerException.
		return ((command.equalsIgnoreCase("standby") ||
				command.equalsIgnoreCase("online") ||
				command.equalsIgnoreCase("remove") ||
		command.equalsIgnoreCase("reset")) && this.stateManager.currentState != StateManager.RESETTING
		&& this.stateManager.currentState != StateManager.CONNECTING);
	}
	
	/**
	 * Every command and state change locks SYNC_OBJECT. A command refused during CONNECTING or
	 * RESETTING stays in currentCommand, a later command overwrites it, and checkWaitingCommand
	 * retries it at the next real state change. The communicator methods call changeState on the
	 * same thread while the lock is held, which the re-entrant monitor allows; during a long
	 * reset, commands and state changes from other threads wait until it returns.
	 */
	public class StateManager {
		
		Object SYNC_OBJECT = new Object();
		
		int currentCommand = NO_CMD;
		
		final static int NO_CMD = 0;
		
		final static int STAND_BY_CMD = 1;
		
		final static int ON_LINE_CMD = 2;
		
		final static int RESET_CMD = 3;
		
		final static int REMOVE_CMD = 4;
		
		/**
		 * Index into stateName for logging; starts at STAND_BY.
		 */
		int currentState = STAND_BY;
		
		final static int STAND_BY = 0;
		
		final static int CONNECTING = 1;
		
		final static int ON_LINE = 2;
		
		final static int RESETTING = 3;
		
		String[] stateName = {"standby", "connecting", "online", "resetting"};		
		
		/**
		 * Unlike online, start does not look at currentState; startCommunicator decides from
		 * stop_start alone, and the command is cleared afterwards so nothing is replayed.
		 */
		public void start() {	
			
			synchronized(SYNC_OBJECT) {	
				
				log.debug("*** StateManager - TRY CMD <start>, currentState="+stateName[currentState]);
				currentCommand = ON_LINE_CMD;	
				log.debug("*** StateManager - ACCEPTED CMD <start>");
				startCommunicator();
				currentCommand = NO_CMD;
			
			}
		}		
		
		/**
		 * A refused standby stays parked as STAND_BY_CMD; an accepted one clears the command
		 * before stopCommunicator, whose change to STAND_BY would otherwise replay it.
		 */
		public void standby() {		
			synchronized(SYNC_OBJECT) {	
			
			
				log.debug("*** StateManager - TRY CMD <standby>, currentState="+stateName[currentState]);
				currentCommand = STAND_BY_CMD;					
			
				if(currentState != RESETTING && currentState != CONNECTING) {	
					
					log.debug("*** StateManager - ACCEPTED CMD <standby>");
					currentCommand = NO_CMD;
					stopCommunicator(true);				
				
				} 				
			}
		}	
		
		/**
		 * ON_LINE already means nothing to do. Otherwise it is accepted outside CONNECTING and
		 * RESETTING, with the command cleared first so the state changes made by the new
		 * KeepAliveTask do not start it again.
		 */
		public void online() {	
			synchronized(SYNC_OBJECT) {	
			
				log.debug("*** StateManager - TRY CMD <online>, currentState="+stateName[currentState]);
				currentCommand = ON_LINE_CMD;	
				if(currentState == ON_LINE) {
				
					currentCommand = NO_CMD;					
					return;
				
				}else if(currentState != RESETTING && currentState != CONNECTING) {			
			
					log.debug("*** StateManager - ACCEPTED CMD <online>");	
					currentCommand = NO_CMD;
					startCommunicator();
				
				} 
			
			}
		}		
		
		/**
		 * Accepted outside CONNECTING and RESETTING; resetCommunicator then runs for ten seconds
		 * or more while this thread holds SYNC_OBJECT.
		 */
		public void reset() {		
			synchronized(SYNC_OBJECT) {	
				log.debug("*** StateManager - TRY CMD <reset>, currentState="+stateName[currentState]);
				currentCommand = RESET_CMD;	
				
				if(currentState != RESETTING && currentState != CONNECTING) {
					log.debug("*** StateManager - ACCEPTED CMD <reset>");
					currentCommand = NO_CMD;
					resetCommunicator();
				
				 } 
			}			
		}
		
		/**
		 * Same rules as standby; stopCommunicator gets false instead of true.
		 */
		public void remove() {	
			synchronized(SYNC_OBJECT) {	
				
			log.debug("*** StateManager - TRY CMD <remove>, currentState="+stateName[currentState]);
			currentCommand = REMOVE_CMD; 		
			
			if(currentState != RESETTING && currentState != CONNECTING) {
				log.debug("*** StateManager - ACCEPTED CMD <remove>");
				currentCommand = NO_CMD;
				stopCommunicator(false);				
			
			}			
			}
		}
		
		/**
		 * Only a real change is logged and triggers checkWaitingCommand; setting the current state
		 * again does nothing.
		 */
		public void changeState(int newState) {
			synchronized(SYNC_OBJECT) {	
				if(currentState != newState) {
					currentState = newState;
					log.debug("*** StateManager - CHANGE-STATE-TO: "+stateName[currentState]);
					checkWaitingCommand();
			}
			}
		}
		
		/**
		 * Replays the parked command under the same conditions its own method uses and clears it
		 * when run. ON_LINE_CMD stays parked while the state is ON_LINE; an unknown value is
		 * cleared.
		 */
		public void checkWaitingCommand() {
			synchronized(SYNC_OBJECT) {	
				switch(currentCommand) {
					
					case NO_CMD:
						log.debug("*** StateManager - NO RETRY CMD");
						break;
						
					case STAND_BY_CMD:
						log.debug("*** StateManager - RETRY CMD <standby>");				
			
							if(currentState != RESETTING && currentState != CONNECTING) {	
								log.debug("*** StateManager - ACCEPTED RETRY CMD <standby>");				
								currentCommand = NO_CMD;
								stopCommunicator(true);									
							} 		
						break;
						
					case ON_LINE_CMD:
						
						log.debug("*** StateManager - RETRY CMD <online>");							
											
							if(currentState != ON_LINE && currentState != RESETTING && currentState != CONNECTING) {							
								log.debug("*** StateManager - ACCEPTED RETRY CMD <online>");	
								currentCommand = NO_CMD;
								startCommunicator();
							}				
						break;
										
					case RESET_CMD:
						log.debug("*** StateManager - RETRY CMD <reset>");						
						if(currentState != RESETTING && currentState != CONNECTING) {
							log.debug("*** StateManager - ACCEPTED RETRY CMD <reset>");
							currentCommand = NO_CMD;
							resetCommunicator();						
						 } 						
						break;
						
					case REMOVE_CMD: 
						log.debug("*** StateManager - RETRY CMD <remove>");	
						if(currentState != RESETTING && currentState != CONNECTING) {
							log.debug("*** StateManager - ACCEPTED RETRY CMD <remove>");
							currentCommand = NO_CMD;
							stopCommunicator(false);				
						
						}			
						break;
					default:
						currentCommand = NO_CMD;								
						break;
				}	
			}
		}
	}
	
	/**
	 * Takes the requests from q_request and sends them to the frame
	 */	
	class RequestTask extends Thread {
		
		/**
		 * lock carries ACK or NACK from ReceiveTask to sendBigPacket; WAIT_OBJECT and lastSendTime
		 * pace single packets in checkWait.
		 */
		LockObject lock = new LockObject();
		
		Object WAIT_OBJECT = new Object();
		
		long lastSendTime;
	
		public RequestTask() {
			super("MTDensiteEth.RequestTask for " + MTDensiteEth.this.ip);
		}
		
		/**
		* Gets a message and forwards the request to the frame in the processRequest method
		* If q_input is of type STOP, the thread is stopped
		*/		
		public void run() {    		
			log.warn("RequestTask.run - starting...");
			// Requests queued before this thread started, e.g. during an earlier connection, are
			// discarded rather than sent on the new one.
			q_request.clear();
			boolean exc_flag = false;
			// Normal paths end in continue. STOP breaks out directly; the break after the try is
			// reached only after an exception, which first tears down the connection with
			// resetTarget.
			for(;;) {
				exc_flag = false;
				try {

					Object data = q_request.get();
						// process data, close packet	    		    			    	
						if (data!=null  && data instanceof MTDensiteMW){									
							// analyseRequest can veto the send by returning false; if it throws,
							// proc stays true and the request is still sent.
							boolean proc = true;
							try{
								verifyClearHeaderCommand((MTDensiteMW)data);
								proc = df.analyseRequest((MTDensiteMW)data);
							}catch(Exception e) {
								log.error("RequestTask.run - df.analyseRequest",e);
							}
							if(proc) {
								processRequest(data);
							}
							continue;
						}
						else {
							if(data instanceof String){
								String cc = (String)data;
								if (cc.compareTo("STOP")==0){							
									log.warn("RequestTask.run - received STOP: will stop");
									break;
								}else
									continue;
							}
						
							log.error("RequestTask.run - received data null or not MW: ignore this msg");
							continue;
						}
				}
				catch(Exception exc) {					
					log.error("RequestTask.run - exception: will stop", exc);
					exc_flag = true;
				}
				if(exc_flag){
					log.warn("RequestTask.run - stopping: calling resetTarget");
					resetTarget();
				}
				break;
			} //for	    		
			log.warn("RequestTask.run - stopped");
		}
		
		/**
		* Sends the message of the given MTDensiteMW to its destination
		*/
		synchronized protected void processRequest(Object data) {
			
			// Synchronized on the RequestTask, so keep-alive polls and the routing request, which
			// call this from other threads, cannot interleave their bytes with a send from run().
			MTDensiteMW mw = (MTDensiteMW)data;					
			sendPacket(mw.getMessage(), mw.getDestination());			
		}
		
		/**
		 * Layout: 2, destination, 0x19, payload length, payload, then the 8-bit sum of all
		 * previous bytes. Example: payload 00 10 to 0x15 gives 02 15 19 02 00 10 plus sum
		 * 2+21+25+2+0+16 = 66 = 0x42. The 59-byte limit keeps the length below 0x40, so bit 6, the
		 * segment flag, stays clear; longer payloads go to sendBigPacket.
		 */
		protected void sendPacket(byte[] iCommand, int destination) {
			final int CC = 0x2;
			byte[] lPacketP = new byte[64];
			int lIndex = 0;
			
			int len = iCommand.length;
			if(len <= 59) {			
				
				lPacketP[lIndex++] = CC;
				lPacketP[lIndex++] = (byte)destination;
				lPacketP[lIndex++] = 0x19;
				int lLenght = len;
				lPacketP[lIndex++] = (byte)len;
				for (int i=0;i<lLenght;i++) {
					lPacketP[lIndex++] = (byte)(iCommand[i] & 0xff);   
				}				
				
				byte lSum=0;
				int lChecksumIndex=lIndex;
				for (int i=0;i<lChecksumIndex;i++) {
					lSum +=  lPacketP[i];
					lSum &= 0xff;
				}					
				lPacketP[lIndex++] = (byte) (lSum&0xff);		
				
				try{
					checkWait();
					out.write(lPacketP, 0, lIndex);						
				}					
				catch (Exception exc) {
					log.error("RequestTask.sendPacket - write error", exc);									
				}				  
			}else {
				sendBigPacket(iCommand, destination);
			}
			try{
				out.flush();
			}catch(Exception exc) {
				log.error("RequestTask.sendPacket - flush", exc);
			}
		}
		
		/*
		 * Every this.WAIT_BETWEEN_MESSAGES millisecond only one message should be sent over socket */ 
		private void checkWait() {
			// Holds writes at least WAIT_BETWEEN_MESSAGES (22 ms) apart. Example: last send at
			// t=100 and a call at t=110 waits 12 ms, then stamps the current time. sendBigPacket
			// does not call it; its segments are paced by waiting for each answer.
			synchronized(WAIT_OBJECT) {
				long tmp = System.currentTimeMillis();
				if(tmp-lastSendTime>=WAIT_BETWEEN_MESSAGES) {
					lastSendTime = tmp;
					return;
				}else {
					
					try {
						
						WAIT_OBJECT.wait(WAIT_BETWEEN_MESSAGES-(tmp-lastSendTime));							
					}catch(Exception e) {
						log.error("RequestTask.checkWait", e);
					}
					lastSendTime = System.currentTimeMillis();
				}
			}
		}
		
		/**
		 * Each segment repeats the first two command bytes (the opcode) and carries up to 57
		 * further bytes; all segments but the last set bit 6 in the length byte. Example: a
		 * 100-byte command gives a segment of length 59 with bytes 2 to 58, then a last one of
		 * length 43 with bytes 59 to 99. Segments use the same checksum as sendPacket.
		 */
		protected void sendBigPacket(byte[] iCommand, int destination) {
			final int CC = 0x2;
			int len = iCommand.length;
			int cmd_index = 2;
			boolean last = false;
			int max_packet_length = 59;
			while(!last) {
				int lIndex = 0;
				int lLenght = 0;
				if(len-cmd_index > (max_packet_length-2)) {
					lLenght = max_packet_length;
				} else {
					last = true;
					lLenght = len-cmd_index+2;
				}
				
				byte[] lPacketP = new byte[lLenght+5];
				lPacketP[lIndex++] = CC;
				lPacketP[lIndex++] = (byte)destination;
				lPacketP[lIndex++] = 0x19;
				//bit 6 of the length byte marks a segmented packet
				if(!last)
					lPacketP[lIndex++] = (byte)(lLenght | 0x40);
				else
					lPacketP[lIndex++] = (byte)lLenght;
				lPacketP[lIndex++] = (byte)(iCommand[0] & 0xff);   
				lPacketP[lIndex++] = (byte)(iCommand[1] & 0xff);
				for (int i=0;i<lLenght-2;i++) {
					lPacketP[lIndex++] = (byte)(iCommand[i+cmd_index] & 0xff);   
				}
				cmd_index+=(lLenght-2);
				
				byte lSum=0;
				int lChecksumIndex=lIndex;
				for (int i=0;i<lChecksumIndex;i++) {
					lSum +=  lPacketP[i];
					lSum &= 0xff;
				}					
				lPacketP[lIndex++] = (byte) (lSum&0xff);			
				
				try{
					// With monopol set, decode delivers ACKs from this destination to response()
					// and not to the frame, so each segment can be confirmed before the next is
					// sent.
					MTDensiteEth.this.monopol = true;
					MTDensiteEth.this.monopol_slot = destination;					
					for(;;) {
						// arm() comes before write() so an answer that arrives before lock() is
						// called is kept: unlock sets answered and lock() then skips the wait.
						lock.arm();
						out.write(lPacketP, 0, lIndex);						
						// lock() returns true on a 2 s timeout or a NACK. Resends follow pauses of
						// 100 and 200 ms; after the third failure and a 300 ms pause the loop ends
						// with the counter at MAX_BIG_PACKET_TRANSMISSION.
						if(lock.lock(2000)) {				
							//time-out or NACK
							try{
								bigPacketNackCounter++;
								Thread.sleep(100*bigPacketNackCounter);													
							}catch(Exception e) {
								log.error("RequestTask.sendBigPacket",e);
							}
							if(bigPacketNackCounter<MAX_BIG_PACKET_TRANSMISSION) {
								continue;
							}
						}else {
							bigPacketNackCounter = 0;
							// Because the real ACKs went to response(), the frame gets one
							// synthesized ACK (command type 0, two zero bytes) from the
							// destination slot once the last segment is confirmed, and monopol is
							// released.
							if(last) {	//finished OK 
								MTDensiteMW mw = new MTDensiteMW();
								mw.setSource((byte)MTDensiteEth.this.monopol_slot);
								byte[] msg = new byte[2];
								msg [0]=0x00;
								msg [1]=0x00; //DUMMY BYTE
								mw.setMessage(msg);
								mw.setCommandType(0);
								updateFrame(mw);
								q_keep_alive.send("RESET");
								MTDensiteEth.this.monopol = false;
								MTDensiteEth.this.monopol_slot = -10;
							}
						}
						break;
					}
					// On abort monopol is released as well, so decode forwards ACKs from that slot
					// to the frame again, and the remaining segments are not sent.
					if(bigPacketNackCounter==MAX_BIG_PACKET_TRANSMISSION) {
						MTDensiteEth.this.monopol = false;
						MTDensiteEth.this.monopol_slot = -10;
						bigPacketNackCounter = 0;
						log.info("RequestTask.sendBigPacket - thread wait time expired: abort sending message to Densite frame");
						return;
					}
				}catch (Exception exc) {
					log.error("RequestTask.sendBigPacket - exception", exc);									
				}				
			}
		}

		/**
		 * Only logs a command that starts 0xFF 0xFD, using its third byte as the slot; the message
		 * is not changed.
		 */
		private void verifyClearHeaderCommand(MTDensiteMW message) {
			byte[] msg = message.getMessage();
			if(msg.length>2 && msg[0]==(byte)0xff && msg[1]==(byte)0xfd) {
				if(log.isDebugEnabled())
					log.debug("RequestTask.verifyClearHeaderCommand - Clear Header command received for slot " +msg[2]);
			}
		}
		
		/**
		 * Called by decode while monopol is set; 0 wakes sendBigPacket as a success, any other
		 * value as a failure.
		 */
		public void response(int t) { //0 = ACK, 1 = NACK
			 if(t==0) {
				 lock.unlock();
			 }else {
				 lock.unlock_();
			 }
		}
		
		/**
		 * Handshake for one segment at a time. timeout starts true after arm(), so a wait that
		 * ends without unlock reports failure; answered keeps an early reply, and lock() clears it
		 * so the next segment needs its own reply.
		 */
		class LockObject{
				
			volatile boolean timeout = false;
			
			boolean answered = false;
			
			public final synchronized void arm() {
				answered = false;
				timeout = true;
			}
				
			public final synchronized boolean lock(int time) throws InterruptedException {
				if(!answered)
					wait(time);
				answered = false;
				return(timeout);
			}
			 
			public final synchronized void unlock() {
				timeout = false;
				answered = true;
				notify();				
			}
			
			public final synchronized void unlock_() {
				timeout = true;
				answered = true;
				notify();
			}
		}
	}
	
	/**
	 * This thread is responsible for receiving and processing the
	 * messages from the device. These messages fed FrameQueue, which is processed in MTDensiteFrame.
	 */
	class ReceiveTask extends Thread {		
		
		protected boolean task_run = true;
		
		/**
		 * Bytes from startByte up to readBytesAvail are still undecoded; each read appends up to
		 * max bytes at readBytesAvail, and run compacts the buffer once more than max bytes are
		 * held.
		 */
		byte[] readBuffer = new byte[12800];
				
		int readBytesAvail = 0;
		
		int byteCount = 0;
		
		int startByte = 0;
		
		boolean constructing = false;
		
		/**
		 * Source of the raw block announced last, counted from 1; acs and data_acc are indexed
		 * with activeRawSlot-1.
		 */
		int activeRawSlot = -1;
		
		/**
		 * Raw data is accepted for slots 1 to 20, the sizes of acs and data_acc; segmented_acc
		 * covers all 21 sources that sourceIsValid allows.
		 */
		ThumbnailAcc [] acs = new ThumbnailAcc[20];
		
		DataAcc [] data_acc = new DataAcc[20];
		
		SegmentedAcc[] segmented_acc = new SegmentedAcc[21];
		
		//max size of new incoming message
		int max = 2048;
		
		double fr = 0;
		
		double br = 0;
      		
		/**
		 * Set when a raw block is announced by a source outside those bounds; decode then skips
		 * that block without decoding it.
		 */
		boolean invalidRawData = false;
		
		/**
		 * Increases the byte-count and if one second has passed, the byte count 
		 * is put into a DensiteBitRate-Object and sent to the receiver.
		 */
		private void calculateBitRate(int tmpcount) {
			//calculates the bit rate received from CPU-ETH
		    totalByteCountReceived += tmpcount;		    
		    // Example: 3000 bytes over reads spanning 1005 ms produce one DensiteBitRate(1005,
		    // 3000), and the next window starts at that read. A window closes only when data
		    // arrives, so a quiet link reports nothing.
		    long now=System.currentTimeMillis();
		    int diff=(int)(now-totalByteCount_StartTime);		    
		    if(diff>=1000) {   //every second
		    	frameQueueMessage(new DensiteBitRate(diff, totalByteCountReceived));
		    	totalByteCountReceived = 0;
		    	totalByteCount_StartTime = now;
		    }
		}

		/**
		 * Clears the outer parser and big-packet state, which outlive a connection, before the new
		 * thread reads anything; the bit-rate window starts now.
		 */
		public ReceiveTask() {
			super("MTDensiteEth.ReceiveTask for " + MTDensiteEth.this.ip);
			MTDensiteEth.this.bytesToReceive 	= 0;
			MTDensiteEth.this.rawDataIsNext 	= false;
			MTDensiteEth.this.monopol 			= false;
			MTDensiteEth.this.monopol_slot 		= -10;
			MTDensiteEth.this.vitcON			= false;
			MTDensiteEth.this.totalByteCountReceived = 0;
			MTDensiteEth.this.totalByteCount_StartTime = System.currentTimeMillis();
		}
		
		public void run() {
			log.info("ReceiveTask.run - starting...");	
			// The first read of at most 21 bytes must start with a DEV_ID packet (bytes 0, 2, 4, 5
			// equal 2, 0x15, 0x00, 0x13); otherwise, or on an exception, the whole communicator is
			// reset through StateManager on this thread and the task ends.
			synchronized(this){
				try{								
					int tmpcount = MTDensiteEth.this.socketReader.read(readBuffer, readBytesAvail, 21);						
					log.info("ReceiveTask.run - Read first data + " + tmpcount );							
					// is first message ETH dev ID ?
					if(!(readBuffer[startByte] == 0x02 && readBuffer[startByte + 2] == 0x15 && readBuffer[startByte + 4] == 0x00 && readBuffer[startByte + 5] == 0x13)){
						log.error("ReceiveTask.run - first message from frame after connection is not ETH DEV_ID; calling resetCommunicator()");
						if (MTDensiteEth.this.stateManager != null)									
							MTDensiteEth.this.stateManager.reset();
						log.warn("ReceiveTask.run - stopped");
						return;
					}else {
						if(readBuffer[startByte+6]==(byte)0xff && readBuffer[startByte+7]==(byte)0xfd) {
							cpu_eth_type = CPU_ETH_2;
						}else {
							cpu_eth_type = CPU_ETH;
						}
					}		
					
					// The second DEV_ID byte is kept for checkRawDataRouting.
					MTDensiteEth.this.destination = readBuffer[startByte + 1]; 					
									
					log.warn("ReceiveTask.run - DEV_ID from controller received, destination=" + MTDensiteEth.this.destination);
					// eth_dev_id and the ETH_DEV_ID message switch KeepAliveTask from waiting for
					// the DEV_ID to the shorter KEEP_ALIVE polling interval and clear its
					// counters.
					eth_dev_id = true;
					try{
						if(cpu_eth_type == CPU_ETH_2) {
							log.info("ReceiveTask.run - sending cmd_GET_RAW_DATA_ROUTING_CONFIG to CPU-ETH2 controller");
							getRawDataRoutingConfig();
							log.info("ReceiveTask.run - sending START_ETH2 to MTDensiteFrame's queue");
							frameQueueMessage("START_ETH2");
						}else {
							log.info("ReceiveTask.run - sending START to MTDensiteFrame's queue");
							frameQueueMessage("START");							
						}	
					}catch(Exception exc){
						log.error("ReceiveTask.run - err on sending START to frame_queue", exc);
					}
					try{
						q_keep_alive.send("ETH_DEV_ID");				
					}catch(Exception exc){
						log.error("ReceiveTask.run - error on sending ETH_DEV_ID to q_keepalive", exc);
					}
					// segmented_acc is filled here, before the decode loop, because decode indexes
					// it for every valid source.
					for(int i=0;i<21;i++)
					segmented_acc[i] = new SegmentedAcc();
				}catch(Exception ex){
					log.error("ReceiveTask.run - exception; calling resetCommunicator() to reset the controller", ex);
					if (MTDensiteEth.this.stateManager != null)									
						MTDensiteEth.this.stateManager.reset();	
					log.warn("ReceiveTask.run - stopped");
					return;
				}			
			}
			
			while(task_run){
				try{
					// Compaction: when more than max bytes are held and startByte is past the
					// front, the undecoded tail moves to index 0 and decode is tried up to twelve
					// times; if nothing at the front was consumed, the buffer and any pending raw
					// block are dropped.
					if(readBytesAvail > max){
						if(startByte>0 && readBytesAvail>startByte){
							byte[] tmp = new byte[readBytesAvail-startByte];									
							System.arraycopy(readBuffer, startByte, tmp, 0, readBytesAvail-startByte);		
							System.arraycopy(tmp, 0, readBuffer, 0, tmp.length);
							readBytesAvail = readBytesAvail - startByte;
							startByte = 0;
							int getOutCount = 0;
							while(readBytesAvail>max){
								if(decode())
									readBytesAvail = 0;
								if(getOutCount++>10){
									break;
								}
							}
						}else{
							// invalidate current data buffer; Not supposed to get here!!!
							readBytesAvail = 0;
							startByte = 0;
							rawDataIsNext = false;
							invalidRawData = false;
							log.warn("ReceiveTask.run - message indexing error - bad reference to first byte message or bad message length");
						}						
					}
					int tmpcount = MTDensiteEth.this.socketReader.read(readBuffer, readBytesAvail, max);	
					
					if(tmpcount != -1){						
						calculateBitRate(tmpcount);
						readBytesAvail += tmpcount;						
						// true means everything was consumed or the rest was dropped, so the
						// buffer restarts at 0; false leaves an incomplete packet at startByte for
						// the next read.
						boolean b = decode();
						if(b)
							 readBytesAvail = 0;	
					}
					else{
						log.error("ReceiveTask.run - read count = -1 (EOF); thread forced to stop");
						break;
					}
				} 
				catch(Exception exc){
					log.error("ReceiveTask.run - thread exception; thread forced to stop", exc);
					break;
				}
			}	
			// If the communicator should still be running, a read error or end of stream closes
			// the link, and KeepAliveTask later calls mainInit because init is now false.
			if (MTDensiteEth.this.stop_start) {
				log.warn("ReceiveTask.run - thread stopping, calling resetTarget() to close current connection and stop services");
				resetTarget();
			}
			
			log.warn("ReceiveTask.run - stopped");
		}				
		
		/**
		 * Joins the byte arrays collected for activeRawSlot, header first, into one JPEG-typed
		 * message from that slot. When vitcON is set, the ten vitcTmp bytes go after the image and
		 * the flag is cleared. The finally block empties the collection even if building the
		 * message throws.
		 */
		protected void showThumbnail() {
			try {
				Object[] xx = acs[activeRawSlot-1].thumbnail_acc.toArray();
				int total_len = 0;
				for(int i = 0; i < xx.length; i++) {
					if (xx[i] instanceof byte[]) {
						byte[] t = (byte[])xx[i];
						total_len +=t.length;
						
					}
				}
				byte[] image_buf;
						
				if(MTDensiteEth.this.vitcON) {
					image_buf = new byte[total_len+10];
					System.arraycopy(MTDensiteEth.this.vitcTmp, 0, image_buf, total_len, 10);
					MTDensiteEth.this.vitcON = false;
				} else {
					 image_buf = new byte[total_len];
				}
				int index = 0;
				for(int i = 0; i < xx.length; i++) {
					if (xx[i] instanceof byte[]) {
						byte[] t = (byte[])xx[i];
						System.arraycopy(t, 0, image_buf, index, t.length);
						index +=t.length;
					}
				}
				
				MTDensiteMW cc = new MTDensiteMW();
				cc.setSource((byte)activeRawSlot);
				int opcode=MTDensiteEth.JPEG;
				cc.setCommandType(opcode);
				cc.setMessage(image_buf);
				q_keep_alive.send("RESET");
				updateFrame(cc);		
			}finally {
				acs[activeRawSlot-1].thumbnail_acc.clear();			
			}
		}

		/**
		 * slot and channel are counted from 0 here; the message source is slot+1. The stored
		 * header for the channel comes first, then every chunk but the last copied whole.
		 */
		protected void showThumbnailN(int slot, int channel) {
			try {
				int total_len = 0;				
				total_len = acs[slot].headerN[channel].length;
				Object[] xx = acs[slot].thumbnail_acc.toArray();	      		
				for(int i = 0; i < xx.length; i++) {
					if (xx[i] instanceof byte[]) {
						byte[] t = (byte[]) xx[i];
						total_len +=t.length;
					}
				}
				byte[] image_buf = new byte[total_len+4];
				int index = 0;
				System.arraycopy(acs[slot].headerN[channel], 0, image_buf, 0,
						acs[slot].headerN[channel].length);
				index += acs[slot].headerN[channel].length;
				for(int i = 0; i < xx.length-1; i++) {
					if (xx[i] instanceof byte[]) {
						byte[] t = (byte[])xx[i];
						System.arraycopy(t, 0, image_buf, index, t.length);
						index +=t.length;
					}
				}
				// the image is closed with an EOI marker, followed by the last two bytes of the last chunk and another EOI marker
				if (xx[xx.length-1] instanceof byte[]) {
					byte t[]	= (byte []) xx[xx.length-1];
					
					if(log.isDebugEnabled())
						log.debug("ReceiveTask.showThumbnailN - last JPEG chunk size="+t.length+" chanel=" + t[t.length-1]);					
				
					// Example: a last chunk a b c d e becomes a b c, FF D9, d e, FF D9; the four
					// added marker bytes fill the four spare bytes of image_buf exactly.
					if (t.length>=3) {
						System.arraycopy(t, 0, image_buf, index, t.length-2);
						index +=(t.length-2);
						image_buf[index++] = (byte)0xff;
						image_buf[index++] = (byte)0xd9;
						image_buf[index++] = t[t.length-2];
						image_buf[index++] = t[t.length-1];
						image_buf[index++] = (byte)0xff;
						image_buf[index] = (byte)0xd9;
					}
					else if (t.length==2) {
						image_buf[index++] = (byte)0xff;
						image_buf[index++] = (byte)0xd9;
						image_buf[index++] = t[t.length-2];
						image_buf[index++] = t[t.length-1];
						image_buf[index++] = (byte)0xff;
						image_buf[index] = (byte)0xd9;
					}
					else if (t.length==1) {
						// With a one-byte last chunk, the byte already written last moves behind
						// the first marker, so the image still ends in FF D9, two bytes, FF D9. An
						// empty last chunk discards the image.
						byte ar = image_buf[index-1];
						image_buf[index-1] = (byte)0xff;
						image_buf[index++] = (byte)0xd9;
						image_buf[index++] = ar;
						image_buf[index++] = t[0];
						image_buf[index++] = (byte)0xff;
						image_buf[index] = (byte)0xd9;
					}
					else {
						acs[slot].thumbnail_acc.clear();			
						return;
					}					
				}				
				MTDensiteMW cc = new MTDensiteMW();
				cc.setSource((byte)(slot+1));
				int opcode=MTDensiteEth.JPEG;
				cc.setCommandType(opcode);
				cc.setMessage(image_buf);
				q_keep_alive.send("RESET");				
				updateFrame(cc);		
			}finally {
				acs[slot].thumbnail_acc.clear();			
			}

		}

		protected void sendMP3Stream(byte[] audio_buf) {
			MTDensiteMW cc = new MTDensiteMW();
			cc.setSource((byte)activeRawSlot);
			int opcode=MTDensiteEth.MP3;
			cc.setCommandType(opcode);
			cc.setMessage(audio_buf);
			q_keep_alive.send("RESET");
			updateFrame(cc);		
		}
		
		/**
		 * Used for types 3, 4 and 6 with the opcode chosen by the caller; like sendMP3Stream it
		 * resets the keep-alive timer and passes the message from activeRawSlot to updateFrame.
		 */
		protected void sendDataStream(byte[] data_buf, int key) {
			MTDensiteMW cc = new MTDensiteMW();
			cc.setSource((byte)activeRawSlot);
			int opcode=key;
			cc.setCommandType(opcode);
			cc.setMessage(data_buf);
			q_keep_alive.send("RESET");
			updateFrame(cc);		
		}

		/**
		 * Concatenates the byte[] elements in list order, skipping other element types; an empty
		 * list gives an empty array, and the list itself is left unchanged.
		 */
		@SuppressWarnings("unchecked")
		protected byte[] convert(ArrayList dat) {
			Object[] xx = dat.toArray();
			int total_len = 0;
			for(int i = 0; i < xx.length; i++) {
				if (xx[i] instanceof byte[]) {
					byte[] t = (byte[])xx[i];
					total_len +=t.length;
				}
			}
			byte[] dat_buf = new byte[total_len];
			int index = 0;
			for(int i = 0; i < xx.length; i++) {
				if (xx[i] instanceof byte[]) {
					byte[] t = (byte[])xx[i];
					System.arraycopy(t, 0, dat_buf, index, t.length);
					index +=t.length;
				}
			}
			return dat_buf;
		}

		protected void extract(byte[] data) {

			// Handles one record from a type 10 container; its last two bytes are type and
			// sequence, as in a raw block. Unlike decodeRawData, a type 0 header may come in
			// several pieces gathered in tmp until sequence 0xFF, middle image chunks are accepted
			// from sequence 10, and type 6 sequence 0 clears earlier data.
			if(data.length < 2) return;
			
			byte[] tmp = new byte[data.length-2];
			
			System.arraycopy(data, 0, tmp, 0, data.length-2);
			
			int len = data.length;
			
			int type = data[len-2] & 0xff;
			
			int seq = data[len-1] & 0xff;

			if(type == 0 || type == 1 || type == 2) {
				if(type == 0) {
					acs[activeRawSlot-1].tmp.add(tmp);
					if (seq == 0xff) {
						if(log.isDebugEnabled())
							log.debug("ReceiveTask.extract - received JPEG header for slot: " +activeRawSlot);
						acs[activeRawSlot-1].completeTheHeader();
						acs[activeRawSlot-1].tmp.clear();
					}

					return;
				}					
				// Image chunks need a header; without one they are dropped, and the end of an
				// image asks the device for the header again.
				if(acs[activeRawSlot-1].header != null){
					if(acs[activeRawSlot-1].thumbnail_acc.size() == 0){
						acs[activeRawSlot-1].thumbnail_acc.add(acs[activeRawSlot-1].header);
					}
					if(type == 1){
						if(seq == 0){ //start of a new image
							if(acs[activeRawSlot-1].thumbnail_acc.size()>1) { //only header is ok
								acs[activeRawSlot-1].thumbnail_acc.clear(); //cleaning for new image
								acs[activeRawSlot-1].thumbnail_acc.add(acs[activeRawSlot-1].header);
							}
							acs[activeRawSlot-1].thumbnail_acc.add(tmp);
						}else if(seq >= 10 && seq != 255){
							if(acs[activeRawSlot-1].thumbnail_acc.size() != 0){
								acs[activeRawSlot-1].thumbnail_acc.add(tmp);
							}
						} else if(seq == 255){
							(acs[activeRawSlot-1].thumbnail_acc).add(tmp);
							MTDensiteEth.this.vitcON = false;
							showThumbnail();																		
						}
					}else if(type == 2){						
						if(seq == 255){
							// The last eight bytes of a type 2 final chunk go to vitcTmp and the
							// rest to the image. Example: a 30-byte chunk adds 22 bytes to the
							// image and 8 to vitcTmp, whose indexes 8 and 9 then get 0xFF 0xD9;
							// showThumbnail appends all ten.
							if(tmp.length>=8) {
								byte[] tmp1 = new byte[tmp.length-8];
								System.arraycopy(tmp, 0, tmp1, 0, tmp1.length);
								System.arraycopy(tmp, tmp1.length, MTDensiteEth.this.vitcTmp, 0, 8);
								(acs[activeRawSlot-1].thumbnail_acc).add(tmp1);
							}
							MTDensiteEth.this.vitcTmp[8] = (byte)0xff;
							MTDensiteEth.this.vitcTmp[9] = (byte)0xd9;
							MTDensiteEth.this.vitcON = true;
							showThumbnail();
						}
					}
				}else{
					if(seq == 255) {
						getHeader(activeRawSlot);
					}
					return;
				}
			
			}else if(type == 5){							
				if(seq == 255) {
					sendMP3Stream(tmp);		
				}
			}else if(type == 6){
				
				if(seq == 0) { //start of data
					data_acc[activeRawSlot-1].data_acc.clear();					
				}
				if(seq == 255) { //end of data
					if(data_acc[activeRawSlot-1].data_acc.size() > 0){
						data_acc[activeRawSlot-1].data_acc.add(tmp);
						byte[] tmp_x = convert(data_acc[activeRawSlot-1].data_acc);
						sendDataStream(tmp_x, MTDensiteEth.LINE_SDI);
						data_acc[activeRawSlot-1].data_acc.clear();
					}else{
						sendDataStream(tmp, MTDensiteEth.LINE_SDI);
					}
				}else
					data_acc[activeRawSlot-1].data_acc.add(tmp);
			}
		}
		
		void getHeader(int slot) {			
			if(log.isDebugEnabled())
				log.debug("ReceiveTask.getHeader - Retry sending header for slot " +slot);
			// Requests the JPEG header again for the slot through
			// MTDensiteFrame.sendMessageToDevice; getHeaderN sends the same two bytes plus the
			// channel number as a third.
			byte[] msg = new byte[2];
			msg[0] = 0x10;
			msg[1] = 0x03;

			MTDensiteMW mw = new MTDensiteMW();
			mw.setToken("getHeader");
			mw.setDestination( (byte) slot);
			mw.setMessage(msg);		
			df.sendMessageToDevice(mw);
		}
		
		void getHeaderN(int slot, int channel) {			
			if(log.isDebugEnabled())
				log.debug("ReceiveTask.getHeaderN - Retry sending header for slot " +slot + "  channel " + channel);
			byte[] msg = new byte[3];
			msg[0] = 0x10;
			msg[1] = 0x03;
			msg[2] = (byte) channel;

			MTDensiteMW mw = new MTDensiteMW();
			mw.setToken("getHeader");
			mw.setDestination( (byte) slot);
			mw.setMessage(msg);		
			df.sendMessageToDevice(mw);
		}
		
		/**
		 * Decodes the messages in readBuffer from startByte up to readBytesAvail.
		 * Returns false when a message is not yet complete, true when the buffer
		 * has been consumed or does not start with a valid message.
		 */
		protected boolean decode() {
			
			// Packet layout: byte 0 is 2, byte 1 destination, byte 2 source, byte 3 the length nb
			// in its low six bits plus the segment flag 0x40, then nb bytes beginning with a
			// two-byte opcode, then one trailing byte, nb+5 bytes in all. Example: length 4 spans
			// 9 bytes, with the opcode at offsets 4 and 5 and the message at 6 and 7.
			while(startByte < readBytesAvail) {			
				if(rawDataIsNext) {
					// A pending raw block has no framing; decoding waits until all bytesToReceive
					// bytes are buffered.
					if(startByte + bytesToReceive <= readBytesAvail) {
						rawDataIsNext = false;
						// Fewer than two bytes cannot hold the type and sequence, so the block is
						// skipped.
						if(bytesToReceive < 2) {
							if(log.isDebugEnabled())
								log.debug("ReceiveTask.decode - WARN bytes received < 2");
							startByte += bytesToReceive;
							invalidRawData = false;
							continue;
						}
						
						if(invalidRawData) { // decode raw data only for valid source
							invalidRawData = false;
							startByte += bytesToReceive;
							continue;
						}
						decodeRawData();								
						startByte += bytesToReceive;
						continue;
					} else { //wait for complete message
						return false;
					}
				} else {
					if(readBuffer[startByte] == 0x02 ) {
						//start of outer cpu_eth message						
						
						if(startByte+4 > readBytesAvail) { // have to wait for minimal message length
							return false;
						}							
						
						if((readBuffer[startByte+3] & 0x40) != 0x40 ) {	//single inner message							
							int nb = (readBuffer[startByte+3] & 0x3f); // message length
							
							if(startByte+nb+5 > readBytesAvail) {	//wait for full message
								return false;
							} else {		
								
								if(readBuffer[startByte + 4] == 0x0 && readBuffer[startByte + 5] == 0x00) {

									if(sourceIsValid(readBuffer[startByte + 2])) {
										int opcode = 0; //ACK
										MTDensiteMW cc = new MTDensiteMW();
										cc.setSource(readBuffer[startByte + 2]);
										cc.setDestination(readBuffer[startByte + 1]);
										cc.setCommandType(opcode);

										//Set the message for the frame
										byte[] message = new byte[nb -2];
										System.arraycopy(readBuffer, startByte + 6, message, 0, nb -2);
										cc.setMessage(message);
										// ACKs from the slot sendBigPacket is feeding go to
										// response() only; NACKs from it go both to the frame and
										// to response().
										if(MTDensiteEth.this.monopol && MTDensiteEth.this.monopol_slot == cc.getSource()) {
											request.response(0);
										}else {
											updateFrame(cc);
										}
									}
									//READY FOR NEW CONFIG MESSAGE
									q_keep_alive.send("RESET");
									startByte+= nb +5;									
								}
								else if(readBuffer[startByte + 4] == 0x0 && readBuffer[startByte + 5] == 0x01){ //NACK
									if(log.isDebugEnabled())
										log.debug("ReceiveTask.decode - NACK " + readBuffer[startByte + 6] + " received from slot " + readBuffer[startByte + 2]);
									if(sourceIsValid(readBuffer[startByte + 2])) {
										int opcode = 0x1;
										MTDensiteMW cc = new MTDensiteMW();
										cc.setSource(readBuffer[startByte + 2]);
										cc.setDestination(readBuffer[startByte + 1]);
										cc.setCommandType(opcode);
										cc.setCommandObject(new Byte(readBuffer[startByte + 6]));									
										byte[] message = new byte[nb -2];
										System.arraycopy(readBuffer, startByte + 6, message, 0, nb -2);
										cc.setMessage(message);														
										updateFrame(cc);
										if(MTDensiteEth.this.monopol && MTDensiteEth.this.monopol_slot == cc.getSource()) {
											request.response(1);
										}
									}
									//READY FOR NEW CONFIG MESSAGE
									q_keep_alive.send("RESET");
									startByte+= nb +5;										
								}
								else if(readBuffer[startByte + 4] == 0x0 && readBuffer[startByte + 5] == 0x2b){									
									//about to receive raw data message
									bytesToReceive = (readBuffer[startByte + 6] & 0xff);
									bytesToReceive = bytesToReceive << 8;
									bytesToReceive = bytesToReceive + (readBuffer[startByte + 7] & 0xff);	
									activeRawSlot = readBuffer[startByte + 2];
									// Invalid or too high sources still consume their block, so
									// the stream stays aligned; invalidRawData only prevents
									// decoding it.
									if(sourceIsValid(activeRawSlot) && activeRawSlot <= acs.length && activeRawSlot <= data_acc.length) {
										if(acs[activeRawSlot-1] == null){
											acs[activeRawSlot-1] = new ThumbnailAcc();
										}
										if(data_acc[activeRawSlot-1] == null){
											data_acc[activeRawSlot-1] = new DataAcc();
										}
									}
									else {
										invalidRawData = true;	//notify about invalid data from this source
									}
									rawDataIsNext = true;	
									startByte+= nb +5;									
									continue;
								}else{
									//Message is for MW
									int source = readBuffer[startByte + 2];  //source
									if(sourceIsValid(source)) {
										// A packet without the segment flag from a source that is
										// assembling under the same opcode is the final part: the
										// parts are joined and delivered as one message, or
										// discarded if none were kept. Any other packet is
										// delivered by itself and leaves a pending assembly
										// untouched.
										int opcode = readBuffer[startByte + 4] & 0xff;
										opcode = opcode << 8;
										opcode = opcode + (readBuffer[startByte + 5] & 0xff);	
										
										//Message is for MW):
										//startByte + 1 is destination
										//startByte + 2 is the ip of the frame
										//startByte + 3 bit 6 (0x40) is: the segmented message flag
										//startByte + 3 minus bit 6(...0x40) is: the message length
										//startByte + 4 and startByte + 5 is the opcode
										
										if(segmented_acc[source - 1].constructing && segmented_acc[source - 1].opcode == opcode) {
											
											if(log.isDebugEnabled())
												log.debug("ReceiveTask.decode - >>>> we received from frame last packet of a segmented message length: "+nb +"source: "+source);											
											if(segmented_acc[source - 1].opcode == opcode && segmented_acc[source - 1].segm_acc.size() > 0) {
												
												byte[] message = new byte[nb -2];
												System.arraycopy(readBuffer, startByte + 6, message, 0, nb -2);
												segmented_acc[source - 1].segm_acc.add(message);
												byte[] all_message = convert(segmented_acc[source - 1].segm_acc);
												segmented_acc[source - 1].segm_acc.clear();
												segmented_acc[source - 1].constructing = false;
												segmented_acc[source - 1].opcode = -1;											
												temp_mw = new MTDensiteMW();
												temp_mw.setCommandType(opcode);
												temp_mw.setSource((byte)source);
												temp_mw.setDestination(readBuffer[startByte + 1] );
												temp_mw.setMessage(all_message);
												updateFrame(temp_mw);							
											}else {
												segmented_acc[source - 1].segm_acc.clear();
												segmented_acc[source - 1].constructing = false;
												segmented_acc[source - 1].opcode = -1;		
											}														
										}else{										
											
											//Message to the Microcontroller
											byte[] message = new byte[nb -2];
											System.arraycopy(readBuffer, startByte + 6, message, 0, nb -2);
											temp_mw = new MTDensiteMW();
											temp_mw.setCommandType(opcode);
											temp_mw.setSource((byte)source);
											
											temp_mw.setDestination(readBuffer[startByte + 1] );
											temp_mw.setMessage(message);
											updateFrame(temp_mw);
										}									
									}
									q_keep_alive.send("RESET");							
									startByte+= nb +5;	
									continue;
								}
							}		
						}else{
							//segmented message: first or inner packet
							int nb = (readBuffer[startByte+3] & 0x3f); //message length					
							if(startByte+nb+5 > readBytesAvail) { //wait for full message
								return false;
							} else {
								// The first flagged packet from a source starts an assembly under
								// its opcode; later flagged packets with that opcode are appended.
								// A flagged packet with another opcode empties the parts but keeps
								// the assembly open, so its final part then finds nothing and is
								// dropped.
								int source = readBuffer[startByte + 2]; 
								if(sourceIsValid(source)) {
									if(!segmented_acc[source - 1].constructing) {                                                  
										if(log.isDebugEnabled())
											log.debug("ReceiveTask.decode - >>>> we received from frame the first packet of a segmented message size: "+nb +"source: "+source);
										segmented_acc[source - 1].segm_acc.clear();
										segmented_acc[source - 1].opcode = -1;
										int opcode = readBuffer[startByte + 4] & 0xff;
										opcode = opcode << 8;
										opcode = opcode + (readBuffer[startByte + 5] & 0xff);
										segmented_acc[source - 1].opcode = opcode;
										byte[] message = new byte[nb -2];
										System.arraycopy(readBuffer, startByte + 6, message, 0, nb -2);
										segmented_acc[source - 1].segm_acc.add(message);
										segmented_acc[source - 1].constructing = true;									
									}else{ //One of n inner messages
										if(log.isDebugEnabled())
											log.debug("ReceiveTask.decode - >>>> we received from frame one inner packet of a segmented message size: "+nb +"source: "+source);
										int opcode = readBuffer[startByte + 4] & 0xff;
										opcode = opcode << 8;
										opcode = opcode + (readBuffer[startByte + 5] & 0xff);									
										if(segmented_acc[source - 1].opcode == opcode && segmented_acc[source - 1].segm_acc.size() > 0) {												
											byte[] message = new byte[nb -2];
											System.arraycopy(readBuffer, startByte + 6, message, 0, nb -2);
											segmented_acc[source - 1].segm_acc.add(message);
										}else {
											//should not happen
											segmented_acc[source - 1].segm_acc.clear();
										}
									}
								}
								q_keep_alive.send("RESET");								
								startByte+= nb +5;								
							}
						}						
					}else {
						//bad message beginning: drop the buffer
						break;
					}
				}
			}	//while loop
			// Reached when every byte was consumed or a packet did not start with 2; either way
			// the caller treats the buffer as empty.
			startByte = 0;
			return true;
		}
		
		/**
		 * Sources 1 to 21 match the 21 entries of segmented_acc; source bytes above 127 arrive
		 * negative and fail the test.
		 */
		private boolean sourceIsValid(int src) {
			return src > 0 && src <= 21;
		}
		
	
		/**
		 * Copies the raw data message from the buffer and handles it according to its type.
		 * The last two bytes of the raw data are the type and the sequence number;
		 * sequence 0xFF means end of segmented message.
		 */
		void decodeRawData() {
			
				// startByte points at a complete raw block of bytesToReceive bytes, at least 2.
				// Example: a 300-byte block gives 298 payload bytes, type at offset 298 and
				// sequence at 299.
				byte[] msg = new byte[MTDensiteEth.this.bytesToReceive -2];
				System.arraycopy(readBuffer, startByte, msg, 0, MTDensiteEth.this.bytesToReceive -2);
				int type = readBuffer[startByte + MTDensiteEth.this.bytesToReceive - 2] & 0xff;
				int seq = readBuffer[startByte + MTDensiteEth.this.bytesToReceive - 1] & 0xff;
				
					if(type == 0 || type == 1 || type == 2) {
						// A new header replaces the old one and drops any half-built image.
						if(type == 0) {																	
							if(log.isDebugEnabled())
								log.debug("ReceiveTask.decodeRawData - JPEG HEADER received FOR SLOT " +activeRawSlot);
							acs[activeRawSlot-1].header = msg;								
							(acs[activeRawSlot-1].thumbnail_acc).clear();
							return;
						}					
						if(acs[activeRawSlot-1].header != null){
								if(type == 1){
									// A new image drops a partial one but keeps a list holding
									// just the header, so the list starts with the header. Middle
									// chunks (sequence 16 to 254) join only an image already
									// started, and sequences 1 to 15 are ignored.
									if(seq == 0){ //start of a new image
										if(acs[activeRawSlot-1].thumbnail_acc.size()>1) //only header is ok
											(acs[activeRawSlot-1].thumbnail_acc).clear(); //cleaning for new image
										if((acs[activeRawSlot-1].thumbnail_acc).size() == 0)
											(acs[activeRawSlot-1].thumbnail_acc).add(acs[activeRawSlot-1].header);
										(acs[activeRawSlot-1].thumbnail_acc).add(msg);
									}else if(seq >= 16 && seq != 255){
										int size = (acs[activeRawSlot-1].thumbnail_acc).size();
										if(size != 0){
											(acs[activeRawSlot-1].thumbnail_acc).add(msg);
										}
									} else if(seq == 255){									
										if((acs[activeRawSlot-1].thumbnail_acc).size() == 0){
											(acs[activeRawSlot-1].thumbnail_acc).add(acs[activeRawSlot-1].header);
										}
										(acs[activeRawSlot-1].thumbnail_acc).add(msg);
										MTDensiteEth.this.vitcON = false;
										showThumbnail();																		
									}
								}else if(type == 2){						
									if(seq == 255){
										if(msg.length>=8) {
											byte[] tmp1 = new byte[msg.length-8];
											System.arraycopy(msg, 0, tmp1, 0, tmp1.length);
											System.arraycopy(msg, tmp1.length, MTDensiteEth.this.vitcTmp, 0, 8);
											(acs[activeRawSlot-1].thumbnail_acc).add(tmp1);
										}
										MTDensiteEth.this.vitcTmp[8] = (byte)0xff;
										MTDensiteEth.this.vitcTmp[9] = (byte)0xd9;
										MTDensiteEth.this.vitcON = true;
										showThumbnail();
									}
								}
						}else{
							if(seq == 255) {
								getHeader(activeRawSlot);															
							}
							return;
						}
					
					}else if(type == 5){			
						if(seq == 255) {
							sendMP3Stream(msg);				
						}
					}else if(type == 3){ 
						if(seq == 255){
							if(data_acc[activeRawSlot-1].data_acc.size() > 0){
								data_acc[activeRawSlot-1].data_acc.add(msg);
								byte[] tmp_x = convert(data_acc[activeRawSlot-1].data_acc);
								sendDataStream(tmp_x, MTDensiteEth.LINE_ANALOG);
								data_acc[activeRawSlot-1].data_acc.clear();
							}else{
								sendDataStream(msg, MTDensiteEth.LINE_ANALOG);
							}
						}else
							data_acc[activeRawSlot-1].data_acc.add(msg);				
					}else if(type == 4){
						if(seq == 255) sendDataStream(msg, 1413697360);				
					}else if(type == 6){
						
						if(seq == 255) { //end of data
							if(data_acc[activeRawSlot-1].data_acc.size() > 0){
								data_acc[activeRawSlot-1].data_acc.add(msg);
								byte[] tmp_x = convert(data_acc[activeRawSlot-1].data_acc);
								sendDataStream(tmp_x, MTDensiteEth.LINE_SDI);
								data_acc[activeRawSlot-1].data_acc.clear();
							}else{
								sendDataStream(msg, MTDensiteEth.LINE_SDI);
							}
						}else
							data_acc[activeRawSlot-1].data_acc.add(msg);				
							
					}else if(type == 10){			
						if(seq == 255) {					
							//this is the container. Message is to de-encapsulate
							int index = 0;			
							int tmp_len = 0;			
							while(index+1 < msg.length){
					
								tmp_len = msg[index] & 0xff;
								tmp_len = tmp_len << 8;
								tmp_len = tmp_len + (msg[index+1] & 0xff);
								if(tmp_len > msg.length-index-2)
									return;
			
								byte[] cc = new byte[tmp_len];
								System.arraycopy(msg, index+2, cc, 0, tmp_len);
			
								extract(cc);			
								index = index+tmp_len+2;					
							}
						}
					}else if(type == TYPE_HEADER_N){			
						composeHeaderN(msg, seq);		
					}else if(type == TYPE_JPEG_N){			
						composeJpegN(msg, seq);		
					}
								
				}
		
		/**
		 * Per-slot image state: header for plain thumbnails, headerN for per-channel ones, tmp for
		 * header pieces from containers, and thumbnail_acc for the image being assembled, shared
		 * by both image kinds.
		 */
		class ThumbnailAcc{		
			byte[] header;
			byte[][] headerN = new byte[MAX_INPUTS][];
			@SuppressWarnings("unchecked")
			ArrayList tmp = new ArrayList();
			@SuppressWarnings("unchecked")
			ArrayList thumbnail_acc = new ArrayList();
		
			public void completeTheHeader() {
				header = convert(tmp);
			}
			
			public void cleanHeader() {		
				header = null;
			}
			
			public void cleanHeaderN() {		
				for (int i = 0; i < MAX_INPUTS; i ++) {	
					headerN[i] = null;					
				}
			}			
		}
		
		class DataAcc{		
			@SuppressWarnings("unchecked")
			ArrayList data_acc = new ArrayList();
		}
		
		/**
		 * Assembly state for one source of segmented packets; opcode -1 means none in progress.
		 */
		class SegmentedAcc{				
			@SuppressWarnings("unchecked")
			ArrayList segm_acc = new ArrayList();
			boolean constructing = false;
			int opcode = -1;
		}
		
		/**
		 * Stores the JPEG header for the input channel given in the raw data message
		 * @param msg - header data, last byte is the channel
		 * @param seq - the chunk sequence indicator
		 * 
		 */
		private void composeHeaderN(byte [] msg, int seq) {
			// The channel is the last payload byte, read straight from readBuffer, and is left out
			// of the stored header. Example: a 51-byte payload ending in 3 stores 50 bytes at
			// headerN[2]. Only a final block (sequence 0xFF) is stored, and any half-built image
			// for the slot is dropped.
			try {
				if (seq == 0xFF) {
					int ch = readBuffer[startByte + MTDensiteEth.this.bytesToReceive
					   						- 3]& 0xff;
					if (ch < 1 || ch > MAX_INPUTS) {
						log.error("ReceiveTask.composeHeaderN - channel number out of range:"+ ch);
						return;
					}
					if(log.isDebugEnabled())
						log.debug("ReceiveTask.composeHeaderN - received - SIZE="+msg.length+" FOR SLOT " + activeRawSlot + " INPUT NR " + ch);
					acs[activeRawSlot-1].headerN[ch-1] = new byte[msg.length-1]; 		// create array that minus 1 byte
					System.arraycopy(msg, 0, acs[activeRawSlot-1].headerN[ch-1], 0, (msg.length-1));
					acs[activeRawSlot-1].thumbnail_acc.clear();
				} else {
					log.error("ReceiveTask.composeHeaderN - bad end sequence: "+seq);
				}
			} catch (Exception e) {
				log.error("ReceiveTask.composeHeaderN",e);
			}
		} 
		
		/**
		 * Collects the JPEG chunks of one input channel and shows the image
		 * when the last chunk has arrived
		 * @param msg - JPEG chunk, last byte of the last chunk is the channel
		 * @param seq - the chunk sequence indicator
		 * 
		 */
		private void composeJpegN(byte [] msg, int seq) {
			// Sequence 0 starts a new image; every chunk, the final one included, is added in
			// order, with no header in the list. On the final chunk its last byte names the
			// channel: a stored header leads to showThumbnailN, otherwise the chunks are dropped
			// and getHeaderN requests the header.
			try {
				if ((seq == 0)&&((acs[activeRawSlot - 1].thumbnail_acc).size()>0)) {
					(acs[activeRawSlot - 1].thumbnail_acc).clear();
				}
				(acs[activeRawSlot - 1].thumbnail_acc).add(msg); // collect the chunks for whole image						
				if(seq == 0xFF){									
					int ch = msg[msg.length-1]& 0xff;
					if(log.isDebugEnabled())
						log.debug("ReceiveTask.composeJpegN - THUBNAIL_N chunk seq FF from slot:" + activeRawSlot +" channel:" + ch);
					if (ch < 1 || ch > MAX_INPUTS) {
						log.error("ReceiveTask.composeJpegN - channel number out of range:"+ ch);
						(acs[activeRawSlot - 1].thumbnail_acc).clear();
						return;
					}
					if(acs[activeRawSlot-1].headerN[ch-1] != null){

						showThumbnailN(activeRawSlot -1, ch-1);
					}
					else {
						if(log.isDebugEnabled())
							log.debug("ReceiveTask.composeJpegN - HEADER_N absent for slot:" + activeRawSlot +" channel:" + ch);
						(acs[activeRawSlot - 1].thumbnail_acc).clear();
						getHeaderN(activeRawSlot, ch);
					}					
				}
			} catch (Exception e) {
				log.error("ReceiveTask.composeJpegN",e);
			}
		} 

	}
	
	/**
	 * keep alive tasks
	 */
	class KeepAliveTask extends Thread {
		
		/**
		 * lock marks a poll awaiting any reply, counter counts polls sent, counterNotInit counts
		 * timeouts before init, and frameResetted forces one DEVID_TIME wait after a controller
		 * reset.
		 */
		protected volatile boolean keep_running = true;
		MTDensiteMW mw = null;
		volatile boolean lock = false;
		int counter = 0;
		int counterNotInit = 0;
		int timeout = KEEP_ALIVE;
		boolean frameResetted = false;
		
		public KeepAliveTask() {
			super("MTDensiteEth.KeepAliveTask for " + MTDensiteEth.this.ip);
		}
		
		/**
		 * The first connection attempt runs on this thread, and the poll message is built once.
		 * Each pass waits on q_keep_alive with a timeout picked from the connection phase; a
		 * message clears the counters and a timeout escalates.
		 */
		public void run() {    		
			log.info("KeepAliveTask.run - starting...");	
			q_keep_alive.clear();
			mainInit();
			initKeepAliveMessage();
			while(keep_running) {
				try {
					timeout = KEEP_ALIVE;		//Timeout for waiting status message in q_keepAlive
					if(frameResetted) {
						timeout = DEVID_TIME;				
						frameResetted = false;				
					}else if(!init) {
						timeout = DISCO_TIME;	//Timeout should be high till ReceiveTask init 				
					}else if(!eth_dev_id){
						timeout = DEVID_TIME;	//Timeout should be high till dev ID received
					}
					
			
					// null means the timeout expired. decode posts RESET for ACK, NACK, controller
					// and segmented packets, so a timeout means none of these arrived in the whole
					// period.
					Object tmp = q_keep_alive.get(timeout);
				
					if(tmp == null){
						if(!lock){
							
							//Not Receiving DEVICE_ID_FRAME MESSAGE
														
								if(!init){
									// Before init, five mainInit retries follow DISCO_TIME
									// timeouts; the sixth timeout resets the controller over port
									// 5110 and the next wait lasts DEVID_TIME.
									counterNotInit++;
									if(counterNotInit < 6){
										log.error("KeepAliveTask.run - TIMEOUT waiting message at queue q_keep_alive and !init: calling mainInit() retries=" + counterNotInit);
										mainInit();
									}else{
										log.error("KeepAliveTask.run - TIMEOUT waiting message at queue q_keep_alive and !init: calling resetTargetConnection()- will reset the controller");
										counterNotInit = 0;
										resetTargetConnection();
										frameResetted = true;							
									}
								}else if(eth_dev_id){
									
									if(log.isDebugEnabled())
										log.debug("KeepAliveTask.run - testing communication with controller: sending GET_COMM_STATE");									
																													
									// Connected and identified but silent: the first poll starts
									// the count of unanswered polls at 1.
									sendKeepAliveMessage();
									counter = 1;
									counterNotInit = 0;
								}
								else{								
									// Connected but no DEV_ID within DEVID_TIME: resetTarget
									// clears init, so the next timeout takes the mainInit branch.
									log.warn("KeepAliveTask.run - TIMEOUT waiting message DEV_ID from controller, connection to port 5100 is inited, calling resetTarget() to close communication");
									try{					
										resetTarget();						
									}catch(Exception ex){
											log.error("KeepAliveTask.run - resetTarget",ex);
										}
									}												
						}else{									
													
							// A poll is pending: it is resent until KEEP_ALIVE_RETRIES polls have
							// gone unanswered.
							if(counter < KEEP_ALIVE_RETRIES){
								log.warn("KeepAliveTask.run - TIMEOUT waiting communication test message response COMM_STATE from controller, send again GET_COMM_STATE, timeout=" + timeout);
								sendKeepAliveMessage();
								++counter;
							}else {
								//Communication is really interrupted;
								log.warn("KeepAliveTask.run - TIMEOUT waiting communication test message response COMM_STATE from controller, will restart communication and services for this frame, timeout=" + timeout);
								// The link is rebuilt on this thread: resetTarget, then mainInit,
								// which starts new RequestTask and ReceiveTask threads if the
								// connect succeeds.
								resetTarget();							
								counter = 0;	
								lock = false;
								mainInit();													
							}
						}
					}
					else{
						// Any MTDensiteMW (the type 17 answer), RESET or ETH_DEV_ID clears the
						// pending poll; STOP ends the thread. An exception from the wait is logged
						// and the loop checks keep_running again.
						counterNotInit = 0;
						if(tmp instanceof MTDensiteMW){
									lock = false;
									counter = 0;
						}else if(tmp instanceof String){
									if("RESET".equals((String)tmp)){
										lock = false;
										counter = 0;
									}else if("ETH_DEV_ID".equals((String)tmp)){
										lock = false;
										counter = 0;
									}
									else if("STOP".equals((String)tmp)){
									
										log.warn("KeepAliveTask.run - msg STOP received - now stopping");										
										break;								
									}
						}
					}
				}catch(Exception exc){
					log.error("KeepAliveTask.run", exc);			
				}
			}    		
			log.warn("KeepAliveTask.run - stopped");
		}
		
		/**
		 * lock is set before the poll is written, so an answer that arrives at once still clears
		 * it. The poll calls processRequest directly, bypassing q_request and analyseRequest.
		 */
		protected void sendKeepAliveMessage() {    		    			    				    			    	
			lock = true;
			request.processRequest(mw);    		    			    	
		}

		protected void initKeepAliveMessage() {
			
			// Built once per task: a two-byte command to destination 0x15, which the log messages
			// call GET_COMM_STATE.
			if(mw == null){
				mw = new MTDensiteMW();    		    	 
				mw.setToken("keep_alive");
				mw.setDestination((byte)0x15);

				byte[] cmd = new byte[2];
				cmd[0] = 0x00;
				cmd[1] = 0x10;
				mw.setMessage(cmd);
			}
		}
		
		public void resetTask(){			
			log.debug("KeepAliveTask.resetTask - called: keep_running flag set to FALSE");
			keep_running = false;			
		}
	}
	
	/**
	 * Logs each byte at info level as hex, signed decimal and binary; used for the routing config
	 * reply.
	 */
	protected void showMessage(String op, byte[] b){
		for(int i = 0; i < b.length; i++)
			log.info("\t " + op + "[ " + i + " ] " + Integer.toHexString(b[i]&0xff) + " \t intValue " + b[i]  + " bits " + Integer.toBinaryString(b[i]&0xff));
	}
	
	protected MTDensiteMW cmd_GET_RAW_DATA_ROUTING_CONFIG(){
		MTDensiteMW mw = new MTDensiteMW();    		    	
		mw.setToken("raw_routing");
		// messages to RAW are sent to destination 21
		mw.setDestination((byte)21);
		byte[] cmd = new byte[2];
		cmd[0] = 0x10;
		cmd[1] = 0x34;		
		mw.setMessage(cmd);	
		return mw;
	}	
	
	/**
	 * Called by ReceiveTask after a CPU_ETH_2 DEV_ID; it writes through processRequest directly,
	 * not through q_request.
	 */
	protected void getRawDataRoutingConfig(){
		request.processRequest(cmd_GET_RAW_DATA_ROUTING_CONFIG());
	}
	
	protected void checkRawDataRouting(MTDensiteMW mw) {
		
		// Byte 0 of the reply is compared with destination and byte 1 with 1 and 0: routing counts
		// as wrong when byte 1 is 1 for another destination or 0 for this one. Example:
		// destination 5 with reply 05 00 is a mismatch, while 05 01 and 07 00 are not.
		if((mw.getMessage()[0] != destination && mw.getMessage()[1] == 1) || (mw.getMessage()[0] == destination && mw.getMessage()[1] == 0)) {
			counterRawDataDisabled++;
			if(counterRawDataDisabled < 3) {	//reconnect only a limited number of times
				
				log.debug("checkRawDataRouting - RAW DATA not routed for this connection; Will close current connection and retry again to connect");
				
				(new Thread(new Runnable(){
					
					// Runs on its own thread because standby tears down the connection whose
					// ReceiveTask called this method through updateFrame; after 5 s online starts
					// a new connection.
					public void run() {
						
							try{
								stateManager.standby();
								Thread.sleep(5000);
								stateManager.online();								
							}catch(Exception exc) {
								log.error("checkRawDataRouting",exc);
							}
						
					}
				})).start();
			}else {
				counterRawDataDisabled = 0;
				connectionStatus = 2;
				notifyListener();
			}
		} 
	}

}
