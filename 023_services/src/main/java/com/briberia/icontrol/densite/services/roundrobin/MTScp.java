package com.briberia.icontrol.densite.services.roundrobin;

import com.briberia.icontrol.densite.tools.MTDensiteMW;

import org.apache.log4j.Logger;

/**
 *  Class contains processor and the state of services for one slot. All slot
 *  states does the following ( but on their own) :<br>
 *  1) gets a message from device or service, and analyze it.<br>
 *  2) sends messages to device or service when it needs to.<br>
 *  3) generates its own priority for the slot to get time for execute() . <br>
 *  Every state of this class must have it's own method in order to generate it's
 *  own priority in case if the state change occurs.<br>
 */
public class MTScp implements MTTrafficControl {
    public final static int UNCONDITIONAL_PRIORITY = -1;

    public final static int ACK = 0;
    public final static int NACK = 1;
    public final static int GET_THUMBNAIL_CONFIG = 0x1000;
    public final static int THUMBNAIL_CONFIG = 0x1001;
    public final static int SET_THUMBNAIL_CONFIG = 0x1002;
    public final static int GET_MP3_CONFIG = 0x1007;
    public final static int MP3_CONFIG = 0x1008;
    public final static int SET_MP3_CONFIG = 0x1009;
    public final static int GET_LINE_GRABBER_CONFIG = 0x1004;
    public final static int LINE_GRABBER_CONFIG = 0x1005;
    public final static int SET_LINE_GRABBER_CONFIG = 0x1006;

    //two symbols that comes in the beginning of bit stream
    public final static int THUMBNAIL = 0x49504547;
    //'IPEG'
    public final static int LINE = 0x10000;
    public final static int MP3 = 0x4D5033;
    // 'MP3'

//	Commands Numbers from Icontrol
// LINE_GRABBER_CONFIG
// MP3_CONFIG
//	sent from Device
//	GET_LINE_GRABBER_CONFIG
//	SET_MP3_CONFIG
//	GET_MP3_CONFIG
//	SET_LINE_GRABBER_CONFIG
//	SET_THUMBNAIL_CONFIG
//	GET_THUMBNAIL_CONFIG

    private MTProcessor processor = null;
    private byte slot = -1;

    /**
     * The values are 300 (the slot is in the execution rotation), 100 (set when the full bandwidth
     * is granted, and treated as wait mode) and -1 (no stream wanted).
     */
    int bandwidthType = -1;
    //to remember the last message with get_thumbnail_config
    MTDensiteMW get_thumbnail_cmd = null;
    //to remember the last message with get_line_grabber_config
    MTDensiteMW get_line_grabber_cmd = null;
    //for actual settings
    byte[] thumbnail_config_wanted = new byte[5];
    byte[] line_grabber_config_wanted = new byte[3];

    //flags that shows if stream is generated in service or not
    volatile boolean thumbnail_on = false;
    volatile boolean line_grabber_on = false;
    volatile boolean mp3_on = false;

    //for thread synchronization
    Object lock = new Object();

    //the flag shows, that service is ready to communicate with cient
    //if false then client can use only thread where is controlInputs
    //to communicate with service(for not duplicated messages with controlOutputs;
    volatile boolean ready = true;
    long lastSendTime = 0;

    int line_count = 0; //currently received in 1 sec from client
    int jpeg_count = 0; // currently received in 1 sec form client

    int priority = 0;
    long last_jpeg_time = 0;
    int jpeg_refresh_rate = 0;
    long last_line_time = 0;
    int line_refresh_rate = 0;
    /**
     * This holds at most one command waiting for the next ACK or NACK.
     */
    MTDensiteMW message_to_send = null;

    private static Logger log =
            Logger.getLogger(com.briberia.icontrol.densite.services.roundrobin.MTScp.class);

    public MTScp(byte _slot, MTProcessor p) {
        slot = _slot;
        processor = p;
        initWrappers();
    }

    //TODO - init service with default values ? from own properties

    public byte getSlotNumber() {
        return slot;
    }

    public int getSlotType() {
        return 31;
    }

    /*
     *  Method is analyseing requests from Service (CORBA client) and also
     *  reserve_slot request from the device And the request from self.
     *@return     :    return value shows if the request will be sent to the device.
     * <br>
     *  Method from MTProcessor d.
     *@param  mw  MTDensiteMW
     *@return     boolean
     */
    public boolean analyseRequest(MTDensiteMW mw) {

//		As it does UnionSched:
//		SCP_ACK(0x0000)
//		SCP_NACK(0x0001)
        boolean toReturn = true;
        int myType = mw.getCommandType();

        // Command type 100 only blocks further sends until the next ACK or NACK. The message is
        // still passed on.
        if (myType == 100) {
            //set all not ready and stop work
            ready = false;
            return true;
        } else if (myType == UNCONDITIONAL_PRIORITY) {
            //message is not for the device
            log.debug("a UNCONDITIONAL_PRIORITY" + slot);
            byte[] me = mw.getMessage();
            //TODO - check - packet[3] from message in java or [2] ?????
            processor.setReserveRaw(me[0] == 0x01 ? slot : 0);

            return false;
        }
        //real CORBA messages from service :

        byte[] cmd = mw.getMessage();

        // A reserve_slot request is marked by 0xFF in both of the first two bytes. A third byte of
        // 0x01 reserves this slot; any other value passes 0 instead.
        if ((cmd[0] == -1) && (cmd[1] == -1)) //reserve_slot request
        {
            log.debug("b UNCONDITIONAL_PRIORITY" + slot);
            send_ACK_ToSevice();
            byte[] me = mw.getMessage();
            processor.setReserveRaw(me[2] == 0x01 ? slot : 0);

            return false;
        }
        // The command number is the first byte unsigned, shifted into the high byte, plus the
        // second byte. For example, {0x10, 0x02} gives 0x1002, which is SET_THUMBNAIL_CONFIG. The
        // second byte is added as a signed byte, but every constant in the switch below has a low
        // byte under 0x80, so matching them is not affected.
        int cmd_type = (cmd[0] & 0xFF);
        cmd_type <<= 8;
        cmd_type += cmd[1];

        //analyse commands
        switch (cmd_type) {
            case SET_THUMBNAIL_CONFIG:
                synchronized (lock) {
                    //1st step: see the values and set this values into message to send
                    log.debug(processor.densite.getTargetIP() + ": " + "SET_THUMBNAIL_CONFIG" +
                            cmd[2] + " " + cmd[3] + " " +
                            cmd[4] + " " + cmd[5] + " " +
                            cmd[6]);

                    //remove highest bit from 6 byte - max refresh rate 127 sec
                    cmd[5] &= 0x7F;

                    //always set it here
                    thumbnail_config_wanted[0] = cmd[2];
                    thumbnail_config_wanted[1] = cmd[3];
                    thumbnail_config_wanted[2] = cmd[4];
                    thumbnail_config_wanted[3] = cmd[5];
                    thumbnail_config_wanted[4] = cmd[6];
                    mw.setMessage(cmd);
                    jpeg_refresh_rate = cmd[5];

                    update_SET_THUMBNAIL_CONFIG();

                    //2nd step: analise - is it ON or OFF command and then send the result
                    if (cmd[2] > 0) {

                        bandwidthType = processor.bandwidthAvailable(slot);
                        // With 300, the slot joins the round robin and the service gets its
                        // confirmation now, so the request is not forwarded. With 100, the flag is
                        // kept and the request goes to the device.
                        if (bandwidthType == 300) {
                            last_jpeg_time = System.currentTimeMillis();
                            thumbnail_on = true;
                            //send confirmations to the service
                            send_ACK_ToSevice();
                            send_THUMBNAIL_CONFIG_ToSevice(mw.getMessage());
                            toReturn = false;
                            //send the command to the deviceSlot
                            processor.addForExecution(slot);
                        } else if (bandwidthType == 100) {
                            //send nothing; - we are in wait mode
                            //TODO - remember iff received command is different
                            thumbnail_on = true;
                        } else {
                            send_ACK_ToSevice();
                            sendNoThumbnailToService();
                            toReturn = false;
                            //notify client that it is not possible to turn thumbnail
                        }

                    } else { //we wanna stop it
                        thumbnail_on = false;
                        send_ACK_ToSevice();
                        sendNoThumbnailToService();

                        //remove from priority list if needed
                        if (!mp3_on && !line_grabber_on) {
                            bandwidthType = -1;
                            processor.removeFromExecution(slot);

                        }
                    }

                    break;
                }
            case SET_LINE_GRABBER_CONFIG:
                synchronized (lock) {
                    //TODO - test for 0,0,0 !!!
                    //- и если (0,0 - то выкл thumb
                    //the same actions as with the JPEG -remember
                    //now set the values to d
                    log.debug(processor.densite.getTargetIP() + ": " + "SET_LINE_GRABBER_CONFIG " + cmd[2] + " " + cmd[3] + " " + cmd[4]);

                    //remove highest bit (of last byte) from cmd
                    cmd[4] &= 0x7F;
                    line_grabber_config_wanted[0] = cmd[2];
                    line_grabber_config_wanted[1] = cmd[3];
                    line_grabber_config_wanted[2] = cmd[4];
                    //refresh rate remember
                    line_refresh_rate = cmd[4];

                    update_SET_LINE_GRABBER_CONFIG();

                    // The line grabber counts as off only when both of its first two bytes are
                    // zero. sendNoLineGrabberToService reports off in the same way.
                    if ((cmd[2] == 0) && (cmd[3] == 0)) {
                        //just turn it off and send command;
                        line_grabber_on = false;
                        //remove it from execution ???                         
                        if (!thumbnail_on) {
                            bandwidthType = -1;
                            processor.removeFromExecution(slot);
                        }
                    } else {
//	check bandwidth
                        bandwidthType = processor.bandwidthAvailable(slot);
                        if (bandwidthType == 300) {
                            last_line_time = System.currentTimeMillis();
                            line_grabber_on = true;
                            //send ACK to the service
                            send_ACK_ToSevice();
                            send_LINE_GRABBER_CONFIG_ToSevice(mw.getMessage());
                            toReturn = false;
                            //send the command to the deviceSlot
                            processor.addForExecution(slot);
                        } else if (bandwidthType == 100) {
                            //send nothing; - we are in wait mode
//							TODO -refresh rate - remember it !!!
                            line_grabber_on = true;
                        } else {
                            send_ACK_ToSevice();
                            //send to the serice that there is nothing
                            sendNoLineGrabberToService();
                            toReturn = false;
                        }
                    }
                    break;
                }
            case SET_MP3_CONFIG:
                synchronized (lock) {
                    log.debug(processor.densite.getTargetIP() + ": " + "SET_MP3_CONFIG" + cmd[2] + " " + cmd[3] + " " + cmd[4] + " " + cmd[5]);

                    if (cmd[2] > 0) {
                        // MP3 takes the full bandwidth of the slot. Any thumbnail polling is
                        // dropped from the rotation, and the line grabber is sent its stored
                        // command.
                        if (processor.getFullBandwidth(slot)) //if possible
                        {
                            bandwidthType = 100; //set for current Slot
                            mp3_on = true; //TODO send to device also if other ?????
                            //TODO get_mp3_command - store ???

                            //if wanted thumbnail or grabber - remove them
                            if (thumbnail_on) {
                                processor.removeFromExecution(slot);
                            }
                            if (line_grabber_on) {
                                //send the stop line grabber to the deviceSlot (with get line grabber wrapper)
                                MTDensiteMW toSend = getWrapperForLineGrabber();
                                sendMessageToDevice(toSend);
                            }
                            //TODO -send messages - stop thumb and linegrab to the deviceSlot
                        } else {
                            send_ACK_ToSevice();
                            //send to the serice that there is nothing
                            sendNoMP3ToService();

                            toReturn = false;

                        }
                    }
                }

                break;
            default:
                break;
        }

        // A true result means the request goes on to the device. The slot then stays not ready
        // until analyseResponse sees an ACK or NACK.
        if (toReturn) {
            ready = false;
        }

        return toReturn;
    }

    /**
     *  Sends the message to the device only when the slot is ready.
     *@param  mw  MTDensiteMW
     */
    private void sendMessageToDevice(MTDensiteMW mw) {
        // While the slot waits for an ACK or NACK, the message is dropped, not queued.
        if (ready) {
            processor.sendMessageToDevice(mw);
        }
    }

    /*
     *  Method receive a reply from DeviceControl.
     *@param  mw  MTDensiteMW
     */
    public void analyseResponse(MTDensiteMW mw) {
        int cmd_type = mw.getCommandType();
        byte[] cmd = mw.getMessage();
        int mode;

        switch (cmd_type) {
            case ACK:
            case NACK:
                ready = true;
                //check - if have something to do - send it here
                if (message_to_send != null) {
                    sendPendingMessage();
                }
                break;
            case THUMBNAIL_CONFIG: //remember
                log.debug(processor.densite.getTargetIP() + ": MTScp: analyseResponse - THUMBNAIL_CONFIG received... " + slot);

                synchronized (lock) {
                    //the switch on the Camera
                    mode = cmd[3];
                    mode &= 0x80;
                    //store
                    jpeg_refresh_rate = 0x0000007F & cmd[3];

                    //remove highest bit from 6 byte - max refresh rate 127 sec
                    cmd[3] &= 0x7F;
                    //remember
                    thumbnail_config_wanted[0] = cmd[0];
                    thumbnail_config_wanted[1] = cmd[1];
                    thumbnail_config_wanted[2] = cmd[2];
                    thumbnail_config_wanted[3] = cmd[3];
                    thumbnail_config_wanted[4] = cmd[4];

                    update_SET_THUMBNAIL_CONFIG();

                    if (cmd[0] > 0) {

                        bandwidthType = processor.bandwidthAvailable(slot);
                        if (bandwidthType == 100) {
                            //send nothing; - we are in wait mode
                            thumbnail_on = true;
                        }
                        if (bandwidthType == 300) {
                            thumbnail_on = true;
                            //send nothing - it was a change of refresh rate
                        }
                    } else { //we wanna stop it
                        thumbnail_on = false;
                        if (!line_grabber_on) {
                            bandwidthType = -1;
                            processor.removeFromExecution(slot);
                        }
                    }
                    break;
                }
            case LINE_GRABBER_CONFIG:
                log.debug(processor.densite.getTargetIP() + ": MTScp: analyseResponse - LINE_GRABBER_CONFIG received... " + slot);

                synchronized (lock) {
                    //high bit
                    mode = cmd[2];
                    mode &= 0x80;
                    //refresh rate
                    line_refresh_rate = 0x0000007F & cmd[2];
                    //remove highest bit from cmd
                    cmd[2] &= 0x7F;
                    //store wanted settings
                    line_grabber_config_wanted[0] = cmd[0];
                    line_grabber_config_wanted[1] = cmd[1];
                    line_grabber_config_wanted[2] = cmd[2];

                    update_SET_LINE_GRABBER_CONFIG();

                    if ((cmd[0] == 0) && (cmd[1] == 0)) //turn off
                    {
                        line_grabber_on = false;
                        //TODO - priority - remove it from execution ???                         
                        if (!thumbnail_on) {
                            bandwidthType = -1;
                            processor.removeFromExecution(slot);
                        }
                    } else //turn on - maybe it was chnage of rate
                    {
                        bandwidthType = processor.bandwidthAvailable(slot);
                        if (bandwidthType == 100) {
                            //send nothing; - we are in wait mode
                            line_grabber_on = true;
                        }
                        if (bandwidthType == 300) {
                            line_grabber_on = true;
                        }
                    }
                }
                break;
            case MP3_CONFIG: //  0x1008 
                synchronized (lock) {
                    log.debug(processor.densite.getTargetIP() + ": MTScp: analyseResponse - MP3_CONFIG received ... ");

                    byte[] mp3Message = mw.getMessage();
                    // A first byte of 0 means MP3 has stopped. The full bandwidth is given back,
                    // and any wanted thumbnail or line grabber goes back into the rotation at 300.
                    if (mp3Message[0] == 0) {
                        mp3_on = false;
                        bandwidthType = -1;
                        processor.removeFromFullBandwidth(slot);
                        //TODO - !!! check if line or thumbl on - prepare message to continue line grabber and thumbnail
                        if (thumbnail_on || line_grabber_on) {
                            bandwidthType = 300;
                            sendNoThumbnailToService();
                            processor.addForExecution(slot);

                        }
                    } else {//if was on - to rexecute
                        if (thumbnail_on) {
                            MTDensiteMW toSend = getWrapperForThumbnail();
                            sendMessageToDevice(toSend);
//						TODO line Grabber also !!!
                        }


                    }
                }

                break;
            case LINE: //65536
                log.debug(processor.densite.getTargetIP() + " " + "-----LINE received: " + slot);
                // Data is counted and the raw pipe released only while the slot is in the
                // rotation.
                if (bandwidthType == 300) {
                    line_count++;
                    workOnReceive(LINE);
                }
                break;
            case MP3: //5066803
                // MP3 data arriving after MP3 was switched off makes the stop command go out
                // again.
                if (!mp3_on) { //in this case - receving something - it was sended setStop
                    sendStopMP3();
                }
                break;
            case THUMBNAIL:
                log.debug(processor.densite.getTargetIP() + " " + "----- JPEG received " + slot);

                if (bandwidthType == 300) {
                    jpeg_count++;
                    workOnReceive(THUMBNAIL);
                }
                break;
            default:
                break;

        }
    }

    /**
     *  Returns the stored thumbnail command with the highest bit of the refresh rate set.
     *@return    MTDensiteMW
     */
    protected MTDensiteMW getWrapperForThumbnail() {
        byte[] mes = get_thumbnail_cmd.getMessage();
        // The compound assignment narrows back to byte, so only bit 7 of the refresh byte is set.
        // For example, a rate of 5 becomes 0x85 (-123 as a byte). The stored command itself is
        // changed, so every later caller sees the bit already set.
        mes[5] |= 0xFFFFFF80;
        get_thumbnail_cmd.setCommandType(100);
        get_thumbnail_cmd.setMessage(mes);
        return get_thumbnail_cmd;
    }

    /**
     *  Returns the stored line grabber command with the highest bit of the refresh rate set.
     *@return    MTDensiteMW
     */
    protected MTDensiteMW getWrapperForLineGrabber() {
        byte[] mes = get_line_grabber_cmd.getMessage();
        mes[4] |= 0xFFFFFF80;

        get_line_grabber_cmd.setCommandType(100);
        get_line_grabber_cmd.setMessage(mes);

        return get_line_grabber_cmd;
    }

    /**
     *  Creates the default thumbnail and line grabber commands for this slot.
     */
    protected void initWrappers() {
        get_thumbnail_cmd = new MTDensiteMW();
        get_thumbnail_cmd.setDestination(slot);
        // The default refresh byte 0x80 is a rate of 0 with the high bit set.
        byte[] cmd = {0x10, 0x02, 0x01, 0x01, 0x01, (byte) 0x80, 0x00};
        get_thumbnail_cmd.setMessage(cmd);

        get_line_grabber_cmd = new MTDensiteMW();
        get_line_grabber_cmd.setDestination(slot);
        byte[] msg = {0x10, 0x06, 0x00, 50, (byte) 0x80};
        get_line_grabber_cmd.setMessage(msg);
    }

    /**
     *  Called when a JPEG or LINE packet was received; releases the raw pipe
     *  of this slot.
     *@param  dataTypeReceived THUMBNAIL or LINE
     */
    protected void workOnReceive(int dataTypeReceived) {
//		TODO !!! does nothing now
        processor.releaseRawPipe(slot);
    }

    /**
     *  Method execute (cycle in ProcessorForDevice),<br>
     *  sends the next due thumbnail or line grabber command to the device,<br>
     *  otherwise sleeps and releases the raw pipe.
     */
    public synchronized void execute() {
        //here is a place for algorithm step 4 - choose wich JPEG line or mp3;
        if (bandwidthType == 300) {
            //we should send something
            MTDensiteMW toSend = null;
            long time = System.currentTimeMillis();
            // If nothing has been sent for more than ten seconds, the slot is treated as ready
            // again, so a lost ACK cannot block it for good.
            if ((time - lastSendTime) > 10000) {
                ready = true;
            }
//has both streams
            if (thumbnail_on && line_grabber_on) {
                boolean jp = false;
                // When both streams are on, whichever stream falls due first is checked first. For
                // example, a JPEG sent at 1000 with rate 2 is due at 3000, and a line sent at 0
                // with rate 5 is due at 5000, so the JPEG wins. Equal due times go to the line
                // grabber because the test is strict.
                if ((last_jpeg_time + jpeg_refresh_rate * 1000) < (last_line_time + line_refresh_rate * 1000)) {
                    //jpeg comes first
                    jp = true;
                }
                if (jp) {
                    if ((last_jpeg_time + jpeg_refresh_rate * 1000) <= time) {//we have an jpeg to send
                        toSend = getWrapperForThumbnail();
                        last_jpeg_time = time;
                    } else if ((last_line_time + line_refresh_rate * 1000) <= time) {//we have an line_grab to send
                        toSend = getWrapperForLineGrabber();
                        last_line_time = time;
                    } else {
                        taskSleepWithRelease(50);
                        return;
                    }
                } else { //line first
                    if ((last_line_time + line_refresh_rate * 1000) <= time) {
                        toSend = getWrapperForLineGrabber();
                        last_line_time = time;
                    } else if ((last_jpeg_time + jpeg_refresh_rate * 1000) <= time) {
                        toSend = getWrapperForThumbnail();
                        last_jpeg_time = time;
                    } else {
                        taskSleepWithRelease(50);
                        return;
                    }
                }
            } else if (thumbnail_on) { //jpeg
                // The per-second counter is reset on every pass that handles a single stream.
                jpeg_count = 0;
                if ((last_jpeg_time + jpeg_refresh_rate * 1000) <= time) {//we have an jpeg to send
                    toSend = getWrapperForThumbnail();
                    last_jpeg_time = time;
                } else {
                    taskSleepWithRelease(50);
                    return;
                }
            } else if (line_grabber_on) {
                line_count = 0;
                if ((last_line_time + line_refresh_rate * 1000) <= time) {//we have a line_grab to send
                    toSend = getWrapperForLineGrabber();
                    last_line_time = time;
                } else {
                    taskSleepWithRelease(50);
                    return;
                }

            } else {//nothing at all - something wrong with priority list
                taskSleepWithRelease(10);
                return;
            }
            if (ready && (toSend != null)) {
                //Send(4)
                log.debug(processor.densite.getTargetIP() + ": SENDING rooudrobin cmd to slot " + slot);
                processor.sendMessageToDevice(toSend);
                //Receive(7) (it will be in analiseResponse)
                lastSendTime = time;
            } else {
                taskSleepWithRelease(50);
                log.debug(processor.densite.getTargetIP() + ":not ready ..." + slot);
            }

        }

    }

//		method will sleep sleepTime msec and will return to executin raw pipe
    private void taskSleepWithRelease(int sleepTime) {
        log.debug(processor.densite.getTargetIP() + ": " + "taskSleepWithRelease");
        try{
            // An interruption is only logged. The raw pipe is still released afterwards.
            Thread.sleep(sleepTime);
        }catch (Exception exc){
            log.error(exc.getMessage());
        }
        processor.releaseRawPipe(slot);
    }

    //This Block Contains list of methods that sends messages to serviceUCS in the needed cases;

    /**
     *  Service doesn't wait answers from this messages.(they are made because
     *  of changes in the system).<br>
     *  They have to trigger Service's reaction in case if serverUCS was destroyed.
     */
    //ACK Message
    protected void send_ACK_ToSevice() {
        MTDensiteMW mw = new MTDensiteMW();
        mw.setSource(slot);
        byte msg[] = {0, 0};
        mw.setMessage(msg);
        // The payload is {0, 0}. The service does not answer this message.
        mw.setCommandType(ACK);
        processor.sendMessageToService(mw);
    }

    /**
     *  send to device GET_THUMBNAIL_HEADER
     */
    protected void send_GET_THUMBNAIL_HEADER_ToSevice() {
        MTDensiteMW mw = new MTDensiteMW();
        mw.setDestination(slot);
        byte[] msg = {0x10, 0x03};
        mw.setMessage(msg);
        processor.sendMessageToDevice(mw);
    }


    /**
     *  Send Thumbnail_config to Service - depends on the current state
     *@param  data  the SET_THUMBNAIL_CONFIG message
     */
    protected void send_THUMBNAIL_CONFIG_ToSevice(byte[] data) {
        MTDensiteMW mw = new MTDensiteMW();
        mw.setSource(slot);
        byte msg[] = {data[2], data[3], data[4], data[5], data[6]};

        mw.setCommandType(THUMBNAIL_CONFIG);
        mw.setMessage(msg);
        processor.sendMessageToService(mw);
    }

    /**
     *  Send "NO Thumbnail" to the Service
     */
    protected void sendNoThumbnailToService() {
        MTDensiteMW mw = new MTDensiteMW();
        mw.setSource(slot);

        // A first byte of 0 reports the thumbnail as off. The other wanted settings are kept so
        // the service still sees them.
        byte msg[] = {0, thumbnail_config_wanted[1], thumbnail_config_wanted[2], thumbnail_config_wanted[3], thumbnail_config_wanted[4]};
        mw.setCommandType(THUMBNAIL_CONFIG);
        mw.setMessage(msg);
        processor.sendMessageToService(mw);
    }

    /**
     *  update the thumbnail_set message - from wanted settings
     */
    protected void update_SET_THUMBNAIL_CONFIG() {
        // The first two bytes, 0x10 0x02, are SET_THUMBNAIL_CONFIG. They are followed by the five
        // wanted bytes, so the stored command always matches the last wanted settings.
        byte[] cmd = {0x10, 0x02, thumbnail_config_wanted[0],
                thumbnail_config_wanted[1], thumbnail_config_wanted[2], thumbnail_config_wanted[3], thumbnail_config_wanted[4]};
        get_thumbnail_cmd.setCommandType(100);
        get_thumbnail_cmd.setMessage(cmd);
    }

    /**
     *  update the line_grabber_set message - from wanted settings
     */
    protected void update_SET_LINE_GRABBER_CONFIG() {
        // The first two bytes, 0x10 0x06, are SET_LINE_GRABBER_CONFIG, followed by the three
        // wanted bytes.
        byte[] cmd = {0x10, 0x06, line_grabber_config_wanted[0],
                line_grabber_config_wanted[1], line_grabber_config_wanted[2]};
        get_line_grabber_cmd.setCommandType(100);
        get_line_grabber_cmd.setMessage(cmd);
    }

    /**
     *  Send Line_grabber_config to Service
     *@param  data  the SET_LINE_GRABBER_CONFIG message
     */
    protected void send_LINE_GRABBER_CONFIG_ToSevice(byte[] data) {
        MTDensiteMW mw = new MTDensiteMW();
        mw.setSource(slot);

        byte[] msg = {data[2], data[3], data[4]};
        mw.setCommandType(LINE_GRABBER_CONFIG);
        mw.setMessage(msg);
        processor.sendMessageToService(mw);
    }

    //	Send "NO LINE GRABBER" to the Service
    protected void sendNoLineGrabberToService() {
        MTDensiteMW mw = new MTDensiteMW();
        mw.setSource(slot);

        // Two zero bytes report the line grabber as off, and the wanted refresh byte is kept.
        byte msg[] = {0, 0, line_grabber_config_wanted[2]};
        mw.setCommandType(LINE_GRABBER_CONFIG);
        mw.setMessage(msg);
        processor.sendMessageToService(mw);
    }

    //	Send "NO MP3" to the Service
    protected void sendNoMP3ToService() {
        MTDensiteMW mw = new MTDensiteMW();
        mw.setSource(slot);

        byte msg[] = {0, 0, 0, 0};
        mw.setCommandType(MP3_CONFIG);
        mw.setMessage(msg);
        processor.sendMessageToService(mw);
    }

    //gets a test value from service monitor
    public void test(int value) { //TODO !!!!
        //moved to processor
    }

    /**
     *  reserved_slot(int) received from MTProcessor or from device
     */
    public void reserved_slot(byte _slot) {
        log.debug(processor.densite.getTargetIP() + ": " + "reserved slot = " + _slot + " received in slot " + slot);
        //TODO - check with service !!!
        MTDensiteMW mw = new MTDensiteMW();
        mw.setSource(slot);

        byte msg[] = {_slot};
        // Command type -2 tells the service which slot is reserved. The payload is that slot
        // number only.
        mw.setCommandType(-2);
        mw.setMessage(msg);
        processor.sendMessageToService(mw);

    }

    /**
     *  change bandwidth needs to get the current bandwidth and the current state
     *  - so differs what should be done
     */
    public void changeBandwidth(int value) { //TODO - test

        jpeg_count = 0;
        line_count = 0;

        log.debug(processor.densite.getTargetIP() + ": " + "changeBandwidth slot:" + slot + " current:" + bandwidthType + " new: " + value);

        if ((bandwidthType == 100) && (value == 300))
        {
            processor.removeFromFullBandwidth(slot);
        }

        if (thumbnail_on || line_grabber_on) { //if one of them was on

            // Moving from 300 to 100 takes the slot out of the execution rotation. The device is
            // then sent the wanted settings once, instead of being polled.
            if ((bandwidthType == 300) && (value == 100)) {
                bandwidthType = value;
//					delete from priority list - own priority list
                processor.removeFromExecution(slot);
                boolean can = true; //if true - than we have to send the message now

                if (thumbnail_on) {
                    MTDensiteMW mw = getWrapperForThumbnail();
                    //restore the wanted refresh rate
                    byte[] mess = mw.getMessage();
                    // getWrapperForThumbnail has just set the high bit of the refresh byte.
                    // Putting back the wanted byte clears it again before the command goes out.
                    // The same is done for the line grabber at index 4.
                    mess[5] = thumbnail_config_wanted[3];
                    mw.setMessage(mess);
                    processor.sendMessageToDevice(mw);
                    can = false;
                }

                if (line_grabber_on) {
                    MTDensiteMW mw = getWrapperForLineGrabber();
                    byte[] mess = mw.getMessage();
                    mess[4] = line_grabber_config_wanted[2];
                    mw.setMessage(mess);
                    if (can) {
                        processor.sendMessageToDevice(mw);
                    } else {
                        // Only one command is sent at once. The line grabber command is held here
                        // and sent from analyseResponse when the ACK or NACK for the thumbnail
                        // command arrives. A second held message would overwrite this one.
                        message_to_send = mw;
                    }

                }
            } else if ((bandwidthType == 100) && (value == 300)) {
                bandwidthType = value;
//					send to the deviceSlot messages on "start jpeg/grabber from last time"
                boolean can = true;

                if (thumbnail_on) {
                    processor.addForExecution(slot);
                    MTDensiteMW mw = getWrapperForThumbnail();
//						!!!без изменений - это старт
                    processor.sendMessageToDevice(mw);

                    can = false;
                }
                if (line_grabber_on) {
                    processor.addForExecution(slot);
                    MTDensiteMW mw = getWrapperForLineGrabber();

                    if (can) {
                        processor.sendMessageToDevice(mw);
                    } else {
                        message_to_send = mw;
                    }

                }

            }
        }

        // Any new bandwidth value other than 100 stops a running MP3 stream.
        if ((value != 100) && (mp3_on)) {
            sendStopMP3();
            mp3_on = false;
            bandwidthType = value;

        }
    }

    /*
     *  returns minimum next time when some of the (jpeg or line grabber data)should be sent
     */
    public synchronized long dueTime() {
        long ret = 0;

        if (line_grabber_on) {
            long t1 = line_refresh_rate * 1000 + last_line_time;
            // A sum of zero means a rate of 0 and no send yet, so the stream is due now. The
            // thumbnail uses now minus one second, which makes it sort ahead of a new line
            // grabber.
            if (t1 == 0) {
                t1 = System.currentTimeMillis();
            }
            ret = t1;

        }
        if (thumbnail_on) {
            long t2 = jpeg_refresh_rate * 1000 + last_jpeg_time;
            if (t2 == 0) {
                t2 = System.currentTimeMillis() - 1000;
            }

            if (ret == 0) {
                ret = t2;
            } else {
                ret = Math.min(ret, t2);
            }

        }

        // This returns 0 when neither the thumbnail nor the line grabber is on.
        return ret;
    }

    protected void sendStopMP3() {
        //mp3StopCommand (I use just names from uncs)
        MTDensiteMW mw = new MTDensiteMW();
        mw.setDestination(slot);
        // The first two bytes, 0x10 0x09, are SET_MP3_CONFIG, and the next byte of 0 is the off
        // value that the MP3 reply check also uses.
        byte[] msg = {0x10, 0x09, 0x00, 0x00, 0x03, 0x00};
        mw.setCommandType(100);
        mw.setMessage(msg);
        processor.sendMessageToDevice(mw);
    }

    protected void sendPendingMessage() {
        processor.sendMessageToDevice(message_to_send);
        message_to_send = null;
        // The slot is not ready again until the device answers the held message.
        ready = false; // ??? - todo check - better test with Monitor
    }

    public synchronized void setToCurrentTime() { //TODO- test
        long currentTime = System.currentTimeMillis();
        if (thumbnail_on) {
            // Sending is pushed a full refresh period past now for each stream that is on.
            last_jpeg_time = currentTime;
        }
        if (line_grabber_on) {
            last_line_time = currentTime;
        }
    }

    public boolean isPolling() {
        return false;
    }
}
