package com.briberia.icontrol.system;

import com.briberia.icontrol.system.config.ConnectionData;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Connections are the edges of the SystemGraph and establish a relation between
 * an output port and an input port of two equipment. The output port does not need to
 * belong to an equipment that is different to the equipment where lies the input port.
 * Notice that an edge like the connection is not bidirectional since it is needed to know in what direction
 * the input/output ports are defined.
 */
public class Connection {
    private final Output output;
    private final Input input;

    /**
     * True if the connection is between two or more matrix objects 
     * inside the unit.
     */
    private final boolean internalConnection;


    /**
     * The output is the source and the input the destination. internalConnection is stored as
     * given and is part of equality.
     */
    public Connection(Output output, Input input, boolean internalConnection) {
        this.output = output;
        this.input = input;
        this.internalConnection = internalConnection;
    }
    
    public Connection(Output output, Input input) {
        this(output, input, false);
    }

    public Output getOutput() {
        return output;
    }

    public Input getInput() {
        return input;
    }

    public boolean isInternalConnection() {
        return internalConnection;
    }

    /**
     * Prints the input side before the output side, although the arrow sits between them.
     */
    public String toString(){
        return  input.getEquipment() + " - " + input +
                " -> " +
                output.getEquipment() + " - " + output;
    }

    public ConnectionData getConnectionData() {
        return new ConnectionData(
                output.getEquipment().getUUID(), output.getID(),
                input.getEquipment().getUUID(), input.getID(),
                internalConnection);
    }
    
    /**
     * HashCodeBuilder needs odd non-zero seeds. It hashes the same three fields equals compares,
     * so equal connections share a hash.
     */
    public int hashCode() {
        return new HashCodeBuilder(11, 53).
                append(output).
                append(input).
                append(internalConnection).
                toHashCode();
    }
    
    /**
     * Two connections are equal when they have the same output, the same input and the same
     * internal flag. SystemGraph relies on this to ignore duplicates.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof Connection)) {
            return false;
        } else {
            Connection other = (Connection) obj;
            return 
        		ObjectUtils.equals(other.output, output) &&
                ObjectUtils.equals(other.input, input) &&
                other.internalConnection == internalConnection;
        }
    }
}
