/*
 * Packs a descriptor's hard id, input number, fifo type and, for long-key types, entity type into
 * one long, or returns UNKNOWN_KEY when any needed part is missing.
 */
package com.briberia.monako.konnector.fifo;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FifoKeyGenerator {

    private static final Log log = LogFactory.getLog(FifoKeyGenerator.class);

    public static long UNKNOWN_KEY = -1;

    public static long generateFifoKey(FifoDescriptor descriptor) {
        FifoType fifoType = descriptor.getFifoType();
        if (fifoType == null || descriptor.getHardId() < 0 || descriptor.getInputNumber() < 0) {
            log.warn("Missing mandatory info to generate fifoKey. HardId: " + descriptor.getHardId() + " "
                    + " InputNb: "
                    + descriptor.getInputNumber() + " FifoType:" + fifoType);
            return UNKNOWN_KEY;
        }

        // Each field keeps only its low byte: hard id at bits 32-39, input at 16-23, type at 0-7.
        // For example, hard id 2, input 3, BIT_RATE and entity AUDIO give 0x0002000200030006.
        long key = (((long) descriptor.getHardId() & 0xff) << 32)
                | (((long) descriptor.getInputNumber() & 0xff) << 16)
                | ((long) fifoType.getId() & 0xff);

        if (fifoType.isLongKey()) {
            EntityType entityType = descriptor.getEntityType();
            if (entityType != null) {
                key |= (((long) entityType.getId()) & 0xff) << 48;
            } else {
                log.warn("Missing required entity type for fifo type: " + fifoType);
                return UNKNOWN_KEY;
            }
        }
        return key;
    }
}
