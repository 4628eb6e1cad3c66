/*
 * Command that bundles other router commands.
 */
package com.briberia.icontrol.routers.common.commands;

public interface GroupCommand extends RouterCommand {
    public void addCommand(RouterCommand cmd);
    public RouterCommand []getCommands();
}
