package com.briberia.monako.data;

/**
 * A text status that also names its state.
 */
public interface TextStatusData extends TextStatus {

    String getStateName();
}
