package com.briberia.commons.management;

/**
 * An MBean that answers poke() when it is alive: a connector pokes it to check that its proxy
 * still reaches it.
 */
public interface Pokable {

    void poke();
}
