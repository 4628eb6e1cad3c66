package com.briberia.adapters.agent.densite.util;

import java.util.regex.Pattern;

import com.briberia.commons.lang.NativeInfo;

/** What the Densite menus show of this card, and the checks of what they are given. */
public final class DensiteUtil {

    private static final Pattern IP = Pattern
            .compile("((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");

    private DensiteUtil() {
    }

    /** The name of the output card this program runs on; IllegalStateException when unknown. */
    public static String getCurrentCardName() {
        String id = NativeInfo.getCurrentOutputCardId();
        if (id == null) {
            throw new IllegalStateException("the current output card is not known");
        }
        return id;
    }

    /** The role of this output card in its wall; null when it has none. */
    public static String getCurrentOutputCardRole() {
        return System.getProperty(NativeInfo.PREFIX + "currentOutputCardRole");
    }

    /** Whether it is a dotted IPv4 address (four numbers from 0 to 255). */
    public static boolean isValidIpAddress(String address) {
        return address != null && IP.matcher(address.trim()).matches();
    }
}
