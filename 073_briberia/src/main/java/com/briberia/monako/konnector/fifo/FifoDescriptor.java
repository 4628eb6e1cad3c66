/*
 * Identity fields read by FifoKeyGenerator to build a fifo key.
 */
package com.briberia.monako.konnector.fifo;

public interface FifoDescriptor {
    int getHardId();

    int getInputNumber();

    FifoType getFifoType();

    EntityType getEntityType();
}
