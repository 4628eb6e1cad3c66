package com.briberia.icontrol.asi.protocol.MTM400;

import com.briberia.icontrol.asi.snmp.SNMPTarget;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * The TR 101 290 events of one interface of the probe, in the three priority folders. The probe's
 * event table (EventTable) lists every event of the interface by name; the events named after a
 * TR 101 290 indicator are sorted into the priority of that indicator, the others are left to the
 * custom events.
 */
class TR101290Data extends com.briberia.icontrol.asi.TR101290Data
{
    private static final long serialVersionUID = -6207423307318785514L;

    private static final Logger log = Logger.getLogger(TR101290Data.class);

    /** The TR 101 290 indicators of each priority, as the event names spell them. */
    static final String[][] INDICATORS = {
        { "ts_sync_loss", "sync_byte_error", "pat_error", "continuity_count_error", "pmt_error",
          "pid_error" },
        { "transport_error", "crc_error", "pcr_error", "pcr_repetition_error",
          "pcr_accuracy_error", "pcr_discontinuity_indicator_error", "pts_error", "cat_error" },
        { "nit_error", "nit_actual_error", "nit_other_error", "si_repetition_error",
          "buffer_error", "unreferenced_pid", "sdt_error", "sdt_actual_error", "sdt_other_error",
          "eit_error", "eit_actual_error", "eit_other_error", "eit_pf_error", "rst_error",
          "tdt_error", "empty_buffer_error", "data_delay_error" } };

    /** The ids of the TR 101 290 events found on the probe; the trap listener filters on them. */
    private final TreeSet m_EventIds = new TreeSet();

    private final EventListener m_EventListener = new EventListener(m_EventIds);

    EventListener getEventListener()
    {
        return m_EventListener;
    }

    /**
     * @return the priority (0 to 2) of the indicator an event name stands for, or -1
     */
    static int priorityOf(String eventName)
    {
        if (eventName == null)
            return -1;
        String name = eventName.trim().toLowerCase().replace(' ', '_').replace('-', '_');
        for (int p = 0; p < INDICATORS.length; p++)
            for (int i = 0; i < INDICATORS[p].length; i++)
                if (name.equals(INDICATORS[p][i]))
                    return p;
        return -1;
    }

    /**
     * Walks the event name column of the target's interface.
     * @return the event ids (Integer) whose name is a TR 101 290 indicator, each with its priority
     *         at [1]
     */
    private static List walkEvents(SNMPTarget snmpTarget)
    {
        List found = new ArrayList();
        String oidNode = EventTable.S_mifevtEventName + snmpTarget.getIntNum();
        String prefix = oidNode + ".";
        snmpTarget.setObjectID(oidNode);
        String name;
        while ((name = snmpTarget.snmpGetNext(oidNode)) != null
               && snmpTarget.getCommState() && snmpTarget.canContinue())
        {
            String oid = snmpTarget.getObjectID();
            if (oid == null || !oid.startsWith(prefix))
                break;
            int p = priorityOf(name);
            if (p < 0)
                continue;
            try
            {
                Integer id = Integer.valueOf(oid.substring(prefix.length()));
                found.add(new Object[] { id, new Integer(p) });
            }
            catch (NumberFormatException e)
            {
                log.debug("walkEvents - not an event row: " + oid);
            }
        }
        return found;
    }

    /**
     * @return the ids of the TR 101 290 events the probe has on the target's interface
     */
    static TreeSet getCurrentEventTypeTreeSet(SNMPTarget snmpTarget)
    {
        TreeSet ids = new TreeSet();
        for (Iterator i = walkEvents(snmpTarget).iterator(); i.hasNext();)
            ids.add(((Object[]) i.next())[0]);
        return ids;
    }

    /**
     * Reads the state of every TR 101 290 event into out_Priorities[0..2].
     * @return false when the communication failed or the time ran out
     */
    boolean getPriorities(SNMPTarget snmpTarget, String[][] out_Priorities)
    {
        List[] lists = new List[out_Priorities.length];
        for (int p = 0; p < lists.length; p++)
            lists[p] = new ArrayList();

        List events = walkEvents(snmpTarget);
        synchronized (m_EventIds)
        {
            for (Iterator i = events.iterator(); i.hasNext();)
                m_EventIds.add(((Object[]) i.next())[0]);
        }
        for (Iterator i = events.iterator(); i.hasNext()
             && snmpTarget.getCommState() && snmpTarget.canContinue();)
        {
            Object[] e = (Object[]) i.next();
            int p = ((Integer) e[1]).intValue();
            String[] event = EventTable.getEvent(snmpTarget, ((Integer) e[0]).intValue());
            if (event != null && p < lists.length)
                lists[p].add(event[1]);
        }
        if (!snmpTarget.getCommState() || !snmpTarget.canContinue())
            return false;
        for (int p = 0; p < lists.length; p++)
            out_Priorities[p] = (String[]) lists[p].toArray(new String[lists[p].size()]);
        return true;
    }

    void setPriorities(String[][] priorities)
    {
        hasChanged = 0L;
        for (int p = 0; p < priorities.length; p++)
            setEvents(p, priorities[p]);
    }
}
