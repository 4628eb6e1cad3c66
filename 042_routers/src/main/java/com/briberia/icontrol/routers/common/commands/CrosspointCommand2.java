package com.briberia.icontrol.routers.common.commands;

/**
 * <p>
 * Represents a command to be send to the router to crosspoint
 * <code>source</code> to <code>dest</code> at a particular
 * <code>level</code>
 * </p>
 * 
 */
public interface CrosspointCommand2 extends CrosspointCommand {
    /**
     * @return the commandId of the CrosspointCommand2
     */
    public String getCommandId();
}
