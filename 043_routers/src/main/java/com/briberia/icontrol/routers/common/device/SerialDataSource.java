package com.briberia.icontrol.routers.common.device;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Comm port wrapper
 */
public interface SerialDataSource {

    /**
     * Gets the output stream from which the com port can be written to
     * @return an output stream
     */
    public OutputStream getOutputStream();

    /**
     * Gets the input stream from which the com port can be read from
     * @return an input stream
     */
    public InputStream getInputStream();

    /**
     * Sets the object responsible of handling the incoming data
     * @param pListener the listener on the data
     */
    public void setDataListener(SerialDataSourceListener pListener);

    /**
     * Closes the connection
     */
    public void close();

    /**
     * Determines if the comm port connection is up or not
     * @return true if opened, false if not
     */
    public boolean isValid();
    
    /**
     * Sets the valid flag
     * @param valid
     */
    public void setValid(boolean valid);
}
