/*
 * Stand-in for the SNMP library's com.adventnet.snmp.beans API (no registry serves it): the
 * members the project calls, handing the protocol work on to SNMP4J.
 */
package com.adventnet.snmp.beans;

import java.util.EventObject;

import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpVarBind;

/** The answer to a poll: the response PDU, or none and an error text when it timed out. */
public class ResultEvent extends EventObject {
    private static final long serialVersionUID = 1L;

    private final transient SnmpPDU response;
    private final String errorString;

    public ResultEvent(Object source, SnmpPDU response, String errorString) {
        super(source);
        this.response = response;
        this.errorString = errorString;
    }

    public Object getResponse() {
        return response;
    }

    public boolean isSuccess() {
        return response != null && response.getErrstat() == 0;
    }

    public String getErrorString() {
        if (response == null) {
            return errorString;
        }
        return response.getErrstat() == 0 ? "" : response.getError();
    }

    /** The values of the response as text, one a binding. */
    public String[] getStringValues() {
        if (response == null) {
            return null;
        }
        String[] s = new String[response.getVariableBindings().size()];
        for (int i = 0; i < s.length; i++) {
            SnmpVarBind vb = response.getVariableBindings().get(i);
            s[i] = vb.getVariable() == null ? null : vb.getVariable().toString();
        }
        return s;
    }
}
