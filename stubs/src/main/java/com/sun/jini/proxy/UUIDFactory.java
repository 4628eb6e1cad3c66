/*
 * Stand-in for the Jini 1 class com.sun.jini.proxy.UUIDFactory (River dropped it): makes unique
 * ids, handing on to River's net.jini.id.UuidFactory.
 */
package com.sun.jini.proxy;

import net.jini.id.Uuid;
import net.jini.id.UuidFactory;

/** Makes random (version 4) unique ids. */
public class UUIDFactory {

    public UUIDFactory() {
    }

    public Uuid newUUID() {
        return UuidFactory.generate();
    }
}
