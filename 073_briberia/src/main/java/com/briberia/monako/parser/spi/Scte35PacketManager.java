/*
 * Tracks decoded SCTE-35 splice information packets and turns them into the status bytes and text
 * fields of a Scte35Data record. A caller first passes the current packet to setScte35Packet.
 * processScte35Data then stamps it with receive times, records its encryption state and command
 * type, queues splice inserts, and formats unsupported, null and time-signal commands together
 * with their descriptors. processTimeouts, called on its own schedule, detects stream loss, ages
 * each command type's received status, and moves the earliest queued splice insert through break
 * start and end. Status bytes are 0 or 1, or 2 after loss or reset; reset clears texts, queues and
 * timers so detection starts again.
 */
package com.briberia.monako.parser.spi;

import com.briberia.commons.util.MicroTimer;
import com.briberia.monako.data.entity.Scte35Data;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Holds state across calls: system times, the last two PCR values, two splice-insert queues and
 * per-command receive times. No member is synchronized.
 */
public class Scte35PacketManager {

    /**
     * Debug output throughout is built only when debug logging is enabled, so the string
     * concatenations cost nothing otherwise.
     */
    private final Log log = LogFactory.getLog(Scte35PacketManager.class);
    /**
     * Number of 90 kHz clock ticks in one second, used to turn PTS, PCR and break durations into
     * seconds or milliseconds.
     */
    public static final long TICKS_90KHz = 90000;

    /**
     * Splice command types, compared against the packet's getSplice_command_type value in
     * processScte35Data and as keys of scte35CommandMap in processTimeouts.
     */
    public static final int SPLICE_NULL = 0x00;
    public static final int SPLICE_INSERT = 0x05;
    public static final int TIME_SIGNAL = 0x06;
    public static final int UNSUPPORTED_COMMAND = 0x07;

    /**
     * Descriptor tags, matched against each entry of the packet's getSpliceDescriptorList in
     * processDescriptors.
     */
    public static final int AVAIL_DESCRIPTOR = 0x00;
    public static final int DTMF_DESCRIPTOR = 0x1;
    public static final int SEGMENTATION_DESCRIPTOR = 0x02;

    /**
     * System time of the last packet handed to processScte35Data. Zero means no packet has arrived
     * since construction or reset, and processTimeouts then measures loss from the activation time
     * instead.
     */
    private long packetReceivedSystemTime = 0;
    /**
     * Set at the start of every processTimeouts call and reused by processSpliceBreak to measure
     * how long a queued packet has been waiting.
     */
    private long currentScte35SystemTime = 0;
    /**
     * Set once, on the first processTimeouts call after construction or reset, while
     * scte35FirstActivation is true.
     */
    private long scte35StreamActivationTime = 0;
    /**
     * The last two PCR values seen. They are compared to detect a decrease, which promotes pending
     * splice inserts to the priority queue.
     */
    private long current_pcrTime = 0;
    private long prev_prcTime = 0;
    private boolean scte35FirstActivation = true;
    /**
     * A single Calendar, reused for every local-time conversion. Its fields follow the default
     * time zone.
     */
    private Calendar cal = Calendar.getInstance();

    /**
     * The packet processScte35Data works on. It must be set through setScte35Packet before that
     * method is called, or the first getter call fails with a NullPointerException.
     */
    private Scte35InfoPacket scte35InfoPacket;

    /**
     * Splice inserts received since the last PCR decrease. Entries stay queued until
     * processSpliceBreak reports them finished or alarms are deactivated.
     */
    private List<Scte35InfoPacket> scte35InfoSpliceInsertToProcess = new ArrayList<Scte35InfoPacket>();
    /**
     * Splice inserts carried over when the PCR decreased. getNextSpliceInsert serves these before
     * scte35InfoSpliceInsertToProcess.
     */
    private List<Scte35InfoPacket> scte35InfoSpliceInsertPriority = new ArrayList<Scte35InfoPacket>();
    /**
     * Maps each unencrypted command type to the system time its latest packet arrived. A repeat of
     * the same type overwrites the time, so the timeout restarts.
     */
    private Map<Integer, Long> scte35CommandMap = new HashMap<Integer, Long>();
    /**
     * The splice insert chosen by the latest processTimeouts call. It stays null when both queues
     * are empty.
     */
    private Scte35InfoPacket currentScte35SpliceInsertPaquet = null;

    /**
     * Package-private, so instances can only be created from within
     * com.briberia.monako.parser.spi.
     */
    Scte35PacketManager() {
    }

    public void setScte35Packet(Scte35InfoPacket scte35InfoPacket) {
        this.scte35InfoPacket = scte35InfoPacket;
    }

    /**
     * Handles one packet: it records timing, reacts to a PCR decrease and dispatches on command
     * type. Alarm statuses and break progress are updated later, by processTimeouts.
     */
    public void processScte35Data(Scte35Data newData, long timestamp) {
        packetReceivedSystemTime = (long) MicroTimer.queryTimer();
        prev_prcTime = current_pcrTime;
        current_pcrTime = scte35InfoPacket.getPcr_time();
        // A lower PCR than last time moves everything pending into the priority queue. Earlier
        // priority entries are dropped first by the clear. For example, PCR 500 after 900 with two
        // queued inserts leaves those two as the only priority entries and an empty process queue.
        if (prev_prcTime > current_pcrTime) {
            scte35InfoSpliceInsertPriority.clear();
            if (!scte35InfoSpliceInsertToProcess.isEmpty()) {
                scte35InfoSpliceInsertPriority.addAll(scte35InfoSpliceInsertToProcess);
            }
            scte35InfoSpliceInsertToProcess.clear();
        }
        // Every packet is stamped, including ones that are not splice info sections. The loss
        // timer therefore resets even when nothing else is recorded.
        scte35InfoPacket.setPacketReceivedSystemTime(packetReceivedSystemTime);
        scte35InfoPacket.setCurrentCalendarTime(timestamp);

        if (scte35InfoPacket.isScte35SpliceInfoSection()) {
            if (log.isDebugEnabled()) {
                log.debug("RECEIVED SCTE35 NEW FIFO PACKET");
            }

            // The encryption status is written for every splice info section. The command itself
            // is only examined for unencrypted packets; encrypted ones set status 1 and stop
            // there.
            if (scte35InfoPacket.getEncryptedPacket() == 0) {
                newData.setScte35MessageEncryptedStatus((byte) 0);
            } else {
                if (log.isDebugEnabled()) {
                    log.debug("The Scte35 Packet is Encrypted");
                }
                newData.setScte35MessageEncryptedStatus((byte) 1);
            }

            if (scte35InfoPacket.getEncryptedPacket() == 0) {
                scte35CommandMap.put(scte35InfoPacket.getSplice_command_type(), packetReceivedSystemTime);

                if (scte35InfoPacket.getSplice_command_type() == SPLICE_INSERT) {
                    if (log.isDebugEnabled()) {
                        log.debug("We received an Splice Insert");
                    }
                    // contains relies on the packet's equals, so handing the same packet object in
                    // again does not queue it twice.
                    if (!scte35InfoSpliceInsertToProcess.contains(scte35InfoPacket)) {
                        scte35InfoSpliceInsertToProcess.add(scte35InfoPacket);
                    }

                } else if (scte35InfoPacket.getSplice_command_type() == UNSUPPORTED_COMMAND) {
                    if (log.isDebugEnabled()) {
                        log.debug("We received an UnupportedCommand");
                    }
                    processUnsupportedReceived(scte35InfoPacket, newData);
                    processDescriptors(scte35InfoPacket, newData);

                } else if (scte35InfoPacket.getSplice_command_type() == SPLICE_NULL) {
                    if (log.isDebugEnabled()) {
                        log.debug("We received a Splice Null");
                    }
                    processDescriptors(scte35InfoPacket, newData);

                } else if (scte35InfoPacket.getSplice_command_type() == TIME_SIGNAL) {
                    if (log.isDebugEnabled()) {
                        log.debug("We received a Time Signal");
                    }
                    processTimeSignalReceived(scte35InfoPacket, newData);
                    processDescriptors(scte35InfoPacket, newData);
                }
            }
        }
    }

    /**
     * Runs on each timer tick. It decides whether SCTE-35 is present, ages command statuses, and
     * advances at most one queued splice insert per call. Loss deactivates every alarm and empties
     * all queues instead.
     */
    public void processTimeouts(Scte35Data newData, long timestamp) {
        currentScte35SystemTime = (long) MicroTimer.queryTimer();
        boolean deactivateScte35Alarms = false;
        // The first call after construction or reset anchors the loss timer. For example, with
        // activation at 1000, a loss timeout of 5000 and no packet yet, a call at 7000 gives 6000
        // > 5000, so presence becomes 1.
        if (scte35FirstActivation) {
            scte35StreamActivationTime = currentScte35SystemTime;
            scte35FirstActivation = false;
        }

        if (packetReceivedSystemTime == 0) {
            if (currentScte35SystemTime - scte35StreamActivationTime > newData.getScte35LossTimeout()) {
                newData.setScte35Presence((byte) 1);
                deactivateScte35Alarms = true;
                if (log.isDebugEnabled()) {
                    log.debug("SCTE35 Loss, we didn't receive any scte35 packets for the last" + Integer.toString(newData.getScte35LossTimeout()));
                }
            } else {
                newData.setScte35Presence((byte) 0);
                deactivateScte35Alarms = false;
            }
        } else if (currentScte35SystemTime - packetReceivedSystemTime > newData.getScte35LossTimeout()) {
            newData.setScte35Presence((byte) 1);
            deactivateScte35Alarms = true;
            if (log.isDebugEnabled()) {
                log.debug("SCTE35 Loss, we didn't receive any scte35 packets for the last " +
                        Integer.toString(newData.getScte35LossTimeout()));
            }
        } else {
            newData.setScte35Presence((byte) 0);
            deactivateScte35Alarms = false;
        }

        // Presence is fine, so statuses left at 2 by an earlier loss return to 0 before the
        // per-command aging below sets them to 0 or 1.
        if (deactivateScte35Alarms == false) {
            activateAllAlarms(newData);
            // Process OTHER COMMANDS
            if (!scte35CommandMap.isEmpty()) {
                // An explicit iterator is used so that expired entries can be removed while
                // walking the map. A plain for-each loop would throw
                // ConcurrentModificationException on removal.
                Iterator<Map.Entry<Integer, Long>> iterator = scte35CommandMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<Integer, Long> thisCommand = iterator.next();
                    Integer command = thisCommand.getKey();
                    Long commandTimeout = thisCommand.getValue();

                    if (command.intValue() == SPLICE_INSERT) {
                        // A command type reads 1 while its last arrival is within its own timeout.
                        // Once older, it reads 0 and is dropped from the map, so it is not checked
                        // again until the next packet of that type arrives.
                        if (currentScte35SystemTime - commandTimeout > newData.getSpliceReceivedTimeout()) {
                            newData.setSpliceReceivedStatus((byte) 0);
                            iterator.remove();
                        } else {
                            newData.setSpliceReceivedStatus((byte) 1);
                        }
                    } else if (command.intValue() == UNSUPPORTED_COMMAND) {
                        if (currentScte35SystemTime - commandTimeout > newData.getUnsupportedReceivedTimeout()) {
                            newData.setUnsupportedReceivedStatus((byte) 0);
                            iterator.remove();
                        } else {
                            newData.setUnsupportedReceivedStatus((byte) 1);
                        }
                    } else if (command.intValue() == SPLICE_NULL) {
                        if (currentScte35SystemTime - commandTimeout > newData.getSpliceNullReceivedTimeout()) {
                            newData.setSpliceNullReceivedStatus((byte) 0);
                            iterator.remove();
                        } else {
                            newData.setSpliceNullReceivedStatus((byte) 1);
                        }
                    } else if (command.intValue() == TIME_SIGNAL) {
                        if (currentScte35SystemTime - commandTimeout > newData.getTimeSignalReceivedTimeout()) {
                            newData.setTimeSignalReceivedStatus((byte) 0);
                            iterator.remove();
                        } else {
                            newData.setTimeSignalReceivedStatus((byte) 1);
                        }
                    }
                }
            }

            // The chosen packet is not taken off its queue here. It is reprocessed on every call,
            // and its texts rewritten, until processSpliceBreak returns true.
            currentScte35SpliceInsertPaquet = getNextSpliceInsert();
            if (currentScte35SpliceInsertPaquet != null) {
                processSpliceInsert(currentScte35SpliceInsertPaquet, newData);
                boolean removeScte35InfoPacket = processSpliceBreak(currentScte35SpliceInsertPaquet, newData);
                processDescriptors(currentScte35SpliceInsertPaquet, newData);

                // The packet is removed from whichever queue getNextSpliceInsert took it from,
                // checking the priority queue first.
                if (removeScte35InfoPacket) {
                    if (scte35InfoSpliceInsertPriority.contains(currentScte35SpliceInsertPaquet)) {
                        scte35InfoSpliceInsertPriority.remove(currentScte35SpliceInsertPaquet);
                    } else {
                        scte35InfoSpliceInsertToProcess.remove(currentScte35SpliceInsertPaquet);
                    }
                }
            }
        } else {
            deactivateAllAlarms(newData);
        }
    }

    /**
     * Fills the splice-insert text fields from one packet. The direction, ids, scheduled local
     * time, duration and summary message are all recomputed on each call.
     */
    private void processSpliceInsert(Scte35InfoPacket scte35InfoPacket, Scte35Data newData) {
        if (scte35InfoPacket.getOut_of_network_indicator() == 1) {
            newData.setSpliceInsertDirection(("OUT"));
        } else {
            newData.setSpliceInsertDirection(("IN"));
        }

        // %04X pads to at least four upper-case hex digits. For example, event id 26 becomes
        // 0x001A; values above 0xFFFF print in full.
        newData.setSpliceInsertEventID(String.format("0x%04X", scte35InfoPacket.getSplice_event_id()));
        newData.setSpliceInsertPID((String.format("0x%04X", scte35InfoPacket.getUnique_program_id())));

        String durationTextStatus = getSplicePtsLocalTimeTextStatus(scte35InfoPacket, newData);
        newData.setSplicePtsLocalTime(durationTextStatus);

        // The break duration in ticks is divided by 90000 to get seconds. For example, 2700000
        // ticks gives 30.00, shown as "30.00 AUTO" when auto return is set; with no duration flag
        // the field is empty.
        if (scte35InfoPacket.getDuration_flag() == 1) {
            float spliceDuration = (float) scte35InfoPacket.getDuration_break() / Scte35PacketManager.TICKS_90KHz;
            if (scte35InfoPacket.getAuto_return() == 1) {
                newData.setSpliceInsertDuration((String.format("%.2f AUTO", spliceDuration)));
            } else {
                newData.setSpliceInsertDuration((String.format("%.2f", spliceDuration)));
            }
        } else {
            newData.setSpliceInsertDuration((String.format("")));
        }

        String spliceInsertMessage = getSpliceInsertMessage(scte35InfoPacket);
        newData.setSpliceInsertMessage(spliceInsertMessage);
    }

    /**
     * Builds the one-line summary of a splice insert. It returns null for a null packet, and
     * reports a break duration of 0.00 when the duration flag is clear.
     */
    private String getSpliceInsertMessage(Scte35InfoPacket scte35InfoPacket) {
        String message = null;
        String direction = null;
        float breakDuration = 0;

        if (scte35InfoPacket != null) {

            if (scte35InfoPacket.getOut_of_network_indicator() == 1) {
                direction = "OUT";
            } else {
                direction = "IN";
            }
            if (scte35InfoPacket.getDuration_flag() == 1) {
                breakDuration = (float) scte35InfoPacket.getDuration_break() / Scte35PacketManager.TICKS_90KHz;
            } else {
                breakDuration = 0;
            }

            message = String.format(
                    "Event=0x%04X, Cancel=%d, Direction=%s, Break Duration=%.2f, Auto Return Flag=%d,"
                            + " ProgramID=0x%04X, Avail Number=%d, Avails Expected=%d",
                    scte35InfoPacket.getSplice_event_id(), scte35InfoPacket.getSplice_event_cancel_indicator(), direction, breakDuration,
                    scte35InfoPacket.getAuto_return(), scte35InfoPacket.getUnique_program_id(),
                    scte35InfoPacket.getAvail_num(), scte35InfoPacket.getAvails_expected());
        }
        return message;

    }

    /**
     * Returns the wall-clock time, as HH:mm:ss, at which the splice should take effect. The time
     * is derived from the packet's calendar time plus the PTS-to-PCR distance.
     */
    private String getSplicePtsLocalTimeTextStatus(Scte35InfoPacket scte35InfoPacket, Scte35Data newData) {
        String durationTextStatus = null;
        long spliceTime = 0;
        long deltaToReachTime = 0;

        // With no time specified, the distance to the splice point is treated as zero.
        // Non-immediate splices then show the receive time itself.
        if (scte35InfoPacket.getTime_specified_flag() == 1) {
            spliceTime = (scte35InfoPacket.getPts_time() + scte35InfoPacket.getPts_adjustement());
            deltaToReachTime = spliceTime - scte35InfoPacket.getPcr_time();
        } else {
            spliceTime = 0;
            deltaToReachTime = 0;
        }

        // Together, the two halves amount to an immediate flag of 1 with an indicator of either 1
        // or 0. The splice takes effect at the packet's calendar time.
        if (((scte35InfoPacket.getOut_of_network_indicator() == 1) && (scte35InfoPacket.getSplice_immediate_flag() == 1))
                || ((scte35InfoPacket.getOut_of_network_indicator() == 0) && (scte35InfoPacket.getSplice_immediate_flag() == 1))) {
            cal.setTimeInMillis(scte35InfoPacket.getCurrentCalendarTime());
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int minute = cal.get(Calendar.MINUTE);
            int second = cal.get(Calendar.SECOND);
            durationTextStatus = String.format("%02d:%02d:%02d", hour, minute, second);

        } else if (((scte35InfoPacket.getOut_of_network_indicator() == 0) && (scte35InfoPacket.getSplice_immediate_flag() == 0))
                || ((scte35InfoPacket.getOut_of_network_indicator() == 1) && (scte35InfoPacket.getSplice_immediate_flag() == 0)
                && (deltaToReachTime >= 0))) {
            // 90 kHz ticks converted to milliseconds
            long current = scte35InfoPacket.getCurrentCalendarTime() + (long) (deltaToReachTime / (TICKS_90KHz / 1000.0F));
            cal.setTimeInMillis(current);
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int minute = cal.get(Calendar.MINUTE);
            int second = cal.get(Calendar.SECOND);
            durationTextStatus = String.format("%02d:%02d:%02d", hour, minute, second);
        } else if (deltaToReachTime < 0) {
            // Reached only for an out-of-network, non-immediate splice whose point lies before the
            // PCR. Flag combinations outside 0 and 1 fall through every branch and return null.
            durationTextStatus = String.format("Error");
        }
        return durationTextStatus;
    }

    /*
     * Starts or ends the splice break once the splice point (in 90 kHz ticks) has been reached.
     * Returns true when the packet no longer needs processing.
     */
    private boolean processSpliceBreak(Scte35InfoPacket scte35InfoPacket, Scte35Data newData) {
        long elapsedTimeSincelastScte35 = 0;
        long splicePointTime = 0;
        long deltaToReachSplicePointTime = 0;
        long deltaToReachSplicePointTimeWithDuration = 0;
        boolean removeScte35InfoPacket = false;

        if (scte35InfoPacket != null) {
            // The factor of 90 treats the system-time difference as milliseconds, at 90 ticks per
            // millisecond, so it can be compared with tick distances. For example, 1000 ms waiting
            // gives 90,000 ticks.
            elapsedTimeSincelastScte35 = ((currentScte35SystemTime - scte35InfoPacket.getPacketReceivedSystemTime()) * 90);

            if (scte35InfoPacket.getTime_specified_flag() == 1) {
                splicePointTime = scte35InfoPacket.getPts_time() + scte35InfoPacket.getPts_adjustement();
                // The tick distance from the packet's PCR to its splice point. For example, PTS
                // 1,000,000 with adjustment 0 and PCR 910,000 gives 90,000 ticks, so the break
                // starts once the packet has waited 1000 ms.
                deltaToReachSplicePointTime = splicePointTime - scte35InfoPacket.getPcr_time();

                if (scte35InfoPacket.getDuration_flag() == 1) {
                    deltaToReachSplicePointTimeWithDuration = splicePointTime + scte35InfoPacket.getDuration_break() - scte35InfoPacket.getPcr_time();
                }
            } else {
                splicePointTime = 0;
                deltaToReachSplicePointTime = 0;
                // With no time specified, the end of the break is measured from the receive time
                // alone, as the full duration.
                deltaToReachSplicePointTimeWithDuration = (scte35InfoPacket.getDuration_flag() == 1) ? scte35InfoPacket.getDuration_break() : 0;
            }

            if (currentScte35SystemTime != 0) {
                // A packet goes through two stages. First it starts or ends a break at its splice
                // point. If it started a break that has a duration, startAutoReturn makes later
                // calls wait for splice point plus duration, then end the break and force the
                // direction to IN.
                if (scte35InfoPacket.isStartAutoReturn() == false) {
                    // An out-of-network packet starts the break if it is immediate, or if its
                    // non-negative distance has elapsed. Without a time specified the distance is
                    // 0, so it starts at once.
                    if (((scte35InfoPacket.getOut_of_network_indicator() == 1) && (scte35InfoPacket.getSplice_immediate_flag() == 1)) ||
                            ((scte35InfoPacket.getOut_of_network_indicator() == 1) && (scte35InfoPacket.getSplice_immediate_flag() == 0)
                                    && (deltaToReachSplicePointTime <= elapsedTimeSincelastScte35)
                                    && (deltaToReachSplicePointTime >= 0))) {
                        if (log.isDebugEnabled()) {
                            log.debug("START BREAK : Out of Network");
                        }
                        newData.setSpliceBreakStatus((byte) 1);

                        // With a duration, the packet stays queued so that the auto-return stage
                        // can end the break later. Without one, it is finished as soon as the
                        // break starts.
                        if (scte35InfoPacket.getDuration_flag() == 1) {
                            scte35InfoPacket.setStartAutoReturn(true);
                        } else {
                            removeScte35InfoPacket = true;
                        }

                    } else if (((scte35InfoPacket.getOut_of_network_indicator() == 0) && (scte35InfoPacket.getSplice_immediate_flag() == 1)) ||
                            ((scte35InfoPacket.getOut_of_network_indicator() == 0) && (scte35InfoPacket.getSplice_immediate_flag() == 0)
                                    && (deltaToReachSplicePointTime <= elapsedTimeSincelastScte35)
                                    && (deltaToReachSplicePointTime >= 0)
                                    && (scte35InfoPacket.getTime_specified_flag() == 1))) {
                        if (log.isDebugEnabled()) {
                            log.debug("END BREAK : In of Network");
                        }
                        newData.setSpliceBreakStatus((byte) 0);
                        removeScte35InfoPacket = true;
                    }
                } else {
                    if ((scte35InfoPacket.getDuration_flag() == 1) &&
                            (deltaToReachSplicePointTimeWithDuration <= elapsedTimeSincelastScte35)
                            && (deltaToReachSplicePointTimeWithDuration >= 0)) {
                        if (log.isDebugEnabled()) {
                            log.debug("END BREAK after duration : In of Network");
                        }
                        newData.setSpliceBreakStatus((byte) 0);
						newData.setSpliceInsertDirection("IN");
                        removeScte35InfoPacket = true;
                    }
                }

                // A splice point or return point already behind the packet's own PCR can never be
                // reached by the elapsed count, so the packet is dropped. This check also applies
                // to packets that just started a break.
                if ((deltaToReachSplicePointTimeWithDuration < 0) || (deltaToReachSplicePointTime < 0)) {
                    removeScte35InfoPacket = true;
                }
            }
        }

        return removeScte35InfoPacket;
    }

    /**
     * Peeks at the queue head without removing it. Each call sorts the queue in place with the
     * packet's Scte35OrderedByPtsTime comparator, so the chosen element follows that ordering.
     */
    private Scte35InfoPacket getNextSpliceInsert() {
        Scte35InfoPacket scte35SpliceInsert = null;

        if (!scte35InfoSpliceInsertPriority.isEmpty()) {
            Collections.sort(scte35InfoSpliceInsertPriority, new Scte35InfoPacket.Scte35OrderedByPtsTime());
            scte35SpliceInsert = scte35InfoSpliceInsertPriority.get(0);

        } else if (!scte35InfoSpliceInsertToProcess.isEmpty()) {
            Collections.sort(scte35InfoSpliceInsertToProcess, new Scte35InfoPacket.Scte35OrderedByPtsTime());
            scte35SpliceInsert = scte35InfoSpliceInsertToProcess.get(0);
        }

        return scte35SpliceInsert;
    }

    /**
     * Formats the raw command bytes two ways. For example, values 0x41 and 0x42 give hex "41:42"
     * and ASCII "AB". The array must hold at least splice_command_length entries.
     */
    private void processUnsupportedReceived(Scte35InfoPacket scte35InfoPacket, Scte35Data newData) {
        String messageHex = "";
        String messageAscii = "";

        int[] unsupportedCommandMessage = scte35InfoPacket.getUnsupportedCommandMessage();
        for (int i = 0; i < scte35InfoPacket.getSplice_command_length(); i++) {
            messageHex += String.format("%02X", unsupportedCommandMessage[i]);
            char chAscii = (char) unsupportedCommandMessage[i];
            messageAscii += chAscii;
            if (i < scte35InfoPacket.getSplice_command_length() - 1) {
                messageHex += ":";
            }
        }

        newData.setUnsupportedCommandMessageHex(messageHex);
        newData.setUnsupportedCommandMessageAscii(messageAscii);
    }

    private void processTimeSignalReceived(Scte35InfoPacket scte35InfoPacket, Scte35Data newData) {
        String message = null;
        // Integer division truncates PTS to whole seconds. For example, 900,000 ticks gives "10",
        // and 989,999 also gives "10".
        long time = scte35InfoPacket.getPts_time() / TICKS_90KHz;
        message = String.format("%d", time);
        newData.setSpliceTime(message);
    }

    /**
     * Each listed tag triggers its handler, but every handler reads the same packet fields. A tag
     * listed twice simply rewrites the same output.
     */
    private void processDescriptors(Scte35InfoPacket scte35InfoPacket, Scte35Data newData) {
        for (Integer spliceDescriptor : scte35InfoPacket.getSpliceDescriptorList()) {
            if (spliceDescriptor.intValue() == AVAIL_DESCRIPTOR) {
                processAvailDescriptor(scte35InfoPacket, newData);
            }
            if (spliceDescriptor.intValue() == DTMF_DESCRIPTOR) {
                processDTMFDescriptor(scte35InfoPacket, newData);
            }
            if (spliceDescriptor.intValue() == SEGMENTATION_DESCRIPTOR) {
                processSegmentationDescriptor(scte35InfoPacket, newData);
            }
        }
    }

    private void processAvailDescriptor(Scte35InfoPacket scte35InfoPacket, Scte35Data newData) {
        if (log.isDebugEnabled()) {
            log.debug("Received an Avail Descriptor");
        }

        String message = null;
        // The id is shown as hex padded to four digits, as with the event ids.
        message = String.format("0x%04X", scte35InfoPacket.getProvider_avail_id());
        newData.setProviderAvailID(message);
    }

    private void processDTMFDescriptor(Scte35InfoPacket scte35InfoPacket, Scte35Data newData) {
        if (log.isDebugEnabled()) {
            log.debug("Received DTMF Descriptors count : " +
                    Integer.toString(scte35InfoPacket.getDtmfSequenceList().size()));
        }

        // The list must not be empty; otherwise get(size - 1) throws IndexOutOfBoundsException.
        // Only its last entry is reported as the last sequence received.
        List<String> dtmfStringList = scte35InfoPacket.getDtmfSequenceList();
        newData.setLastDTMFSequenceReceived(dtmfStringList.get(dtmfStringList.size() - 1));

        for (String dtmfString : scte35InfoPacket.getDtmfSequenceList()) {
            // Matching ignores case because both sides are upper-cased. IN sequences are tested
            // before OUT, and breaks in order from 1 to 8, so only the first match sets a status.
            // A string configured as both IN and OUT always clears the break to 0.
            dtmfString = dtmfString.toUpperCase();
            if (dtmfString.equals(newData.getDtmfBreak1SequenceIn().toUpperCase())) {
                newData.setDtmfBreak1Status((byte) 0);
                if (log.isDebugEnabled()) {
                    log.debug("DTMF SEQUENCE 1 IN : " + newData.getDtmfBreak1SequenceIn());
                }

            } else if (dtmfString.equals(newData.getDtmfBreak2SequenceIn().toUpperCase())) {
                newData.setDtmfBreak2Status((byte) 0);
                if (log.isDebugEnabled()) {
                    log.debug("DTMF SEQUENCE 2 IN : " + newData.getDtmfBreak2SequenceIn());
                }

            } else if (dtmfString.equals(newData.getDtmfBreak3SequenceIn().toUpperCase())) {
                newData.setDtmfBreak3Status((byte) 0);
                if (log.isDebugEnabled()) {
                    log.debug("DTMF SEQUENCE 3 IN : " + newData.getDtmfBreak3SequenceIn());
                }

            } else if (dtmfString.equals(newData.getDtmfBreak4SequenceIn().toUpperCase())) {
                newData.setDtmfBreak4Status((byte) 0);
                if (log.isDebugEnabled()) {
                    log.debug("DTMF SEQUENCE 4 IN : " + newData.getDtmfBreak4SequenceIn());
                }

            } else if (dtmfString.equals(newData.getDtmfBreak5SequenceIn().toUpperCase())) {
                newData.setDtmfBreak5Status((byte) 0);
                if (log.isDebugEnabled()) {
                    log.debug("DTMF SEQUENCE 5 IN : " + newData.getDtmfBreak5SequenceIn());
                }

            } else if (dtmfString.equals(newData.getDtmfBreak6SequenceIn().toUpperCase())) {
                newData.setDtmfBreak6Status((byte) 0);
                if (log.isDebugEnabled()) {
                    log.debug("DTMF SEQUENCE 6 IN : " + newData.getDtmfBreak6SequenceIn());
                }

            } else if (dtmfString.equals(newData.getDtmfBreak7SequenceIn().toUpperCase())) {
                newData.setDtmfBreak7Status((byte) 0);
                if (log.isDebugEnabled()) {
                    log.debug("DTMF SEQUENCE 7 IN : " + newData.getDtmfBreak7SequenceIn());
                }

            } else if (dtmfString.equals(newData.getDtmfBreak8SequenceIn().toUpperCase())) {
                newData.setDtmfBreak8Status((byte) 0);
                if (log.isDebugEnabled()) {
                    log.debug("DTMF SEQUENCE 8 IN : " + newData.getDtmfBreak8SequenceIn());
                }

            } else if (dtmfString.equals(newData.getDtmfBreak1SequenceOut().toUpperCase())) {
                newData.setDtmfBreak1Status((byte) 1);
                if (log.isDebugEnabled()) {
                    log.debug("DTMF SEQUENCE 1 OUT : " + newData.getDtmfBreak1SequenceOut());
                }

            } else if (dtmfString.equals(newData.getDtmfBreak2SequenceOut().toUpperCase())) {
                newData.setDtmfBreak2Status((byte) 1);
                if (log.isDebugEnabled()) {
                    log.debug("DTMF SEQUENCE 2 OUT : " + newData.getDtmfBreak2SequenceOut());
                }

            } else if (dtmfString.equals(newData.getDtmfBreak3SequenceOut().toUpperCase())) {
                newData.setDtmfBreak3Status((byte) 1);
                if (log.isDebugEnabled()) {
                    log.debug("DTMF SEQUENCE 3 OUT : " + newData.getDtmfBreak3SequenceOut());
                }

            } else if (dtmfString.equals(newData.getDtmfBreak4SequenceOut().toUpperCase())) {
                newData.setDtmfBreak4Status((byte) 1);
                if (log.isDebugEnabled()) {
                    log.debug("DTMF SEQUENCE 4 OUT : " + newData.getDtmfBreak4SequenceOut());
                }

            } else if (dtmfString.equals(newData.getDtmfBreak5SequenceOut().toUpperCase())) {
                newData.setDtmfBreak5Status((byte) 1);
                if (log.isDebugEnabled()) {
                    log.debug("DTMF SEQUENCE 5 OUT : " + newData.getDtmfBreak5SequenceOut());
                }

            } else if (dtmfString.equals(newData.getDtmfBreak6SequenceOut().toUpperCase())) {
                newData.setDtmfBreak6Status((byte) 1);
                if (log.isDebugEnabled()) {
                    log.debug("DTMF SEQUENCE 6 OUT : " + newData.getDtmfBreak6SequenceOut());
                }

            } else if (dtmfString.equals(newData.getDtmfBreak7SequenceOut().toUpperCase())) {
                newData.setDtmfBreak7Status((byte) 1);
                if (log.isDebugEnabled()) {
                    log.debug("DTMF SEQUENCE 7 OUT : " + newData.getDtmfBreak7SequenceOut());
                }

            } else if (dtmfString.equals(newData.getDtmfBreak8SequenceOut().toUpperCase())) {
                newData.setDtmfBreak8Status((byte) 1);
                if (log.isDebugEnabled()) {
                    log.debug("DTMF SEQUENCE 8 OUT : " + newData.getDtmfBreak8SequenceOut());
                }
            }
        }

    }

    private void processSegmentationDescriptor(Scte35InfoPacket scte35InfoPacket, Scte35Data newData) {
        if (log.isDebugEnabled()) {
            log.debug("Received Segmentation Descriptor");
        }

        String message = null;
        String upid_messageHex = "";
        String upid_messageAscii = "";
        // Each UPID element is padded to four hex digits with no separator. For example, 0x41 and
        // 0x42 give "00410042", while the ASCII form gives "AB".
        for (int i = 0; i < scte35InfoPacket.getSegmentation_upid_length(); i++) {
            upid_messageHex += String.format("%04X", scte35InfoPacket.getUpid_message()[i]);
            char chAscii = (char) scte35InfoPacket.getUpid_message()[i];
            upid_messageAscii += chAscii;
        }

        // Restriction values 0 to 3 are shown as "Group 0" to "Group 3". Any other value stays as
        // two-digit hex, for example 5 becomes "05".
        String deviceSegMessage = String.format("%02X", scte35InfoPacket.getDevice_restrictions());
        if (scte35InfoPacket.getDevice_restrictions() == 0) {
            deviceSegMessage = "Group 0";
        } else if (scte35InfoPacket.getDevice_restrictions() == 1) {
            deviceSegMessage = "Group 1";
        } else if (scte35InfoPacket.getDevice_restrictions() == 2) {
            deviceSegMessage = "Group 2";
        } else if (scte35InfoPacket.getDevice_restrictions() == 3) {
            deviceSegMessage = "Group 3";
        }

        message = String.format(
                "Event ID=0x%04X, Cancel=%d, Duration=%d, UPID Type=0x%04X, UPID Length=%d, "
                        + " UPID(hex)=%s, UPID(ASCII)=%s, Type ID=%d, Segment Num=%d, Segment Expected=%d, "
                        + "Duration Ext=%d, Delivery Check=%d, Web Delivery=%d, Regional Blackout=%d, "
                        + "Archive=%d, Device Restrictions=%s",
                scte35InfoPacket.getSegmentation_event_id(), scte35InfoPacket.getSegmentation_event_cancel_indicator(),
                scte35InfoPacket.getSegmentation_duration(), scte35InfoPacket.getSegmentation_upid_type(),
                scte35InfoPacket.getSegmentation_upid_length(), upid_messageHex, upid_messageAscii,
                scte35InfoPacket.getSegmentation_type_id(), scte35InfoPacket.getSegment_num(),
                scte35InfoPacket.getSegments_expected(), scte35InfoPacket.getSegmentation_duration_flag(),
                scte35InfoPacket.getDelivery_not_restricted_flag(), scte35InfoPacket.getWeb_delivery_allowed(),
                scte35InfoPacket.getNo_regional_blackout_flag(),
                scte35InfoPacket.getArchive_allowed_flag(),
                deviceSegMessage);

        newData.setSegmentationDescriptorMessage(message);
    }

    /**
     * Changes only statuses left at 2 back to 0. Values of 0 or 1 set by current events are kept.
     */
    private void activateAllAlarms(Scte35Data newData) {
        if (newData.getSpliceReceivedStatus() == 2) {
            newData.setSpliceReceivedStatus((byte) 0);
        }

        if (newData.getUnsupportedReceivedStatus() == 2) {
            newData.setUnsupportedReceivedStatus((byte) 0);
        }

        if (newData.getSpliceNullReceivedStatus() == 2) {
            newData.setSpliceNullReceivedStatus((byte) 0);
        }

        if (newData.getTimeSignalReceivedStatus() == 2) {
            newData.setTimeSignalReceivedStatus((byte) 0);
        }

        if (newData.getScte35MessageEncryptedStatus() == 2) {
            newData.setScte35MessageEncryptedStatus((byte) 0);
        }

        if (newData.getSpliceBreakStatus() == 2) {
            newData.setSpliceBreakStatus((byte) 0);
        }

        if (newData.getDtmfBreak1Status() == 2) {
            newData.setDtmfBreak1Status((byte) 0);
        }
        if (newData.getDtmfBreak2Status() == 2) {
            newData.setDtmfBreak2Status((byte) 0);
        }
        if (newData.getDtmfBreak3Status() == 2) {
            newData.setDtmfBreak3Status((byte) 0);
        }
        if (newData.getDtmfBreak4Status() == 2) {
            newData.setDtmfBreak4Status((byte) 0);
        }
        if (newData.getDtmfBreak5Status() == 2) {
            newData.setDtmfBreak5Status((byte) 0);
        }
        if (newData.getDtmfBreak6Status() == 2) {
            newData.setDtmfBreak6Status((byte) 0);
        }
        if (newData.getDtmfBreak7Status() == 2) {
            newData.setDtmfBreak7Status((byte) 0);
        }
        if (newData.getDtmfBreak8Status() == 2) {
            newData.setDtmfBreak8Status((byte) 0);
        }
    }

    /**
     * Marks every alarm status as 2 and discards all queued splice inserts and command times. A
     * loss therefore also drops any break still in progress.
     */
    private void deactivateAllAlarms(Scte35Data newData) {
        newData.setSpliceReceivedStatus((byte) 2);
        newData.setUnsupportedReceivedStatus((byte) 2);
        newData.setSpliceNullReceivedStatus((byte) 2);
        newData.setTimeSignalReceivedStatus((byte) 2);
        newData.setScte35MessageEncryptedStatus((byte) 2);
        newData.setSpliceBreakStatus((byte) 2);
        newData.setDtmfBreak1Status((byte) 2);
        newData.setDtmfBreak2Status((byte) 2);
        newData.setDtmfBreak3Status((byte) 2);
        newData.setDtmfBreak4Status((byte) 2);
        newData.setDtmfBreak5Status((byte) 2);
        newData.setDtmfBreak6Status((byte) 2);
        newData.setDtmfBreak7Status((byte) 2);
        newData.setDtmfBreak8Status((byte) 2);

        // cleaning lists
        scte35InfoSpliceInsertToProcess.clear();
        scte35CommandMap.clear();
        scte35InfoSpliceInsertPriority.clear();
    }

    /**
     * Blanks every text field filled by the process methods. Only reset calls it, so texts survive
     * an ordinary loss.
     */
    private void clearTextAlarm(Scte35Data newData) {
        newData.setSpliceInsertDirection("");
        newData.setSplicePtsLocalTime("");
        newData.setSpliceInsertDuration("");
        newData.setSpliceInsertEventID("");
        newData.setSpliceInsertPID("");
        newData.setSpliceInsertMessage("");
        newData.setSpliceTime("");
        newData.setUnsupportedCommandMessageHex("");
        newData.setUnsupportedCommandMessageAscii("");
        newData.setProviderAvailID("");
        newData.setLastDTMFSequenceReceived("");
        newData.setSegmentationDescriptorMessage("");
    }

    /**
     * Returns the manager to its starting state: presence becomes 2, and the next processTimeouts
     * call re-anchors the activation time. The PCR history and the current packet are kept, so the
     * next packet's PCR is compared with the one seen before the reset.
     */
    public void reset(Scte35Data newData, long timestamp) {
        // CLEANING TEXT ALARM
        clearTextAlarm(newData);
        // CLEANING ERROR ALARM
        deactivateAllAlarms(newData);
        newData.setScte35Presence((byte) 2);

        scte35InfoSpliceInsertToProcess.clear();

        scte35CommandMap.clear();
        scte35InfoSpliceInsertPriority.clear();

        // CLEANING TIMERS
        scte35StreamActivationTime = 0;
        scte35FirstActivation = true;
        packetReceivedSystemTime = 0;
    }
}
