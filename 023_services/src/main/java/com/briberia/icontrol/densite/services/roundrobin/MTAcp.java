package com.briberia.icontrol.densite.services.roundrobin;

import com.briberia.icontrol.densite.tools.MTDensiteMW;

import org.apache.log4j.Logger;

/**
 * ACP device traffic control.
 */
public class MTAcp implements MTTrafficControl {

    /**
     * Not read anywhere in this class.
     */
    public static final int UNCONDITIONAL_PRIORITY = -1;
    /**
     * analyseResponse matches this against the response command type, not against the message
     * bytes.
     */
    public static final int MP3 = 0x4D5033;
	public static final int GET_STREAMING_CONFIG = 0x1050;
	public static final int STREAMING_CONFIG = 0x1051;
	/**
	 * analyseRequest matches this against the first two message bytes, not against the command
	 * type.
	 */
	public static final int SET_STREAMING_CONFIG = 0x1052;

	private MTProcessor processor = null;
    private byte slot = -1;
    /**
     * Stays -1 until streaming is granted, and 100 while this slot holds full bandwidth.
     */
    int bandwidthType = -1;
    byte[] streaming_config_wanted = new byte[5]; // we have to keep trace of MTI when no streaming request
	/**
	 * Volatile because analyseResponse and changeBandwidth read it without taking lock.
	 */
	volatile boolean streaming_on = false;
	/**
	 * Guards streaming_config_wanted and the streaming state so request and response updates
	 * cannot interleave.
	 */
	Object lock = new Object();
	int count = 0;
	
	//log4j
	private static Logger log = Logger.getLogger(MTAcp.class);


	public MTAcp(byte _slot, MTProcessor proc) {
		slot = _slot;
		processor = proc;
	}

    public byte getSlotNumber() {
        return slot;
    }
    
    public int getSlotType() {
        return 30;
    }
    
    /**
     * The incoming RoundRobin messages allow the device to reserve the slot,
     * a bandwidth, and/or to send parameters to the traffic control.
     * @param mw
     */
    public boolean analyseRequest(MTDensiteMW mw) {
        // Only a rejected streaming request changes this; the rest of the switch returns true.
        boolean toReturn =true;
       
        // Type 100 is passed through untouched, and true is returned.
        if (mw.getCommandType() == 100) {
        	return true; //don't deal with anything else but request
		}

		//Type of request 
        int myType = mw.getCommandType();

        //are we trying to reserve the slot before dedicating a bandwidth?
        if (myType == -1) {
            //this is a special type, we reserve this slot even if there is no bandwidth
            processor.setReserveRaw(slot);
			// The reservation is the whole action, so false is returned as on the other consumed
			// paths.
			return false;
        }
        
        //if it's reserved but no bandwidth is specified
        //we will try and translate the appropriate specialized traffic to the device
        byte[] cmd = mw.getMessage();
        // Priorité Hexa FFFF
        if (cmd[0]==(byte)0xFF && cmd[1]==(byte)0xFF) {
			log.debug("UNCONDITIONAL_PRIORITY" + slot);
			// Send ACK to service
			send_ACK_ToSevice();
			byte[] me = mw.getMessage();
			// Byte 0x01 reserves this slot; any other value passes 0 to setReserveRaw.
			if (me[2] == (byte)0x01)
            	processor.setReserveRaw(slot);
            else {
				processor.setReserveRaw((byte) 0x00);
			}
            return false;
        }
        
        
        // command type from the first two bytes
        int cmd_type = (cmd[0] & 0xff);
        
        // High byte of the two-byte command, e.g. 0x10 becomes 0x1000, then 0x52 is added, giving
        // 0x1052.
        cmd_type = (cmd_type << 8);
        cmd_type += cmd[1];	
        switch (cmd_type) {
			case SET_STREAMING_CONFIG :
				// Needs at least seven bytes; cmd[2] to cmd[6] are copied under lock.
				synchronized (lock){
					log.debug("SET_STREAMING_CONFIG" + 
							  cmd[2] + " " + cmd[3] + " " + cmd[4] + " " + cmd[5] + " " + cmd[6]);
					// Stored before the bandwidth check so a reject can echo the requested bytes
					// back.
					streaming_config_wanted[0] = cmd[2];
					streaming_config_wanted[1] = cmd[3];
					streaming_config_wanted[2] = cmd[4];
					streaming_config_wanted[3] = cmd[5];
					streaming_config_wanted[4] = cmd[6];
					// Signed byte, so 0x80 to 0xFF count as "off", like 0.
					if (cmd[2] > 0) {
						// Streaming is granted only if the processor hands this slot full
						// bandwidth.
						if (processor.getFullBandwidth(slot)) {
							bandwidthType = 100;
							streaming_on = true;
						}
						else {
							// On refusal the service gets an ACK, then a config reply with
							// streaming off.
							send_ACK_ToSevice();
							sendNoStreamingToService();
							toReturn = false;
						}
					} else {
						// Bandwidth is not released here; that waits for the device's
						// STREAMING_CONFIG reply with first byte 0.
						streaming_on = false;
					}
				}
				 break;
				 
			default :
				 break;
		}
        return toReturn;
    }

    public void analyseResponse(MTDensiteMW mw) {
        int cmd_type = mw.getCommandType();
        switch (cmd_type) {
		 	case STREAMING_CONFIG :
				synchronized (lock){
					byte[] msg = mw.getMessage();
					// Only a zero first byte clears the streaming state and gives back full
					// bandwidth.
					if (msg[0] == 0) {
						streaming_on = false;
						bandwidthType = -1;
						processor.removeFromFullBandwidth(slot);
					}
				}
			   	break;
				
			case MP3 :
				// Every MP3 message arriving while streaming is not granted triggers another stop
				// request.
				if (!streaming_on)
					sendStopMP3();
				break;
				
			default: // nothing to do
		}
    }
    
    /**
     * Execute any traffic control handling that needs to be done at regular 
     * intervals.
     */
    public void execute() {
    }

	/**
	 * @see MTTrafficControl.dueTime()
	 */
	public long dueTime() {
		return 0;		
	}
	
    /**
     * acknowledgement sent to the service
     */
    protected void send_ACK_ToSevice() {
		MTDensiteMW mw = new MTDensiteMW();
		mw.setSource(slot);
		// The ACK is two zero bytes sent with command type 0.
		byte[] msg = { 0x00, 0x00 };
		mw.setMessage(msg);
		mw.setCommandType((byte) 0x00);
		processor.sendMessageToService(mw);
	}
    /**
	 * message response sent to service when reject streaming config settings
	 */
	protected void sendNoStreamingToService() {
		MTDensiteMW mw = new MTDensiteMW();
		mw.setSource(slot);
		// First byte forced to 0; the remaining bytes echo the refused request.
		byte[] msg = {0x00,		
					  streaming_config_wanted[1], streaming_config_wanted[2],
					  streaming_config_wanted[3], streaming_config_wanted[4]};
		mw.setCommandType(STREAMING_CONFIG);
		mw.setMessage(msg);
		processor.sendMessageToService(mw);
	}

	/**
	 * message sent to MT device to tell it to stop sending MP3 message
	 */
	protected void sendStopMP3() {
		MTDensiteMW mw = new MTDensiteMW();
		mw.setDestination(slot);
		byte[] msg = { 0x10, 0x52, 0x00, 0x00, 0x03, 0x00, 0x00 };
		mw.setCommandType(100);
		mw.setMessage(msg);
		processor.sendMessageToDevice(mw);
	}
    
	public void test(int value) {
    }

    /**
     * A warning given to a service that it is reserving a slot that expects some broadcast messages
     * @param _slot
     */
    public void reserved_slot(byte _slot) {
		log.debug("reserved slot = "+_slot+" received in slot "+slot);
		MTDensiteMW mw = new MTDensiteMW();
		mw.setSource( slot );
		// The payload is only the one byte holding the reserved slot number, sent with command
		// 0xFE.
		byte[] msg = { _slot };
		mw.setCommandType( (byte) 0xFE );
		mw.setMessage( msg );
		processor.sendMessageToService( mw );
    }
    
    public void changeBandwidth(int value) {
        // A value of 100 never stops streaming. Other values are recorded only if streaming was
        // on.
        if (value!=100) {
			if (streaming_on) {
				sendStopMP3();
				streaming_on = false;
				bandwidthType = value;
			}
        }
    }
    
    
    public synchronized void setToCurrentTime() {
    }


	public boolean isPolling()
	{
		return false;
	}

}
