/*
 * Group category command for destination groups; adds no methods.
 */
package com.briberia.icontrol.routers.common.commands;

public interface DestGroupCatCommand extends GroupCatCommand {

}
