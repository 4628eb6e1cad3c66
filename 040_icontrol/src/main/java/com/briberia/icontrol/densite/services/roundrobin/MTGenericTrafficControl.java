/*
 * Controls the acquisition traffic of one device slot, for thumbnails and line-grabber data.
 * analyseRequest screens commands coming from the service. It records the wanted configuration and
 * rebuilds the cached device command through the update_* methods. It then asks the processor for
 * a bandwidth type, and either answers the service itself (returning false) or lets the request
 * through to the device (returning true). analyseResponse tracks ACK/NACK readiness, mirrors
 * device configuration replies into the same state, and handles incoming data. execute is driven
 * by the processor for slots added for execution; it sends whichever cached poll command is due,
 * but only while ready is set.
 */
package com.briberia.icontrol.densite.services.roundrobin;

import com.briberia.icontrol.densite.tools.MTDensiteMW;

import org.apache.log4j.Logger;

public abstract class MTGenericTrafficControl implements MTTrafficControl{

	/* Constants */
    public static final int UNCONDITIONAL_PRIORITY=-1;
    /**
     * Compared with mw.getCommandType() in analyseResponse; ACK also tags the acknowledgements
     * built by send_ACK_ToSevice.
     */
    public static final int ACK=0;
    public static final int NACK=1;
	/**
	 * Two-byte command codes, read high byte then low byte from the first two message bytes in
	 * analyseRequest; 0x1001 and 0x1005 are also the command types of configuration replies sent
	 * to the service.
	 */
	public static final int GET_THUMBNAIL_CONFIG=0x1000;
	public static final int THUMBNAIL_CONFIG=0x1001;
	public static final int SET_THUMBNAIL_CONFIG=0x1002;

	public static final int GET_LINE_GRABBER_CONFIG=0x1004;
	public static final int LINE_GRABBER_CONFIG=0x1005;
	public static final int SET_LINE_GRABBER_CONFIG=0x1006;

	/**
	 * Command type of a thumbnail data response, made by packing four characters into one int.
	 */
	public static final int THUMBNAIL = ('I'<<24)|('P'<<16)|('E'<<8)|('G');
	public static final int LINE = (1<<16);
	
	/**
	 * Used as the destination of device commands and as the source of messages to the service.
	 */
	private byte slot=-1;	

	private MTProcessor processor=null;
	
	/**
	 * -1 while no bandwidth is held; otherwise the value returned by processor.bandwidthAvailable.
	 * Only 300 lets execute send polls and lets data responses be counted.
	 */
	int bandwidthType = -1;
	
	/**
	 * Cached poll commands, rebuilt by the update_* methods and handed out as the same instances
	 * by the getWrapper* methods.
	 */
	MTDensiteMW get_thumbnail_cmd=null;
	MTDensiteMW get_line_grabber_cmd=null;
	
	/**
	 * Config bytes without the two-byte code: 4 for thumbnails, 3 for the line grabber. The last
	 * byte holds the refresh rate in its low 7 bits, read as seconds by execute.
	 */
	byte[] thumbnail_config_wanted=new byte[4];
	byte[] line_grabber_config_wanted=new byte[3];


	volatile boolean thumbnail_on=false;
	volatile boolean line_grabber_on=false;
	
	Object lock=new Object();
	
	/**
	 * Cleared when a request goes through to the device or a pending message is sent; set again by
	 * ACK, by NACK, or by execute after 10 s without a send.
	 */
	volatile boolean ready=true;
	
	private static Logger log = Logger.getLogger(MTGenericTrafficControl.class);
	
    long lastSendTime=0;
    
    int line_count=0, jpeg_count=0, priority=0, jpeg_refresh_rate=0, line_refresh_rate=0;
    /**
     * Millisecond times of the last poll chosen for each stream.
     */
    long last_jpeg_time=0, last_line_time=0;
    
	public MTGenericTrafficControl(byte _slot, MTProcessor p){
		this.slot=_slot;
		processor=p;
		initWrappers();
	}

	
	public byte getSlotNumber(){
		return slot;
	}
	
	/**
	 * Line-grabber command held back by changeBandwidth when a thumbnail command was just sent;
	 * sendPendingMessage flushes it on the next ACK or NACK.
	 */
	MTDensiteMW message_to_send=null;

	
	public boolean analyseRequest(MTDensiteMW mw){
			
		boolean toReturn=true;
		
		int myType=mw.getCommandType();
		
		// Type 100 is the type the poll wrappers carry; such requests always go through and block
		// polling until the device answers.
		if( myType==100) {
			ready=false;
			return true;
		}
		
		if( myType==UNCONDITIONAL_PRIORITY){		
			if(log.isDebugEnabled())
				log.debug("UNCONDITIONAL_PRIORITY (type 100) slot " + slot);
			byte[] me = mw.getMessage();
			// A first byte of 1 reserves raw for this slot; any other value passes slot 0 instead.
			if(me[0]==1)
				processor.setReserveRaw(slot);
			else processor.setReserveRaw((byte)0);
			
			// process message received
			return false;
		}
				
		byte[] cmd=mw.getMessage();	
		
		// In-band form of the same reservation: the service gets an ACK first, and the flag is in
		// byte 2.
		if(cmd[0]==(byte)0xff && cmd[1]==(byte)0xff){
			// intercept command for setting RAE slot
			if(log.isDebugEnabled())
				log.debug("UNCONDITIONAL_PRIORITY slot" + slot);
			send_ACK_ToSevice();
			byte[] me = mw.getMessage();
			if(me[2]==1)
				processor.setReserveRaw(slot);
			else processor.setReserveRaw((byte)0);
			
			// process message received
			return false;
		}
		
		// Example: bytes 0x10, 0x02 give (16<<8)+2 = 0x1002, SET_THUMBNAIL_CONFIG.
		int cmd_type=((cmd[0]&0xff));
		cmd_type = (cmd_type<<8) + cmd[1];
		

		switch(cmd_type){
		
			case SET_THUMBNAIL_CONFIG:  /* type = 4098 or 0x1002 */
				
				synchronized(lock){
		        
					if(log.isDebugEnabled())
						log.debug(processor.densite.getTargetIP() + ": SET_THUMBNAIL_CONFIG       " + cmd[2]+" "+cmd[3]+" "+cmd[4]+" "+cmd[5]);

					// Clears the top bit of the refresh byte so that the stored config and rate
					// hold only the 7-bit value (0..127); getWrapperForThumbnail sets that bit
					// again on polls.
					cmd[5]=(byte)(cmd[5]&0x7f);
					thumbnail_config_wanted[0]=cmd[2];
					thumbnail_config_wanted[1]=cmd[3];
					thumbnail_config_wanted[2]=cmd[4];
					thumbnail_config_wanted[3]=cmd[5];

					mw.setMessage(cmd);
					
					jpeg_refresh_rate=cmd[5];
					
					// Runs before the bandwidth check, so the cached poll reflects the new
					// settings even when acquisition is refused.
					update_SET_THUMBNAIL_CONFIG();

					if (cmd[2] > 0) {
				    
						bandwidthType = processor.bandwidthAvailable(slot);

						// With 300 the request is consumed. The service gets an ACK plus the
						// config echo, the slot is scheduled, and the first poll waits one refresh
						// period from now.
						if (bandwidthType == 300) {
						
							last_jpeg_time=System.currentTimeMillis();
							thumbnail_on = true;
							
							send_ACK_ToSevice();
							send_THUMBNAIL_CONFIG_ToSevice(mw.getMessage());
							toReturn = false;
							processor.addForExecution(slot);
							
							if (jpeg_refresh_rate > 0 && jpeg_refresh_rate < 11 ) {
								if (line_grabber_on) {
									if (jpeg_refresh_rate > 0) {
									}
								}
							}
						}

						else if (bandwidthType == 100) {
							thumbnail_on = true;
						}
						
						else {
							// Any other bandwidth type refuses: the service is told the thumbnail
							// mode is 0.
							send_ACK_ToSevice();
							sendNoThumbnailToService();
							toReturn = false;
						}
					} else {
						thumbnail_on = false;
						send_ACK_ToSevice();
						sendNoThumbnailToService();
					
						if (!line_grabber_on) {
							bandwidthType=-1;
							processor.removeFromExecution(slot);
						}
					}
			    }
				break; 

			
			case SET_LINE_GRABBER_CONFIG:  /* type = 4102 or 0x1006 */
				
				synchronized(lock){
					cmd[4]=(byte)(cmd[4]&0x7f);
					line_grabber_config_wanted[0]=cmd[2];
					line_grabber_config_wanted[1]=cmd[3];
					line_grabber_config_wanted[2]=cmd[4];

					line_refresh_rate=cmd[4];

					update_SET_LINE_GRABBER_CONFIG();
					
					// Both bytes 2 and 3 zero means the line grabber is off. On this path no ACK
					// is sent, and the request goes through.
					if(cmd[2]==0 && cmd[3]==0) {
						line_grabber_on=false;
						if(thumbnail_on==false) {
							bandwidthType=-1;
							processor.removeFromExecution(slot);
						}
						
							
					}else{
						bandwidthType=processor.bandwidthAvailable(slot);
						if(bandwidthType==300){
							last_line_time=System.currentTimeMillis();
							line_grabber_on=true;
							send_ACK_ToSevice();
							send_LINE_GRABBER_CONFIG_ToSevice(mw.getMessage());
							toReturn=false;
							processor.addForExecution(slot);
						} else if(bandwidthType==100){
							line_grabber_on=true;
						}else{
							send_ACK_ToSevice();
							sendNoLineGrabberToService();
							toReturn=false;
						}
						
					}	
			    }
				break; 
				
		}
		
		// Every forwarded request blocks polling until an ACK or NACK arrives.
		if( toReturn==true ) ready=false;
		
		return toReturn;
		
	}
	
	public void analyseResponse(MTDensiteMW mw){

		int cmd_type=mw.getCommandType();
		byte[] cmd=mw.getMessage();
		int mode;
		
		switch(cmd_type){
		
			// Once the device has answered, any queued line-grabber command goes out, which clears
			// ready again.
			case ACK:
				ready=true;
				
				if(message_to_send!=null)
				{
					sendPendingMessage();
				}
				
				
				break;
		
			case NACK:
				ready=true;
				if(message_to_send!=null)
					sendPendingMessage();
				
					
				break;

			
			// Device replies carry only the config bytes, so the indices here are 0..3 rather than
			// 2..5 as in the request.
			case THUMBNAIL_CONFIG:  /* type == 4097 or 0x1001 */
				if(log.isDebugEnabled())
				log.debug(processor.densite.getTargetIP() + ": MTgeneric:"
						+ " analyseResponse - THUMBNAIL_CONFIG received from slot... " + slot);
				synchronized(lock){
				
					mode = cmd[3];

				    mode = mode & 0x80;
				    
				    jpeg_refresh_rate = (cmd[3] & 0x7f);
					
				    cmd[3]=(byte)(cmd[3]&0x7f);

					thumbnail_config_wanted[0]=cmd[0];
					thumbnail_config_wanted[1]=cmd[1];
					thumbnail_config_wanted[2]=cmd[2];
					thumbnail_config_wanted[3]=cmd[3];
					

					update_SET_THUMBNAIL_CONFIG();
				
					// cmd[0] is the thumbnail mode
					if(cmd[0] > 0) {
						bandwidthType=processor.bandwidthAvailable(slot);
						
						if(bandwidthType==100)
							thumbnail_on=true;
						else if(bandwidthType==300)
							thumbnail_on=true;
					} else {
						thumbnail_on = false;
						
						if(!line_grabber_on) {
							bandwidthType = -1;
							processor.removeFromExecution(slot);
						}
					}
			    }			
				break;
			
			case LINE_GRABBER_CONFIG: /* type == 0x1005 or 4101 */
				synchronized(lock){
					if(log.isDebugEnabled())
						log.debug(processor.densite.getTargetIP() + ": MTgeneric:"
							    + " analyseResponse - LINE_GRABBER_CONFIG received from slot "+slot);
				
					mode = cmd[2];

				    mode = mode & 0x80;
				    
				    line_refresh_rate=cmd[2]&0x7f;
				    
					cmd[2]=(byte)(cmd[2]&0x7f);

					line_grabber_config_wanted[0]=cmd[0];
					line_grabber_config_wanted[1]=cmd[1];
					line_grabber_config_wanted[2]=cmd[2];
					
					update_SET_LINE_GRABBER_CONFIG();

					// Same off rule as in the request path, applied to bytes 0 and 1 of the reply.
					if(cmd[0]==0 && cmd[1]==0) {
						line_grabber_on = false;
						if(thumbnail_on==false) {
							bandwidthType=-1;
							processor.removeFromExecution(slot);
						}				
					}else{
	
						bandwidthType=processor.bandwidthAvailable(slot);
						
						if(bandwidthType == 100) 
							line_grabber_on = true;
						else if(bandwidthType == 300)
							line_grabber_on = true;
					}
					
				}
				break; 		
				
				
				
			case LINE:
				if(log.isDebugEnabled()) log.debug(processor.densite.getTargetIP() + " -----LINE from slot "+slot);
				// Data is counted and passed to workOnReceive only while bandwidth type 300 is
				// held.
				if(bandwidthType==300){
					line_count++;
					workOnReceive(LINE);
				}
				break;

				
			case THUMBNAIL:	
				if(log.isDebugEnabled()) log.debug(processor.densite.getTargetIP() + " ----- JPEG from slot " + slot);
				if(bandwidthType==300){
					jpeg_count++;	
					workOnReceive(THUMBNAIL);
				}
				break;				
		}
	}
	
	/**
	 * Returns the shared cached command with type 100 and the top bit set in its refresh byte
	 * (index 5); the stored wanted config keeps that bit cleared.
	 */
	protected MTDensiteMW getWrapperForThumbnail(){
		
		byte[] mes=get_thumbnail_cmd.getMessage();	
	
		mes[5]|=0x80;

		get_thumbnail_cmd.setCommandType(100);

		get_thumbnail_cmd.setMessage(mes);

		return get_thumbnail_cmd;
	}
	
	protected MTDensiteMW getWrapperForLineGrabber(){
		
		byte[] mes=get_line_grabber_cmd.getMessage();

		mes[4]|=0x80;

		get_line_grabber_cmd.setCommandType(100);

		get_line_grabber_cmd.setMessage(mes);


		return get_line_grabber_cmd;
	}
	
	/**
	 * Default polls used before any configuration: code 16,2 (0x1002) and code 16,6 (0x1006), each
	 * with the top bit already set in its last byte.
	 */
	protected void initWrappers(){
		get_thumbnail_cmd=new MTDensiteMW();
		get_thumbnail_cmd.setDestination(slot);
		byte[] cmd={16,2,1,1,1,(byte)(0x80)};
		get_thumbnail_cmd.setMessage(cmd);

		get_line_grabber_cmd=new MTDensiteMW();
		get_line_grabber_cmd.setDestination(slot);
		byte[] msg={16,6,0, 50, (byte)(0x80)};
		get_line_grabber_cmd.setMessage(msg);
		
	}
	

	/**
	 * Hook called for accepted data; by default it hands the raw pipe back to the processor.
	 */
	protected void workOnReceive(int dataTypeReceived){
		processor.releaseRawPipe(slot);		
	}
	
	
	

	/**
	 * Example with both streams on: jpeg rate 2, last_jpeg_time 10000, line rate 5, last_line_time
	 * 9000. The thumbnail is due at 12000 and the line grabber at 14000, so jp is true. At time
	 * 12500 the thumbnail poll is chosen. At 11000 neither is due, so the method sleeps 50 ms and
	 * returns.
	 */
	public synchronized void execute(){
		if(log.isDebugEnabled())
			log.debug("---------------------------------execute for slot "+slot);
		
		// je ne suis pas dans une config OK...on ne fait rien...
		if(bandwidthType!=300) 
				return;

		MTDensiteMW toSend=null;
		
		long time=0;
		
		time=System.currentTimeMillis();
		
		// Fallback for when no ACK or NACK arrives.
		if(time-lastSendTime>10000) ready=true;
		
		if (thumbnail_on && line_grabber_on) {
			
			boolean jp=false;
			// Picks the stream with the earlier due time; on a tie the line grabber is tried
			// first.
			if(jpeg_refresh_rate*1000 + last_jpeg_time < line_refresh_rate*1000 + last_line_time)
				jp=true;
			
			if(jp){
				if(jpeg_refresh_rate*1000 + last_jpeg_time <= time){
					toSend = getWrapperForThumbnail();
					// The last time is updated even if ready later blocks the send, so a skipped
					// poll waits a full period.
					last_jpeg_time=time;
				}
				else{
					if(line_refresh_rate*1000 + last_line_time > time){
						taskSleepWithRelease(50);
						return;
					}
					toSend = getWrapperForLineGrabber();
					last_line_time=time;
				}
			// line compare
			}else{
				if(line_refresh_rate*1000 + last_line_time <= time){
					toSend = getWrapperForLineGrabber();
					last_line_time=time;
				}
				else{
					if(jpeg_refresh_rate*1000 + last_jpeg_time > time){
						taskSleepWithRelease(50);
						return;
					}
					toSend = getWrapperForThumbnail();
					last_jpeg_time=time;
				}
			}
	
		} else if (thumbnail_on) {
			
			jpeg_count=0;
			
			if(jpeg_refresh_rate*1000 + last_jpeg_time > time){
				taskSleepWithRelease(50);
				return;
			}
			toSend = getWrapperForThumbnail();
			last_jpeg_time=time;

		} else {
			
			// Neither stream is on: the method only idles 10 ms and releases the pipe.
			if (line_grabber_on == false) {
				taskSleepWithRelease(10);
				return;
			}
						
			line_count=0;
			
			if(line_refresh_rate*1000 + last_line_time > time){
				taskSleepWithRelease(50);
				return;
			}
			toSend = getWrapperForLineGrabber();
			last_line_time=time;
		}	
		
		if (ready && toSend != null) { // Send command to density along channel
			
			processor.sendMessageToDevice(toSend);
			lastSendTime=time;
				
		} else {
			taskSleepWithRelease(50);
			if(log.isDebugEnabled()) log.debug("not ready ..."+slot);
		}

	}
	
	/**
	 * The raw pipe is released even if the sleep is interrupted.
	 */
	private void taskSleepWithRelease(int sleepTime){
		if(log.isDebugEnabled()) log.debug("taskSleepWithRelease");
       try { 
       		Thread.sleep(sleepTime);
       } catch(Exception exc) {
       	log.error(exc.getMessage());
       }

			processor.releaseRawPipe(slot);	

	}
	
	protected void send_ACK_ToSevice(){

		MTDensiteMW mw=new MTDensiteMW();
		mw.setSource(slot);
		byte[] msg={0,0};
		mw.setMessage(msg);
		mw.setCommandType(ACK);
		
		processor.sendMessageToService(mw);
		
	}
	
	/**
	 * Sends code 0x10,0x03 directly to the device rather than to the service.
	 */
	protected void send_GET_THUMBNAIL_HEADER_ToSevice(){

		MTDensiteMW mw=new MTDensiteMW();
		mw.setDestination(slot);
		byte[] msg={0x10, 0x03};
		mw.setMessage(msg);
		processor.sendMessageToDevice(mw);
		
	}
	
	/**
	 * Echoes bytes 2..5 of the request, the same layout that analyseResponse reads from device
	 * replies.
	 */
	protected void send_THUMBNAIL_CONFIG_ToSevice(byte[] data){

		MTDensiteMW mw=new MTDensiteMW();
		mw.setSource(slot);
		byte[] msg={data[2],data[3],data[4], data[5]};
		mw.setCommandType(THUMBNAIL_CONFIG);
		mw.setMessage(msg);
		processor.sendMessageToService(mw);
		
	}
	
	/**
	 * Reports mode 0 and keeps the other wanted settings.
	 */
	protected void sendNoThumbnailToService(){

		MTDensiteMW mw=new MTDensiteMW();
		mw.setSource(slot);
		// send thumbmail not present...so thumbnail mode=0
		byte[] msg={0,thumbnail_config_wanted[1],thumbnail_config_wanted[2], thumbnail_config_wanted[3]};
		mw.setCommandType(THUMBNAIL_CONFIG);
		mw.setMessage(msg);
		processor.sendMessageToService(mw);
	}
	
	protected void update_SET_THUMBNAIL_CONFIG(){
		byte[] cmd={16,2,thumbnail_config_wanted[0], thumbnail_config_wanted[1], thumbnail_config_wanted[2], thumbnail_config_wanted[3]};
		get_thumbnail_cmd.setCommandType(100);
		get_thumbnail_cmd.setMessage(cmd);
	}
	
	protected void update_SET_LINE_GRABBER_CONFIG(){

		byte[] cmd={16,6,line_grabber_config_wanted[0], line_grabber_config_wanted[1], line_grabber_config_wanted[2]};
		get_line_grabber_cmd.setCommandType(100);
		get_line_grabber_cmd.setMessage(cmd);
		
	}
	
	
	protected void send_LINE_GRABBER_CONFIG_ToSevice(byte[] data){

		MTDensiteMW mw=new MTDensiteMW();
		mw.setSource(slot);
		byte[] msg={data[2],data[3],data[4]};
		mw.setCommandType(LINE_GRABBER_CONFIG);
		mw.setMessage(msg);
		processor.sendMessageToService(mw);
		
	}
	
	/**
	 * Zeroes bytes 0 and 1, the pair that the off test checks.
	 */
	protected void sendNoLineGrabberToService(){

		MTDensiteMW mw=new MTDensiteMW();
		mw.setSource(slot);
		byte[] msg={0,0,line_grabber_config_wanted[2]};
		mw.setCommandType(LINE_GRABBER_CONFIG);
		mw.setMessage(msg);
		processor.sendMessageToService(mw);
		
	}
	

	public void test(int value){}


	/**
	 * Tells the service which slot holds the reservation, using command type -2.
	 */
	public void reserved_slot(byte _slot){
		if(log.isDebugEnabled())
			log.debug(processor.densite.getTargetIP() + ": reserved slot = " + _slot + " received in slot " + slot);
		MTDensiteMW mw=new MTDensiteMW();
		mw.setSource(slot);
		byte[] msg = {_slot};
		mw.setCommandType(-2);
		mw.setMessage(msg);
		processor.sendMessageToService(mw);
	}


	/**
	 * Going from 300 to 100 deschedules the slot and sends each active poll with its refresh byte
	 * restored from the wanted config, without the top bit. Going from 100 to 300 schedules the
	 * slot and sends the wrappers as they are. In both directions, if both streams are on, the
	 * line-grabber command waits in message_to_send so that the device receives only one command
	 * at a time.
	 */
	public void changeBandwidth(int value){

		jpeg_count=0;
		line_count=0;
		
		boolean can;
		MTDensiteMW mw;
		byte[] mess;


		// Runs whether or not any stream is on.
		if(bandwidthType==100 && value==300){
			processor.removeFromFullBandwidth(slot);
		}
		
		if((thumbnail_on==true || line_grabber_on==true) ){
			
			if(bandwidthType==300 && value==100){	
				bandwidthType = value;
				processor.removeFromExecution(slot);
				can=true;

				if(thumbnail_on){

					
					mw = getWrapperForThumbnail();
				    
					mess=mw.getMessage();
				    
					mess[5]=thumbnail_config_wanted[3];
				    
					mw.setMessage(mess);

					processor.sendMessageToDevice(mw);
					
					can=false;
				}
								
				if(line_grabber_on==true){	
					
					mw=getWrapperForLineGrabber();

					mess=mw.getMessage();
					
					mess[4]=line_grabber_config_wanted[2];
					
					mw.setMessage(mess);
					
					if (can) 
						processor.sendMessageToDevice(mw);
					else
						message_to_send=mw;
				
				}
				
			}
			else if(bandwidthType==100 && value==300){
				
				bandwidthType=value;
				can=true;
				
				if(thumbnail_on){
					processor.addForExecution(slot);
					mw = getWrapperForThumbnail();
					processor.sendMessageToDevice(mw);
					can=false;
				}
								
				if(line_grabber_on){	
					processor.addForExecution(slot);	
					mw=getWrapperForLineGrabber();
					if (can) 
						processor.sendMessageToDevice(mw);
					else
						message_to_send=mw;
				
				}			
			}
			
			
		}
		
	}
	
	
	 
	/**
	 * Earliest due time in ms, or 0 when no stream is on. A zero sum falls back to now for the
	 * line grabber and to now-1000 for thumbnails, so a fresh thumbnail sorts first.
	 */
	public synchronized long dueTime(){
		long ret=0;

		if(line_grabber_on==true){
			
			long t1= line_refresh_rate*1000 + last_line_time;

			if(t1 == 0) 
				t1= System.currentTimeMillis();
			
			ret=t1;
		}
		
		if(thumbnail_on==true){
			
			long t2=jpeg_refresh_rate*1000 + last_jpeg_time;
			
			if(t2==0) 
				t2= System.currentTimeMillis()-1000;
			
			if(ret==0) 
				ret=t2;
			
			else 
				ret=Math.min(ret, t2);
			
		}
		return ret;

	}
	

	/**
	 * Sets ready false so that execute waits for this command's answer.
	 */
	protected void sendPendingMessage(){
		processor.sendMessageToDevice(message_to_send);
		message_to_send=null;
		ready=false;
	}
	
	/**
	 * Restarts the refresh period of each active stream from now.
	 */
	public synchronized void setToCurrentTime(){
		long currentTime=System.currentTimeMillis();
	
		if(thumbnail_on==true) last_jpeg_time=currentTime;
		if(line_grabber_on==true) last_line_time=currentTime;
		
	}

	
	/**
	 * Returns false here; subclasses can override it.
	 */
	public boolean isPolling() {
		
		return false;
	}

}
