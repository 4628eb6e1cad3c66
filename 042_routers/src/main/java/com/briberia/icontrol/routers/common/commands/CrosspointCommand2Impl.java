package com.briberia.icontrol.routers.common.commands;

/**
 * <p>
 * Implementation of the <code>CrosspointCommand2</code> interface
 * </p>
 * 
 */
public class CrosspointCommand2Impl extends CrosspointCommandImpl implements
        CrosspointCommand2 {

    private static final long serialVersionUID = 3367855995097261397L;

    private String commandID = null;

    /**
     * The no-argument form leaves commandID null and every crosspoint field at zero.
     */
    public CrosspointCommand2Impl() {
    }

    /**
     * Without a command id, getCommandId returns null.
     */
    public CrosspointCommand2Impl(int source, int dest, int level) {
        super(source, dest, level, 0);
    }

    public CrosspointCommand2Impl(int source, int dest, int level, int type) {
        super(source, dest, level, type);
    }

    public CrosspointCommand2Impl(int source, int dest, int level,
            String commandID) {
        // Type defaults to 0, matching the three-argument constructor.
        this(source, dest, level, 0, commandID);
    }

    /*
     * @param source @param dest @param level @param type 
     * @param commandID the id of the crosspointcommand2 
     */
    public CrosspointCommand2Impl(int source, int dest, int level, int type,
            String commandID) {
        super(source, dest, level, type);
        this.commandID = commandID;
    }

    public String getCommandId() {
        return commandID;
    }
}
