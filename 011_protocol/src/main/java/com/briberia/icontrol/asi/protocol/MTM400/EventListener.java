package com.briberia.icontrol.asi.protocol.MTM400;

import com.adventnet.snmp.beans.TrapEvent;
import com.briberia.common.util.ListenerAdapter;
import com.briberia.icontrol.asi.snmp.SNMPTarget;
import com.briberia.icontrol.asi.snmp.SNMPTrapReceiver;

import java.util.Iterator;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
  EventListener is used to listen for alarm traps from the MTM400 device
 */
class EventListener implements SNMPTrapReceiver.Listener {
    private static final Logger log = Logger.getLogger(EventListener.class);

    // Alarm value trap flags
    public static final int TRAP_SET     = 0x100000;
    /**
     * Bits within an event's alarm value; TRAP_BOTH is 0x300000.
     */
    public static final int TRAP_CLEARED = 0x200000;
    public static final int TRAP_BOTH    = TRAP_SET | TRAP_CLEARED;

    /**
     * The full OID appends "<interface number>.<event id>".
     */
    public static final String mifevtEventAlarmValue_OID = ".1.3.6.1.4.1.128.5.1.17.2.12.1.6.";

    private ListenerAdapter m_ListenerAdaptor = new ListenerAdapter();
    private TreeSet m_Events = new TreeSet();

    /**
      Creates a TreeSet from an array of EventIDs
      This is convenient when passing an array of EventIDs in the constructor
      for the EventListener
      @param eventIDs - array of eventIDs that the EventListener should apply
      to
      @return - TreeSet of the EventIDs
      */
    public static TreeSet createTreeSet(int[] eventIDs) {
        TreeSet events = new TreeSet();

        for (int i = 0; i < eventIDs.length; i++)
            events.add(new Integer(eventIDs[i]));

        return events;
    }

    /**
     * Keeps the caller's set itself, so later changes to it change which traps pass.
     */
    public EventListener(TreeSet events) {
        m_Events = events;
    }

    public EventListener(int[] eventIDs) {
        m_Events = createTreeSet(eventIDs);
    }


    /**
      Sets the event flags in the MTM device
      @param snmpTarget - the target to set traps for
      @param trapID - the event ids to set
      @param value - the set or cleared traps
      @return - true if all events were set, false otherwise
      */
    public static boolean setEventEnable(SNMPTarget snmpTarget, TreeSet trapID, int value) {
        int PositiveResults = 0;

        Iterator iter = trapID.iterator();
        while (iter.hasNext()) {
            Integer eventId = (Integer) iter.next();
            String eventIdStr = snmpTarget.getIntNum() + "." + eventId;

            try {
                String oid = ".1.3.6.1.4.1.128.5.1.17.2.12.1.7." + eventIdStr;
                snmpTarget.snmpSet(oid, Integer.toString(value));
                PositiveResults++;
            }
            catch (Exception e) {
                log.error("eventEnable - Could not set trap:" + trapID, e);
            }
        }

        // An empty set returns false, since no set succeeded.
        return (PositiveResults > 0) && (PositiveResults == trapID.size()); 
    }


    /**
      Sets the trap flags of the events in the MTM device
      @param snmpTarget - the target to set traps for
      @param events - the event ids to set the flags for
      @param trapFlag - TRAP_SET, TRAP_CLEARED or TRAP_BOTH.
      */
    public static void enableTraps(SNMPTarget snmpTarget, TreeSet events, int trapFlag) {
        int io = snmpTarget.getIntNum();
        Iterator iter = events.iterator();

        while (iter.hasNext()) {
            Integer eventId = (Integer) iter.next();
            String eventIdStr = io + "." + eventId;

            try {
                String oid = mifevtEventAlarmValue_OID + eventIdStr;
                // The value is read, changed and written back so other bits are kept. It is
                // written only if some requested flag is missing, e.g. 0x100005 with TRAP_BOTH
                // becomes 0x300005. A non-numeric reply is logged, and the next event follows.
                int alarmVal = Integer.parseInt(snmpTarget.snmpGet(oid));
                if ((alarmVal & trapFlag) != trapFlag) {
                    alarmVal |= trapFlag;
                    snmpTarget.snmpSet(oid, Integer.toString(alarmVal));
                }
            }
            catch(Exception e) {
                log.error("enableTraps - Could not set the trap flags for: " + eventId, e);
            }
        } // while
    }
 

    /**
      Clears the trap flags of the events in the MTM device
      @param snmpTarget - the target to clear traps for
      @param events - the event ids to clear the flags for
      @param trapFlag - TRAP_SET, TRAP_CLEARED or TRAP_BOTH.
      */
    public static void disableTraps(SNMPTarget snmpTarget, TreeSet events, int trapFlag) {
        int io = snmpTarget.getIntNum();
        Iterator iter = events.iterator();

        while (iter.hasNext()) {
            Integer eventId = (Integer) iter.next();
            String eventIdStr = io + "." + eventId;

            try {
                String oid = mifevtEventAlarmValue_OID + eventIdStr;
                int alarmVal = Integer.parseInt(snmpTarget.snmpGet(oid));
                // Clears whenever any requested flag is present. With TRAP_BOTH and only
                // TRAP_SET on, TRAP_SET is cleared.
                if ((alarmVal & trapFlag) != 0) {
                    alarmVal &= (~trapFlag);
                    snmpTarget.snmpSet(oid, Integer.toString(alarmVal));
                }

            }
            catch(Exception e) {
                log.error("disableTraps - Could not set the trap flags for: " + eventId, e);
            }
        } // while

    }


    public boolean isListening(String listener) {
        return m_ListenerAdaptor.isListening(listener);
    }

    public void listenOn(String listener) {
        m_ListenerAdaptor.listenOn(listener);
    }

    public void listenOff(String listener) {
          m_ListenerAdaptor.listenOff(listener);
    }

    public void listenOn(String[] listeners) {
        m_ListenerAdaptor.listenOn(listeners);
    }

    public void listenOff(String[] listeners) {
        m_ListenerAdaptor.listenOff(listeners);
    }

    public void listenOn() {
        log.debug("listenOn");
        m_ListenerAdaptor.listenOn("receivedTrap");
    }

    public void listenOff() {
        log.debug("listenOff");
        m_ListenerAdaptor.listenOff("receivedTrap");
    }

    /**
     * Passes a received trap to event() when its event id is one of the listened events
     * @param receiver SNMP trap listener
     * @param te Trap message containing message contents
     */
    public void
    receivedTrap(com.briberia.icontrol.asi.snmp.SNMPTrapReceiver receiver, TrapEvent te) {
        try {
            // Variable 0 is the event id; traps for events not in the set are ignored.
            Integer eventId = new Integer(te.getVariable(0));

            if (!m_Events.contains(eventId))
                return;

            te.getVariable(7); // the timestamp is not decoded
            // The timestamp is always passed as 0.
            long timestamp = 0;

            // Any non-numeric integer field drops the whole trap, and only the log records it.
            event(
                eventId,
                Integer.parseInt(te.getVariable(1)),
                Integer.parseInt(te.getVariable(2)),
                Integer.parseInt(te.getVariable(3)),
                Integer.parseInt(te.getVariable(4)),
                Integer.parseInt(te.getVariable(5)),
                Integer.parseInt(te.getVariable(6)),
                timestamp,
                te.getVariable(8),
                te.getVariable(9),
                Integer.parseInt(te.getVariable(10)),
                Integer.parseInt(te.getVariable(11)),
                Integer.parseInt(te.getVariable(12))
            );
        }

        catch(Exception e) {
            log.error("receivedTrap - " + te.getVariable(0), e);
        }

    }

    public void started(SNMPTrapReceiver receiver) {}
    public void stopped(SNMPTrapReceiver receiver) {}

    /**
     * Called whenever an event occurs
     */
    public void event(
            int eventId,
            int status,
            int tsId,
            int netId,
            int serviceId,
            int serviceType,
            int pid,
            long timestamp,
            String threshold,
            String actualValue,
            int duration,
            int stream,
         int seqNum)
    {
        log.debug("event - eventId=" + eventId +
                  " status=" + status +
                  " tsId=" + tsId +
                  " netId=" + netId +
                  " serviceId=" + serviceId +
                  " serviceType=" + serviceType +
                  " pid=" + pid +
                  " timestamp=" + timestamp +
                  " threshold=" + threshold +
                  " actualValue=" + actualValue +
                  " duration=" + duration +
                  " stream=" + stream +
                  " seqNum=" + seqNum);
    }
}
