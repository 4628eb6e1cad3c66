package com.briberia.monako.data.bean.streaming.hls;

import com.briberia.monako.data.bean.streaming.StreamSourceBean;

/**
 * An HLS master stream source.
 */
public class HlsMasterStreamSourceBean extends StreamSourceBean {

    private static final long serialVersionUID = 1L;
}
