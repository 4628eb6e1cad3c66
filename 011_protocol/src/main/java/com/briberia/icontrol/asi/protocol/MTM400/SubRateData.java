/*
 * Defines sub-rate records parsed from raw bytes or a bit stream, with validity flag and type
 * code.
 */
package com.briberia.icontrol.asi.protocol.MTM400;

import com.briberia.icontrol.asi.mpegts.BitStreamReader;

public interface SubRateData {

    void parse(byte[] data);

    void parse(BitStreamReader bsr);

    String toString();

    boolean isValid();

    void setValid(boolean valid);

    int getType();

}
