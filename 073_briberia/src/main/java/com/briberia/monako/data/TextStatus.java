package com.briberia.monako.data;

/**
 * A status whose value is a text.
 */
public interface TextStatus extends Status {

    String getText();
}
