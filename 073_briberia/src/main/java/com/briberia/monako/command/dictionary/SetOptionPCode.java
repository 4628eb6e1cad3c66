package com.briberia.monako.command.dictionary;

public interface SetOptionPCode extends DevicePCode {

    /**
     * Takes the option value as an int; no matching getter is declared at this level.
     */
    void setValue(int value);

    /***************** Base option code identifier for non-streaming options *****************/
    int OPTION_DEVICE_ID = 238;
    /***************** Base option code identifier for streaming options *****************/
    int STREAMING_OPTION_DEVICE_ID = 248;
}
