package com.briberia.monako.data.bean.equipmentlayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The frames of a cluster.
 */
public class ClusterLayoutBean implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private List<FrameLayoutBean> frameLayouts = new ArrayList<FrameLayoutBean>();

    public List<FrameLayoutBean> getFrameLayouts() {
        return frameLayouts;
    }

    public void setFrameLayouts(List<FrameLayoutBean> frameLayouts) {
        this.frameLayouts = frameLayouts;
    }

    public void addFrameLayout(FrameLayoutBean frameLayout) {
        frameLayouts.add(frameLayout);
    }
}
