/*
 * Speaks a line-based ASCII protocol to a video/audio router on behalf of the router framework.
 * Outgoing messages are built as strings ending in CR and passed to m_handler.submitMessage.
 * getPollCommand drives startup: connection probe, then label, route and lock-status requests,
 * then periodic label refreshes. Incoming chunks from handleBitstream are queued for the
 * Dispatcher thread, which joins them at CR boundaries and sends each line to
 * handleOneCompleteCommand by prefix. That method updates levels, the crosspoint buffer and the
 * lock maps, and reports changes to RouterManager; start must be called first so the dispatcher
 * runs.
 */
package com.briberia.icontrol.routers.quartz;

import com.briberia.icontrol.routers.common.Level;
import com.briberia.icontrol.routers.common.Lock;
import com.briberia.icontrol.routers.common.LockImpl;
import com.briberia.icontrol.routers.common.commands.CrosspointCommand;
import com.briberia.icontrol.routers.common.commands.CrosspointCommand2;
import com.briberia.icontrol.routers.common.commands.CrosspointCommandImpl;
import com.briberia.icontrol.routers.common.commands.DestLabelCommand;
import com.briberia.icontrol.routers.common.commands.DestLabelCommandImpl;
import com.briberia.icontrol.routers.common.commands.LevelStateCommandImpl;
import com.briberia.icontrol.routers.common.commands.LockCommand;
import com.briberia.icontrol.routers.common.commands.LockCommandImpl;
import com.briberia.icontrol.routers.common.commands.RouterCommand;
import com.briberia.icontrol.routers.common.commands.SourceLabelCommand;
import com.briberia.icontrol.routers.common.commands.SourceLabelCommandImpl;
import com.briberia.icontrol.routers.common.commands.TextMessageCommand;
import com.briberia.icontrol.routers.common.commands.TextMessageCommandImpl;
import com.briberia.icontrol.routers.common.service.PhysicalLevel;
import com.briberia.icontrol.routers.common.service.PhysicalRouterDeviceOwner;
import com.briberia.icontrol.routers.common.service.RouterManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.StringTokenizer;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Router device owner speaking the Quartz protocol.
 *
 */
public class Quartz extends PhysicalRouterDeviceOwner {	
	private static final Logger log = Logger.getLogger(Quartz.class);
	
	/**
	 * Returned as is by getPortProperties; nothing in this class adds entries to it.
	 */
	protected Properties m_properties = new Properties();

	/**
	 * Consumer thread for raw chunks from handleBitstream; it is started by start and interrupted
	 * by stop.
	 */
	private Dispatcher m_dispatcher = new Dispatcher();
	/**
	 * Bytes after the last CR of earlier input, waiting for the rest of their line.
	 * handleAllCommands prepends them to the next chunk; they are emptied when a chunk ends in CR
	 * or when handling throws.
	 */
	byte[] incompleteCommand = new byte[0];

	/**
	 * FIFO of the 1-based source numbers requested by requestSourceLabels. A reply carrying only a
	 * label takes the head of this list to learn which source it names, so replies must arrive in
	 * request order.
	 */
	private LinkedList<Integer> sourceNumberList = new LinkedList<Integer>();
	/**
	 * Destination counterpart of sourceNumberList, filled by requestDestinationLabels and read by
	 * handleReadNameTableDest.
	 */
	private LinkedList<Integer> destNumberList = new LinkedList<Integer>();
	
	/**
	 * Last known crosspoint per level and destination, keyed as built by getCrosspointBufferKey,
	 * with 0-based numbers. getCpFromCpBuffer uses it to make other levels follow the video level;
	 * reset replaces it with an empty map.
	 */
	private Map<String,CrosspointCommand> crosspointBuffer = new HashMap<String,CrosspointCommand>();
	
	/**
	 * Keyed by the 1-based destination number as a string; a present entry means the destination
	 * is treated as locked. handleLockCommand sets it before the router answers, and ".BA" replies
	 * in handleLockStatusResp overwrite it.
	 */
	protected Map<String,Boolean> destIdLockMap = new HashMap<String,Boolean>();
	
	/**
	 * Level id of the level whose frame id is 0, looked up when startup requests are sent; -1
	 * before that and after reset.
	 */
	private int videoLevelId = -1;
	/**
	 * When true, filterOutCp passes every crosspoint even if the level already shows that source,
	 * so a full revalidation re-reports all routes. Only markUpdatedLevels changes it.
	 */
	private boolean reValidateCPStatus=false;
	/**
	 * Set by the first interrogate reply that parses. While false, getPollCommand runs or waits on
	 * the startup sequence, and periodic label polling is off.
	 */
	private boolean initialized=false;
	/**
	 * Set by the ".A" reply to the connection probe; cleared by reset and when a label request or
	 * reply finds its number queue out of step.
	 */
	private boolean connected = false;
		
	/**
	 * Polls counted since the startup requests went out. An interrogate reply sets it back to 0;
	 * going past MAX_OCCURENCES triggers reset.
	 */
	private int requestingOccurence = 0;
	/**
	 * Chooses the block interrogation form ".L<level><dest>,-" over one ".I" message per
	 * destination.
	 */
	private boolean listRoutes = false;
	/**
	 * Milliseconds slept before each crosspoint message in handleCrosspointCommand; 0 means no
	 * pause.
	 */
	private int delay = 0;
	
	// Crosspoint commands context
	private String lastCrosspointCommandID = null;
	/**
	 * Destination, source and level letters of the last ".S" message sent, in the 1-based form
	 * used on the wire, plus its command ID from commandsIDMap. An ".E" reply uses them to report
	 * the error against that command, and resetLastCrosspointData clears them once a reply ends
	 * the exchange.
	 */
	private int lastCrosspointDest = -1;
	private int lastCrosspointSource = -1;
	private String lastCrosspointLevelStr = null;
	/* Map<CrosspointCommandKey,CrosspointCommandID> */
	private Map<String,String> commandsIDMap = new HashMap<String,String>();
	
	/**
	 * 1-based destination string of the last lock, unlock or lock-status message sent; it is the
	 * key into destIdiRouterLockCommand and is cleared after a ".BA" or ".E" reply.
	 */
	private String lastLockDestId = null;
    /**
     * Lock command that produced each outgoing lock or unlock message, by 1-based destination
     * string. The reply handler reuses its comment when it reports the lock to RouterManager.
     */
    private Map<String, LockCommand> destIdiRouterLockCommand = new HashMap<String, LockCommand>();
	
	/**
	 * Number of routes interrogated per level when revalidating the crosspoint status.
	 */
	public static final int NUMBER_OF_SINGLE_ROUTE = 1;
	
	/**
	 * With one increment per poll, 60 polls after startup requests without a parsed interrogate
	 * reply cause a full reset.
	 */
	public static final int MAX_OCCURENCES = 60;
	
	/**
	 * Bounds used by getStringLevel; the letter table itself holds 26 entries, indexed 0 to 25.
	 */
	public static final int MAX_LEVEL = 26;
	public static final int MIN_LEVEL = 1;
	
	/**
	 * Index is the level's frame id and the value is the level letter used on the wire: frame 0 is
	 * "V", frame 1 is "A". LEVEL_STRING in getBatchFromInterrogateRoute holds the same letters in
	 * the same order.
	 */
	public static final String[] LEVELS = 
		new String[]{"V","A","B","C","D","E","F","G","H",
					"I","J","K","L","M","N","O","P","Q","R","S","T",
						"U","W","X","Y","Z"};
	
	/**
	 * Message prefixes. ".A" serves both for the connection reply and the route reply;
	 * handleOneCompleteCommand tells them apart by length and by a comma. LOCK_ANSWER and
	 * LOCK_STATUS_RESP are the same ".BA".
	 */
	public static final String SET_XPT_MESSAGE = ".S";
	public static final String ERROR_RESPONSE = ".E";
	public static final String LOCK_MESSAGE = ".B"; 
	public static final String LOCK_ANSWER = ".BA";
	public static final String LOCK_DEST = ".BL"; 
	public static final String UNLOCK_DEST = ".BU";
	public static final String LOCK_STATUS = ".BI"; 
	public static final String LOCK_STATUS_RESP = ".BA"; 
	public static final String LOCK_STATUS_UNLOCKED = "0";
	public static final String LOCK_STATUS_UNPROTECTED = "255";
	/**
	 * Connection probe sent on every poll; a reply of exactly ".A" (ROUTER_CONNECTED_RESPONSE_SIZE
	 * bytes) marks the router connected.
	 */
	public static final String ROUTER_CONNECTED = ".#01";
	public static final String ROUTER_CONNECTED_RESPONSE = ".A";
	public static final int ROUTER_CONNECTED_RESPONSE_SIZE = 2;
	public static final String SET_XPT_MESSAGE_RESPONSE = ".U";
	public static final String INTERROGATE_ROUTE = ".I";
	public static final String INTERROGATE_BLOCK_ROUTE = ".L";
	public static final String INTERROGATE_ROUTE_RESPONSE = ".A";
	/**
	 * A route reply such as ".AV1,2" needs at least six bytes: prefix, letter, digits, comma and
	 * digits.
	 */
	public static final int INTERROGATE_ROUTE_RESPONSE_SIZE = 6;
	public static final String READ_MESSAGE = ".R";
	public static final String READ_ANSWER = ".RA";
	public static final String READ_DEST_NAME_TABLE = ".RD";
	public static final String READ_SOURCE_NAME_TABLE = ".RS";
	/**
	 * All four name-table reply prefixes are four characters long, so stripping the length of the
	 * first one works for the others too.
	 */
	public static final String READ_NAME_TABLE_DESTINATION_RESPONSE = ".RAD";
	public static final String READ_NAME_TABLE_DESTINATION_RESPONSE_2 = ".RAE";
	public static final String READ_NAME_TABLE_SOURCE_RESPONSE = ".RAS";
	public static final String READ_NAME_TABLE_SOURCE_RESPONSE_2 = ".RAT";
	public static final int READ_NAME_TABLE_RESPONSE_SIZE = 6;
	
	/**
	 * ASCII code of ',', used for byte searches in raw replies.
	 */
	public static final byte COMMA = 44;
	
	/**
	 * Terminates every outgoing message and separates incoming lines.
	 */
	public static final String CR = "\r";
	
	public static final boolean WITH_COMMA_DELIMITER = true;
	public static final boolean WITHOUT_COMMA_DELIMITER = false;
	
	/**
	 * True when the previous name-table reply carried "<number>,<label>". The next reply then
	 * clears the number queues instead of taking from them, because replies of that form name
	 * their own number.
	 */
	public boolean readNameTableResponseMode = false;
    
    /**
     * Milliseconds between label refreshes once initialized; 0 turns periodic refresh off.
     */
    private long mnemonicPollFrequence = 0;
    /**
     * Time of the last label request; it starts at 0, but refresh is also gated on initialized.
     */
    private long lastMnemonicPollTimestamp;
	
    /**
     * Tracker for the outgoing message that is being answered. Each incoming line except errors is
     * fed to it until it reports a complete response, which releases the handler's wait state.
     */
    protected QuartzCommandSent lastCommandSent = null;

	/**
	 * Reads its settings from system properties, so they apply to every instance created after
	 * they are set.
	 */
	public Quartz() {
        log.info("<init> - new instance");

        // Boolean.getBoolean is true only when the property exists and equals "true", ignoring
        // case.
        listRoutes = Boolean.getBoolean("routers.quartz.list.routes");
        if (log.isDebugEnabled()) {
            log.debug("<init> - listRoutes: "+listRoutes);
        }
			
		// Delay between command send from iControl to the router.
        delay = 0;
        String delayStr = System.getProperty("routers.quartz.take.command.delay.in.ms");
        if (delayStr != null) {
        	try {
        		// A value that is not a number is logged and leaves delay at 0.
        		delay = Integer.parseInt(delayStr);
			} catch (NumberFormatException e) {
				log.error("<init>", e);
			}
        }
        if (log.isDebugEnabled()) {
            log.debug("<init> - take delay: "+delay + " ms");
        }
        try {
            // The default 180000 ms is three minutes; the catch falls back to the same value if
            // parsing fails.
            this.mnemonicPollFrequence = 
                Integer.parseInt(System.getProperty("routers.quartz.mnemonicPollFrequence","180000"));
        } catch (Exception e) {
            this.mnemonicPollFrequence = 3 * 60 * 1000; // 3 minutes;
        }
        if (log.isDebugEnabled()) {
            log.debug("<init> - mnemonic poll frequence: "+mnemonicPollFrequence + " ms");
        }
	}
	
	/**
	 * Sends everything itself through m_handler and returns null, so the caller gets no poll
	 * bytes. Example: first poll, not connected, sends only the probe; after the ".A" reply the
	 * next poll sends labels, routes and lock status and counts 1. Later polls count up until a
	 * route reply sets initialized, or reset after 60.
	 */
	public byte[] getPollCommand() {
		
		// Startup requests go out only once per cycle: when the counter is 0 and a probe reply has
		// arrived. Every later poll just counts.
		if (!initialized) {
			if (this.requestingOccurence == 0) {
				if (this.connected) {
					// The video level id must be known before route replies arrive, because
					// getCpFromCpBuffer compares against it.
					videoLevelId = this.getVideoLevelId();
					log.debug("getPollCommand - get all labels");
					this.requestSourceLabels();
					this.requestDestinationLabels();
					if (listRoutes) {
						interrogateBlockRoutes();
					}
					else {
						interrogateRoutes();
					}
					requestLockDestinations();
					this.incrementRequestingOccurence();
				}
			}
			else {
				this.incrementRequestingOccurence();
			}
		}
		
		// Probing on every poll keeps ".A" replies coming; once initialized, each reply runs
		// markUpdatedLevels.
		this.requestRouterConnected();
		
		long difference = System.currentTimeMillis() - this.lastMnemonicPollTimestamp;
		// Example: with the default 180000 ms, labels are requested again on the first poll more
		// than three minutes after the last request. A request whose earlier queue still holds
		// numbers is refused and starts startup over.
		if (initialized && mnemonicPollFrequence != 0 && difference > mnemonicPollFrequence) {
			log.info("getPollCommand - polling mnemonics");
			this.requestSourceLabels();
			this.requestDestinationLabels();
		}
		
		return null;
	}
	
	/**
	 * One ".BI<n>" status query per destination 1 to N, N taken from the first level; replies come
	 * back as ".BA" lines.
	 */
	private void requestLockDestinations() {
		int numberOfDestination = getNumberOfDestination();
		boolean DEBUG = log.isDebugEnabled();
		for (int destination = 1; destination <= numberOfDestination; destination++) {
			byte[] message = getLockCommandMessage(destination, LOCK_STATUS);
			if (DEBUG) log.debug("requestLockDestinations - sending "+(new String(message)));
			m_handler.submitMessage(message);
		}
	}
	
	/**
	 * Resets the router card to its start up state.
	 */
	public void handleLostConnection() {
		log.debug("handleLostConnection - TCP connection might be lost");
        this.reset();
	}

	/**
	 * Called with each outgoing message. It picks a response tracker by prefix and records context
	 * the reply handlers need: the crosspoint fields for ".S" and the destination for lock
	 * messages. Messages matching no prefix leave the previous tracker in place.
	 */
	public void handleLastCommandSent(byte[] msg) {
        String command = new String(msg);
		if (log.isDebugEnabled()) {
			log.debug("handleLastCommandSent - command sent: "+command);
		}
		if (command.startsWith(ROUTER_CONNECTED)) {
			lastCommandSent = new QuartzConnectedCommandSent(msg);		
			
		}
		else if (command.startsWith(SET_XPT_MESSAGE)) {
			QuartzCrosspointCommandSent tempXptCommandSent = new QuartzCrosspointCommandSent(msg);
			// These fields must be plain integers; a parse failure throws out of this method.
			lastCrosspointDest = Integer.parseInt(tempXptCommandSent.getDestination());
			lastCrosspointSource = Integer.parseInt(tempXptCommandSent.getSource());
			lastCrosspointLevelStr = tempXptCommandSent.getLevels();
			lastCommandSent = tempXptCommandSent;
			// Rebuilds the "dest,source,levels" key stored by handleCrosspointCommand, e.g.
			// "5,12,VA", so that the command ID of the request that produced this message is
			// found.
			String key = Integer.toString(lastCrosspointDest)+","+Integer.toString(lastCrosspointSource)+","+lastCrosspointLevelStr;
			lastCrosspointCommandID = commandsIDMap.get(key);
		}
		else if (command.startsWith(INTERROGATE_ROUTE)) {
			lastCommandSent = new QuartzInterrogateRouteCommandSent(msg);
		}
		else if (command.startsWith(INTERROGATE_BLOCK_ROUTE)) {
			lastCommandSent = new QuartzListRoutesCommandSent(msg);
		}
		else if (command.startsWith(READ_DEST_NAME_TABLE)) {
			lastCommandSent = new QuartzDestNameCommandSent(msg);
		}
		else if (command.startsWith(READ_SOURCE_NAME_TABLE)) {
			lastCommandSent = new QuartzSourceNameCommandSent(msg);
		}
        else if (command.startsWith(LOCK_DEST)
        || command.startsWith(UNLOCK_DEST) || command.startsWith(LOCK_STATUS)) {
       	    QuartzDestLockStatusCommandSent lastCommandSentTemp = new QuartzDestLockStatusCommandSent(msg);
       	    lastLockDestId = lastCommandSentTemp.getDestination();
            lastCommandSent = lastCommandSentTemp;
        }
	}

    /**
     * @return serial port properties
     */
	public Properties getPortProperties() {
		return m_properties;
	}
	
	/**
     * Groups the crosspoint commands by destination/source so that all levels of
     * one destination/source pair are sent in a single S command.
     * 
     * @param firstCommand single command from Collection, which is of type Crosspoint Command
     * @param commands the rest of the commands from the Collection
     * @return true if command has been handled and false if not
     */
    protected boolean handleCrosspointCommand(RouterCommand firstCommand, final Iterator commands) {
    	if (firstCommand instanceof CrosspointCommand == false) {
    		return false;
    	}
    	// Without a handler the commands count as handled but nothing is removed or sent.
    	if (m_handler == null) {
    		return true;
    	}
    	
        Map<String, String> commandMap = new HashMap<String, String>();
        
        CrosspointCommand cmd = (CrosspointCommand) firstCommand; 
        
        // Iterator.remove drops the element last returned by next, so the caller must have just
        // taken firstCommand from this same iterator.
        for (; cmd != null; cmd = commands.hasNext() ? (CrosspointCommand) commands.next() : null) {
        	
            PhysicalLevel level = (PhysicalLevel) this.getLevel(cmd.getLevel());
    		
        	//Skip commands for levels that are not configured
            if (level != null) {
            	//Remove from list of iControl commands
                commands.remove();
                
        		// Key uses 1-based numbers, as on the wire. Example: 0-based dest 4 and source 11
        		// on frames 0 and 1 give key "5,12" with levels "V" then "VA", sent as
        		// ".SVA5,12\r".
        		String key = Integer.toString(cmd.getDest() + 1) + ',' + Integer.toString(cmd.getSource() + 1);
            	String levelStr = commandMap.get(key);
            	// First level of a pair: the command ID, if the command carries one, is stored
            	// under "5,12,V".
            	if (levelStr == null) {
            		String tempLevelStr = getStringLevel(level.getFrameId());
            		commandMap.put(key, tempLevelStr);
            		if (cmd instanceof CrosspointCommand2) {
            			String cmdIDKey = key + ',' + tempLevelStr;
            			commandsIDMap.put(cmdIDKey, ((CrosspointCommand2)cmd).getCommandId());
            		}
            	}
            	else {
            		// When a level letter is appended, the ID moves from "5,12,V" to "5,12,VA".
            		// One entry per pair thus matches the key handleLastCommandSent rebuilds from
            		// the final message, and it keeps the ID of the last command merged.
            		String tempLevelStr = getStringLevel(level.getFrameId());
            		commandMap.put(key, levelStr+tempLevelStr);
            		if (cmd instanceof CrosspointCommand2) {
            			String cmdIDKey = key + ',' + levelStr;
            			commandsIDMap.remove(cmdIDKey);
            			String newCmdIDKey = key + ',' + levelStr+tempLevelStr;
            			commandsIDMap.put(newCmdIDKey, ((CrosspointCommand2)cmd).getCommandId());
            		}
            	}
            }
        }
        
        // commandMap is a HashMap, so the order of messages across different pairs is not defined.
        Iterator<String> iterator = commandMap.keySet().iterator();
        String destSrcKey;
        String levelStr;
        byte[] message;
        while (iterator.hasNext()) {
        	destSrcKey = iterator.next();
        	levelStr = commandMap.get(destSrcKey);
        	message = this.getXptMessage(levelStr,destSrcKey);
        	if (log.isDebugEnabled()) {
				log.debug("handleCrosspointCommand - sending "+(new String(message)));
			}
            
            if (message != null) {
            	// An interrupted sleep is logged and the message is still sent.
            	if (delay != 0) {
					try {
						Thread.sleep(delay);
					} catch (InterruptedException e) {
						log.error("handleCrosspointCommand - ", e);
					}
            	}
                m_handler.submitMessage(message);
            } else {
                log.error("handleCrosspointCommand - no message send back for " +
                    "command level: " + levelStr + " destination/source: " + destSrcKey);
            }
        }
        
        return true;
    }
	
	/**
	 * Handles a run of lock commands. A lock message is sent only when the destination is not
	 * already marked locked, and an unlock only when it is; otherwise the command is dropped
	 * without a message. Either way each command on a configured level is removed from the
	 * iterator.
	 */
	protected boolean handleLockCommand(RouterCommand firstCommand, final Iterator commands) {
		if (firstCommand instanceof LockCommand) {
            LockCommand cmd = (LockCommand) firstCommand;
            
            for (; cmd != null; cmd = commands.hasNext() ? (LockCommand) commands.next() : null) {
            	
                PhysicalLevel level = (PhysicalLevel) this.getLevel(cmd.getLock().getLevel());
        		
            	//Skip commands for levels that are not configured
                if (level != null) {
        			if (m_handler == null) {
        				return true;				
        			}
        			byte[] message = null;
        			// Lock commands hold 0-based destinations; the wire and destIdLockMap use
        			// 1-based ones.
        			int destId = cmd.getLock().getDestId() + 1;
        			// type 0 is lock, type 1 is unlock
        			if (firstCommand.getType() == 0
        					&& destIdLockMap.get(String.valueOf(destId)) == null) {    
        				// The map is updated before the router confirms; a later ".BA" reply sets
        				// it to what the router reports.
        				destIdLockMap.put(String.valueOf(destId), Boolean.TRUE);
        				message = getLockCommandMessage(destId, LOCK_DEST);
        			}
        			else if (firstCommand.getType() == 1
                        && destIdLockMap.get(String.valueOf(destId)) != null) {    
        				destIdLockMap.remove(String.valueOf(destId));
        				message = getLockCommandMessage(destId,UNLOCK_DEST);
                    }
                    
        			if (message != null) {
        				if (log.isDebugEnabled()) {
        					log.debug("handleLockCommand - sending "+(new String(message)));
        				}
                	    // Stored so that handleLockStatusResp can report the lock with this
                	    // command's comment.
                	    destIdiRouterLockCommand.put(Integer.toString(destId), cmd);
        				m_handler.submitMessage(message);
        			}
        			
        			//Remove from list of iControl commands
                    commands.remove();
        		}
            }
            
            return true;
        }
        
        return false;
    }
     	
	public int getStandardTimeout() {
		return 5000;
	}
	
    /*************************************************************************************
     * Serve data from the router
     *************************************************************************************/
    public void handleBitstream(byte[] command, byte[] savedMessage) {
		m_dispatcher.addCommand(command);
    }
	
	/**
	 * Each call is one poll without completed startup. Past MAX_OCCURENCES, reset clears the
	 * flags, so the next probe reply restarts the sequence.
	 */
	private void incrementRequestingOccurence() {
		requestingOccurence++;
		if (log.isInfoEnabled()) {
			log.info("incrementRequestingOccurence - requesting labels occurences: "+ requestingOccurence);
		}
		if (requestingOccurence > MAX_OCCURENCES) {
			log.warn("incrementRequestingOccurence - resetting");
			this.reset();
		}
	}
	
	/**
	 * Joins a chunk with leftover bytes and handles each CR-terminated line. Example: leftover
	 * ".AV16" plus chunk "5,3\r.AV" gives the line ".AV165,3" and keeps ".AV" for the next chunk.
	 * A chunk ending in CR leaves nothing over.
	 */
	private void handleAllCommands(byte[] command) {
		if (log.isDebugEnabled()) {
			log.debug("handleAllCommands - "+getStringMessage(command));
		}
		byte[] allCommand = merge(incompleteCommand, command);
		boolean commandComplete = this.isCommandComplete(allCommand);
		if (!commandComplete) {
			// When no CR is present at all, the complete part stays empty and every byte is kept
			// as leftover.
			ParseCommand parseCommand = this.parseCommand(allCommand);
			incompleteCommand = parseCommand.getIncompleteCommand();
			allCommand = parseCommand.getCompleteCommand();
			if (log.isDebugEnabled()) {
				log.debug("handleAllCommands - incomplete command: "+ new String(incompleteCommand));
			}
			if (log.isDebugEnabled()) {
				log.debug("handleAllCommands - complete command: "+ new String(allCommand));
			}
		}
		else {
			log.debug("handleAllCommands - clearing incomplete command");
			incompleteCommand = new byte[0];
		}
		
		// StringTokenizer skips empty tokens, so repeated CRs produce no empty lines. Bytes are
		// decoded with the platform default charset.
		StringTokenizer token = new StringTokenizer(new String(allCommand), CR);
		for (;token.hasMoreTokens();) {
			String nextToken =  token.nextToken();
			byte[] bytes = nextToken.getBytes();
			if (log.isDebugEnabled()) {
				log.debug("handleAllCommands - bytes: "+new String(bytes));
			}
			this.handleOneCompleteCommand(bytes);
		}
	}
	
	/**
	 * Handles one line without its CR. The tracker for the last sent message sees every non-error
	 * line first and, when its response is complete, releases the handler's wait state. The line
	 * is then dispatched by prefix; the order of tests matters because ".A", ".BA" and ".RA..."
	 * prefixes overlap.
	 */
	private void handleOneCompleteCommand(byte[] command) {
		boolean DEBUG = log.isDebugEnabled();
		if (DEBUG) {
			log.debug("handleOneCompleteCommand - "+new String(command));
		}
		String commandStr = new String(command);
		
		if (!commandStr.startsWith(ERROR_RESPONSE) 
				&& lastCommandSent != null) {
			// A null lastCommandSent skips this step, so replies that arrive before any tracked
			// message never touch m_handler here.
			lastCommandSent.updateStateWithResponse(command);
			if (lastCommandSent.completeResponseReceived()) {
				this.resetLastCrosspointData();
				m_handler.setWaitState(0);
				lastCommandSent.resetState();
			}
		}
		
		// An error ends whatever exchange was pending: the text goes to RouterManager for the last
		// crosspoint command, lock and crosspoint context are dropped, and the wait state is
		// released.
		if (commandStr.startsWith(ERROR_RESPONSE)) {
			if (DEBUG) {
				log.debug("handleOneCompleteCommand - command "+commandStr+" received");
			}
        	handleExtendedErrorMessage(commandStr);
            resetLastLockCmdData();
            this.resetLastCrosspointData();
			m_handler.setWaitState(0);
			if (lastCommandSent != null) {
				lastCommandSent.resetState();
			}
		}
		else if (commandStr.startsWith(ROUTER_CONNECTED_RESPONSE)
				&& command.length == ROUTER_CONNECTED_RESPONSE_SIZE) {
			if (DEBUG) {
				log.debug("handleOneCompleteCommand - command .A received");
			}
			this.handleRouterConnected();
		}
		else if (commandStr.startsWith(SET_XPT_MESSAGE_RESPONSE)) {
			if (DEBUG) {
				log.debug("handleOneCompleteCommand - command .U received");
			}
			// Drops ".U", leaving "<levels><dest>,<source>", e.g. "VA5,12".
			command = ArrayUtils.subarray(command,2,command.length);
			Collection<CrosspointCommand> cpBatch = this.getBatchFromUpdateMessage(command);
			
			if (cpBatch != null) {
				handleBatchCrosspoints(cpBatch);
			}
			else {
				log.error("handleOneCompleteCommand - command SET_XPT_MESSAGE_RESPONSE not handled");
			}
		}
		else if (commandStr.startsWith(LOCK_ANSWER)) {
			if (DEBUG) {
				log.debug("handleOneCompleteCommand - command .BA received");
			}
			this.handleLockStatusResp(commandStr);
		}
		else if (commandStr.startsWith(INTERROGATE_ROUTE_RESPONSE)
				&& command.length >= INTERROGATE_ROUTE_RESPONSE_SIZE
				&& ArrayUtils.indexOf(command, COMMA) != -1) {
			if (DEBUG) {
				log.debug("handleOneCompleteCommand - command interrogate .A received");
			}
			// Drops ".A", leaving one or more "<level><dest>,<source>" groups.
			command = ArrayUtils.subarray(command,2,command.length);
			Collection<CrosspointCommand> cpBatch = this.getBatchFromInterrogateRoute(command);
			
			if (cpBatch != null) {
				// The first route reply that parses ends startup: polls stop counting and periodic
				// label refresh is enabled.
				initialized = true;
				this.requestingOccurence = 0;
				handleBatchCrosspoints(cpBatch);
			}
			else {
				log.error("handleOneCompleteCommand - command INTERROGATE_ROUTE_RESPONSE not handled");
			}
		}
		else if (commandStr.startsWith(READ_NAME_TABLE_DESTINATION_RESPONSE)
				|| commandStr.startsWith(READ_NAME_TABLE_DESTINATION_RESPONSE_2)) {
			if (DEBUG) {
				log.debug("handleOneCompleteCommand - command "+commandStr+" received");
			}
		
			// Leaves either "<number>,<label>" or just "<label>", which handleReadNameTableDest
			// tells apart by a comma.
			command = ArrayUtils.subarray(command, READ_NAME_TABLE_DESTINATION_RESPONSE.length(), command.length);
			handleReadNameTableDest(command);
		}
		else if (commandStr.startsWith(READ_NAME_TABLE_SOURCE_RESPONSE)
				|| commandStr.startsWith(READ_NAME_TABLE_SOURCE_RESPONSE_2)) {
			if (DEBUG) {
				log.debug("handleOneCompleteCommand - command .RAS received");
			}
		
			command = ArrayUtils.subarray(command, READ_NAME_TABLE_SOURCE_RESPONSE.length(), command.length);
			handleReadNameTableSource(command);
		}
		else {
			if (log.isInfoEnabled()) {
				log.info("handleOnlyOneCommand - Unknown message: "+(new String(command)));
			}
		}
	}
	
    /**
     * Forgets the pending lock command for the last destination, so a later reply cannot reuse its
     * comment.
     */
    private void resetLastLockCmdData() {
        if (lastLockDestId != null) {
            destIdiRouterLockCommand.remove(lastLockDestId);
            lastLockDestId = null;
        }
    } 
    
	/**
	 * Parses "<dest>,<status>" after ".BA", with dest 1-based. Status 0 means unlocked (type 1);
	 * any other value, 255 included, means locked (type 0). The result is reported to
	 * RouterManager once per configured level. A reply with fewer than two tokens throws
	 * NoSuchElementException, which the dispatcher catches.
	 */
	private void handleLockStatusResp(String commandStr) {
		String lockDestStatus = commandStr.substring(LOCK_ANSWER.length(), commandStr.length());
		StringTokenizer st = new StringTokenizer (lockDestStatus, ",");
		String dest = st.nextToken();
		String status = st.nextToken();
		// type 0 is lock, type 1 is unlock
		int type = 0;
		if (Integer.parseInt(status) == 0) {
			type = 1;
			destIdLockMap.remove(String.valueOf(dest));
		}
		else
			destIdLockMap.put(String.valueOf(dest), Boolean.TRUE);
        
		// Uses the command stored for the last lock message sent; with none, a new one is built
		// with the 0-based destination and an empty comment.
		LockCommand cmd = destIdiRouterLockCommand.get(lastLockDestId);
        if (cmd == null) {
            cmd = new LockCommandImpl(new LockImpl(Integer.parseInt(dest) - 1, 
                 0, "", Calendar.getInstance()), type);
        }
        // As in the other reporting methods here, RouterManager calls are made while holding its
        // monitor and between setSending(true) and setSending(false).
        synchronized (RouterManager.getInstance()) {
			RouterManager.getInstance().setSending(true);
            Iterator<Level> iter = this.m_levels.iterator();
            while (iter.hasNext()) {
					Level level = iter.next();
					Lock tempLock = new LockImpl(cmd.getLock().getDestId()
											, level.getLevelId()
											, cmd.getLock().getComment()
											, Calendar.getInstance());
					LockCommand tempCmd = new LockCommandImpl(tempLock, type);
					RouterManager.getInstance().handleLock(tempCmd);
            }
            RouterManager.getInstance().setSending(false);   		
        }
        resetLastLockCmdData();
	}
    
    /**
     * Runs only when a command ID was found. It removes that ID's entry so a later error cannot be
     * reported against an answered command, then clears the context.
     */
    private void resetLastCrosspointData() {
		log.debug("resetLastCrosspointData - Reset last crosspoint data with CommandID="+lastCrosspointCommandID);
    	if (lastCrosspointCommandID != null) {
    		String key = Integer.toString(lastCrosspointDest)+","+Integer.toString(lastCrosspointSource)+","+lastCrosspointLevelStr;
    		commandsIDMap.remove(key);
    		lastCrosspointSource = -1;
    		lastCrosspointDest = -1;
    		lastCrosspointCommandID = null;
    		lastCrosspointLevelStr = null;
    	}
    }
	
	/**
	 * Error text from the fourth character on is reported as a text message for the last
	 * crosspoint command, with source and destination converted back to 0-based. Nothing is
	 * reported when no command ID is known.
	 */
	private void handleExtendedErrorMessage(String commandStr) {
		if (lastCrosspointCommandID != null) {
			if (log.isDebugEnabled()) {
				log.debug("handleExtendedErrorMessage - uploading error message with cmdID : "+lastCrosspointCommandID);
			}
			synchronized (RouterManager.getInstance()) {
				RouterManager.getInstance().setSending(true);
				TextMessageCommand cmd = new TextMessageCommandImpl(commandStr.substring(3), lastCrosspointSource - 1, lastCrosspointDest - 1, lastCrosspointCommandID);
				RouterManager.getInstance().handleTextMessageCommand(cmd);
				RouterManager.getInstance().setSending(false);
			}
		}
	}
	
	private void handleRouterConnected() {
		log.debug("handleRouterConnected");
		
		this.connected = true;
		if (initialized) {
			markUpdatedLevels();
		}		
	}
	
	/**
	 * Walks the levels in order. Enabled levels are marked updated. At the first disabled level it
	 * turns on revalidation and interrogates destination 1 on every level, then stops, so levels
	 * after it are not marked this time. handleBatchCrosspoints enables a level once its data
	 * arrives.
	 */
	private void markUpdatedLevels() {
		synchronized (m_levels) {
			Iterator<Level> iter = this.m_levels.iterator();
			while (iter.hasNext()) {
				PhysicalLevel level = (PhysicalLevel) iter.next();
				if (!level.isEnabled()) {
					log.debug("markUpdatedLevels - sending single route for each level");
					reValidateCPStatus=true;
					sendSingleRouteForEachLevel();
					break;
				}
				else {
					reValidateCPStatus=false;
					level.markUpdated();
				}
			}
		}
	}

	/**
	 * Turns a ".U" body such as "VA5,12" into crosspoints: letters before the first digit are
	 * levels, then dest 4 and source 11 in 0-based form. One crosspoint list per letter is
	 * expanded through getCpFromCpBuffer and filtered. It returns null when a letter matches no
	 * configured level's frame id or when either number does not parse.
	 */
	private Collection<CrosspointCommand> getBatchFromUpdateMessage(byte[] command) {
		Collection<CrosspointCommand> batch = new LinkedList<CrosspointCommand>();
		
		String commandStr = new String(command);
		
		if (log.isDebugEnabled()) {
			log.debug("getBatchFromUpdateMessage - command: " + commandStr);
		}
		
		int indexOfAnyDigit = StringUtils.indexOfAny(commandStr,new char[]{'0','1','2','3','4','5','6','7','8','9'});
		int indexOfComma = commandStr.indexOf(COMMA);
		if (indexOfAnyDigit != -1 && indexOfComma != -1) {
			String levelsString = StringUtils.substring(commandStr, 0,indexOfAnyDigit);
			if (log.isDebugEnabled()) {
				log.debug("getBatchFromUpdateMessage - levelsString:" + levelsString);
			}
			
			int destination = -1;
			String destinationStr = null;
			String sourceStr = null;
			try {
				if (indexOfComma != -1) {
					destinationStr = commandStr.substring(indexOfAnyDigit,indexOfComma);
					destination = Integer.parseInt(destinationStr);
					--destination;
				}
				else {
					log.error("getBatchFromUpdateMessage - No comma");
					return null;
				}
			} catch (NumberFormatException e) {
				log.error("getBatchFromUpdateMessage - destinationStr: "+destinationStr, e);
				return null;
			}
			int source = -1;
			try {
				// Everything after the comma must be a plain integer; a router source of 0 becomes
				// -1, the value used here for a disconnected output.
				sourceStr = commandStr.substring(indexOfComma + 1);
				source = Integer.parseInt(sourceStr);
				--source;
			} catch (NumberFormatException e) {
				log.error("getBatchFromUpdateMessage - sourceStr:" + sourceStr, e);
				return null;
			}
			
			for (int i = 0; i < levelsString.length(); i++) {
				// ArrayUtils.indexOf returns -1 for an unknown letter, and getLevelByFrame then
				// finds no level unless one has frame id -1.
				int levelFrameId = ArrayUtils.indexOf(LEVELS,levelsString.substring(i,i+1));
				PhysicalLevel levelByFrame = this.getLevelByFrame(levelFrameId);
				if (levelByFrame == null) {
					log.error("getBatchFromUpdateMessage - levelByFrame is null");
					return null;
				}
				int levelid = levelByFrame.getLevelId();
				if (log.isDebugEnabled()) {
					log.debug("getBatchFromUpdateMessage - level:" + levelid + " dest: " + destination + " src: " + source);
				}
				List<CrosspointCommand> cpList = getCpFromCpBuffer(source,destination,levelid);
				filterOutCp(levelid, batch, cpList);
			}
		}
		else {
			log.error("getBatchFromUpdateMessage - indexOfAnyDigit: "+indexOfAnyDigit + " indexOfComma: " +indexOfComma);
			return null;
		}
		
		return batch;
	}

	/**
	 * Records src/dest/level as the newest state of that level and destination, then returns what
	 * to report. A non-video level with source -1 takes the buffered video route of the same
	 * destination. A video route is also copied to every other level whose buffered source is -1.
	 * Example: video dest 4 src 11, with audio buffered at -1 for dest 4, adds audio with src 11.
	 * All other cases return just the original.
	 */
	public List<CrosspointCommand> getCpFromCpBuffer(int src,int dest,int levelId) {
    	if (log.isDebugEnabled()) {
			log.debug("getCpFromCpBuffer - ");
		}
    	
    	boolean isVideoLevel = levelId == videoLevelId;

    	List<CrosspointCommand> cpList = new ArrayList<CrosspointCommand>();
    	
    	String key = getCrosspointBufferKey(dest,levelId);
    	CrosspointCommandImpl impl = new CrosspointCommandImpl(src,dest,levelId);
    	// The buffer is written before the lookups below, so the current level's own entry already
    	// holds the new source.
    	crosspointBuffer.put(key,impl);
    	
    	if (log.isDebugEnabled()) {
			log.debug("getCpFromCpBuffer - updating s/d/l: " + src + "/" + dest + "/" + levelId + " , isVideoLevel: "+isVideoLevel);
		}
    	
    	if (!isVideoLevel && src == -1) {
    		//AUDIO
			String videoKey = getCrosspointBufferKey(dest,videoLevelId);
	    	Object object = crosspointBuffer.get(videoKey);
	    	if (object != null) {
	    		CrosspointCommand cp = (CrosspointCommand) object;
	    		// A copy is changed instead of the buffered object, so the buffer keeps the video
	    		// level's own entry.
	    		CrosspointCommandImpl cpCopy = new CrosspointCommandImpl(cp.getSource(),cp.getDest(),cp.getLevel());
				//Add level to copy burned in the key
	    		cpCopy.setLevel(levelId);
	    		cpList.add(cpCopy);
				if (log.isDebugEnabled()) {
					log.debug("getCpFromCpBuffer - updating AUDIO level: " + cpCopy);
				}
	    	}
    	}
    	else if (isVideoLevel && src == -1) {
    		// 'Disconnect' Channel
    		cpList.add(new CrosspointCommandImpl(-1,dest,levelId));
    		log.debug("getCpFromCpBuffer - disconnecting output");
    		takeCareOfAudioLevel(src, dest, cpList);
    	}
    	else if (isVideoLevel) {
    		//VIDEO
    		CrosspointCommandImpl impl2 = new CrosspointCommandImpl(src,dest,levelId);
    		cpList.add(impl2);
    		if (log.isDebugEnabled()) {
				log.debug("getCpFromCpBuffer - updating VIDEO level: " + impl2);
			}
    		takeCareOfAudioLevel(src, dest, cpList);
    	}
    	
    	if (cpList.isEmpty()) {
    		CrosspointCommandImpl impl2 = new CrosspointCommandImpl(src,dest,levelId);
    		cpList.add(impl2);
    		if (log.isDebugEnabled()) {
				log.debug("getCpFromCpBuffer - returning original cp: " + impl2);
			}
    	}
 		
    	return cpList;
	}

	/**
	 * Visits frame ids 1 to level count minus 1, so it expects one configured level for each of
	 * those frame ids. Every level whose buffered crosspoint for dest has source -1 gets a copy
	 * with src added to cpList.
	 */
	private void takeCareOfAudioLevel(int src, int dest,
			List<CrosspointCommand> cpList) {
		for (int i = 1; i < this.getLevels().size(); i++) {
			PhysicalLevel levelByFrame = this.getLevelByFrame(i);
	    	int lid = levelByFrame.getLevelId();
			String videoKey = getCrosspointBufferKey(dest,lid);
	    	Object object = crosspointBuffer.get(videoKey);
	    	if (object != null) {
	    		CrosspointCommand cp = (CrosspointCommand) object;
	    		CrosspointCommandImpl cpCopy = new CrosspointCommandImpl(cp.getSource(),cp.getDest(),cp.getLevel());
	    		int sourceFromBuffer = cpCopy.getSource();
				if (sourceFromBuffer == -1) {
					cpCopy.setSource(src);
		    		cpList.add(cpCopy);
					if (log.isDebugEnabled()) {
						log.debug("getCpFromCpBuffer - updating AUDIO level: " + cpCopy);
					}
				}
	    	}
		}
	}

	/**
	 * Frame id 0 is the letter "V", the video level. The result is -1 when no level has that
	 * frame.
	 */
	private int getVideoLevelId() {
		log.debug("getVideoLevelId");
		PhysicalLevel levelByFrame = this.getLevelByFrame(0);
		if (levelByFrame == null) {
			log.error("getBatchFromUpdateMessage - levelByFrame is null");
			return -1;
		}
		int levelid = levelByFrame.getLevelId();
		if (log.isDebugEnabled()) {
			log.debug("getVideoLevelId - levelid: "+ levelid);
		}
		return levelid;
	}

	/**
	 * Example: level 3, destination 4 gives "L3D4".
	 */
	private String getCrosspointBufferKey(int dest, int level) {
		return 'L' + Integer.toString(level) + 'D' + Integer.toString(dest);
	}
	
	/**
	 * Applies one source name reply. With a comma, the reply is "<number>,<label>" and names its
	 * own 1-based number, e.g. "12,CAM 1" sets index 11. Without one, the whole body is the label
	 * and the number comes from the head of sourceNumberList. Levels whose label differs are
	 * updated and reported to RouterManager.
	 */
	public void handleReadNameTableSource(byte[] command) {
		if (log.isDebugEnabled()) {
    		log.debug("handleReadNameTableSource - command: " + (new String(command)));
    	}
    	int sourceNumber = 0;
    	// This flag reflects the previous reply's form; in that mode the pending queues are
    	// dropped instead of taking from them.
    	if (readNameTableResponseMode) {
    		clearQueue();
    	}
    	else {
    		try {
				Integer tmp = sourceNumberList.getFirst();
				sourceNumberList.removeFirst();	
				sourceNumber = tmp.intValue();
			} catch (NoSuchElementException e) {
				log.error("handleReadNameTableSource - Source number list problem",e);
				sourceNumberList.clear();
				this.initialized = false;
				this.connected = false;
				return;
			}
    	}

    	String s ;
    	String label = "";

    	String commandStr = new String(command);
    	if (commandStr.indexOf(COMMA) != -1) {
    		readNameTableResponseMode = true;
    		int step = 0;
    		
    		StringTokenizer st = new StringTokenizer(commandStr, ",");
    		//Response from Quartz always start with source
    		for (; st.hasMoreTokens() ;) {
    			s = st.nextToken();
    			
    			if (log.isDebugEnabled()) {
            		log.debug("handleReadNameTableSource - s: " + s);
            	}
    			// Token 0 is the number and token 1 the label; a third token, such as from a label
    			// containing a comma, drops the whole reply.
    			if (step == 0) {
    				try {
    	    			sourceNumber = Integer.parseInt(s);	
    	    		} catch (NumberFormatException e) {
    	    			log.error("handleReadNameTableSource - source string: " + s,e);
    	    			return;
    	    		}
    			}
    			else if (step == 1) {
    				label = s;
    			}
    			else {
    				log.error("handleReadNameTableSource - invalid step");
    				return;
    			}
    			step++;
    		}
    	}
    	else {
    		readNameTableResponseMode = false;
    		label = commandStr;
    	}
    	
    	
    	Collection<SourceLabelCommand> sourceLabels = new HashSet<SourceLabelCommand>();
    	Collection<Level> levels = this.getLevels();
        Iterator<Level> itr = levels.iterator();

        for (; itr.hasNext();) {
            PhysicalLevel level = (PhysicalLevel) itr.next();
            int frameId = level.getFrameId();
            
            // Frame ids beyond the letter table are skipped, as the router cannot address them.
            if (frameId >= LEVELS.length) {
            	if (log.isDebugEnabled()) {
            		log.debug("handleReadNameTableDest - invalid physical frameid: " + frameId);
            	}
            	continue;
            }
            // Only changed labels are stored and reported, so repeated polls of unchanged names
            // send nothing to RouterManager.
            String currentLabel = level.getSourceLabel(sourceNumber - 1);
        	if (!label.equals(currentLabel)) {
        		sourceLabels.add(new SourceLabelCommandImpl(
        				new int[]{sourceNumber - 1},
        				level.getLevelId(),
        				new String[]{label}));
        		
        		level.setSourceLabel(sourceNumber - 1, label);
        		if (log.isDebugEnabled()) {
            		log.debug("handleReadNameTableSource - updated label: " +
            				"src=" + (sourceNumber - 1) + " level=" + level.getLevelId() + " label="+label);
            	}
        	}
        }

        if (sourceLabels.isEmpty()) {
        	return;
        }
        Iterator<SourceLabelCommand> iter = sourceLabels.iterator();

        synchronized (RouterManager.getInstance()) {
			RouterManager.getInstance().setSending(true);			
			for (; iter.hasNext();) {
				SourceLabelCommand cmd = iter.next();
				sendSourceLabelChange(cmd);
			}
			RouterManager.getInstance().setSending(false);
		}
	}
	
	/**
	 * Destination twin of handleReadNameTableSource, using destNumberList and destination labels,
	 * with the same two reply forms and the same restart on an empty queue.
	 */
	private void handleReadNameTableDest(byte[] command) {
		if (log.isDebugEnabled()) {
    		log.debug("handleReadNameTableDest - command: " + (new String(command)));
    	}
		
    	int destNumber = 0;
    	
    	if (readNameTableResponseMode) {
    		clearQueue();
    	}
    	else {
    		try {
				Integer tmp = destNumberList.getFirst();
				destNumberList.removeFirst();	
				destNumber = tmp.intValue();
			} catch (NoSuchElementException e) {
				log.error("handleReadNameTableSource - Destination number list problem",e);
				destNumberList.clear();
				this.initialized = false;
				this.connected = false;
				return;
			}
    	}
    	
    	
    	String s ;
    	String label = "";
    	String commandStr = new String(command);
    	if (commandStr.indexOf(COMMA) != -1) {
    		readNameTableResponseMode = true;
    		int step = 0;
			
    		StringTokenizer st = new StringTokenizer(commandStr, ",");
    		//Response from Quartz for destination commandes always start with destination
    		for (; st.hasMoreTokens() ;) {
    			s = st.nextToken();
    			
    			if (log.isDebugEnabled()) {
            		log.debug("handleReadNameTableDest - s: " + s);
            	}
    			if (step == 0) {
    				try {
    					destNumber = Integer.parseInt(s);	
    	    		} catch (NumberFormatException e) {
    	    			log.error("handleReadNameTableDest - destination string: " + s,e);
    	    			return;
    	    		}
    			}
    			else if (step == 1) {
    				label = s;
    			}
    			else {
    				log.error("handleReadNameTableDest - invalid step");
    				return;
    			}
    			step++;
    		}
    	}
    	else {
    		readNameTableResponseMode = false;
    		label = commandStr;
    	}
    	
    	Collection<DestLabelCommand> destLabels = new HashSet<DestLabelCommand>();
    	Collection<Level> levels = this.getLevels();
        Iterator<Level> itr = levels.iterator();

        for (; itr.hasNext();) {
            PhysicalLevel level = (PhysicalLevel) itr.next();
            int frameId = level.getFrameId();
            if (frameId >= LEVELS.length) {
            	if (log.isDebugEnabled()) {
            		log.debug("handleReadNameTableDest - invalid physical frameid:" + frameId);
            	}
            	continue;
            }
            String currentLabel = level.getDestLabel(destNumber - 1);
        	if (!label.equals(currentLabel)) {
        		destLabels.add(new DestLabelCommandImpl(
        				new int[]{destNumber - 1},
        				level.getLevelId(),
        				new String[]{label}));
        		
        		level.setDestLabel(destNumber - 1, label);
        		if (log.isDebugEnabled()) {
            		log.debug("handleReadNameTableDest - updated label: " +
            				"dest=" + (destNumber - 1) + " level=" + level.getLevelId() + " label="+label);
            	}
        	}
        }

        if (destLabels.isEmpty()) {
        	return;
        }
        Iterator<DestLabelCommand> iter = destLabels.iterator();

        synchronized (RouterManager.getInstance()) {
			RouterManager.getInstance().setSending(true);			
			for (; iter.hasNext();) {
				DestLabelCommand cmd = iter.next();
				sendDestLabelChange(cmd);
			}
			RouterManager.getInstance().setSending(false);
		}
	}
	
	/**
	 * Parses one or more "<level><dest>,<source>" groups. The tokenizer returns letters and commas
	 * as separate tokens and steps cycle level, dest, comma, source. Example "V165,3" gives tokens
	 * "V", "165", ",", "3": level V, dest 164, src 2. Any group failing to parse makes the whole
	 * result null.
	 */
	private Collection<CrosspointCommand> getBatchFromInterrogateRoute(byte[] command) {
		final int STEP_LEVEL = 0;
		final int STEP_DEST = 1;
		final int STEP_COMMA = 2;
		final int STEP_SOURCE = 3;
		
		// Must list the same letters as LEVELS; a letter missing here would join the following
		// digits and fail to parse as a number.
		final String LEVEL_STRING = "VABCDEFGHIJKLMNOPQRSTUWXYZ,";
		
		String commandStr = new String(command);
		
		if (log.isDebugEnabled()) {
			log.debug("getBatchFromInterrogateRoute - command: " + commandStr);
		}
		
		int step = 0;
		
		String levelStr;
		int levelFrameId;
		int levelId=-1;
		String destStr;
		int dest=-1;
		String sourceStr;
		int src=-1;
		
		Collection<CrosspointCommand> batch = new LinkedList<CrosspointCommand>();
		
		StringTokenizer st = new StringTokenizer(commandStr, LEVEL_STRING, true);

		for (; st.hasMoreTokens() ;) {
			String s = st.nextToken();
			switch (step) {
			case STEP_LEVEL:
				levelStr = s;
				levelFrameId = ArrayUtils.indexOf(LEVELS,levelStr);
				PhysicalLevel levelByFrame = this.getLevelByFrame(levelFrameId);
				if (levelByFrame == null) {
					log.error("getBatchFromInterrogateRoute - levelByFrame is null");
					return null;
				}
				levelId = levelByFrame.getLevelId();
				break;
			case STEP_DEST:
				try {
					destStr = s;
					dest = Integer.parseInt(destStr);
					--dest;
				} catch (NumberFormatException e) {
					log.error("getBatchFromInterrogateRoute - destination string: " + s,e);
					return null;
				}			
				break;
			case STEP_COMMA:
				break;
			case STEP_SOURCE:
				try {
					sourceStr = s;
					src = Integer.parseInt(sourceStr);
					--src;
				} catch (NumberFormatException e) {
					log.error("getBatchFromInterrogateRoute - source string: " + s,e);
					return null;
				}
				if (log.isDebugEnabled()) {
					log.debug("getBatchFromInterrogateRoute - level id: " + levelId + " dest: " + dest + " src: " + src);
				}
				List<CrosspointCommand> cpList = getCpFromCpBuffer(src,dest,levelId);
				
				filterOutCp(levelId, batch, cpList);

				break;
			default:
				step = 0;
				log.error("getBatchFromInterrogateRoute - invalid step");
				break;
			}
			
			// After a source the cycle goes back to a level, so several groups in a row each yield
			// their own crosspoints.
			if (++step > STEP_SOURCE) {
				step = 0;
			}
		}
		
		return batch;
	}

	/**
	 * Adds to batch only crosspoints whose source differs from the level's current status for that
	 * destination, unless revalidation is on. The level is looked up from each crosspoint, so
	 * copies for other levels are checked against their own status.
	 */
	private void filterOutCp(int levelId, Collection<CrosspointCommand> batch, List<CrosspointCommand> cpList) {
		for (int i = 0; i < cpList.size(); i++) {
			CrosspointCommand cp = cpList.get(i);
			
			Level level = this.getLevelById(cp.getLevel());
			if (level != null) {
				int oldSrc = level.getDestStatus(cp.getDest());
				if (this.reValidateCPStatus || oldSrc != cp.getSource()) {
					batch.add(cp);
					if (log.isDebugEnabled()) {
						log.debug("filterOutCp - cp: "+cp);
					}
				}
			}
			else {
				log.error("filterOutCp - level is null for levelId: " + levelId);
			}
		}
	}
	
	/**
	 * Linear search under the m_levels lock; returns the first level with that frame id, or null.
	 */
	private PhysicalLevel getLevelByFrame(int frameId) {
		synchronized (m_levels) {
			Iterator<Level> iter = this.m_levels.iterator();
		    while (iter.hasNext()) {
		        PhysicalLevel level = (PhysicalLevel) iter.next();
		        if (level.getFrameId() == frameId) {
		        	return level;
		        }
		    }
		    return null;
		}
	}
	
	private Level getLevelById(int levelId) {
		Level level = null;
		synchronized (m_levels) {
			level = this.getLevel(levelId);
		}
		return level;
	}
	
		
	/**
	 * Reports each crosspoint to RouterManager and marks its level updated. A disabled level is
	 * enabled and announced with state 0 on its first crosspoint, which is how the revalidation in
	 * markUpdatedLevels ends.
	 */
	private void handleBatchCrosspoints(Collection<CrosspointCommand> batch) {
		synchronized (RouterManager.getInstance()) {
			if (batch.size() > 0) {
				Iterator<CrosspointCommand> iter = batch.iterator();
				RouterManager.getInstance().setSending(true);
				for (; iter.hasNext() ;) {
					CrosspointCommand cp = iter.next();
					PhysicalLevel level = (PhysicalLevel) this.getLevel(cp.getLevel());
					if (!level.isEnabled()) {
						level.setEnabled(true);
						sendLevelState(new LevelStateCommandImpl(level.getLevelId(), 0));
						log.info("handleBatchCrosspoints - level "+level.getLevelName()+" "+level.getFrameId()+" enabled");
					}

					level.markUpdated();
					RouterManager.getInstance().handleCrosspoint(cp);
				}
				RouterManager.getInstance().setSending(false);
			}
		}
	}
	
	/**
	 * True when the last byte is 13, a CR; an empty array is never complete.
	 */
	private boolean isCommandComplete(byte[] command) {
		return (command.length > 0 && command[command.length - 1] == 13);	//CR
	}
	
	/**
	 * Splits at the last CR. Example "A\rB" gives complete "A\r" and incomplete "B"; with no CR,
	 * everything is incomplete.
	 */
	private ParseCommand parseCommand(byte[] command) {
		if (log.isDebugEnabled()) {
    		log.debug("parseCommand - command: "+new String(command));
    	}
		
		ParseCommand parseCommand = new ParseCommand();
		int lastIndexOf = ArrayUtils.lastIndexOf(command, (byte)13);
		if (lastIndexOf != -1) {
			parseCommand.setIncompleteCommand(ArrayUtils.subarray(command, lastIndexOf + 1, command.length));
			parseCommand.setCompleteCommand(ArrayUtils.subarray(command, 0, lastIndexOf + 1));
		}
		else {
			parseCommand.setIncompleteCommand(command);
		}
		return parseCommand;
	}
	
	/**
	 * Holder for the two halves from parseCommand; both default to empty arrays, so a missing
	 * complete part yields no lines.
	 */
	class ParseCommand{
		byte[] localIncompleteCommand = new byte[0];
		byte[] completeCommand = new byte[0];
		
		public byte[] getIncompleteCommand() {
			return localIncompleteCommand;
		}
		public void setIncompleteCommand(byte[] inCompleteCommand) {
			this.localIncompleteCommand = inCompleteCommand;
		}
		public byte[] getCompleteCommand() {
			return completeCommand;
		}
		public void setCompleteCommand(byte[] completeCommand) {
			this.completeCommand = completeCommand;
		}
	}
	
	/**
	 * Example: 7 gives ".RD7\r".
	 */
	private byte[] readDestNameTable(int dest) {
    	String command = READ_DEST_NAME_TABLE + dest + CR;
	    byte[] bytes = command.getBytes();
	    if (log.isDebugEnabled()) {
    		log.debug("readDestNameTable - bytes: "+getStringMessage(bytes));
    	}
	    return bytes;
    }
    
    /**
     * Gets the 1-based source number from requestSourceLabels; example: 7 gives ".RS7\r".
     */
    private byte[] readSourceNameTable(int dest) {
    	String command = READ_SOURCE_NAME_TABLE + dest + CR;
	    byte[] bytes = command.getBytes();
	    if (log.isDebugEnabled()) {
    		log.debug("readSourceNameTable - bytes: "+getStringMessage(bytes));
    	}
	    return bytes;
    }
    
    
    
    /**
     * Maps a frame id to its letter through LEVELS, e.g. 0 gives "V" and 1 gives "A".
     */
    private String getStringLevel(int level) {
    	if (level < MIN_LEVEL && level > MAX_LEVEL){
			if (log.isDebugEnabled()) {
				log.debug("getStringLevel - level out of range: "+level);
			}
			return null;
		}
   		
		return LEVELS[level];
    }
    
    /**
     * Example: ("VA", "5,12") gives ".SVA5,12\r".
     */
    private byte[] getXptMessage(String levelStr,String destSrc) {
    	
        String command = SET_XPT_MESSAGE + levelStr + destSrc + CR;
        byte[] bytes = command.getBytes();
        
        if (log.isDebugEnabled()) {
    		log.debug("getXptMessage - command: "+new String(bytes));
    	}
   
        return bytes;
    }
    
    /**
     * Example: (7, LOCK_DEST) gives ".BL7\r"; the same builder serves lock, unlock and status.
     */
    private byte[] getLockCommandMessage(int destId, String lockCommand) {
        String command = lockCommand + Integer.toString(destId) + CR;
        byte[] bytes = command.getBytes();
        if (log.isDebugEnabled()) {
            log.debug("getUnLockMessage - command: " + (new String(bytes)));
        }
        return bytes;
    }
    
    /**
     * Hex dump for logs; "& 255" stops sign extension of negative bytes, and values are not
     * zero-padded, so 13 shows as "D".
     */
    private Object getStringMessage(byte[] message) {
		StringBuffer string = new StringBuffer();
		for (int i = 0; i < message.length; i++) {
			string.append(Integer.toHexString(message[i] & 255).toUpperCase()).append(' ');
		}
		return string;
	}
	
	private void requestRouterConnected() {
		String message = ROUTER_CONNECTED+CR;
		m_handler.submitMessage(message.getBytes());
		if (log.isDebugEnabled()) {
			log.debug("requestRouterConnected - "+getStringMessage(message.getBytes()));
		}
	}
	
	private void interrogateRoutes() {
		log.debug("interrogateRoutes");
		int numberOfDest = getNumberOfDestination();
		if (log.isDebugEnabled()) {
			log.debug("interrogateRoutes - numberOfDest: "+numberOfDest);
		}
		sendInterrogateRoutes(numberOfDest);
	}
	
	private void sendSingleRouteForEachLevel() {
		log.debug("sendSingleRouteForEachLevel");
		sendInterrogateRoutes(NUMBER_OF_SINGLE_ROUTE);
	}

	/**
	 * Sends ".I<letter><n>\r" for n from 1 to numberOfDest on each level, so level count times
	 * numberOfDest messages; example: level V with 2 gives ".IV1\r" and ".IV2\r".
	 */
	private void sendInterrogateRoutes(int numberOfDest) {
		synchronized (m_levels) {
			Iterator<Level> iter = this.m_levels.iterator();
		    while (iter.hasNext()) {
		       PhysicalLevel level = (PhysicalLevel) iter.next();
			   for (int i = 1; i <= numberOfDest; i++) {
				   if (level.getFrameId() < LEVELS.length) {
					    String levelStr = LEVELS[level.getFrameId()];
						String message = INTERROGATE_ROUTE + levelStr + i + CR;
						m_handler.submitMessage(message.getBytes());
						if (log.isDebugEnabled()) {
							log.debug("interrogateRoutes - sending:"+(new String(message)));
						}
				   }
				   else {
					   log.error("interrogateRoutes - unknown level:"+level.getFrameId());
				   }
			   }
		    }
		}
	}
	
	
	/**
	 * Same loop as sendInterrogateRoutes but with ".L<letter><n>,-\r", chosen when listRoutes is
	 * set.
	 */
	private void interrogateBlockRoutes() {
		log.debug("interrogateBlockRoutes");
		int numberOfDest = getNumberOfDestination();
		synchronized (m_levels) {
			Iterator<Level> iter = this.m_levels.iterator();
		    while (iter.hasNext()) {
		       PhysicalLevel level = (PhysicalLevel) iter.next();
			   for (int i = 1; i <= numberOfDest; i++) {
				   if (level.getFrameId() < LEVELS.length) {
					    String levelStr = LEVELS[level.getFrameId()];
						String message = INTERROGATE_BLOCK_ROUTE + levelStr + i + ","+ "-"+ CR;
						m_handler.submitMessage(message.getBytes());
						if (log.isDebugEnabled()) {
							log.debug("interrogateBlockRoutes - sending:"+(new String(message)));
						}
				   }
				   else {
					   log.error("interrogateBlockRoutes - unknown level:"+level.getFrameId());
				   }
			   }
		    }
		}
	}
	
	
	/**
	 * Returns to the pre-startup state. Lock maps, command IDs, the pending tracker, leftover
	 * input and the revalidation flag are kept as they are.
	 */
	private void reset() {
		log.warn("reset - resetting");
		this.sourceNumberList.clear();
		this.destNumberList.clear();
		this.initialized = false;
		this.connected = false;
		this.requestingOccurence = 0;
		this.crosspointBuffer = new HashMap<String,CrosspointCommand>();
		videoLevelId = -1;
	}
	
	/**
	 * Drops numbers waiting for positional replies once replies start carrying their own numbers.
	 */
	private void clearQueue() {
		if (sourceNumberList.size() > 0) {
			sourceNumberList.clear();
		}
		if (destNumberList.size() > 0) {
			destNumberList.clear();
		}
	}
	
	/**
	 * Queues 1-based numbers 1 to N and sends one ".RS" per source. If an earlier request still
	 * has numbers waiting, it sends nothing, clears the queue and the flags, and startup runs
	 * again after the next probe reply.
	 */
	private void requestSourceLabels() {
	
		if (sourceNumberList.size() > 0) {
			log.warn("requestSourceLabels - request source labels not finished");
			sourceNumberList.clear();
			this.initialized = false;
			this.connected = false;
			return;
		}
		
		int numberOfSource = this.getNumberOfSource();
        boolean DEBUG = log.isDebugEnabled();
        
        sourceNumberList.clear();
		for (int source = 1; source <= numberOfSource; source++) {
			byte[] message = readSourceNameTable(source);
			if (DEBUG) log.debug("requestSourceLabels - sending "+(new String(message)));
			sourceNumberList.add(new Integer(source));
			m_handler.submitMessage(message);
		}
		// Restarts the refresh interval checked in getPollCommand.
		lastMnemonicPollTimestamp = System.currentTimeMillis();
	}
	
	/**
	 * Destination twin of requestSourceLabels, sending ".RD" messages and filling destNumberList.
	 */
	private void requestDestinationLabels() {

		if (destNumberList.size() > 0) {
			log.warn("requestDestinationLabels - request destination labels not finished");
			destNumberList.clear();
			this.initialized = false;
			this.connected = false;
			return;
		}
		
		int numberOfDestination = this.getNumberOfDestination();
        boolean DEBUG = log.isDebugEnabled();
        
        destNumberList.clear();
		for (int destination = 1; destination <= numberOfDestination; destination++) {
			byte[] message = readDestNameTable(destination);
			if (DEBUG) log.debug("requestDestinationLabels - sending "+(new String(message)));
			destNumberList.add(new Integer(destination));
			m_handler.submitMessage(message);
		}
		lastMnemonicPollTimestamp = System.currentTimeMillis();
	}

    /**
     * Assume same number of sources for all levels
     */
	private int getNumberOfSource() {
    	Collection<Level> levels = this.getLevels();
        Iterator<Level> itr = levels.iterator();

        if(itr.hasNext()) {
            PhysicalLevel level = (PhysicalLevel) itr.next();
            return level.getNumberOfSources();
        }
        return 0;
    }
	
	/**
     * Assume same number of destinations for all levels
     */

	private int getNumberOfDestination() {
    	Collection<Level> levels = this.getLevels();
        Iterator<Level> itr = levels.iterator();

        if(itr.hasNext()) {
            PhysicalLevel level = (PhysicalLevel) itr.next();
            return level.getNumberOfDestinations();
        }
        return 0;
    }
	
	/**
	 * Single consumer for raw chunks so lines are handled one at a time in arrival order.
	 * Processing runs outside the buffer lock, so addCommand never waits on parsing.
	 */
	class Dispatcher extends Thread{
		private LinkedList<byte[]> m_buffer = new LinkedList<byte[]>();
		public void addCommand(byte[] command){
			synchronized(m_buffer){
				m_buffer.add(command);
				m_buffer.notify();
			}
		}
		@Override
		public void run() {
			while(true) {
				try {
					byte[] command = null;
					synchronized (m_buffer) {
						// Waiting in a loop guards against wakeups with an empty queue.
						while(m_buffer.size()==0){ 
							m_buffer.wait();
						}
						command = m_buffer.getFirst();
						m_buffer.removeFirst();
					}
					try{
						handleAllCommands(command);
					}
					catch(Exception e){
						// Any exception ends only that chunk; leftover bytes are dropped so a
						// broken fragment is not joined to later input, and the loop continues.
						log.error("Dispatcher.run",e);
						//Last series of commands broken, reset the command buffer
						incompleteCommand = new byte[0];
					}
				} catch(InterruptedException ex) {
					// Interruption while waiting ends the thread and drops queued chunks. An
					// interrupt during processing takes effect at the next wait.
					m_buffer.clear();
					return;
				}
			}
		}
	}
	
	/**
	 * Must be called before replies are processed. Thread.start throws IllegalThreadStateException
	 * on a second call, so an instance cannot be started again after stop.
	 */
	public void start() {
		m_dispatcher.start();
	}
		
	@Override
	@SuppressWarnings("deprecation")
	public void stop() {
		m_dispatcher.interrupt();
		super.stop();
	}
	
	
	/**
	 * Feeds sample chunks straight into handleAllCommands on the calling thread, with no
	 * dispatcher or handler, to exercise reassembly of lines split across chunks.
	 */
	public static void main(String[] args) throws IOException {
		Quartz quartz = new Quartz();
		quartz.handleAllCommands(".AV165,".getBytes());
		quartz.handleAllCommands(new byte[]{0x30,0x0D,0x2E,0x41,0x56,0x31,0x36,0x36,0x2C,0x30,0x0D,0x2E,0x41,0x56,0x31,0x36,0x37,0x2C,0x30});
		quartz.handleAllCommands(new byte[]{0x0D});
	}
	
}
