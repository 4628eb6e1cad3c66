package com.briberia.monako.data.entity;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.*;
import java.util.*;

/**
 * The live data of Cluster.
 */
public class ClusterData extends EntityData implements Cluster {
    private List<FrameData> frames = new ArrayList<FrameData>();

    public ClusterData(URINode uri, Data parent) {
        super(uri, DataClassEnum.CLUSTER, parent);
    }

    public void addFrame(FrameData frame) {
        frames.add(frame);
    }

    public Frame[] getFrameArray() {
        return frames.toArray(new Frame[frames.size()]);
    }
}
