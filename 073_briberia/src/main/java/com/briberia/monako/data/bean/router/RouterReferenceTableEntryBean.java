package com.briberia.monako.data.bean.router;

import com.briberia.monako.data.bean.Bean;

public class RouterReferenceTableEntryBean extends Bean {

    private static final long serialVersionUID = 1L;
}
