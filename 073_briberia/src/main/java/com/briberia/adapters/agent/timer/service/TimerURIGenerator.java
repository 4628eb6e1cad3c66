package com.briberia.adapters.agent.timer.service;

import java.net.URI;

/**
 * Builds the URIs of timers: agent.timer://local/#type_id (a timer's id, the UUID of its bean,
 * after the type), as the gateway builds its own.
 */
public final class TimerURIGenerator {

    public static final String BASE_URI = "agent.timer://local/";

    private static final TimerURIGenerator INSTANCE = new TimerURIGenerator();

    private TimerURIGenerator() {
    }

    public static TimerURIGenerator getInstance() {
        return INSTANCE;
    }

    public String getURI(String timerId, String type) {
        return BASE_URI + "#" + type + "_" + timerId;
    }

    /** The id of the timer of that URI. */
    public String getTimerId(String uri) {
        String fragment = URI.create(uri).getFragment();
        return fragment.substring(fragment.indexOf('_') + 1);
    }
}
