package com.briberia.commons.net;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;

/**
 * Reads the settings of this machine's network interfaces.
 */
public final class IfConfigUtils {

    private IfConfigUtils() {
    }

    /**
     * The MAC address ("00:1A:2B:3C:4D:5E") of the interface that holds this IP address, or null
     * when no interface holds it, or the address or interfaces cannot be read. An interface with no
     * hardware address of its own (the loopback) has the all-zero address, as the system lists it.
     */
    public static String getMacAddress(String ipAddress) {
        NetworkInterface nif;
        byte[] mac;
        try {
            nif = NetworkInterface.getByInetAddress(InetAddress.getByName(ipAddress));
            mac = nif == null ? null : nif.getHardwareAddress();
        } catch (SocketException e) {
            return null;
        } catch (UnknownHostException e) {
            return null;
        }
        if (nif == null) {
            return null;
        }
        if (mac == null) {
            mac = new byte[6];
        }
        StringBuilder out = new StringBuilder();
        for (byte b : mac) {
            if (out.length() > 0) {
                out.append(':');
            }
            out.append(String.format("%02X", b & 0xFF));
        }
        return out.toString();
    }
}
