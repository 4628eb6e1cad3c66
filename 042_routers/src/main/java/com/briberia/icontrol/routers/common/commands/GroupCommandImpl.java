/*
 * Ordered container of commands with type code 0.
 */
package com.briberia.icontrol.routers.common.commands;

import java.util.ArrayList;
import java.util.List;

public class GroupCommandImpl implements GroupCommand {
    private List cmdList = new ArrayList();
    
    public RouterCommand[] getCommands(){
        // Returns a new array on each call, in insertion order, so changing it does not change the
        // stored list.
        RouterCommand [] cmds = (RouterCommand [])cmdList.toArray(new RouterCommand[cmdList.size()]);
        return cmds;
    }
    
    public void addCommand(RouterCommand cmd) {
      cmdList.add(cmd);
    }

    public int getType() {
     return 0;
    }

}
