package com.briberia.monako.data.bean.streaming.configbean;

public class NmosConfigBean implements java.io.Serializable {

    private static final long serialVersionUID = 1L;
}
