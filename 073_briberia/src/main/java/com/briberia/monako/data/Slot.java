package com.briberia.monako.data;

import java.util.Collection;

/**
 * A slot of a frame and the card it holds.
 */
public interface Slot extends Entity {

    Card getCard();

    boolean isCardPresent();

    Integer getHardSlotId();

    Integer getLogicalId();

    int getSlotId();

    /** The card models (model CardType entries) the slot takes. */
    Collection<?> getSupportedCardDeviceModels();
}
