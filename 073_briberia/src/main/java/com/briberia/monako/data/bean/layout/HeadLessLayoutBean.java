package com.briberia.monako.data.bean.layout;

import com.briberia.monako.data.bean.Bean;

public class HeadLessLayoutBean extends Bean {

    private static final long serialVersionUID = 1L;
}
