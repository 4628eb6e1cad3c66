package com.briberia.adapter.vroom.data;

import java.io.Serializable;

import com.briberia.monako.resources.FrameModel;

/**
 * The network settings of one card of the machine (or of the machine itself): its name, slot and
 * type, its address, and where it sits in the Densite frame (the frame's controller address and
 * the card's slot in it). A change of the Densite settings is noted until it is cleared.
 */
public class InetInterfaceConfigBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    private int slotNumber;

    private FrameModel.CardType cardType;

    private IPv4Address ipAddress = new IPv4Address(0);

    private IPv4Address densiteControllerAddress = new IPv4Address(0);

    private String densiteFrameSlotNumber;

    private boolean densiteDataChanged;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSlotNumber() {
        return slotNumber;
    }

    public void setSlotNumber(int slotNumber) {
        this.slotNumber = slotNumber;
    }

    public FrameModel.CardType getCardType() {
        return cardType;
    }

    public void setCardType(FrameModel.CardType cardType) {
        this.cardType = cardType;
    }

    public IPv4Address getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(IPv4Address ipAddress) {
        if (!equal(this.ipAddress, ipAddress)) {
            densiteDataChanged = true;
        }
        this.ipAddress = ipAddress;
    }

    public IPv4Address getDensiteControllerAddress() {
        return densiteControllerAddress;
    }

    public void setDensiteControllerAddress(IPv4Address densiteControllerAddress) {
        if (!equal(this.densiteControllerAddress, densiteControllerAddress)) {
            densiteDataChanged = true;
        }
        this.densiteControllerAddress = densiteControllerAddress;
    }

    /** The card's slot in the Densite frame; null when unknown. */
    public String getDensiteFrameSlotNumber() {
        return densiteFrameSlotNumber;
    }

    public void setDensiteFrameSlotNumber(String densiteFrameSlotNumber) {
        if (!equal(this.densiteFrameSlotNumber, densiteFrameSlotNumber)) {
            densiteDataChanged = true;
        }
        this.densiteFrameSlotNumber = densiteFrameSlotNumber;
    }

    public boolean isDensiteDataChanged() {
        return densiteDataChanged;
    }

    public void clearDensiteDataChanged() {
        densiteDataChanged = false;
    }

    /**
     * Exchanges the network and Densite settings of this card with those of the other one (the
     * cards keep their name, slot and type).
     */
    public void swap(InetInterfaceConfigBean other) {
        IPv4Address ip = ipAddress;
        IPv4Address controller = densiteControllerAddress;
        String frameSlot = densiteFrameSlotNumber;
        setIpAddress(other.ipAddress);
        setDensiteControllerAddress(other.densiteControllerAddress);
        setDensiteFrameSlotNumber(other.densiteFrameSlotNumber);
        other.setIpAddress(ip);
        other.setDensiteControllerAddress(controller);
        other.setDensiteFrameSlotNumber(frameSlot);
    }

    private static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
