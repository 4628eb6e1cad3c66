/*
 * Callback interface through which a source group command is handed to a listener.
 */
package com.briberia.icontrol.routers.common.listeners;

import com.briberia.icontrol.routers.common.commands.SrcGroupCommand;

import java.util.EventListener;

public interface SrcGroupListener extends EventListener {

   public void handleSrcGroup(SrcGroupCommand cmd);
}
