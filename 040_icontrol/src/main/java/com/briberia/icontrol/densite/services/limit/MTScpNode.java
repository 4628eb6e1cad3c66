/*
 * Mediates thumbnail, line grabber and MP3 settings for one device slot between the service and
 * the device, deciding per request whether to let it through or answer the service itself, based
 * on the bandwidth the MTTrafficProcessor grants. analyzeRequest records the wanted settings and
 * claims full (100) or shared (300) bandwidth. analyzeResponse reads replies, rebuilds two
 * reusable request wrappers and, in shared mode, chains a thumbnail request and then a line
 * grabber request before handing the segment back through segmentFinished. work starts each
 * shared-mode cycle. The ready flag, cleared when a request is let through and set again by ACK or
 * NACK, gates every device send from this class.
 */
package com.briberia.icontrol.densite.services.limit;

import com.briberia.icontrol.densite.tools.MTDensiteMW;

import org.apache.log4j.Logger;

public class MTScpNode implements MTTrafficControl {

    private static final Logger log = Logger.getLogger(MTScpNode.class);

    /**
     * Shared processor that holds the bandwidth bookkeeping and both outgoing channels; every
     * message this node emits goes through it.
     */
    private MTTrafficProcessor processor = null;
    private byte slot = -1;
    /**
     * Bandwidth held by this slot: -1 when none is held or asked for, 100 for full, 300 for
     * shared; request handling, the getWrapperFor methods and work all branch on it.
     */
    private int bandwidthType = -1;

    /**
     * Acknowledgement command types; either one arriving in analyzeResponse sets ready again.
     */
    public static final int ACK = 0;
    public static final int NACK = 1;

    /**
     * Codes are request bytes 0 and 1 read big-endian, so SET_THUMBNAIL_CONFIG arrives as 0x10
     * 0x02.
     */
    public static final int GET_THUMBNAIL_CONFIG = 0x1000;
    public static final int THUMBNAIL_CONFIG = 0x1001;
    public static final int SET_THUMBNAIL_CONFIG = 0x1002;

    public static final int GET_MP3_CONFIG = 0x1007;
    public static final int MP3_CONFIG = 0x1008;
    public static final int SET_MP3_CONFIG = 0x1009;

    public static final int GET_LINE_GRABBER_CONFIG = 0x1004;
    public static final int LINE_GRABBER_CONFIG = 0x1005;
    public static final int SET_LINE_GRABBER_CONFIG = 0x1006;

    /**
     * Command types of data responses, which analyzeResponse uses to advance the shared-bandwidth
     * cycle.
     */
    public static final int THUMBNAIL = 0x49504547;
    public static final int LINE = 0x4C494E45;
    public static final int MP3 = 0x4D5033;

    /**
     * Reusable device requests built by initWrappers and rebuilt by the update_ methods; the
     * getWrapperFor methods patch byte 5 in place and return the same object each time.
     */
    private MTDensiteMW get_thumbnail_cmd = null;
    private MTDensiteMW get_line_grabber_cmd = null;

    /**
     * Current settings indexed by request byte position, so only thumbnail_config[3], [4], [6] and
     * line_grabber_config[2], [3], [4] are used.
     */
    private byte[] thumbnail_config = new byte[7];
    private byte[] line_grabber_config = new byte[6];
    /**
     * Settings the service last asked for, indexed by payload position: wanted[i] holds request
     * byte i+2.
     */
    private byte[] thumbnail_config_wanted = new byte[5];
    private byte[] line_grabber_config_wanted = new byte[4];

    private volatile boolean thumbnail_on = false;
    private volatile boolean line_grabber_on = false;
    private volatile boolean mp3_on = false;
    /**
     * Starts true so the constructor's header request can go out; cleared when analyzeRequest lets
     * a request through.
     */
    private volatile boolean ready = true;

    public MTScpNode(byte _slot, MTTrafficProcessor p) {
        this.slot = _slot;
        this.processor = p;
        // The wrappers must exist before any response can rebuild or patch them.
        initWrappers();
        send_GET_THUMBNAIL_HEADER_ToService();
    }

    public byte getSlotNumber() {
        return slot;
    }

    public int getSlotType() {
        return 31;
    }

    /**
     * Returns true to let the request through, which also clears ready; returns false when this
     * node has already answered the service itself with an ACK and a config reply. Unknown command
     * codes pass through with no state change.
     */
    public boolean analyzeRequest(MTDensiteMW mw) {
        boolean toReturn = true;
        int myType = mw.getCommandType();

        // no analysis for special requests needed
        if (myType == 100) {
            ready = false;
            return true;
        }

        byte[] cmd = mw.getMessage();
        // E.g. bytes 0x10, 0x02 give 0x1002, SET_THUMBNAIL_CONFIG.
        int cmd_type = (int)cmd[0]&0xFF;
        cmd_type <<= 8;
        cmd_type += cmd[1];
        switch (cmd_type) {
            case SET_THUMBNAIL_CONFIG:
                synchronized (this) {
                    log.info("analyzeRequest - SET_THUMBNAIL_CONFIG "+
                                        cmd[2]+" "+cmd[3]+" "+cmd[4]+" "+cmd[5]+" "+cmd[6]);
                    thumbnail_config_wanted[0] = cmd[2];
                    thumbnail_config_wanted[1] = cmd[3];
                    thumbnail_config_wanted[2] = cmd[4];
                    // A segment count of 0xFF is stored as 0.
                    thumbnail_config_wanted[3] = (cmd[5] != (byte)0xFF) ? cmd[5] : 0;
                    thumbnail_config_wanted[4] = cmd[6];
                    // A positive first payload byte enables thumbnails; zero or negative disables
                    // them.
                    if (cmd[2] > 0) {
                        // Bandwidth is asked for only while none is cached, unlike the line
                        // grabber branch, which asks on every enable.
                        if (bandwidthType == -1) bandwidthType = processor.bandwidthAvailable(slot);
                        // 100: full bandwidth, 300: shared bandwidth, anything else: none
                        switch (bandwidthType) {
                            // Full bandwidth: the request is let through unchanged.
                            case 100: {
                                thumbnail_on = true;
                            }
                            break;
                            // No bandwidth granted: the service gets an ACK and a disabled
                            // thumbnail config, and the request is held back.
                            default: {
                                send_ACK_ToService();
                                sendNoThumbnailToService();
                                toReturn = false;
                            }
                            break;
                            // Shared bandwidth: the service is answered locally with the requested
                            // config, the wrapper takes its qualities and mode, and the slot joins
                            // the shared queue that work serves.
                            case 300: {
                                thumbnail_on = true;
                                send_ACK_ToService();
                                send_THUMBNAIL_CONFIG_ToService(mw.getMessage());
                                toReturn = false;
                                processor.addForBandwidth(slot);
                            }
                            break;
                        }
                    }
                    else {
                        thumbnail_on = false;
                        send_ACK_ToService();
                        sendNoThumbnailToService();
                        // Bandwidth is released only when the line grabber no longer needs it
                        // either.
                        if (!line_grabber_on) {
                            bandwidthType = -1;
                            processor.removeFromBandwidth(slot);
                        }
                    }
                }
                break;
            case SET_LINE_GRABBER_CONFIG:
                synchronized (this) {
                    log.info("analyzeRequest - SET_LINE_GRABBER_CONFIG "+cmd[2]+" "+cmd[3]+" "+
                                        cmd[4]+" "+cmd[5]);
                    line_grabber_config_wanted[0] = cmd[2];
                    line_grabber_config_wanted[1] = cmd[3];
                    line_grabber_config_wanted[2] = cmd[4];
                    line_grabber_config_wanted[3] = cmd[5];
                    // Zero seconds and zero rate mean off, the same pair
                    // sendNoLineGrabberToService reports.
                    if (cmd[2] == 0 && cmd[3] == 0) {
                        line_grabber_on = false;
                        if (!thumbnail_on) {
                            bandwidthType = -1;
                            processor.removeFromBandwidth(slot);
                        }
                    }
                    else {
                        bandwidthType = processor.bandwidthAvailable(slot);
                        switch (bandwidthType) {
                            case 100: {
                                line_grabber_on = true;
                            }
                            break;
                            default: {
                                send_ACK_ToService();
                                sendNoLineGrabberToService();
                                toReturn = false;
                            }
                            break;
                            case 300: {
                                line_grabber_on = true;
                                send_ACK_ToService();
                                send_LINE_GRABBER_CONFIG_ToService(mw.getMessage());
                                toReturn = false;
                                processor.addForBandwidth(slot);
                            }
                            break;
                        }
                    }
                }
                break;
            case SET_MP3_CONFIG:
                synchronized (this) {
                    log.info("analyzeRequest - SET_MP3_CONFIG "+cmd[2]+" "+cmd[3]+" "+
                                        cmd[4]+" "+cmd[5]);
                    // Only an enable is checked; cmd[2] of zero or below passes through unchanged.
                    if (cmd[2] > 0) {
                        // MP3 needs full bandwidth. Once it is granted, the slot leaves the shared
                        // queue, and an active line grabber is re-requested with its wanted
                        // segment count, because bandwidthType is now 100.
                        if (processor.getFullBandwidth(slot)) {
                            bandwidthType = 100;
                            mp3_on = true;
                            if (thumbnail_on) {processor.removeFromBandwidth(slot);}
                            if (line_grabber_on) {
                                MTDensiteMW toSend = getWrapperForLineGrabber();
                                sendMessageToDevice(toSend);
                            }
                        }
                        else {
                            send_ACK_ToService();
                            sendNoMP3ToService();
                            toReturn = false;
                        }
                    }
                }
                break;
        }
        if (toReturn) {ready = false;}
        return toReturn;
    }

    private boolean isReadyToSend() {
        return ready;
    }

    private void sendMessageToDevice(MTDensiteMW mw) {
        // While a let-through request awaits its ACK or NACK, sends are dropped without notice.
        if (ready) {processor.sendMessageToDevice(mw);}
    }

    public void analyzeResponse(MTDensiteMW mw) {
        int cmd_type = mw.getCommandType();
        switch (cmd_type) {
            case NACK:
            case ACK:
                ready = true;
            break;
            case THUMBNAIL_CONFIG:
                synchronized (this) {
                    log.info("analyzeResponse - THUMBNAIL_CONFIG ... "+slot);
                    byte[] x = mw.getMessage();
                    // While thumbnails are on, the enable byte and segment count in the reply
                    // array are replaced by the wanted values.
                    if (thumbnail_on) {
                        x[0] = thumbnail_config_wanted[0];
                        x[3] = thumbnail_config_wanted[3];
                    }
                    // Reply byte i maps to request byte i+2, e.g. x[1], the colour quality, lands
                    // in thumbnail_config[3].
                    thumbnail_config[3] = x[1];
                    thumbnail_config[4] = x[2];
                    thumbnail_config[6] = x[4];
                    update_SET_THUMBNAIL_CONFIG();
                }
            break;
            case LINE_GRABBER_CONFIG:
                synchronized (this) {
                    byte[] x = mw.getMessage();
                    // The length always comes from the reply; seconds and rate come from the
                    // wanted values while the line grabber is on.
                    line_grabber_config[4] = x[2];
                    if (line_grabber_on) {
                        x[0] = line_grabber_config_wanted[0];
                        x[1] = line_grabber_config_wanted[1];
                        x[3] = line_grabber_config_wanted[3];
                    }
                    line_grabber_config[2] = x[0];
                    line_grabber_config[3] = x[1];
                    update_SET_LINE_GRABBER_CONFIG();
                }
            break;
            case MP3_CONFIG:
                synchronized (this) {
                    byte[] x = mw.getMessage();
                    log.info("analyzeResponse - MP3_CONFIG received ... ");
                    // A zero first byte means MP3 is off: full bandwidth is given back, and if
                    // thumbnails or line grabbing remain on, the slot falls back to shared
                    // bandwidth and rejoins the shared queue.
                    if (x[0] == (byte)0) { // false
                        mp3_on = false;
                        bandwidthType = -1;
                        processor.removeFromFullBandwidth(slot);
                        if (thumbnail_on || line_grabber_on) {
                            bandwidthType = 300;
                            sendNoThumbnailToService();
                            processor.addForBandwidth(slot);
                        }
                    }
                    else {
                        // MP3 confirmed on: a running thumbnail stream is requested again.
                        if (thumbnail_on) {
                            MTDensiteMW toSend = getWrapperForThumbnail();
                            sendMessageToDevice(toSend);
                        }
                    }
                }
            break;
            case MP3:
                if (!mp3_on) {}
            break;
            case THUMBNAIL:
                // In shared mode a finished thumbnail either ends the segment or, with the line
                // grabber on, is followed by a line grabber request, so one segment fetches
                // thumbnail data and then line data.
                if (bandwidthType == 300) {
                    if (!line_grabber_on) {processor.segmentFinished(slot);}
                    else {
                        MTDensiteMW toSend = getWrapperForLineGrabber();
                        log.info("analyzeResponse - THUMBNAIL - ask for line grabber...");
                        sendMessageToDevice(toSend);
                    }
                }
            break;
            case LINE:
                log.info("analyzeResponse - LINE grabber slot "+slot+" "+(System.currentTimeMillis()));
                // Line data closes the shared-mode segment.
                if (bandwidthType == 300) {
                    processor.segmentFinished(slot);
                }
            break;
        }
    }

    /**
     * get_thumbnail_header has to be called periodically for every
     * device that should provide thumbnails or graphic line data
     */
    protected MTDensiteMW getWrapperForThumbnail() {
        // Byte 5, the segment count, is 0 with full bandwidth and 0xFF otherwise; callers get the
        // shared wrapper with its array patched in place.
        byte[] tmp = get_thumbnail_cmd.getMessage();
        tmp[5] = (bandwidthType == 100) ? (byte)0 : (byte)0xFF;
        return get_thumbnail_cmd;
    }

    protected MTDensiteMW getWrapperForLineGrabber() {
        byte[] tmp = get_line_grabber_cmd.getMessage();
        // Full bandwidth uses the wanted segment count; any other state uses 0xFF.
        tmp[5] = (bandwidthType == 100) ? line_grabber_config_wanted[3] : (byte)0xFF;
        return get_line_grabber_cmd;
    }

    /**
     * initializes get_thumbnail_cmd and get_line_grabber_cmd
     */
    protected void initWrappers() {
        // get_thumbnail_cmd
        get_thumbnail_cmd = new MTDensiteMW();
        get_thumbnail_cmd.setDestination(slot);
        byte[] cmd = new byte[7];
        // Bytes 0 and 1 encode SET_THUMBNAIL_CONFIG (0x1002).
        cmd[0] = (byte)0x10;
        cmd[1] = (byte)0x02;
        cmd[2] = (byte)0x01;    // datagramtype
        cmd[3] = (byte)0x01;    // priority
        cmd[4] = (byte)0x01;    // segment position
        cmd[5] = -1;            // no. of segments
        cmd[6] = (byte)0x00;
        get_thumbnail_cmd.setMessage(cmd);

        // get_line_grabber_cmd
        get_line_grabber_cmd = new MTDensiteMW();
        get_line_grabber_cmd.setDestination(slot);
        byte[] msg = new byte[7];
        msg[0] = (byte)0x10;
        // Bytes 0 and 1 encode SET_LINE_GRABBER_CONFIG (0x1006).
        msg[1] = (byte)0x06;
        msg[2] = (byte)0x00;
        msg[3] = (byte)50;
        msg[4] = (byte)0x01;
        msg[5] = -1;
        msg[6] = (byte)0x00;
        get_line_grabber_cmd.setMessage(msg);

    }

    /**
     * with shared bandwidth, requests the next thumbnail or line grabber
     * data from the device, or hands the segment back to the processor
     */
    public void work() {
        // Outside shared mode there is nothing to schedule, so the slot leaves the shared queue.
        if (bandwidthType == 300) {
            if (thumbnail_on) {
                MTDensiteMW toSend = getWrapperForThumbnail();
                // Thumbnails take precedence; while waiting for an ACK this sleeps 50 ms and keeps
                // the segment instead of calling segmentFinished.
                if (isReadyToSend()) {sendMessageToDevice(toSend);}
                else {
                    try {
                        Thread.sleep(50);
                    }
                    catch (Exception exc) {
                        log.warn("work - sleep interrupted");
                    }
                }
            }
            else if (line_grabber_on) {
                MTDensiteMW toSend = getWrapperForLineGrabber();
                byte[] bs = toSend.getMessage();
                log.info("work - ask for line grabber - "+bs[2]+" "+bs[3]+" "+bs[4]+" "+bs[5]);
                // Unlike the thumbnail case, a busy node hands the segment back at once.
                if (isReadyToSend()) {sendMessageToDevice(toSend);}
                else {
                    processor.segmentFinished(slot);
                }
            }
            else {processor.segmentFinished(slot);}
        }
        else {processor.removeFromBandwidth(slot);}
    }

    /**
     * A two-byte zero ACK from this slot, sent ahead of every locally built config reply.
     */
    protected void send_ACK_ToService() {
        MTDensiteMW mw = new MTDensiteMW();
        mw.setSource(slot);
        byte[] msg = new byte[2];
        msg[0] = 0x00;
        msg[1] = 0x00;
        mw.setMessage(msg);
        mw.setCommandType(ACK);
        processor.sendMessageToService(mw);
    }

    /**
     * Rebuilds the thumbnail wrapper from the stored settings with command type 100, the type
     * analyzeRequest lets through without decoding; getWrapperForThumbnail later overwrites byte
     * 5.
     */
    protected void update_SET_THUMBNAIL_CONFIG() {
        byte[] cmd = new byte[7];
        cmd[0] = (byte)0x10;
        cmd[1] = (byte)0x02;
        cmd[2] = (byte)0x01;    // datagramtype
        cmd[3] = thumbnail_config[3];   // LiveQuality (color)
        cmd[4] = thumbnail_config[4];   // BW-Quality (BW)
        cmd[5] = (byte)0xFF;    // number of segments
        cmd[6] = thumbnail_config[6];    // modus
        get_thumbnail_cmd.setCommandType(100);
        get_thumbnail_cmd.setMessage(cmd);
    }

    /**
     * Goes to the device through sendMessageToDevice, so it is sent only while ready holds, as it
     * does at construction.
     */
    protected void send_GET_THUMBNAIL_HEADER_ToService() {
        MTDensiteMW mw = new MTDensiteMW();
        mw.setDestination(slot);
        byte[] msg = new byte[2];
        msg[0] = (byte)0x10;
        msg[1] = (byte)0x03;
        mw.setMessage(msg);
        sendMessageToDevice(mw);
    }

    /**
     * data is a full SET request, two code bytes plus payload, and its byte 5 is rewritten from
     * 0xFF to 0; e.g. {0x10,0x02,1,q,b,0xFF,m} produces the reply {1,q,b,0,m}.
     */
    protected void send_THUMBNAIL_CONFIG_ToService(byte[] data) {
        MTDensiteMW mw = new MTDensiteMW();
        mw.setSource(slot);
        thumbnail_config[3] = data[3];
        thumbnail_config[4] = data[4];
        thumbnail_config[6] = data[6];
        update_SET_THUMBNAIL_CONFIG();

        if (data[5] == (byte)0xFF) {data[5] = 0;}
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

    /**
     * Reports thumbnails off by zeroing the enable byte while echoing the other wanted settings.
     */
    protected void sendNoThumbnailToService() {
        MTDensiteMW mw = new MTDensiteMW();
        mw.setSource(slot);
        byte[] msg = new byte[5];
        msg[0] = 0;
        msg[1] = thumbnail_config_wanted[1];
        msg[2] = thumbnail_config_wanted[2];
        msg[3] = thumbnail_config_wanted[3];
        msg[4] = thumbnail_config_wanted[4];
        mw.setCommandType(THUMBNAIL_CONFIG);
        mw.setMessage(msg);
        processor.sendMessageToService(mw);
    }

    /**
     * Six bytes, one fewer than initWrappers builds; byte 5 still exists for
     * getWrapperForLineGrabber to patch.
     */
    protected void update_SET_LINE_GRABBER_CONFIG() {
        byte[] cmd = new byte[6];
        cmd[0] = (byte)0x10;
        cmd[1] = (byte)0x06;
        cmd[2] = line_grabber_config[2];   // seconds
        cmd[3] = line_grabber_config[3];   // 1/7Hz
        cmd[4] = line_grabber_config[4];   // length
        cmd[5] = (byte)0xFF;    // no of segments
        get_line_grabber_cmd.setCommandType(100);
        get_line_grabber_cmd.setMessage(cmd);
    }

    /**
     * Stores seconds, rate and length, then echoes the four payload bytes with the segment count
     * unchanged.
     */
    protected void send_LINE_GRABBER_CONFIG_ToService(byte[] data) {
        MTDensiteMW mw = new MTDensiteMW();
        mw.setSource(slot);
        line_grabber_config[2] = data[2];
        line_grabber_config[3] = data[3];
        line_grabber_config[4] = data[4];
        update_SET_LINE_GRABBER_CONFIG();
        byte[] msg = new byte[4];
        msg[0] = data[2];
        msg[1] = data[3];
        msg[2] = data[4];
        msg[3] = data[5];
        mw.setCommandType(LINE_GRABBER_CONFIG);
        mw.setMessage(msg);
        processor.sendMessageToService(mw);
    }

    /**
     * Zero seconds and zero rate form the off state that analyzeRequest also tests for.
     */
    protected void sendNoLineGrabberToService() {
        MTDensiteMW mw = new MTDensiteMW();
        mw.setSource(slot);
        byte[] msg = new byte[4];
        msg[0] = 0;
        msg[1] = 0;
        msg[2] = line_grabber_config_wanted[2];
        msg[3] = line_grabber_config_wanted[3];
        mw.setCommandType(LINE_GRABBER_CONFIG);
        mw.setMessage(msg);
        processor.sendMessageToService(mw);
    }

    /**
     * All zeros; a zero byte 0 is the off value analyzeResponse checks for in MP3_CONFIG.
     */
    protected void sendNoMP3ToService() {
        MTDensiteMW mw = new MTDensiteMW();
        mw.setSource(slot);
        byte[] msg = new byte[4];
        msg[0] = msg[1] = msg[2] = msg[3] = 0;
        mw.setCommandType(MP3_CONFIG);
        mw.setMessage(msg);
        processor.sendMessageToService(mw);
    }

    /**
     * Value 2 sends the shared thumbnail wrapper with segment count 0, command type ACK and byte 2
     * set to 0 while thumbnails are on, otherwise 1 for slot 11 and 2 for other slots. Byte 2 and
     * the command type stay on the wrapper until an update_ method rebuilds it. Any other value
     * resends the header request.
     */
    public void test(int value) {
        if (value == 2) {
            MTDensiteMW toSend = getWrapperForThumbnail();
            byte[] cmd = toSend.getMessage();
            cmd[5] = 0;
            cmd[2] = (byte)((thumbnail_on)? 0 : (slot != (byte)11)? 2 : 1);
            toSend.setCommandType(ACK);
            sendMessageToDevice(toSend);
        }
        else {
            send_GET_THUMBNAIL_HEADER_ToService();
        }
    }
}
