package com.briberia.adapters.agent.densite.messages;

import com.briberia.adapter.vroom.resolution.ResolutionManager;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;

/**
 * Abstract Densite Resolution Message
 */
public abstract class AbstractResolutionMessage extends AbstractDensiteMessage {

    /**
     * Resolution manager
     */
    protected ResolutionManager resolutionManager = ResolutionManager.getInstance();

    /**
     * Create a Resolution message AbstractResolutionMessage instance.
     * @param opcode Densite command opcode
     */
    public AbstractResolutionMessage(DensiteOpcode opcode) {
        super(opcode);
    }

    /**
     * The head number is the first payload byte, offset 0, read as a signed byte.
     */
    protected byte getHeadNumber() {
        return getValueAsByte(0);
    }
}
