/*
 * Adds no members to GroupCatCommand; it only gives these commands their own type.
 */
package com.briberia.icontrol.routers.common.commands;

public interface SrcGroupCatCommand extends GroupCatCommand
{	
}
