/*
 * Serializable base holding an agent address and varbind list, set by the response and trap
 * subclasses.
 */
package com.briberia.icontrol.snmpmanager;

import java.io.Serializable;
import java.util.ArrayList;

public class MTSnmpData implements Serializable {
    public String ipAddress;
    /**
     * Holds MTSnmpVarBind entries; trap data leaves it null when no varbinds arrive.
     */
    public ArrayList vblist;
}
