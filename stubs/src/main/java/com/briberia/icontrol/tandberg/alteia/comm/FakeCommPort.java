/*
 * Stand-in for the Alteia unit on the other end of the serial port that
 * com.briberia.common.comm.FakeCommDriver hands out under this device's name. The code holds no
 * protocol for this device, so the stand-in echoes each line it is sent, as a line, and sends
 * nothing on its own.
 */
package com.briberia.icontrol.tandberg.alteia.comm;

import com.briberia.common.comm.FakeStringCommPort;

public class FakeCommPort extends FakeStringCommPort {

    public FakeCommPort() {
        start();
    }

    protected byte[] processString(String aString) {
        return (aString + "\r\n").getBytes();
    }

    protected void generateFakeData() {
    }
}
