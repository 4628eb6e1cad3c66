package com.briberia.adapters.agent.densite.messages;

import com.briberia.adapters.agent.densite.core.DensiteSession;
import com.briberia.adapters.agent.densite.gui.MenuManager;
import com.briberia.adapters.agent.densite.gui.MenuManagerEventEnum;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;

import java.io.IOException;

/**
 * Always ACKs a close-menu request, then passes closemenuEvent to the menu manager, whether or not
 * a menu is open.
 */
public class CloseMenuMessage extends AbstractDensiteMessage {

    public CloseMenuMessage(DensiteOpcode opcode) {
        super(opcode);
    }

    /**
     * Process CloseMenu message.
     *
     * @param session Associated Densite session (openGear).
     * @throws java.io.IOException I/O Error
     */

    public void process(DensiteSession session) throws IOException {

        // Send ACK message
        session.sendACK();

        //send event to menu
        MenuManager.getInstance().processEvent(MenuManagerEventEnum.closemenuEvent, session, opcode);

    }

}
