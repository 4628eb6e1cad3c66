/*
 * Turns a serial byte stream into ASCII command packets, each ended by a carriage return, and acts
 * on them by their two-letter prefix. Label and tally commands become alarm dispatches keyed by
 * URIs from AndromedaURIGenerator under the agent's base URI. Color and brightness commands are
 * decoded and only logged. init must run first, because it fetches the dispatcher and sets
 * started; until then, and after stop, incoming data is ignored.
 */
package com.briberia.adapters.agent.andromeda;

import com.briberia.adapters.agent.spi.SerialAgent;
import com.briberia.commons.lang.ServiceException;
import com.briberia.monako.generic.alarms.AlarmDispatcher;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Map;

import org.apache.log4j.Logger;

public class AndromedaAgent extends SerialAgent {

    private static final Logger log = Logger.getLogger(AndromedaAgent.class);

    private static final String LABEL_SET = "ZD";
    private static final String TALLY_SET = "ZT";
    private static final String ADJUST_BRIGHTNESS = "ZB";
    private static final String SET_COLOR = "ZL";
    private static final String SET_BRIGHTNESS = "ZS";

    /**
     * Indexed by the color digit of a ZL packet, so '0' to '3' map to BLACK, GREEN, RED and AMBER.
     */
    private static final String[] COLOR_MAP = {"BLACK",
                                               "GREEN",
                                               "RED",
                                               "AMBER"
    };

    private AlarmDispatcher alarmDispatcher;
    protected boolean started;

    /**
     * Holds the bytes of an unfinished packet across calls, so a packet split over several reads
     * is still joined.
     */
    private StringBuffer buf = new StringBuffer();

    public void init(Map params) throws ServiceException {
        super.init(params);
        // Cached here because the handlers dispatch through this field.
        alarmDispatcher = getAlarmDispatcher();
        started = true;
        log.info("Andromeda agent started");
    }

    public synchronized void stop() {
        super.stop();
        started = false;
    }


    /**
     * Reads only what available() reports, so it never blocks waiting for more bytes.
     */
    public void dataAvaillable(InputStream in) {
        if (!started)
            return;
        try {
            if (log.isDebugEnabled()) log.debug("data available=" + in.available());
            while (in.available() > 0) {
                int i = in.read();
                if (i == -1) return;
                if (log.isDebugEnabled()) {
                    log.debug("Received: " + i + " (0x" + Integer.toHexString(i) + ")" +
                            (i >= 32 ? "  '" + (char) i + "'" : "") +
                            "  " + Integer.toBinaryString(i));
                }
                // A carriage return closes the packet and a fresh buffer starts the next one; line
                // feeds are dropped, so CR and CRLF endings both work.
                if (i == 0x0d) {
                    parse(buf.toString());
                    buf = new StringBuffer();
                    continue;
                }
                if (i == 0x0a) {
                    continue;
                } else {
                    buf.append((char) i);
                }
            }
        } catch (IOException ex) {
            log.error("Error while reading serial port", ex);
        }
    }

    /**
     * Prefixes that match no command are dropped without a log entry.
     */
    protected void parse(String packet) {
        try {

            if (packet.startsWith(LABEL_SET)) {
                handleLabelSet(packet);
            } else if(packet.startsWith(TALLY_SET)) {
                handleTallySet(packet);
            } else if(packet.startsWith(SET_COLOR)) {
                handleSetColor(packet);
            } else if(packet.startsWith(SET_BRIGHTNESS)) {
                handleSetBrightness(packet);
            } else if(packet.startsWith(ADJUST_BRIGHTNESS)) {
                handleAdjustBrightness(packet);
            }

        } catch (NumberFormatException ex) {
            // Logged as a char array so control characters in a bad packet stay visible.
            log.error("Could not parse message: " + Arrays.toString(packet.toCharArray()), ex);
        }

    }

    //	UMD
    private void handleLabelSet(String command) {

        // Example: "ZD0A3Hello" gives address 0x0A = 10, display digit 3 minus 1 = 2 and text
        // "Hello", sent to base#10_2_UMD.
        if (command.length() < 6)
            return;

        int address = Integer.parseInt(command.substring(2, 4), 16);
        // The display digit is one-based on the wire and zero-based in URIs; a digit of 0 gives
        // -1.
        int display = Integer.parseInt(command.substring(4, 5), 16) - 1;
        String text = command.substring(5);
        String uri = AndromedaURIGenerator.getInstance().getURI(getBaseURI(), address, display, AndromedaURIGenerator.UMD);

        alarmDispatcher.dispatch(uri, text);

        if (log.isDebugEnabled())
            log.debug("label command " + address + " " + display + " " + text);

    }


    private void handleTallySet(String command) {

        if (command.length() != 7)
            return;

        int address = Integer.parseInt(command.substring(2, 4), 16);
        int display = Integer.parseInt(command.substring(4, 5), 16) - 1;
        // Each tally digit only counts when it is exactly '1'; any other character selects the
        // second value. Example: "ZT0A310" sends 0x1E to the left tally and 0x0A to the right.
        byte leftAlarmVal = command.charAt(5) == '1' ? (byte) 0x1E : (byte) 0x0A;
        byte rightAlarmVal = command.charAt(6) == '1' ? (byte) 0x1E : (byte) 0x0A;

        String lefturi = AndromedaURIGenerator.getInstance().getURI(getBaseURI(), address, display, AndromedaURIGenerator.TALLY_L);
        String righturi = AndromedaURIGenerator.getInstance().getURI(getBaseURI(), address, display, AndromedaURIGenerator.TALLY_R);

        alarmDispatcher.dispatch(lefturi, leftAlarmVal);
        alarmDispatcher.dispatch(righturi, rightAlarmVal);
        
        if (log.isDebugEnabled()) {
        	log.debug("left tally command " + address + " " + display + " " + leftAlarmVal);
        	log.debug("right tally command " + address + " " + display + " " + rightAlarmVal);
        }


    }

    private void handleSetColor(String command) {

        if (command.length() != 8)
            return;

        // Here the display field is two hex digits, unlike the single digit in ZD and ZT packets.
        int monitor = Integer.parseInt(command.substring(2, 4), 16);
        int display = Integer.parseInt(command.substring(4, 6), 16);
        boolean isTally = (display & 0x80) != 0;
        String color = "BLACK";

        // A NUL at position 7 forces index 0; otherwise the digit at position 6 minus '0' is the
        // index, and anything outside 0 to 3 ends the method without logging.
        int colorIndex = command.charAt(7) != 0x00 ? command.charAt(6) - 0x30 : 0x00;
        if (!(colorIndex >= COLOR_MAP.length || colorIndex < 0))
            color = COLOR_MAP[colorIndex];
        else {
            return;
        }

        if (isTally) {
            // With the top bit set, the low bit picks the side (0 is left) and the middle bits
            // give the display. Example: 0x85 is the right tally, and (0x85 & 0x7F) >> 1 = 2.
            boolean tallyType = (display & 0x01) == 0;
            display = (display & 0x7F) >> 1;

            if (log.isDebugEnabled()) log.debug(((tallyType) ? "Left" : "Right") + " tally color " + display + " " + monitor + " " + color);
        } else {
            if (log.isDebugEnabled()) log.debug("Label color " + display + " " + monitor + " " + color);
        }


    }

    private void handleSetBrightness(String command) {

        if (command.length() != 7)
            return;

        int monitor = Integer.parseInt(command.substring(2, 4), 16);
        // 0x4c is ASCII 'L'. Example: "ZS0AL80" is tally brightness 0x80 = 128 on monitor 10.
        boolean isTally = command.charAt(4) == 0x4c;
        int brightness = Integer.parseInt(command.substring(5, 7), 16);

        if (isTally) {
            if (log.isDebugEnabled()) log.debug("Tally brightness ANY " + monitor + " " + brightness);
        } else {
            if (log.isDebugEnabled()) log.debug("Label brightness ANY " + monitor + " " + brightness);
        }


    }

    private void handleAdjustBrightness(String command) {

        if (command.length() != 6)
            return;

        int monitor = Integer.parseInt(command.substring(2, 4), 16);
        int display = Integer.parseInt(command.substring(4, 5), 16) - 1;
        // 0x2b is ASCII '+'; any other character means a step of -1. Example: "ZB0A3+" gives
        // monitor 10, display 2, +1.
        int value = command.charAt(5) == 0x2b ? 1 : -1;

        if (log.isDebugEnabled()) log.debug("Label brightness adjust " + display + " " + monitor + " " + value);


        if (log.isDebugEnabled()) log.debug("Tallies brightness adjust " + display + " " + monitor + " " + value);

    }


}
