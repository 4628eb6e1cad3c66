package com.briberia.monako.data.types.dolby;

import java.io.Serializable;

/**
 * One discrete audio channel: the AES input it arrives on and the side of that AES pair.
 */
public class DiscreteChannelIdentifier implements Serializable {

    private static final long serialVersionUID = 1L;

    public enum Side { LEFT, RIGHT }

    private final int aes;
    private final Side side;

    public DiscreteChannelIdentifier(int aes, Side side) {
        this.aes = aes;
        this.side = side;
    }

    public int getAes() {
        return aes;
    }

    public Side getSide() {
        return side;
    }

    public String toString() {
        return "aes" + aes + "/" + side;
    }
}
