/*
 * A per-host remote kontroller that keeps the last PCode written for each PCode key and sends the
 * whole cache again each time a connection is opened. Buffers written to it are parsed into
 * PCodes. Each PCode is cached, except card-reboot and option PCodes, and is sent only while an
 * output stream exists. A count of PCodes sent since the last close is exposed, together with the
 * cache, through the RemoteKontrollerReplayMBean registered under a name built from the host
 * address.
 */
package com.briberia.monako.command.spi.remote;

import com.briberia.commons.lang.HexaConverter;
import com.briberia.commons.management.MBeanUtils;
import com.briberia.monako.command.PCode;
import com.briberia.monako.command.dictionary.PCodeHelper;
import com.briberia.monako.command.dictionary.SetDeviceRegister;
import com.briberia.monako.command.dictionary.UnknownOpcodeException;
import com.briberia.monako.konnector.KonnectorOverflowException;
import com.briberia.monako.konnector.KonnectorQueueWriteException;
import com.briberia.monako.konnector.RemoteKonnection;
import com.briberia.monako.konnector.RemoteKontrollerImpl;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RemoteKontrollerReplayImpl extends RemoteKontrollerImpl implements RemoteKontrollerReplayMBean {

    private static final Log log = LogFactory.getLog(RemoteKontrollerReplayImpl.class);

    // Key: PCode key
    // Value: last PCode written for that key
    private final LinkedHashMap<String, PCode> pcodeCache = new LinkedHashMap<String, PCode>();

    private final String                        mbeanName;

    private int sentPcodeCount = 0;

    public RemoteKontrollerReplayImpl(String ip) {
        super(ip);

        // Suffixing the ip gives each host its own MBean name. A registration failure is only
        // logged, and the kontroller still works.
        mbeanName = RemoteKontrollerReplayMBean.MBEAN_NAME + "_" + ip;

        try {
            MBeanUtils.registerMBean(this, mbeanName, RemoteKontrollerReplayMBean.class);
        } catch (Exception e) {
            log.warn("Could not register " + mbeanName, e);
        }
    }

    @Override
    public void write(ByteBuffer value)
    throws KonnectorOverflowException, KonnectorQueueWriteException, InterruptedException {
    	PCode[] pcodes = null;
        try {
            pcodes = PCodeHelper.reverseBinary(value);
        } catch (Exception e) {
            if (e instanceof UnknownOpcodeException) {
            	log.error("Unknown Opcode: " + HexaConverter.toUnsignedHexaString(value.array()));
            } else {
            	log.error("Unable to parse as PCode: " + HexaConverter.toUnsignedHexaString(value.array()));
            }
            super.write(value);
            return;
        }

    	for (PCode pcode: pcodes) {
            write(pcode);
        }
    }

    public void write(PCode pcode)
    throws KonnectorOverflowException, KonnectorQueueWriteException, InterruptedException {
        // "Force Card Reboot" and option pcodes are not cached for replay
    	if (!isForceCardRebootPcode(pcode) && !isOptionPcode(pcode)) {
    		// Removing first moves the key to the end of the LinkedHashMap's insertion order, so
    		// replay sends PCodes in the order of their latest write.
    		synchronized (pcodeCache) {
                pcodeCache.remove(pcode.getKey());
                pcodeCache.put(pcode.getKey(), pcode);
            }    		
    	}

        // Cached PCodes written while disconnected reach the card at the next open through
        // replayPCodes; uncached ones written then are not sent at all.
        if (isConnected()) {
            writeToOutput(pcode);
        }
    }

    private boolean isForceCardRebootPcode(PCode pcode) {
        return pcode.getOpcodeId() == 0x08 && pcode.getOpcodeClass() == 0x1E;
    }

    private boolean isOptionPcode(PCode pcode) {
        return pcode.getOpcodeId() == 0x01 && pcode.getOpcodeClass() == 0x0A && pcode instanceof SetDeviceRegister && ((SetDeviceRegister)pcode).isOptionPcode();
    }

    @Override
    public void open(RemoteKonnection konnection) {
        // Closing first resets the sent counter and any previous connection, before the new
        // connection is attached and the full cache is resent.
        close();
        super.open(konnection);

        replayPCodes();
    }

    @Override
    public void close() {
        super.close();
        resetSentCount();
    }

    /**
     * Replays all PCodes in cache.
     */
    public void replayPCodes() {
        synchronized (pcodeCache) {
            // The try wraps the loop, so the first failed write ends the replay for all remaining
            // entries.
            try {
                Collection<PCode> pcodes = pcodeCache.values();
                for (PCode pcode: pcodes) {
                    log.info("Replay PCode to " + getHostName() + ": " + pcode.toString());
                    if (log.isDebugEnabled()) {
                    	log.debug("PCode Binary: " + Arrays.toString(pcode.getBinary().array()));
                    }

                    writeToOutput(pcode);

                }
            } 
            catch (Exception e) {
            	log.warn("replayPCodes - Could not replay PCodes.", e);
            }
        }
    }

    private void writeToOutput(PCode pcode)
    throws KonnectorOverflowException, KonnectorQueueWriteException, InterruptedException {
        super.write(pcode.getBinary());
        // Counts both live writes and replays; close sets it back to zero.
        sentPcodeCount++;
    }

    public boolean isConnected() {
        // Connection state is read from the parent's output stream field rather than tracked here.
        return outputStream != null;
    }

    public int getSentPcodeCount() {
        return sentPcodeCount;
    }

    public int getPcodeInCacheCount() {
        return pcodeCache.size();
    }

    public void resetSentCount() {
        sentPcodeCount = 0;
    }

    public String[] getPCodesInCache() {
    	// Each cached PCode is rendered with toString, in cache order.
    	List<String> result = new ArrayList<String>(pcodeCache.size());
    	for (PCode pcode : pcodeCache.values()) {
    		result.add(pcode.toString());
    	}
        return result.toArray(new String[result.size()]);
    }

}
