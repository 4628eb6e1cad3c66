package com.briberia.monako.data.bean.layout;

import com.briberia.monako.data.bean.BinaryBean;

/**
 * A thumbnail image of what a head shows.
 */
public class HeadThumbnailBean extends BinaryBean {

    private static final long serialVersionUID = 1L;

    private int headId;

    public int getHeadId() {
        return headId;
    }

    public void setHeadId(int headId) {
        this.headId = headId;
    }
}
