package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.*;
import com.briberia.monako.data.types.*;
import com.briberia.monako.data.entity.*;
import java.util.*;
import com.briberia.monako.data.entity.impl.*;
import com.briberia.monako.data.exception.DataException;
import com.briberia.monako.command.dictionary.SetDeviceRegister;
import com.briberia.monako.command.spi.PCodeFactory;
import com.briberia.monako.command.spi.InvalidCommandClassInterface;

/**
 * The live data of XPointImpl.
 */
public class XPointDataImpl extends XPointData {
    private boolean connected;
    private URINode inputVideoURI;

    public XPointDataImpl(URINode uri, Data parent) {
        super(uri, parent);
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public URINode getInputVideoURI() {
        return inputVideoURI;
    }

    public void setInputVideoURI(URINode inputVideoURI) {
        this.inputVideoURI = inputVideoURI;
    }
}
