package com.briberia.icontrol.densite.services.roundrobin;

import com.briberia.icontrol.densite.tools.MTDensiteMW;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * DENSITE4  Within the bandwidth available, this class handles
 * the traffic control for receiving JPEGs
 */
public abstract class MTGenericTrafficControlN
	implements MTTrafficControl
{
	public final static int UNCONDITIONAL_PRIORITY = -1;

	/**
	 * ACK and NACK serve both as two-byte message codes and as command types.
	 */
	public final static int ACK = 0;	// 0x00 0x00
	public final static int NACK = 1;	// 0x00 0x01

	public final static int GET_THUMBNAIL_CONFIG = 0x1000;	// 0x10 0x00
	public final static int THUMBNAIL_CONFIG = 0x1001;	// 0x10 0x01
	public final static int SET_THUMBNAIL_CONFIG = 0x1002;	// 0x10 0x02

	public final static int GET_LINE_GRABBER_CONFIG = 0x1004;	// 0x10 0x04
	public final static int LINE_GRABBER_CONFIG = 0x1005; 	// 0x10 0x05
	public final static int SET_LINE_GRABBER_CONFIG = 0x1006;	// 0x10 0x06

	public final static int THUMBNAIL = 0x49504547;

	public final static int LINE = 0x00010000;

	public final static int REFRESH_AUTOMATIC = 0;
	public final static int REFRESH_ONCE = 1;

	/* Reference to the processor */
	private MTProcessor processor = null;

	/** The slot that we belong to */
	private byte slot = (byte)-1;

	/**
	 * The current bandwidth available for the considered device (communication sockets)
	 */ 
	int bandwidthType = -1;	// not set

	/* Request wrappers, prepared in initWrappers(). */
	MTDensiteMW get_thumbnail_cmd = null;	// Message which must be modified by channel, before sending.
	MTDensiteMW get_line_grabber_cmd = null;

	/* Last SET_THUMBNAIL_CONFIG message received from the service,
	*updated by THUMBNAIL_CONFIG responses and reused when sending the
	*configuration again to the device or a "no thumbnail" answer to the service.
	*/ 
	byte[] set_thumbnail_cfg_msg = null;


    /**
	* If THUMBNAIL     is wanted, this is the configuration
	*/
	byte[] thumbnail_config_wanted = new byte[4];

	/**
	* If LINEGRABBER is wanted, this is the configuration
	*/
	byte[] line_grabber_config_wanted = new byte[3];

	/** It is true if a thumbnail image(s) is(are) going to be send to a regular device
	*/
	volatile boolean thumbnail_on = false;

	/** It is true if a line grabber image is going to be send to a regular device
	*/
	volatile boolean line_grabber_on = false;


	/** Guards thumbnail configuration updates in analyseRequest() and analyseResponse().
	*/
	Object lock = new Object();

    /**
	* Set to false once a request has been passed on; set back to true on ACK/NACK
	* or when no send happened for more than 10 seconds.
	*/
	volatile boolean ready = true;


	long lastSendTime = 0;	// last time a request was sent from execute()
	long last_jpeg_time = 0;
	int jpeg_refresh_rate=0;	// refresh rate in seconds (user data)

	long last_line_time = 0;
	int line_refresh_rate=0;


	MTDensiteMW message_to_send = null;	// Pending message, sent on the next ACK/NACK

	private List selectedChannels = null;
	/* now related to polling */
	private boolean  polling = false;
	private int channelIndex = 0; // persistent index to the current channel 



	public MTGenericTrafficControlN( byte _slot, MTProcessor mtProcessor )
  	{
	    slot = _slot;
		processor = mtProcessor;
		/* selected channels start as an empty list */
		selectedChannels = Collections.synchronizedList(new ArrayList());
		// Runs after slot is set because the wrapper's destination is taken from it.
		initWrappers();
	}

	public boolean isPolling(){
		// Polling is reported only at full bandwidth.
		if (bandwidthType == 300) {
			return polling;
		}
		return false;
	}

	public void setPolling(boolean _polling){
		polling = _polling;
	}
	/**
	 * Return this traffic module associated slot
	 * @return
	 */
	public byte getSlotNumber( ){
		return slot;
	}
	public boolean  analyseRequest( MTDensiteMW dim )
	{
		if( log.isDebugEnabled() ) 
			log.debug(processor.densite.getTargetIP()+
				  "______________analyseRequest CommandType:"+dim.getCommandType() +
				  "cmd:"+(dim.getMessage())[0]+" "+ (dim.getMessage())[1]+" "+(dim.getMessage())[2]);

		boolean toReturn=true;
		int myType = dim.getCommandType();
		// Type 100 is the type this class gives its own device requests. Such a request is passed
		// on and marks the slot busy until ACK or NACK.
		if( myType == 100 )
		{
			ready = false;
			return true;
		}
		
		if( myType == UNCONDITIONAL_PRIORITY )
		{
			if( log.isDebugEnabled() ) 
				log.debug( "______________analyseRequest UNCONDITIONAL_PRIORITY (type -1) slot " + slot );
			byte[] me = dim.getMessage();
			// Byte 0 equal to 1 reserves the raw pipe for this slot; any other value passes slot
			// 0. The message is not passed on.
			if( me[0] == 1 )
				processor.setReserveRaw( slot );
			else
				processor.setReserveRaw( (byte)0 );
			return false;
		}
		
		byte[] cmd = dim.getMessage();
		//Service requested a reserved pipe.
		if( cmd[0] == (byte)-1 && cmd[1] == (byte)-1 )
		{
			if( log.isDebugEnabled() ) 
				log.debug( "______________analyseRequest, service asked for a reserved pipe, slot " + slot );
			send_ACK_ToSevice();
			byte[] me = dim.getMessage();
			if( me[2] == 1 )
				processor.setReserveRaw( slot );
			else
				processor.setReserveRaw( (byte)0 );
			return false;
		}

		// The first two bytes form the command code, e.g. 0x10 0x02 gives 0x1002,
		// SET_THUMBNAIL_CONFIG.
		int cmd_type = cmd[0] & 0xff;
		cmd_type <<= 8;
		cmd_type += cmd[1];

		switch( cmd_type )
		{
			case SET_THUMBNAIL_CONFIG:
				synchronized( lock ){
				  if( log.isDebugEnabled() ) 
					  log.debug(processor.densite.getTargetIP()+
						    "______________analyseRequest : SET_THUMBNAIL_CONFIG       "+
						    cmd[2]+" "+
						    cmd[3]+" "+
						    cmd[4]+" "+
						    cmd[5]+" "+
						    cmd[6]);
				
                // Bits 0-6 of byte 5 hold the refresh rate in seconds (0-127). Bit 7 is the
                // refresh mode: set for REFRESH_ONCE, clear for REFRESH_AUTOMATIC.
                jpeg_refresh_rate = cmd[5] & 0x7f;   // normal refresh
                
                // keep a copy, reused for later messages to the device and the service
				set_thumbnail_cfg_msg = cmd.clone();
				updateSelectedChannels( cmd_type, cmd );
				// The saved copy was taken before bit 7 of byte 5 is changed below, so it keeps
				// the mode the service sent. Byte 2 is the on/off flag, and 0 switches thumbnails
				// off.
				if( cmd[2] == 0 )
				{
					// The request is still passed on, with bit 7 set.
					cmd[5] |= 0x80;
					toReturn = true;
					thumbnail_on = false;
					if( line_grabber_on == false )
					{
						// bandwidthType is reset and the slot leaves execution only when the line
						// grabber is off too.
						bandwidthType = -1;
						processor.removeFromExecution( slot );
					}
				}
				// ...else if there is anything to return 
				else  if( selectedChannels.size() > 0 )
				{
					// At 300 the slot is polled by execute(), so the device is told to refresh
					// once per request. At 100 bit 7 is cleared so the device refreshes on its
					// own. Any other value refuses thumbnails and does not pass the request on.
					bandwidthType = processor.bandwidthAvailable( slot );
					if( bandwidthType == 300 )
					{
						cmd[5] |= 0x80;
						thumbnail_on = true;
						toReturn = true;
						processor.addForExecution( slot );
					}
					else if( bandwidthType == 100 )
					{
						cmd[5] &= 0x7f;
						thumbnail_on = true;
						toReturn = true;
					}
					else  /*no bandwidth available */
					{
						thumbnail_on = false;
						// The service gets an ACK and then its saved configuration with byte 2
						// zeroed.
						send_ACK_ToSevice();	// I mean ready.
						send_NoThumbnailToService();
						toReturn = false;
					}
				}
				else  // no interesting channels. The service has lost interest in this stream !!!
				{
					cmd[5] |= 0x80;
					toReturn = true;
					thumbnail_on = false;
					if( line_grabber_on == false )
					{
						bandwidthType = -1;
						processor.removeFromExecution( slot );
					}
				}
				}
				break;
		}// switch
		// Only a request that is passed on waits for ACK/NACK. ready comes back through
		// analyseResponse or the 10-second timeout in execute().
		if (toReturn) ready=false;
		return toReturn;
	}// analyseRequest()

	public void analyseResponse( MTDensiteMW dim )
	{
		int cmd_type = dim.getCommandType();

		byte[] cmd = dim.getMessage();
    switch( cmd_type )
    {
			case ACK:
				ready = true;
				if (message_to_send != null)
				{
					sendPendingMessage();
				}
				break;


			case NACK:
				ready = true;
				if (message_to_send != null)
				{
					sendPendingMessage();
				}
				break;

			/* This message is received by processor and given here */
			case THUMBNAIL_CONFIG:
				if( log.isDebugEnabled() )
				{
					log.debug(processor.densite.getTargetIP()+
						": analyseResponse - THUMBNAIL_CONFIG received from slot... " + slot );
					showMessage( "response THUMBNAIL_CONFIG", cmd );					
				}
				synchronized( lock ){
				
				// Response byte 3 matches byte 5 of the SET message.
				jpeg_refresh_rate = cmd[3] & 0x7f;   // normal refresh

				// A THUMBNAIL_CONFIG body is the SET message without its two command bytes, so
				// response byte i goes to saved byte i+2. On any other length the saved copy stays
				// as it was.
				if( set_thumbnail_cfg_msg != null && set_thumbnail_cfg_msg.length == cmd.length + 2 )
				{
					for( int i = 0; i < cmd.length; i++ )
						set_thumbnail_cfg_msg[ i+2 ] = cmd[i];
				}
                updateSelectedChannels(cmd_type, cmd );
		
				// Response byte 0 matches the on/off flag in byte 2 of the SET message.
				if( cmd[0] == 0 )
				{
					thumbnail_on = false;
					if( line_grabber_on == false )
					{
						bandwidthType = -1;
						processor.removeFromExecution( slot );
					}
				}
				// ...else if there is anything to return 
				else  if( selectedChannels.size() > 0 )
				{
					// Only 300 and 100 switch thumbnails on; any other value leaves thumbnail_on
					// as it was.
					bandwidthType = processor.bandwidthAvailable( slot );
					if( bandwidthType == 300 )
					{
						thumbnail_on = true;
					}
					if( bandwidthType == 100 )
					{
						thumbnail_on = true;
					}
				}
				else  // no interesting channels. The service has lost interest in this stream !!!
				{
					thumbnail_on = false;
					if( line_grabber_on == false )
					{
						bandwidthType = -1;
						processor.removeFromExecution( slot );
					}
				}
				}
				break;

			case THUMBNAIL:
				if( log.isDebugEnabled() ) 
					log.debug(processor.densite.getTargetIP()+" _____________analyseResponse: received JPEG_N from slot " + slot);
				// Only at full bandwidth is a thumbnail the answer to a polled request, so only
				// then is the raw pipe released.
				if (bandwidthType == 300)
				{
					workOnReceive( THUMBNAIL );
				}
				break;

			default:
				break;
			}
	}


/**
 * Update the selectedChannels list according the command and the mesage 
 * @param command
 * @param cmd
 */
protected void updateSelectedChannels( int command, byte[] cmd)
{
	if( selectedChannels == null) return;// nothing to do

	int startByte = 0;
	int stopByte = 0;
    
	int state = 0;

	if( command == SET_THUMBNAIL_CONFIG )
	{
		startByte = 6;
		// stopByte always works out to cmd.length, so the scan runs from startByte to the end of
		// the message.
		stopByte = startByte + cmd.length - 6 ;
	}
	else if( command == THUMBNAIL_CONFIG )
	{
		startByte = 4;
		stopByte = startByte + cmd.length - 4 ;

	}
	else  // not thumbnails channel info
	{  
		return;
	}

	// parse message bytes to populate selectChannels list 
	selectedChannels.clear();
			
	// The list was cleared just above, so it reflects only the latest message; a bitmask with no
	// bits set leaves it empty.
	for(int i=startByte ; i <  stopByte; i++)
	{
		for(int j=0; j < 8; j++ )
		{  
			state = (cmd[i] >> j) & 1;
			if( state==1 )
			{
				// Channels are numbered from the end of the message. The last byte holds channels
				// 1-8, with bit 0 as channel 1. For an 8-byte SET message, byte 7 bit 0 gives 1
				// and byte 6 bit 2 gives (8-6-1)*8+2+1 = 11, so higher bytes are added first.
				int chan_value = ((cmd.length-i-1)*8+j+1);
				selectedChannels.add( new Integer( chan_value ));					
			}
		}
	}
}

/**
 * 
 * @param channel
 * @return MTDensiteMW - a MTDensiteMW thumbnail request message
 */
	protected MTDensiteMW getWrapperForThumbnail( int channel )
	{
		// A negative channel yields null, so execute() sends nothing.
		if (channel < 0) return null;
		byte[] msg = get_thumbnail_cmd.getMessage();
		// Only the low 8 bits of the channel go into byte 2. The same wrapper is reused for every
		// channel.
		msg[2] = (byte)channel;
		return get_thumbnail_cmd;
	}


	protected void initWrappers()
	{
		get_thumbnail_cmd = new MTDensiteMW();
		get_thumbnail_cmd.setDestination( slot );
		byte[] cmd = new byte[3];

		cmd[0] = (byte)1;   //done, start_action, format
		cmd[1] = (byte)39;  // n
		cmd[2] = (byte)1;   // Channel
		get_thumbnail_cmd.setMessage( cmd );
		// Type 100 lets analyseRequest pass this request on and mark the slot busy.
		get_thumbnail_cmd.setCommandType( 100 );
	}


	/**
	* When a response is received for a request type which was executed
	*  because of current bandwidth (a scheduled request), do something.
	* In this case, signal the raw pipe manager that the current raw pipe is
	*  released.
	*/
	protected void workOnReceive( int dataTypeReceived )
	{
		processor.releaseRawPipe(slot);
	}


	/*
	 * Polls the next selected channel for a thumbnail, under full bandwidth only.
	 */
	public synchronized void execute()
	{
		if( log.isDebugEnabled()) log.debug("---------------------------------execute for slot "+slot);

		// Polling happens only at full bandwidth; at 100 the device refreshes on its own.
		if( bandwidthType != 300 )
		{
			return;
		}
		
		int polledChannel = -1; 
		MTDensiteMW toSend = null;
		long currentTime = System.currentTimeMillis();
		/**
		*  Take care of an eventual failure, received from the device, where we will never receive a
		*  response.
		*/		
		if( currentTime - lastSendTime > 10*1000 )
			ready = true;

		if( thumbnail_on && line_grabber_on )
		{
			// nothing to send
		}
		else if( thumbnail_on )
		{
			if( selectedChannels != null){
				if( selectedChannels.isEmpty() )
				{
					return;
				}
			}

			log.debug("will execute polledChanel for selectedChannels.size="+selectedChannels.size()+" channelIndex="+channelIndex);
			
			// The index may be past the end if the list shrank. Then no channel is polled and the
			// index goes back to 0.
			if( channelIndex < selectedChannels.size())
				polledChannel = ((Integer) selectedChannels.get(channelIndex)).intValue();
			channelIndex++;
			if (channelIndex < selectedChannels.size()){
				// more than 1 channel
				setPolling(true);
			}else{
				channelIndex = 0;
				setPolling( false);
			}

			if (polledChannel != -1){
				// For example, with rate 5 and the last send at 10000 ms, the next send is allowed
				// from 15000 ms. The index has already moved on, so a channel that is not due is
				// skipped for this round.
				if( (last_jpeg_time + (long)jpeg_refresh_rate*1000) > currentTime){
					//not yet
					taskSleepWithRelease(50);
					return;
				}else{
						toSend = getWrapperForThumbnail(polledChannel);
						last_jpeg_time = currentTime;
					}
			}
		}
		else if( !line_grabber_on )
		{
			taskSleepWithRelease(10);
			return;
		}

		/**
		 * Send the message to the device, if it is not 'null'.
		*/
		if( ready && toSend != null )
		{
			processor.sendMessageToDevice( toSend );
			lastSendTime = currentTime;
		}
		else{
			if( toSend != null ) taskSleepWithRelease(50);
			if( log.isDebugEnabled() ) log.debug("not ready ..." + slot);
		}
	}


/**
 * Sleeps briefly, then releases the raw pipe so that other slots can proceed.
 */
private void taskSleepWithRelease( int sleepTime )
{
	if( log.isDebugEnabled() ) 
		log.debug( "taskSleepWithRelease" );
	try
	{
		Thread.sleep( sleepTime );
	}
	catch( Exception exc )
	{
		log.error( exc.getMessage() );
	}

	// Released even when the sleep is interrupted, so other slots are not held up.
	processor.releaseRawPipe(slot);
}

	/**
	* Sends an ACK for this slot to the service.
	*/
	protected void send_ACK_ToSevice()
	{
		MTDensiteMW mw = new MTDensiteMW();
		mw.setSource( slot );
		byte[] msg = new byte[2];
		msg[0] = (byte)ACK;
		msg[1] = (byte)0;
		mw.setMessage( msg );
		mw.setCommandType( ACK );
		processor.sendMessageToService( mw );
	}




	/**
	* Answers the service with the saved thumbnail configuration, switched off.
	*/
	protected void send_NoThumbnailToService()
	{
		MTDensiteMW mw = new MTDensiteMW();
		mw.setSource( slot );
		byte[] msg = set_thumbnail_cfg_msg.clone();
		// Zeroing byte 2 tells the service thumbnails are off. This needs a prior
		// SET_THUMBNAIL_CONFIG to have saved the message.
		msg[2] = 0;
		mw.setCommandType( THUMBNAIL_CONFIG );
		mw.setMessage( msg );
		processor.sendMessageToService( mw );
	}






	/**
	* Sends the saved thumbnail configuration to the device with the given refresh mode.
	*/
	protected void send_SET_THUMBNAIL_CONFIG_ToDevice( int refresh_mode )
	{
		MTDensiteMW mw = new MTDensiteMW();
		mw.setDestination( slot );
		byte[] msg = set_thumbnail_cfg_msg.clone();
		// Bit 7 of byte 5 is clear for automatic refresh and set for a single refresh.
		if( refresh_mode == REFRESH_AUTOMATIC )
			msg[5] &= 0x7f;
		else  //REFRESH_ONCE
			msg[5] |= 0x80;
		mw.setCommandType( 100 );
		mw.setMessage( msg );
		showMessage( "SET_THUMBNAIL_CONFIG", msg );
		if( log.isDebugEnabled() ) 
			log.debug( "send_SET_THUMBNAIL_CONFIG_ToDevice refresh mode="+refresh_mode );

		processor.sendMessageToDevice( mw );
	}






    public void test( int value )
    {
    }

	public void reserved_slot( byte _slot )
	{
		if( log.isDebugEnabled() )
			log.debug(processor.densite.getTargetIP()+": reserved slot = " + _slot + " received in slot " + slot);
		MTDensiteMW mw = new MTDensiteMW();
		mw.setSource( slot );
		byte[] msg = new byte[1];
		msg[0] = _slot;
		// Type -2 carries the reserved slot number in its single byte.
		mw.setCommandType( -2 );
		mw.setMessage( msg );
		processor.sendMessageToService( mw );
	}


/** Underlying socket type has been changed  and it is reported here.
 * Consequently, the strategy of the posibble data receive must be changed.
 */

	public void changeBandwidth( int  value )
	{
		// Going from 100 to 300 removes the slot from full bandwidth whether or not a stream is
		// on.
		if( bandwidthType == 100 && value == 300 )
		{
			processor.removeFromFullBandwidth( slot );
		}
		// bandwidthType is only updated while thumbnails or the line grabber are on.
		if( thumbnail_on || line_grabber_on )
		{
			if( bandwidthType == 300 && value == 100 )
			{
				bandwidthType = value;
				processor.removeFromExecution( slot );
				if( thumbnail_on )
					send_SET_THUMBNAIL_CONFIG_ToDevice( REFRESH_AUTOMATIC );
			}

			else if( bandwidthType == 100 && value == 300 )
			{
				bandwidthType = value;
				if( thumbnail_on )
				{
					send_SET_THUMBNAIL_CONFIG_ToDevice( REFRESH_ONCE );
					processor.addForExecution( slot );
				}
			}
		}
	}





	/**
	 Returns the time when the next thumbnail is due, or 0 if thumbnails are off.
	*/
	public synchronized long dueTime()
	{
		long ret = 0;

		if( thumbnail_on )
		{
			long t2 = (long)jpeg_refresh_rate * 1000 + last_jpeg_time;
			// t2 is 0 only when the rate is 0 and nothing has been sent yet. Then a time one
			// second ago is returned, so the thumbnail is due at once. Otherwise, e.g. rate 5 and
			// last send at 10000 gives 15000.
			if( t2 == 0 )
				t2 = System.currentTimeMillis() - 1000;

			if( ret == 0 )
			{
				ret = t2;
			}
			else
			{
				ret = Math.min( ret, t2 );
			}
		}

		return ret;
	}


	/** 
		Sends the pending message to the device.
	*/
	protected void sendPendingMessage()
	{
		if( log.isDebugEnabled() ) 
			log.debug("Sending line grabber pending message");

		processor.sendMessageToDevice( message_to_send );
		message_to_send = null;
		// Busy again until the device answers with ACK or NACK.
		ready=false;
	}


	/**
	 * Restarts the refresh countdown for the streams that are on.
	 */
	public synchronized void setToCurrentTime()
	{
	    long currentTime = System.currentTimeMillis();
		if( thumbnail_on ) last_jpeg_time = currentTime;
		if( line_grabber_on ) last_line_time = currentTime;
	}


	protected void showMessage( String op, byte[] b )
	{
		for( int i = 0; i < b.length; i++ )
		{
			if( log.isDebugEnabled() ) 
				log.debug( "\t "+op+"["+" "+i+" ] " + Integer.toHexString( (int)b[i]&0xff ) + " \t intValue "+ b[i] +" bits "+Integer.toBinaryString((int)b[i]&0xff));
		}
	}

private static Logger log = Logger.getLogger(MTGenericTrafficControlN.class);
}
