/*
 * Reply to one NMS host command. It keeps the command it answers, borrows that command's type as
 * its own XML element name, and adds status code and notes parameters. Its description combines
 * the command's description with the status note.
 */
package com.briberia.icontrol.gsm.server.plugins.providers.scheduall;

/**
 * NMS Host result represents response to the command it is based upon.
 * <p>
 * 
 */
public class NmsHostResult
    extends NmsData
{
    // ----------------------------------------------------
    // instance data
    // ----------------------------------------------------

    private final NmsHostCommand command;

    // ----------------------------------------------------
    // constructors
    // ----------------------------------------------------

    public NmsHostResult (NmsHostCommand command) {
        super();

        // Rejecting null here means getCommand, getType and toString can use the command without
        // checking it.
        if (command == null) {
            throw new IllegalArgumentException("null command");
        }

        this.command = command;
    }

    // ----------------------------------------------------
    // accessors
    // ----------------------------------------------------
    
    public NmsHostCommand getCommand () {
        return command;
    }

    public String getType () {
        // With a CircuitSetup command this is "CircuitSetup", so a reply is written under the same
        // element name as its request.
        return getCommand().getType();
    }

    /**
     * Populates status parameters
     * 
     * @param status
     */
    public void setStatusData (StatusCode status) {
        // A null status clears both parameters rather than failing; otherwise the code is stored
        // as decimal text.
        Integer code = (status != null) ? Integer.valueOf(status.getCode()) : null;
        String notes = (status != null) ? (status.getNotes()) : null;

        setParamValue("StatusCode", code);
        setParamValue("StatusNotes", notes);
    }

    /**
     * Retrieves description 
     */
    public String getDescription () {
        StringBuilder str = new StringBuilder();

        NmsHostCommand cmd = getCommand();
        if (cmd == null) {
            str.append('?');
        }
        else {
            str.append(cmd.getDescription());
        }

        // For example, a command described as "New : 42" with note "Circuit configured" gives "New
        // : 42 - Circuit configured".
        String note = getParamValue("StatusNotes");
        if (note != null) {
            str.append(" - ").append(note);
        }

        return str.toString();
    }

    // ----------------------------------------------------
    // public methods
    // ----------------------------------------------------

    public String toString () {
        NmsHostCommand cmd = getCommand();
        return "NMSHostResult:" + cmd;
    }
}
