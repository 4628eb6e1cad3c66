package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.*;
import java.util.*;

/**
 * The live data of Discovery.
 */
public class DiscoveryData extends ProbingData {
    private Map<String, CardDiscoveryData> cardDiscoveries = new HashMap<String, CardDiscoveryData>();
    private Map<Integer, CardDiscoveryData> outputCardDiscoveries = new TreeMap<Integer, CardDiscoveryData>();

    public DiscoveryData(URINode uri, DataClassEnum dataClassEnum, Data parent) {
        super(uri, dataClassEnum, parent);
    }

    public void setCardDiscovery(int head, int index, CardDiscoveryData data) {
        cardDiscoveries.put(head + "/" + index, data);
        setChanged();
    }

    public CardDiscoveryData getCardDiscovery(int head, int index) {
        return cardDiscoveries.get(head + "/" + index);
    }

    public void setOutputCardDiscovery(int index, CardDiscoveryData data) {
        outputCardDiscoveries.put(index, data);
        setChanged();
    }

    public CardDiscoveryData getOutputCardDiscovery(int index) {
        return outputCardDiscoveries.get(index);
    }
}
