/*
 * Implements the PCode and script overloads of execute by taking each one's binary and handing it
 * to the ByteBuffer overload that subclasses supply, holding this instance's lock throughout.
 */
package com.briberia.monako.command.spi;

import com.briberia.monako.command.PCode;
import com.briberia.monako.command.PCodeScript;

public abstract class AbstractCommandProcessor implements CommandProcessor {

    public synchronized void execute(PCode aPCode) throws CommandExecutorException {
        execute(aPCode.getBinary());
    }

    public synchronized void execute(PCodeScript aScript) throws CommandExecutorException {
        execute(aScript.getBinary());
    }

}
