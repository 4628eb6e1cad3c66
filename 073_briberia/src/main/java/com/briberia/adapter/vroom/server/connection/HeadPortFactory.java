package com.briberia.adapter.vroom.server.connection;

/**
 * The TCP port on which the head service of each head takes the wall users' events: the base
 * port (setting com.briberia.adapter.vroom.headport, 7100 by default) plus the head number.
 */
public final class HeadPortFactory {

    public static final int BASE_PORT = Integer.getInteger("com.briberia.adapter.vroom.headport", 7100);

    private HeadPortFactory() {
    }

    public static int getPortNumber(int headNumber) {
        return BASE_PORT + headNumber;
    }
}
