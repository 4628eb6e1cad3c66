package com.briberia.monako.data.bean.head;

/**
 * The processing delay a head's hardware is set to, with the id the hardware takes.
 */
public enum ProcessingDelay {

    LOW_LATENCY((byte) 0);

    private final byte id;

    private ProcessingDelay(byte id) {
        this.id = id;
    }

    public byte getId() {
        return id;
    }
}
