package com.briberia.monako.konnector;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Sends the PCode information to a remote node.
 */
public class KontrollerRemoteImpl extends AbstractKontroller {
    private static Log log = LogFactory.getLog(KontrollerRemoteImpl.class);
    private final OutputStream out;
    private List<Integer> destinationIDs; //node
    
    /**
     * Creates a Kontroller impl for the specified destinations (keys) and writes to the specified output stream,
     * who's implementation should transmit the data over the network.
     * @param destinationIDs the destination ids, used when reporting write failures.
     * @param out the output stream used to transmit the data.
     */
    public KontrollerRemoteImpl(List<Integer> destinationIDs, OutputStream out){
        // The stream is never opened or closed here, since openWriter and closeWriter do nothing;
        // its lifetime stays with whoever passed it in.
        this.out = out;
        this.destinationIDs = destinationIDs;
    }
    
    @Override
    protected boolean isSingleInstance() {
        //a buffer for every frame & many clients.
        return false;
    }
    
    @Override
    protected void closeWriter() {
    }

    @Override
    protected boolean isWriterMappedToHardware() throws Error {
        return true;
    }

    @Override
    protected void openWriter() {
    }

    @Override
    protected void write(int size, byte[] value) {
        try {
            // A failed write is only logged, with the destination ids, and not rethrown, so
            // callers of write never see the IOException.
            out.write(value);            
        } catch (IOException e) {
            //can't do much about it...
            log.error("Could not write to destination " + destinationIDs.toString(), e);
        }
    }
}
