package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.*;
import com.briberia.monako.data.types.*;

/**
 * The live data of XDS.
 */
public class XDSData extends ProbingData {
    private XDSDataModel xDSModel;

    public XDSData(URINode uri, DataClassEnum dataClassEnum, Data parent) {
        super(uri, dataClassEnum, parent);
    }

    public XDSDataModel getXDSModel() {
        return xDSModel;
    }

    public void setXDSModel(XDSDataModel xDSModel) {
        this.xDSModel = xDSModel;
    }
}
