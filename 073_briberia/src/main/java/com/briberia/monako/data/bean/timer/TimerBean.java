package com.briberia.monako.data.bean.timer;

import com.briberia.monako.data.bean.Bean;

/**
 * A timer and the source that drives it.
 */
public class TimerBean extends Bean {

    private static final long serialVersionUID = 1L;

    private String source;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
