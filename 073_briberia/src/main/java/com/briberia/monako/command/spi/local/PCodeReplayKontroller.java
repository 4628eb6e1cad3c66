/*
 * A Kontroller that remembers the most recent PCode written for each PCode key and, when run as a
 * PostRestartExecutor, writes all of them to the hardware again. write records each parsed PCode
 * in pcodeCache before passing the whole buffer on to KontrollerImpl. execute replays the cache
 * through the parent write directly, so replayed PCodes are not cached a second time.
 */
package com.briberia.monako.command.spi.local;

import com.briberia.executive.service.PostRestartExecutor;
import com.briberia.monako.command.PCode;
import com.briberia.monako.command.dictionary.PCodeHelper;
import com.briberia.monako.command.dictionary.UnknownOpcodeException;
import com.briberia.monako.command.spi.ParsingErrorException;
import com.briberia.monako.konnector.KonnectorOverflowException;
import com.briberia.monako.konnector.KonnectorQueueWriteException;
import com.briberia.monako.konnector.KontrollerImpl;

import java.nio.ByteBuffer;
import java.util.Collection;
import java.util.LinkedHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A Kontroller that replays the previous {@link PCode}s every time it is executed
 * as a {@link PostRestartExecutor}.
 */
public class PCodeReplayKontroller extends KontrollerImpl implements PostRestartExecutor {

    private static PCodeReplayKontroller instance = null;
    
    private static final Log log = LogFactory.getLog(PCodeReplayKontroller.class);

    // Key: PCode key
    // Value: last PCode written for that key
    private final LinkedHashMap<String, PCode> pcodeCache = new LinkedHashMap<String, PCode>();
    
    private PCodeReplayKontroller() {}

    /**
     * Lazily creates the single instance; synchronized so concurrent first calls get the same
     * object.
     */
    public synchronized static PCodeReplayKontroller getInstance() {
    	if (instance == null)
    		instance = new PCodeReplayKontroller();
    	return instance;
    }

    @Override
    public void write(ByteBuffer value)
    throws KonnectorOverflowException, KonnectorQueueWriteException, InterruptedException {
        try {
        	PCode[] pcodes = PCodeHelper.reverseBinary(value);
            for (PCode pcode: pcodes) {
            	// Removing before putting moves the key to the end of the LinkedHashMap, because a
            	// plain put on an existing key keeps its old position. Replay order thus follows
            	// the latest write for each key.
            	synchronized (pcodeCache) {
                    pcodeCache.remove(pcode.getKey());
                    pcodeCache.put(pcode.getKey(), pcode);
                }            	
            }
        }
        catch (UnknownOpcodeException e) {
            log.warn("write - Received an Unknown Opcode. Could not save the PCode(s).", e);
        }
        catch (ParsingErrorException e) {
            log.warn("write - Error while parsing the PCode binary. Could not save the PCode(s).", e);
        }

        // Buffers that fail to parse are still written; they only miss the cache.
        super.write(value);
    }

    @Override
    public void execute() {
        replayPCodes();
    }

    /**
     * Fires PCode in repository.
     */
    private void replayPCodes() {
        synchronized (pcodeCache) {
            // The try wraps the whole loop, so the first failing write stops the replay of all
            // remaining entries.
            try {
                Collection<PCode> pcodes = pcodeCache.values();
                for (PCode pcode : pcodes) {
                    log.debug("replayPCodes - Will replay the PCode : " + pcode);
                    super.write(pcode.getBinary());
                }
            } catch (Exception e) {
            	log.warn("replayPCodes - Could not replay PCodes.", e);
            }
        }
    }
}
