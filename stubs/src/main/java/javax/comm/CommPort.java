/*
 * Stand-in for the Java Communications API (javax.comm), which no registry serves: the port
 * registry and the port types the project's own fake driver (com.briberia.common.comm.FakeCommDriver)
 * plugs into. It opens no hardware port.
 */
package javax.comm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An open communications port.
 */
public abstract class CommPort {

    /** The port's name. */
    protected String name;

    /** The identifier the port was opened through; released on close. */
    CommPortIdentifier identifier;

    public String getName() {
        return name;
    }

    /** Closes the port, freeing it for its next owner. */
    public void close() {
        CommPortIdentifier id = identifier;
        identifier = null;
        if (id != null) {
            id.release(this);
        }
    }

    public abstract InputStream getInputStream() throws IOException;

    public abstract OutputStream getOutputStream() throws IOException;

    public abstract void enableReceiveThreshold(int thresh) throws UnsupportedCommOperationException;

    public abstract void disableReceiveThreshold();

    public abstract boolean isReceiveThresholdEnabled();

    public abstract int getReceiveThreshold();

    public abstract void enableReceiveTimeout(int rcvTimeout) throws UnsupportedCommOperationException;

    public abstract void disableReceiveTimeout();

    public abstract boolean isReceiveTimeoutEnabled();

    public abstract int getReceiveTimeout();

    public abstract void enableReceiveFraming(int framingByte) throws UnsupportedCommOperationException;

    public abstract void disableReceiveFraming();

    public abstract boolean isReceiveFramingEnabled();

    public abstract int getReceiveFramingByte();

    public abstract void setInputBufferSize(int size);

    public abstract int getInputBufferSize();

    public abstract void setOutputBufferSize(int size);

    public abstract int getOutputBufferSize();

    public String toString() {
        return name;
    }
}
