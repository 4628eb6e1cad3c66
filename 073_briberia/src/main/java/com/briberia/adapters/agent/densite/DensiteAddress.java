package com.briberia.adapters.agent.densite;

/**
 * The addresses of a Densite frame's link: one per card slot (the address of slot n is n), the
 * frame controller (it sits after the 20 card slots), the Ethernet link of this card and the
 * address of unsolicited messages.
 */
public enum DensiteAddress {

    SLOT_1(1), SLOT_2(2), SLOT_3(3), SLOT_4(4), SLOT_5(5), SLOT_6(6), SLOT_7(7), SLOT_8(8), SLOT_9(9),
    SLOT_10(10), SLOT_11(11), SLOT_12(12), SLOT_13(13), SLOT_14(14), SLOT_15(15), SLOT_16(16),
    SLOT_17(17), SLOT_18(18), SLOT_19(19), SLOT_20(20),
    CTRL(21),
    ETHERNET1(0x80),
    UNSOLICITED(0xFE);

    private final int value;

    private DensiteAddress(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The address of that value; IllegalArgumentException when there is none. */
    public static DensiteAddress getDensiteAddress(int value) {
        for (DensiteAddress address : values()) {
            if (address.value == value) {
                return address;
            }
        }
        throw new IllegalArgumentException("not a Densite address: " + value);
    }
}
