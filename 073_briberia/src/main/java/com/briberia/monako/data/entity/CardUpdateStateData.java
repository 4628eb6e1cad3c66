package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.*;

/**
 * The live data of CardUpdateState.
 */
public class CardUpdateStateData extends ProbingData implements CardUpdateState {
    private Integer hardSlotId;
    private short firstUpdateStatus;
    private short secondUpdateStatus;

    public CardUpdateStateData(URINode uri, Data parent) {
        super(uri, DataClassEnum.CARD_UPDATE_STATE, parent);
    }

    public short[] getStatuses() {
        return new short[] {firstUpdateStatus, secondUpdateStatus};
    }

    public void setHardSlotId(Integer hardSlotId) {
        this.hardSlotId = hardSlotId;
    }

    public void setFirstUpdateStatus(short firstUpdateStatus) {
        this.firstUpdateStatus = firstUpdateStatus;
    }

    public void setSecondUpdateStatus(short secondUpdateStatus) {
        this.secondUpdateStatus = secondUpdateStatus;
    }
}
