package com.briberia.monako.data.bean.calibration;

import com.briberia.monako.data.bean.Bean;
import com.briberia.monako.data.bean.BinaryHolder;

/**
 * The calibration of a card for one pcode: the pcode as bytes. It is stored under a UUID made
 * of the pcode key and the card id.
 */
public class CalibrationBean extends Bean {

    private static final long serialVersionUID = 1L;

    private BinaryHolder pcode;

    public BinaryHolder getPcode() {
        return pcode;
    }

    public void setPcode(BinaryHolder pcode) {
        this.pcode = pcode;
    }

    /** The UUID under which the calibration of the pcode key for the card is stored. */
    public static String getBeanUUID(String pcodeKey, String cardID) {
        return pcodeKey + "_" + cardID;
    }
}
