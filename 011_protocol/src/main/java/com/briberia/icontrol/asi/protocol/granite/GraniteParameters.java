/*
 * Parameter keys: colon forms start with a one-based input number, and the All forms cover every
 * input.
 */
package com.briberia.icontrol.asi.protocol.granite;

public interface GraniteParameters {
    String IOPOLLPERIOD = "1:IOPollPeriod";
    String ALL_IOPOLLPERIOD = "AllIOPollPeriod";
    String EPGPOLLPERIOD = "1:1:EPGPollPeriod";
    String ALL_EPGPOLLPERIOD = "AllEPGPollPeriod";
}
