/*
 * Holds one directed link from an output port on one equipment to an input port on another,
 * identified by equipment UUID and port ID strings plus an internal flag. Instances are immutable;
 * saveConfig writes each one as a single self-closing connection element, and compareTo supplies
 * the fixed order in which SystemGraphData sorts connections before writing them.
 */
package com.briberia.icontrol.system.config;

import com.briberia.common.util.XmlUtil;

import java.io.PrintWriter;
import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Arrays;

/**
 * Connection configuration data.
 * 
 */
public class ConnectionData implements Serializable, Comparable<ConnectionData> {

    private static final long serialVersionUID = 2898863283246076737L;

    private final String outputEquipmentUUID;
    private final String outputPortID;
    private final String inputEquipmentUUID;
    private final String inputPortID;
    private final boolean internal;
	
	public ConnectionData(
	    String outputEquipmentUUID,
	    String outputPortID,
	    String inputEquipmentUUID,
	    String inputPortID,
	    boolean internal
	) {
		this.outputEquipmentUUID = outputEquipmentUUID;
		this.outputPortID = outputPortID;
		this.inputEquipmentUUID = inputEquipmentUUID;
		this.inputPortID = inputPortID;
	    this.internal = internal;
	}

    public String getOutputEquipmentUUID() {
        return outputEquipmentUUID;
    }
    public String getOutputPortID() {
        return outputPortID;
    }
    public String getInputEquipmentUUID() {
        return inputEquipmentUUID;
    }
    public String getInputPortID() {
        return inputPortID;
    }
    public boolean isInternal() {
        return internal;
    }

    /**
     * Arguments 0 to 4 are the output equipment UUID, output port ID, input equipment UUID, input
     * port ID and the internal flag, in that order.
     */
    private static final MessageFormat s_connectionFormat = new MessageFormat(
        "<connection outputEquipmentUUID=\"{0}\" outputPortID=\"{1}\" inputEquipmentUUID=\"{2}\" inputPortID=\"{3}\" internal=\"{4}\" />"
    );
    
    public void saveConfig(PrintWriter out,int offset) {

        // Indentation is offset spaces: an offset of 2 puts two spaces before the element.
        char pad[] = new char[offset];
        Arrays.fill(pad,' ');

        out.print(pad);
            // Each value is passed through XmlUtil.encodeXMLAttribute; the flag is first turned
            // into the text "true" or "false".
            Object connection_params[] = new Object[]{
                XmlUtil.encodeXMLAttribute(getOutputEquipmentUUID()),
                XmlUtil.encodeXMLAttribute(getOutputPortID()),
                XmlUtil.encodeXMLAttribute(getInputEquipmentUUID()),
                XmlUtil.encodeXMLAttribute(getInputPortID()),
                XmlUtil.encodeXMLAttribute(""+isInternal())
            };
        out.println(s_connectionFormat.format(connection_params));
    }
    
	public String toString() {
		return outputEquipmentUUID +" output "+outputPortID+" -> "+inputEquipmentUUID+" input "+inputPortID;
	}

    public int compareTo(ConnectionData o) {
        // Sort keys in order: output port ID, input port ID, input equipment UUID, output
        // equipment UUID, then the flag as text ("false" before "true"). String comparison is
        // lexicographic, so port "10" sorts before "9". Example: 1->5 against 1->2 ties on the
        // output port, then "2" < "5" puts the second first whatever its UUIDs.
        int compareResult = outputPortID.compareTo(o.outputPortID);
        if (compareResult==0)
            compareResult = inputPortID.compareTo(o.inputPortID);
        if (compareResult==0)
            compareResult = inputEquipmentUUID.compareTo(o.inputEquipmentUUID);
        if (compareResult==0)
            compareResult = outputEquipmentUUID.compareTo(o.outputEquipmentUUID);
        if (compareResult==0)
            compareResult = Boolean.toString(internal).compareTo(Boolean.toString(o.internal));
        return compareResult;
    }
}
