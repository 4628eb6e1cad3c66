package com.briberia.monako.data.bean;

/**
 * A bean whose content is binary data, served as is through its DAO URL.
 */
public abstract class BinaryBean extends Bean {

    private BinaryHolder binary;

    public BinaryHolder getBinary() {
        return binary;
    }

    public void setBinary(BinaryHolder binary) {
        this.binary = binary;
    }
}
