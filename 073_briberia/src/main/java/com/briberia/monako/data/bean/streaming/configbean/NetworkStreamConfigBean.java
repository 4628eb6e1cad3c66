package com.briberia.monako.data.bean.streaming.configbean;

import com.briberia.monako.data.bean.Bean;

public class NetworkStreamConfigBean extends Bean {

    private static final long serialVersionUID = 1L;
}
