/*
 * Holds one trap-map entry: a trap OID string, a direct-select flag, a GSM status byte that starts
 * at SNMPMap.DEFAULT_GSM_STATUS, and alarm text, optionally tied to a MibTrap or a MibNode
 * notification chosen by the constructor used. clone builds a new instance around the same MIB
 * object and copies the four plain fields onto it.
 */
package com.briberia.icontrol.gsm.server.plugins.providers.manager.model;

import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.mibs.MibTrap;

public class TrapOIDInfo implements Cloneable {

    private String trapOID = "";
    private boolean directSelect = false;
    private byte status = SNMPMap.DEFAULT_GSM_STATUS;
    private String text = "";
    /**
     * The constructors set at most one of trap and notification; the no-argument constructor
     * leaves both null.
     */
    private MibTrap trap;
    private MibNode notification;

    /**
     * Constructor for initializing of a TrapOIDInfo for the specified trap.
     *
     * @param data The trap to initialise this TrapOIDInfo instance.
     */
    public TrapOIDInfo(MibTrap data) {
        trap = data;
    }

    public TrapOIDInfo(MibNode data) {
        notification = data;
    }

    public TrapOIDInfo() {}

    public String getTrapOID() {
        return trapOID;
    }

    public void setTrapOID(String trapOID) {
        this.trapOID = trapOID;
    }

    public boolean isDirectSelect() {
        return directSelect;
    }

    public void setDirectSelect(boolean directSelect) {
        this.directSelect = directSelect;
    }

    public byte getStatus() {
        return status;
    }

    public void setStatus(byte status) {
        this.status = status;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Object clone() {
        // A set trap takes priority; otherwise the copy wraps notification, which may be null. The
        // MIB object reference is passed as is, so original and copy share it.
        TrapOIDInfo cloneInfo = (trap != null) ? new TrapOIDInfo(trap) : new TrapOIDInfo(notification);
        cloneInfo.setDirectSelect(directSelect);
        cloneInfo.setStatus(status);
        cloneInfo.setText(text);
        cloneInfo.setTrapOID(trapOID);
        return cloneInfo;
    }
}
