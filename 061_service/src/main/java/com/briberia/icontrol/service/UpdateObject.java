/*
 * Holds a token, a byte payload and an integer message type, all set by the constructor and left
 * public.
 */
package com.briberia.icontrol.service;

public class UpdateObject {

    public String token;
    public byte[] data;
    public int messagetype;

    public UpdateObject(String theToken, byte[] theData, int theMessageType) {
        token = theToken;
        data = theData;
        messagetype = theMessageType;
    }
}
