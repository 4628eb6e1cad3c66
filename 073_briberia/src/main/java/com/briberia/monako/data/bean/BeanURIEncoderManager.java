package com.briberia.monako.data.bean;

/**
 * Hands out the shared bean URI encoder.
 */
public final class BeanURIEncoderManager {

    private static final BeanURIEncoder encoder = new BeanURIEncoder();

    private BeanURIEncoderManager() {
    }

    public static BeanURIEncoder getURIEncoder() {
        return encoder;
    }
}
