package com.briberia.icontrol.osgi.instances;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The clips of a playback list, in playing order.
 */
public class ClipListDetail implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<ClipDetail> clipDetail = new ArrayList<ClipDetail>();

    public List<ClipDetail> getClipDetail() {
        return clipDetail;
    }

    public void setClipDetail(List<ClipDetail> clipDetail) {
        this.clipDetail = clipDetail;
    }

    public int getClipCount() {
        return clipDetail == null ? 0 : clipDetail.size();
    }
}
