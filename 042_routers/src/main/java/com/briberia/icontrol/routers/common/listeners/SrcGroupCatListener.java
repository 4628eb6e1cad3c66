/*
 * Callback interface through which a source group category command is delivered to a listener.
 */
package com.briberia.icontrol.routers.common.listeners;

import com.briberia.icontrol.routers.common.commands.SrcGroupCatCommand;

import java.util.EventListener;

public interface SrcGroupCatListener extends EventListener {
     public void handleSrcGroupCat(SrcGroupCatCommand cmd);
}
