package com.briberia.commons.lang;

import java.util.HashMap;
import java.util.Map;

/**
 * Helpers for the services that the executive starts.
 */
public final class ServiceUtil {

    private ServiceUtil() {
    }

    /**
     * The start arguments of a service as a map: each "name=value" argument gives one entry (the
     * value is what follows the first '='); an argument without '=' maps its name to "". Null
     * arguments give an empty map.
     */
    public static Map<String, String> convertStartParam(String[] args) {
        Map<String, String> params = new HashMap<String, String>();
        if (args == null) {
            return params;
        }
        for (String arg : args) {
            if (arg == null) {
                continue;
            }
            int equals = arg.indexOf('=');
            if (equals < 0) {
                params.put(arg.trim(), "");
            } else {
                params.put(arg.substring(0, equals).trim(), arg.substring(equals + 1));
            }
        }
        return params;
    }
}
