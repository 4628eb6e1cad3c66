/*
 * Reads one event row of a monitoring table over SNMP and turns it into a tagged text record with
 * a state code. getEvent builds each cell's OID by appending an "io.eventId" row suffix to the
 * column prefixes below. It reads the name, enable flag, state, failure count and description
 * through the SNMPTarget, maps the raw state with getState, and writes the state cell back to 0
 * when it reads as latched. getBoolean and the two getState overloads are stateless helpers that
 * getEvent relies on.
 */
package com.briberia.icontrol.asi.protocol.MTM400;

import com.briberia.icontrol.asi.snmp.SNMPTarget;

import org.apache.log4j.Logger;

public class EventTable
{
    private static Logger log     = Logger.getLogger(EventTable.class);
    
    /**
     * Raw state values sit in bits 12-14; getState masks with 0x7000 before comparing against
     * these, so the low 12 bits never change the result.
     */
    public static final int UNKNONW_STATE = 0;
    
    public static final int GREEN_STATE = 0x1000;
    
    public static final int YELLOW_STATE = 0x2000;
    
    public static final int RED_STATE = 0x3000;
    
    public static final int DISABLED_STATE = 0x4000;
    
    
    /**
     * Column prefix of the event table; each column constant below adds its column number and a
     * trailing dot, so a row suffix such as "2.1" can be appended directly.
     */
    public static final String S_mifevtEventStateEntry  = ".1.3.6.1.4.1.128.5.1.17.2.12.1.";
    
    public static final String S_mifevtEventName        = S_mifevtEventStateEntry + "3.";
    
    public static final String S_mifevtEventDesc        = S_mifevtEventStateEntry + "4.";
    
    public static final String S_mifevtEventState       = S_mifevtEventStateEntry + "5.";
    
    public static final String S_mifevtEventEnable      = S_mifevtEventStateEntry + "7.";
    
    public static final String S_mifevtEventFailureCount = S_mifevtEventStateEntry + "9.";
    
    
    public static final String getBoolean(String val) {
    	// Yields "true" only for exactly "1"; null or any other text gives "false".
    	return String.valueOf("1".equals(val));
    }
    
    /**
     * convert to CAAS values
     * 
     * @param mibState
     * @return CAAS state
     */
    public static int getState(int mibState) {
        int state = 3; // unknown
        try {
            // E.g. 0x3005 masks to 0x3000 and returns 1; 0x5000, 0x6000 and 0x7000 match no case
            // and keep 3.
            switch (mibState & 0x7000) {
                case GREEN_STATE:
                    state = 2;
                    break;
    
                case RED_STATE:
                    state = 1;
                    break;
    
                case YELLOW_STATE:
                    state = 6; // latched
                    break;
    
                case DISABLED_STATE:
                    state = 5; // disabled
                    break;
    
                case UNKNONW_STATE:
                default:
                    break;
            }
        } catch (Exception e) {
            // ignore
        }
        return state;
    }
    
    /**
     * converts a string
     * 
     * @param mibState
     * @return CAAS event state
     */
    public static int getState(String mibState) {
        if (mibState == null)
            return 3;
        
        int state = 3;
        try {
            // Parsing is decimal, so "12288" (0x3000) maps to 1; non-numeric text is logged and
            // yields 3.
            state = getState(Integer.parseInt(mibState));
        } catch (Exception e) {
            log.warn("getState - Could not determine value for " + mibState, e);
        }
        return state;
    }
    
    /**
     * Not implemented; always returns null.
     * 
     * @param eventId
     * @return null
     */
    public static String[][] getEvents(SNMPTarget snmpTarget, int[] eventId)
    {
        return null;
    }
    
    /**
     * Gets state of event with specified id
     * 
     * @param eventId
     * @return array of event name & data, or null
     */
    public static String[] getEvent(SNMPTarget snmpTarget, int eventId) {
        int io = snmpTarget.getIntNum();
        
        // Row suffix combines the target's interface number and the event id, e.g. interface 2 and
        // event 1 give "2.1".
        String eventIdStr = io + "." + eventId;   // ie '2.1'
        
        try {
            String eventName =
                snmpTarget.snmpGet(S_mifevtEventName + eventIdStr);
            
            if (eventName != null) {
                String enabled =
                snmpTarget.snmpGet(S_mifevtEventEnable + eventIdStr);
                
                // Unless the enable cell reads exactly "1", the state and failure cells are not
                // read and the record reports state 5 with failure "0".
                int state = 5; // disabled
                String failureCount = "0";
                
                if (enabled != null && enabled.equals("1")) {
                    state =
                        getState(snmpTarget.snmpGet(S_mifevtEventState + eventIdStr));
                    
                    failureCount = 
                        snmpTarget.snmpGet(S_mifevtEventFailureCount + eventIdStr);
                        
                    // State 6 comes from the yellow bits; writing 0 clears it on the device so the
                    // next poll shows the current condition, and a failed write is only logged so
                    // the record is still returned.
                    if (state == 6) {
                        // we must reset the latched state
                        try {
                            snmpTarget.snmpSet(S_mifevtEventState + eventIdStr, "0");
                        } catch (Exception e) {
                            log.info("getEvent - Could not reset latched state: " + eventIdStr, e);
                        }
                    }
                }
                
                String name = snmpTarget.snmpGet(S_mifevtEventDesc + eventIdStr);
                
                // A row that has a name but no description yields null, the same as a missing row.
                if (name == null) {
                    log.info("getEvent - Request for TR101290 data aborted " + S_mifevtEventDesc  + eventIdStr);
                    
                    return null;
                }
                
                // The state text is used twice: as the state field and as the value of a trailing
                // "<name>=<state>" pair whose key is the event name with spaces turned into
                // underscores; the enable cell is read again for the active field.
                String stateStr = Integer.toString(state);
                
                // ie  id=..,name=..,state=..,failure=..,active=..,idx=..,<name>=<state>
                String event = "id=" + eventName + 
                                ",name=" + name + 
                                ",state=" + stateStr + 
                                ",failure=" + failureCount + 
                                ",active=" + getBoolean(snmpTarget.snmpGet(S_mifevtEventEnable + eventIdStr)) +
                                ",idx=" + eventIdStr + 
                                "," + eventName.replace(' ', '_') + "=" + stateStr;
                
                // Element 0 is the raw event name, element 1 the full comma-separated record.
                String[] vals = { eventName, event };
                
                return vals;
            } else {
                log.debug("getEvent - Event name is null for OID=" + (S_mifevtEventName + eventIdStr));
            }
        } catch (Exception e) {
            // Any exception from the SNMP reads lands here and the method returns null.
            log.info("getEvent - Could not get event for id " + eventIdStr + ": " + e);
        }
        
        return null;
    }
}
