/*
 * Routes PCode buffers to remote cards, each reached through one RemoteKontroller per host. Two
 * maps are filled from two sources: descriptorUpdated (from RemoteDescriptor) and
 * connectionEstablished (from the remote Konnector) both map hard IDs and host names to a host's
 * kontroller. execute parses a buffer and sends each SlotPCode to the kontroller whose hard ID
 * equals its destination slot. A buffer that cannot be parsed is instead sent whole to every known
 * host. Commands are accepted only after init has registered the processor with a KonnectorRemote.
 */
package com.briberia.monako.command.spi.remote;

import com.briberia.commons.lang.HexaConverter;
import com.briberia.commons.lang.descriptor.RemoteDescriptor;
import com.briberia.commons.lang.descriptor.RemoteDescriptorInfo;
import com.briberia.commons.lang.descriptor.RemoteDescriptorListener;
import com.briberia.monako.command.PCode;
import com.briberia.monako.command.dictionary.PCodeHelper;
import com.briberia.monako.command.dictionary.SendIRCommand;
import com.briberia.monako.command.dictionary.SlotPCode;
import com.briberia.monako.command.dictionary.UnknownOpcodeException;
import com.briberia.monako.command.spi.AbstractCommandProcessor;
import com.briberia.monako.command.spi.CommandExecutorException;
import com.briberia.monako.command.spi.CommandProcessor;
import com.briberia.monako.konnector.Konnector;
import com.briberia.monako.konnector.KonnectorFactoryImpl;
import com.briberia.monako.konnector.KonnectorOverflowException;
import com.briberia.monako.konnector.KonnectorQueueWriteException;
import com.briberia.monako.konnector.KonnectorRemote;
import com.briberia.monako.konnector.KonnectorRemoteListener;
import com.briberia.monako.konnector.Kontroller;
import com.briberia.monako.konnector.KontrollerFactoryImpl;
import com.briberia.monako.konnector.RemoteKonnection;
import com.briberia.monako.konnector.RemoteKontroller;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RemoteCommandProcessor extends AbstractCommandProcessor implements CommandProcessor, KonnectorRemoteListener, RemoteDescriptorListener {

    private static Log log = LogFactory.getLog(RemoteCommandProcessor.class);

    private final KonnectorRemote remoteKonnector;

    /**
     * Looked up by destination slot id in dispatchPCode; several IDs can point to the same host
     * kontroller.
     */
    private final Map<Integer, RemoteKontroller>    remoteKontrollersByID       = new HashMap<Integer, RemoteKontroller>();
    /**
     * One entry per host, used for broadcast, close and connection events. Methods that need both
     * maps take this lock second, after remoteKontrollersByID.
     */
    protected final Map<String, RemoteKontroller>   remoteKontrollersByHostName = new HashMap<String, RemoteKontroller>();

    private boolean opened = false;

    /**
     * Creates a remote command processor
     */
    protected RemoteCommandProcessor() {
        // Registration with the descriptor happens even when the Konnector is not remote, so
        // mapping updates still arrive.
        RemoteDescriptor.getInstance().addListener(this);

        Konnector konnector = KonnectorFactoryImpl.getKonnector();

        // With a non-remote Konnector, remoteKonnector stays null, init does nothing and opened
        // stays false, so every execute throws.
        if (!(konnector instanceof KonnectorRemote)) {
        	log.fatal("Cant use RemoteCommandProcessor with non remote konnector");
        	remoteKonnector = null;
        }
        else {
        	this.remoteKonnector = (KonnectorRemote) konnector;
        }

    }

    /**
     * Creates and initializes a remote command processor
     */
    public static RemoteCommandProcessor createRemoteCommandProcessor() {
        // The constructor alone leaves the processor closed; init is what opens it.
        RemoteCommandProcessor remoteCP = new RemoteCommandProcessor();
        remoteCP.init();
        return remoteCP;
    }

    protected void init() {
        if (remoteKonnector != null){
	    	remoteKonnector.addKonnectorRemoteListener(this);
	    	opened = true;
        }
    }

    public void close() {
    	if (remoteKonnector != null) {
    		// Unregistering stops new connection events. All host kontrollers are then closed, but
    		// both maps keep their entries.
    		remoteKonnector.removeKonnectorRemoteListener(this);
    		opened = false;

    		synchronized (remoteKontrollersByHostName) {
    	        for (RemoteKontroller kontroller : remoteKontrollersByHostName.values()) {
    	        	kontroller.close();
    	        }
    		}

    	}
    }

    public void descriptorUpdated(RemoteDescriptor descriptor) {
        synchronized (remoteKontrollersByID) {
            synchronized (remoteKontrollersByHostName) {

                for (RemoteDescriptorInfo bufferPiecesInfo : descriptor.getInfos()){
                	// Virtual entries get no kontroller and no mapping.
                	if (bufferPiecesInfo.isVirtual())
                		continue;

                	// The factory supplies the kontroller for the host name. An existing mapping
                	// for the same ID or host is overwritten by put.
                	RemoteKontroller kontroller = KontrollerFactoryImpl.getRemoteKontroller(bufferPiecesInfo.getHostName());

                    remoteKontrollersByID.put(bufferPiecesInfo.getHardId(), kontroller);
                    remoteKontrollersByHostName.put(bufferPiecesInfo.getHostName(), kontroller);
                }
            }
        }
    }

    public void execute(ByteBuffer binary) throws CommandExecutorException {
    	if (!opened)
			throw new CommandExecutorException("The command processor is closed");

        if (binary != null) {
            try {
                // Parse failures are handled here, apart from write failures; only write failures
                // reach the catches below.
                PCode[] pcodes = null;
                try {
                    pcodes = PCodeHelper.reverseBinary(binary);
                }
                catch (Exception e) {
                    if (e instanceof UnknownOpcodeException) {
                    	log.error("Unknown Opcode: " + HexaConverter.toUnsignedHexaString(binary.array()));
                    } else {
                    	log.error("Unable to parse as PCode: " + HexaConverter.toUnsignedHexaString(binary.array()));
                    }
                    // Unparsable data is not dropped but sent unchanged to every host, since no
                    // destination slot can be read from it.
                    broadcastAsBinary(binary);
                    return;
                }

                for (PCode pcode: pcodes) {
                    // Only SlotPCodes carry a destination. Other PCodes are logged and skipped,
                    // while the rest of the buffer is still processed.
                    if (pcode instanceof SlotPCode) {
					    dispatchPCode((SlotPCode)pcode);
                    }
                    else {
                    	log.warn("Pcode is not a slot pcode, won't write to HW: " + pcode.toString());
                    }

                }
            } catch (KonnectorOverflowException e) {
                throw new CommandExecutorException("Unable to execute command: ", e);
            } catch (KonnectorQueueWriteException e) {
                throw new CommandExecutorException("Unable to execute command: ", e);
            } catch (InterruptedException e) {
                throw new CommandExecutorException("Unable to execute command: ", e);
            }
        } else {
        	log.warn("A null binary pseudo-code was sent to the command processor - ignoring");
        }
    }

    /**
     * Dispatches a PCode to a card based on its destination slot id.
     * @param pcode the pcode to dispatch
     * @throws KonnectorOverflowException 
     * @throws KonnectorQueueWriteException 
     * @throws InterruptedException
     */
    protected void dispatchPCode(SlotPCode pcode) throws KonnectorOverflowException, KonnectorQueueWriteException, InterruptedException {
        // Example: a PCode whose destination slot is 3 goes to whatever kontroller hard ID 3 was
        // mapped to by descriptorUpdated or connectionEstablished. With no such mapping it is
        // logged and dropped.
        int destination = pcode.getDestinationSlotId();
        synchronized (remoteKontrollersByID) {
        	RemoteKontroller kontroller = remoteKontrollersByID.get(destination);
        	if (kontroller != null) {
        		kontroller.write(pcode.getBinary());
        		// SendIRCommand PCodes are logged at debug rather than info, which keeps them out
        		// of info-level logs.
        		if (pcode.getOpcode() == SendIRCommand.OPCODE) {
                    if (log.isDebugEnabled()) {
            		    log.debug("PCode to " + kontroller.getHostName() + ": " + pcode.toString());
                    }
        		} else {
                    if (log.isInfoEnabled()) {
        		        log.info("PCode to " + kontroller.getHostName() + ": " + pcode.toString());
                    }
        		}
                if (log.isDebugEnabled()) {
                	log.debug("PCode Binary to " + kontroller.getHostName() + ": " + Arrays.toString(pcode.getBinary().array()));
                }
        	} else {
        		log.warn("No kontroller found for slot " + destination + ", wont write to HW: " + pcode.toString());
        	}
        }    	
    }

    /**
     * Broadcasts the supplied binary to all cards.
     * A PCode is sent in its binary format in order to accept data that are not parsable in PCodes.
     * @param binary the binary to broadcast (in PCode format)
     * @throws KonnectorOverflowException
     * @throws KonnectorQueueWriteException
     * @throws InterruptedException
     */
    protected void broadcastAsBinary(ByteBuffer binary) throws KonnectorOverflowException, KonnectorQueueWriteException, InterruptedException {
    	log.info("Broadcasting PCode as binary...");
    	// Holding the host-name lock keeps the set of hosts fixed while the same buffer is written
    	// to each of them.
    	synchronized (remoteKontrollersByHostName) {
        	if (log.isInfoEnabled()) {
        		log.info("Binary PCode broadcast:  " + Arrays.toString(binary.array()));
        	}

        	// A write failure on one host propagates and skips the hosts after it.
        	for (RemoteKontroller kontroller :  remoteKontrollersByHostName.values()) {
        		if (kontroller != null) {
        			kontroller.write(binary);
        		} else {
        			log.warn("Null remote kontroller found during broadcast, should never happen");
        		}
            }
		}
    }

    public void connectionEstablished(RemoteKonnection konnection) {
        synchronized (remoteKontrollersByID) {
            synchronized (remoteKontrollersByHostName) {
            	// An existing kontroller for the host is reused as is, so its hard-ID mappings are
            	// not refreshed from this connection.
            	RemoteKontroller kontroller = remoteKontrollersByHostName.get(konnection.getHostName());

            	if (kontroller == null) {
                	kontroller = KontrollerFactoryImpl.getRemoteKontroller(konnection.getHostName());

                    // A new kontroller is mapped under every hard ID the connection reports, then
                    // under the host name.
                    for (Integer hardID : konnection.getHardIDs()){
                        remoteKontrollersByID.put(hardID, kontroller);
                    }

                    remoteKontrollersByHostName.put(konnection.getHostName(), kontroller);

            	}

            	// Both new and reused kontrollers are opened with the live connection.
            	kontroller.open(konnection);

            }
        }
    }

    public void connectionLost(RemoteKonnection konnection) {
    	synchronized (remoteKontrollersByHostName) {
        	// The kontroller is closed but stays in both maps, so a later connectionEstablished
        	// for the same host reuses and reopens it.
        	Kontroller kontroller = remoteKontrollersByHostName.get(konnection.getHostName());

        	if (kontroller  != null) {
        		kontroller.close();
        	}
		}
    }
}
