package com.briberia.icontrol.gsm.server.util;

import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.common.OpMode;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.Comparator;

/**
 * Helpers on alarms and their packed states (current state in bits 0-7, latch in 8-15,
 * acknowledgement in 16-23, operational mode in 24-31).
 *
 * An action sent to an alarm is an alarm whose current states carry the action: a non-zero
 * acknowledgement part asks for an acknowledgement (Alarm.ACTION_ACKNOWLEDGE), the value 1 there for
 * its reset (Alarm.ACTION_RESET_ACKNOWLEDGEMENT), a non-zero latch part for a latch reset
 * (Alarm.ACTION_RESET_LATCH) and a non-zero mode part for a change of operational mode.
 */
public final class AlarmUtils {

    /** The prefix of the name of an alarm shown in inverted mode. */
    public static final String INVERSE_NAME_PREFIX = System.getProperty("icontrol.gsm.inverseNamePrefix", "NOT ");

    private static final Comparator<Object> STATE_COMPARATOR = new StateComparator();

    private AlarmUtils() {
    }

    /**
     * The inverse of a state: normal becomes critical, an error level (minor, major, critical)
     * becomes normal; the other levels (unknown, disabled ...) stay.
     */
    public static byte invert(byte state) {
        switch (state) {
        case Alarm.LEVEL_NORMAL:
            return Alarm.LEVEL_CRITICAL;
        case Alarm.LEVEL_MINOR:
        case Alarm.LEVEL_MAJOR:
        case Alarm.LEVEL_CRITICAL:
            return Alarm.LEVEL_NORMAL;
        default:
            return state;
        }
    }

    /** Inverts the state, latch and acknowledgement parts of packed states; the mode part stays. */
    public static int invertStatesAuto(int states) {
        return buildAlarmStates(invert(AlarmImpl.statusPart(states)), invert(AlarmImpl.latchPart(states)),
            invert(AlarmImpl.ackPart(states)), OpMode.modePart(states));
    }

    /** Packs the four parts of alarm states. */
    public static int buildAlarmStates(byte state, byte latch, byte ack, byte mode) {
        return AlarmImpl.buildStatus(state, latch, ack) | OpMode.encodeModeStatus(mode);
    }

    public static boolean isAcknowledgement(Alarm alarm) {
        return AlarmImpl.ackPart(alarm.getCurrentStates()) != 0;
    }

    public static boolean isAckReset(Alarm alarm) {
        return (alarm.getCurrentStates() & Alarm.ACTION_ACKNOWLEDGE) == Alarm.ACTION_RESET_ACKNOWLEDGEMENT;
    }

    public static boolean isLatchReset(Alarm alarm) {
        return AlarmImpl.latchPart(alarm.getCurrentStates()) != 0;
    }

    public static boolean isModeChange(Alarm alarm) {
        return OpMode.modePart(alarm.getCurrentStates()) != 0;
    }

    /** Whether the mode masks the state (any mode but none and inverse alone). */
    public static boolean hasMaskingMode(byte mode) {
        return OpMode.hasMaskingMode(mode);
    }

    public static boolean hasMaskingModeInStates(int states) {
        return OpMode.hasMaskingModeInStates(states);
    }

    /** Whether the mode changes the state itself (inverse mode). */
    public static boolean hasStateAlteringMode(byte mode) {
        return OpMode.hasMode(mode, OpMode.MODE_INVERSE);
    }

    public static boolean hasStateAlteringModeInStates(int states) {
        return hasStateAlteringMode(OpMode.modePart(states));
    }

    /** Inverted mode is not for virtual alarms and folders; the other modes are for all. */
    public static boolean isModeActionAllowed(AlarmDescriptor desc, byte mode) {
        if (OpMode.hasMode(mode, OpMode.MODE_INVERSE)) {
            return !(isVirtualAlarm(desc) || isFolder(desc));
        }
        return true;
    }

    /** Whether the descriptor is the status of an alarm folder. */
    public static boolean isFolder(AlarmDescriptor desc) {
        return desc != null && desc.getURI() != null && "folderStatus".equals(desc.getURI().getScheme());
    }

    /** Whether the descriptor is of a virtual alarm. */
    public static boolean isVirtualAlarm(AlarmDescriptor desc) {
        return desc != null && desc.getURI() != null && "virtualAlarm".equals(desc.getURI().getScheme());
    }

    /** A copy of all the fields of an alarm. */
    public static AlarmImpl copy(Alarm alarm) {
        AlarmImpl copy = new AlarmImpl(alarm.getDescriptor(), alarm.getPreviousStates(), alarm.getCurrentStates(),
            alarm.getTimestamp());
        copy.setText(alarm.getText());
        copy.setRootCauses(alarm.getRootCauses());
        copy.setGSMTimestamp(alarm.getGSMTimestamp());
        copy.setTimecode(alarm.getTimecode());
        copy.setPrincipal(alarm.getPrincipal());
        copy.setExtraInfo(alarm.getExtraInfo());
        copy.setPreOfflineState(alarm.getPreOfflineState());
        copy.setModeFlag(alarm.getModeFlag());
        copy.setActionsFlag(alarm.getActionsFlag());
        return copy;
    }

    public static AlarmDescriptor[] toDescriptors(Alarm[] alarms) {
        if (alarms == null) {
            return null;
        }
        AlarmDescriptor[] descs = new AlarmDescriptor[alarms.length];
        for (int i = 0; i < alarms.length; i++) {
            descs[i] = alarms[i] == null ? null : alarms[i].getDescriptor();
        }
        return descs;
    }

    public static String toStatusString(int states) {
        return AlarmImpl.toString(states);
    }

    public static String toAlarmString(Alarm alarm) {
        return String.valueOf(alarm);
    }

    /**
     * A timecode as four two-digit fields, one byte of its low 32 bits each, most significant
     * first: 0x01020304 gives "01:02:03:04". A negative timecode (none) gives "".
     */
    public static String formatTimecode(long code) {
        if (code < 0) {
            return "";
        }
        DecimalFormat formatter = new DecimalFormat("00");
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            if (i > 0) {
                buf.append(':');
            }
            buf.append(formatter.format((byte) (code >> (8 * (3 - i)))));
        }
        return buf.toString();
    }

    /** Orders packed states (Numbers) by their state part, the most severe last. */
    public static Comparator<Object> getStateComparator() {
        return STATE_COMPARATOR;
    }

    private static final class StateComparator implements Comparator<Object>, Serializable {
        private static final long serialVersionUID = 1L;

        public int compare(Object a, Object b) {
            int x = a instanceof Number ? AlarmImpl.statusPart(((Number) a).intValue()) : Integer.MIN_VALUE;
            int y = b instanceof Number ? AlarmImpl.statusPart(((Number) b).intValue()) : Integer.MIN_VALUE;
            return x < y ? -1 : x == y ? 0 : 1;
        }
    }
}
