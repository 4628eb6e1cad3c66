package com.briberia.monako.data.entity.impl;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.*;
import com.briberia.monako.data.entity.*;
import com.briberia.monako.data.entity.impl.*;

/**
 * The live data of a crosspoint: the input routed to an output, and the video of that input.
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
