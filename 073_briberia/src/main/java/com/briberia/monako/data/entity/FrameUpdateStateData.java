package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.*;
import com.briberia.monako.data.exception.DataException;
import java.util.*;

/**
 * The live data of FrameUpdateState.
 */
public class FrameUpdateStateData extends ProbingData {
    private Map<Integer, CardUpdateStateData> cardUpdateStates = new TreeMap<Integer, CardUpdateStateData>();

    public FrameUpdateStateData(URINode uri, DataClassEnum dataClassEnum, Data parent) {
        super(uri, dataClassEnum, parent);
    }

    /** Adds the update state of the card of a slot; a second one for the slot is refused. */
    public void addCardUpdateStateData(int slot, CardUpdateStateData data) throws DataException {
        if (cardUpdateStates.containsKey(slot)) {
            throw new DataException("The update state of slot " + slot + " is in " + getURI() + " already");
        }
        cardUpdateStates.put(slot, data);
        addSubEntityData(data);
    }

    public CardUpdateStateData getCardUpdateStateData(int slot) {
        return cardUpdateStates.get(slot);
    }
}
