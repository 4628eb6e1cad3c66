/*
 * Carries a boolean flag array whose positions are named by the INDEX constants. Each of the ANC,
 * FF and AP groups has five flags (EDH, EDA, IDH, IDA, UES), and CKS sits at 15, so a full array
 * needs 16 entries.
 */
package com.briberia.icontrol.service;

import java.io.Serializable;

public class MTEdhError implements Serializable {
    public static final int INDEX_ANC_EDH = 0;
    public static final int INDEX_ANC_EDA = 1;
    public static final int INDEX_ANC_IDH = 2;
    public static final int INDEX_ANC_IDA = 3;
    public static final int INDEX_ANC_UES = 4;
    public static final int INDEX_ALL_UES = 4;

    public static final int INDEX_FF_EDH = 5;
    public static final int INDEX_FF_EDA = 6;
    public static final int INDEX_FF_IDH = 7;
    public static final int INDEX_FF_IDA = 8;
    public static final int INDEX_FF_UES = 9;

    public static final int INDEX_AP_EDH = 10;
    public static final int INDEX_AP_EDA = 11;
    public static final int INDEX_AP_IDH = 12;
    public static final int INDEX_AP_IDA = 13;
    public static final int INDEX_AP_UES = 14;
    public static final int INDEX_CKS = 15;

    /**
     * Null until set; the constructor stores the caller's array itself, so both sides share it.
     */
    public boolean[] edh = null;

    public MTEdhError() {

    }

    public MTEdhError(boolean[] _edh) {
        edh = _edh;
    }
}
