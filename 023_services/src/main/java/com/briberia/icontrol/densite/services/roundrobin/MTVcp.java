package com.briberia.icontrol.densite.services.roundrobin;

import com.briberia.icontrol.densite.tools.MTDensiteMW;

import org.apache.log4j.Logger;

/**
 * Round-robin traffic control for one slot: it keeps the wanted thumbnail and line-grabber
 * settings and re-sends them as requests while bandwidth type is 300.
 */
public class MTVcp implements MTTrafficControl
{
	public final static int UNCONDITIONAL_PRIORITY = -1;

	public final static int ACK = 0;
	public final static int NACK = 1;

	// TVdecompression types

	// generic config command
	public final static int GET_THUMBNAIL_CONFIG = (0x10<<8)+0x00;
	public final static int THUMBNAIL_CONFIG = (0x10<<8)+0x01;
	public final static int SET_THUMBNAIL_CONFIG = (0x10<<8)+0x02;
	
	public final static int GET_LINE_GRABBER_CONFIG = (0x10<<8)+0x04;
	public final static int LINE_GRABBER_CONFIG = (0x10<<8)+0x05;
	public final static int SET_LINE_GRABBER_CONFIG = (0x10<<8)+0x06;

	// generic data type
	public final static int THUMBNAIL = ('I'<<24)+('P'<<16)+('E'<<8)+('G');
	public final static int LINE = ('L'<<24)+('I'<<16)+('N'<<8)+('E');

	// members
	private MTProcessor processor = null;
	private byte slot = -1;
	int bandwidthType = -1;
	
	MTDensiteMW get_thumbnail_cmd = null;
	MTDensiteMW get_line_grabber_cmd = null;
	
	byte[] thumbnail_config_wanted = new byte[5];
	byte[] line_grabber_config_wanted = new byte[4];
	
	volatile boolean thumbnail_on = false;
	volatile boolean line_grabber_on = false;
	Object lock = new Object();
	
	
	/**
	 * Cleared whenever a message goes to the device, and set again by ACK/NACK or by execute after
	 * 10 s without an answer.
	 */
	volatile boolean ready = true;
	
	long lastSendTime;

	int line_count;
	int jpeg_count;

	int priority;
	long last_jpeg_time;
	volatile int jpeg_refresh_rate;// in second

	long last_line_time;
	volatile int line_refresh_rate;// in second

	MTDensiteMW message_to_send = null;
	
	private static Logger log = Logger.getLogger(MTVcp.class);

	public MTVcp(byte _slot, MTProcessor processor)
	{
		this.slot = _slot;
		this.processor = processor;

		
		initWrappers();
	}

	public byte getSlotNumber()
	{
		return slot;
	}

	public int getSlotType()
	{
		return 29;
	}

	public boolean analyseRequest(MTDensiteMW mw)
	{
		boolean toReturn = true;
		
		// first see if we deal with a wrapper
		
		int myType = mw.getCommandType();
		// Type 100 marks the wrapper requests built by
		// getWrapperForThumbnail/getWrapperForLineGrabber. They pass on untouched and the slot
		// waits for the answer.
		if (myType == 100)
		{
			ready = false;
			return true;
		}
		// first see if we deal with a command arrived on the rau pipe
		if (myType == -1) 
		{
			byte[] me = mw.getMessage();
			if (me[0] == 1)
			    processor.setReserveRaw(slot);
			else
				processor.setReserveRaw((byte)0);
			// False means this class handled the message itself. True leaves it to go on to the
			// device, as in the default case.
			return false; // will get ack
		}
		
		// else we get a normal command
		// so we reset and ack
		byte[] cmd = mw.getMessage();
        // A 0xFF 0xFF prefix is a reserve request from the service. It is acked first, and the
        // flag sits in byte 2.
        if (cmd[0] == -1 && cmd[1] == -1)
        {
        	send_ACK_ToSevice();
            
    		byte[] me = mw.getMessage();
    		if (me[2] == 1)
    			processor.setReserveRaw(slot);
    		else
    			processor.setReserveRaw((byte)0);
            return false;
        }		


		// Command code is byte 0 shifted up plus byte 1, e.g. {0x10, 0x02} gives 0x1002 =
		// SET_THUMBNAIL_CONFIG.
		int cmd_type = (cmd[0] & 0xFF);
		cmd_type <<= 8;
		cmd_type += cmd[1];
		switch (cmd_type)
		{
			case SET_THUMBNAIL_CONFIG:
				synchronized (lock)
				{
					log.debug(processor.densite.getTargetIP()+": SET_THUMBNAIL_CONFIG" + cmd[2]+" "+cmd[3]+" "+cmd[4]+" "+cmd[5]+" "+cmd[6]);
				    
				    // Bit 7 of the refresh byte is cleared so the stored config and
				    // jpeg_refresh_rate hold 0..127 seconds. The wrappers set the bit again before
				    // sending.
				    cmd[5] = (byte)(cmd[5] & 0x7f);
				    
				    thumbnail_config_wanted[0] = cmd[2];
				    thumbnail_config_wanted[1] = cmd[3];
				    thumbnail_config_wanted[2] = cmd[4];
				    thumbnail_config_wanted[3] = cmd[5];
				    thumbnail_config_wanted[4] = cmd[6];

				    mw.setMessage(cmd);
				    
				    jpeg_refresh_rate = cmd[5];
				    
				    // code new command to use wanted stuff
				    update_SET_THUMBNAIL_CONFIG();
					
					// Byte 2 is signed, so only 1..127 turns the stream on. 0 and 0x80..0xFF turn
					// it off.
					if (cmd[2] > 0) // if we want data stream
					{
						// Only type 300 acks, echoes the config and schedules the slot. Type 100
						// just flags the stream and lets the request go on. Any other type answers
						// "no thumbnail".
						bandwidthType = processor.bandwidthAvailable(slot);
						if (bandwidthType == 300)
						{
							last_jpeg_time = System.currentTimeMillis();
							thumbnail_on = true;
							// the service can set refresh rate only if we are in candy mode in other 
							// case we send a true base line packet
							// if currently in line grabbing then the service refresh rates
							// will be ignored
							    send_ACK_ToSevice(); // will send slot he good to go ... and ack
                                send_THUMBNAIL_CONFIG_ToSevice(mw.getMessage());
                                toReturn = false;
							processor.addForExecution(slot);
						}
						else // bandwidth isn't enough
						// so send prepare message
						// send the encoder refresh rate
						if (bandwidthType == 100)
						{
							thumbnail_on = true;
						}
						else // we go for TS 4] // full BW
						// send last config command we got ..
						{
							if (true)
							{
								send_ACK_ToSevice();
								sendNoThumbnailToService();
								toReturn = false;
							}
						}
					}
					else // we don't want to receive data anymore
					{
						// if wanted by service send a no config command
						if (thumbnail_on)
						{
					        send_ACK_ToSevice();
							sendNoThumbnailToService();
						}
						thumbnail_on = false;
						// The slot leaves execution only once neither stream is on, since both
						// share one schedule.
						if (!line_grabber_on)
						{
							bandwidthType = -1;
							processor.removeFromExecution(slot);
						}
					}
					break;
				}
			case SET_LINE_GRABBER_CONFIG :
				synchronized (lock)
				{
					log.debug(processor.densite.getTargetIP()+": SET_LINE_GRABBER_CONFIG" + cmd[2]+" "+cmd[3]+" "+cmd[4]+" "+cmd[5]);
					
				    cmd[5] = (byte)(cmd[5] & 0x7f);
                    line_grabber_config_wanted[0] = cmd[2];
				    line_grabber_config_wanted[1] = cmd[3];
				    line_grabber_config_wanted[2] = cmd[4];
				    line_grabber_config_wanted[3] = cmd[5];
					line_refresh_rate = cmd[5];

				    // code new command to use wanted stuff
				    update_SET_LINE_GRABBER_CONFIG();

					// The line grabber is off only when both bytes 2 and 3 are zero, matching what
					// sendNoLineGrabberToService reports.
					if ((cmd[2] == 0)&&(cmd[3] == 0)) // if we want NO data stream
					{
						// if not wanted by service send a no line grabber command
						if (line_grabber_on)
						{ 
							send_ACK_ToSevice();
						    sendNoLineGrabberToService();
						}
						line_grabber_on = false;
						if (!thumbnail_on)
						{
							bandwidthType = -1;
							processor.removeFromExecution(slot);
						}
					}
					else
					{
						bandwidthType = processor.bandwidthAvailable(slot);
						if (bandwidthType == 300)
						{
							last_line_time = System.currentTimeMillis();
							line_grabber_on = true;
							// the service can set refresh rate only if we are in candy mode in other 
							// case we send a true base line packet
							// if currently in line grabbing then the service refresh rates
							// will be ignored
							    send_ACK_ToSevice(); // will send slot he good to go ... and ack
                                send_LINE_GRABBER_CONFIG_ToSevice(mw.getMessage());
                                toReturn = false;
							processor.addForExecution(slot);
						}
						else // bandwidth isn't enough
						// so send prepare message
						// send the encoder refresh rate
						if (bandwidthType == 100)
						{
							line_grabber_on = true;
						}
						else // we go for 4] // full BW
						// send last config command we got ..
						{
							if (true)
							{
								send_ACK_ToSevice();
								sendNoLineGrabberToService();
								toReturn = false;
							}
						}
					}
					break;
				}

			// otherwise forward to device
			default :
				{
					break;
				}

		}
		// Every message passed on stamps lastSendTime, so execute can time out a missing ACK.
		if (toReturn)
		{
		    lastSendTime = System.currentTimeMillis();
		    ready = false;
		}
		return toReturn;
	}
	
	/**
	 * Sends the second wrapper that changeBandwidth queued, after the first one has been answered.
	 */
	protected void sendPendingMessage()
	{
	    processor.sendMessageToDevice(message_to_send);
	    message_to_send = null;
	    ready = false;
	}

	public void analyseResponse(MTDensiteMW mw)
	{
		int cmd_type = mw.getCommandType();
		byte[] cmd = mw.getMessage();
		int mode;
		
		switch (cmd_type)
		{
                case ACK:
                {
                        ready = true;
                        	if(message_to_send != null)
                        	    sendPendingMessage();
                    break;   
                }
	            case NACK:
                {
	                    ready = true;
	                    if(message_to_send != null)
	                        sendPendingMessage();
	                break;   
                }

                // Device replies carry no two-byte command prefix, so cmd[3] here is the refresh
                // byte that was cmd[5] in the request.
                case THUMBNAIL_CONFIG :
				synchronized (lock)
				{
					log.debug(processor.densite.getTargetIP()+": MTVcp: analyseResponse - THUMBNAIL_CONFIG received from slot "+slot);
					mode = cmd[3];
					mode &= 0x80;

					jpeg_refresh_rate = (cmd[3] & 0x7f);
					cmd[3] = (byte)(cmd[3] & 0x7f);
					// if device param doesn't match wanted ones code command to make them match
					thumbnail_config_wanted[0] = cmd[0];
					thumbnail_config_wanted[1] = cmd[1];
					thumbnail_config_wanted[2] = cmd[2];
					thumbnail_config_wanted[3] = cmd[3];
					thumbnail_config_wanted[4] = cmd[4];
					update_SET_THUMBNAIL_CONFIG();
					
					// Device reply is adopted as the wanted config. Byte 0 above zero means
					// enabled.
					if (cmd[0] > 0) // if enabled
					{
						bandwidthType = processor.bandwidthAvailable(slot);
						if (bandwidthType == 100)
						{
							thumbnail_on = true;
						}
						if (bandwidthType == 300)
						{
							thumbnail_on = true;
						}
					}
					else // get back to ready state ... screen is off
					{
						thumbnail_on = false;
						if (!line_grabber_on)
						{
							bandwidthType = -1;
							processor.removeFromExecution(slot);
						}
					}
					break;
				}

			case LINE_GRABBER_CONFIG :
				synchronized (lock)
				{
					log.debug(processor.densite.getTargetIP()+" MTVcp: analyseResponse - LINE_GRABBER_CONFIG received from slot "+slot);
                    mode = cmd[3];
                    mode &= 0x80;
					
					line_refresh_rate = (cmd[3] & 0x7f);
					cmd[3] = (byte)(cmd[3] & 0x7f);
					// if device param doesn't match wanted ones code command to make them match
					
				    line_grabber_config_wanted[0] = cmd[0];	
				    line_grabber_config_wanted[1] = cmd[1];
				    line_grabber_config_wanted[2] = cmd[2];
				    line_grabber_config_wanted[3] = cmd[3];							
					
					update_SET_LINE_GRABBER_CONFIG();

					if ((cmd[0] == 0)&&(cmd[1] == 0)) // if disabled
					// get back to ready state ... screen is off
					{
						line_grabber_on = false;
						if (!thumbnail_on)
						{
							bandwidthType = -1;
							processor.removeFromExecution(slot);
						}
					}
					else
					{
						bandwidthType = processor.bandwidthAvailable(slot);
						if (bandwidthType == 100)
						{
							line_grabber_on = true;
						}
						if (bandwidthType == 300)
						{
							line_grabber_on = true;
						}
					}
					break;
				}
				
			// being able to set line_grabber on means we are enabled to
			// get data down the wire
			// sending thumbnail header and data ...
			case THUMBNAIL :
			    {
			    	log.debug(processor.densite.getTargetIP()+ " ----- JPEG from slot " + slot);
                    // Data is counted only while scheduled at type 300. Either way, workOnReceive
                    // frees the raw pipe for the next slot only under 300.
                    if (bandwidthType == 300)
                    {
                        jpeg_count++;
                        workOnReceive(THUMBNAIL);
                    }
			        break;
			    }
			    
			case LINE :
			    {
			    	log.debug(processor.densite.getTargetIP()+" -----LINE from slot " + slot);
                    if (bandwidthType == 300)
                    {
                        line_count++;
                        workOnReceive(LINE);
                    }
			        break;
			    }
			    
			default :
				{
					break;
				}

		}
	}
	
	protected MTDensiteMW getWrapperForThumbnail() 
	{
		byte[] mes = get_thumbnail_cmd.getMessage();
		// Byte 5 is the refresh byte. |= narrows back to byte, so only bit 7 is set, e.g. 0x05
		// becomes 0x85.
		mes[5] |= 0xFFFFFF80; // dummy for next refresh rate
		get_thumbnail_cmd.setCommandType(100);
		get_thumbnail_cmd.setMessage(mes);
		return get_thumbnail_cmd;
	}
	
	protected MTDensiteMW getWrapperForLineGrabber() 
	{
		byte[] mes = get_line_grabber_cmd.getMessage();
		mes[5] |= 0xFFFFFF80; // dummy for next refresh rate
		get_line_grabber_cmd.setCommandType(100);
		get_line_grabber_cmd.setMessage(mes);
		return get_line_grabber_cmd;
	}
	
	protected void initWrappers() 
	{
		get_thumbnail_cmd = new MTDensiteMW();
		get_thumbnail_cmd.setDestination(slot);
		// Bytes 0-1 are the SET command code and byte 5 is the refresh byte with bit 7 set. Both
		// wrappers are replaced by the update_ methods once a config arrives.
		byte[] cmd = {0x10,0x02,0x01,0x01, 0x01, (byte)0x80, 0x00};
		get_thumbnail_cmd.setMessage(cmd);
		
		get_line_grabber_cmd = new MTDensiteMW();
		get_line_grabber_cmd.setDestination(slot);
		byte[] msg = {0x10,0x06,0x00,0x32, 0x01, (byte)0x80, 0x00};
		get_line_grabber_cmd.setMessage(msg);
		
	}
	
	protected void update_SET_THUMBNAIL_CONFIG()
	{
		byte[] cmd = { 0x10, 0x02, thumbnail_config_wanted[0], thumbnail_config_wanted[1],
				       thumbnail_config_wanted[2], thumbnail_config_wanted[3], thumbnail_config_wanted[4]};
		get_thumbnail_cmd.setCommandType(100);
		get_thumbnail_cmd.setMessage(cmd);
	}
	
	protected void update_SET_LINE_GRABBER_CONFIG()
	{
		// Six bytes here against seven in initWrappers. Index 5, the refresh byte, exists in both.
		byte[] cmd = { 0x10, 0x06, line_grabber_config_wanted[0], line_grabber_config_wanted[1], line_grabber_config_wanted[2],line_grabber_config_wanted[3]};
		get_line_grabber_cmd.setCommandType(100);
		get_line_grabber_cmd.setMessage(cmd);
	}
	
	public synchronized void execute()
	{

		MTDensiteMW toSend = null;

		if (bandwidthType == 300)
		{
			long time = System.currentTimeMillis();
			// After 10000 ms without ACK/NACK the slot is treated as ready again, so a lost answer
			// cannot stall it.
			if(time - lastSendTime > 10000)
			    ready = true;
			
			// if both thumbnail and line grabber are on
			if (thumbnail_on && line_grabber_on)
			{
				boolean jp = false;
				// Due time is refresh seconds * 1000 + last send, e.g. rate 5, last 1 000 000
				// gives 1 005 000. Rates are at most 127, so the int product cannot overflow.
				if ((jpeg_refresh_rate*1000)+last_jpeg_time <
					(line_refresh_rate*1000)+last_line_time)
					jp = true;
					
				// send which ever is smaller
				if (jp)
				{
					if ((jpeg_refresh_rate*1000)+last_jpeg_time <= time)
					{
						toSend = getWrapperForThumbnail();
						last_jpeg_time = time;
					}
					else if ((line_refresh_rate*1000)+last_line_time <= time)
					{
						toSend = getWrapperForLineGrabber();
						last_line_time = time;
					}
					else 
					{
					    taskSleepWithRelease(50);
						return;
					}	
				}
				else 
				{
					if ((line_refresh_rate*1000)+last_line_time <= time)
					{	
						toSend = getWrapperForLineGrabber();
						last_line_time = time;
					}	
					else if ((jpeg_refresh_rate*1000)+last_jpeg_time <= time)
					{	
						toSend = getWrapperForThumbnail();
                        last_jpeg_time = time;
                    }	
					else 
					{
					    taskSleepWithRelease(50);
						return;
					}
				}	
			}
			// if only thumbnail is set to on
			else if (thumbnail_on)
			{
				jpeg_count = 0;
				if ((jpeg_refresh_rate*1000)+last_jpeg_time <= time)
				{
					toSend = getWrapperForThumbnail();
				    last_jpeg_time = time;
				}
				else 
				{
				    taskSleepWithRelease(50);
					return;
				}	
			}
			// if only line grabber is set to on
			else if (line_grabber_on)
			{
				line_count = 0;
				if ((line_refresh_rate*1000)+last_line_time <= time)
				{
					 toSend = getWrapperForLineGrabber();
					 last_line_time = time;
				}
				else 
				{
				    taskSleepWithRelease(50);
			        return;
				}	
			}
			else
			{	
			    taskSleepWithRelease(10);
			    return;
			}
			
			if (ready && toSend != null)
			{
			    log.debug(processor.densite.getTargetIP()+": SENDING rooudrobin cmd to slot "+slot);
				processor.sendMessageToDevice(toSend);
				lastSendTime = time;
				ready = false;
			}
			else 
			{
			    // release pipe
			    taskSleepWithRelease(50);
			    System.out.println("not ready ..." + slot);
			}
			
		}	
	}
	
	// sends a thread wait for while
	// we're not ready for previously started task
	private void taskSleepWithRelease(int sleepTime)
	{
	    log.debug("taskSleepWithRelease");
	    
    	try
	    {
	        // wait for a while
    	    Thread.sleep(sleepTime);
	    }
    	catch(Exception exc)
    	{
    	    log.error("taskSleepWithRelease",exc);
    	}
    	
        processor.releaseRawPipe(slot);
	}
	
	public void workOnReceive(int dataTypeReceived) 
	{
	    // tell tMachine we're done
        processor.releaseRawPipe(slot); 	    
	}

	protected void send_ACK_ToSevice()
	{
		MTDensiteMW mw = new MTDensiteMW();
		mw.setSource(slot);
		byte[] msg = new byte[2];
		msg[0] = 0x00;
		msg[1] = 0x00;
		mw.setMessage(msg);
		mw.setCommandType(ACK);
		processor.sendMessageToService(mw);
	}
	
	protected void send_GET_THUMBNAIL_HEADER_ToSevice()
	{
		MTDensiteMW mw = new MTDensiteMW();
		mw.setDestination(slot);
		byte[] msg = new byte[2];
		msg[0] = 0x10;
		msg[1] = 0x03;
		mw.setMessage(msg);
		processor.sendMessageToDevice(mw);
	}
	
	protected void send_THUMBNAIL_CONFIG_ToSevice(byte[] data)
	{
		MTDensiteMW mw = new MTDensiteMW();
		mw.setSource(slot);
		byte[] msg = new byte[5];
		msg[0] = data[2];
		msg[1] = data[3];
		msg[2] = data[4];
		msg[3] = data[5];
		msg[4] = data[6];
		mw.setCommandType(THUMBNAIL_CONFIG);
		mw.setMessage(msg);
		processor.sendMessageToService(mw);
	}
	
	protected void sendNoThumbnailToService()
	{
		MTDensiteMW mw = new MTDensiteMW();
		mw.setSource(slot);
		byte[] msg = new byte[5];
		msg[0] = (byte)0x00;
		msg[1] = thumbnail_config_wanted[1];
		msg[2] = thumbnail_config_wanted[2];
		msg[3] = thumbnail_config_wanted[3];
		msg[4] = thumbnail_config_wanted[4];
		mw.setCommandType(THUMBNAIL_CONFIG);
		mw.setMessage(msg);
		processor.sendMessageToService(mw);
	}
	
	protected void send_LINE_GRABBER_CONFIG_ToSevice(byte[] data)
	{
		MTDensiteMW mw = new MTDensiteMW();
		mw.setSource(slot);
		byte[] msg = new byte[4];
		msg[0] = data[2];
		msg[1] = data[3];
		msg[2] = data[4];
		msg[3] = data[5];
		mw.setCommandType(LINE_GRABBER_CONFIG);
		mw.setMessage(msg);
		processor.sendMessageToService(mw);
	}	
	
	protected void sendNoLineGrabberToService()
	{
		MTDensiteMW mw = new MTDensiteMW();
		mw.setSource(slot);
		byte[] msg = new byte[4];
		msg[0] = 0x00;
		msg[1] = 0x00;
		msg[2] = line_grabber_config_wanted[2];
		msg[3] = line_grabber_config_wanted[3];
		mw.setCommandType(LINE_GRABBER_CONFIG);
		mw.setMessage(msg);
		processor.sendMessageToService(mw);
	}

	public void test(int value)
	{
		
	}

	/**
	 * Tells the service which slot holds the raw pipe, using command type -2.
	 */
	public void reserved_slot(byte _slot)
	{
	    log.debug(processor.densite.getTargetIP()+ " :reserved slot = "+_slot+ " received in slot "+slot);
		MTDensiteMW mw = new MTDensiteMW();
		mw.setSource(slot);
		byte[] msg = new byte[1];
		msg[0] = _slot;
		mw.setCommandType(-2);
		mw.setMessage(msg);
		processor.sendMessageToService(mw);
	}

	public void changeBandwidth(int value)
	{
		jpeg_count = 0;
		line_count = 0;
		MTDensiteMW mw = null;
				
		// Leaving type 100 for 300 removes the slot from full bandwidth before the early return,
		// even with no stream on.
		if(bandwidthType == 100 && value == 300)
			processor.removeFromFullBandwidth(slot);
		
		// if no command to give up the case
		if (!thumbnail_on && !line_grabber_on)
			return;
		// else explode bandwidth in case we are currently in more than one stream
		
		// if changing bandwidth type we remove from execution list
		if (bandwidthType == 300 && value == 100)
		{
			bandwidthType = value;
			
			processor.removeFromExecution(slot);
			//	some streams must keep on running
			boolean can = true;

			// say that we want to loose packets
			if (thumbnail_on)
			{
				// the service can set refresh rate only if we are in candy mode in other 
				// case we send a true base line packet
				// if currently in line grabbing then the service refresh rates
				// will be ignored
				mw = getWrapperForThumbnail();
				byte[] mess = mw.getMessage();
				mess[5] = thumbnail_config_wanted[3];
				mw.setMessage(mess);
				processor.sendMessageToDevice(mw);
				can = false;
			}
												
			// say that we want to loose packets
			if (line_grabber_on)
			{
				mw = getWrapperForLineGrabber();
				byte[] mess = mw.getMessage();
				mess[5] = line_grabber_config_wanted[3];
				mw.setMessage(mess);
				// Only one request goes out at a time. The second waits in message_to_send until
				// the first gets ACK/NACK.
				if (can)
				    processor.sendMessageToDevice(mw);
				else
					message_to_send = mw;
				
			}
		} // else currently in load balancing mode
		else 
		if (bandwidthType == 100 && value == 300)
		{
			// say that we want to recover packets
			bandwidthType = value;
			
			boolean can = true;
			
			// the case with thumbnails
			if (thumbnail_on)
			{
				processor.addForExecution(slot);
				mw = getWrapperForThumbnail();
				processor.sendMessageToDevice(mw);
				can = false;
			}

			// the case with line grabbing
			if (line_grabber_on)
			{
				processor.addForExecution(slot);
				mw = getWrapperForLineGrabber();
				if (can)
				    processor.sendMessageToDevice(mw);
				else
					message_to_send = mw;
			}
			
		}
	}

	/**
	 * Returns 0 when neither stream is on. Otherwise it returns the earlier due time.
	 */
	public synchronized long dueTime()
	{
		long ret = 0;
		if (line_grabber_on)
		{
			long t1 = (line_refresh_rate*1000)+last_line_time;
			if (t1 == 0)
				t1 = System.currentTimeMillis();
			ret = t1;
		}
		if (thumbnail_on)
		{
			long t2 = (jpeg_refresh_rate*1000)+last_jpeg_time;
			// A zero due time only occurs with rate and last time both 0. The thumbnail is then
			// backdated one second so it sorts before a line grab due now.
			if (t2 == 0)
				t2 = System.currentTimeMillis()-1000;
		
			if (ret == 0)
				ret = t2;
			else 
			    ret = Math.min(ret,t2);
		}
		return ret;
	}

	/**
	 * Restarts the interval of each enabled stream from now.
	 */
	public synchronized void setToCurrentTime()
	{
		long currentTime = System.currentTimeMillis();
		if (thumbnail_on)
		    last_jpeg_time = currentTime;
		if (line_grabber_on)
		    last_line_time = currentTime;
	}

	public boolean isPolling()
	{
		return false;
	}


}
