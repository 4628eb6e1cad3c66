package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.*;
import java.util.*;

/**
 * The live data of Discovery.
 */
public class DiscoveryData extends ProbingData implements Discovery {
    private Map<String, CardDiscoveryData> cardDiscoveries = new HashMap<String, CardDiscoveryData>();
    private Map<Integer, CardDiscoveryData> outputCardDiscoveries = new TreeMap<Integer, CardDiscoveryData>();
    private List<Boolean> headsEnabled = new ArrayList<Boolean>();
    private int maxVideoCardCountForFrameType;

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

    /** One more than the highest index of a card discovery of the head. */
    public int getCardDiscoveryCount(int head) {
        int count = 0;
        for (String key : cardDiscoveries.keySet()) {
            int sep = key.indexOf('/');
            if (Integer.parseInt(key.substring(0, sep)) == head) {
                count = Math.max(count, Integer.parseInt(key.substring(sep + 1)) + 1);
            }
        }
        return count;
    }

    public void setOutputCardDiscovery(int index, CardDiscoveryData data) {
        outputCardDiscoveries.put(index, data);
        setChanged();
    }

    public CardDiscoveryData getOutputCardDiscovery(int index) {
        return outputCardDiscoveries.get(index);
    }

    /** One more than the highest index of an output card discovery. */
    public int getOutputCardDiscoveryCount() {
        return outputCardDiscoveries.isEmpty() ? 0 : ((TreeMap<Integer, CardDiscoveryData>) outputCardDiscoveries).lastKey() + 1;
    }

    public void setHeadEnabled(int headId, boolean enabled) {
        while (headsEnabled.size() <= headId) {
            headsEnabled.add(Boolean.FALSE);
        }
        headsEnabled.set(headId, enabled);
        setChanged();
    }

    public boolean isHeadEnabled(int headId) {
        return headId < headsEnabled.size() && headsEnabled.get(headId);
    }

    public int getHeadCount() {
        return headsEnabled.size();
    }

    public int getMaxVideoCardCountForFrameType() {
        return maxVideoCardCountForFrameType;
    }

    public void setMaxVideoCardCountForFrameType(int count) {
        maxVideoCardCountForFrameType = count;
        setChanged();
    }
}
