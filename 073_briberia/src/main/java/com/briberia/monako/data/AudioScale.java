package com.briberia.monako.data;

import com.briberia.monako.data.bean.Bean;

/**
 * An audio scale: the marks and colours of an audio meter, stored as a bean and handed to the
 * meters that bind to it.
 */
public class AudioScale extends Bean {

    private static final long serialVersionUID = 1L;
}
