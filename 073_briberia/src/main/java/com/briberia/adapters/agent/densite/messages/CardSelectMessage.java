package com.briberia.adapters.agent.densite.messages;

import com.briberia.adapters.agent.densite.core.DensiteSession;
import com.briberia.adapters.agent.densite.gui.MenuManager;
import com.briberia.adapters.agent.densite.gui.MenuManagerEventEnum;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;

import java.io.IOException;

public class CardSelectMessage extends AbstractDensiteMessage {

    public CardSelectMessage(DensiteOpcode opcode) {
        super(opcode);
    }

    /**
     * Process CardSelect message. 
     *
     * @param session Associated Densite session (openGear). 
     * @throws java.io.IOException I/O Error
     */
    public void process(DensiteSession session) throws IOException {
        // This handler sends no ACK or NACK itself. It only forwards cardSelectEvent to the menu
        // manager.
        MenuManager mgr = MenuManager.getInstance();
        //send event to menu
        mgr.processEvent(MenuManagerEventEnum.cardSelectEvent, session, opcode);
    }

}
