package com.briberia.adapters.agent.routercard.equipment;

/**
 * Port names of the router card equipment in the system graph.
 */
public final class KXO24RouterUtil {

    private KXO24RouterUtil() {
    }

    /**
     * The ID of the router card's input port that takes the lane link of that input number, in
     * the system graph's form for a video input port ("port:v" and the number, as a video URI's
     * "av2" gives "port:v2").
     */
    public static String getLaneLinkInputID(int inputId) {
        return "port:v" + inputId;
    }
}
