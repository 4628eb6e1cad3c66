package com.briberia.adapters.agent.densite.messages;

import com.briberia.adapters.agent.densite.core.DensiteSession;
import com.briberia.adapters.agent.densite.exceptions.LCDMenuException;
import com.briberia.adapters.agent.densite.gui.Focus;
import com.briberia.adapters.agent.densite.gui.MenuManager;
import com.briberia.adapters.agent.densite.gui.MenuManagerEventEnum;
import com.briberia.adapters.agent.densite.gui.handler.LCDMenuMessageHandler;
import com.briberia.adapters.agent.densite.gui.handler.MenuHandler;
import com.briberia.adapters.agent.densite.gui.parser.MenuEntry;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;

import java.io.IOException;

/**
 * Navigates the LCD menu (plus, minus, select, escape).
 * 
 *
 */
public class GuiNavigateMessage extends AbstractDensiteMessage {
    private static final int INCREMENT_OFFSET = 0;
    
    byte[] params = new byte[17];
    /**
     * Holds the focus last fetched from the menu manager; it is replaced on each process call.
     */
    Focus focus;

    /**
     * Constructor.
     *
     * @param opc0
     *            the Opcode to set.
     */
    public GuiNavigateMessage(final DensiteOpcode opc0) {
        super(opc0);
    }
    
    /**
     * A Gui navigate command Request has been received from a Densite command node
     *
     * @param session
     *            session DensiteSession connected station.
     * @throws IOException In case of I/O error.
     */
    public void process(DensiteSession session) throws IOException {
        final MenuManager mgr = MenuManager.getInstance();
        // The ACK goes out before the event is processed, so a later navigation failure does not
        // change the acknowledgement.
        session.sendACK();
 
        // Process the event
        mgr.processEvent(MenuManagerEventEnum.guiNavigateEvent, session, this.opcode);
        
        // Get the focus
        focus = mgr.getFocus();
        
        // Apply the navigation event to the focus
        try {
            // Only plus and minus read the increment byte at offset 0; select and escape carry no
            // parameter. Any other opcode leaves the focus untouched but still runs the active
            // menu handler.
            if (this.opcode.equals(DensiteOpcode.DISPLAY_PLUS))
                focus.eventPlus(getValueAsByte(INCREMENT_OFFSET));
            else if (this.opcode.equals(DensiteOpcode.DISPLAY_MINUS))
                focus.eventMinus(getValueAsByte(INCREMENT_OFFSET));
            else if (this.opcode.equals(DensiteOpcode.DISPLAY_SELECT))
                focus.eventSelect();
            else if (this.opcode.equals(DensiteOpcode.DISPLAY_ESC))
                focus.eventEsc();
            
            // Handle the current menu
            MenuEntry entry = mgr.getActiveMenu();
            MenuHandler me = entry.getHandlerInstance();
            me.handle(session, this.opcode);
            
        } catch (LCDMenuException e) {
            // A menu error is shown as a two-line message through a handler built for the active
            // menu, replacing that menu's own handler. No opcode is passed.
            MenuHandler me = new LCDMenuMessageHandler(mgr.getActiveMenu(), e.getTextLine1(), e.getTextLine2());
            me.handle(session, null);
        }
    }
}
