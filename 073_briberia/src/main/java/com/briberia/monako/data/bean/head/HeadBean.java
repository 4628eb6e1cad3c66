package com.briberia.monako.data.bean.head;

public class HeadBean implements java.io.Serializable {

    private static final long serialVersionUID = 1L;
}
