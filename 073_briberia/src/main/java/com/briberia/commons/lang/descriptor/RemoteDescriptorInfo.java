package com.briberia.commons.lang.descriptor;

import java.io.Serializable;

/**
 * One piece of the shared buffer that a remote processing card fills: the card (its host, its
 * hardware slot), where the piece sits in the buffer and where the card's presence flags are, and
 * the port of the card's packet FIFO (0 for none).
 */
public class RemoteDescriptorInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String id;

    private final String hostName;

    private final int hardId;

    private final int offset;

    private final int cardPresenceSrcOffset;

    private final int cardPresenceDestOffset;

    private final boolean doubleBuffer;

    private final int fifoPort;

    private final boolean virtual;

    /** None configured: no limit. */
    private int bufferSize = Integer.MAX_VALUE;

    public RemoteDescriptorInfo(String id, String hostName, int hardId, int offset, int cardPresenceSrcOffset,
            int cardPresenceDestOffset, boolean doubleBuffer, int fifoPort, boolean virtual) {
        this.id = id;
        this.hostName = hostName;
        this.hardId = hardId;
        this.offset = offset;
        this.cardPresenceSrcOffset = cardPresenceSrcOffset;
        this.cardPresenceDestOffset = cardPresenceDestOffset;
        this.doubleBuffer = doubleBuffer;
        this.fifoPort = fifoPort;
        this.virtual = virtual;
    }

    public String getId() {
        return id;
    }

    public String getHostName() {
        return hostName;
    }

    public int getHardId() {
        return hardId;
    }

    public int getOffset() {
        return offset;
    }

    public int getCardPresenceSrcOffset() {
        return cardPresenceSrcOffset;
    }

    public int getCardPresenceDestOffset() {
        return cardPresenceDestOffset;
    }

    public boolean isDoubleBuffer() {
        return doubleBuffer;
    }

    public int getFifoPort() {
        return fifoPort;
    }

    public boolean hasFifoPort() {
        return fifoPort > 0;
    }

    public boolean isVirtual() {
        return virtual;
    }

    /** The size in bytes configured for this card's piece of the shared buffer. */
    public int getBufferSize() {
        return bufferSize;
    }

    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }
}
