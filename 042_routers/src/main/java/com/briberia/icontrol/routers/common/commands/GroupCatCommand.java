/*
 * Command carrying a group category name.
 */
package com.briberia.icontrol.routers.common.commands;

public interface GroupCatCommand extends RouterCommand{
    public String getCategoryName();
}
