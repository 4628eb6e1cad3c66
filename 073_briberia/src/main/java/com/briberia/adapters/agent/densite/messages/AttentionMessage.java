package com.briberia.adapters.agent.densite.messages;

import com.briberia.adapters.agent.densite.core.DensiteSession;
import com.briberia.adapters.agent.densite.gui.MenuManager;
import com.briberia.adapters.agent.densite.gui.MenuManagerEventEnum;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;

import java.io.IOException;

/**
 * Handles an Attention request by answering it and forwarding it to the menu only when no menu is
 * open.
 */
public class AttentionMessage extends AbstractDensiteMessage {

    public AttentionMessage(DensiteOpcode opcode) {
        super(opcode);
    }

    /**
     * Process incoming Attention message from OpenGear
     *
     * @param session Associated Densite session (device)
     * @throws java.io.IOException I/O error
     */
    public void process(DensiteSession session) throws IOException {
        MenuManager menuManager = MenuManager.getInstance();

        // If menu is opened, we return a "UNIT BUSY"
        if (menuManager.isMenuOpened()) {
            // NACK code 1 means unit busy. In this case the event is not passed to the menu.
            session.sendNACK(1);
        } else {
            // The ACK is sent before the menu processes the event.
            session.sendACK();

            //send event to menu
            MenuManager.getInstance().processEvent(MenuManagerEventEnum.attentionEvent, session, opcode);
        }
    }

}
