package com.briberia.monako.data.bean.widget;

import com.briberia.monako.data.bean.Bean;

public class WidgetBean extends Bean {

    private static final long serialVersionUID = 1L;
}
