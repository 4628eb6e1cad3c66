/*
 * Sends binary PCode buffers straight to the process-wide Kontroller from KontrollerFactoryImpl,
 * which the constructor opens at once. execute writes each non-null buffer. Only when info logging
 * is on does it then parse the buffer back into PCodes to log them. close shuts the Kontroller,
 * and from then on every execute fails with CommandExecutorException.
 */
package com.briberia.monako.command.spi.local;

import com.briberia.commons.lang.HexaConverter;
import com.briberia.monako.command.PCode;
import com.briberia.monako.command.dictionary.PCodeHelper;
import com.briberia.monako.command.dictionary.UnknownOpcodeException;
import com.briberia.monako.command.spi.AbstractCommandProcessor;
import com.briberia.monako.command.spi.CommandExecutorException;
import com.briberia.monako.command.spi.CommandProcessor;
import com.briberia.monako.command.spi.ParsingErrorException;
import com.briberia.monako.konnector.KonnectorOverflowException;
import com.briberia.monako.konnector.KonnectorQueueWriteException;
import com.briberia.monako.konnector.Kontroller;
import com.briberia.monako.konnector.KontrollerFactoryImpl;

import java.nio.ByteBuffer;
import java.util.Arrays;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class LocalCommandProcessor extends AbstractCommandProcessor implements CommandProcessor {

    private static Log log = LogFactory.getLog(LocalCommandProcessor.class);

    private final Kontroller	kontroller;

    private boolean opened = false;

    /**
     * The Kontroller is opened here, so a processor that is built successfully is ready for
     * execute. Any failure from open is rethrown as IllegalStateException and no instance is
     * returned.
     */
    public LocalCommandProcessor() {
    	log.debug("getting Kontroller ");
        kontroller = KontrollerFactoryImpl.getKontroller();
        try {
			kontroller.open();
			log.debug("Kontroller opened");

			opened=true;
		} catch (Exception e) {
			e.printStackTrace();
			throw new IllegalStateException("Unable to open Kontroller: "+e.getMessage());
		}

    }

    /**
     * Clearing opened makes execute reject every later call, and nothing in this class reopens the
     * Kontroller.
     */
    public void close() {
    	kontroller.close();

    	opened = false;
    }

    /**
     * Synchronized so buffers from different threads reach the Kontroller one at a time and in
     * call order.
     */
    public synchronized void execute(ByteBuffer aBinary) throws CommandExecutorException {
    	if (!opened)
			throw new CommandExecutorException("The command processor is closed");
        if (aBinary != null) {
            try {
            	kontroller.write(aBinary);
                // Parsing is only for logging and happens after the write. An unknown opcode or a
                // parse error therefore changes just the log line, never what was sent.
                if (log.isInfoEnabled()) {
                    try {
                        PCode[] pcodes = PCodeHelper.reverseBinary(aBinary);
                        for (PCode pcode : pcodes) {
                            log.info("PCode: " + pcode.toString());
                            if (log.isDebugEnabled()) {
                                log.debug("PCode Binary: " + Arrays.toString(pcode.getBinary().array()));
                            }
                        }
                    } catch (UnknownOpcodeException ex) {
                        log.info("Writing Binary to HW [Unknown Opcode]: " + HexaConverter.toUnsignedHexaString(aBinary.array()));
                    } catch (ParsingErrorException ex) {
                        log.info("Writing Binary to HW [Unable to parse as PCode]: " + HexaConverter.toUnsignedHexaString(aBinary.array()));
                    }
                }
            } 
            catch (KonnectorOverflowException e) {
	            throw new CommandExecutorException("Unable to execute command: ", e);
            } 
            catch (KonnectorQueueWriteException e) {
	            throw new CommandExecutorException("Unable to execute command: ", e);
            } 
            catch (InterruptedException e) {
	            throw new CommandExecutorException("Unable to execute command: ", e);
            }
        } else {
        	log.warn("A null binary pseudo-code was sent to the command processor - ignoring");
        }
    }
}
