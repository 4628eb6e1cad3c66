/*
 * Command carrying an exclusion; it redeclares getType from RouterCommand.
 */
package com.briberia.icontrol.routers.common.commands;

import com.briberia.icontrol.routers.common.Exclusion;

public interface ExclusionCommand extends RouterCommand {
    public Exclusion getExclusion();
    public int getType();
}
