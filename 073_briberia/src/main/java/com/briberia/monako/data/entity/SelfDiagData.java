package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.*;

/**
 * The live data of SelfDiag.
 */
public class SelfDiagData extends ProbingData {
    private int[] value;

    public SelfDiagData(URINode uri, Data parent) {
        super(uri, DataClassEnum.SELF_DIAG, parent);
    }

    public int[] getValue() {
        return value;
    }

    public void setValue(int[] value) {
        this.value = value;
    }
}
