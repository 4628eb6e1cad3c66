/*
 * Callbacks for changes observed on a Port: label and aliases with old and new values, a new
 * source, lock state, text messages, and source or destination group assignment. Listeners are
 * registered through Port.addPortListener.
 */
package com.briberia.icontrol.system;

import com.briberia.icontrol.routers.common.DestGroup;
import com.briberia.icontrol.routers.common.SrcGroup;
import com.briberia.icontrol.routers.common.commands.TextMessageCommand;

import java.util.EventListener;

public interface PortListener extends EventListener {
    public void labelChanged(Port p, String oldLabel, String newLabel);
    
    public void aliasesChanged(
    		Port p, String[] oldAliases, String[] newAliases);
    
    public void sourceChanged(Port p);
    
    public void lockStateChanged(Port p, boolean locked);
    
    public void textMessageChanged(Port p, TextMessageCommand m);

    public void sourceGroupChanged(Port o, SrcGroup sg, int hashCodeAssign);
    public void destGroupChanged(Port i, DestGroup dg, int hashCodeAssign);
}
