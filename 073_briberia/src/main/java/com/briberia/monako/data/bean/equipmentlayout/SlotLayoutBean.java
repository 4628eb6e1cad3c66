package com.briberia.monako.data.bean.equipmentlayout;

/**
 * One slot of a frame and the model of the card it holds.
 */
public class SlotLayoutBean implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String number;
    private DeviceModelBean cardModel;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public DeviceModelBean getCardModel() {
        return cardModel;
    }

    public void setCardModel(DeviceModelBean cardModel) {
        this.cardModel = cardModel;
    }
}
