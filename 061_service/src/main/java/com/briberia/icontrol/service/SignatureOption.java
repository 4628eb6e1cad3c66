package com.briberia.icontrol.service;

import net.jini.entry.AbstractEntry;

/**
 * This Entry class disables or enable the signature process
 */
public class SignatureOption extends AbstractEntry {
    
    /**
     * The function is not supported of the equipment cannot handle the messages
     * WARNING: keep the order or the enum.
     */
    public static final int STATE_UNSUPPORTED = 0;

    /**
     * The function is supported and Enabled
     */
    public static final int STATE_ENABLED = 1;

    /**
     * The function is supported and disabled
     */
    public static final int STATE_DISABLED = 2;

    /**
     * Frequently used instances
     */
    public static final SignatureOption ENABLED = 
                new SignatureOption(STATE_ENABLED);
    /**
     * ENABLED and DISABLED are shared instances whose public state field can still be reassigned,
     * so callers must not change them.
     */
    public static final SignatureOption DISABLED = 
                new SignatureOption(STATE_DISABLED);
    
    /**
     * A public Integer rather than an int, since entry fields must be objects; in a Jini template
     * a null state matches any entry.
     */
    public Integer state;

    /**
     * Defaults to STATE_ENABLED, not STATE_UNSUPPORTED.
     */
    public SignatureOption() {
        this(STATE_ENABLED);
    }

    public SignatureOption(int state) {
        this.state = new Integer(state);
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

}
