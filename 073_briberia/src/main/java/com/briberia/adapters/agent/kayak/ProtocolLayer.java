package com.briberia.adapters.agent.kayak;

import com.briberia.adapters.agent.kayak.common.AsynchronousExchangeListener;
import com.briberia.adapters.agent.kayak.common.NackException;
import com.briberia.adapters.agent.kayak.common.SwitcherAgentException;
import com.briberia.adapters.agent.kayak.common.WaitTimeoutException;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Receives switcher commands from the asynchronous exchange and drives the protocol through IDLE,
 * CONNECTED and PROVISIONED. A handshaking thread does the connecting and provisioning, and a
 * heartbeat thread keeps the link checked while connected.
 */
public class ProtocolLayer implements AsynchronousExchangeListener
{

    private static final Log          logger           = LogFactory.getLog(ProtocolLayer.class);
    private static final int          HANDSHAKING_DELAY= 2000;
    private static final int          HEARTBEAT_DELAY  = 5000;
    /**
     * Static and mutable, so it must be set before construction. When true, the constructor skips
     * handshaking, and requests 259, 515 and 771 are answered from the data cache.
     */
    public static boolean  emulateSwitcher  = false;

    // properties
    private volatile ProtocolState    state            = ProtocolState.IDLE;
    private final AsynchronousExchangeLayer  asyncExchange;
    private final DataCache           dataCache;

    private HandshakingThread         handshakeThread;
    private Thread                    heartBeatThread;



    /**
     * Constructs object, starts handshaking.
     *
     * @param asyncExchange
     * @param dataCache
     */
    public ProtocolLayer( DataCache dataCache, AsynchronousExchangeLayer asyncExchange )
    {
        this.dataCache = dataCache;

        this.asyncExchange = asyncExchange;
        // Registered before handshaking starts. handleCommand still drops everything until the
        // state reaches CONNECTED or PROVISIONED.
        this.asyncExchange.addListener( this );

        // start provisioning
        if (!emulateSwitcher)
        	startHandshaking();
        else
        	state = ProtocolState.CONNECTED;

        logger.info("Created ProtocolLayer");
    }


    /**
     * Starts handshakingThread.
     */
    private void startHandshaking()
    {
        // IDLE is set first so that a heartbeat woken below fails its loop condition and exits.
        state = ProtocolState.IDLE;

        if ( handshakeThread != null )
        {
            if ( handshakeThread.isAlive() )
            {
                // The old thread is stopped but not joined, so the new thread below can overlap
                // its last moments.
                handshakeThread.stopRunning();
            }
        }
        if ( heartBeatThread != null )
        {
            synchronized ( heartBeatThread )
            {
                // Wakes the heartbeat from its 5000 ms wait so it re-checks the state now instead
                // of at the end of the delay.
                heartBeatThread.notifyAll();
            }
        }

        handshakeThread = new HandshakingThread("Kayak Handshaking thread");
        handshakeThread.start();
    }


    /**
     * This method stops both handshaking and heartbeat threads and may be used for the shutdown of the service.
     */
    public void stop()
    {
        // SHUTDOWN is set before waking the threads so that neither loop condition holds when they
        // re-check it.
        state = ProtocolState.SHUTDOWN;

        if ( heartBeatThread != null )
        {
            synchronized ( heartBeatThread )
            {
                heartBeatThread.notifyAll();
            }
        }
        if ( handshakeThread != null )
        {
            // The interrupt ends the handshaking wait through its InterruptedException handler.
            // The notifyAll covers a wait that has not yet begun.
            handshakeThread.stopRunning();
            synchronized ( handshakeThread )
            {
                handshakeThread.notifyAll();
            }
        }

        asyncExchange.removeListener( this );
    }


    /**
     * Starts heartBeat thread if it was not yet started.
     */
    private void startHeartbeat()
    {
        // Only one heartbeat thread is kept. A live one is reused rather than replaced.
        if ( heartBeatThread == null || heartBeatThread.isAlive() == false )
        {
            heartBeatThread = new HeartBeatThread("Kayak Heartbeat thread");
            heartBeatThread.start();
        }
    }


    /**
     * @return The current state of protocol.
     */
    public ProtocolState getState()
    {
        return state;
    }


    /**
     * Handles commands coming from asynchronous exchange.
     *
     * @see com.briberia.adapters.agent.kayak.common.AsynchronousExchangeListener#commandReceived(int[])
     */
    public void commandReceived( int[] command )
    {
        try
        {
            // Every exception is logged here and not rethrown, so one bad frame does not reach the
            // listener.
            handleCommand(command, command.length);
        }
        catch (Exception ex)
        {
            logger.warn("Unable to process command", ex);
        }
    }


    /**
     * Handles all commands coming from switcher. Kayak protocol state must be CONNECTED or PROVISIONED.
     *
     * @param cmd Command data to process
     * @param size Size of the command as number of bytes
     * @throws Exception
     */
    private void handleCommand( int cmd[], int size ) throws Exception
    {
        int msgType = Packet.getMsgTypeWithOutSTX(cmd, size);
        logger.debug("handleCommand (" + MessageType.getEnum(msgType).getName() + ") received (" + msgType + ")");

        // Commands that arrive in IDLE or SHUTDOWN are dropped silently, including an init
        // request.
        if ( (state == ProtocolState.CONNECTED) || (state == ProtocolState.PROVISIONED) )
        {
            // Cases are decimal while the log prints hex: 258 logs as 102, 514 as 202 and 770 as
            // 302.
            switch ( msgType )
            {
                // The block parts are passed back through handleCommand, so nested blocks and the
                // state check apply to each part.
                case 2 : // block
                    handleBlock(cmd, size);
                    break;
                case 258: // crosspoint status report
                    handleCrossPointReport(cmd, size);
                    break;
                // A switcher INIT drops the state to IDLE and repeats the whole provisioning.
                case 1: // init request
                    handleInitRequest(cmd, size);
                    break;
                case 259: // crosspoint status update request
                	if (emulateSwitcher)
                		handleCrosspointStatusUpdateRequest(cmd, size);
                	else
                		logger.debug("Received unhandled message type: (" + MessageType.getEnum(msgType).getName() + ") received (" + Integer.toHexString(msgType) + ")");
                	break;
                case 3 : // error
                    handleError(cmd, size);
                    break;
                case 770 : // tally out response
                	handleTallyOutResponse(cmd, size);
                    break;
                case 771: // tally out update request
                	if (emulateSwitcher)
                		handleTallyOutUpdateRequest(cmd, size);
                	else
                		logger.debug("Received unhandled message type: (" + MessageType.getEnum(msgType).getName() + ") received (" + Integer.toHexString(msgType) + ")");
                    break;
                case 5 : // version response
                    handleVersionResponse(cmd, size);
                    break;
                case 514: // input name response
                	handleInputNameResponse(cmd, size);
                	break;
                case 515: // input name update request
                	if (emulateSwitcher)
                		handleInputNameUpdateRequest(cmd, size);
                	else
                		logger.debug("Received unhandled message type: (" + MessageType.getEnum(msgType).getName() + ") received (" + Integer.toHexString(msgType) + ")");
                	break;
                default :
                    logger.debug("Received unhandled message type: (" + MessageType.getEnum(msgType).getName() + ") received (" + Integer.toHexString(msgType) + ")");
            }
        }
    }


    /**
     * Parses error message.
     *
     * @param cmd
     * @param size
     * @throws SwitcherAgentException
     */
    private void handleError( int cmd[], int size ) throws SwitcherAgentException
    {
        // One-element arrays act as out parameters filled by Packet.
        int errorNo[] =  {0};
        String errorMsg = Packet.parseError(cmd, size, errorNo);

        logger.warn("received error message from switcher: " + errorMsg + " (" + errorNo[0] + ")");
    }


    /**
     * Parses version response.
     *
     * @param cmd
     * @param size
     * @throws SwitcherAgentException
     */
    private void handleVersionResponse( int cmd[], int size) throws SwitcherAgentException
    {
        int majorVersion[] = {0};
        int minorVersion[] = {0};

        Packet.parseVersionResponse(cmd, size, majorVersion, minorVersion);
        logger.info("received ACOS protocol version number that is: " + majorVersion[0] + " : " + minorVersion[0]);
    }


    /**
     * This is called in switcher emulation mode when a request for tally status update is received.
     *
     * @param cmd
     * @param size
     */
    private void handleTallyOutUpdateRequest(int[] cmd, int size) throws SwitcherAgentException, InterruptedException, IOException, WaitTimeoutException, NackException
    {
    	int tallySystem[] = new int[1];
    	int tallyColor[] = new int[1];
    	Packet.parseTallyOutUpdateRequest(cmd, tallySystem, tallyColor);
    	// The reply carries the whole tally bitmap for the requested system and color, taken from
    	// the cache.
    	int[] msg = Packet.constructTallyOutResponse(tallySystem[0], tallyColor[0], dataCache.constructTallyOutFormat(tallySystem[0], tallyColor[0]), true);
    	asyncExchange.sendCommand(msg);
    }


    /**
     * This is called in switcher emulation mode when a request to update names is received.
     *
     * @param cmd
     * @param size
     */
    private void handleInputNameUpdateRequest(int[] cmd, int size) throws Exception
    {
    	boolean[] isLong = new boolean[1];
    	Packet.parseInputNameUpdateRequest(cmd, isLong);
    	// One response is sent per input, 0 to 255, so a single request produces 256 sends.
    	for (int i = 0; i < 256; i++)
    	{
    		String sourceName;
    		if (isLong[0])
    			sourceName = dataCache.getSourceLongName(i);
    		else
    			sourceName = dataCache.getSourceShortName(i);

    		int[] msg = Packet.constructInputNameResponse(i, sourceName, isLong[0], true);

    		asyncExchange.sendCommand(msg);
    	}
    }


    /**
     * This is called in switcher emulation mode when a request for crosspoint status update is received.
     *
     * @param cmd
     * @param size
     */
    private void handleCrosspointStatusUpdateRequest(int[] cmd, int size) throws Exception
    {
    	int[] level = new int[1];
    	int[] destination = new int[1];
    	Packet.parseCrosspointStatusUpdateRequest(cmd, level, destination);

    	// getCrosspoint takes destination before level, while setCrosspoint takes level first.
    	int source = dataCache.getCrosspoint(destination[0], level[0]);
    	int[] msg = Packet.constructCrosspointStatusReport(level[0], destination[0], source, true);
    	asyncExchange.sendCommand(msg);
    }


    /**
     * This is executed when commands have been blocked together in a block and have to be split for execution.
     *
     * @param cmd
     * @param size
     */
    private void handleBlock( int[] cmd, int size ) throws Exception
    {
        List<int[]> cmds = Packet.parseBlock(cmd);

        for (int[] current : cmds)
        {
            handleCommand(current, current.length);
        }
    }


    /**
     * This is executed when kayak protocol info reports crosspoint status.
     *
     * @param cmd
     * @param size
     */
    private void handleCrossPointReport(int[] cmd, int size) throws SwitcherAgentException
    {
        int[] level = new int[1];
        int[] destination = new int[1];
        int[] source = new int[1];

        Packet.parseStatusCrossPointReport(cmd, size, level, destination, source);
        dataCache.setCrosspoint(level[0], destination[0], source[0]);
    }


    /**
     * This will be executed when switcher forces an INIT operation.
     *
     * @param msg
     * @param size
     */
    private void handleInitRequest(int[] msg, int size)
    {
        startHandshaking();
    }


    /**
     * Pushes every one of the 512 bits (64 bytes × 8) to the cache, not only the changed ones.
     * Parse and cache errors are logged here and not passed to the caller.
     */
    protected static void handleTallyOutResponse(int[] msg, int size, DataCache dataCache)
    {
    	try
    	{
        	int[] tallySystem = new int[1];
        	int[] color = new int[1];
        	// 64 bytes hold one bit per source, 512 sources in all.
        	int[] data = new int[64];
            Packet.parseTallyOutResponse(msg, data, tallySystem, color);

            final long start = System.nanoTime();

            logger.debug("Start dispatch of tallies...");
            for ( int byteIndex=0; byteIndex<64; byteIndex++ )
            {
                for ( int bitIndex=0; bitIndex<8; bitIndex++ )
                {
                    dataCache.setTally(getSourceNumber(byteIndex, bitIndex), tallySystem[0], color[0], getValue(data[byteIndex], bitIndex));
                }
            }

            final long end = System.nanoTime();

            if (logger.isDebugEnabled())
                logger.debug("Dispatching of tallies took: " + TimeUnit.MILLISECONDS.convert(end - start, TimeUnit.NANOSECONDS) + "ms" );
    	}
    	catch (Exception ex)
    	{
			logger.error("Unable to set tallies", ex);
		}
    }


    private void handleTallyOutResponse(int[] msg, int size)
    {
    	handleTallyOutResponse(msg, size, dataCache);
	}


	/**
	 * bitIndex counts from the most significant bit: bitIndex 0 tests mask 0x80 and bitIndex 7
	 * tests 0x01.
	 */
	protected static boolean getValue(int data, int bitIndex)
    {
        final int index = 7 - bitIndex;
        return (data & (1 << index)) != 0;
    }


    /**
     * Together with getValue, source s is bit s % 8 (counted from the least significant bit) of
     * byte s / 8. For example, source 10 is byte 1, mask 0x04.
     */
    protected static int getSourceNumber(int byteIndex, int bitIndex)
    {
        return byteIndex * 8 + (7 - bitIndex);
    }


    /**
     * The parser sets isLongName, which picks the store for every entry. Only a
     * SwitcherAgentException is caught here; other exceptions go up to commandReceived.
     */
    private void handleInputNameResponse(int[] cmd, int size)
    {
    	try
    	{
        	boolean isLongName[] = { false };
        	Map<Integer, String> responses = Packet.parseInputNameResponse(cmd, isLongName);

        	Set<Integer> keySet = responses.keySet();
        	Iterator<Integer> it = keySet.iterator();
        	while (it.hasNext())
        	{
        		Integer inputNumber = it.next();
        		String inputName = responses.get(inputNumber);

        		if (isLongName[0])
        			dataCache.setSourceLongName(inputNumber, inputName);
        		else
        			dataCache.setSourceShortName(inputNumber, inputName);
        	}
    	}
    	catch (SwitcherAgentException ex)
    	{
			logger.warn("unable to parse input name response ex=" + ex);
		}
	}


    /**
     * Sends a NOP every HEARTBEAT_DELAY ms while CONNECTED or PROVISIONED, and ends as soon as the
     * state leaves those two.
     */
    public class HeartBeatThread extends Thread
    {

    	public HeartBeatThread(String name)
    	{
    		super(name);
		}

        /**
         * While state is CONNECTED or PROVISIONED sends NOP and then waits for HEARTBEAT_DELAY miliseconds.
         *
         * @see java.lang.Thread#run()
         */
        public void run()
        {
            try
            {
                logger.info("Starting HeartBeatThread (" + state.getName() + ")");
                while ((state == ProtocolState.CONNECTED) || (state == ProtocolState.PROVISIONED))
                {

                    try
                    {
                        logger.debug("Sending NOP...");
                        asyncExchange.sendCommand(Packet.constructNop());
                    }
                    catch (Exception ex)
                    {
                        logger.warn("Unable to send command ex=" + ex);
                        // A failed NOP sends the protocol back to IDLE and starts a fresh
                        // handshake. This loop then exits after its wait unless the handshake has
                        // already reconnected.
                        state = ProtocolState.IDLE;
                        startHandshaking();
                    }
                    // wait rather than sleep, so that stop() and startHandshaking() can cut the
                    // delay short with notifyAll.
                    synchronized (this)
                    {
                        this.wait(HEARTBEAT_DELAY);
                    }
                }
                logger.info("Stopping HeartBeatThread (" + state.getName() + ")");
            }
            catch (InterruptedException ex)
            {
                logger.error("Unable to sleep for " + HEARTBEAT_DELAY + " seconds" + " ex=" + ex);
            }
        }

    }


    /**
     * Sends appropriate packets to automatically update tally status when needed.
     *
     */
    private void setAutomaticTallyOutUpdate(boolean state) throws WaitTimeoutException, SwitcherAgentException, IOException, NackException, InterruptedException
    {
    	int[] msg;
        // 5 tally systems × 3 colors = 15 requests. state=true turns automatic updates on and
        // false turns them off.
        for ( int tallySystem=0; tallySystem<=4; tallySystem++ )
        {
            for ( int color=0; color<=2; color++ )
            {
                msg = Packet.constructTallyOutUpdateRequest(tallySystem, color, state);
                asyncExchange.sendCommand(msg);
            }
        }
    }


    /**
     * Sends appropriate packets to automatically update sources status when needed.
     *
     */
    private void setAutomaticInputNameUpdate(boolean state) throws WaitTimeoutException, SwitcherAgentException, IOException, NackException, InterruptedException
    {
    	// Covers inputs 0 to 255 once for long names and once for short names.
    	int[] msg = Packet.constructInputNameUpdateRequest( 0, 255, true, state); // register for long  name updates for all sources
        asyncExchange.sendCommand(msg);
        msg = Packet.constructInputNameUpdateRequest( 0, 255, false, state);      // register for short name updates for all sources
        asyncExchange.sendCommand(msg);
    }


    /**
     * Sends appropriate packets to automatically update crosspoint status when needed.
     *
     */
    private void setAutomaticCrossPointUpdate(boolean state) throws WaitTimeoutException, SwitcherAgentException, IOException, NackException, InterruptedException
    {
    	int[] msg;

    	// 5 levels × 2 destinations = 10 requests.
    	for ( int level=0; level<=4; level++ )
        {
            for ( int destination=0; destination<=1; destination++ )
            {
                msg = Packet.constructCrosspointStatusUpdateRequest(level, destination, state);
                asyncExchange.sendCommand(msg);
            }
        }
    }


    /**
     * Provisions ACOS service -> all crosspoint, source names and tally info
     */
    private void provision() throws WaitTimeoutException, SwitcherAgentException, IOException, NackException, InterruptedException
    {
        logger.debug("Sending tally update request");
        setAutomaticTallyOutUpdate(true);

        logger.debug("Sending input name update request");
        setAutomaticInputNameUpdate(true);

        logger.debug("Sending crosspoint update request");
        setAutomaticCrossPointUpdate(true);

        logger.info("service PROVISIONED");

        // PROVISIONED is set only after all 27 requests have been sent, and the heartbeat starts
        // only after that.
        state = ProtocolState.PROVISIONED;
        startHeartbeat();
    }


    /**
     * Provisions asynchronous exchange. Sends NOP every 2 sec. When it is sent successfully, state is changed to
     * CONNECTED and provision() method is called, during which tally, source and crosspoint data is provisioned.
     *
     */
    public class HandshakingThread extends Thread
    {

        /**
         * volatile because stopRunning is called from other threads.
         */
        private volatile boolean run = true;


        public HandshakingThread(String name)
        {
			super(name);
		}

        /**
         * Calling this method will cause thread to stop.
         */
        public void stopRunning()
        {
            synchronized (this)
            {
                this.run = false;
                // The interrupt breaks the thread out of its wait, so it stops without running out
                // the 2000 ms delay.
                this.interrupt();
            }
        }


        public void run()
        {
            state = ProtocolState.IDLE;
            logger.info("Starting HandshakingThread (IDLE)");
            try
            {
                // The loop ends once provisioning succeeds (state PROVISIONED), on stopRunning, or
                // when stop() sets SHUTDOWN.
                while ((state == ProtocolState.IDLE) && run)
                {
                    try
                    {
                        logger.debug("Sending NOP");
                        asyncExchange.sendCommand(Packet.constructNop());
                        // CONNECTED as soon as one NOP succeeds, so inbound replies are already
                        // accepted while provisioning runs.
                        state = ProtocolState.CONNECTED;
                        logger.info("service CONNECTED");
                        provision();
                    }
                    catch (IOException ex)
                    {
                        logger.error("Unable to send data over serial bus ex=" + ex);
                        state = ProtocolState.IDLE;
                    }
                    catch (WaitTimeoutException ex)
                    {
                        logger.warn("ACK timeout occured ex=" + ex);
                        state = ProtocolState.IDLE;
                    }
                    catch (NackException ex)
                    {
                        logger.debug("NACK replied ex=" + ex);
                        state = ProtocolState.IDLE;
                    }
                    catch (Exception ex)
                    {
                        logger.warn("ex=" + ex);
                        state = ProtocolState.IDLE;
                    }
                    // The wait also follows a successful provision, so the thread lingers up to
                    // 2000 ms before it exits.
                    synchronized (this)
                    {
                        this.wait(HANDSHAKING_DELAY);
                    }
                }

                logger.info("Stopping HandshakingThread (" + state.getName() + ")");
            }
            catch (InterruptedException ex)
            {
                logger.error("Unable to sleep for " + HANDSHAKING_DELAY + " seconds" + " ex=" + ex);
            }
        }
    }


    /**
     * This method dispatches a crosspoint status report.
     *
     * @param level
     * @param destination
     * @param source
     * @throws SwitcherAgentException
     * @throws InterruptedException
     * @throws IOException
     * @throws WaitTimeoutException
     * @throws com.briberia.adapters.agent.kayak.common.NackException
     */
    public void sendCrosspointStatusReport(int level, int destination, int source) throws SwitcherAgentException, InterruptedException, IOException, WaitTimeoutException, NackException
    {
    	// The cache is updated before sending, so it holds the new value even if the send throws.
    	dataCache.setCrosspoint(level, destination, source);
        int[] pkt = Packet.constructCrosspointStatusReport(level, destination, source, true);
        asyncExchange.sendCommand(pkt);
    }


    /**
     * This method dispatches an input name report.
     *
     * @param inputNumber
     * @param inputName
     * @param isLong
     * @throws SwitcherAgentException
     * @throws InterruptedException
     * @throws IOException
     * @throws WaitTimeoutException
     * @throws com.briberia.adapters.agent.kayak.common.NackException
     */
    public void sendInputNameResponse(int inputNumber, String inputName, boolean isLong) throws SwitcherAgentException, InterruptedException, IOException, WaitTimeoutException, NackException
    {
    	if (isLong)
    		dataCache.setSourceLongName(inputNumber, inputName);
    	else
    		dataCache.setSourceShortName(inputNumber, inputName);

    	int[] pkt = Packet.constructInputNameResponse(inputNumber, inputName, isLong, true);
        asyncExchange.sendCommand(pkt);
    }


    /**
     * This method dispatches a tally out report.
     *
     * @param sourceNumber
     * @param tallySystem
     * @param tallyColor
     * @param state
     * @throws SwitcherAgentException
     * @throws InterruptedException
     * @throws IOException
     * @throws WaitTimeoutException
     * @throws com.briberia.adapters.agent.kayak.common.NackException
     */
    public void sendTallyOutResponse(int sourceNumber, int tallySystem, int tallyColor, boolean state) throws SwitcherAgentException, InterruptedException, IOException, WaitTimeoutException, NackException
    {
    	dataCache.setTally(sourceNumber, tallySystem, tallyColor, state);
    	// The whole bitmap for that system and color is sent, not just the one changed source.
    	int[] tallyOutFormat = dataCache.constructTallyOutFormat(tallySystem, tallyColor);
    	int[] pkt = Packet.constructTallyOutResponse(tallySystem, tallyColor, tallyOutFormat, true);
        asyncExchange.sendCommand(pkt);
    }


    /**
     * This method dispatches an init request.
     *
     * @throws InterruptedException
     * @throws IOException
     * @throws WaitTimeoutException
     * @throws com.briberia.adapters.agent.kayak.common.NackException
     */
    public void sendInitRequest() throws IOException, InterruptedException, WaitTimeoutException, NackException
    {
        int[] pkt = Packet.constructInitRequest();
        asyncExchange.sendCommand(pkt);
    }

}
