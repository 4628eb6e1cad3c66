package com.briberia.monako.data;

import com.briberia.commons.util.URINode;

/**
 * Hears the data bound to it: handle gets each new value of the data, with an argument that
 * tells what changed; handleDataLoss tells that the data of the URI is gone.
 */
public interface DataListener {

    void handle(Data data, Object argument);

    void handleDataLoss(URINode uri);
}
