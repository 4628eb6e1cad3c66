package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.*;
import java.util.*;

/**
 * The live data of Slot.
 */
public class SlotData extends EntityData implements Slot {
    private Integer hardSlotId;
    private CardData cardData;
    private Integer logicalId;
    private DeviceModel deviceModel;
    private int cardIndex;
    private int number;
    private List supportedCardDeviceModels;
    private boolean virtual;
    private boolean xadminVisible;

    public SlotData(URINode uri, Data parent) {
        super(uri, DataClassEnum.SLOT, parent);
    }

    public Integer getHardSlotId() {
        return hardSlotId;
    }

    public void setCardData(CardData cardData) {
        this.cardData = cardData;
        setChanged();
    }

    public Card getCard() {
        return cardData;
    }

    public boolean isCardPresent() {
        return cardData != null;
    }

    public int getSlotId() {
        return number;
    }

    public Collection<?> getSupportedCardDeviceModels() {
        return supportedCardDeviceModels;
    }

    public Integer getLogicalId() {
        return logicalId;
    }

    public void setHardId(Integer hardId) {
        this.hardSlotId = hardId;
    }

    public void setDeviceModel(DeviceModel deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setCardIndex(int cardIndex) {
        this.cardIndex = cardIndex;
    }

    public void setCardIndex(Integer cardIndex) {
        this.cardIndex = cardIndex;
    }

    public void setLogicalId(Integer logicalId) {
        this.logicalId = logicalId;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setSupportedCardDeviceModels(List supportedCardDeviceModels) {
        this.supportedCardDeviceModels = supportedCardDeviceModels;
    }

    public void setVirtual(boolean virtual) {
        this.virtual = virtual;
    }

    public void setXadminVisible(boolean xadminVisible) {
        this.xadminVisible = xadminVisible;
    }
}
