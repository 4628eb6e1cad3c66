/*
 * Declares the entry points a service implements: initialisation, and messages coming from
 * devices.
 */
package com.briberia.icontrol.service;

public interface MirandaService_I {
    
    public void init(Object proxy, String token);
    
    public void messageFromDevice(String token, byte [] data, int messagetype);
    
}
