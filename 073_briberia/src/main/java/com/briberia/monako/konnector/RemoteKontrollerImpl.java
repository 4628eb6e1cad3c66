package com.briberia.monako.konnector;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The RemoteKontroller abstracts the management of a single logical hardware by connecting it to a
 * data flow.
 * The data flow is talked by a RemoteKonnection and it must match with the same hostname
 * otherwise the kontroller cannot be opened.
 */
public class RemoteKontrollerImpl extends AbstractKontroller implements RemoteKontroller {

    private static Log log = LogFactory.getLog(KontrollerRemoteImpl.class);

    /** Connected data output flow */
    protected OutputStream outputStream;

    /** Providing the hostname is a nice way to identify this kontroller */
    private final String hostName;

    public RemoteKontrollerImpl(String hostName) {
        this.hostName = hostName;
    }

    /** {@inheritDoc} */
    @Override
    public String getHostName() {
        return hostName;
    }

    /** {@inheritDoc} */
    @Override
    public synchronized void open(RemoteKonnection konnection) {

        if (!hostName.equals(konnection.getHostName())) {
            log.error("Failed to open connection. IP addresses do not match.");
            return;
        }
        super.open();
        outputStream = konnection.getOutputStream();

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void close() {
        outputStream = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected boolean isSingleInstance() {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void closeWriter() {
        //Nothing required to close the Remote Writer.
    }

    /**
     * {@inheritDoc}
     * @throws Error
     */
    @Override
    protected boolean isWriterMappedToHardware() throws Error {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void openWriter() {
        //Nothing required to open the Remote Writer.
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void write(int size, byte[] value) {
        if (outputStream == null) {
            log.error("Could not write to destination. No output stream.");
            return;
        }

        try {
            outputStream.write(value);
        } catch (IOException e) {
            log.error("Could not write to destination " + hostName, e);
        }
    }
}
