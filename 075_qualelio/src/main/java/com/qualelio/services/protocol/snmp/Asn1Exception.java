package com.qualelio.services.protocol.snmp;

/** Bytes that are not the ASN.1 (BER) encoding of the type expected. */
public class Asn1Exception extends Exception {
    private static final long serialVersionUID = 1L;

    public Asn1Exception() {
    }

    public Asn1Exception(String message) {
        super(message);
    }
}
